package com.quatador;

import android.app.Activity;
import android.util.Log;

import com.quatador.apiadapter.IAdapterFactory;
import com.quatador.plugin.PluginManager;
import com.quatador.plugin.PluginNode;
import com.quatador.utility.AdapterFactoryProvider;
import com.quatador.utility.AppConfig;
import com.quatador.utility.DeviceIdHelper;
import com.quatador.utility.NodeUploader;

/**
 * 扩展接口
 */
public class Extend {
	/**
	 * Created on first use. getInstance is not synchronized, so the first call should come from a
	 * single thread.
	 */
	private static Extend instance = null;
	private IAdapterFactory adapterFactory = null;

	private Extend() {
		// The factory is fetched once and kept for the life of the singleton.
		this.adapterFactory = AdapterFactoryProvider.getFactory();
	}

	public static Extend getInstance() {
		if (instance == null) {
			instance = new Extend();
		}
		return instance;
	}

	/**
	 * Uses the check channel type, not AppConfig.getChannelType, which is the fallback in
	 * getParentChannelType.
	 */
	public int getChannelType() {
		return AppConfig.getInstance().getCheckChannelType();
	}

	/**
	 * 获取父渠道號
	 * @return 父渠道号，未配置时返回当前渠道号
	 */
	public int getParentChannelType() {
		// An empty value means no parent channel is set. Any other value must be a decimal
		// integer, or Integer.valueOf throws NumberFormatException.
		if(AppConfig.getInstance().getConfigValue("parent_channelcode").equals("")) {
			return AppConfig.getInstance().getChannelType();
		}else {
			return Integer.valueOf(AppConfig.getInstance().getConfigValue("parent_channelcode"));
		}
	}

	/**
	 * 获取额外的参数 StringExtra
	 * @param key 配置键
	 * @return 配置值
	 */
	public String getExtrasConfig(String key){
		return AppConfig.getInstance().getConfigValue(key);
	}
	/**
	 * 获取设备ID
	 *
	 * @param context 上下文
	 * @return 设备ID，出错时返回空串
	 */
	public String getDeviceID(Activity context) {
		// Starts empty so that any exception below still returns a value.
		String deviceID = "";
		try {
			deviceID = DeviceIdHelper.getInstance(context).getDeviceId();
		} catch (Exception e) {
			Log.e("quick", "getDeviceID erro" + e.toString());
		}
		return deviceID;
	}

	/**
	 * 获取OAID
	 *
	 * @param activity Activity实例
	 * @return OAID，出错时返回空串
	 */
	public String getOAID(Activity activity) {
		String oaid = "";
		try {
			oaid = AppConfig.getInstance().getOaid();
		} catch (Exception e) {
			Log.e("quick", "getOaid erro" + e.toString());
		}
		return oaid;
	}



	/**
	 * 判断功能是否支持
	 *
	 * @param funcType 功能类型
	 *
	 * @return true - 支持， false -不支持
	 */
	public boolean isFunctionSupported(int funcType) {
		// Real-name registration is reported as supported on every channel, without asking the
		// adapter.
		if (funcType == FuncType.REAL_NAME_REGISTER) {
			return true;
		}
		return adapterFactory.adtExtend().isFunctionSupported(funcType);
	}

	/**
	 * 上传游戏链路节点
	 *
	 * @param scene
	 *            游戏场景
	 * @param params
	 *            参数
	 */
	public void uploadNode(Activity context, String scene, String params) {
		// Same as the four-argument overload, with a null device ID.
		NodeUploader.upload(context, scene, params, null);
	}

	/**
	 * 上传游戏链路节点
	 * @param context 上下文
	 * @param scene 游戏场景
	 * @param params 参数
	 * @param deviceID 设备ID
	 */
	public void uploadNode(Activity context,String scene,String params, String deviceID) {
		NodeUploader.upload(context, scene, params, deviceID);
	}
    
	/**
	 * 调用插件
	 * 
	 * @param funcType 功能类型 {@link FuncType}
	 * @param params 参数数组
	 */
	public void callPlugin(Activity activity, int funcType, Object... params) {
		Log.d("BaseLib1", "callPlugin  funcType : " + funcType);
		PluginManager.getInstance().dispatch(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType, params);
	}

	
	/**
	 * 调用插件，支持回调
	 * 
	 * @param funcType 功能类型 {@link FuncType}
	 * @param callback 回调
	 * @param params 参数数组
	 */
	public void callPlugin(Activity activity,int funcType,BaseCallBack callback,Object... params){
		Log.d("BaseLib2", "callPlugin  funcType : " + funcType);
		// Activity, funcType and params are packed into one array, so params arrives as a nested
		// third element rather than spread out.
		PluginManager.getInstance().dispatchWithCallBack(PluginNode.AT_CALL_EXTEND_FUNCTION, callback,
				new Object[]{activity, funcType, params});
    }

	/**
	 * 调用插件，支持回调
	 *
	 * @param funcType 功能类型 {@link FuncType}
	 * @param callback 回调
	 * @param params 参数数组
	 */
	public void callPluginAD(Activity activity,int funcType,BaseCallBack callback,Object... params){
		Log.d("BaseLib3", "callPlugin  funcType : " + funcType);
		// Same dispatch as callPlugin with a callback; only the log tag is different.
		PluginManager.getInstance().dispatchWithCallBack(PluginNode.AT_CALL_EXTEND_FUNCTION, callback,
				new Object[]{activity, funcType, params});
	}

	public void callAD(Activity context,int funcType,String adName,BaseCallBack callback,Object... params){
		Log.d("BaseLib3", "callPlugin  funcType : " + funcType);
		PluginManager.getInstance().dispatchAd(context,PluginNode.CALL_AD, funcType, adName,callback, params);
	}



	/**
	 * 通用接口
	 * @param activity Activity实例
	 * @param funcType 功能值
	 */
	public String callFunction(Activity activity, int funcType) {
		 // Plugins are notified first. The caller receives the adapter's return value.
		 PluginManager.getInstance().dispatch(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType);
		return adapterFactory.adtExtend().callFunction(activity, funcType);
	}

	/**
	 * 通用接口，附带参数
	 * 
	 * @param activity Activity实例
	 * @param funcType 功能值
	 * @param params 不定参数数组
	 */
	public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
		PluginManager.getInstance().dispatch(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType, params);
		adapterFactory.adtExtend().callFunctionWithParams(activity, funcType, params);
	}

	/**
	 * 通用接口，附带参数和回调
	 * 
	 * @param activity Activity实例
	 * @param funcType 功能值
	 * @param callback 回调实例
	 * @param params 不定参数数组
	 */
	public void callFunctionWithParamsCallBack(Activity activity, int funcType, final BaseCallBack callback, Object... params) {
		PluginManager.getInstance().dispatch(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType, params);
		if(funcType == FuncType.REAL_NAME_REGISTER){
			// For real-name requests, a second dispatch with code 10087 also passes the current
			// user info to plugins.
			PluginManager.getInstance().dispatch(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, 10087,
					new Object[]{User.getInstance().getUserInfo()});
		}

		// The adapter is called only after both plugin dispatches.
		adapterFactory.adtExtend().callFunctionWithParamsCallBack(activity, funcType, callback, params);

	}


}
