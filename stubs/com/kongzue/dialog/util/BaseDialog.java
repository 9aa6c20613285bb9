// Stands in for the Kongzue dialog library's BaseDialog: one real Android AlertDialog.
package com.kongzue.dialog.util;

import android.app.AlertDialog;
import android.content.Context;

public abstract class BaseDialog {
    protected AlertDialog dialog;

    /**
     * System alert themes only; DialogSettings.style is ignored here, unlike the library.
     */
    protected static AlertDialog.Builder builder(Context context, DialogSettings.THEME theme) {
        return new AlertDialog.Builder(context, theme == DialogSettings.THEME.DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
