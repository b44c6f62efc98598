/*
 * Builds AlertDialogs that the back key cannot dismiss, through overloads that pass null for
 * missing arguments and all end in the seven-argument version. Overloads without a title use the
 * app_name string resource. The last overload picks each button from which of its text and
 * listener are present, and returns the dialog without showing it.
 */
package com.briritra.project.util;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.briritra.R;

public class ItemUtils {

    public static AlertDialog createDialog(Context context,
                                           CharSequence msg) {
        // Message only: title app_name, one confirm button that does nothing but close, no
        // negative button.
        return createDialog(context, msg, null, null, null, null);
    }

    public static AlertDialog createDialog(Context context,
                                           String title, CharSequence msg) {
        // Same as the message-only form, but with the given title.
        return createDialog(context, title, msg, null, null, null, null);
    }

    public static AlertDialog createDialog(Context context,
                                           CharSequence msg, String positiveBtnMsg,
                                           OnClickListener postitiveBtnListener) {

        return createDialog(context, msg, positiveBtnMsg,
                postitiveBtnListener, null, null);
    }

    public static AlertDialog createDialog(Context context,
                                           CharSequence msg, String positiveBtnMsg,
                                           OnClickListener postitiveBtnListener, String negativeBtnMsg,
                                           OnClickListener negativeBtnListener) {
        String title = context.getString(R.string.app_name);
        return createDialog(context, title, msg, positiveBtnMsg,
                postitiveBtnListener, negativeBtnMsg, negativeBtnListener);
    }

    public static AlertDialog createDialog(Context context, String title,
                                           CharSequence msg, String positiveBtnMsg,
                                           OnClickListener postitiveBtnListener, String negativeBtnMsg,
                                           OnClickListener negativeBtnListener) {

        Builder builder = new Builder(context);

        builder.setTitle(title);
        builder.setMessage(msg);
        // With cancel turned off, only a button can close the dialog, which is why a positive
        // button is always added below.
        builder.setCancelable(false);

        // Text and listener are used as given; text alone gets a no-op listener; a listener alone
        // gets the confirm string resource as its label; with neither, a confirm button with a
        // no-op listener is still added.
        if (positiveBtnMsg != null && postitiveBtnListener != null) {
            builder.setPositiveButton(positiveBtnMsg, postitiveBtnListener);
        } else if (positiveBtnMsg != null) {
            builder.setPositiveButton(positiveBtnMsg, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else if (postitiveBtnListener != null) {
            builder.setPositiveButton(R.string.confirm, postitiveBtnListener);
        } else {
            builder.setPositiveButton(R.string.confirm, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        // The negative button is added only when its text is non-null, so a negative listener
        // passed without text is dropped.
        if (negativeBtnMsg != null && negativeBtnListener != null) {
            builder.setNegativeButton(negativeBtnMsg, negativeBtnListener);
        } else if (negativeBtnMsg != null) {
            builder.setNegativeButton(negativeBtnMsg, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

        }

        AlertDialog dialog = builder.create();

        return dialog;
    }
}
