/*
 * Records one manual blood sugar reading together with its measurement time point. On every resume
 * the screen asks the server for GLUCOSE permission. A 1000 reply enables the input rows and fills
 * typeTime and typeTimeId with the server's time points; any other reply shows permissionDialog,
 * whose finish button closes the screen. The user then picks a time point, a glucose value and a
 * time through wheel dialogs that report to back and backDate, and loadingData uploads only after
 * all three IsPick flags are set, sending the id matched to the chosen time-point name; a success
 * code returns result 47 and finishes.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BsTimePoint;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.dialog.PermissionDialog;
import com.garnera.u_smile_garnera.views.dialog.WheelDecimalDialog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialogThree;
import com.garnera.u_smile_garnera.views.dialog.WheelTxtDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthBloodSugarWriteActivity extends HttpSupportBaseActivity implements View.OnClickListener, WheelTxtDialog.OnTxtDialogBackListener, WheelDecimalDialog.OnDecimalBackListener, WheelTimeDialogThree.OnTxtDialogBackListener {
    private TextView text_target_time;
    private TextView text_target_num;
    private TextView text_target_num2;
    private String currentTime;                                                     // 当前时间
    private String selectTime;                                                      // 改变时间
    /**
     * 1 while the time-point dialog is open and 0 for the value dialog; back uses it to route the
     * pick.
     */
    private int currentDialog;
    /**
     * Glucose value exactly as returned by the decimal dialog, uploaded unchanged as bloodValue.
     */
    private String bsValue;
    /**
     * Time-point names, with their ids at the same indexes in typeTimeId. Both are filled from the
     * permission reply and are null until it arrives.
     */
    private String[] typeTime;
    private int[] typeTimeId;
    private String userId;
    /**
     * Shown when permission is refused; the btn_finish case in onClick dismisses it and closes the
     * screen.
     */
    private PermissionDialog permissionDialog;
    private Boolean IsPickTime = false;
    private Boolean IsPicktimetype = false;
    private Boolean IsPickmol = false;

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
        setContentView(R.layout.activity_bloodsugar_write_layout);
        text_target_time = (TextView) findViewById(R.id.text_target_time);
        text_target_num = (TextView) findViewById(R.id.text_target_num);
        text_target_num2 = (TextView) findViewById(R.id.text_target_num2);
    }

    /**
     * Click listeners are attached only here, after a permission reply with code 1000, so the rows
     * and the submit button do nothing before that.
     */
    private void openPartEvents() {
        findViewById(R.id.rl_num).setOnClickListener(this);
        findViewById(R.id.rl_num2).setOnClickListener(this);
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.bt_test).setOnClickListener(this);
    }

    private void initData() {
        LogonState.get().reload();
        userId = LogonState.get().getUserId();
        permissionDialog = new PermissionDialog(this, R.style.customDialog, this);
        currentTime = DateTimeUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");
        selectTime = currentTime;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission is requested again on every resume, so returning to the screen refreshes the
        // time points and may show the dialog again.
        questBsPermission();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                finish();
                break;
            case R.id.rl_num:
                // currentDialog is set before each value dialog opens, because both dialogs report
                // to the same back method.
                currentDialog = 1;
                showTypeTimeDialog();
                break;
            case R.id.rl_num2:
                currentDialog = 0;
                showBsDialog();
                break;
            case R.id.rl_time:
                showTimeDialog();
                break;
            case R.id.bt_test:
                loadingData();
                break;
        }
    }
    private void loadingData(){
        if (IsPickTime == true) {
            // The chosen time-point name is read back from its text view and mapped to an id
            // below.
            String selectTypeTime = text_target_num.getText().toString();//时间段
            if (IsPicktimetype == true) {
                int currType = 0;
                // Linear search over the names. If names repeat, the last matching id wins; if
                // none matches, currType stays 0.
                for (int i = 0; i < typeTime.length; i++) {
                    if (typeTime[i].equals(selectTypeTime)) {
                        currType = typeTimeId[i];
                    }
                }
                if (IsPickmol == true) {
                    upDataToNet(currType, selectTypeTime);
                } else {
                    showToast(R.string.tips_mol_empty);
                }
            } else showToast(R.string.tips_moltype_empty);
        } else showToast(R.string.tips_time_empty);
    }

    /**
     * 血糖值 Dialog（血糖：2.0~14.0）
     */
    private void showBsDialog() {
        // 13 entries hold 2 to 14 (index i holds i + 2) and are passed to WheelDecimalDialog with
        // an initial 6.0.
        String[] strings = new String[13];
        for (int i = 0; i < 13; i++) {
            int k = i + 2;
            strings[i] = "" + k;
        }
        final WheelDecimalDialog dialogSelect = new WheelDecimalDialog(this, strings, "血糖(mmol/L)", "6.0", false);
        dialogSelect.setCanceledOnTouchOutside(true);
        dialogSelect.setListener(this);
        dialogSelect.show();
    }

    /**
     * 检测点 Dialog
     */
    private void showTypeTimeDialog() {
        ILog.x(getTAG() + " : typeTime = " + Arrays.toString(typeTime));
        // No dialog opens before the permission reply has filled typeTime, or when the reply holds
        // no time points.
        if (typeTime != null && typeTime.length > 0) {
            final WheelTxtDialog timeDialog = new WheelTxtDialog(this, typeTime, "检测点");
            timeDialog.setListener(this);
            timeDialog.setCanceledOnTouchOutside(true);
            timeDialog.show();
        }
    }

    /**
     * WheelTimeDialogThree.OnTxtDialogBackListener
     * 时间弹框
     */
    private void showTimeDialog() {

        final WheelTimeDialogThree timeDialog = new WheelTimeDialogThree(this, getResources().getString(R.string.time), selectTime, currentTime);
        timeDialog.setListener(this);
        timeDialog.setCanceledOnTouchOutside(true);
        timeDialog.show();
    }

    @Override
    public void back(String txt) {
        switch (currentDialog) {
            case 0:
                text_target_num2.setText(txt);
                bsValue = txt;
                IsPickmol = true;
                break;
            case 1:
                // Only the name is stored here; its id is looked up in loadingData at submission.
                text_target_num.setText(txt);
                IsPicktimetype = true;
                break;
        }
    }

    /**
     * WheelTimeDialogThree.OnTxtDialogBackListener
     */
    @Override
    public void backDate(String date, String selectTime) {
        text_target_time.setText(date);
        this.selectTime = selectTime;
        IsPickTime = true;
    }

    private void setActionBar() {
        setTitle("记录血糖");
    }

    /**
     * 网络请求 获取血糖记录权限
     */
    private void questBsPermission() {
        // Asks for this user's GLUCOSE permission; the same reply carries the time-point configs.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getPermissions";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", userId);
        params.put("type", "GLUCOSE");
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                onHttpResponse(response);
            }

            @Override
            protected void onError(int code, Throwable error) {
                // On a network error only a toast is shown, and the rows remain without listeners.
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    /**
     * 返回参数，设置权限
     */
    private void onHttpResponse(String jsonData) {
        Gson gson = new Gson();
        BsTimePoint bsTimePoint = gson.fromJson(jsonData, BsTimePoint.class);
        // When extras is absent, configs is null.
        List<BsTimePoint.ExtrasBean.ConfigsBean> configs = bsTimePoint.getExtras() != null ? bsTimePoint.getExtras().getConfigs() : null;
        int code = bsTimePoint.getCode();
        if (code == 1000) {
            openPartEvents();
            setShowBsTimePoints(configs);
        } else {
            // Any code other than 1000 blocks entry by showing the permission dialog.
            permissionDialog.show();
        }
    }

    /**
     * 改变血糖检测类型
     */
    private void setShowBsTimePoints(List<BsTimePoint.ExtrasBean.ConfigsBean> typePoint) {
        // Rebuilds both arrays from configs in list order. Example: three configs give arrays of
        // length 3, with each name and its id at the same index.
        typeTime = new String[typePoint.size()];
        typeTimeId = new int[typePoint.size()];
        for (int i = 0; i < typePoint.size(); i++) {
            typeTime[i] = typePoint.get(i).getName();
            typeTimeId[i] = typePoint.get(i).getId();
        }
    }

    /**
     * 上传数据
     */
    private void upDataToNet(int currType, String selectTypeTime) {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserBloods/insertSelective";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", userId);
        params.put("bloodValue", bsValue);
        // key1 carries the time-point id that loadingData found for the chosen name.
        params.put("key1", currType + "");
        params.put("sourceType", "2");
        // status 1 and sourceType 2 are sent unchanged for every reading from this screen.
        params.put("status", "1");
        // 创建时间
        ILog.x(getTAG() + " : selectTime = " + selectTime);
        // The picked time string is converted with DateTimeUtils.dateToStamp and sent as
        // createTime.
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
                        // Result code 47 with an empty Intent reports the save to the caller
                        // before the screen closes.
                        HealthBloodSugarWriteActivity.this.setResult(47, intent);
                        finish();
                    } else {
                        showToast(jsonObject.getString("desc"));
                    }
                } catch (JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onTimeOut(String response) {
                // A timeout only hides the progress dialog and shows no message.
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
