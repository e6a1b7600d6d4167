package com.quatador.apiadapter;

import android.app.Activity;
import android.app.Application;

import com.quatador.BaseCallBack;

/** Stand-in for the channel SDK's adapter factory: what a channel adapter offers the SDK. */
public interface IAdapterFactory {
	ActivityAdapter adtActivity();
	ExtendAdapter adtExtend();

	interface ActivityAdapter {
		void onApplicationInit(Application application);
	}

	interface ExtendAdapter {
		boolean isFunctionSupported(int funcType);
		String callFunction(Activity activity, int funcType);
		void callFunctionWithParams(Activity activity, int funcType, Object... params);
		void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callback, Object... params);
	}
}
