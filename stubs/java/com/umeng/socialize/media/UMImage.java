// PLAIN stand-in for Umeng share's com.umeng.socialize.media.UMImage (not on Maven Central): an
// image to share, here a drawable resource of the app.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int mResId;

    public UMImage(Context context, int resId) {
        mResId = resId;
    }
}
