/*
 * Recovers a password by phone. The user asks for an SMS code, and the code from the server reply
 * is stored together with the phone number used. On submit, the typed code and number are compared
 * with those stored values before both are posted to the server. On success it opens
 * ResetPwdActivity with the phone passed as "account". The countdown timer on the SMS button
 * starts only after a number passes validation.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.ResetPwdActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.StringUtils;
import com.garnera.u_smile_garnera.utils.TimerCount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPwdActivity extends HttpSupportBaseActivity implements View.OnClickListener {
	private EditText edit_mobile;
	private EditText edit_code;
	private Button btn_getsms;
	private TimerCount timer;
	/**
	 * 0 until a send reply with code 1000 stores the code from extras.
	 */
	private int smsCode;
	/**
	 * Empty until a send succeeds, so the phone check in doChick fails before any code has been
	 * sent.
	 */
	private String codephone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);

		setActionBar();

		initView();
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_findpwd));
	}

	private void initView() {
		edit_mobile = (EditText) findViewById(R.id.et_email);
		edit_code = (EditText) findViewById(R.id.edit_new_pwd_2);
		btn_getsms = (Button) findViewById(R.id.btn_getsms);

		btn_getsms.setOnClickListener(this);
		findViewById(R.id.btn_action).setOnClickListener(this);
		findViewById(R.id.img_delete).setOnClickListener(this);

		// One timer instance serves the whole screen and is restarted on every send.
		timer = new TimerCount(120000, 1000, btn_getsms);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getsms:
			// The timer starts as soon as the request is sent; it doesn't wait for the reply.
			if (doSendSMS()) {
				sendSMS(edit_mobile.getText().toString());
				timer.start();
			}
			break;
		case R.id.btn_action:
			if (doChick()) {
				doQuestCheckCode();
			}
			break;
		case R.id.img_delete:
			edit_mobile.setText("");
			break;
		}
	}

	private boolean doSendSMS() {
		String tels = edit_mobile.getText().toString();
		// 验证
		if (StringUtils.isEmpty(tels)) {
			showToast(R.string.tips_phone_empty);
			return false;
		}
		if (!StringUtils.isMobileNO(tels)) {
			showToast(R.string.tips_phone_format_error);
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order (phone empty, phone format, code empty, code match, phone match), and
	 * the first failure shows its toast and returns false. Example: before any send, smsCode is 0,
	 * so typing "0" passes the code check, but the empty codephone fails the phone check.
	 */
	private boolean doChick() {
		String tels = edit_mobile.getText().toString();
		String code = edit_code.getText().toString();

		// 验证

		if (StringUtils.isEmpty(tels)) {
			showToast(R.string.tips_phone_empty);
			return false;
		}
		if (!StringUtils.isMobileNO(tels)) {
			showToast(R.string.tips_phone_format_error);
			return false;
		}
		if (StringUtils.isEmpty(code)) {
			showToast(R.string.tips_code_empty);
			return false;
		}

		// The int becomes its decimal text, e.g. 4821 is compared with the typed "4821".
		if (!code.equals(smsCode + "")) {
			showToast(R.string.tips_code_error);
			return false;
		}

		// The number in the field must equal the one recorded when the code arrived, so changing
		// the phone after sending blocks submission.
		if (!tels.equals(codephone)) {
			showToast(R.string.tips_phonecode_error);
			return false;
		}
		return true;
	}

	/**
	 * 获取短信
	 * 
	 * @param tels
	 */
	private void sendSMS(String tels) {
		String urlpath = HostProfile.getInstance().getBaseDataPath() + "/security/verificationCode";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("sendPhones", tels);
		httpPost(urlpath, params, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String response) {
				try {
					onHttpResponse(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(int errorCode, Throwable e) {
				showToast(R.string.tips_add_timeout);
			}
		});
	}

	private void onHttpResponse(String responseBody) throws JSONException {
		showToast(R.string.tips_code_send_succ);
		JSONObject json = new JSONObject(responseBody);
		// On code 1000 it records the code and whatever the phone field holds when the reply
		// arrives.
		if (json.getInt("code") == 1000) {
			JSONObject error = json.optJSONObject("extras");
			smsCode = error.optInt("code");
			codephone = edit_mobile.getText().toString();
		} else {
			showToast(json.optString("desc"));
		}
	}

	private void doQuestCheckCode() {
		String urlpath = HostProfile.getInstance().getBaseDataPath() + "/app/retrievePwd";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("phone", edit_mobile.getText().toString());
		params.put("code", edit_code.getText().toString());

		// The progress dialog is hidden in both callbacks, so it closes whether the request
		// succeeds or fails.
		showProgressDialog();
		httpPost(urlpath, params, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String response) {
				hideProgressDialog();
				try {
					onHttpResponse1(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(int errorCode, Throwable e) {
				hideProgressDialog();
				showToast(R.string.tips_add_timeout);
			}
		});
	}

	private void onHttpResponse1(String responseBody) throws JSONException {
		JSONObject json = new JSONObject(responseBody);
		// On success this screen is not finished, so it stays below ResetPwdActivity in the back
		// stack.
		if (json.getInt("code") == 1000) {
			Intent intent = new Intent(this, ResetPwdActivity.class);
			intent.putExtra("account", edit_mobile.getText().toString());
			startActivity(intent);
		} else {
			showToast(json.optString("desc"));
		}
	}
}
