/*
 * Shows the contact layout and sets the screen title from a string resource. It loads no data and
 * sends no request.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.os.Bundle;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;

/**
 * 联系我们
 */
public class ContactUsActivity extends HttpSupportBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);

		setActionBar();
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_contactus));
	}
}
