/*
 * Holds one public string constant, WX_APPID, for shared use.
 */
package org.cocos2dx.lua;

public class WxConstant {
    public static final String WX_APPID = "YOUR_WX_APPID";
}
