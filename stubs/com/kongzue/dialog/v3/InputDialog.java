// Stands in for the Kongzue dialog library's InputDialog: a MessageDialog with a text field.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;

public class InputDialog extends MessageDialog {
    private EditText input;
    private OnInputDialogButtonClickListener okListener;

    private InputDialog(Context context, CharSequence title, CharSequence message, CharSequence okText) {
        super(context, title, message, okText);
    }

    public static InputDialog show(Context context, CharSequence title, CharSequence message, CharSequence okText) {
        return new InputDialog(context, title, message, okText);
    }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    @Override
    protected View contentView() {
        input = new EditText(context);
        return input;
    }

    @Override
    protected boolean onOk(View v) {
        return okListener != null && okListener.onClick(this, v, input.getText().toString());
    }
}
