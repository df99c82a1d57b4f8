// PLAIN stand-in for Umeng share's com.umeng.socialize.media.WBShareCallBackActivity (not on Maven
// Central): the activity the Weibo client returns share results to. No Weibo client exists here,
// so it only closes itself.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
