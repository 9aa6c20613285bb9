/*
 * Decides whether the signed-in user is a VIP by counting their paid tips. isUserVip reads the
 * stored WXUserInfo JSON and finds that user's WXPayInfo records by unionid through Bmob. It then
 * posts one signed XML order query per record to ORDER_QUERY_URL with Volley. Once every reply or
 * error is back, it reports the number and fen sum of paid orders. Every outcome goes through
 * answer, which sets the shared AdConfig.isUserVip flag and calls the listener with the same
 * value.
 */
package com.renvonix.sdk.advip.wxpay;

import android.content.Context;
import android.text.TextUtils;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.kongzue.wechatsdkhelper.WeChatPayUtil;
import com.renvonix.sdk.advip.wxpay.interfaces.WXUserVipListener;
import com.renvonix.sdk.lc.AdConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//赞赏统计：向微信支付查询用户的每个订单，只统计已支付的订单
public class WXPayOrderUtils {

    /**
     * Accepts the state with or without a CDATA wrapper. "<trade_state><![CDATA[SUCCESS]]>"
     * captures SUCCESS, and "<trade_state>NOTPAY</trade_state>" captures NOTPAY.
     */
    private static final Pattern TRADE_STATE = Pattern.compile("<trade_state>(?:<!\\[CDATA\\[)?(\\w+)");

    public static void isUserVip(Context context, WXUserVipListener listener) {
        String userInfo = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString(WXConstant.LoginUserInfo, "");
        // The user is signed out (no key, or the empty string left by sign-out), so the answer is
        // "not VIP" without any network call.
        if (TextUtils.isEmpty(userInfo)) {
            answer(listener, 0, 0);
            return;
        }
        BmobQuery<WXPayInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("unionid", new Gson().fromJson(userInfo, WXUserInfo.class).getUnionid());
        query.findObjects(new FindListener<WXPayInfo>() {
            @Override
            public void done(List<WXPayInfo> orders, BmobException e) {
                // e is checked first because a failed find may give no list. A failure and an
                // empty list both answer "not VIP".
                if (e != null || orders.isEmpty()) {
                    answer(listener, 0, 0);
                    return;
                }
                // The queue is created per call and stopped after the last reply arrives.
                RequestQueue queue = Volley.newRequestQueue(context);
                // left[0] counts outstanding queries, left[1] paid orders, and left[2] the paid
                // sum in fen. An array lets the lambdas change them. For three orders where one
                // 200-fen order is paid, the array ends at {0, 1, 200}.
                int[] left = {orders.size(), 0, 0};
                Runnable queried = () -> {
                    // Each query decrements once, whether it succeeds or fails, and only the last
                    // one reports. Volley delivers these callbacks on the main thread, so the
                    // counters are not updated concurrently.
                    if (--left[0] == 0) {
                        queue.stop();
                        answer(listener, left[1], left[2]);
                    }
                };
                for (WXPayInfo order : orders) {
                    queue.add(new StringRequest(Request.Method.POST, WXConstant.ORDER_QUERY_URL, response -> {
                        Matcher m = TRADE_STATE.matcher(response);
                        // Any other state, or a reply with no trade_state, counts as unpaid.
                        if (m.find() && "SUCCESS".equals(m.group(1))) {
                            left[1]++;
                            left[2] += order.getTotal_fee();
                        }
                        // Runs after counting, so the last reply's fee is included in the total.
                        queried.run();
                    }, error -> queried.run()) {
                        @Override
                        public byte[] getBody() {
                            // The body is built when Volley asks for it, each time with a fresh
                            // nonce and a signature that matches it.
                            return orderQuery(order.getOut_trade_no()).getBytes(StandardCharsets.UTF_8);
                        }

                        @Override
                        public String getBodyContentType() {
                            return "text/xml; charset=utf-8";
                        }
                    });
                }
            }
        });
    }

    private static void answer(WXUserVipListener listener, int totalCount, int total_free) {
        // One paid order of any amount makes the user a VIP.
        AdConfig.isUserVip = totalCount > 0;
        listener.isVipListener(AdConfig.isUserVip, totalCount, total_free);
    }

    //查询订单的XML，签名为按键名排序的参数加商户密钥的MD5
    static String orderQuery(String out_trade_no) {
        // TreeMap iterates keys in sorted order (appid, mch_id, nonce_str, out_trade_no), which
        // gives the signature its order. The XML below uses the same order.
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", WXConstant.APP_ID);
        fields.put("mch_id", WXConstant.MERCHANT_ID);
        fields.put("out_trade_no", out_trade_no);
        fields.put("nonce_str", WeChatPayUtil.getRandomStringByLength(32));
        StringBuilder sign = new StringBuilder(), xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // For example, this produces "appid=A&mch_id=M&nonce_str=N&out_trade_no=O&" before the
            // key is added.
            sign.append(field.getKey()).append('=').append(field.getValue()).append('&');
            xml.append('<').append(field.getKey()).append('>').append(field.getValue()).append("</").append(field.getKey()).append('>');
        }
        // The key goes last and appears only in the signed text, not in the XML.
        sign.append("key=").append(WXConstant.API_KEY);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sign.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as positive, and %032X keeps leading zeros in
            // uppercase hex. A digest whose first byte is 0x0A starts with "0A", not "A".
            return xml + "<sign>" + String.format("%032X", new BigInteger(1, md5)) + "</sign></xml>";
        } catch (Exception e) {
            // Every Java platform must provide MD5, so this wraps a checked exception that the
            // lookup should not throw.
            throw new IllegalStateException(e);
        }
    }
}
