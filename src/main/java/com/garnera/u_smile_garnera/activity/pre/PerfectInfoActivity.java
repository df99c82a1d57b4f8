/*
 * Shows a profile form for name, height, birthday (shown as an age), work intensity, pre-pregnancy
 * weight and last period date, pre-filled from the UserInfo and LogonState singletons. Height,
 * weight and dates are picked in wheel dialogs that call back into this activity, while name and
 * work intensity come back from child activities through onActivityResult. Save first validates
 * the visible texts, then posts the fields to the server; on a success code it copies them into
 * UserInfo and finishes. When started from LoginActivity, the user counts as new: back navigation
 * is blocked until the save succeeds, and the app then opens MainActivity.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MainActivity;
import com.garnera.u_smile_garnera.activity.personal.PowerOfWorkActivity;
import com.garnera.u_smile_garnera.activity.personal.UpdateNameActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.StringUtils;
import com.garnera.u_smile_garnera.views.dialog.WheelDecimalDialog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;
import com.garnera.u_smile_garnera.views.dialog.WheelTxtDialog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for all three dialog types; since back() and backDate() are
 * shared, currentButton has to record which field opened the dialog.
 */
public class PerfectInfoActivity extends HttpSupportBaseActivity implements WheelTxtDialog.OnTxtDialogBackListener, WheelTimeDialog.OnTxtDialogBackListener, WheelDecimalDialog.OnDecimalBackListener {

    /**
     * Read from the "fromActivity" extra; only the exact value "LoginActivity" changes behaviour:
     * no back button, back key blocked, MainActivity opened after saving.
     */
    private String fromStr;
    private boolean isNewUser;
    private String name;

