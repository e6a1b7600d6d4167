package com.quatador;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the channel SDK's entry point. There is no channel server here: init checks only
 * that a product code and key are given, and the lifecycle calls have nothing to do.
 */
public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() { return instance; }

	public void init(Activity activity, String productCode, String productKey) {
		if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
			Platform.getInstance().getInitNotifier().onFailed("productCode and productKey are required", "");
		} else {
			Platform.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void exit(Activity activity) {
		Platform.getInstance().getExitNotifier().onSuccess();
	}

	public void onCreate(Activity activity) {}
	public void onStart(Activity activity) {}
	public void onResume(Activity activity) {}
	public void onPause(Activity activity) {}
	public void onStop(Activity activity) {}
	public void onRestart(Activity activity) {}
	public void onDestroy(Activity activity) {}
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
	public void onNewIntent(Intent intent) {}
}
