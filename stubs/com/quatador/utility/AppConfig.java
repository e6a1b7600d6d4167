package com.quatador.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the channel SDK's settings: reads assets/channel.properties. The phone maker's
 * identifier service is not here, so the OAID is the file's value, empty when none.
 */
public class AppConfig {
	private static final AppConfig instance = new AppConfig();
	private final Properties config = new Properties();

	public static AppConfig getInstance() { return instance; }

	public void init(Context context) {
		config.clear();
		try (InputStream in = context.getAssets().open("channel.properties")) {
			config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e("quick", "channel settings not read: " + e);
		}
	}

	/** The value of key, or "" when the settings lack it. */
	public String getConfigValue(String key) { return config.getProperty(key, ""); }

	public int getChannelType() { return Integer.parseInt(getConfigValue("channel_type")); }
	public int getCheckChannelType() { return Integer.parseInt(getConfigValue("check_channel_type")); }
	public String getOaid() { return getConfigValue("oaid"); }
}
