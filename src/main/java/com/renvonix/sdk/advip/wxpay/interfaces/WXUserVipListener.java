/*
 * Receives the result of isUserVip: VIP or not, the paid order count, and the paid sum in fen.
 */
package com.renvonix.sdk.advip.wxpay.interfaces;

public interface WXUserVipListener {
    void isVipListener(boolean isVip, int totalCount, int total_free);
}
