package com.lansadex.wuerth_crm_china.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button alert whose answer goes back to the caller's listener together with the tag the
 * caller gave, so one listener can tell its alerts apart.
 */
public class CustomAlertDialog {

    public interface OnCustomAlertDialogButtonClickListener {
        void onCustomAlertDialogPositiveButtonClickListener(String tag);

        void onCustomAlertDialogNegativeButtonClickListener(String tag);
    }

    /**
     * A null title shows no title and an empty button label shows no button. The alert cannot be
     * cancelled, so it only closes through a button and every close reaches the listener.
     */
    public static void customAlertDialog(final OnCustomAlertDialogButtonClickListener listener, Context context,
                                         String title, String message, String negativeButtonText,
                                         String positiveButtonText, final String tag) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCustomAlertDialogNegativeButtonClickListener(tag);
                    }
                })
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCustomAlertDialogPositiveButtonClickListener(tag);
                    }
                })
                .show();
    }
}
