/*
 * Records one manual blood pressure reading: the user picks a systolic value, a diastolic value
 * and a measurement time from wheel dialogs, then submits them to the health server. The pickers
 * report back through back and backDate, which store the value and set the matching IsPick flag.
 * The bt_test click calls upDataToNet only once all three flags are set. currentDialog has to be
 * set before a value dialog opens, because the single back callback uses it to decide which field
 * receives the value; on a success code the activity returns result 47 and finishes.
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
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialogThree;
import com.garnera.u_smile_garnera.views.dialog.WheelTxtDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录血压
 */

public class HealthBloodPressureWriteActivity extends HttpSupportBaseActivity implements View.OnClickListener, WheelTimeDialogThree.OnTxtDialogBackListener, WheelTxtDialog.OnTxtDialogBackListener {

    private TextView text_target_time;
    private TextView text_target_num;
    private TextView text_target_num2;
    /**
     * 0 while the systolic dialog is open and 1 for the diastolic one; read by back to route the
     * picked value.
     */
    private int currentDialog;
    /**
     * Moment the screen was opened, formatted yyyy-MM-dd HH:mm:ss, and handed to the time dialog
     * together with selectTime.
     */
    private String currentTime;                                                     // 当前时间
    private String selectTime;                                                      // 改变时间
    private String userId;                                                          // 用户ID
    /**
     * Initial wheel position of the systolic dialog. After a pick it holds the chosen value, which
     * is both reselected next time and uploaded as shrink.
     */
    private String defaultBps = "90";                                                // 默认血压
    /**
     * Diastolic counterpart of defaultBps: initial wheel position, later the picked value uploaded
     * as diastolic.
     */
    private String defaultBpd = "75";                                                // 默认血压

    /**
     * Set only by the dialog callbacks. Submission is refused until all three are true, so the
     * initial 90 and 75 are never uploaded without a pick.
     */
    private Boolean IsPickTime = false;
    private Boolean IsPickbps = false;
    private Boolean IsPickbpd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {

    }

    private void initView() {
        setContentView(R.layout.activity_bloodpre_write_layout);

        findViewById(R.id.rl_num).setOnClickListener(this);

        findViewById(R.id.rl_num2).setOnClickListener(this);

        findViewById(R.id.rl_time).setOnClickListener(this);

        findViewById(R.id.bt_test).setOnClickListener(this);

        text_target_time = (TextView) findViewById(R.id.text_target_time);
        text_target_num = (TextView) findViewById(R.id.text_target_num);
        text_target_num2 = (TextView) findViewById(R.id.text_target_num2);
    }

