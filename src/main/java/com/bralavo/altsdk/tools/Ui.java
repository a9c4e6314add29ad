/*
 * Small screen helpers for blocking progress dialogs, task-clearing navigation and hiding the
 * keyboard. Each works on the Activity or Context passed in and keeps no state.
 */
package com.bralavo.altsdk.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

public class Ui {

    /**
     * A progress dialog that neither the back key nor a touch outside can close. It is returned
     * unshown: the screens create it once and call show() when they send a request.
     */
    public static ProgressDialog getPDnoTouch(Context context, String msg) {
        ProgressDialog pd = getPDnoTouch(context);
        pd.setMessage(msg);
        return pd;
    }

    public static ProgressDialog getPDnoTouch(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        // Both calls are needed because each blocks a different way of closing: the first covers
        // the back key, the second a tap outside.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }

    /**
     * Closes pd when it is showing; replies that come after it was closed leave it alone.
     */
    public static void dismissPd(ProgressDialog pd) {
        if (pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Starts cls as the only screen of a new task: everything under it is cleared.
     */
    public static void startActivityOnly(Activity activity, Class cls) {
        Intent intent = new Intent(activity, cls);
        // CLEAR_TASK only takes effect together with NEW_TASK; with both, pressing back on cls
        // leaves the app instead of returning to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token stands for the whole window, so the keyboard hides whichever
        // field has focus. Flags 0 adds no extra conditions.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
