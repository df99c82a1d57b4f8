/*
 * Personal center screen that, on every resume, requests the user archive and the baby data from
 * the server and redraws the name, pregnancy stage and week/day from the shared UserInfo. The
 * archive reply fills UserInfo, stores the user and archive ids in LogonState, saves it, and then
 * redraws the name, head image and stage text. The baby-data reply only stores the week and day,
 * so they appear the next time setTopHuaiyunView runs. The buttons open the state, help and
 * settings screens, and the exit dialog logs out and returns to LoginActivity.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.LoginActivity;
import com.garnera.u_smile_garnera.activity.MainActivity;
import com.garnera.u_smile_garnera.activity.pre.PerfectInfoActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.Constant;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DataCleanManager;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;
import com.garnera.u_smile_garnera.utils.StringUtils;
import com.garnera.u_smile_garnera.views.dialog.MyAlertDialog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends HttpSupportBaseActivity implements View.OnClickListener {
    private TextView tv_name;
    private TextView tv_state;
    private TextView tv_state_b;
    private MyAlertDialog exitDialog;
    private DisplayImageOptions options;
    private ImageView img_personal_head;
    private ImageView img_point;
    private TextView tv_baby_days;
    /**
     * Assigned in onCreate to the most recently created instance and not cleared in this class.
     */
    public static PersonalCenterActivity personalCenterActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        personalCenterActivity = this;
        options = ImageLoaderUtil.getDisplayHeadOptions();
        setActionBar();
        initView();
    }

    private void setActionBar() {
        setTitle(getString(R.string.title_personal_center));
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_state_b = (TextView) findViewById(R.id.tv_state_b);
        findViewById(R.id.btn_mystate).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        img_personal_head = (ImageView) findViewById(R.id.img_personal_head);
        img_point = (ImageView) findViewById(R.id.img_red_point);
        tv_baby_days = (TextView) findViewById(R.id.tv_baby_days);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests start asynchronously. initData below draws the cached values right away,
        // and the replies redraw later.
        doQuestUserInfo();
        getBabyDataVOByUserId();
        initData();
    }

    private void initData() {
        isShowRedPoint();
        LogonState.get().reload();
        tv_name.setText(UserInfo.get().getUserName());
        tv_state_b.setText("怀孕状态");
        setTopHuaiyunView();
    }

    private void setTopHuaiyunView() {
        tv_state.setVisibility(View.VISIBLE);
        tv_baby_days.setVisibility(View.VISIBLE);
        // pregType values 1, 2 and 3 format the three stage strings into center_status and set the
        // result as HTML. Any other value, including 0 when the field was missing, shows the dash.
        switch (UserInfo.get().getPregType()) {
            case 1:
                String earlyStatus = String.format(getString(R.string.center_status), getString(R.string.health_yuchan_zao));
                StringUtils.setHtmlTextToTextView(tv_state, earlyStatus);
                break;
            case 2:
                String middleStatus = String.format(getString(R.string.center_status), getString(R.string.health_yuchan_zhong));
                StringUtils.setHtmlTextToTextView(tv_state, middleStatus);
                break;
            case 3:
                String lateStatus = String.format(getString(R.string.center_status), getString(R.string.health_yuchan_wan));
                StringUtils.setHtmlTextToTextView(tv_state, lateStatus);
                break;
            default:
                String str = getString(R.string.default_dash);
                tv_state.setText(str);
                break;
        }
        String tips;
        // Week 0 uses the day-only text, day 0 uses the week-only text, and otherwise both are
        // shown. Week 12, day 3 gives center_tips with 12 and 3. Week 0, day 0 takes the first
        // branch and shows 0 days.
        if (UserInfo.get().getWeek() == 0) {
            tips = String.format(getString(R.string.center_tips_1), UserInfo.get().getDayofweek());
        } else if (UserInfo.get().getDayofweek() == 0) {
            tips = String.format(getString(R.string.center_tips_2), UserInfo.get().getWeek());
        } else {
            tips = String.format(getString(R.string.center_tips), UserInfo.get().getWeek(), UserInfo.get().getDayofweek());
        }
        StringUtils.setHtmlTextToTextView(tv_baby_days, tips);
    }

    public void isShowRedPoint() {
        // Reads a preference written elsewhere, which defaults to false when absent.
        if (AndroidUtils.getSharedPreferencesBoolean(this, "haveNewVersion", false)) {//有新版本，显示小红点
            img_point.setVisibility(View.VISIBLE);
        } else {//没有新版本，不显示小红点
            img_point.setVisibility(View.GONE);
        }
    }

    private void doQuestUserInfo() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppArchivesVO/"
                + AndroidUtils.getSharedPreferencesString(this, "login_mobile");

        httpGet(url, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    onUserInfoHttpResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void onUserInfoHttpResponse(String dataString) throws JSONException {
        JSONObject object = new JSONObject(dataString);
        if (object.optInt("code") == 1000) {
            JSONObject obuserInfo = object.getJSONObject("extras");
            JSONObject appArchivesVO = obuserInfo.optJSONObject("appArchivesVO");
            // canEdit, pregType and id come from "extras" itself, not from appArchivesVO. Only the
            // exact string "1" makes the archive editable.
            UserInfo.get().setEdit(obuserInfo.optString("canEdit").equals("1"));
            UserInfo.get().setPregType(obuserInfo.optInt("pregType"));
            UserInfo.get().setUserId(obuserInfo.optString("id"));
            // The id is also saved to LogonState. getBabyDataVOByUserId runs in the same onResume
            // before this reply arrives, so it uses the id saved by an earlier reply.
            LogonState.get().setUserId(obuserInfo.optString("id"));
            LogonState.get().save();

            // Fields are copied only when appArchivesVO exists. Because optString returns "" and
            // optInt returns 0 for missing keys, an absent key overwrites the stored value with an
            // empty one.
            if (appArchivesVO != null) {
                UserInfo.get().setPreWeight(appArchivesVO.optString("beforeWeight"));
                UserInfo.get().setBirthday(appArchivesVO.optString("birthday"));
                // Keeps the first 10 characters, the yyyy-MM-dd part of a longer timestamp. A
                // value shorter than 10 characters is kept as it is.
                String lastPeriod = appArchivesVO.optString("lastPeriod");
                UserInfo.get().setMenstrualdate(lastPeriod.length() >= 10 ? lastPeriod.substring(0, 10) : lastPeriod);
                UserInfo.get().setUserName(appArchivesVO.optString("name"));
                UserInfo.get().setImgUrl(appArchivesVO.optString("headImg"));
                UserInfo.get().setWorkRank(appArchivesVO.optString("strength"));
                UserInfo.get().setWorkRankId(appArchivesVO.optInt("strengthId"));
                UserInfo.get().setTall(appArchivesVO.optString("uheight"));
                UserInfo.get().setuStatus(appArchivesVO.optString("ustatus"));
                UserInfo.get().setWeight(appArchivesVO.optString("weight"));
                UserInfo.get().setSymptom(appArchivesVO.optString("symptom"));
                UserInfo.get().setMobile(appArchivesVO.optString("mobile"));
                UserInfo.get().setEmail(appArchivesVO.optString("email"));
                UserInfo.get().setArchiveId(appArchivesVO.optString("archiveId"));
                LogonState.get().setArchiveId(appArchivesVO.optString("archiveId"));
                LogonState.get().save();
            }

            // The values set from optString above are never null, so after a reply with
            // appArchivesVO these views are always updated.
            if (UserInfo.get().getUserName() != null) {
                tv_name.setText(UserInfo.get().getUserName());
            }
            if (UserInfo.get().getImgUrl() != null) {
                ILog.x("head img url = " + UserInfo.get().getImgUrl());
                ImageLoader.getInstance().displayImage(UserInfo.get().getImgUrl(), img_personal_head, options);
            }
            // Redraws the stage with the new pregType. Week and day come from whatever baby-data
            // reply has been stored so far.
            setTopHuaiyunView();
        } else {
            showToast(object.optString("desc"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mystate:
                startActivity(new Intent(this, PerfectInfoActivity.class));
                break;
            case R.id.btn_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.btn_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.btn_exit:
                showExitDialog();
                break;
        }
    }

    private void showExitDialog() {
        // Built once and reused. On OK, the steps run in order: the logout request is sent, the
        // cache is cleared, remember-password is turned off and saved, the static MainActivity
        // instance is finished, LoginActivity opens, and this screen finishes.
        if (exitDialog == null) {
            exitDialog = new MyAlertDialog(this, R.string.dialog_title_exit_login,
                    new MyAlertDialog.OnOKBackListener() {
                        @Override
                        public void clickOk() {
                            doQuestExit();
                            DataCleanManager.clearAllCache(getApplicationContext());
                            LogonState.get().setRememberPwd(false);
                            LogonState.get().save();
                            MainActivity.activity_main.finish();
                            Intent intent = new Intent(
                                    PersonalCenterActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            PersonalCenterActivity.this.finish();
                        }
                    });
        }
        exitDialog.show();
    }

    private void doQuestExit() {
        // The TGT_ID is sent and then cleared locally right away, without waiting for the reply,
        // whose handler adds no callbacks.
        String tgtId = AndroidUtils.getSharedPreferencesString(this, "TGT_ID");
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("id", tgtId);
        httpPost(Constant.URL_EXIT_LOGIN, params, new SimpleResponseHandler(this));
        AndroidUtils.writeSharedPreferencesString(this, "TGT_ID", "");
    }

    private void getBabyDataVOByUserId() {
        String getUrl = HostProfile.getInstance().getGarneraHealthPath() + "/app/getBabyDataVOByUserId";
        List<String> valuePairs = new LinkedList<>();
        // The user id is the only positional value passed to httpGetNew.
        valuePairs.add(0, LogonState.get().getUserId());
        // The progress dialog is hidden on both the response and the error path. A parse failure
        // after hiding is only printed.
        showProgressDialog();
        httpGetNew(getUrl, valuePairs, new SimpleResponseHandler(this, "/app/getBabyDataVOByUserId") {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                try {
                    ongetBabyDataVOByUserIdResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                hideProgressDialog();
            }
        });

    }

    private void ongetBabyDataVOByUserIdResponse(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        // getInt throws when "code" is missing, and the caller catches the JSONException.
        int code = object.getInt("code");
        if (code == 1000) {
            JSONObject dataObj = object.optJSONObject("extras");
            JSONObject babyDataVO = dataObj.optJSONObject("babyDataVO");
            // A missing babyDataVO leaves the previously stored week and day unchanged.
            if (babyDataVO == null) {
                return;
            }
            // optInt gives 0 for a missing field, which setTopHuaiyunView treats as its week-0 or
            // day-0 case.
            int week = babyDataVO.optInt("gweeks");         // 怀孕周
            int day = babyDataVO.optInt("gweekDay");          //    怀孕天
            UserInfo.get().setWeek(week);
            UserInfo.get().setDayofweek(day);
        } else {
            // getString throws when "desc" is missing, so in that case no toast is shown and the
            // exception is printed by the caller.
            showToast(object.getString("desc"));
        }
    }
}
