/*
 * Lets a user sign in with WeChat, pick one of six donation tiers, pay for it through WeChat Pay,
 * and then see how many payments they have made and the total amount. The login JSON is cached in
 * SharedPreferences; `onResume` restores it, or clears it and resets `AdConfig.isUserVip`. After a
 * login the profile is inserted or updated in Bmob, matched by unionid. Before paying, an order
 * record is saved to Bmob, and only then is the WeChat payment started. The field `wxUserInfo`
 * (null when no one is logged in) and the field `price` are shared by all handlers, and login,
 * payment and resume results all end in `initVipData` to refresh the totals line.
 */
package com.renvonix.sdk.advip.wxpay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.renvonix.sdk.R;
import com.renvonix.sdk.advip.wxpay.interfaces.WXUserVipListener;
import com.renvonix.sdk.lc.AdConfig;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.kongzue.wechatsdkhelper.WeChatHelper;
import com.kongzue.wechatsdkhelper.WeChatLoginUtil;
import com.kongzue.wechatsdkhelper.WeChatPayUtil;
import com.kongzue.wechatsdkhelper.interfaces.OnWXLoginListener;
import com.kongzue.wechatsdkhelper.interfaces.OnWXPayListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for the user row, the pay button and the six tier rows, and
 * tells them apart by view ID in `onClick`.
 */
public class VipAdActivity extends AppCompatActivity implements View.OnClickListener {

    //微信登录包装类
    private WXUserInfo wxUserInfo;
    //数据缓存
    private SharedPreferences sharedPreferences;
    /**
     * Editor taken once in `onCreate` and reused; writes go through `commit()`, so they are stored
     * before the next line runs.
     */
    private SharedPreferences.Editor editor;
    private ImageView mine_user_head;
    private TextView mine_nickname;
    private RequestQueue requestQueue;
    private RelativeLayout rl_mine_user;
    /**
     * `vip_tv_*` show the six tier prices, `tv_openvip` is the pay button whose label follows the
     * selected tier, and `tv_total` shows the count and sum of payments.
     */
    private TextView tv_openvip,vip_tv_m,vip_tv_j,vip_tv_y,vip_tv_z,vip_tv_z4,vip_tv_z5,tv_total;
    private RelativeLayout select_vip0_rllayout,select_vip1_rllayout,select_vip2_rllayout,select_vip3_rllayout,select_vip4_rllayout,select_vip5_rllayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // `requestFeature` must run before `setContentView`, otherwise the window throws because
        // content has already been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //初始化状态栏
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Lets the layout extend under the status and navigation bars, hides the navigation bar
        // and keeps immersive mode sticky, so a swipe only shows the bars for a moment.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Without this flag the transparent colors set on the next two lines have no effect on the
        // system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_vip_ad);

        // Each activity instance gets its own Volley queue; it is used only to load the avatar
        // image.
        requestQueue = Volley.newRequestQueue(this);
        //关闭DEBUG模式，控制台不显示日志
        WeChatHelper.DEBUGMODE = false;

        //初始化布局
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title is hidden, so only the layout's own views and the menu items appear in
        // the bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //点击空标题
        getSupportActionBar().setHomeButtonEnabled(true);

        rl_mine_user = findViewById(R.id.rl_mine_user);
        mine_user_head = findViewById(R.id.mine_user_head);
        mine_nickname = findViewById(R.id.mine_nickname);
        tv_openvip = findViewById(R.id.tv_openvip);
        select_vip0_rllayout = findViewById(R.id.select_vip0_rllayout);
        select_vip1_rllayout = findViewById(R.id.select_vip1_rllayout);
        select_vip2_rllayout = findViewById(R.id.select_vip2_rllayout);
        select_vip3_rllayout = findViewById(R.id.select_vip3_rllayout);
        select_vip4_rllayout = findViewById(R.id.select_vip4_rllayout);
        select_vip5_rllayout = findViewById(R.id.select_vip5_rllayout);

        // All of these views share this activity's `onClick`, so adding a new clickable view also
        // needs a new branch there.
        rl_mine_user.setOnClickListener(this);
        tv_openvip.setOnClickListener(this);
        select_vip0_rllayout.setOnClickListener(this);
        select_vip1_rllayout.setOnClickListener(this);
        select_vip2_rllayout.setOnClickListener(this);
        select_vip3_rllayout.setOnClickListener(this);
        select_vip4_rllayout.setOnClickListener(this);
        select_vip5_rllayout.setOnClickListener(this);


        // Preselects the first tier so `price` and the pay button label are set before the user
        // taps anything. It only uses the tier layouts and `tv_openvip`, so it must stay below
        // their `findViewById` calls but may stay above the price labels.
        select_vip0_rllayout.performClick();


