/*
 * Builds a full-width share panel from layout_share_popwindow. Its five target views all report to
 * the one listener passed in, while the cancel view only dismisses. The screen dim works as a
 * pair: showAtLocation lowers the activity window's alpha to 0.5 before showing, and the dismiss
 * listener sets it back to 1. Every way of closing therefore restores it, whether by cancel, an
 * outside touch or back.
 */
package com.garnera.u_smile_garnera.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.garnera.u_smile_garnera.R;

/**
 * Share panel at the bottom of the screen: 朋友圈, 微信好友, 微博, QQ好友, QQ空间 go to the given
 * listener (by view id), 取消 closes. The screen behind is dimmed while it is open.
 */
public class RewritePopwindow extends PopupWindow {

    private Activity mContext;

    public RewritePopwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.mContext = context;
        // Inflated with a null parent, so the root's own layout params are dropped and the
        // window's width and height are set below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_popwindow, null);
        view.findViewById(R.id.pengyouquan).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.weixinghaoyou).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.weibo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.qqhaoyou).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.qqkongjian).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the back key reach the window so it can close; with outside touch and the
        // background below, every close path ends in dismiss.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for a touch outside to close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims first, then shows; showing through another overload such as showAsDropDown gives no
        // dim, while dismiss still sets alpha to 1.
        backgroundAlpha(mContext, 0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Sets the opacity of the activity's window (1 = normal).
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // The alpha applies to the whole activity window, not only its content.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}
