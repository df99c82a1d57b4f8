/*
 * Signs a user in with phone and password through three chained requests. The first posts the MD5
 * of the password and gets a TGT, the second trades it for a service ticket, and the third loads
 * the user's archive. Each step starts from the previous step's success callback. The progress
 * dialog shown in doLogin therefore stays up until the last reply or the first error hides it. The
 * archive reply fills UserInfo and LogonState, then opens either MainActivity or the profile form
 * PerfectInfoActivity and closes this screen. The phone number is captured once in the mobile
 * field and shared by all the callbacks.
 */
package com.garnera.u_smile_garnera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.personal.FindPwdActivity;
import com.garnera.u_smile_garnera.activity.pre.PerfectInfoActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.Constant;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.MD5;
import com.garnera.u_smile_garnera.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with phone and password: the SSO service issues a TGT for the credentials and a ticket
 * for the health service; then the archive decides between the home screen and the profile form,
 * as the automatic sign-in of WelcomActivity does.
 */
public class LoginActivity extends HttpSupportBaseActivity implements View.OnClickListener {

    private EditText edit_mobile;
    private EditText edit_pwd;
    /**
     * Set in doLogin before any request, so the TGT callback and the archive URL use the number
     * that was sent even if the field is edited while the requests run.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(getString(R.string.title_login));
        setLeftButton(false);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.text_register).setOnClickListener(this);
        findViewById(R.id.text_forget_pwd).setOnClickListener(this);
        AndroidUtils.setEditTextInputNumberAndLetter(edit_pwd, 20);
        // A caller that passes ST_OUT=true gets the session-timeout toast as soon as the screen
        // opens.
        if (getIntent().getBooleanExtra("ST_OUT", false)) {
            showToast(R.string.tips_login_timeout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RegisterActivity stores the new account and its password with rememberPwd.
        LogonState.get().reload();
        // Prefills only while the phone field is empty, so text the user typed before leaving the
        // screen survives a resume; reload comes first so a value saved by another screen is seen.
        if (LogonState.get().isRememberPwd() && AndroidUtils.isEmpty(edit_mobile.getText().toString())) {
            edit_mobile.setText(LogonState.get().getAccount());
            edit_pwd.setText(LogonState.get().getUser_password());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (doCheck()) {
                    doLogin();
                }
                break;
            case R.id.text_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.text_forget_pwd:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
        }
    }

    private boolean doCheck() {
        // The phone is trimmed but the password is not, so spaces typed into the password count
        // toward its check.
        String phone = edit_mobile.getText().toString().trim();
        String pwd = edit_pwd.getText().toString();
        // Checks run in order and only the first failure is toasted, e.g. a blank phone shows
        // tips_phone_empty and the password is not looked at.
        if (StringUtils.isEmpty(phone)) {
            showToast(R.string.tips_phone_empty);
        } else if (!StringUtils.isMobileNO(phone)) {
            showToast(R.string.tips_phone_format_error);
        } else if (StringUtils.isEmpty(pwd)) {
            showToast(R.string.tips_password_empty);
        } else if (!StringUtils.rexCheckPassword(pwd)) {
            showToast(R.string.tips_password_eror);
        } else {
            return true;
        }
        return false;
    }

    /** Asks the SSO service for a TGT; its reply body is the TGT id. */
    private void doLogin() {
        mobile = edit_mobile.getText().toString().trim();
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("username", mobile);
        // Only the MD5 digest of the password goes over the wire; LogonState later stores the
        // typed text.
        params.put("password", MD5.md5s(edit_pwd.getText().toString()));
        // One dialog covers all three requests; every error path and the archive reply hide it.
        showProgressDialog();
        httpPost(Constant.URL_GET_TICKET, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                // Trimmed because the whole reply body is the TGT id, and loadCredential is given
                // the same trimmed value.
                AndroidUtils.writeSharedPreferencesString(LoginActivity.this, Constant.TGT_ID, response.trim());
                AndroidUtils.writeSharedPreferencesString(LoginActivity.this, "login_mobile", mobile);
                LogonState.get().setAccount(mobile);
                LogonState.get().setUser_password(edit_pwd.getText().toString());
                // Account and password are persisted as soon as the TGT arrives, before the ticket
                // or archive steps can fail.
                LogonState.get().save();
                loadCredential(response.trim());
            }

            @Override
            protected void onError(int statusCode, Throwable e) {
                hideProgressDialog();
                // Any 4xx status shows the login-error message, for example 401; a 5xx status or a
                // failure with no status shows the timeout message instead.
                showToast(statusCode >= 400 && statusCode < 500 ? R.string.tips_login_error : R.string.tips_add_timeout);
            }
        });
    }

    /** Exchanges the TGT for a ticket of the health service; the reply body is the ticket. */
    private void loadCredential(String tgt) {
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("credentialid", tgt);
        // The ticket is requested for the health service base path, the same base that loadArchive
        // builds its URL on.
        params.put("service", HostProfile.getInstance().getGarneraHealthPath());
        httpPost(Constant.URL_GET_SESSION, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                AndroidUtils.writeSharedPreferencesString(LoginActivity.this, Constant.TICKET, response);
                loadArchive();
            }

            @Override
            protected void onError(int statusCode, Throwable e) {
                hideProgressDialog();
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void loadArchive() {
        // The archive is looked up by the phone number because the user id is only learned from
        // this reply.
        httpGet(HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppArchivesVO/" + mobile, new SimpleRequestParams(), new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                // Hidden before parsing so that a malformed body still closes the dialog and falls
                // to the catch below.
                hideProgressDialog();
                try {
                    onUserInfoResponse(new JSONObject(response));
                } catch (JSONException e) {
                    showToast(R.string.tips_add_timeout);
                }
            }

            @Override
            protected void onError(int statusCode, Throwable e) {
                hideProgressDialog();
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void onUserInfoResponse(JSONObject jsonObject) throws JSONException {
        // Only 1000 and 2046 continue; any other code shows the server's desc and leaves this
        // screen open for another try.
        int code = jsonObject.optInt("code");
        if (code != 1000 && code != 2046) {
            showToast(jsonObject.optString("desc"));
            return;
        }
        // A reply without extras throws here, and loadArchive turns that into the timeout toast.
        JSONObject json = jsonObject.getJSONObject("extras");
        // Cleared first so that no field of a previously signed-in account survives into this one.
        UserInfo.get().clearAll();
        UserInfo.get().setUserId(json.optString("id"));
        LogonState.get().setUserId(json.optString("id"));
        LogonState.get().save();
        // For 2046 the archive object is never read; a 1000 reply lacking appArchivesVO also takes
        // the profile-form branch.
        JSONObject vo = code == 1000 ? json.optJSONObject("appArchivesVO") : null;
        if (vo == null) {
            UserInfo.get().setEdit(true);
            if (code == 2046) {
                showToast(jsonObject.optString("desc"));
            }
            Intent intent = new Intent(this, PerfectInfoActivity.class);
            intent.putExtra("isVisible", false);
            intent.putExtra("fromActivity", "LoginActivity");
            startActivity(intent);
            // Both codes end on a profile prompt; for 2046 it follows the server's own desc toast
            // and uses a different wording.
            showToast(code == 2046 ? "您已不属于怀孕状态，请完善个人信息" : "请完善个人信息");
        } else {
            // canEdit comes from extras, not from the archive object, and only the string "1"
            // counts as editable.
            UserInfo.get().setEdit(json.optString("canEdit").equals("1"));
            UserInfo.get().setPregType(json.optInt("pregType"));
            UserInfo.get().setPreWeight(vo.optString("beforeWeight"));
            UserInfo.get().setBirthday(vo.optString("birthday"));
            String lastPeriod = vo.optString("lastPeriod");
            // Keeps only the first 10 characters, so a 19-character timestamp becomes its date
            // part; a value shorter than 10 characters is kept whole.
            UserInfo.get().setMenstrualdate(lastPeriod.length() >= 10 ? lastPeriod.substring(0, 10) : lastPeriod);
            // The null default leaves missing cycle values null instead of an empty string.
            UserInfo.get().setMenstrualCycle(vo.optString("menstrualCycle", null));
            UserInfo.get().setMensesDays(vo.optString("mensesDays", null));
            UserInfo.get().setUserName(vo.optString("name"));
            UserInfo.get().setImgUrl(vo.optString("headImg"));
            UserInfo.get().setWorkRank(vo.optString("strength"));
            UserInfo.get().setWorkRankId(vo.optInt("strengthId"));
            UserInfo.get().setTall(vo.optString("uheight"));
            UserInfo.get().setuStatus(vo.optString("ustatus"));
            UserInfo.get().setWeight(vo.optString("weight"));
            UserInfo.get().setSymptom(vo.optString("symptom"));
            UserInfo.get().setMobile(vo.optString("mobile"));
            UserInfo.get().setEmail(vo.optString("email"));
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isVisible", false);
            startActivity(intent);
        }
        // Runs after either branch, so back from the next screen does not return to the login
        // form.
        finish();
    }
}
