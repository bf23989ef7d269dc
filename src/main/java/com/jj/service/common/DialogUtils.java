/*
 * Builds AlertDialogs on the context given at construction and shows them immediately.
 * showInformation and showConfirmation both delegate to showDialog. showInformation passes no
 * negative button, while showConfirmation adds a negative button whose listener only dismisses the
 * dialog.
 */
package com.jj.service.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils {

    /**
     * AlertDialog.Builder needs a context that can host a window, such as an Activity.
     */
    private Context context;

    public DialogUtils(Context context) {
        this.context = context;
    }

    public void showInformation(String title, String message,
                                 String posButton,
                                 DialogInterface.OnClickListener posClickListener) {

        // Passing null as the negative label makes showDialog skip the second button entirely.
        showDialog(title, message, posButton, posClickListener,
                null, null);
    }

    public void showConfirmation(String title, String message,
                                 String posButton, String negButton,
                                 DialogInterface.OnClickListener posClickListener) {

        DialogInterface.OnClickListener negClickListener =
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };

        showDialog(title, message, posButton, posClickListener,
                        negButton, negClickListener);
    }

    public void showDialog(String title, String message,
                           String posButton,
                           DialogInterface.OnClickListener posClickListener,
                           String negButton,
                           DialogInterface.OnClickListener negClickListener) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton(posButton, posClickListener);
        // When the label is null, the negative listener is ignored as well.
        if(negButton != null)
            alertBuilder.setNegativeButton(negButton, negClickListener);
        AlertDialog dialog = alertBuilder.create();
        dialog.show();
    }
}
