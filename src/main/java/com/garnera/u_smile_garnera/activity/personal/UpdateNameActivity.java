/*
 * Collects a name and hands it back to the calling activity in the result extra "name" instead of
 * saving it on the server. The clear icon empties the field.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.FilterUtil;

/**
 * 修改用户姓名
 */

public class UpdateNameActivity extends HttpSupportBaseActivity implements
        View.OnClickListener {

    private EditText edit_job;

    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatename_layout);
        setActionBar();
        initView();
    }

    private void setActionBar() {
        setTitle("姓名");
    }

    private void initView() {
        edit_job = (EditText) findViewById(R.id.edit_job);
        // Two filters run on every edit. FilterUtil.getInputFilter receives the hint text and a
        // pattern allowing letters, digits, underscore, hyphen, CJK ideographs and punctuation.
        // LengthFilter caps the field at 20 characters.
        edit_job.setFilters(new InputFilter[]{FilterUtil.getInputFilter(this,
                "姓名由1-20位中文汉字或英文字母组合",
                "[A-Za-z0-9_\\-\\u4e00-\\u9fa5\\p{P}]+"), new InputFilter.LengthFilter(20)});
        findViewById(R.id.btn_action).setOnClickListener(this);
        findViewById(R.id.img_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                // AndroidUtils.isEmpty guards the return path, so the caller never receives an
                // empty name from this button.
                if (AndroidUtils.isEmpty(edit_job.getText().toString())) {
                    showToast(R.string.tips_name_empty);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", edit_job.getText().toString());
                    // Result code 0 is the numeric value of Activity.RESULT_CANCELED, so a caller
                    // has to match 0 and read "name" rather than test for RESULT_OK.
                    setResult(0, intent);
                    finish();
                }
                break;
            case R.id.img_delete:
                edit_job.setText("");
                break;
        }
    }

}
