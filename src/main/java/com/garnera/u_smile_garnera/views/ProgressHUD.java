/*
 * Builds a no-title dialog from layout_progress_hud with a transparent window and light dimming,
 * and shows it at once. The message view is hidden when there is no text. The caller keeps the
 * returned dialog in order to dismiss it.
 */
package com.garnera.u_smile_garnera.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;

/**
 * Loading dialog: a spinning wheel with an optional message in the middle of the screen.
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    /**
     * Builds and shows the dialog. cancelable: whether the back key closes it.
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean cancelable) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_progress_hud);
        // The layout must contain tv_hud_message; the text and visibility calls below depend on
        // it.
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_hud_message);
        // Null or empty text hides the message view, so only the wheel shows.
        if (message == null || message.length() == 0) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        dialog.setCancelable(cancelable);
        // A tap outside never closes the dialog, whatever cancelable says.
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A dim amount of 0.2 darkens the screen behind the dialog only slightly.
        dialog.getWindow().setDimAmount(0.2f);
        dialog.show();
        return dialog;
    }
}
