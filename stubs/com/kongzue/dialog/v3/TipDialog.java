// Stands in for the Kongzue dialog library's TipDialog: a short tip that closes itself.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class TipDialog extends BaseDialog {
    public enum TYPE { SUCCESS, WARNING, ERROR }

    public static TipDialog show(Context context, String text, TYPE type) {
        TipDialog tip = new TipDialog();
        // SUCCESS and WARNING share the info icon, unlike the library's per-type icons.
        tip.dialog = builder(context, DialogSettings.tipTheme).setMessage(text)
                .setIcon(type == TYPE.ERROR ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info).show();
        new Handler(Looper.getMainLooper()).postDelayed(tip::doDismiss, 1500);
        return tip;
    }
}
