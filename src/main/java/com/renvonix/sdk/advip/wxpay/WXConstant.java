/*
 * Holds the preference key for the signed-in user's JSON, the tip amounts in fen (100 is 1.00
 * yuan), and the WeChat Pay values used to sign order queries. Tests reassign the non-final query
 * URL.
 */
package com.renvonix.sdk.advip.wxpay;

public class WXConstant {
    //缓存中微信登录用户信息的键
    public static final String LoginUserInfo = "LoginUserInfo";
    //赞赏金额，单位：分
    public static final int[] WXPAY_TOTAL_FREE = {100, 200, 500, 1000, 2000, 5000};
    //接入应用的微信支付参数（占位）
    public static final String APP_ID = "wx0000000000000000";
    public static final String MERCHANT_ID = "0000000000";
    /**
     * Appended to the signing string in orderQuery but never placed in the request body.
     */
    public static final String API_KEY = "00000000000000000000000000000000";
    //微信支付查询订单地址
    public static String ORDER_QUERY_URL = "https://api.mch.weixin.qq.com/pay/orderquery";
}
