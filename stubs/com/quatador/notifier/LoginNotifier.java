package com.quatador.notifier;

import com.quatador.entity.UserInfo;

/** Stand-in for the channel SDK's login notifier. */
public interface LoginNotifier {
	void onSuccess(UserInfo userInfo);
	void onCancel();
	void onFailed(String message, String trace);
}