    private void initData() {
        // Login state is reloaded before the user id used for upload is read.
        LogonState.get().reload();
        userId = LogonState.get().getUserId();
        currentTime = DateTimeUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");
        // Until a time is picked, the time dialog opens on the current time.
        selectTime = currentTime;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_num:
                currentDialog = 0;
                showBPhighDialog();
                break;
            case R.id.rl_num2:
                currentDialog = 1;
                showBPlowDialog();
                break;
            case R.id.rl_time:
                showTimeDialog();
                break;
            case R.id.bt_test:
                // Time is checked first, then systolic, then diastolic. Both missing-pressure
                // cases show the same mmHg toast.
                if (IsPickTime == true) {
                    if (IsPickbps == true) {
                        if (IsPickbpd == true) {
                            upDataToNet();
                        } else showToast(R.string.tips_mmhg_empty);
                    } else showToast(R.string.tips_mmhg_empty);

                } else showToast(R.string.tips_time_empty);

                break;
        }
    }

    /**
     * 高血压值 Dialog（收缩压：40~200）
     */
    private void showBPhighDialog() {
        // 161 entries cover 40 to 200 mmHg: index i holds i + 40, so index 0 is 40 and index 160
        // is 200.
        String[] strings = new String[161];
        for (int i = 0; i < 161; i++) {
            int k = i + 40;
            strings[i] = "" + k;
        }
        // The wheel opens on defaultBps, so reopening the dialog starts at the last chosen value.
        final WheelTxtDialog dialogSelect = new WheelTxtDialog(this, strings, "血压值", "mmHg", defaultBps);
        dialogSelect.setListener(this);
        dialogSelect.setCanceledOnTouchOutside(true);
        dialogSelect.show();
    }

    /**
     * 低压血压值 Dialog（舒张压：40~140）
     */
    private void showBPlowDialog() {
        // 101 entries cover 40 to 140 mmHg: index 0 holds 40 and index 100 holds 140.
        String[] strings = new String[101];
        for (int i = 0; i < 101; i++) {
            int k = i + 40;
            strings[i] = "" + k;
        }
        final WheelTxtDialog dialogSelect = new WheelTxtDialog(this, strings, "血压值", "mmHg", defaultBpd);
        dialogSelect.setListener(this);
        dialogSelect.setCanceledOnTouchOutside(true);
        dialogSelect.show();
    }


    /**
     * WheelTimeDialogThree.OnTxtDialogBackListener
     * 时间弹框
     */
    private void showTimeDialog() {

        // The dialog receives selectTime as its starting selection and currentTime alongside it.
        final WheelTimeDialogThree timeDialog = new WheelTimeDialogThree(this, getResources().getString(R.string.time), selectTime, currentTime);
        timeDialog.setListener(this);
        timeDialog.setCanceledOnTouchOutside(true);
        timeDialog.show();
    }

    /**
     * WheelTxtDialog.OnTxtDialogBackListener
     */
    @Override
    public void back(String txt) {
        // The picked text is routed by currentDialog, stored for upload, and its flag is set; any
        // other currentDialog value is ignored.
        switch (currentDialog) {
            case 0:
                text_target_num.setText(txt);
                defaultBps = txt;
                IsPickbps = true;
                break;
            case 1:
                text_target_num2.setText(txt);
                defaultBpd = txt;
                IsPickbpd = true;
                break;
        }
    }

    /**
     * WheelTimeDialogThree.OnTxtDialogBackListener
     */
    @Override
    public void backDate(String date, String selectTime) {
        text_target_time.setText(date);
        // date is only displayed, while selectTime is kept both for the next opening of the dialog
        // and for the createTime upload.
        this.selectTime = selectTime;
        IsPickTime = true;
    }

    private void setActionBar() {
        setTitle("记录血压");
    }

    private void upDataToNet() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserSphygmometers/insertSelective";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", userId);
        params.put("shrink", defaultBps + "");
        params.put("diastolic", defaultBpd + "");
        // sourceType is sent as 2 for every reading saved from this screen.
        params.put("sourceType", "2");
        // 创建时间
        ILog.x(getTAG() + " : selectTime = " + selectTime);
        // The selected time string is converted with DateTimeUtils.dateToStamp before being sent
        // as createTime.
        params.put("createTime", DateTimeUtils.dateToStamp(selectTime));
        params.put("archiveId", LogonState.get().getArchiveId());
        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                hideProgressDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 1000) {
                        showToast("保存数据成功");
                        Intent intent = new Intent();
                        // Result code 47 with an empty Intent reports the successful save to the
                        // calling activity before closing.
                        HealthBloodPressureWriteActivity.this.setResult(47, intent);
                        finish();
                    } else {
                        // On a non-success code the screen stays open and the server's desc is
                        // shown.
                        showToast(jsonObject.getString("desc"));
                    }
                } catch (JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }

            }

            @Override
            protected void onTimeOut(String response) {
                // A timeout only closes the progress dialog; no toast is shown.
                hideProgressDialog();
            }

            @Override
            protected void onError(int code, Throwable error) {
                hideProgressDialog();
                showToast(R.string.tips_add_timeout);
            }
        });
    }

}
