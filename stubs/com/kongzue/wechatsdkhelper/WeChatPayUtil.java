// Plain billing stand-in for the WeChat helper library's WeChat Pay: it answers unpaid (onCancel)
// unless a test's own call to paysInTests(true) has made it pay.
package com.kongzue.wechatsdkhelper;

import android.content.Context;

import com.kongzue.wechatsdkhelper.interfaces.OnWXPayListener;

import java.security.SecureRandom;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WeChatPayUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    private static String merchantId, notifyUrl, storeKey;
    private static boolean pays;

    public static String getRandomStringByLength(int length) {
        StringBuilder s = new StringBuilder();
        while (s.length() < length) {
            s.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return s.toString();
    }

    public static void initPay(String merchantId, String notifyUrl) {
        WeChatPayUtil.merchantId = merchantId;
        WeChatPayUtil.notifyUrl = notifyUrl;
    }

    public static void setStoreKey(String key) {
        storeKey = key;
    }

    /**
     * Ignores context, totalFee and body and never calls onError, whereas the library's version
     * passes the order to the WeChat app to pay.
     */
    public static void doPay(Context context, String totalFee, String outTradeNo, String body, OnWXPayListener listener) {
        if (!pays) {
            listener.onCancel();
            return;
        }
        PAID.add(outTradeNo);
        listener.onSuccess("42" + getRandomStringByLength(26));
    }

    //仅供测试调用
    public static void paysInTests(boolean pays) {
        WeChatPayUtil.pays = pays;
    }
}
