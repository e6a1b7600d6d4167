package com.quatador.plugin;

/** Stand-in for the channel SDK's plugin event names. */
public class PluginNode {
	public static final String ONAPPLICATION_ONCREATE = "onApplicationOnCreate";
	public static final String AT_CALL_EXTEND_FUNCTION = "atCallExtendFunction";
	public static final String CALL_AD = "callAd";
}
