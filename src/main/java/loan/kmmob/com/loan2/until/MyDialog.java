/*
 * Static helpers wrap the support library's AlertDialog.Builder to make one-button and two-button
 * dialogs from the caller's texts and listeners.
 */
package loan.kmmob.com.loan2.until;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds the app's alert dialogs. The dialogs are returned unshown, so callers can adjust them
 * (for example setCanceledOnTouchOutside) before calling show().
 */
public class MyDialog {

    /**
     * A title, a message and a single button. The listener decides what the button does,
     * including dismissing the dialog.
     */
    public static Dialog createMessageDialog(Context context, String title, String message, String button,
                                             DialogInterface.OnClickListener listener) {
        // create() builds a new dialog on every call without showing it. A caller must keep the
        // result to show it and later dismiss that same dialog.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .create();
    }

    /**
     * A title, a message, a cancel button on the left and a confirm button on the right, each
     * with its own listener.
     */
    public static Dialog createConfirmDialog(Context context, String title, String message, String cancel, String ok,
                                             DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnClickListener okListener) {
        // The cancel text takes the negative role and the confirm text the positive role, so the
        // platform's button order decides where each appears.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancel, cancelListener)
                .setPositiveButton(ok, okListener)
                .create();
    }
}
