// Stands in for the Kongzue dialog library's WaitDialog: one waiting dialog at a time.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.widget.ProgressBar;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class WaitDialog extends BaseDialog {
    private static WaitDialog current;

    public static WaitDialog show(Context context, String text) {
        reset();
        current = new WaitDialog();
        current.dialog = builder(context, DialogSettings.tipTheme).setMessage(text).setView(new ProgressBar(context))
                .setCancelable(false).show();
        return current;
    }

    public static void reset() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }
}
