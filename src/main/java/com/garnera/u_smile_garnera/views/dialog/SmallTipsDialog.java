/*
 * Shows a fixed tip layout with a title, a body text and a finish button that closes it. Title and
 * body come from the constructors and are written into the layout once, in onCreate.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;

/**
 * 小提示窗
 */
public class SmallTipsDialog extends Dialog implements View.OnClickListener {
    private String str_context;
    private String title;

    /**
     * Leaves title null, so the layout's own title and text are shown.
     */
    public SmallTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SmallTipsDialog(Context context, int themeResId, String title, String str_context) {
        super(context, themeResId);
        this.title = title;
        this.str_context = str_context;
    }

    /**
     * Resolves the string resource at construction, so the body text is fixed from then on.
     */
    public SmallTipsDialog(Context context, int themeResId, String title, @StringRes int textRes) {
        super(context, themeResId);
        this.title = title;
        str_context = context.getString(textRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xiaotieshi);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        // Both texts are set only when a title is given; a null title with a body string still
        // shows the layout defaults.
        if (title != null) {
            TextView tv_context = (TextView) findViewById(R.id.tv_context);
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_context.setText(str_context);
            tv_title.setText(title);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_finish){
            dismiss();
        }
    }
}
