// Stands in for the Kongzue dialog library's DialogSettings: the theme of the dialogs shown next.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE { STYLE_MATERIAL, STYLE_IOS, STYLE_MIUI }

    public enum THEME { LIGHT, DARK }

    public static STYLE style;
    public static THEME theme;
    public static THEME tipTheme;

    static {
        init();
    }

    public static void init() {
        style = STYLE.STYLE_MATERIAL;
        theme = THEME.LIGHT;
        tipTheme = THEME.DARK;
    }
}
