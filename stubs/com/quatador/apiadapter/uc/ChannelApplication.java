package com.quatador.apiadapter.uc;

import android.app.Application;

/** Stand-in for the channel's Application base class: a plain Application. */
public class ChannelApplication extends Application {
}
