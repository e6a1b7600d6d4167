package com.quatador.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quatador.BaseCallBack;

import java.util.Arrays;

/**
 * Stand-in for the channel SDK's plugin manager. No channel plugins or ad networks are packaged,
 * so a dispatch is logged and a call that waits for an answer gets onFailed.
 */
public class PluginManager {
	private static final String TAG = "quick";
	private static final PluginManager instance = new PluginManager();

	public static PluginManager getInstance() { return instance; }

	public void init(Context context) {
		Log.d(TAG, "no plugins packaged");
	}

	public void dispatch(String node, Object... args) {
		Log.d(TAG, "plugin node " + node + " " + Arrays.deepToString(args));
	}

	public void dispatchWithCallBack(String node, BaseCallBack callback, Object... args) {
		dispatch(node, args);
		callback.onFailed("no plugin for " + node);
	}

	public void dispatchAd(Activity activity, String node, int funcType, String adName, BaseCallBack callback, Object... params) {
		dispatch(node, funcType, adName, params);
		callback.onFailed("no ad network for " + adName);
	}
}
