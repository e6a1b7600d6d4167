package com.quatador.apiadapter;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.quatador.BaseCallBack;
import com.quatador.FuncType;
import com.quatador.Platform;
import com.quatador.User;
import com.quatador.entity.UserInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the channel's adapter; the channel's own SDK is not here. It answers the real-name
 * query for the signed-in guest, who is not verified, and switches accounts by signing in a new
 * guest. Every other function, its splash among them, is unsupported.
 */
public class ChannelAdapter implements IAdapterFactory, IAdapterFactory.ActivityAdapter, IAdapterFactory.ExtendAdapter {
	private static final String TAG = "quick";

	public ActivityAdapter adtActivity() { return this; }
	public ExtendAdapter adtExtend() { return this; }

	public void onApplicationInit(Application application) {
		Log.d(TAG, "channel adapter ready");
	}

	public boolean isFunctionSupported(int funcType) {
		return funcType == FuncType.REAL_NAME_REGISTER || funcType == FuncType.SWITCH_ACCOUNT;
	}

	public String callFunction(Activity activity, int funcType) {
		if (funcType == FuncType.SWITCH_ACCOUNT) {
			Platform.getInstance().getSwitchAccountNotifier().onSuccess(User.getInstance().signInGuest(activity));
		} else {
			Log.d(TAG, "callFunction unsupported: " + funcType);
		}
		return null;
	}

	public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
		Log.d(TAG, "callFunctionWithParams unsupported: " + funcType);
	}

	public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callback, Object... params) {
		UserInfo user = User.getInstance().getUserInfo();
		if (funcType != FuncType.REAL_NAME_REGISTER) {
			callback.onFailed("unsupported: " + funcType);
		} else if (user == null) {
			callback.onFailed("not signed in");
		} else {
			callback.onSuccess(new JSONObject(Map.of("uid", user.getUID(), "age", 0, "realName", false,
					"resumeGame", false, "other", "")));
		}
	}
}
