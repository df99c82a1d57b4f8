/*
 * Signs a user up with phone number, SMS code and password. The get-code button checks the number,
 * posts it to the verification-code endpoint and starts the countdown timer on that button. The
 * action button runs doChick and, if it passes, posts the registration. On a success code of 1000
 * the account and password are stored in LogonState with remember-password set, and the screen
 * closes; any other code shows the server's desc text.
 */
package com.garnera.u_smile_garnera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.personal.AgreementActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.MD5;
import com.garnera.u_smile_garnera.utils.StringUtils;
import com.garnera.u_smile_garnera.utils.TimerCount;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends HttpSupportBaseActivity implements
		View.OnClickListener {

	/**
	 * Bound to the view with id et_email, although it holds the phone number.
	 */
	private EditText edit_mobile;
	/**
	 * Bound to the view with id edit_new_pwd_2, although it holds the SMS code.
	 */
	private EditText edit_code;
	private EditText edit_pwd;
	private Button btn_getsms;
	private CheckBox chekbox_agreement;
	/**
	 * Created in initView with a 120000 ms total and a 1000 ms step, and given btn_getsms.
	 */
	private TimerCount timer;
	/** 内部验证码 */
	private int smsCode;
	/** 选中的当前手机号码  */
	private String phone_current;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setActionBar();
		initView();
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_register));
	}

	private void initView() {
		edit_mobile = (EditText) findViewById(R.id.et_email);
		edit_code = (EditText) findViewById(R.id.edit_new_pwd_2);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		btn_getsms = (Button) findViewById(R.id.btn_getsms);
		chekbox_agreement = (CheckBox) findViewById(R.id.chekbox_agreement);
		btn_getsms.setOnClickListener(this);
		findViewById(R.id.btn_action).setOnClickListener(this);
		findViewById(R.id.txt_agreement).setOnClickListener(this);
		findViewById(R.id.text_login).setOnClickListener(this);
		// This box switches the password field between plain and masked text; see
		// CheckOnClickListener.
		check_password = (CheckBox) findViewById(R.id.check_password);
		check_password.setOnClickListener(new CheckOnClickListener());
		findViewById(R.id.img_delete).setOnClickListener(this);
		
		// Limits edit_pwd using AndroidUtils with a length argument of 20.
		AndroidUtils.setEditTextInputNumberAndLetter(edit_pwd, 20);
		timer = new TimerCount(1000 * 120, 1000, btn_getsms);
	}

	private CheckBox check_password;

	private class CheckOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (check_password.isChecked()) {
				edit_pwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				edit_pwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			// Puts the cursor back at the end of the text after the transformation is swapped,
			// then keeps focus in the field.
			edit_pwd.setSelection(edit_pwd.getText().toString().length());
			edit_pwd.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getsms:
			// Checks run in order: an empty number shows one toast, a malformed one shows another,
			// and only a valid number is stored, sent and timed.
			if(!StringUtils.isEmpty(edit_mobile.getText().toString())){
				if(StringUtils.isMobileNO(edit_mobile.getText().toString())){
					phone_current = edit_mobile.getText().toString();
					sendSMS(phone_current);
					// The countdown starts as soon as the request is sent, before any server
					// reply.
					timer.start();
				}else {
					showToast("请正确填写手机号");
					return;
				}
			}else {
				showToast("手机号不能为空");
			}
			
			
			break;
		case R.id.btn_action:
			if (doChick()) {
				doRegister();
			}
			break;
		case R.id.txt_agreement:
			Intent intent = new Intent(this, AgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.text_login:
			finish();
			break;
		case R.id.img_delete:
			edit_mobile.setText("");
			break;

		default:
			break;
		}
	}

	/** 获取验证码 */
	private void sendSMS(String phone) {
		String url = HostProfile.getInstance().getBaseDataPath() + "/security/verificationCode";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("sendPhones", phone);
		// Parse failures are only printed; network errors show the timeout tip.
		httpPost(url, params, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String response) {
				try {
					onHttpResponse(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(int statusCode, Throwable content) {
				showToast(R.string.tips_add_timeout);
			}
		});

	}

	private void onHttpResponse(String response) throws JSONException {
		// This toast shows for every reply that reaches here, before the code is checked.
		showToast(R.string.tips_code_send_succ);
		JSONObject json = new JSONObject(response);
		if (json.getInt("code") == 1000) {
			// Example: {"code":1000,"extras":{"code":1234}} leaves smsCode at 1234; other codes
			// show desc instead.
			JSONObject object = json.optJSONObject("extras");
			int code = object.optInt("code");
			smsCode = code;
		} else {
			showToast(json.optString("desc"));
		}
	}

	/** 注册 */
	private void doRegister() {
		String url = HostProfile.getInstance().getBaseDataPath() + "/app/register";
		SimpleRequestParams params = new SimpleRequestParams();
		// Only the MD5 of the password is sent; phone is trimmed, the code is sent as typed.
		params.put("pwd", MD5.md5s(edit_pwd.getText().toString()));
		params.put("phone",edit_mobile.getText().toString().trim());
		params.put("code", edit_code.getText().toString());
		// The JPush registration ID gets the suffix "|2" before it is sent as uuid.
		params.put("uuid", JPushInterface.getRegistrationID(getApplication())
				+ "|2");
		showProgressDialog();
		httpPost(url, params, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String response) {
				try {
					// The dialog is dismissed before parsing, so it closes even if parsing throws.
					progressDialog.dismiss();
					onHttpResponseRegist(response);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(int statusCode, Throwable content) {
				progressDialog.dismiss();
				showToast(R.string.tips_add_timeout);
			}
		});
	}

	private void onHttpResponseRegist(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		// getInt and getString throw JSONException when code or desc is absent, and the caller
		// only prints that.
		if (json.getInt("code") == 1000) {
			LogonState.get().setAccount(edit_mobile.getText().toString());
			// The typed password itself, not its hash, goes into LogonState before save.
			LogonState.get().setUser_password(edit_pwd.getText().toString());
			LogonState.get().setRememberPwd(true);
			LogonState.get().save();
			showToast(R.string.tips_register_succ);
			finish();
		} else {
			showToast(json.getString("desc"));
		}
	}

	/**
	 * Returns true only when every check passes; the first failing check shows its own toast and
	 * returns false, so at most one message appears per tap.
	 */
	private boolean doChick() {
		if (StringUtils.isEmpty(edit_mobile.getText().toString())) {
			showToast(R.string.tips_phone_empty);
		} else if (!StringUtils.isMobileNO(edit_mobile.getText().toString())) {
			showToast(R.string.tips_phone_format_error);
		} else if (AndroidUtils.isEmpty(edit_code.getText().toString())) {
			showToast(R.string.tips_code_empty);
		} else if	(StringUtils.isEmpty(edit_pwd.getText().toString())) {
			showToast(R.string.tips_password_empty);
		} else if (!StringUtils.rexCheckPassword(edit_pwd.getText().toString())) {
			showToast(R.string.tips_password_eror);
		} else if (!chekbox_agreement.isChecked()) {
			showToast(R.string.tips_select_agreement);
		} else {
			return true;
		}
		return false;
	}
}
