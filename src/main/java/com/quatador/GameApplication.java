/*
 * Starts the app process in two stages. attachBaseContext loads configuration, sets up the
 * collector and installs MultiDex. onCreate then builds the adapter factory, lets the channel
 * adapter run its application setup, starts the plugin manager and tells plugins the application
 * was created. Only after that does it call the superclass onCreate and attempt the optional
 * native library load.
 */
package com.quatador;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.quatador.apiadapter.IAdapterFactory;
import com.quatador.apiadapter.uc.ChannelApplication;
import com.quatador.ex.ExCollector;
import com.quatador.plugin.PluginManager;
import com.quatador.plugin.PluginNode;
import com.quatador.plugin.PluginStatus;
import com.quatador.utility.AdapterFactoryProvider;
import com.quatador.utility.AppConfig;

import java.io.File;

/**
 * 应用程序入口，初始化配置、渠道适配和插件
 *
 */
public class GameApplication extends ChannelApplication {

	private IAdapterFactory adapterFactory = null;


	@Override
	protected void attachBaseContext(Context context) {
		Log.d("BaseLib", "QuickSdkApplication attachBaseContext");
		AppConfig.getInstance().init(context);
		ExCollector.init(context);
		super.attachBaseContext(context);
		try{
			// A failure to install MultiDex is only logged, so startup carries on.
			MultiDex.install(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("BaseLib", "QuickSdkApplication attachBaseContext");
		}
	}

	@Override
	public void onCreate() {
		Log.d("BaseLib", "QuickSdkApplication onCreate");
		adapterFactory = AdapterFactoryProvider.getFactory();

		adapterFactory.adtActivity().onApplicationInit(this);

		PluginManager.getInstance().init(this);

		PluginManager.getInstance().dispatch(PluginNode.ONAPPLICATION_ONCREATE, this, PluginStatus.ONAPPLICATION_ONCREATE);
		super.onCreate();
		loadLib();
	}



	public void loadLib( ) {
		// The file is checked first because System.loadLibrary throws UnsatisfiedLinkError when
		// the library is absent; without the file nothing is loaded.
		String libraryPath = getApplicationInfo().nativeLibraryDir +  File.separator + "libqkcheck.so";
		File libraryFile = new File(libraryPath);
		if(libraryFile.exists()){
			System.loadLibrary("qkcheck");
		}
		
	}

}