    @BindView(R.id.btn_name)
    RelativeLayout btnName;
    @BindView(R.id.btn_tall)
    RelativeLayout btnTall;
    @BindView(R.id.btn_age)
    RelativeLayout btnAge;
    @BindView(R.id.btn_work)
    RelativeLayout btnWork;
    @BindView(R.id.btn_weight_menstrual)
    RelativeLayout btnWeightMenstrual;
    @BindView(R.id.btn_last_menstruation)
    RelativeLayout btnLastMenstruation;
    @BindView(R.id.btn_current_status)
    RelativeLayout btnCurrentStatus;
    @BindView(R.id.btn_work_help)
    RelativeLayout btnWorkHelp;
    private TextView text_button, text_name;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_work)
    TextView tvWork;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_tall)
    TextView tvTall;
    @BindView(R.id.tv_symptom)
    TextView tvSymptom;
    private String currentWork;
    private int currentWorkId;
    @BindView(R.id.ll_huaiyun)
    LinearLayout llHuaiyun;
    @BindView(R.id.tv_last_menstruation)
    TextView tvLastMenstruation;
    /**
     * Set just before a dialog opens and read in its callback: 0 height, 1 birthday, 2
     * pre-pregnancy weight, 4 last period; back() also checks 6 for the status text.
     */
    private int currentButton = 0;
    @BindView(R.id.tv_weight_menstrual)
    TextView tvWeightMenstrual;
    @BindView(R.id.tv_weight_current)
    TextView tvWeightCurrent;
    @BindView(R.id.btn_weight_current)
    RelativeLayout btnWeightCurrent;
    /**
     * These defaults seed the pickers and are sent as-is if the user never changes them, e.g.
     * height "160" and weight "45.0".
     */
    private String currentTall = "160";
    private String currentWeight_menstrual = "45.0";
    private String birthday;
    private String lastMenses;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfectinfo);
        // Binding must follow setContentView, because the @BindView fields are found in the layout
        // that call inflates.
        ButterKnife.bind(this);

        text_button = (TextView) findViewById(R.id.text_button);
        text_name = (TextView) findViewById(R.id.text_name);

        setActionBar();
        // Must run before initView, which branches on the isNewUser flag set here.
        setIntentInfo();
        initView();
    }

    private void setIntentInfo() {
        fromStr = getIntent().getStringExtra("fromActivity");
        // The isEmpty check comes first so a missing extra (null) never reaches equals.
        if (!AndroidUtils.isEmpty(fromStr) && fromStr.equals("LoginActivity")) {
            isNewUser = true;
            ILog.x(getTAG() + " : userId = " + LogonState.get().getUserId());
            setLeftButton(false);//新用户完善信息不能返回
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setActionBar() {
        setTitle(getString(R.string.title_perfect_info_pre));
    }

    /**
     * Checks run in on-screen order and stop at the first failure with a matching toast; numeric
     * fields are tested with StringUtils.hasDigit rather than for emptiness, while name and work
     * only need to be non-empty.
     */
    private boolean onSaveCheck() {
        if (AndroidUtils.isEmpty(text_name.getText().toString())) {
            showToast(R.string.tips_name_empty);
            return false;
        }
        if (!StringUtils.hasDigit(tvTall.getText().toString())) {
            showToast(R.string.tips_tall_empty);
            return false;
        }
        if (!StringUtils.hasDigit(tvAge.getText().toString())) {
            showToast(R.string.tips_age_empty);
            return false;
        }
        if (AndroidUtils.isEmpty(tvWork.getText().toString())) {
            showToast(R.string.tips_work_rang_empty);
            return false;
        }
        if (!StringUtils.hasDigit(tvWeightMenstrual.getText().toString())) {
            showToast(R.string.tips_pre_weight_empty);
            return false;
        }
        if (!StringUtils.hasDigit(tvLastMenstruation.getText().toString())) {
            showToast(R.string.tips_last_period_empty);
            return false;
        }
        return true;
    }

    private void initView() {
        // Sets today's date as the default birthday and last period first, so the later profile
        // load can overwrite them only where stored values exist.
        initCalendar();
        LogonState.get().reload();
        status = LogonState.get().getStatus();


        if (!isNewUser) {
            setHuaiyunView();
        }

        // Existing user whose profile is not editable: name and work are shown, the pickers are
        // made unclickable, the name row is disabled and the save button is hidden, so the form is
        // read-only.
        if (!UserInfo.get().isEdit() && !isNewUser) {
            text_name.setText(UserInfo.get().getUserName());
            tvWork.setText(UserInfo.get().getWorkRank());
            showToast(R.string.tips_bind_hospital);
            btnTall.setClickable(false);
            btnAge.setClickable(false);
            btnWeightMenstrual.setClickable(false);
            btnLastMenstruation.setClickable(false);
            btnWork.setClickable(false);
            btnName.setEnabled(false);
            text_button.setVisibility(View.GONE);
        } else {
            // New or editable users get a hint and the save button, and start from whatever name
            // and work the profile already holds.
            text_name.setHint("请输入真实姓名,可直接连接医院");

            if (!AndroidUtils.isEmpty(UserInfo.get().getUserName()))
                text_name.setText(UserInfo.get().getUserName());

            if (!AndroidUtils.isEmpty(UserInfo.get().getWorkRank())) {
                currentWork = UserInfo.get().getWorkRank();
                tvWork.setText(UserInfo.get().getWorkRank());
            }

            if (!AndroidUtils.isEmpty(UserInfo.get().getWorkRankId() + ""))
                currentWorkId = UserInfo.get().getWorkRankId();

            text_button.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both dates default to the current date string from DateTimeUtils, used as the initial
     * selection of the date wheel.
     */
    private void initCalendar() {
        birthday = DateTimeUtils.getCurrDate();
        ILog.x("defaul birthday = " + birthday);
        lastMenses = birthday;
    }

    private void setColorGrayText(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.gray));
    }


    /**
     * Copies each stored profile value into its view and its backing field, skipping empty values
     * so the defaults stay in place.
     */
    private void setHuaiyunView() {
        //姓名
        if (!AndroidUtils.isEmpty(UserInfo.get().getUserName()) && UserInfo.get().getUserName().length() < 30)
            text_name.setText(UserInfo.get().getUserName());

        //当前身高
        if (!AndroidUtils.isEmpty(UserInfo.get().getTall())) {
            ILog.x(getTAG() + " : currentTall = " + currentTall);
            // Any fractional part is cut off at the first dot, so a stored "165.5" becomes "165"
            // and is shown as "165cm", matching the whole-number entries of the height wheel.
            currentTall = UserInfo.get().getTall();
            if (UserInfo.get().getTall().contains("."))
                currentTall = UserInfo.get().getTall().substring(0, UserInfo.get().getTall().indexOf("."));
            tvTall.setText(currentTall + "cm");
        }

        //年龄
        birthday = UserInfo.get().getBirthday();
        if (!AndroidUtils.isEmpty(birthday)) {
            int age = DateTimeUtils.getBirthDayToAge(birthday);
            tvAge.setText(age + "岁");
        }

        //工作强度
        if (!AndroidUtils.isEmpty(UserInfo.get().getWorkRank()))
            tvWork.setText(UserInfo.get().getWorkRank());

        //末次月经
        if (!AndroidUtils.isEmpty(UserInfo.get().getMenstrualdate())) {
            lastMenses = UserInfo.get().getMenstrualdate();
            tvLastMenstruation.setText(lastMenses);
        }

        //孕前体重
        if (!AndroidUtils.isEmpty(UserInfo.get().getPreWeight())) {
            currentWeight_menstrual = UserInfo.get().getPreWeight();
            tvWeightMenstrual.setText(currentWeight_menstrual + "kg");
        }

        //有无易栓症
        if (!AndroidUtils.isEmpty(UserInfo.get().getSymptom()))
            tvSymptom.setText(UserInfo.get().getSymptom());

    }


    /**
     * Applies a value picked in a wheel dialog to the field recorded in currentButton; e.g. after
     * tapping height (0) and picking "170", currentTall becomes "170" and the view shows "170cm".
     */
    @Override
    public void back(String txt) {
        if (currentButton == 0) {
            currentTall = txt;
            tvTall.setText(txt + "cm");
            modifyTextViewColor(tvTall);
        }
        if (currentButton == 2) {
            currentWeight_menstrual = txt;
            tvWeightMenstrual.setText(txt + "kg");
            modifyTextViewColor(tvWeightMenstrual);
        }
        if (currentButton == 6) {
            tvStatus.setText(txt);
            modifyTextViewColor(tvStatus);
        }
    }

    /**
     * Black text marks a value the user has chosen, in contrast to the gray used for defaults.
     */
    @SuppressWarnings("deprecation")
    private void modifyTextViewColor(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.black));
    }


    /**
     * Posts the form to the profile update endpoint; the one weight value fills both
     * "beforeWeight" and "weight", and "ustatus" and "symptom" are fixed values.
     */
    private void loadSaveUserInfo() throws UnsupportedEncodingException {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/updateAppArchivesVO";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("id", LogonState.get().getUserId());
        params.put("beforeWeight", currentWeight_menstrual);
        params.put("lastPeriod", lastMenses);
        params.put("name", text_name.getText().toString().trim());
        params.put("uheight", currentTall);
        params.put("ustatus", "1");
        params.put("weight", currentWeight_menstrual);
        params.put("birthday", birthday);
        params.put("symptom", "正常");
        params.put("strength", currentWork);
        params.put("strengthId", currentWorkId + "");
        if (!AndroidUtils.isEmpty(UserInfo.get().getImgUrl())) {
            params.put("headImg", UserInfo.get().getImgUrl());
        } else {
            params.put("headImg", "http://avatars.example/default.png");
        }
        // The progress dialog is shown before the request and dismissed in both the response and
        // error callbacks, so it cannot stay on screen after the request ends.
        showProgressDialog("正在保存用户信息，请稍后...");
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String jsonData) {
                progressDialog.dismiss();
                // A malformed response or missing "code" key throws inside onUserInfoHttpResponse
                // and is only printed here, so the screen stays open with no toast.
                try {
                    onUserInfoHttpResponse(jsonData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int httpStatusCode, Throwable error) {
                progressDialog.dismiss();
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    /**
     * Code 1000 means success: the local UserInfo is updated from the form before the activity
     * finishes; any other code shows the server's "desc" text and keeps the form open.
     */
    private void onUserInfoHttpResponse(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        int resultCode = jsonObject.getInt("code");
        if (resultCode == 1000) {
            showToast(R.string.tips_uploading_succ);

            UserInfo.get().setUserName(text_name.getText().toString());
            UserInfo.get().setTall(currentTall);
            UserInfo.get().setBirthday(birthday);
            setHuaiyunInfo();

            ILog.x(getTAG() + " : fromStr = " + fromStr);
            if (!AndroidUtils.isEmpty(fromStr) && fromStr.equals("LoginActivity"))
                startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            showToast(jsonObject.optString("desc"));
        }
    }

    private void setHuaiyunInfo() {
        UserInfo.get().setWorkRank(currentWork);
        UserInfo.get().setWorkRankId(currentWorkId);
        UserInfo.get().setPreWeight(currentWeight_menstrual);
        // The last period is copied from the view's text rather than lastMenses; both hold the
        // same value after a pick or a profile load.
        UserInfo.get().setMenstrualdate(tvLastMenstruation.getText().toString());

        ILog.x(getTAG() + "用户基本信息姓名=" + UserInfo.get().getUserName() + "身高=" + UserInfo.get().getTall() +
                "生日=" + UserInfo.get().getBirthday() +

                "工作强度=" + UserInfo.get().getWorkRank() + "孕前体重=" + UserInfo.get().getPreWeight() +

                "末次月经=" + UserInfo.get().getMenstrualdate());
    }

    @OnClick({R.id.btn_tall, R.id.btn_age,
            R.id.btn_work, R.id.btn_name,
            R.id.btn_last_menstruation
            , R.id.btn_weight_menstrual
            , R.id.text_button
            , R.id.btn_current_status
            , R.id.btn_work_help
            , R.id.btn_weight_current
            , R.id.ll_huaiyun
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_name:
                // Name and work intensity are edited in child activities, and their values arrive
                // back through onActivityResult.
                Intent intent = new Intent(this, UpdateNameActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_tall:
                currentButton = 0;
                showTallDialog();
                break;
            case R.id.btn_age:
                currentButton = 1;
                // currentButton 1 makes backDate treat the picked date as the birthday and
                // recompute the age.
                showDateDialog("出生日期", birthday, 1);
                break;
            case R.id.btn_work:
                Intent intent1 = new Intent(this, PowerOfWorkActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.btn_last_menstruation:
                currentButton = 4;
                showDateDialog("您的末次月经", lastMenses, 2);
                break;
            case R.id.btn_weight_menstrual:
                currentButton = 2;
                showWeightDialog("您的孕前体重", currentWeight_menstrual);
                break;
            case R.id.text_button:
                // The request is sent only when every required field passes onSaveCheck.
                if (onSaveCheck()) {
                    try {
                        loadSaveUserInfo();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored; the child's result code selects the field, with 0 for the name
        // and 1 for the work intensity and its id.
        if (data != null) {

            switch (resultCode) {
                case 0:
                    name = data.getStringExtra("name");
                    text_name.setText(name);
                    break;
                case 1:
                    currentWorkId = data.getExtras().getInt("currentWorkId");
                    currentWork = data.getStringExtra("currentWork");
                    tvWork.setText(currentWork);
                    break;
            }
        }
    }

    private void showTallDialog() {
        // 161 whole-centimetre entries from 60 to 220: arr[0] is "60" and arr[160] is "220".
        String[] arr = new String[161];

        for (int i = 0; i < 161; i++) {
            arr[i] = (i + 60) + "";
        }
        WheelTxtDialog dialog = new WheelTxtDialog(this, arr, "您的身高", "cm", currentTall);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showDateDialog(String title, String defaultData, int tag) {
        WheelTimeDialog dialog = new WheelTimeDialog(this, title, defaultData, tag);

        dialog.setListener(this);

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }


    private void showWeightDialog(String title, String value) {
        // 121 whole-kilogram entries from 30 to 150: arr[0] is "30" and arr[120] is "150".
        String[] arr = new String[121];

        for (int i = 0; i < 121; i++) {
            arr[i] = (i + 30) + "";
        }
        WheelDecimalDialog dialog = new WheelDecimalDialog(this, arr, title, value);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Date picks update the birthday and its derived age text, or the last period date; any other
     * currentButton value leaves everything unchanged.
     */
    @Override
    public void backDate(String date_str) {
        switch (currentButton) {
            case 1://出生日期
                birthday = date_str;
                tvAge.setText(DateTimeUtils.getBirthDayToAge(birthday) + "岁");
                modifyTextViewColor(tvAge);
                break;
            case 4://末次月经
                lastMenses = date_str;
                tvLastMenstruation.setText(lastMenses);
                modifyTextViewColor(tvLastMenstruation);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key for users coming from login, so they must save
        // before leaving; all other keys and callers get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!AndroidUtils.isEmpty(fromStr) && fromStr.equals("LoginActivity")) {
                showToast("请完善信息");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
