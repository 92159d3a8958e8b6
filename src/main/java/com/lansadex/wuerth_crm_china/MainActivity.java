/*
 * Signs a user in. The form's two fields are checked before a login request is sent. On success,
 * Gson turns the reply's data object into login, and ForgotPassword.checkPasswordValidity decides
 * whether an alert about the password shows first. Without an alert, openHome stores the sign-in
 * in SessionManager and lets Login create the session and launch the next screen. The alert's
 * buttons come back through the CustomAlertDialog listener methods. A failed request shows the
 * server's error message as a toast.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lansadex.wuerth_crm_china.business_logic.ForgotPassword;
import com.lansadex.wuerth_crm_china.business_logic.Login;
import com.lansadex.wuerth_crm_china.dialog.CustomAlertDialog;
import com.lansadex.wuerth_crm_china.server_utilities.ExecuteVolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequest;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyRequestParams;
import com.lansadex.wuerth_crm_china.server_utilities.VolleyResponseParams;

import org.json.JSONException;
import org.json.JSONObject;

import es.dmoral.toasty.Toasty;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The sign-in screen, which the app starts with. A signed-in user goes straight on to Home. Home
 * sends a user back here with "lastPasswordChangeTotalDays" once the password has expired.
 */
public class MainActivity extends LangSupportBaseActivity implements View.OnClickListener,
        VolleyRequest.OnVolleyRequestComplete, CustomAlertDialog.OnCustomAlertDialogButtonClickListener {

    /**
     * Both fields are read on every click, so onCreate binds them before it attaches the
     * listeners.
     */
    EditText edtxtUserName, edtxtPassword;
    /**
     * The accepted sign-in, kept while the password alert is open. It becomes the session only
     * when Home opens.
     */
    VolleyResponseParams.Login login;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the layout is set. openHome ends with the same call, after the session
        // has been created.
        Login.checkLoginLaunchActivity(this);
        setContentView(R.layout.activity_main);
        edtxtUserName = (EditText) findViewById(R.id.edtxtUserName);
        edtxtPassword = (EditText) findViewById(R.id.edtxtPassword);
        findViewById(R.id.cvLogin).setOnClickListener(this);
        findViewById(R.id.tvForgotPassword).setOnClickListener(this);

        // The extra defaults to 0 when absent, so an ordinary start skips the password check and
        // only a positive day count runs it.
        int lastPasswordChangeTotalDays = getIntent().getIntExtra("lastPasswordChangeTotalDays", 0);
        if (lastPasswordChangeTotalDays > 0) {
            ForgotPassword.checkPasswordValidity(this, lastPasswordChangeTotalDays);
        }
    }

    @Override
    public void onClick(View view) {
        // Only cvLogin and tvForgotPassword are registered, so every click that is not the forgot
        // link is a sign-in attempt. The user name is trimmed both for the check and for the
        // request. The password is not trimmed: "  " passes the empty check and is sent as it is.
        if (view.getId() == R.id.tvForgotPassword) {
            ForgotPassword.forgotPasswordDialog(this);
        } else if (edtxtUserName.getText().toString().trim().equals("")) {
            edtxtUserName.setError(getString(R.string.error_enter_user_name));
        } else if (edtxtPassword.getText().toString().equals("")) {
            edtxtPassword.setError(getString(R.string.error_enter_password));
        } else {
            ExecuteVolleyRequest.login(this, this, new VolleyRequestParams.Login(
                    edtxtUserName.getText().toString().trim(), edtxtPassword.getText().toString()));
        }
    }

    @Override
    public void volleyResponseOnSuccess(JSONObject jsonObject, String requestTag, Object requestParams) throws JSONException {
        // A success with any other tag shows the message from the reply's error object as a
        // success toast.
        if (requestTag.equals("user.php/login")) {
            JSONObject data = jsonObject.getJSONObject("data");
            // Gson maps the data fields by name. The result is kept in the field because the alert
            // path continues later, in the negative button callback.
            login = new Gson().fromJson(data.toString(), VolleyResponseParams.Login.class);
            // An alert about the password's age asks first; its buttons lead on.
            if (!ForgotPassword.checkPasswordValidity(this, data.optInt("last_pwd_change"))) {
                openHome();
            }
        } else {
            Toasty.success(this, jsonObject.getJSONObject("error").optString("message")).show();
        }
    }

    @Override
    public void volleyResponse(String requestTag, String response, Object requestParams) throws JSONException {

    }

    @Override
    public void volleyResponseOnFail(JSONObject jsonObject, String requestTag, Object requestParams) throws JSONException {
        // getJSONObject throws JSONException, which the method declares, when the reply has no
        // error object.
        Toasty.error(this, jsonObject.getJSONObject("error").optString("message")).show();
    }

    /**
     * Reset: the password is reset by mail, as from "forgot password".
     */
    @Override
    public void onCustomAlertDialogPositiveButtonClickListener(String tag) {
        ForgotPassword.forgotPasswordDialog(this);
    }

    /**
     * Later: only offered while the password has days left.
     */
    @Override
    public void onCustomAlertDialogNegativeButtonClickListener(String tag) {
        // login is still null when the alert came from onCreate's day-count check, because no
        // sign-in has happened yet in that case. Later then opens nothing.
        if (login != null) {
            openHome();
        }
    }

    /**
     * Saves the sign-in where Home and SessionManager read it, then opens Home.
     */
    private void openHome() {
        // The numeric ids are stored through String.valueOf, and LocationService reads the user,
        // parent and country ids back with Integer.parseInt.
        SessionManager sessionManager = new SessionManager(this);
        sessionManager.setUser_Id(String.valueOf(login.getUserId()));
        sessionManager.setUserType(String.valueOf(login.getUserType()));
        sessionManager.setParentId(String.valueOf(login.getParentId()));
        sessionManager.setCountryId(String.valueOf(login.getCountryId()));
        sessionManager.setUserName(login.getUserName());
        sessionManager.setToken(login.getToken());
        sessionManager.setMobile(login.getMobileNo());
        sessionManager.setTimeZone(login.getTimeZone());
        sessionManager.setNorth(login.getNorth());
        sessionManager.setSouth(login.getSouth());
        sessionManager.setEast(login.getEast());
        sessionManager.setWest(login.getWest());
        // The session is created before checkLoginLaunchActivity runs, so this reuse of onCreate's
        // check sees a signed-in user.
        Login.createLoginSession(this);
        Login.checkLoginLaunchActivity(this);
    }
}
