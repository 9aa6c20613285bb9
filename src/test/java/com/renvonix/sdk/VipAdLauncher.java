/*
 * Renders the tip screen under Robolectric and saves it as a PNG. It points ORDER_QUERY_URL at a
 * local query server started with the API key, runs VipAdActivity through setup, and drains the
 * main looper. It then draws the decor view into a bitmap. Native graphics mode makes that drawing
 * produce real pixels.
 */
package com.renvonix.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.kongzue.wechatsdkhelper.WeChatPayQueryServer;
import com.renvonix.sdk.advip.wxpay.VipAdActivity;
import com.renvonix.sdk.advip.wxpay.WXConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

//启动器（非测试）：在Robolectric中打开赞赏页，并把画面存为 target/vip_ad.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipAdLauncher {
    @Test
    public void launch() throws Exception {
        WXConstant.ORDER_QUERY_URL = WeChatPayQueryServer.start(WXConstant.API_KEY);
        View screen = Robolectric.buildActivity(VipAdActivity.class).setup().get().getWindow().getDecorView();
        // Runs work posted during setup, such as dialogs or query callbacks, before the screen is
        // drawn.
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening it fails if the target folder
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/vip_ad.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
