package com.quatador;

/**
 * 定义功能类型
 * 
 */
public class FuncType {
	//未定义
	public static final int UNDEFIEND = 0;
	
	//平台论坛
	public static final int ENTER_BBS = 101;
	
	//平台中心
	public static final int ENTER_PLATFORM = 102;
	
	//显示悬浮窗(toolbar)
	public static final int SHOW_TOOLBAR = 103;
	
	//隐藏悬浮窗 (toolbar)
	public static final int HIDE_TOOLBAR = 104;
	
	//实名认证
	public static final int REAL_NAME_REGISTER = 105;
	
	//防沉迷查询
	public static final int ANTI_ADDICTION_QUERY = 106;
	
	//切换账号
	public static final int SWITCH_ACCOUNT = 107;
	
	//分享
	public static final int SHARE = 108;
	
	//定制
	public static final int CUSTOM = 109;

	//闪屏
	public static final int SPLASH = 120;
}
