// Stands in for the WeChat helper library's WeChatHelper.
package com.kongzue.wechatsdkhelper;

public class WeChatHelper {
    public static boolean DEBUGMODE = true;
}
