/*
 * A tip order saved as a Bmob record. It holds who tipped, the merchant order number that
 * WXPayOrderUtils sends to WeChat Pay, and the amount in fen that is added to the total once that
 * order reads as paid.
 */
package com.renvonix.sdk.advip.wxpay;

import cn.bmob.v3.BmobObject;

//赞赏订单
public class WXPayInfo extends BmobObject {
    private String appid;
    private String nickname;
    /**
     * Bmob queries match on this field name, so renaming it stops isUserVip from finding the
     * user's orders.
     */
    private String unionid;
    private String out_trade_no;
    //金额，单位：分
    private int total_fee;

    public void setAppid(String appid) { this.appid = appid; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setUnionid(String unionid) { this.unionid = unionid; }
    public String getOut_trade_no() { return out_trade_no; }
    public void setOut_trade_no(String out_trade_no) { this.out_trade_no = out_trade_no; }
    public int getTotal_fee() { return total_fee; }
    public void setTotal_fee(int total_fee) { this.total_fee = total_fee; }
}
