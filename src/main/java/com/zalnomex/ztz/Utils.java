/*
 * Each method reads the checked channel type from Extend, which takes it from AppConfig, and
 * returns true only when it equals that method's fixed number. For example, is4399 is true exactly
 * when the type is 27.
 */
package com.zalnomex.ztz;

import com.quatador.Extend;

public class Utils {
	
    public static boolean isHuaWei() { return Extend.getInstance().getChannelType() == 24;}
    public static boolean isRongYao() { return Extend.getInstance().getChannelType() == 2376;}
    public static boolean isMuMu() { return Extend.getInstance().getChannelType() == 1050;}
    public static boolean isJiuYou() { return Extend.getInstance().getChannelType() == 9;}
    public static boolean isXiaoMi() {return Extend.getInstance().getChannelType() == 15;}
    public static boolean isVivo() {return Extend.getInstance().getChannelType() == 17;}
    public static boolean isOPPO() {return Extend.getInstance().getChannelType() == 23;}
    public static boolean is4399() {return Extend.getInstance().getChannelType() == 27;}
    public static boolean isDY() {return Extend.getInstance().getChannelType() == 1058;}
    public static boolean isLD() {return Extend.getInstance().getChannelType() == 1003;}
}
