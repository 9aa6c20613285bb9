// Stands in for the Kongzue dialog library's TextInfo: gravity and size of a dialog's text.
package com.kongzue.dialog.util;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TextInfo {
    private int gravity = Gravity.CENTER;
    private int fontSize;

    public TextInfo setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TextInfo setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public void apply(TextView textView) {
        textView.setGravity(gravity);
        if (fontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
    }
}
