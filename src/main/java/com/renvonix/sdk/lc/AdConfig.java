/*
 * Process-wide flag, set by WXPayOrderUtils from paid orders and cleared on sign-out.
 */
package com.renvonix.sdk.lc;

public class AdConfig {
    //赞赏用户为VIP，宿主应用据此关闭广告
    public static boolean isUserVip = false;
}
