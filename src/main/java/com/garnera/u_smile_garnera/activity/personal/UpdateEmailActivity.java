/*
 * Lets a logged-in user change their email address. When the button is pressed, the text is
 * checked for emptiness and email format. Only valid text is posted to the update endpoint with
 * the current user id. On code 1000 the local UserInfo email is updated and the screen closes;
 * otherwise the server's "desc" message is shown.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEmailActivity extends HttpSupportBaseActivity implements
		View.OnClickListener {
	private EditText etEmail;
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_email);
		app = (App) getApplication();
		setActionBar();
		initView();
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_bound_email));
	}

	private void initView() {
		etEmail = (EditText) findViewById(R.id.et_email);
		AndroidUtils.setEditTextInputEmail(etEmail);

		findViewById(R.id.btn_action).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action:
			// doChick shows its own toast on failure, so no request is made for empty or malformed
			// input.
			if (doChick()) {
				doResetPhone();
			}
			break;
		default:
			break;
		}
	}

	private void doResetPhone() {
		String url = HostProfile.getInstance().getGarneraHealthPath()
				+ "/app/updateEmail";
		SimpleRequestParams params = new SimpleRequestParams();
		// The user id comes from the current logon state; the email is taken from the field as it
		// is when the button is pressed.
		params.put("userId",LogonState.get().getUserId());
		params.put("email", etEmail.getText().toString());
		showProgressDialog();
		httpPost(url, params, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String response) {
				try {
					// The dialog is dismissed before parsing, so it closes even when parsing
					// throws.
					progressDialog.dismiss();
					onHttpResponseRegist(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(int code, Throwable e) {
				// Any request failure, whatever the code, shows the same timeout message and
				// leaves the screen open.
				progressDialog.dismiss();
				showToast(R.string.tips_add_timeout);
			}
		});
	}

	private void onHttpResponseRegist(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		// getInt and getString throw when the keys are missing. That JSONException is only printed
		// by onResponse, so the screen stays open without a toast.
		if (object.getInt("code") == 1000) {
			showToast(R.string.tips_change_succ);
			// The stored email is read again from the field when the response arrives, not from
			// the value that was sent.
			UserInfo.get().setEmail(etEmail.getText().toString());
			finish();
		} else {
			showToast(object.getString("desc"));
		}
	}

	private boolean doChick() {
		// Emptiness is checked before format, so a blank field gets the empty-email message rather
		// than the format error.
		if (StringUtils.isEmpty(etEmail.getText().toString())) {
			showToast(R.string.tips_email_empty);
			return false;
		} else if (!StringUtils.isEmail(etEmail.getText().toString())) {
			showToast(R.string.tips_email_error);
			return false;
		} else {
			return true;
		}
	}
}
