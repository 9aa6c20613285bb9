// Stands in for the WeChat helper library's OnWXLoginListener.
package com.kongzue.wechatsdkhelper.interfaces;

import java.util.Map;

public interface OnWXLoginListener {
    //返回true表示由调用方自行处理授权码
    boolean returnCode(String code);

    void onSuccess(Map<String, String> wxCallbackMap, String json);

    void onCancel();

    void onError(int code);
}
