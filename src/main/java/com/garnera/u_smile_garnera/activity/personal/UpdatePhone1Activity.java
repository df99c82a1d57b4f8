/*
 * Second step of changing the bound phone number: the user enters a new number, requests an SMS
 * code for it, and types the code back. The typed code is compared locally with the captcha value
 * taken from the send reply. Only after that match is /app/updatePhone called with the user id,
 * the code and the new number. A reply with code 1000 writes the new number into LogonState (which
 * is then saved), UserInfo and the login_mobile preference before closing. TimerCount drives a
 * countdown on the send button after each send request.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.StringUtils;
import com.garnera.u_smile_garnera.utils.TimerCount;
import com.garnera.u_smile_garnera.views.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码
 */
public class UpdatePhone1Activity extends HttpSupportBaseActivity implements
        View.OnClickListener {
    /**
     * Send-code button; it is handed to TimerCount so the countdown can drive it.
     */
    private Button btn_getsms;
    private EditText edit_mobile_new;
    private EditText edit_mobile_old;

    private App app;
    private TimerCount timer;
    private EditText edit_code;
    /**
     * Code from the latest successful send reply. It stays 0 until such a reply arrives.
     */
    private int captcha;
    private TextView tv_tips;
    /**
     * Number the last code was requested for. It is only written here; the update request reads
     * the input field directly.
     */
    private String phone_new_current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        app = (App) getApplication();
        setActionBar();
        initView();
    }

    private void setActionBar() {
        setTitle(getString(R.string.title_bound_phone_num));
    }

    private void initView() {
        edit_mobile_new = (EditText) findViewById(R.id.edit_mobile_new);
        edit_code = (EditText) findViewById(R.id.edit_new_pwd_2);
        btn_getsms = (Button) findViewById(R.id.btn_getsms);
        btn_getsms.setOnClickListener(this);
        findViewById(R.id.btn_action).setOnClickListener(this);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_tips.setText(getResources().getString(R.string.update_phone_tip));
        findViewById(R.id.img_delete).setOnClickListener(this);
        // 120000 ms total with 1000 ms ticks, i.e. a 120-second countdown in one-second steps on
        // btn_getsms.
        timer = new TimerCount(120000L, 1000L, btn_getsms);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                if (doChick()) {
                    doResetPhone();
                }
                break;
            case R.id.btn_getsms:
                // Checks run in order: empty, then format per StringUtils.isMobileNO, then
                // equality with the current account. A code is therefore only requested for a
                // well-formed number that differs from the one already bound.
                if (StringUtils.isEmpty(edit_mobile_new.getText().toString())) {
                    showToast(R.string.tips_phone_empty);
                } else if (!StringUtils.isMobileNO(edit_mobile_new.getText()
                        .toString())) {
                    showToast(R.string.tips_phone_format_error);
                } else if (edit_mobile_new.getText().toString()
                        .equals(LogonState.get().getAccount())) {
                    showToast(R.string.tips_new_phone_error);
                } else {
                    // 获取输入新手机号码
                    phone_new_current = edit_mobile_new.getText().toString();
                    sendSMS(phone_new_current);
                    // The countdown starts as soon as the request is issued, not when the reply
                    // comes back, so it also runs when the send fails.
                    timer.start();

                }
                break;
            case R.id.img_delete:
                edit_mobile_new.setText("");

                break;
        }

    }

    // 发送短信验证码
    private void sendSMS(String mobile) {
        // The network-error path only shows a timeout toast and leaves captcha as it was.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/security/verificationCode";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("sendPhones",mobile);
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String responseBodyAsString) {
                try {
                    onHttpResponse(responseBodyAsString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    // 处理短信验证码发送结果
    private void onHttpResponse(String responseBodyAsString) throws JSONException {
        // The send-success toast is shown before the body is parsed or its code checked. A
        // non-1000 reply then also shows desc.
        showToast(R.string.tips_code_send_succ);
        JSONObject jsonObject = new JSONObject(responseBodyAsString);
        if (jsonObject.getInt("code") == 1000) {
            // The server returns the code under extras.code. optInt yields 0 if that key is
            // missing.
            captcha = jsonObject.optJSONObject("extras").optInt("code");
        } else {
            showToast(jsonObject.optString("desc"));
        }
    }

    private void doResetPhone() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/updatePhone";

        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("code", edit_code.getText().toString().trim());
        params.put("phone",edit_mobile_new.getText().toString().trim());
        // The HUD is stored in the inherited progressDialog so both callbacks below can dismiss
        // it.
        progressDialog = ProgressHUD.show(this," ", true);
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String responseBodyAsString) {
                try {
                    // Dismissed first so the HUD closes even when parsing throws.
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
            showToast(R.string.tips_change_succ);
            // The account is set before save so the persisted logon state carries the new number.
            // UserInfo and the login_mobile preference are then updated to match.
            LogonState.get().setAccount(
                    edit_mobile_new.getText().toString().trim());
            LogonState.get().save();
            UserInfo.get().setMobile(edit_mobile_new.getText().toString());
            AndroidUtils.writeSharedPreferencesString(this, "login_mobile",
                    edit_mobile_new.getText().toString().trim());
            finish();
        } else {
            showToast(jsonObject.optString("desc"));
        }
    }

    /**
     * Returns true only when the new number is non-empty and well-formed, and the code is
     * non-empty and equal to captcha as decimal text; e.g. captcha 4821 matches only "4821". The
     * first failing check shows its own toast and stops the rest.
     */
    private boolean doChick() {
        if (StringUtils.isEmpty(edit_mobile_new.getText().toString())) {
            showToast(R.string.tips_phone_empty);
            return false;
        } else if (!StringUtils.isMobileNO(edit_mobile_new.getText().toString())) {
            showToast(R.string.tips_phone_format_error);
            return false;
        } else if (StringUtils.isEmpty(edit_code.getText().toString())) {
            showToast(R.string.tips_code_empty);
            return false;
        } else if (!edit_code.getText().toString().equals(captcha + "")) {
            showToast(R.string.tips_code_error);
            return false;
        }

        return true;
    }

}
