/*
 * Builds the SDK's two dialogs: a loading dialog that only the caller can close, and a two-button
 * alert that reports the user's choice to a listener. Neither method keeps a reference to the
 * dialog it creates, so the caller owns the loading dialog's dismissal.
 */
package com.lanrenia.welfaresdk.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrenia.welfaresdk.R;

public class DialogUtils {

    /**
     * Receives showDialog's button presses. A null listener is allowed, and then a press only
     * closes the dialog.
     */
    public interface DialogButtonClickListener {
        void sureButtonClick();

        void cancelButtonClick();
    }

    /**
     * A loading dialog that the user cannot dismiss; the caller shows and dismisses it.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.sdk7477_TransparentDialog);
        dialog.setContentView(R.layout.sdk7477_dialog_loading);
        // Back presses and outside touches are both blocked, so the dialog stays up until the
        // caller calls dismiss().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a message with two buttons: the one labelled sureText calls sureButtonClick, the one
     * labelled cancelText calls cancelButtonClick.
     */
    public static void showDialog(Context context, String title, String message, String sureText, String cancelText,
                                  final DialogButtonClickListener listener) {
        // Because it is not cancelable, the back key cannot close it and the user must pick one of
        // the two buttons; each press also dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) listener.sureButtonClick();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) listener.cancelButtonClick();
                    }
                })
                .create();
        dialog.show();
    }
}
