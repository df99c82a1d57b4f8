/*
 * Lets the logged-in user edit their occupation. A non-empty entry is posted to
 * /app/updateAppArchivesVO with the user id. A reply with code 1000 updates the cached UserInfo
 * and closes the screen, while any other code shows the server's desc text. The progress dialog
 * opened before the post is dismissed in both the response and the error callback.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.HostProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户职业
 */

public class UpdateJopActivity extends HttpSupportBaseActivity implements
        View.OnClickListener {

    /**
     * Single input field. Its trimmed text is sent as uwork and is read again when the reply
     * arrives, to be copied into UserInfo.
     */
    private EditText edit_job;

    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatejob_layout);
        setActionBar();
        initView();
    }

    private void setActionBar() {
        setTitle(getString(R.string.title_update_job));
    }

    private void initView() {
        edit_job = (EditText) findViewById(R.id.edit_job);
        findViewById(R.id.btn_action).setOnClickListener(this);
        findViewById(R.id.img_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:

                // Only an empty field is rejected with a prompt; any other text goes to the
                // server.
                if (edit_job.getText().toString() != null
                        && !"".equals(edit_job.getText().toString())) {
                    loadSaveUserInfo();
                } else
                    showToast("请输入您的职业");

                break;
            case R.id.img_delete:
                edit_job.setText("");
                break;
        }
    }


    private void loadSaveUserInfo() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/updateAppArchivesVO";

        SimpleRequestParams params = new SimpleRequestParams();
        params.put("id", LogonState.get().getUserId());
        params.put("uwork",edit_job.getText().toString().trim());
        showProgressDialog("正在保存用户信息，请稍后...");
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String responseBodyAsString) {

                // Dismissed before parsing, so a malformed body, which the catch below only logs,
                // still clears the dialog.
                progressDialog.dismiss();
                try {
                    onUserInfoHttpResponse(responseBodyAsString);
                } catch (Exception e) {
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

    private void onUserInfoHttpResponse(String responseBodyAsString)
            throws JSONException {
        JSONObject json = new JSONObject(responseBodyAsString);
        // 1000 is the success code. getInt throws if code is absent, and that exception ends in
        // the catch inside loadSaveUserInfo's callback.
        if (json.getInt("code") == 1000) {
            showToast(R.string.tips_uploading_succ);
            // The cache is updated only after the server has accepted the change, and finish()
            // follows so the screen closes on the updated value.
            UserInfo.get().setUwork(edit_job.getText().toString().trim());
            finish();
        } else {
            // optString returns an empty string when desc is missing, so a failure reply without
            // desc still shows a toast rather than throwing.
            showToast(json.optString("desc"));
        }
    }
}
