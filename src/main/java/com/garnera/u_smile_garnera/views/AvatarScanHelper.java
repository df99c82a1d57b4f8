/*
 * Opens a full-screen black dialog holding one ImageView. The image at url is loaded into it
 * through the shared ImageLoader, and a tap anywhere on the picture closes it.
 */
package com.garnera.u_smile_garnera.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnera.u_smile_garnera.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a picture (the user's avatar) full screen; a tap closes it.
 */
public class AvatarScanHelper {

    private Context mContext;
    private String url;

    public AvatarScanHelper(Context context, String url) {
        this.mContext = context;
        this.url = url;
    }

    public void show() {
        // The framework full-screen theme hides the title and status bars, so the picture fills
        // the display.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // MATCH_PARENT in both directions makes the whole screen a tap target for closing.
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Cached in memory and on disk so that opening it again is faster; a failed load shows the
        // default head image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.img_head_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // ImageLoader loads asynchronously, so the dialog opens right away on its black background
        // and the picture appears once it arrives.
        ImageLoader.getInstance().displayImage(url, imageView, options);
        dialog.show();
    }
}
