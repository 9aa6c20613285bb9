// Stands in for the WeChat helper library's OnWXPayListener.
package com.kongzue.wechatsdkhelper.interfaces;

public interface OnWXPayListener {
    void onSuccess(String wxOrderId);

    void onCancel();

    void onError(int code);
}
