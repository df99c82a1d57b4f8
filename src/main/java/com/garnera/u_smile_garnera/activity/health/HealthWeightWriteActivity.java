/*
 * Lets the user enter one body-composition record (weight plus optional fat, metabolism, bone,
 * muscle, water, visceral and lean readings) through wheel picker dialogs and posts it to the
 * health server. A click on a row stores the row's number in currentDialog and opens a picker. The
 * picker's callback, back, reads that number to decide which label and string field take the
 * chosen value. Saving is only allowed once a weight has been picked. The upload sends every
 * field, picked or not, and closes the screen with a result on server code 1000.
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
import com.garnera.u_smile_garnera.views.dialog.WheelDecimalDialog;
import com.garnera.u_smile_garnera.views.dialog.WheelDecimalDialogthreeNum;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthWeightWriteActivity extends HttpSupportBaseActivity implements View.OnClickListener, WheelDecimalDialog.OnDecimalBackListener, WheelTimeDialog.OnTxtDialogBackListener, WheelDecimalDialogthreeNum.OnDecimalBackListener {
    private TextView text_date;
    private TextView tv_bmi_num;
    private TextView tv_fat;
    private TextView tv_vfat;
    private TextView tv_water;
    private TextView tv_muscle;
    private TextView tv_bone;
    private TextView tv_bmr;
    private TextView tv_thin;

    /**
     * Set by onClick just before a picker opens and read in back, so each returned value lands in
     * the row that opened the dialog; values 0 to 7 match the rl_w to rl_w7 rows.
     */
    private int currentDialog;
    /**
     * Holds the picked weight, not a BMI: it is filled from the weight picker and sent as the
     * "weight" parameter. Like the other value fields, it stays "" until picked, and "" is what
     * the upload sends for an untouched row.
     */
    private String bmi = "";
    private String fat = "";
    private String vfat = "";
    private String muscle = "";
    private String bone = "";
    private String bmr = "";
    private String water = "";
    private String thin = "";
    private String selectTime = "";

    private String userId = "";
    /**
     * Becomes true only when the weight picker returns a value, and nothing resets it, so it gates
     * the save button on a weight having been chosen once.
     */
    private Boolean IsPicktem=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is hidden before initView sets the content view.
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_weightwrite_layout);
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_button).setOnClickListener(this);
        findViewById(R.id.rl_date).setOnClickListener(this);
        findViewById(R.id.rl_w).setOnClickListener(this);
        findViewById(R.id.rl_w1).setOnClickListener(this);
        findViewById(R.id.rl_w2).setOnClickListener(this);
        findViewById(R.id.rl_w3).setOnClickListener(this);
        findViewById(R.id.rl_w4).setOnClickListener(this);
        findViewById(R.id.rl_w5).setOnClickListener(this);
        findViewById(R.id.rl_w6).setOnClickListener(this);
        findViewById(R.id.rl_w7).setOnClickListener(this);
        findViewById(R.id.text_button).setOnClickListener(this);
        text_date = (TextView) findViewById(R.id.text_date);
        tv_bmi_num = (TextView) findViewById(R.id.tv_bmi_num);
        tv_fat = (TextView) findViewById(R.id.tv_fat);
        tv_vfat = (TextView) findViewById(R.id.tv_vfat);
        tv_water = (TextView) findViewById(R.id.tv_water);
        tv_muscle = (TextView) findViewById(R.id.tv_muscle);
        tv_bone = (TextView) findViewById(R.id.tv_bone);
        tv_bmr = (TextView) findViewById(R.id.tv_bmr);
        tv_thin = findViewById(R.id.tv_thin);
    }

    private void initData() {
        // The logon state is reloaded so the userId read next, and the archiveId read during
        // upload, come from the stored session.
        LogonState.get().reload();
        userId = LogonState.get().getUserId();
        // Defaults the record date to today, so saving without opening the date picker stamps the
        // record with the current day.
        selectTime = DateTimeUtils.getCurrDate("yyyy-MM-dd");
        text_date.setText(selectTime);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_data_left:
                finish();
                break;
            case R.id.rl_w:
                currentDialog = 0;
                showWDialog();
                break;
            case R.id.rl_w1:
                currentDialog = 1;
                showW1Dialog();
                break;
            case R.id.rl_w2:
                currentDialog = 2;
                showW2Dialog();
                break;
            case R.id.rl_w3:
                currentDialog = 3;
                showW3Dialog();
                break;
            case R.id.rl_w4:
                currentDialog = 4;
                showW4Dialog();
                break;
            case R.id.rl_w5:
                currentDialog = 5;
                showW5Dialog();
                break;
            case R.id.text_button:
                // Without a weight pick, no request is sent and only the empty-weight tip is
                // shown.
                if (IsPicktem){
                    // Bone is optional: an empty value skips the range check.
                    if(bone.equals("")){
                        upDataToNet();
                    }else {
                        // Any picked bone value outside 0.5 to 8 is refused. For example, 0.3
                        // shows the range toast, while 8.0 or 5.0 go on to upload.
                        double bo = Double.parseDouble(bone);
                        if (bo < 0.5) {
                            showToast("骨量的选择范围：0.5~8");
                        } else if (bo > 8) {
                            showToast("骨量的选择范围：0.5~8");
                        } else {
                            upDataToNet();
                        }
                    }
                }else {
                    showToast(R.string.tips_wei_empty);
                }
                break;
            case R.id.rl_w6:
                currentDialog = 6;
                showW6Dialog();
                break;
            case R.id.rl_w7:
                currentDialog = 7;
                showW7Dialog();
                break;
            case R.id.rl_date:
                // The date picker always opens on today's date, not on the date already chosen.
                showDateDialog("日期", DateTimeUtils.getCurrDate());
                break;
            default:
                break;
        }
    }

    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);
    }


    /**
     * 体重显示dialog
     */
    private void showWDialog() {
        // Fills 121 whole-number entries from 30 to 150 for the first wheel, opening at 50.0.
        String[] list = new String[121];
        for (int i = 0; i < list.length; i++) {
            list[i] = "" + (i + 30);
        }
        WheelDecimalDialog dialog = new WheelDecimalDialog(this, list, "体重(kg)", "50.0", false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * 脂肪率
     */
    private void showW1Dialog() {
        // 56 entries, 5 to 60, with the wheel opening at 25.0.
        String[] list = new String[56];
        for (int i = 0; i < list.length; i++) {
            list[i] = "" + (i + 5);
        }
        WheelDecimalDialog dialog = new WheelDecimalDialog(this, list, "脂肪率(%)", "25.0", false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListener(this);
        dialog.show();
    }

    private void showW2Dialog() {
        // Builds 41 entries, 5 to 45. The three-wheel dialog is set up with the default "18,0,0",
        // and its comma-separated answer is joined back together in back.
        String[] list = new String[41];
        for (int i = 0; i < list.length; i++) {
            list[i] = "" + (i + 5);
        }
        WheelDecimalDialogthreeNum dialog = new WheelDecimalDialogthreeNum(this, list, "基础代谢(kcal)", "", "18,0,0");
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showW3Dialog() {
        // 9 entries, 0 to 8. The lower part of that span is still refused by the 0.5 to 8 check at
        // save time.
        String[] list = new String[9];
        for (int i = 0; i < list.length; i++) {
            list[i] = "" + (i + 0);
        }
        WheelDecimalDialog dialog = new WheelDecimalDialog(this, list, "骨量(kg)", "5.0", false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListener(this);
        dialog.show();
    }

    private void showW4Dialog() {
        // 86 entries, 5 to 90, opening at 20.0.
        String[] list = new String[86];
        for (int i = 0; i < list.length; i++) {
            list[i] = "" + (i + 5);
        }
        WheelDecimalDialog dialog = new WheelDecimalDialog(this, list, "肌肉含量(%)", "20.0", false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListener(this);
        dialog.show();
    }

    private void showW5Dialog() {
        String[] list = new String[41];
        for (int i = 0; i < list.length; i++) {
            // 41 entries, 35 to 75, opening at 50.0.
            list[i] = "" + (i + 35);
        }
        WheelDecimalDialog dialog = new WheelDecimalDialog(this, list, "水分率(%)", "50.0", false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListener(this);
        dialog.show();
    }

    private void showW6Dialog() {
        // 50 entries, 1 to 50, opening at 3.0.
        String[] list = new String[50];
        for (int i = 0; i < list.length; i++) {
            list[i] = "" + (i + 1);
        }
        WheelDecimalDialog dialog = new WheelDecimalDialog(this, list, "内脏脂肪指数", "3.0", false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListener(this);
        dialog.show();
    }

    private void showW7Dialog() {
        // 90 entries, 1 to 90, opening at 18.0.
        String[] list = new String[90];
        for (int i = 0; i < list.length; i++) {
            list[i] = "" + (i + 1);
        }
        WheelDecimalDialog dialog = new WheelDecimalDialog(this, list, "瘦体组织指数", "18.0", false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void back(String str) {
        // Each case copies the picked string both to its label and to the field that upDataToNet
        // sends. A currentDialog value with no case leaves everything unchanged.
        switch (currentDialog) {
            case 0:
                tv_bmi_num.setText(str);
                bmi = str;
                // Only this case unlocks saving.
                IsPicktem=true;
                break;
            case 1:
                tv_fat.setText(str);
                fat = str;
                break;
            case 2:
                // The three-wheel answer is split on commas and its first three parts are
                // concatenated. For example, "18,0,0" becomes "1800". An answer with fewer than
                // three parts would throw ArrayIndexOutOfBoundsException here.
                String[] tt = str.split(",");
                String ttttt = tt[0] + tt[1] + tt[2];
                tv_bmr.setText(ttttt);
                bmr = ttttt;
                break;
            case 3:
                tv_bone.setText(str);
                bone = str;
                break;
            case 4:
                tv_muscle.setText(str);
                muscle = str;
                break;
            case 5:
                tv_water.setText(str);
                water = str;
                break;
            case 6:
                tv_vfat.setText(str);
                vfat = str;
                break;
            case 7:
                tv_thin.setText(str);
                thin = str;
                break;

        }
    }

    /**
     * The time dialog reports its choice through backDate.
     */
    private void showDateDialog(String title, String defaultTime) {
        WheelTimeDialog wheelTimeDialog = new WheelTimeDialog(this, title, defaultTime);
        wheelTimeDialog.setListener(this);
        wheelTimeDialog.setCanceledOnTouchOutside(true);
        wheelTimeDialog.show();
    }

    @Override
    public void backDate(String time) {
        // The string from the time dialog becomes selectTime and is later turned into the
        // createTime stamp, so its format must be one that dateToStampStart accepts.
        text_date.setText(time);
        selectTime = time;
    }

    /**
     * 数据上传网络
     */
    private void upDataToNet() {
        // Every value is sent as a string. Unpicked rows go out as "", and sourceType and status
        // are fixed at "2" and "1".
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/preg/insertSelective";
        SimpleRequestParams requestParams = new SimpleRequestParams();
        requestParams.put("userId", userId);
        requestParams.put("weight", "" + bmi);
        requestParams.put("water", water);
        requestParams.put("muscle", muscle);
        requestParams.put("bone", bone);
        requestParams.put("viscera", vfat);
        requestParams.put("kcal", bmr);
        requestParams.put("thin", thin);
        requestParams.put("fat", fat);
        requestParams.put("sourceType", "2");
        requestParams.put("status", "1");
        ILog.x("selectTime = " + selectTime);
        // The record time is the start-of-day stamp of selectTime, not the moment of saving.
        requestParams.put("createTime", DateTimeUtils.dateToStampStart(selectTime));
        requestParams.put("archiveId", LogonState.get().getArchiveId());
        showProgressDialog();
        // Every callback hides the progress dialog shown just above, so it never stays on screen
        // after a reply, timeout or error.
        httpPost(url, requestParams, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String responseStr) {
                hideProgressDialog();
                try {
                    JSONObject dataResponse = new JSONObject(responseStr);
                    int code = dataResponse.getInt("code");
                    // Code 1000 counts as success, 2063 shows the server's own desc text, and any
                    // other code shows a generic failure toast.
                    if (code == 1000) {
                        showToast("保存数据成功");
                        Intent intent = new Intent();
                        // Result code 47, with an empty intent, tells the calling screen that a
                        // record was saved before this one closes.
                        setResult(47, intent);
                        finish();
                    } else if (code == 2063) {
                        showToast(dataResponse.getString("desc"));
                    } else {
                        showToast("保存数据失败");
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks an int code, ends here without any toast,
                    // so the user sees the dialog vanish and the screen stay open.
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onTimeOut(String responseStr) {
                // A timeout only hides the progress dialog; no message is shown and the screen
                // stays open for another try.
                hideProgressDialog();
            }

            @Override
            protected void onError(int statusCode, Throwable e) {
                hideProgressDialog();
                // Network errors show the timeout tip whatever the status code was.
                showToast(R.string.tips_add_timeout);
            }
        });
    }
}
