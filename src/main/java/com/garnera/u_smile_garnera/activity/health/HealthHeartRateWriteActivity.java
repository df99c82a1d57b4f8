/*
 * Records a single heart-rate reading with a chosen time and uploads it to the health server.
 * Tapping the rate row opens a wheel of 30 to 210 bpm, and tapping the time row opens a time
 * wheel. Their callbacks, back and backDate, store the choice and set a flag. The submit button
 * calls upDataToNet only once both flags are set. A success reply returns result code 47 to the
 * caller and closes the screen.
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
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialogThree;
import com.garnera.u_smile_garnera.views.dialog.WheelTxtDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthHeartRateWriteActivity extends HttpSupportBaseActivity
        implements View.OnClickListener,
        WheelTimeDialogThree.OnTxtDialogBackListener,
        WheelTxtDialog.OnTxtDialogBackListener {
    private TextView text_target_num;
    private TextView text_target_time;

    /**
     * Preselected value in the rate wheel, and the rate sent on upload; each pick in the wheel
     * replaces it.
     */
    private String defaultHr = "75";
    private String selectTime;
    /**
     * Captured once in initData in "yyyy-MM-dd HH:mm:ss" form; it also seeds selectTime.
     */
    private String currentTime;
    private String userId;

    /**
     * Set only by the dialog callbacks and never reset, so a value picked once stays valid for
     * later submits.
     */
    private Boolean IsPickTime = false;
    private Boolean IsPickbpm = false;
    /**
     * Identifies the dialog that owns the wheel callback; only 0 is ever assigned, so back acts
     * only after the rate row is tapped.
     */
    private int currentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_heartrate_write_layout);
        findViewById(R.id.rl_num).setOnClickListener(this);
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.bt_test).setOnClickListener(this);
        text_target_time = (TextView) findViewById(R.id.text_target_time);
        text_target_num = (TextView) findViewById(R.id.text_target_num);
    }

    private void initData() {
        // Logon state is reloaded before userId is read, and upload reads archiveId from the same
        // state.
        LogonState.get().reload();
        userId = LogonState.get().getUserId();
        currentTime = DateTimeUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");
        selectTime = currentTime;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_num) {
            currentDialog = 0;
            showHeartRateDialog();
        } else if (id == R.id.rl_time) {
            showTimeDialog();
        } else if (id == R.id.bt_test) {
            // The time is checked first, so when neither value has been picked the time prompt is
            // the one shown.
            if (IsPickTime) {
                if (IsPickbpm) {
                    upDataToNet();
                } else {
                    showToast(R.string.tips_bmp_empty);
                }
            } else {
                showToast(R.string.tips_time_empty);
            }
        }
    }

    private void showHeartRateDialog() {
        // 可选心率值 30 ~ 210 bpm
        String[] num = new String[181];
        // 181 entries: i = 0 gives "30" and i = 180 gives "210".
        for (int i = 0; i < num.length; i++) {
            num[i] = i + 30 + "";
        }

        WheelTxtDialog mediaDialog =
                new WheelTxtDialog(this, num, "心率值", "bpm", defaultHr);
        mediaDialog.setListener(this);
        mediaDialog.setCanceledOnTouchOutside(true);
        mediaDialog.show();
    }

    private void showTimeDialog() {
        WheelTimeDialogThree timeDialog =
                new WheelTimeDialogThree(
                        this,
                        getResources().getString(R.string.time),
                        selectTime,
                        currentTime);
        timeDialog.setListener(this);
        timeDialog.setCanceledOnTouchOutside(true);
        timeDialog.show();
    }

    @Override
    public void backDate(String txt, String date) {
        text_target_time.setText(txt);
        // txt is only displayed; date is the string later converted by dateToStamp for upload.
        selectTime = date;
        IsPickTime = true;
    }

    @Override
    public void back(String txt) {
        if (currentDialog == 0) {
            text_target_num.setText(txt);
            defaultHr = txt;
            IsPickbpm = true;
        }
    }

    private void setActionBar() {
        setTitle("记录心率");
    }

    private void upDataToNet() {
        String url =HostProfile.getInstance().getGarneraHealthPath()+"/sysUserHeartrates/insertSelective";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", userId);
        // sourceType and status are always sent as the fixed values "2" and "1".
        params.put("sourceType", "2");
        params.put("rate", ""+defaultHr);
        params.put("status", "1");
        // selectTime uses the pattern set in initData unless the time dialog replaced it through
        // backDate.
        params.put("createTime", DateTimeUtils.dateToStamp(selectTime));
        params.put("archiveId", LogonState.get().getArchiveId());

        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                hideProgressDialog();
                try {
                    JSONObject jsonObject2 = new JSONObject(response);
                    int code = jsonObject2.getInt("code");
                    // On success an empty intent goes back with result code 47 before the screen
                    // closes.
                    if (code == 1000) {
                        showToast("保存数据成功");
                        Intent intent = new Intent();
                        setResult(47, intent);
                        finish();
                    } else {
                        String desc = jsonObject2.getString("desc");
                        showToast(desc);
                    }

                } catch (JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
            @Override
            protected void onError(int statusCode, Throwable error) {
                hideProgressDialog();
                showToast(R.string.tips_add_timeout);
            }
        });
    }

}
