/*
 * Shows the app version and two rows. The update row opens the stored download link in an outside
 * viewer when a saved preference says a newer version exists; otherwise it shows a tips dialog.
 * The agreement row opens AgreementActivity. onClick reads the flag from the field, so
 * updateVersionText has to run before any click.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.views.dialog.MyTipsDialog;

public class AboutActivity extends HttpSupportBaseActivity implements View.OnClickListener {

	private TextView tv_version;
	private String version;// 当前的版本号
	private boolean haveNewVersion;
	private MyTipsDialog showtipsDialog;// 提示消息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		setActionBar();

		tv_version = (TextView) findViewById(R.id.tv_version);
		version = "V2.3.2.25";
		tv_version.setText("V2.3.2.25");

		findViewById(R.id.rl_update).setOnClickListener(this);
		findViewById(R.id.rl_agreement).setOnClickListener(this);

		// Until this call runs, haveNewVersion is false and the update row can only show the "no
		// new version" dialog.
		updateVersionText();
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_about));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_update:
			if (haveNewVersion) {
				// 去更新新版本下载地址
				Uri uri = Uri.parse(AndroidUtils.getSharedPreferencesString(this, "apkUrl"));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				showtipsDialog("未检测到新版本");
			}

			break;
		case R.id.rl_agreement:
			startActivity(new Intent(this, AgreementActivity.class));
			break;
		}
	}

	public void updateVersionText() {
		haveNewVersion = AndroidUtils.getSharedPreferencesBoolean(AboutActivity.this, "haveNewVersion", false);
		tv_version.setText(version);
	}

	private void showtipsDialog(String tips) {
		// The dialog is built on the first call and reused afterwards. Its OK callback does
		// nothing, so the dialog only closes.
		if (showtipsDialog == null) {
			showtipsDialog = new MyTipsDialog(this, tips, "", new MyTipsDialog.OnListener() {
				@Override
				public void clickOk() {
				}
			});
		}
		showtipsDialog.show();
	}
}