        vip_tv_m = findViewById(R.id.vip_tv_m);
        vip_tv_j = findViewById(R.id.vip_tv_j);
        vip_tv_y = findViewById(R.id.vip_tv_y);
        vip_tv_z = findViewById(R.id.vip_tv_z);
        vip_tv_z4 = findViewById(R.id.vip_tv_z4);
        vip_tv_z5 = findViewById(R.id.vip_tv_z5);
        tv_total = findViewById(R.id.tv_total);

        // Tier amounts are integers in hundredths of a yuan. For example, a value of 600 becomes
        // 6.0f after division and is shown as "6.00元" through the "0.00" pattern.
        vip_tv_m.setText(decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[0]/100f)+"元");
        vip_tv_j.setText(decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[1]/100f)+"元");
        vip_tv_y.setText(decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[2]/100f)+"元");
        vip_tv_z.setText(decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[3]/100f)+"元");
        vip_tv_z4.setText(decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[4]/100f)+"元");
        vip_tv_z5.setText(decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[5]/100f)+"元");

        //初始化缓存
        sharedPreferences = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        // Preferences are opened after the views are bound but before `onResume`, which reads them
        // on every resume.
        editor = sharedPreferences.edit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty string stands for "not logged in". This is the same key the login success
        // callback writes the raw user JSON to.
        String userInfo = sharedPreferences.getString(WXConstant.LoginUserInfo,"");
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            // Rebuilding `wxUserInfo` here restores the logged-in state after a restart, so
            // `onClick` sends the user row to the profile screen instead of starting a new login.
            wxUserInfo = gson.fromJson(userInfo, WXUserInfo.class);
            mine_nickname.setText(wxUserInfo.getNickname()+"（已登陆）");
            // Passing 0, 0 as the maximum size tells Volley to keep the image at its decoded size;
            // RGB_565 uses two bytes per pixel and has no alpha.
            ImageRequest imageRequest = new ImageRequest(
                    wxUserInfo.getHeadimgurl(),
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            mine_user_head.setImageBitmap(response);
                        }
                    }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // If the avatar cannot be loaded, the default login icon is kept.
                            mine_user_head.setImageResource(R.drawable.login_icon);
                        }
                    });

            requestQueue.add(imageRequest);
            // Totals are only queried when a user is cached; the else branch writes a zero summary
            // directly instead.
            initVipData();
        }else {
            // With no cached login, the global VIP flag is reset and the stored value is
            // overwritten with an empty string, so the next resume takes this same branch.
            AdConfig.isUserVip = false;
            wxUserInfo = null;
            editor.putString(WXConstant.LoginUserInfo,"");
            editor.commit();
            mine_nickname.setText("点击登录");
            mine_user_head.setImageResource(R.drawable.login_icon);
            // Zero count and "0.00" match the format that `initVipData` produces, so the line
            // looks the same before and after a query.
            tv_total.setText("赞赏0次，共0.00元！");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vip_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (back arrow) item enabled in `onCreate` just closes this screen.
        if (item.getItemId() == android.R.id.home){
            finish();
        }else if (item.getItemId() == R.id.vip_settings){
            // `DialogSettings` holds static, global fields, so each branch sets style and theme
            // right before showing its dialog; otherwise the dialog would use whatever the last
            // branch left there.
            DialogSettings.init();
            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
            DialogSettings.theme = DialogSettings.THEME.LIGHT;
            DialogSettings.tipTheme = DialogSettings.THEME.DARK;
            MessageDialog.show(this, "温馨提示","如果已经赞赏我们，无法使用赞赏特权功能的解决办法：\n" +
                            "1、可能是您已经是微信退出状态，需要您重新登陆，您就可以继续享受特权功能。\n" +
                            "2、如果您已经是登陆成功状态切无法使用会员功能，需要完全退出到桌面，重新打开我们的软件，就可以享受特权功能。\n" +
                            "3、如果上述两种办法都没有效果，请联系我们。QQ：10000001；邮箱：support@mail.example"
                    , "知道了")
                    .setCancelable(true)
                    .setMessageTextInfo(new TextInfo().setGravity(Gravity.LEFT))

                    .setOkButton("知道了", new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });
        }else if (item.getItemId() == R.id.vip_kefu){
            DialogSettings.style = DialogSettings.STYLE.STYLE_MIUI;
            DialogSettings.theme = DialogSettings.THEME.LIGHT;
            DialogSettings.tipTheme = DialogSettings.THEME.DARK;
            // Feedback dialog: pressing OK shows a thank-you toast and dismisses the dialog;
            // nothing else is done with the entered text.
            InputDialog.show(this,"用户帮助反馈","请输入反馈内容，邮箱反馈：support@mail.example","确定")
                    .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                            Toast.makeText(VipAdActivity.this,"感谢您的反馈，我们将更加努力做到完美",Toast.LENGTH_LONG).show();
                            baseDialog.doDismiss();
                            return false;
                        }
                    });
        }
        // The super call runs for every item, including the ones handled above, and its result is
        // what is returned.
        return super.onOptionsItemSelected(item);
    }

    //点击事件：微信登录、支付、选择赞赏金额
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The user row does two jobs: it opens the profile screen when someone is logged in, and
        // starts a WeChat login otherwise.
        if (id == R.id.rl_mine_user) {
            if (wxUserInfo != null) {
                Intent intent = new Intent(this, UserInfoActivity.class);
                startActivity(intent);
            } else {
                // The wait dialog is reset in each of the success, cancel and error callbacks.
                WaitDialog.show(this, "微信登陆中，请稍后...");
                WeChatLoginUtil.doLogin(this, new OnWXLoginListener() {
                    @Override
                    public boolean returnCode(String s) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Map<String, String> wxCallbackMap, String json) {
                        //微信登录成功
                        WaitDialog.reset();
                        // The raw JSON from the login result is what gets cached, and `onResume`
                        // parses it back with Gson.
                        editor.putString(WXConstant.LoginUserInfo, json);
                        editor.commit();

                        Gson gson = new Gson();
                        wxUserInfo = gson.fromJson(json, WXUserInfo.class);
                        mine_nickname
                                .setText(wxUserInfo.getNickname() + "(已登录)");

                        // Same avatar request as in `onResume`, repeated here because `onResume`
                        // does not run again after a login finishes within the activity.
                        ImageRequest imageRequest = new ImageRequest(
                                wxUserInfo.getHeadimgurl(),
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap response) {
                                        mine_user_head.setImageBitmap(response);
                                    }
                                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        mine_user_head.setImageResource(R.drawable.login_icon);
                                    }
                                });

                        requestQueue.add(imageRequest);

                        Toast.makeText(VipAdActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();

                        // Looks up the Bmob user table by unionid, so the same WeChat account maps
                        // to one stored row no matter which device it logs in from.
                        BmobQuery<WXUserInfo> wxBmob = new BmobQuery<>();
                        wxBmob.addWhereEqualTo("unionid", wxUserInfo.getUnionid());

                        wxBmob.findObjects(new FindListener<WXUserInfo>() {
                            @Override
                            public void done(List<WXUserInfo> object, BmobException e) {
                                // There are three outcomes: a match is found and updated, the
                                // query succeeds with no match and a new row is created, or the
                                // query fails and only the totals are refreshed. All three reach
                                // `initVipData`.
                                if (e == null && null != object && object.size() > 0) {
                                    //有账号，根据unionid更新用户信息
                                    WXUserInfo userInfo = object.get(0);
                                    Log.e("xxxxxxxx", "用户数量" + object.size() + "  " + wxUserInfo.toString());

                                    // Copies the fresh profile from this login onto the stored
                                    // row, which keeps its `objectId`, so `update` overwrites that
                                    // row instead of adding a new one.
                                    userInfo.setOpenid(wxUserInfo.getOpenid());
                                    userInfo.setNickname(wxUserInfo.getNickname());
                                    userInfo.setSex(wxUserInfo.getSex());
                                    userInfo.setProvince(wxUserInfo.getProvince());
                                    userInfo.setCity(wxUserInfo.getCity());
                                    userInfo.setCountry(wxUserInfo.getCountry());
                                    userInfo.setHeadimgurl(wxUserInfo.getHeadimgurl());
                                    userInfo.setUnionid(wxUserInfo.getUnionid());
                                    userInfo.update(userInfo.getObjectId(), new UpdateListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            if (e == null) {
                                                Log.e("xxxx", "xxxx用户信息更新成功:" + userInfo.getUpdatedAt());
                                            } else {
                                                Log.e("xxxx", "xxxx用户信息失败" + e.getMessage());
                                            }

                                            // Runs whether or not the update succeeded, so the
                                            // totals line is refreshed even if the profile could
                                            // not be saved.
                                            initVipData();
                                            }
                                    });

                                } else if (e == null) {
                                    //没有账号,创建新的
                                    wxUserInfo.save(new SaveListener<String>() {
                                        @Override
                                        public void done(String objectId, BmobException e) {
                                            if (e == null) {
                                                Log.e("xxxx", "xxx添加数据成功，返回objectId为：" + objectId);
                                            } else {
                                                Log.e("xxxx", "xxx创建数据失败：" + e.getMessage());
                                            }

                                            initVipData();
                                        }
                                    });
                                } else {
                                    // If the query fails, no row is created or changed; only the
                                    // totals are refreshed.
                                    initVipData();
                                }
                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                        WaitDialog.reset();
                        Toast.makeText(VipAdActivity.this, "登陆被取消", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(int code) {
                        WaitDialog.reset();
                        // Only these three codes show a message; any other error code just closes
                        // the wait dialog without telling the user.
                        if (code == -7) {
                            Toast.makeText(VipAdActivity.this, "登录错误", Toast.LENGTH_LONG).show();
                        } else if (code == -8) {
                            Toast.makeText(VipAdActivity.this, "无法获取用户信息", Toast.LENGTH_LONG).show();
                        } else if (code == -9999) {
                            Toast.makeText(VipAdActivity.this, "未安装微信,请先安装微信", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } else if (id == R.id.tv_openvip) {
            // Tapping pay while logged out shows a hint and starts the login flow through the user
            // row's own handler.
            if (wxUserInfo == null) {
                Toast.makeText(this, "请先登陆用户信息", Toast.LENGTH_LONG).show();
                rl_mine_user.performClick();
            } else if (price > 0) {
                DialogSettings.init();
                DialogSettings.style = DialogSettings.STYLE.STYLE_MIUI;
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                DialogSettings.tipTheme = DialogSettings.THEME.DARK;
                // Empty texts are passed and then replaced: the custom payment layout fills the
                // body, the title copies the pay button label, and a single-space message at font
                // size 1 takes almost no room.
                MessageDialog.show(VipAdActivity.this, "", "", "")
                        .setCustomView(R.layout.layout_custom_payselect, new MessageDialog.OnBindView() {
                            @Override
                            public void onBind(MessageDialog dialog, View v) {

                            }
                        })
                        .setTitle(tv_openvip.getText())
                        .setMessage(" ")
                        .setMessageTextInfo(new TextInfo().setFontSize(1))
                        .setCancelable(false)
                        .setOkButton("确认支付", new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {

                                // Merchant order number made of "WX_", a 14-digit local timestamp
                                // down to the second, "_" and 10 random characters. The random
                                // part keeps two orders placed in the same second from colliding.
                                String out_trade_no = "WX_" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + "_" + WeChatPayUtil.getRandomStringByLength(10);
                                // The pay helper is set up with the merchant ID and key again
                                // before every order, since `doPay` depends on this setup.
                                WeChatPayUtil.initPay(WXConstant.MERCHANT_ID, "https://weixin.qq.com");
                                WeChatPayUtil.setStoreKey(WXConstant.API_KEY);

                                WaitDialog.show(VipAdActivity.this, "下单中...");

                                // The order is stored in Bmob before WeChat is called, and it
                                // links the `out_trade_no` to the user's unionid and amount, so
                                // later totals can be matched to this user.
                                WXPayInfo wxPayInfo = new WXPayInfo();
                                wxPayInfo.setAppid(WXConstant.APP_ID);
                                wxPayInfo.setNickname(wxUserInfo.getNickname());
                                wxPayInfo.setUnionid(wxUserInfo.getUnionid());
                                wxPayInfo.setOut_trade_no(out_trade_no);
                                // Amount in hundredths of a yuan, the same integer later passed as
                                // a string to `doPay`; for example, 600 is sent as "600" for
                                // 6.00元.
                                wxPayInfo.setTotal_fee(price);
                                wxPayInfo.save(new SaveListener<String>() {
                                    @Override
                                    public void done(String objectId, BmobException e) {
                                        WaitDialog.reset();
                                        // Payment starts only after the order record is saved; if
                                        // the save fails, WeChat is never opened and an error tip
                                        // is shown instead.
                                        if (e == null) {
                                            Log.e("xxxx", "xxx商户添加订单成功，返回objectId为：" + objectId);

                                            WeChatPayUtil.doPay(VipAdActivity.this, String.valueOf(price), out_trade_no, getString(R.string.app_name) + "，赞赏支持", new OnWXPayListener() {
                                                @Override
                                                public void onSuccess(String wxOrderId) {
                                                    Log.e("xxxxx", "xxxxx支付成功" + wxOrderId);
                                                    Toast.makeText(VipAdActivity.this, "微信支付成功", Toast.LENGTH_LONG).show();

                                                    // Success, cancel and most errors all refresh the
                                                    // totals, since the payment result may have changed
                                                    // the stored orders.
                                                    initVipData();
                                                }

                                                @Override
                                                public void onCancel() {
                                                    Log.e("xxxxx", "xxxxxonCancel");
                                                    Toast.makeText(VipAdActivity.this, "微信支付被取消", Toast.LENGTH_LONG).show();

                                                    initVipData();
                                                }

                                                @Override
                                                public void onError(int code) {
                                                    Log.e("xxxxx", "xxxxxonError" + code);
                                                    // When WeChat is not installed, only the install
                                                    // hint is shown and the totals are not refreshed.
                                                    if (code == -9999) {
                                                        Toast.makeText(VipAdActivity.this, "未安装微信,请先安装微信", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        initVipData();
                                                    }
                                                }
                                            });
                                        } else {
                                            TipDialog.show(VipAdActivity.this, "下单失败,请重试", TipDialog.TYPE.ERROR);
                                            Log.e("xxxx", "xxx商户下单失败：" + e.getMessage());
                                        }
                                    }
                                });
                                return false;
                            }
                        })
                        .setCancelButton("取消")
                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {

                                return false;
                            }
                        });
            } else {
                Toast.makeText(this, "请先选择赞赏金额", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.select_vip0_rllayout) {
            select_vip0_rllayout.setBackground(getDrawable(R.drawable.select_vip));
            select_vip1_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip2_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip3_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip4_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip5_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            price = WXConstant.WXPAY_TOTAL_FREE[0];
            tv_openvip.setText("赏"+decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[0]/100f)+"元，立即支付");
        } else if (id == R.id.select_vip1_rllayout) {
            select_vip0_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip1_rllayout.setBackground(getDrawable(R.drawable.select_vip));
            select_vip2_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip3_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip4_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip5_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            price = WXConstant.WXPAY_TOTAL_FREE[1];
            tv_openvip.setText("赏"+decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[1]/100f)+"元，立即支付");
        } else if (id == R.id.select_vip2_rllayout) {
            select_vip0_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip1_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip2_rllayout.setBackground(getDrawable(R.drawable.select_vip));
            select_vip3_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip4_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip5_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            price = WXConstant.WXPAY_TOTAL_FREE[2];
            tv_openvip.setText("赏"+decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[2]/100f)+"元，立即支付");
        } else if (id == R.id.select_vip3_rllayout) {
            select_vip0_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip1_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip2_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip3_rllayout.setBackground(getDrawable(R.drawable.select_vip));
            select_vip4_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip5_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            price = WXConstant.WXPAY_TOTAL_FREE[3];
            tv_openvip.setText("赏"+decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[3]/100f)+"元，立即支付");
        } else if (id == R.id.select_vip4_rllayout) {
            select_vip0_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip1_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip2_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip3_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip4_rllayout.setBackground(getDrawable(R.drawable.select_vip));
            select_vip5_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            price = WXConstant.WXPAY_TOTAL_FREE[4];
            tv_openvip.setText("赏"+decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[4]/100f)+"元，立即支付");
        } else if (id == R.id.select_vip5_rllayout) {
            select_vip0_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip1_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip2_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip3_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip4_rllayout.setBackground(getDrawable(R.drawable.select_vip_unselected));
            select_vip5_rllayout.setBackground(getDrawable(R.drawable.select_vip));
            price = WXConstant.WXPAY_TOTAL_FREE[5];
            tv_openvip.setText("赏"+decimalFormat.format(WXConstant.WXPAY_TOTAL_FREE[5]/100f)+"元，立即支付");
        }
    }

    /**
     * Selected tier amount in hundredths of a yuan, read by the pay flow. Field initializers run
     * before `onCreate`, so this and the formatter exist by the time `performClick` uses them.
     */
    private int price = 0;
    /**
     * "0.00" always prints two decimal places, so 1.5f becomes "1.50" and 0f becomes "0.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");



    /**
     * Asks `WXPayOrderUtils` for this user's payment status and shows only the count and total
     * amount; the VIP flag passed to the callback is not shown here.
     */
    private void initVipData() {
        WXPayOrderUtils.isUserVip(this, new WXUserVipListener() {
            @Override
            public void isVipListener(boolean isVip, int totalCount, int total_free) {
                // A Handler with no arguments is bound to the Looper of the thread that runs the
                // callback, and the label is updated in a later message on that Looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // `total_free` is in hundredths of a yuan. For example, 3 payments
                        // totaling 1800 show "赞赏3次，共18.00元！".
                        tv_total.setText("赞赏"+totalCount+"次，共"+decimalFormat.format(total_free/100f)+"元！");
                    }
                });
            }
        });
    }
}
