package com.quatador.notifier;

/** Stand-in for the channel SDK's logout notifier. */
public interface LogoutNotifier {
	void onSuccess();
	void onFailed(String message, String trace);
}
