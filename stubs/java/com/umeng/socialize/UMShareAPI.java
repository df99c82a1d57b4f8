// PLAIN stand-in for Umeng share's com.umeng.socialize.UMShareAPI (not on Maven Central): one
// instance per application holding the share config; there are no platform apps whose results
// could arrive, so onActivityResult does nothing.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI sInstance;
    private UMShareConfig mConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
