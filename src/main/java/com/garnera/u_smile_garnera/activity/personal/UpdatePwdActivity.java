/*
 * Changes the login password. doChick validates the three fields, and doResetPwd posts the
 * MD5.md5s values of the old and new password to /app/updateLoginPwd. A 1000 reply ends the
 * session: it clears the stored password and remember flag, posts a logout with the saved TGT_ID,
 * and restarts LoginActivity in a fresh task, so the user must sign in again.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.LoginActivity;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.Constant;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.MD5;
import com.garnera.u_smile_garnera.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends HttpSupportBaseActivity implements
        View.OnClickListener {
    private EditText edit_pwd_old;
    private EditText edit_pwd_new_again;
    private EditText edit_pwd_new;
    /**
     * New password as accepted by doChick. It is written only after every check passes and is read
     * by doResetPwd, which runs right after.
     */
    private String pwd;

    private String account;

    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepwd);
        app = (App) getApplication();
        account = LogonState.get().getAccount();
        setActionBar();
        initView();
    }

    private void setActionBar() {
        setTitle(getString(R.string.title_update_login_pwd));
    }

    private void initView() {
        edit_pwd_old = (EditText) findViewById(R.id.edit_pwd_old);
        edit_pwd_new_again = (EditText) findViewById(R.id.edit_pwd_new_again);
        edit_pwd_new = (EditText) findViewById(R.id.edit_pwd_new);
        AndroidUtils.setEditTextInputNumberAndLetter(edit_pwd_old, 20);
        AndroidUtils.setEditTextInputNumberAndLetter(edit_pwd_new_again, 20);
        AndroidUtils.setEditTextInputNumberAndLetter(edit_pwd_new, 20);
        findViewById(R.id.btn_action).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                if (doChick()) {
                    doResetPwd();
                }
                break;
        }

    }

    private void doResetPwd() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/updateLoginPwd";

        SimpleRequestParams params = new SimpleRequestParams();
        params.put("id", LogonState.get().getUserId());
        // The old password is trimmed before hashing; the new one is taken from pwd as typed.
        params.put("oldPwd",
                MD5.md5s(edit_pwd_old.getText().toString().trim()));
        // newPwd and reNewPwd carry the same value because doChick has already required both new
        // fields to match.
        params.put("newPwd", MD5.md5s(pwd));
        params.put("reNewPwd", MD5.md5s(pwd));
        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String responseBodyAsString) {
                try {
                    // Dismissed before parsing so the dialog closes even if the body is not valid
                    // JSON.
                    progressDialog.dismiss();
                    onHttpResponseRegist(responseBodyAsString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                progressDialog.dismiss();
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void onHttpResponseRegist(String responseBodyAsString)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(responseBodyAsString);
        if (jsonObject.getInt("code") == 1000) {
            // The stored password and remember flag are cleared before save, so the persisted
            // logon state no longer holds the old credentials.
            LogonState.get().setUser_password("");
            LogonState.get().setRememberPwd(false);
            LogonState.get().save();
            // The logout request is issued before navigating, and its reply is not awaited.
            doQuestExit();
            showToast(R.string.tips_change_succ);
            // NEW_TASK with CLEAR_TASK empties the existing task, so the login screen becomes the
            // only activity and back does not lead into the logged-in screens.
            Intent intent = new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // Unlike the other screens, this uses getString, so a reply without desc throws
            // JSONException, which the callback in doResetPwd catches and logs.
            showToast(jsonObject.getString("desc"));
        }
    }

    /**
     * Checks run in order: old, new and repeated fields non-empty; new equals repeat; new differs
     * from old; then StringUtils.rexCheckPassword. E.g. old abc123 with new abc123 stops at the
     * same-password toast.
     */
    private boolean doChick() {
        if (AndroidUtils.isEmpty(edit_pwd_old.getText().toString())) {
            showToast(R.string.tips_old_pwd_empty);
            return false;
        } else if (AndroidUtils.isEmpty(edit_pwd_new.getText().toString())) {
            showToast(R.string.tips_new_pwd_empty);
            return false;
        } else if (AndroidUtils.isEmpty(edit_pwd_new_again.getText()
                .toString())) {
            showToast(R.string.tips_again_pwd_empty);
            return false;
        } else if (!edit_pwd_new.getText().toString()
                .equals(edit_pwd_new_again.getText().toString())) {
            showToast(R.string.tips_twice_pwd_error);
            return false;
        } else if (edit_pwd_old.getText().toString()
                .equals(edit_pwd_new.getText().toString())) {
            showToast(R.string.tips_pwd_same_error);
            return false;
        } else if (!StringUtils.rexCheckPassword(edit_pwd_new.getText()
                .toString())) {
            showToast(R.string.tips_password_eror);
            return false;
        }

        pwd = edit_pwd_new.getText().toString();

        return true;

    }


    /**
     * 退出
     */
    private void doQuestExit() {
        // TGT_ID comes from shared preferences and is cleared right after the post is issued,
        // without waiting for the reply. The bare SimpleResponseHandler adds no handling of its
        // own here.
        String TGT_ID = AndroidUtils.getSharedPreferencesString(this,
                "TGT_ID");
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("id", TGT_ID);
        httpPost(Constant.URL_EXIT_LOGIN, params, new SimpleResponseHandler(this));
        AndroidUtils.writeSharedPreferencesString(this, "TGT_ID", "");
    }
}
