/*
 * Shows the WeChat user stored in the app's private preferences (the file named after the package)
 * and lets them sign out. onCreate parses the JSON kept under WXConstant.LoginUserInfo into a
 * WXUserInfo, fills the name and region fields, and loads the avatar through Volley. Signing out
 * empties that key and clears AdConfig.isUserVip, the flag WXPayOrderUtils sets, then closes the
 * screen.
 */
package com.renvonix.sdk.advip.wxpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.renvonix.sdk.R;
import com.renvonix.sdk.lc.AdConfig;

//用户信息：显示已登录的微信用户，可退出登录
public class UserInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The up arrow's clicks arrive as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // A user must already be stored under this key, because the lines below read its fields
        // without a check.
        WXUserInfo wxUserInfo = new Gson().fromJson(sharedPreferences.getString(WXConstant.LoginUserInfo, ""), WXUserInfo.class);
        ((TextView) findViewById(R.id.user_nickname)).setText(wxUserInfo.getNickname());
        ((TextView) findViewById(R.id.user_region)).setText(wxUserInfo.getCountry() + " " + wxUserInfo.getProvince() + " " + wxUserInfo.getCity());
        ImageView user_head = findViewById(R.id.user_head);
        // Width and height limits of 0 decode the avatar at full size, and RGB_565 drops alpha. A
        // failed load shows login_icon instead.
        Volley.newRequestQueue(this).add(new ImageRequest(wxUserInfo.getHeadimgurl(), user_head::setImageBitmap,
                0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, error -> user_head.setImageResource(R.drawable.login_icon)));

        //退出登录
        findViewById(R.id.btn_logout).setOnClickListener(v -> {
            // An empty string is what WXPayOrderUtils.isUserVip treats as signed out. commit
            // writes before finish() runs.
            sharedPreferences.edit().putString(WXConstant.LoginUserInfo, "").commit();
            AdConfig.isUserVip = false;
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Finishing does not consume the event, so the result still comes from the superclass.
        return super.onOptionsItemSelected(item);
    }
}
