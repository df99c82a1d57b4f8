/*
 * Displays the static activity_xieyi layout under the title_agreement1 string and makes no network
 * calls of its own.
 */
package com.garnera.u_smile_garnera.activity;

import android.os.Bundle;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;

public class XieyiActivity extends HttpSupportBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        setActionBar();
    }

    private void setActionBar() {
        setTitle(getString(R.string.title_agreement1));
    }
}
