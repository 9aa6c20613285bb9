/*
 * Robolectric tests of VipAdActivity and UserInfoActivity, run against the Bmob and dialog classes
 * under stubs. setUp points the order-query URL at a local server, calls paysInTests(false) so
 * tips stay unpaid, sets the account that sign-in returns, and starts the activity. The helpers
 * drain the main looper after each action, because dialogs and callbacks are posted there. Amounts
 * are shown in yuan with two decimals, so 500 fen reads as "5.00元".
 */
package com.renvonix.sdk.advip.wxpay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.kongzue.wechatsdkhelper.WeChatLoginUtil;
import com.kongzue.wechatsdkhelper.WeChatPayQueryServer;
import com.kongzue.wechatsdkhelper.WeChatPayUtil;
import com.renvonix.sdk.R;
import com.renvonix.sdk.lc.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipAdActivityTest {
    /**
     * Bmob records live in a static map that outlives each test, so a fresh unionid keeps one
     * test's records out of another's queries.
     */
    private final String unionid = "u" + System.nanoTime();
    /**
     * Kept so that tests can pause and resume the screen, which makes it re-read the stored user.
     */
    private ActivityController<VipAdActivity> controller;
    private VipAdActivity activity;

    @Before
    public void setUp() throws Exception {
        WXConstant.ORDER_QUERY_URL = WeChatPayQueryServer.start(WXConstant.API_KEY);
        WeChatPayUtil.paysInTests(false);
        // Sign-in later returns this unionid and nickname, as the assertions below show.
        WeChatLoginUtil.account.put("unionid", unionid);
        WeChatLoginUtil.account.put("nickname", "小明");
        controller = Robolectric.buildActivity(VipAdActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * ImageViews are compared by their drawable and other views by their background, each by the
     * resource id it was created from.
     */
    private int drawable(View view) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds in all. Order queries finish on Volley
     * threads and reach the screen only when the main looper is idled. The final assert reports
     * whatever text was last shown.
     */
    private void waitForTotal(String total) throws InterruptedException {
        for (int i = 0; i < 100 && !text(R.id.tv_total).equals(total); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(total, text(R.id.tv_total));
    }

    /**
     * Idles first because the dialog is only built on a posted main-looper task.
     */
    private AlertDialog dialog() {
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /**
     * Relies on the stub calling done before findObjects returns. On a failure, list stays null.
     */
    static class Found<T> extends FindListener<T> {
        List<T> list;

        @Override
        public void done(List<T> list, BmobException e) {
            this.list = list;
        }
    }

    /**
     * Callers pass an anonymous subclass, such as new Found<WXUserInfo>() {}, because the stub
     * query reads the record type from the listener's generic superclass.
     */
    private <T> List<T> find(Found<T> found) {
        BmobQuery<T> query = new BmobQuery<>();
        query.addWhereEqualTo("unionid", unionid);
        query.findObjects(found);
        return found.list;
    }

    /**
     * Clicking the user row while signed out signs in. The screen then queries orders and shows
     * zero tips.
     */
    private void signIn() throws InterruptedException {
        click(R.id.rl_mine_user);
        waitForTotal("赞赏0次，共0.00元！");
    }

    /**
     * Chooses an amount, presses pay, and confirms the dialog that appears.
     */
    private void tip(int option) throws InterruptedException {
        click(option);
        click(R.id.tv_openvip);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void opensSignedOutWithSixAmountsAndFirstChosen() {
        int[] prices = {R.id.vip_tv_m, R.id.vip_tv_j, R.id.vip_tv_y, R.id.vip_tv_z, R.id.vip_tv_z4, R.id.vip_tv_z5};
        for (int i = 0; i < prices.length; i++) {
            // Index 0 holds 100 fen, which gives "1.00元".
            assertEquals(String.format("%.2f元", WXConstant.WXPAY_TOTAL_FREE[i] / 100f), text(prices[i]));
        }
        assertEquals("点击登录", text(R.id.mine_nickname));
        assertEquals(R.drawable.login_icon, drawable(activity.findViewById(R.id.mine_user_head)));
        assertEquals(R.drawable.select_vip, drawable(activity.findViewById(R.id.select_vip0_rllayout)));
        assertEquals("赏1.00元，立即支付", text(R.id.tv_openvip));
        assertEquals("赞赏0次，共0.00元！", text(R.id.tv_total));
        // Runs posted work before the toolbar is checked.
        shadowOf(getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.vip_kefu).isVisible());
        assertTrue(toolbar.getNavigationIcon() != null);
    }

    @Test
    public void choosingAnAmountMarksItAndSetsThePrice() {
        // Index 3 holds 1000 fen, which gives "10.00元". The first option loses its selected
        // background.
        click(R.id.select_vip3_rllayout);
        assertEquals(R.drawable.select_vip, drawable(activity.findViewById(R.id.select_vip3_rllayout)));
        assertEquals(R.drawable.select_vip_unselected, drawable(activity.findViewById(R.id.select_vip0_rllayout)));
        assertEquals("赏10.00元，立即支付", text(R.id.tv_openvip));
    }

    @Test
    public void backArrowCloses() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpShowsTipsAndClosesOnOk() {
        shadowOf(activity).clickMenuItem(R.id.vip_settings);
        AlertDialog dialog = dialog();
        assertEquals("温馨提示", title(dialog));
        assertEquals("知道了", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackThanksAndCloses() {
        shadowOf(activity).clickMenuItem(R.id.vip_kefu);
        AlertDialog dialog = dialog();
        assertEquals("用户帮助反馈", title(dialog));
        ((EditText) shadowOf(dialog).getView()).setText("很好用");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("感谢您的反馈，我们将更加努力做到完美", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signInStoresShowsAndRecordsTheUserOnce() throws Exception {
        signIn();
        assertEquals("小明(已登录)", text(R.id.mine_nickname));
        assertTrue(ShadowToast.showedToast("登陆成功"));
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString(WXConstant.LoginUserInfo, "").contains(unionid));
        // Signing in also saves the profile as a Bmob record.
        assertEquals(1, find(new Found<WXUserInfo>() {}).size());

        WeChatLoginUtil.account.put("nickname", "小红");
        // Clearing the preferences signs out locally, and pause/resume makes the screen notice it.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        controller.pause().resume();
        signIn();
        // Signing in again with a new nickname updates the same record instead of adding a second
        // one.
        assertEquals(1, find(new Found<WXUserInfo>() {}).size());
        assertEquals("小红", find(new Found<WXUserInfo>() {}).get(0).getNickname());

        // Every findObjects now fails, including the one sign-in makes. The record count still
        // stays at one. The failure is reset before find(), which uses the same query class.
        BmobQuery.failure = new BmobException("network");
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        controller.pause().resume();
        signIn();
        BmobQuery.failure = null;
        assertEquals(1, find(new Found<WXUserInfo>() {}).size());
    }

    @Test
    public void updateOfMissingRecordFails() {
        BmobException[] answer = new BmobException[1];
        new WXUserInfo().update("missing", new UpdateListener() {
            @Override
            public void done(BmobException e) {
                answer[0] = e;
            }
        });
        // The failure message names the objectId that was not found.
        assertTrue(answer[0].getMessage().contains("missing"));
    }

    @Test
    public void resumesSignedIn() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(VipAdActivity.class).setup().get();
        // A newly created activity shows the stored user with full-width brackets and 登陆. This
        // differs from the label shown right after signing in.
        assertEquals("小明（已登陆）", text(R.id.mine_nickname));
        waitForTotal("赞赏0次，共0.00元！");
    }

    @Test
    public void userInfoShowsTheUserAndSignsOut() throws Exception {
        // Set first, so the final assert checks that the flag ends false.
        AdConfig.isUserVip = true;
        signIn();
        click(R.id.rl_mine_user);
        // Clicking the user row while signed in starts UserInfoActivity, which is built from that
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        assertEquals("小明", ((TextView) info.findViewById(R.id.user_nickname)).getText().toString());
        // Country, province and city joined with single spaces.
        assertEquals("CN Guangdong Shenzhen", ((TextView) info.findViewById(R.id.user_region)).getText().toString());
        info.findViewById(R.id.btn_logout).performClick();
        assertTrue(info.isFinishing());
        controller.pause().resume();
        assertEquals("点击登录", text(R.id.mine_nickname));
        assertEquals("赞赏0次，共0.00元！", text(R.id.tv_total));
        assertFalse(AdConfig.isUserVip);
    }

    @Test
    public void payAsksSignInThenSavesTheOrderAndIsCancelled() throws Exception {
        click(R.id.tv_openvip);
        // Paying while signed out shows a toast and also signs in.
        assertTrue(ShadowToast.showedToast("请先登陆用户信息"));
        assertEquals("小明(已登录)", text(R.id.mine_nickname));
        waitForTotal("赞赏0次，共0.00元！");

        click(R.id.select_vip2_rllayout);
        click(R.id.tv_openvip);
        AlertDialog dialog = dialog();
        // Index 2 holds 500 fen. The dialog title repeats the pay button's text.
        assertEquals("赏5.00元，立即支付", title(dialog));
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(((TextView) shadowOf(dialog).getView()).getText().toString().contains("微信支付"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("微信支付被取消", ShadowToast.getTextOfLatestToast());
        List<WXPayInfo> orders = find(new Found<WXPayInfo>() {});
        // The order is saved even though payment was cancelled. It does not count, because its
        // query does not return SUCCESS.
        assertEquals(1, orders.size());
        assertEquals(500, orders.get(0).getTotal_fee());
        waitForTotal("赞赏0次，共0.00元！");
        assertFalse(AdConfig.isUserVip);
    }

    @Test
    public void paidTipsMakeTheUserVip() throws Exception {
        signIn();
        WeChatPayUtil.paysInTests(true);
        tip(R.id.select_vip1_rllayout);
        tip(R.id.select_vip3_rllayout);
        // 200 + 1000 = 1200 fen from two paid orders, which shows as "2次，共12.00元".
        waitForTotal("赞赏2次，共12.00元！");
        assertTrue(AdConfig.isUserVip);
    }

    @Test
    public void onlyPaidOrdersCount() throws Exception {
        signIn();
        // 2000 fen, made before paying is turned on, so this order stays unpaid.
        tip(R.id.select_vip4_rllayout);
        WeChatPayUtil.paysInTests(true);
        tip(R.id.select_vip1_rllayout);
        // A record whose order number the query server does not know. It is saved before the last
        // tip, so the last query round includes it, and it counts as unpaid.
        WXPayInfo unknown = new WXPayInfo();
        unknown.setUnionid(unionid);
        unknown.setOut_trade_no("WX_unknown");
        unknown.setTotal_fee(5000);
        unknown.save(new cn.bmob.v3.listener.SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        tip(R.id.select_vip0_rllayout);
        // Only the 200 and 100 fen tips are paid, so 300 fen shows as "3.00元".
        waitForTotal("赞赏2次，共3.00元！");
    }
}
