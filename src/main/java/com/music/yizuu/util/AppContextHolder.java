/*
 * Static helpers over the application context that ResourceUtil's getContext supplies. They return
 * the context and integer resources, format strings, and show or hide the soft keyboard through
 * the system InputMethodManager.
 */
package com.music.yizuu.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The application context and its resources (see ResourceUtil), with colours, integers,
 * formatted text and the soft keyboard.
 */
public class AppContextHolder extends ResourceUtil {

    public static Context get() {
        return getContext();
    }

    public static int getInteger(int resId) {
        return getContext().getResources().getInteger(resId);
    }

    /**
     * Uses the device's default locale, so digits and decimal separators follow the device
     * settings.
     */
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Hiding needs only the view's window token. With a null view or no input service, both
     * keyboard methods do nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
