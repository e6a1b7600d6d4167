package com.quatador.notifier;

/** Stand-in for the channel SDK's payment notifier. */
public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
	void onCancel(String cpOrderID);
	void onFailed(String cpOrderID, String message, String extrasParams);
}
