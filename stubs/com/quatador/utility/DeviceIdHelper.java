package com.quatador.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in for the channel SDK's device ID: one made on first use and kept on this device. */
public class DeviceIdHelper {
	private final SharedPreferences preferences;

	private DeviceIdHelper(Context context) {
		preferences = context.getSharedPreferences("quatador_device", Context.MODE_PRIVATE);
	}

	public static DeviceIdHelper getInstance(Context context) { return new DeviceIdHelper(context); }

	public String getDeviceId() {
		String id = preferences.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("device_id", id).apply();
		}
		return id;
	}
}
