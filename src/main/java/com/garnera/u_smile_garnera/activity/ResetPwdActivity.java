/*
 * Sets a new password for the phone number passed in the "account" intent extra. A tap on the
 * action button runs doChick, which checks both entries and copies the valid password into the pwd
 * field. doResetPwd then posts its MD5 hash as both newPwd and reNewPwd. On a reply code of 1000
 * the user is sent to LoginActivity and this screen closes; otherwise the server's desc text is
 * shown.
 */
package com.garnera.u_smile_garnera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.MD5;
import com.garnera.u_smile_garnera.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends HttpSupportBaseActivity implements
		View.OnClickListener {

	private App app;
	private String account;
	/**
	 * Bound to the view with id et_email, although it holds the first password entry.
	 */
	private EditText etPwd1;
	private EditText etPwd2;
	
	/**
	 * Set only by doChick on success, so doResetPwd must run after it returns true.
	 */
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd);
		app = (App) getApplication();
		// Phone number for the request; null if the starting intent carries no "account" extra.
		account = getIntent().getStringExtra("account");
		setActionBar();
		initView();
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_resetpwd));
	}

	private void initView() {
		etPwd1 = (EditText) findViewById(R.id.et_email);
		etPwd2 = (EditText) findViewById(R.id.edit_new_pwd_2);
		AndroidUtils.setEditTextInputNumberAndLetter(etPwd1, 20);
		AndroidUtils.setEditTextInputNumberAndLetter(etPwd2, 20);
		findViewById(R.id.btn_action).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action:
			if (doChick()) {
				doResetPwd();
			}
			break;

		default:
			break;
		}
	}

	/** 重置密码请求 */
	private void doResetPwd() {
		String url = HostProfile.getInstance().getBaseDataPath() + "/app/resetPwd";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("phone", account);
		// The same hash goes in both fields, since doChick has already checked that the two
		// entries match.
		params.put("reNewPwd", MD5.md5s(pwd));
		params.put("newPwd", MD5.md5s(pwd));
		showProgressDialog();
		httpPost(url, params, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String response) {
				try {
					// The dialog is dismissed before parsing, so it closes even when parsing
					// throws and the exception is only printed.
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
		// A missing code or desc key makes getInt or getString throw JSONException, which the
		// caller prints.
		if (json.getInt("code") == 1000) {
			showToast(R.string.tips_change_succ);
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
			
		} else {
			showToast(json.getString("desc"));
		}
	}

	private boolean doChick() {
		// Order: first empty, second empty, mismatch, then the password rule; the first failure
		// shows its toast and returns false. Example: "abc123" and "abc124" fail at the equality
		// check, before rexCheckPassword runs.
		if (AndroidUtils.isEmpty(etPwd1.getText().toString())) {
			showToast(R.string.tips_new_pwd_empty);
		} else if (AndroidUtils.isEmpty(etPwd2.getText().toString())) {
			showToast(R.string.tips_again_pwd_empty);
		} else if (!etPwd2.getText().toString().equals(etPwd1.getText().toString())) {
			showToast(R.string.tips_twice_pwd_error);
		} else if (!StringUtils.rexCheckPassword(etPwd1.getText().toString())) {
			showToast(R.string.tips_password_eror);
		}else {
			pwd = etPwd1.getText().toString();
			return true;
		}
		return false;
	}
}
