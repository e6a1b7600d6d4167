package com.quatador.utility;

import android.content.Context;
import android.util.Log;

/** Stand-in for the channel SDK's node uploader: its statistics server is not here, so a node is logged. */
public class NodeUploader {
	public static void upload(Context context, String scene, String params, String deviceID) {
		if (deviceID == null) {
			deviceID = DeviceIdHelper.getInstance(context).getDeviceId();
		}
		Log.i("quick", "node " + scene + " " + params + " device " + deviceID);
	}
}
