package com.quatador.notifier;

import com.quatador.entity.UserInfo;

/** Stand-in for the channel SDK's account switch notifier. */
public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);
	void onFailed(String message, String trace);
	void onCancel();
}
