/*
 * Help menu whose buttons open the about, contact and agreement screens or hand off to outside
 * apps: the phone dialer with the support number filled in, or a web page for rating the app.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;

/**
 * 帮助
 */
public class HelpActivity extends HttpSupportBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		setActionBar();

		initView();
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_help));
	}

	private void initView() {
		findViewById(R.id.btn_tel).setOnClickListener(this);
		findViewById(R.id.btn_about).setOnClickListener(this);
		findViewById(R.id.btn_contactus).setOnClickListener(this);
		findViewById(R.id.btn_agreement).setOnClickListener(this);
		findViewById(R.id.btn_haoping).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tel:
			// ACTION_DIAL only fills in the number in the dialer and never places the call, so no
			// call permission is needed.
			Uri uri = Uri.parse("tel:400-000-0000");
			Intent it = new Intent(Intent.ACTION_DIAL, uri);

			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		case R.id.btn_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.btn_contactus:
			startActivity(new Intent(this, ContactUsActivity.class));
			break;
		case R.id.btn_agreement:
			startActivity(new Intent(this, AgreementActivity.class));
			break;
		case R.id.btn_haoping:
			// startActivity throws ActivityNotFoundException if no installed app can open this
			// link.
			Uri localUri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.garnera.u_smile_garnera");
			Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(localIntent);
			break;
		}
	}
}
