/*
 * Provides two password helpers for an Activity. forgotPasswordDialog shows a dialog that sends
 * the entered email through ExecuteVolleyRequest.forgotPassword, so the Activity must implement
 * VolleyRequest.OnVolleyRequestComplete. checkPasswordValidity decides from the password's age in
 * days whether to show an expiry alert through CustomAlertDialog; the Activity must implement that
 * dialog's button listener, which gets the tag "checkPasswordValidity".
 */
package com.lansadex.wuerth_crm_china.business_logic;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lansadex.wuerth_crm_china.R;
import com.lansadex.wuerth_crm_china.dialog.CustomAlertDialog;
import com.lansadex.wuerth_crm_china.global.GlobalData;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;

public class ForgotPassword {

    public static void forgotPasswordDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgot_password);
        dialog.setCancelable(true);

        final EditText edtxtEmailId = (EditText) dialog.findViewById(R.id.edtxtEmailId);
        final CardView cvSubmit = (CardView) dialog.findViewById(R.id.cvSubmit);

        cvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming is used only for the blank check.
                if (edtxtEmailId.getText().toString().trim().equals(""))
                    edtxtEmailId.setError(activity.getString(R.string.error_enter_email_id));
                else {
                    // Sends the untrimmed text, surrounding spaces included.
                    ExecuteVolleyRequest.forgotPassword((VolleyRequest.OnVolleyRequestComplete) activity, activity,
                            new VolleyRequestParams.ForgotPassword(edtxtEmailId.getText().toString()));

                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    public static boolean checkPasswordValidity(Activity activity, int expiredDays) {
        boolean showDialog = true;

        // At 85 days or less no alert is shown and false is returned. Between 86 days and
        // GlobalData.EXPIRED_PASSWORD_DAYS, the message counts down from 91: 88 gives "3 days" and
        // 90 gives "1 day". Past that limit, daysLeft stays 0 and the expired message is used.
        if (expiredDays > 85) {
            String alertMessage = activity.getString(R.string.alert_passward_expired_kindly_reset);
            int daysLeft = 0;

            if (expiredDays <= GlobalData.EXPIRED_PASSWORD_DAYS) {
                // Nothing caps this at 1, so an age of 91 within the limit gives 0 and the
                // singular "day".
                daysLeft = 91 - expiredDays;

                alertMessage = activity.getString(R.string.alert_passward_expired_days) + " " + daysLeft + " " +
                        (daysLeft > 1 ? activity.getString(R.string.days) : activity.getString(R.string.day) );
            }

            // When daysLeft is 0, the first button gets an empty label in place of "Later".
            CustomAlertDialog.customAlertDialog((CustomAlertDialog.OnCustomAlertDialogButtonClickListener) activity,
                    activity, activity.getString(R.string.info), alertMessage,
                    (daysLeft > 0 ? activity.getString(R.string.later) : ""), activity.getString(R.string.reset), "checkPasswordValidity");
        } else showDialog = false;

        // True means an alert was shown.
        return showDialog;
    }
}
