/*
 * Screen and keyboard helpers built on the application instance or a given context: toasts, soft
 * keyboard showing and hiding through InputMethodManager, screen size, status bar height and dp to
 * px conversion.
 */
package com.briritra.project.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.briritra.project.App;

public class UIUtil {
    public static void doToast(String text) {
        // The application context lets a toast be shown without an activity.
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void doToast(int resId) {
        doToast(App.getInstance().getString(resId));
    }

    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            // Hiding needs a window token; with no focused view there is no token, so the call is
            // skipped.
            imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Focuses the box and opens the keyboard on it. */
    public static void showPan(EditText editText) {
        editText.requestFocus();
        // requestFocus comes first because the keyboard attaches to the focused view;
        // SHOW_IMPLICIT marks the request as not forced by the user.
        imm(editText.getContext()).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hidePan(Activity activity, EditText editText) {
        imm(activity).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static int getWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return App.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the system has no such dimen, getIdentifier gives 0 and the height is reported as
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
