package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's script bridge. There is no script runtime here, so this class
 * plays the engine's part: sendToScript hands each message to the script side that
 * setScriptCallback installed, and callByScript is the script calling into Java, which reaches
 * the callback that the game set.
 */
public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;
    private static ICallback script;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void sendToScript(String arg0, String arg1) {
        // With no script callback set the message is dropped, whereas the Cocos engine hands it to
        // its script runtime.
        if (script != null) {
            script.onScript(arg0, arg1);
        }
    }

    /** Script side: receives each message that Java sends. */
    public static void setScriptCallback(ICallback cb) {
        script = cb;
    }

    /** Script side: calls into Java. */
    public static void callByScript(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }
}
