/*
 * Runs the SDK application base setup, then writes one debug log.
 */
package com.zalnomex.ztz;

import android.util.Log;

public class GameApplication extends com.quatador.GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("", "荣耀初始化GCJointSdk");
    }

}
