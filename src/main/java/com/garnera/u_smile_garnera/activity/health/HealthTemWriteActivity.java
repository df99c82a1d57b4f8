/*
 * Records one body temperature reading: the user picks a value and a time from two wheel dialogs,
 * and the reading is posted to the health server. Both dialog callbacks fill shared fields
 * (temValue, selectTime) and raise the two pick flags. The submit button only posts once both
 * flags are set. On a success code the activity returns result code 47 and closes.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.WheelDecimalDialog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialogThree;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthTemWriteActivity extends HttpSupportBaseActivity implements View.OnClickListener, WheelDecimalDialog.OnDecimalBackListener, WheelTimeDialogThree.OnTxtDialogBackListener {

    /**
     * Identifies which dialog is open so back() knows which field to fill; showtemDialog sets it
     * to 0, the only value back() acts on.
     */
    private int currentDialog;
    private TextView text_target_num, text_target_time;
    /**
     * Starting value only; it is never sent, because submitting requires IsPicktem, which back()
     * sets when it replaces this value.
     */
    private String temValue = "37.5";
    private String userId;
    private Boolean IsPickTime = false;
    private Boolean IsPicktem = false;
    /**
     * Formatted as yyyy-MM-dd HH:mm:ss once in initData and passed to the time dialog together
     * with selectTime.
     */
    private String currentTime;
    /**
     * Starts equal to currentTime and is replaced by the date string from backDate; upDataToNet
     * converts it with dateToStamp for createTime.
     */
    private String selectTime;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_tem_write_layout);
        findViewById(R.id.rl_num).setOnClickListener(this);
        findViewById(R.id.rl_time).setOnClickListener(this);

        findViewById(R.id.bt_test).setOnClickListener(this);
        text_target_time = (TextView) findViewById(R.id.text_target_time);
        text_target_num = (TextView) findViewById(R.id.text_target_num);

    }

    private void initData() {
        LogonState.get().reload();
        userId = LogonState.get().getUserId();
        currentTime = DateTimeUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");
        selectTime = currentTime;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_num:
                currentDialog = 0;
                showtemDialog();
                break;
            case R.id.rl_time:
                showTimeDialog();
                break;
            // Time is checked before temperature, so with neither picked only the missing-time tip
            // is shown.
            case R.id.bt_test:
                if (IsPickTime) {
                    if (IsPicktem) {
                        upDataToNet();
                    } else {
                        showToast(R.string.tips_tem_empty);
                    }
                } else {
                    showToast(R.string.tips_time_empty);
                }
                break;
        }
    }

    private void setActionBar() {
        setTitle("记录体温");
    }

    private void showtemDialog() {
        // Builds eight whole-degree labels, 35 to 42 (i = 0 gives "35", i = 7 gives "42"), with
        // "36.5" passed as the initial value.
        String[] units = new String[8];
        for (int i = 0; i < units.length; i++) {
            units[i] = (i + 35) + "";
        }
        WheelDecimalDialog mWheelDialogs = new WheelDecimalDialog(this, units, "体温(\u2103)", "36.5", false);
        mWheelDialogs.setCanceledOnTouchOutside(true);
        mWheelDialogs.setListener(this);
        mWheelDialogs.show();
    }

    private void showTimeDialog() {
        WheelTimeDialogThree timeDialog = new WheelTimeDialogThree(this, getResources()
                .getString(R.string.time), selectTime, currentTime);
        timeDialog.setListener(this);
        timeDialog.setCanceledOnTouchOutside(true);
        timeDialog.show();
    }

    @Override
    public void back(String value) {
        if (currentDialog == 0) {
            text_target_num.setText(value);
            temValue = value;
            IsPicktem = true;
        }
    }

    @Override
    public void backDate(String value, String date) {
        text_target_time.setText(value);
        selectTime = date;
        IsPickTime = true;
    }

    private void upDataToNet() {
        String reqUrl = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserTemperatures/insertSelective";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", userId);
        params.put("temperature", temValue + "");
        params.put("sourceType", "2");
        params.put("status", "1");
        params.put("createTime", DateTimeUtils.dateToStamp(selectTime));
        params.put("archiveId", LogonState.get().getArchiveId());
        // Code 1000 counts as success; any other code shows the server's desc text, and a
        // malformed body is only printed.
        httpPost(reqUrl, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    if (code == 1000) {
                        showToast("保存数据成功");
                        Intent intent = new Intent();
                        setResult(47, intent);
                        finish();
                    } else {
                        showToast(obj.getString("desc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onTimeOut(String response) {
                hideProgressDialog();
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void initEvent() {

    }
}
