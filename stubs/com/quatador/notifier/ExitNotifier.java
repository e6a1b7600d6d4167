package com.quatador.notifier;

/** Stand-in for the channel SDK's exit notifier. */
public interface ExitNotifier {
	void onSuccess();
	void onFailed(String message, String trace);
}
