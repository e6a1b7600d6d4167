package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's JavaScript bridge class; the game names it only as a field's type.
 */
public class CocosJavascriptJavaBridge {
}
