/*
 * Shows the usage agreement as a fixed layout and sets the title from a string resource. It reads
 * no data and sends no request.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.os.Bundle;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;

/**
 * 软件使用协议
 */
public class AgreementActivity extends HttpSupportBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);

		setActionBar();
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_agreement));
	}
}
