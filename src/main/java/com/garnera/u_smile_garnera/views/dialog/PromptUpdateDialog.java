/*
 * Shows a two-button prompt with a message and reports the choice through OnOKBackListener. The
 * message comes from the constructor or setContent and is copied into the layout once, when
 * onCreate builds the views; each button dismisses the dialog and then calls its listener method.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;

public class PromptUpdateDialog extends Dialog {

    /**
     * Called from both button clicks without a null check, so it must be set through the
     * three-argument constructor or setListener before a button can be pressed.
     */
    private OnOKBackListener listener;
    private Context context;
    private TextView tvContent;
    private String content;
    private TextView tvTitle;
    private Button btnOk;
    private Button btnCancel;

    public OnOKBackListener getListener() {
        return listener;
    }

    public void setListener(OnOKBackListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves content and listener unset; a message appears only if setContent is called before the
     * dialog is first shown.
     */
    public PromptUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public PromptUpdateDialog(Context context, String content, OnOKBackListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tis_update);
        initView();
    }

    private void initView() {

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk = (Button) findViewById(R.id.btn_ok);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        initData();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.clickOk();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.clickCancel();
            }
        });
    }

    /**
     * Works only after onCreate has run, because btnCancel is assigned in initView; true hides the
     * button without keeping its space.
     */
    public void setCancelHidden(boolean b){
        if (b){
            btnCancel.setVisibility(View.GONE);
        }else{
            btnCancel.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        tvContent.setText(content);
    }

    /**
     * Does not change the shown text once onCreate has run, because initData copies content into
     * tvContent only there.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public interface OnOKBackListener {
        void clickOk();

        void clickCancel();
    }
}
