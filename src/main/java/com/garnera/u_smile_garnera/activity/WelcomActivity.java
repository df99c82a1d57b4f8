package com.garnera.u_smile_garnera.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.pre.PerfectInfoActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.Constant;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.UpdateManagerTwo;
import com.garnera.u_smile_garnera.views.dialog.PromptUpdateDialog;
import com.umeng.analytics.AnalyticsConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the update manager's permission callback, so UpdateManagerTwo can hand the storage
 * permission check to this activity through quest().
 */
public class WelcomActivity extends HttpSupportBaseActivity implements UpdateManagerTwo.PermissionListener {
    /**
     * Request code passed by quest() and matched in onRequestPermissionsResult; results under any
     * other code get no handling here beyond the superclass.
     */
    public static final int REQUEST_EXTERNAL_STRONGE = 0;
    /**
     * Created in initData and used only after storage permission is confirmed, to open the
     * download dialog.
     */
    public UpdateManagerTwo updateManager;
    private View welcomView;
    /**
     * Read from the "TGT_ID" preference in doStartActivity and reused later by the asynchronous
     * status and session callbacks.
     */
    private String tgt_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenLongLight(true);
        welcomView = View.inflate(this, R.layout.activity_welcom, null);
        setContentView(welcomView);
        // bindViews runs last so the animation, whose end starts all navigation, begins only after
        // the text views are filled.
        initData();
        initView();
        bindViews();
    }

    private void initData() {
        updateManager = new UpdateManagerTwo(this);
    }

    /**
     * Requests five permissions under request code 100; onRequestPermissionsResult acts only on
     * REQUEST_EXTERNAL_STRONGE, so this request's result reaches only the superclass.
     */
    private void initPer() {
        String[] mPermissionList = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(WelcomActivity.this, mPermissionList, 100);
    }

    private void initView() {
        // Hides the inherited title bar so the splash layout fills the screen.
        getTitleLayout().setVisibility(View.GONE);

        TextView appNameView = (TextView) findViewById(R.id.tv_appname);
        TextView appVersionView = (TextView) findViewById(R.id.tv_appversion);
        TextView companyNameView = (TextView) findViewById(R.id.tv_companyname);
        TextView copyrightView = (TextView) findViewById(R.id.tv_copyright);

        appNameView.setText(getResources().getString(R.string.app_name));
        // Fills the version text with a literal version string and the channel read from the
        // analytics config; questServe sends the same literal as "number", so the two must change
        // together.
        appVersionView.setText(String.format(getResources().getString(R.string.txt_version_state), "2.3.2.25", AnalyticsConfig.getChannel(getApplicationContext())));
        companyNameView.setText(getResources().getString(R.string.txt_garnera_logo_cn));
        copyrightView.setText(getResources().getString(R.string.app_copyright));
    }

    private void bindViews() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_welcomactivity);
        welcomView.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // checkIntent() is inherited; when it returns true the version check runs first,
                // otherwise the user goes straight to login with TGT_ID cleared.
                if (checkIntent()) {
                    questServe();
                } else {
                    goToLogin();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void doStartActivity() {
        // Routing flag: an empty value means a first launch and opens NavigationActivity, while
        // "1" leads to login or to silent sign-in with a stored ticket.
        SharedPreferences preferences = getSharedPreferences("FIRST_INTO", 0);
        String stri = preferences.getString("FIRST_INTO", "");
        ILog.a(WelcomActivity.this, "*****" + preferences.getString("FIRST_INTO", ""));
        Intent intent = null;

        if (preferences.getString("FIRST_INTO", "") == null || preferences.getString("FIRST_INTO", "").equals("")) {
            intent = new Intent(this, NavigationActivity.class);
        } else if (preferences.getString("FIRST_INTO", "").equals("1")) {
            //再次判断第一次进入的用户是否存在 garnera 账户  如果存在需要单点登录
            tgt_id = AndroidUtils.getSharedPreferencesString(this, "TGT_ID");
            // Returns before startActivity because the asynchronous request chain starts the next
            // screen and finishes this activity itself.
            if (!AndroidUtils.isEmpty(tgt_id)) {
                doQuestTGTStatus();
                return;
            }
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    //查询用户登陆时效
    public void doQuestTGTStatus() {
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("id", tgt_id);
        httpPost(Constant.URL_TGT_STATUS, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    loadcredentialidData(tgt_id);
                } catch (Exception e) {
                    goToLogin();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable e, String res) {
                goToLogin();
            }
        });
    }

    /**
     * Clears TGT_ID before opening login, so the next launch does not retry silent sign-in with
     * the same ticket.
     */
    private void goToLogin() {
        AndroidUtils.writeSharedPreferencesString(WelcomActivity.this, "TGT_ID", "");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Exchanges the ticket id for a session on the health service path; the raw response body is
     * passed on to onLocalHttpResponse.
     */
    private void loadcredentialidData(String credentialid) throws Exception {
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("credentialid", credentialid);
        params.put("service", HostProfile.getInstance().getGarneraHealthPath());
        httpPost(Constant.URL_GET_SESSION, params, new SimpleResponseHandler(this) {

            @Override
            protected void onResponse(String response) {
                onLocalHttpResponse(response);
            }

            @Override
            protected void onError(int statusCode, Throwable e) {
                goToLogin();
            }
        });
    }

    /**
     * Saves the whole session response as "TICKET", then requests the user's archive by appending
     * the stored "login_mobile" value to the path.
     */
    private void onLocalHttpResponse(String response) {
        Log.i("登陆信息", "登陆返回数据");
        AndroidUtils.writeSharedPreferencesString(WelcomActivity.this, "TICKET", response);
        String login_mobile = AndroidUtils.getSharedPreferencesString(WelcomActivity.this, "login_mobile");
        httpGet(HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppArchivesVO/" + login_mobile, new SimpleRequestParams(), new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    onUserInfoHttpResponse(response);
                } catch (JSONException e) {
                    goToLogin();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable e) {
                goToLogin();
            }
        });
    }

    /**
     * Code 1000 with an archive fills UserInfo and opens the home screen; code 1000 without one,
     * and code 2046, open PerfectInfoActivity; any other code goes to login. A missing "extras"
     * throws JSONException, which the caller also turns into login.
     */
    private void onUserInfoHttpResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.optInt("code");
        if (code == 1000) {
            JSONObject json = jsonObject.getJSONObject("extras");
            JSONObject appArchivesVO = json.optJSONObject("appArchivesVO");
            // Edit rights are on only when "canEdit" is the string "1"; a missing key gives "" and
            // so false.
            UserInfo.get().setEdit(json.optString("canEdit").equals("1"));
            UserInfo.get().setPregType(json.optInt("pregType"));//孕期类型
            UserInfo.get().setUserId(json.optString("id"));
            LogonState.get().setUserId(json.optString("id"));
            // Persists the user id before any navigation, so the next screen can read it.
            LogonState.get().save();
            if (appArchivesVO != null) {
                UserInfo.get().setPreWeight(appArchivesVO.optString("beforeWeight"));
                UserInfo.get().setBirthday(appArchivesVO.optString("birthday"));
                String lastPeriod = appArchivesVO.optString("lastPeriod");
                // Keeps at most the first 10 characters: a 19-character value becomes its first
                // 10, while shorter values, including "" for a missing key, pass unchanged.
                UserInfo.get().setMenstrualdate(lastPeriod.length() >= 10 ? lastPeriod.substring(0, 10) : lastPeriod);
                // These two use a null fallback, so a missing key stores null rather than the
                // empty string the other fields get.
                UserInfo.get().setMenstrualCycle(appArchivesVO.optString("menstrualCycle", null));
                UserInfo.get().setMensesDays(appArchivesVO.optString("mensesDays", null));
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
                goToHome();
            } else {
                // Archive is absent: editing is forced on and the profile form opens, marked as
                // coming from LoginActivity with the "isVisible" flag false.
                Intent intent5 = new Intent(this, PerfectInfoActivity.class);
                UserInfo.get().setEdit(true);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVisible", false);
                bundle.putString("fromActivity", "LoginActivity");
                intent5.putExtras(bundle);
                startActivity(intent5);
                showToast("请完善个人信息");
                finish();
            }
        } else if (code == 2046) {
            // Code 2046 still saves the user id, then shows the server's "desc" and a second fixed
            // toast before opening the profile form.
            JSONObject json = jsonObject.getJSONObject("extras");
            UserInfo.get().setEdit(true);
            UserInfo.get().setUserId(json.optString("id"));
            LogonState.get().setUserId(json.optString("id"));
            LogonState.get().save();
            showToast(jsonObject.optString("desc"));
            Intent intent5 = new Intent(this, PerfectInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isVisible", false);
            bundle.putString("fromActivity", "LoginActivity");
            intent5.putExtras(bundle);
            startActivity(intent5);
            showToast("您已不属于怀孕状态，请完善个人信息");
            finish();
        } else {
            goToLogin();
        }
    }

    /**
     * Opens MainActivity with "isVisible" set to false and finishes the splash, so Back does not
     * return here.
     */
    private void goToHome() {
        Intent intent4 = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVisible", false);
        intent4.putExtras(bundle);
        startActivity(intent4);
        finish();
    }

    private void questServe() {
        // Posts platform "2" and the app's version number; a network error shows a timeout toast
        // and falls back to login.
        String url = HostProfile.getInstance().getBaseDataPath() + "/sysHospitals/getLatestVersion";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("platform", "2");
        params.put("number", "2.3.2.25");
        httpPost(url, params, new SimpleResponseHandler(WelcomActivity.this) {
            @Override
            protected void onResponse(String response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    goToLogin();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable e) {
                showToast(R.string.tips_add_timeout);
                goToLogin();
            }
        });
    }

    private void parseResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.optInt("code");
        // Only code 2041 counts as a new version; any other code records haveNewVersion as false
        // and continues normal routing.
        if (code == 2041) {
            JSONObject jsonObjectRe = jsonObject.getJSONObject("extras");
            if (jsonObjectRe != null) {
                JSONObject jsonObjectVersion = jsonObjectRe.getJSONObject("version");
                if (jsonObjectVersion != null) {
                    boolean isForceUpdate = jsonObjectVersion.optInt("forceUpdate") == 2;//是否强制升级（2:强制）
                    String apkDescribe = jsonObjectVersion.optString("remark");
                    String apkUrl = jsonObjectVersion.optString("url");
                    String serveVersion = jsonObjectVersion.optString("number");
                    // The update details are persisted so other screens can read them, and clickOk
                    // reads apkUrl back from here rather than from a local variable.
                    AndroidUtils.writeSharedPreferencesBoolean(this, "haveNewVersion", true);
                    AndroidUtils.writeSharedPreferencesBoolean(this, "isForceUpdate", isForceUpdate);
                    AndroidUtils.writeSharedPreferencesString(this, "apkDescribe", apkDescribe);
                    AndroidUtils.writeSharedPreferencesString(this, "apkUrl", apkUrl);
                    AndroidUtils.writeSharedPreferencesString(this, "serveVersion", serveVersion);
                    // Routing now waits on the user's choice in the dialog.
                    showNoticeDialog(apkDescribe, isForceUpdate);
                }
            }
        } else {
            AndroidUtils.writeSharedPreferencesBoolean(this, "haveNewVersion", false);
            doStartActivity();
        }
    }

    private void showNoticeDialog(String apkDescribe, boolean isForceUpdate) {
        // OK opens the APK url in an external viewer with FLAG_ACTIVITY_NEW_TASK and keeps this
        // activity open; Cancel resumes normal routing.
        PromptUpdateDialog promptUpdateDialog = new PromptUpdateDialog(this, apkDescribe, new PromptUpdateDialog.OnOKBackListener() {
            @Override
            public void clickOk() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AndroidUtils.getSharedPreferencesString(WelcomActivity.this, "apkUrl")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void clickCancel() {
                doStartActivity();
            }
        });
        // Back and outside taps cannot dismiss the dialog, so the user must choose one of its
        // buttons.
        promptUpdateDialog.setCancelable(false);
        promptUpdateDialog.setCanceledOnTouchOutside(false);
        promptUpdateDialog.show();
        if (isForceUpdate) {
            // Called after show(); for a forced update only the OK button remains visible, so
            // routing cannot continue from here.
            promptUpdateDialog.setCancelHidden(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STRONGE) {
            // Checks only the first result, which is READ_EXTERNAL_STORAGE in the array that
            // quest() requests.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateManager.showDownloadDialog();
            } else {
                showToast(R.string.tips_quest_external_permission);
            }
        }
    }

    @Override
    public void quest() {
        // The flag is true when READ_EXTERNAL_STORAGE is not yet granted; in that case both
        // storage permissions are requested, otherwise the download dialog opens at once.
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STRONGE);
        } else {
            updateManager.showDownloadDialog();
        }
    }
}
