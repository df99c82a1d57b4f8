/*
 * Shows a memo for one date, read-only at first, and lets the user edit and upload it. initData
 * takes "memo" and "time" from the intent and fills the field. The right action button first makes
 * the field editable and sets isSave; the next press posts the text with the user id and date.
 * isSave also stops onResume from overwriting edits with the intent's content, and on code 0 the
 * screen shows a toast and closes.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoActivity extends HttpSupportBaseActivity {
    @BindView(R.id.edit_content)
    EditText editContent;

    /**
     * strDate holds the intent's date after removeCn and is sent with the memo.
     */
    private String strContent,strDate;
    /**
     * False while viewing and true once edit mode is on; the action button's behaviour depends on
     * it.
     */
    private boolean isSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Content is reapplied from the intent on every resume until editing starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isSave)
            initData();
    }

    private void initView(){
        setTitle(R.string.calendar_memo);
        // Starts non-focusable, so the text cannot be changed and the keyboard does not open until
        // edit is pressed.
        editContent.clearFocus();
        editContent.setFocusable(false);
        setupRightActionButton(R.string.calendar_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First press: make the field editable, place the cursor at the end, show the
                // keyboard and relabel the button as save.
                if (!isSave){
                    editContent.setTextColor(getResources().getColor(R.color.garnera_txt_black));
                    editContent.setSelection(editContent.getText().toString().length());
                    editContent.setFocusable(true);
                    editContent.setFocusableInTouchMode(true);
                    editContent.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) editContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    setupRightActionButton(getString(R.string.btn_save));
                    isSave = true;
                }else {
                    // Empty text sends nothing and gives no feedback.
                    if (!TextUtils.isEmpty(editContent.getText().toString()))
                        commitData();
                }
            }
        });
    }

    private void initData(){
        Intent it = getIntent();
        strContent = it.getStringExtra("memo");
        strDate = it.getStringExtra("time");
        ILog.x(getTAG() + " : strDate = " +strDate);
        strDate = DateTimeUtils.removeCn(strDate);
        ILog.x(getTAG() + " : strDate = " +strDate);
        ILog.x(getTAG() + " : strContent = " +strContent);
        // A missing memo or the placeholder "无" leaves the field blank instead of showing it.
        if (!TextUtils.isEmpty(strContent) && !strContent.equals("无"))
            editContent.setText(strContent);
    }

    private void commitData(){
        String strUrl = HostProfile.getInstance().getGarneraHealthPath() + "/readytopreg/setMemo.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId",""+ LogonState.get().getUserId());
        // The date is sent as removeCn's result with six zeros appended.
        params.put("date",strDate + "000000");
        params.put("memo",editContent.getText().toString());
        showProgressDialog();
        httpPost(strUrl, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    onHttpResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                progressDialog.dismiss();
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    /**
     * Code 0 shows a success toast and finishes; any other code only logs, leaving the user in
     * edit mode to try again.
     */
    private void onHttpResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        if (code == 0) {
            showToast("上传成功！");
            finish();
        }else {
            ILog.x(getTAG() + " : code =" + code);
        }

    }
}
