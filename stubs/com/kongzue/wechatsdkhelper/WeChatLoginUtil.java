// Plain stand-in for the WeChat helper library's sign-in: reaches no WeChat and signs in the account it holds.
package com.kongzue.wechatsdkhelper;

import android.content.Context;

import com.google.gson.Gson;
import com.kongzue.wechatsdkhelper.interfaces.OnWXLoginListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeChatLoginUtil {
    //登录时返回的微信账号，调用方可换成别的账号
    public static final Map<String, String> account = new LinkedHashMap<>();

    static {
        account.put("openid", "o_standin_openid");
        account.put("nickname", "微信用户");
        account.put("sex", "1");
        account.put("province", "Guangdong");
        account.put("city", "Shenzhen");
        account.put("country", "CN");
        account.put("headimgurl", "");
        account.put("unionid", "u_standin_unionid");
    }

    /**
     * Never calls onCancel or onError, and the code handed to returnCode is a random string rather
     * than one issued by WeChat.
     */
    public static void doLogin(Context context, OnWXLoginListener listener) {
        if (!listener.returnCode(WeChatPayUtil.getRandomStringByLength(32))) {
            listener.onSuccess(new LinkedHashMap<>(account), new Gson().toJson(account));
        }
    }
}
