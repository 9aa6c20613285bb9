// Stands in for the Kongzue dialog library's MessageDialog: a real AlertDialog, built on the next main-loop turn
// so that what the chain sets after show() is what the user sees.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

public class MessageDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(MessageDialog dialog, View v);
    }

    protected final Context context;
    private final DialogSettings.THEME theme = DialogSettings.theme;
    private CharSequence title, message, okText, cancelText;
    private boolean cancelable = true;
    private TextInfo messageTextInfo;
    private int customLayoutId;
    private OnBindView onBindView;
    private OnDialogButtonClickListener okListener, cancelListener;

    protected MessageDialog(Context context, CharSequence title, CharSequence message, CharSequence okText) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.okText = okText;
        new Handler(Looper.getMainLooper()).post(this::build);
    }

    public static MessageDialog show(Context context, CharSequence title, CharSequence message, CharSequence okText) {
        return new MessageDialog(context, title, message, okText);
    }

    protected View contentView() {
        if (customLayoutId == 0) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(customLayoutId, null);
        onBindView.onBind(this, view);
        return view;
    }

    protected boolean onOk(View v) {
        return okListener != null && okListener.onClick(this, v);
    }

    /**
     * Always a plain system AlertDialog, since DialogSettings.style is never read, unlike the
     * library, whose dialogs change look with the chosen style.
     */
    private void build() {
        AlertDialog.Builder builder = builder(context, theme).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setView(contentView());
        if (!TextUtils.isEmpty(okText)) {
            builder.setPositiveButton(okText, null);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, null);
        }
        dialog = builder.show();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE), cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        ok.setOnClickListener(v -> {
            if (!onOk(v)) doDismiss();
        });
        cancel.setOnClickListener(v -> {
            if (cancelListener == null || !cancelListener.onClick(this, v)) doDismiss();
        });
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageTextInfo != null && messageView != null) {
            messageTextInfo.apply(messageView);
        }
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setMessageTextInfo(TextInfo messageTextInfo) {
        this.messageTextInfo = messageTextInfo;
        return this;
    }

    public MessageDialog setCustomView(int layoutId, OnBindView onBindView) {
        this.customLayoutId = layoutId;
        this.onBindView = onBindView;
        return this;
    }

    public MessageDialog setOkButton(CharSequence okText, OnDialogButtonClickListener okListener) {
        this.okText = okText;
        this.okListener = okListener;
        return this;
    }

    public MessageDialog setCancelButton(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }
}
