/*
 * Builds an AlertDialog once in the constructor and reports the tapped button to an optional
 * AlertDialogUser, along with the Bundle given at creation. Both public constructors lead to one
 * private one. The resource-id form looks up the title and message and uses the default OK text,
 * while the string form passes no bundle. show only displays the dialog built earlier.
 */
package com.melvera.cmallmediaui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/** A confirm dialog; the user's answer goes to AlertDialogUser. */
public class CMAlertDialog {

    public interface AlertDialogUser {
        /**
         * confirmed is true for the positive button and false for cancel; bundle is the one given
         * at construction and may be null.
         */
        void onResult(boolean confirmed, Bundle bundle);
    }

    private final AlertDialog dialog;

    public CMAlertDialog(Context context, int titleRes, int messageRes, Bundle bundle, AlertDialogUser user, boolean showCancel) {
        // Both ids are resolved with getString before the dialog is built, so each must name an
        // existing string resource.
        this(context, context.getString(titleRes), context.getString(messageRes), null, bundle, user, showCancel);
    }

    public CMAlertDialog(Context context, String title, String message, String positive, AlertDialogUser user, boolean showCancel) {
        this(context, title, message, positive, null, user, showCancel);
    }

    private CMAlertDialog(Context context, String title, String message, String positive, final Bundle bundle,
                          final AlertDialogUser user, boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(positive != null ? positive : context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (user != null) {
                            user.onResult(true, bundle);
                        }
                    }
                });
        // Without a title the dialog shows only the message.
        if (title != null) {
            builder.setTitle(title);
        }
        // With showCancel false there is no negative button, and closing the dialog by back or an
        // outside tap reports nothing to the user callback.
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (user != null) {
                        user.onResult(false, bundle);
                    }
                }
            });
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }
}
