package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's activity: a plain Activity, with no GL surface and no script
 * runtime.
 */
public class CocosActivity extends Activity {
}
