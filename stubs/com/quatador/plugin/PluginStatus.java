package com.quatador.plugin;

/** Stand-in for the channel SDK's plugin states. */
public class PluginStatus {
	public static final int ONAPPLICATION_ONCREATE = 1;
}
