/*
 * Shows the signed-in user's body-composition readings for today, takes new readings from a
 * Bluetooth scale, grades each reading and can post the result to the health server. On each
 * resume, getCurrentDataFromNet loads today's record, and onCurrentHttpResponse copies it into the
 * string fields weightValue, bmi, fat, vfat, muscle, bone, bmr, water and thin. Device frames
 * overwrite the same fields: onReceive handles the name-matched scales, and parseYREData computes
 * the metrics through ICBodyFatAlgorithms. initviewData and isWomenHealthy then render and grade
 * them, and upDataToNet posts them. Measuring runs as getJihuo, then an activation check, then a
 * scan through app.manager, then connectDevice on the first match, then GATT broadcasts arriving
 * in onReceive.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithms;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MipcaActivityCapture;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.bean.health.HealthData;
import com.garnera.u_smile_garnera.bean.health.SettingInfo;
import com.garnera.u_smile_garnera.bean.health.WeightDataInfo;
import com.garnera.u_smile_garnera.bluetooth.BLEDevice;
import com.garnera.u_smile_garnera.bluetooth.CubicBLEDevice;
import com.garnera.u_smile_garnera.bluetooth.MyBluetoothManager;
import com.garnera.u_smile_garnera.listener.BlueToothStateListener;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.ArithUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.ParseUtil;
import com.garnera.u_smile_garnera.views.dialog.MyAlertDialog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object fills several roles: click handler, scan listener registered with app.manager,
 * broadcast delegate of the connected CubicBLEDevice, and Bluetooth state listener. Every device
 * callback and UI update therefore works on the same fields.
 */
public class HealthWeightActivity extends HttpSupportBaseActivity implements View.OnClickListener, Runnable, MyBluetoothManager.RFStarManageListener, BLEDevice.RFStarBLEBroadcastReceiver, BlueToothStateListener {
    /**
     * Application object whose manager field holds the scanner and the current cubicBLEDevice.
     * That reference lives on the application, not on this screen, so it must be disconnected and
     * cleared here before the screen goes away.
     */
    private App app;
    /**
     * Set by connectDevice. stopBluetoothDevice treats a non-null value as a sign that a
     * connection was started, even if the connected broadcast never arrived.
     */
    private BluetoothDevice device;
    /**
     * Points at this activity itself, through the cast in initView. onActivityResult routes
     * Bluetooth-enable results through it.
     */
    private BlueToothStateListener mBlueToothStateListener;
    private Context context;
    private Resources res;
    private TextView text_date, tv_bmi_num;
    private TextView tv_bmi;
    private TextView tv_bmi_biaozhun;
    private android.widget.TextView tv_biaozhun;
    private android.widget.TextView tv_weight;
    private android.widget.TextView tv_fat;
    private android.widget.TextView tv_fat_biaozhun;
    private android.widget.TextView tv_vfat;
    private android.widget.TextView tv_vfat_biaozhun;
    private android.widget.TextView tv_water;
    private android.widget.TextView tv_water_biaozhun;
    private android.widget.TextView tv_muscle;
    private android.widget.TextView tv_muscle_biaozhun;
    private android.widget.TextView tv_bone;
    private android.widget.TextView tv_bone_biaozhun;
    private android.widget.TextView tv_bmr;
    private android.widget.TextView tv_bmr_biaozhun;
    private android.widget.LinearLayout ll_testover;
    private ProgressDialog progressDialog;
    private android.widget.LinearLayout ll_begintest;
    private Handler handler;
    private android.widget.TextView bt_test;
    private TextView text_button;
    private android.widget.ImageView iv_isconnected;


    private Dialog mdialog;
    private LinearLayout ll_guide;


    /**
     * Matching devices found during the current scan. RFstarBLEManageStartScan clears it, and
     * RFstarBLEManageStopScan connects only to entry 0, so later or duplicate matches are ignored.
     */
    private List<BluetoothDevice> list_device;
    /**
     * Set only together with deviceType 1. The services-discovered branch reads it only when
     * deviceType is not 0, so it is never read before a type-1 match.
     */
    private String deviceName;
    /**
     * Height text from UserInfo. When it is empty, sendToEbody and the 20-byte eBody branch fall
     * back to the int height field of 160.
     */
    private String tall;
    /**
     * Set by the connected broadcast and by every data frame from a type-0 scale, and cleared on
     * disconnect or a retest. It gates the disconnect in onClick and stopBluetoothDevice, and the
     * scan in onStartTest.
     */
    private boolean isConnected = false;
    private String userId;
    /**
     * Last weight decoded by parseYREData, in kilograms with one decimal. It stays set between
     * frames, so an impedance frame is combined with the weight from the previous weight frame.
     */
    private double weight;
    /**
     * Guard that keeps startScanBlue from starting a second scan while one runs. Every path that
     * ends a scan clears it.
     */
    private boolean isScan = false;
    private android.widget.TextView text_isconnected;
    /**
     * Reused output buffers for the command builders. Each builder returns the same array on every
     * call and overwrites its contents, so a caller must not hold a returned frame across a later
     * build.
     */
    private byte[] data = new byte[8];
    private byte[] data1 = new byte[7];
    private byte[] data2 = new byte[2];
    private byte[] data3 = new byte[5];
    private String  weightJudge = "";
    private boolean isFirst = true;
    private String myCurrentDate;

    /**
     * Current readings kept as strings. An empty string means no value: isWomenHealthy then shows
     * a gray dash, and upDataToNet still sends the empty value.
     */
    private String weightValue = "";
    private String bmi = "";
    private String fat = "";
    private String vfat = "";
    private String muscle = "";
    private String bone = "";
    private String bmr = "";
    private String water = "";
    private String thin ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: context and res are assigned before initView, because initView casts
        // context to the listener, and before any dialog is built with context.
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
        res = getResources();
        context = HealthWeightActivity.this;
        // Keeps the screen on while this screen is alive, so the display stays lit during a
        // measurement.
        keepScreenLongLight(true);
        setActionBar();
        initView();
        initData();
    }

    private void initView() {
        // The layout is set here rather than in onCreate, so every findViewById below must stay
        // after this call.
        setContentView(R.layout.activity_weighthealth_layout);
        // The cast succeeds because onCreate sets context to this activity, which implements
        // BlueToothStateListener.
        mBlueToothStateListener = (BlueToothStateListener)context;
        findViewById(R.id.text_history).setOnClickListener(this);
        findViewById(R.id.rl_sd_weight).setOnClickListener(this);
        findViewById(R.id.img_data_left).setOnClickListener(this);
        text_isconnected = (android.widget.TextView) findViewById(R.id.text_isconnected);
        text_date = (TextView) findViewById(R.id.text_date);
        String currDate = DateTimeUtils.getCurrDate("yyyy-MM-dd");
        // The header always shows the device's current date, even though the record shown comes
        // from the server.
        text_date.setText("测量  " + currDate + " 体成分");
        tv_bmi = (TextView) findViewById(R.id.tv_bmi);
        tv_bmi_num = (TextView) findViewById(R.id.tv_bmi_num);
        tv_biaozhun = (TextView) findViewById(R.id.tv_biaozhun);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_fat = (TextView) findViewById(R.id.tv_fat);
        tv_vfat = (TextView) findViewById(R.id.tv_vfat);
        tv_water = (TextView) findViewById(R.id.tv_water);
        tv_muscle = (TextView) findViewById(R.id.tv_muscle);
        tv_bone = (TextView) findViewById(R.id.tv_bone);
        tv_bmr = (TextView) findViewById(R.id.tv_bmr);
        bt_test = (TextView) findViewById(R.id.bt_test);
        tv_thin = (TextView) findViewById(R.id.tv_thin);
        tv_thin_biaozhun = (TextView) findViewById(R.id.tv_thin_biaozhun);


        tv_bmi_biaozhun = (TextView) findViewById(R.id.tv_bmi_biaozhun);
        tv_fat_biaozhun = (TextView) findViewById(R.id.tv_fat_biaozhun);
        tv_vfat_biaozhun = (TextView) findViewById(R.id.tv_vfat_biaozhun);
        tv_water_biaozhun = (TextView) findViewById(R.id.tv_water_biaozhun);
        tv_muscle_biaozhun = (TextView) findViewById(R.id.tv_muscle_biaozhun);
        tv_bone_biaozhun = (TextView) findViewById(R.id.tv_bone_biaozhun);
        tv_bmr_biaozhun = (TextView) findViewById(R.id.tv_bmr_biaozhun);

        ll_testover = (LinearLayout) findViewById(R.id.ll_testover);
        ll_begintest = (LinearLayout) findViewById(R.id.ll_begintest);
        // Created here, so scan callbacks can run only after initView.
        list_device = new ArrayList<>();
        iv_isconnected = (ImageView) findViewById(R.id.iv_isconnected);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
        bt_test = (TextView) findViewById(R.id.bt_test);
        bt_test.setOnClickListener(this);
        text_button = (TextView) findViewById(R.id.text_button);
        text_button.setOnClickListener(this);
        bt_agintest = (TextView) findViewById(R.id.bt_agintest);
        bt_agintest.setOnClickListener(this);

        // The guide area opens a fresh instruction dialog each time it is tapped. The dialog is
        // kept in mdialog so onPause and onStop can dismiss it.
        ll_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGuideDialog();
            }
        });

    }

    private void initData() {
        // The logon state is reloaded before the user and archive ids are read, here and in the
        // network calls.
        LogonState.get().reload();
        userId = LogonState.get().getUserId();

        // age stays at its default of 24 when no birthday is stored. That default reaches the
        // scale command and the body-fat formulas.
        if (!AndroidUtils.isEmpty(UserInfo.get().getBirthday())) {
            age = DateTimeUtils.getBirthDayToAge(UserInfo.get().getBirthday());
        }
        tall = UserInfo.get().getTall();

        ILog.x(getTAG() + " : age = " + age);
        ILog.x(getTAG() + " : tall = " + tall);

        // Fixes the day whose record getCurrentDataFromNet loads. It is taken once, so a screen
        // left open past midnight still asks for the earlier day.
        myCurrentDate = DateTimeUtils.getCurrDate();

    }

    @Override
    protected void setLeftTextOnClick(String title, View.OnClickListener listener) {
        super.setLeftTextOnClick(title, listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retest clears the displayed values first, drops any live connection, then asks the
            // base class for location permission to start over.
            case R.id.bt_agintest:
                initviewDataNew();
                // The view is cleared before disconnecting. Clearing the device reference makes a
                // later stopBluetoothDevice skip a second disconnect.
                if (app.manager.cubicBLEDevice != null && isConnected){
                    isConnected = false;
                    app.manager.cubicBLEDevice.disconnectedDevice();
                    app.manager.cubicBLEDevice = null;
                }
                getLocationPermission(true);
                break;
            case R.id.bt_test:
                // Measuring starts with a server check of the device activation. Scanning follows
                // only if that check returns code 1000.
                getJihuo();
                break;
            case R.id.img_data_left:
                finish();
                break;
            case R.id.rl_sd_weight:
                // Request code 47 lets onActivityResult skip the Bluetooth-off toast when the
                // manual entry screen is cancelled.
                startActivityForResult(new Intent(this, HealthWeightWriteActivity.class), 47);
                break;
            case R.id.text_button:
                // Uploads whatever the reading fields hold at the moment, whether they came from
                // the server or from the scale.
                upDataToNet();
                break;
            case R.id.text_history:
                startActivity(new Intent(HealthWeightActivity.this, HealthWeightHistoryActivity.class));
                break;
            default:
                break;
        }
    }

    private void setActionBar() {
        // This screen draws its own header, so the base class title bar is hidden.
        getTitleLayout().setVisibility(View.GONE);
    }

    private String getDate() {
        // Formats the current moment as yyyy-MM-dd in the device's default time zone.
        String date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date mdate = new Date();
        date = simpleDateFormat.format(mdate);
        return date;
    }

    /**
     * Loads the stored record for myCurrentDate. The parameters are positional: archive id,
     * start-of-day stamp, end-of-day stamp, in that order. The progress dialog is dismissed on
     * both outcomes before the response is handled or a timeout toast is shown.
     */
    private void getCurrentDataFromNet() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppIngredientsVO";
        List<String> params = new LinkedList<String>();

        ILog.x(getTAG() + "myCurrentDate = " + myCurrentDate);

        // Added at explicit indexes 0 to 2, so the order sent to httpGetNew is fixed.
        params.add(0, LogonState.get().getArchiveId());
        params.add(1, DateTimeUtils.dateToStampStart(myCurrentDate));
        params.add(2, DateTimeUtils.dateToStampEnd(myCurrentDate));

        httpGetNew(url, params, new SimpleResponseHandler(this){

            @Override
            protected void onResponse(String response) {
                if(progressDialog != null){
                progressDialog.dismiss();
                }
                onCurrentHttpResponse(response);
            }

            @Override
            protected void onError(int failCode, Throwable arg2) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                showToast(R.string.tips_add_timeout);
            }
        });
    }


    /**
     * A second progress dialog, separate from progressDialog. The no-argument startProgressDialog
     * creates it, and the activation callbacks and stopProgressDialog dismiss it and set it to
     * null.
     */
    private ProgressDialog mYprogressDialog;
    private TextView tv_thin_biaozhun;
    private TextView tv_thin;
    private TextView bt_agintest;


    /**
     * Copies the server record into the reading fields and views with one decimal. With the
     * "##0.0" pattern, "52.34" shows as 52.3 and "52" shows as 52.0. A field is assigned only when
     * the server value is non-empty, so an empty server value leaves that field holding whatever
     * it held before. Values that are present must parse as numbers, or parseDouble throws.
     */
    private void onCurrentHttpResponse(String response) {
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        HealthData data = parseCurrentData(response);
        // Only code 1000 is handled as data. Any other code shows the server's desc text and
        // leaves the views unchanged.
        if (data.getCode() == 1000) {
            DecimalFormat df = new DecimalFormat("##0.0");
            HealthData.ExtrasBean.AppIngredientsVOBean appIngredientsVO = data.getExtras().getAppIngredientsVO();
            if (appIngredientsVO != null) {
                if (!AndroidUtils.isEmpty(appIngredientsVO.getWeight())) {
                    tv_weight.setText(df.format(Double.parseDouble(appIngredientsVO.getWeight())));
                    weightValue = appIngredientsVO.getWeight();
                    // With a weight on record, the button switches to its remeasure text. Without
                    // one, it keeps the start text and a dash.
                    bt_test.setText("重新测量");
                } else {
                    bt_test.setText("开始测量");
                    tv_weight.setText(getString(R.string.default_dash));
                }
                // BMI also needs to be above zero, so a stored "0" shows a dash, but the bmi field
                // keeps its previous value.
                if (!AndroidUtils.isEmpty(appIngredientsVO.getBmi()) && Double.valueOf(appIngredientsVO.getBmi()) > 0) {
                    bmi = appIngredientsVO.getBmi();
                    tv_bmi.setText("" + df.format(Double.parseDouble(appIngredientsVO.getBmi())));
                    tv_bmi_num.setText("" + df.format(Double.parseDouble(appIngredientsVO.getBmi())));
                } else {
                    tv_bmi.setText(getString(R.string.default_dash));
                    tv_bmi_num.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getWater())) {
                    water = appIngredientsVO.getWater();
                    tv_water.setText("" + df.format(Double.parseDouble(appIngredientsVO.getWater())) + "%");
                } else {
                    tv_water.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getMuscle())) {
                    muscle = appIngredientsVO.getMuscle();
                    tv_muscle.setText("" + df.format(Double.parseDouble(appIngredientsVO.getMuscle())) + "%");
                } else {
                    tv_muscle.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getBone())) {
                    bone = appIngredientsVO.getBone();
                    tv_bone.setText("" + df.format(Double.parseDouble(appIngredientsVO.getBone())) + "kg");
                } else {
                    tv_bone.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getFat())) {
                    fat = appIngredientsVO.getFat();
                    tv_fat.setText("" + df.format(Double.parseDouble(appIngredientsVO.getFat())) + "%");
                } else {
                    tv_fat.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getKcal())) {
                    bmr = appIngredientsVO.getKcal();
                    // Energy is shown as a whole number: 1234.6 formats as 1235 Kcal.
                    DecimalFormat df_bmr = new DecimalFormat("0");
                    tv_bmr.setText("" + df_bmr.format(Double.parseDouble(appIngredientsVO.getKcal())) + "Kcal");
                } else {
                    tv_bmr.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getViscera())) {
                    vfat = appIngredientsVO.getViscera();
                    // Whole-number viscera values get ".0" appended rather than being parsed, so
                    // "8" shows as 8.0.
                    if (appIngredientsVO.getViscera().contains(".")) {
                        tv_vfat.setText("" + df.format(Double.parseDouble(appIngredientsVO.getViscera())));
                    } else {
                        tv_vfat.setText(appIngredientsVO.getViscera() + ".0");
                    }
                } else {
                    tv_vfat.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getThin())) {
                    thin = appIngredientsVO.getThin();
                    tv_thin.setText("" + df.format(Double.parseDouble(appIngredientsVO.getThin())));
                } else {
                    tv_thin.setText(getString(R.string.default_dash));
                }
                // Grades the fields that were just loaded, along with any field this response left
                // untouched.
                isWomenHealthy();
            } else {
                tv_weight.setText(getString(R.string.default_dash));
                tv_bmi.setText(getString(R.string.default_dash));
                tv_water.setText(getString(R.string.default_dash));
                tv_muscle.setText(getString(R.string.default_dash));
                tv_bone.setText(getString(R.string.default_dash));
                tv_fat.setText(getString(R.string.default_dash));
                tv_bmr.setText(getString(R.string.default_dash));
                tv_vfat.setText(getString(R.string.default_dash));
                tv_thin.setText(getString(R.string.default_dash));
                bt_test.setText("开始测量");
            }
        } else {
            showToast(data.getDesc());
        }
    }


    /**
     * Reads only into HealthData through Gson. The activation response is parsed with the same
     * class, and only its code is read.
     */
    protected HealthData parseCurrentData(String jsonData) {
        Gson gson = new Gson();
        HealthData healthData = gson.fromJson(jsonData, HealthData.class);
        return healthData;
    }

    //女性健康标准
    private void isWomenHealthy() {
        // Stays 0 when weightValue is empty, which sends the bone grading into its under-45 band.
        float weight = 0;
        float bmi_f = 0;
        //体重
        if (!AndroidUtils.isEmpty(weightValue)) {
            weight = Float.parseFloat(weightValue);
        }
        //体水分
        if (!AndroidUtils.isEmpty(water)) {
            float water_f = Float.parseFloat(water);
            if (water_f < 40.0f) {
                tv_water_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                setTextColorL(tv_water_biaozhun);
            } else if (water_f > 70.0f) {
                tv_water_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                setTextColorH(tv_water_biaozhun);
            } else {
                tv_water_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_water_biaozhun);
            }
        } else {
            setTextColornull(tv_water_biaozhun);
        }

        //体脂肪率
        if (!AndroidUtils.isEmpty(fat)) {
            float fat_f = Float.parseFloat(fat);
            if (fat_f < 18.0f) {
                tv_fat_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                setTextColorL(tv_fat_biaozhun);
            } else if (fat_f > 30.0f) {
                tv_fat_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                setTextColorH(tv_fat_biaozhun);
            } else {
                tv_fat_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_fat_biaozhun);
            }
        } else {
            setTextColornull(tv_fat_biaozhun);
        }

        //肌肉率
        if (!AndroidUtils.isEmpty(muscle)) {
            float muscle_f = Float.parseFloat(muscle);
            if (muscle_f < 38.0f) {
                tv_muscle_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                setTextColorL(tv_muscle_biaozhun);
            } else if (muscle_f > 58.0f) {
                tv_muscle_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                setTextColorH(tv_muscle_biaozhun);
            } else {
                tv_muscle_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_muscle_biaozhun);
            }
        } else {
            setTextColornull(tv_muscle_biaozhun);
        }

        //骨量
        if (!AndroidUtils.isEmpty(bone)) {
            float bone_f = Float.parseFloat(bone);
            // Bone ranges depend on weight: under 45 kg normal is 1.3 to 3.5, from 45 to under 60
            // it is 1.8 to 3.8, and from 60 up it is 1.5 to 3.6. At 52 kg, a bone value of 1.7 is
            // graded low.
            if (weight < 45) {
                if ((double) bone_f < 1.3) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bone_biaozhun);
                } else if ((double) bone_f > 3.5) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bone_biaozhun);
                } else {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                    setTextColor(tv_bone_biaozhun);
                }
            } else if (weight < 60) {
                if ((double) bone_f < 1.8) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bone_biaozhun);
                } else if ((double) bone_f > 3.8) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bone_biaozhun);
                } else {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                    setTextColor(tv_bone_biaozhun);
                }
            } else {
                if ((double) bone_f < 1.5) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bone_biaozhun);
                } else if ((double) bone_f > 3.6) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bone_biaozhun);
                } else {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                    setTextColor(tv_bone_biaozhun);
                }
            }
        } else {
            setTextColornull(tv_bone_biaozhun);
        }

        //内脏脂肪
        if (!AndroidUtils.isEmpty(vfat)) {
            float vfat_f = Float.parseFloat(vfat);
            // The 15 test must come before the 10 test. A value of 16 gets the stronger high label
            // and never reaches the plain high branch.
            if (vfat_f >= 15.0f) {
                tv_vfat_biaozhun.setText(getResources().getString(R.string.health_graph_high_too));
                setTextColorH(tv_vfat_biaozhun);
            } else if (vfat_f >= 10.0f) {
                tv_vfat_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                setTextColorH(tv_vfat_biaozhun);
            } else {
                tv_vfat_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_vfat_biaozhun);
            }
        } else {
            setTextColornull(tv_vfat_biaozhun);
        }

        //BMI
        if (!AndroidUtils.isEmpty(bmi)) {
            // bmi_f stays 0 when bmi is empty, and the thin grading below still uses it.
            bmi_f = Float.parseFloat(bmi);
            tv_biaozhun.setVisibility(View.VISIBLE);
            // Order of tests: under 18.5 is thin, 30 and up is fat, 25 and up is overweight,
            // anything else is normal. A BMI of 27.0 gets the overweight label with a yellow badge
            // and orange text.
            if (bmi_f < 18.5) {
                tv_bmi_biaozhun.setText(getResources().getString(R.string.health_graph_thin));
                tv_biaozhun.setText(getResources().getString(R.string.health_graph_thin));
                tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_blue));
                setTextColorL(tv_biaozhun);
                setTextColorL(tv_bmi_biaozhun);
            } else if (bmi_f >= 30.0f) {
                tv_bmi_biaozhun.setText(getResources().getString(R.string.health_graph_fat));
                tv_biaozhun.setText(getResources().getString(R.string.health_graph_fat));
                tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_red));
                setTextColorH(tv_biaozhun);
                setTextColorH(tv_bmi_biaozhun);
            } else if (bmi_f >= 25.0f) {
                tv_bmi_biaozhun.setText(getResources().getString(R.string.health_graph_overload));
                tv_biaozhun.setText(getResources().getString(R.string.health_graph_overload));
                tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_yellow));
                setTextColorHhh(tv_biaozhun);
                setTextColorHhh(tv_bmi_biaozhun);
            } else {
                tv_bmi_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                tv_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_green));
                setTextColor(tv_biaozhun);
                setTextColor(tv_bmi_biaozhun);
            }
        } else {
            setTextColornull(tv_bmi_biaozhun);
        }

        // thin 与 BMI 的比例区间
        if (!AndroidUtils.isEmpty(thin)) {
            float thin_f = Float.parseFloat(thin);

            // The normal range for thin is 70% to 82% of BMI. At BMI 22 the range is 15.4 to
            // 18.04, so a thin of 16.5 is normal. With bmi_f at 0 both bounds are 0, and any
            // positive thin grades high.
            Float thinHigh = bmi_f * 0.82f;
            Float thinLow = bmi_f * 0.7f;
            ILog.x(getTAG() + " : thinHigh = " + thinHigh);
            ILog.x(getTAG() + " : thinLow = " + thinLow);

            if (thin_f > thinHigh) {
                tv_thin_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                setTextColorH(tv_thin_biaozhun);

            } else if (thin_f < thinLow) {
                tv_thin_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                setTextColorL(tv_thin_biaozhun);
            } else {
                tv_thin_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_thin_biaozhun);
            }
        } else {
            setTextColornull(tv_thin_biaozhun);
        }


        //基础代谢
        if (!AndroidUtils.isEmpty(bmr)) {
            // The expected value is body surface area times an age factor times 24. At 55 kg, 160
            // cm and age 24: s = 0.693 + 1.0544 - 0.1603 = 1.5871, and k = 35.1, so standard is
            // about 1337. Under pregType 1, a value above about 1404 is high and one below about
            // 1270 is low.
            float bmr_f = Float.parseFloat(bmr);
            if (!AndroidUtils.isEmpty(UserInfo.get().getBirthday())) {
                // Age is recomputed from the birthday on every grading, so it also overwrites the
                // age later sent to the scale and the formulas.
                age = DateTimeUtils.getBirthDayToAge(UserInfo.get().getBirthday());
            }

            // Height defaults to 160 cm when UserInfo has none. A non-numeric height makes valueOf
            // throw.
            float height = 160.0f;
            if (!AndroidUtils.isEmpty(UserInfo.get().getTall())) {
                height = Float.valueOf(UserInfo.get().getTall());
            }

            float s = 0.0126f * weight + 0.00659f * height - 0.1603f;

            ILog.x("体表面积 s = " + s);

            float k;
            if (age > 40) {
                k = 34.0f;
            } else if (age > 30) {
                k = 35.0f;
            } else if (age > 20) {
                k = 35.1f;
            } else if (age > 18) {
                k = 36.8f;
            } else if (age >= 16) {
                k = 43.4f;
            } else {
                tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_bmr_biaozhun);
                return;
            }
            float standard = s * k * 24;
            ILog.x(" 参考基础代谢 standard = " + standard);

            UserInfo.get().getWeek();

            // pregType 2 and 3 raise only the high threshold, by 15% and 20%. The low threshold is
            // the same for all three. Any other pregType leaves the label's text and color
            // untouched.
            if (UserInfo.get().getPregType() == 1) {
                if (bmr_f > 1.05f * standard) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bmr_biaozhun);
                } else if (bmr_f < 0.95f * standard) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bmr_biaozhun);
                } else {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                    setTextColor(tv_bmr_biaozhun);
                }
            } else if (UserInfo.get().getPregType() == 2) {
                if (bmr_f > 1.05f * standard * 1.15f) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bmr_biaozhun);
                } else if (bmr_f < 0.95f * standard) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bmr_biaozhun);
                } else {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                    setTextColor(tv_bmr_biaozhun);
                }
            } else if (UserInfo.get().getPregType() == 3) {
                if (bmr_f > 1.05f * standard * 1.2f) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bmr_biaozhun);
                } else if (bmr_f < 0.95f * standard) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bmr_biaozhun);
                } else {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                    setTextColor(tv_bmr_biaozhun);
                }
            }

        } else {
            setTextColornull(tv_bmr_biaozhun);
        }

    }

    /**
     * Text color for high: red. setTextColorHhh gives orange for overweight, setTextColorL blue
     * for low, setTextColor green for normal, and setTextColornull gray with a dash for missing
     * values.
     */
    private void setTextColorH(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.text_red));
    }

    private void setTextColorHhh(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.text_orange));
    }

    private void setTextColorL(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.text_blue));
    }

    private void setTextColor(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.text_green));
    }

    /**
     * Also replaces the label text, so a missing reading never shows a stale grade.
     */
    private void setTextColornull(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.text_gray));
        tv.setText(getResources().getString(R.string.default_dash));
    }


    @Override
    public void run() {
        try {
            while (true) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = new Date();
                String str = sdf.format(date);
                handler.sendMessage(handler.obtainMessage(100, str));
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void startOtherApp(String url) {
        // Hands the url to whichever app handles ACTION_VIEW for it. startActivity throws if no
        // app can handle it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url); // url为你要链接的地址

        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. OK from any request starts the
        // search through onBlueToothOpen. Cancel from any request except the manual entry one
        // shows the open-Bluetooth toast.
        if (resultCode == -1){
            mBlueToothStateListener.onBlueToothOpen();
        }
        if (resultCode == 0){
            if (requestCode != 47)
            mBlueToothStateListener.onBlueToothStop();
        }
        // A child screen that returns result code 47 closes this screen too.
        if (resultCode == 47){
            finish();
        }

    }

    /**
     * Posts the current reading fields as one record for the user and archive. The createTime
     * stamp comes from getDateTwo. On code 1000 the values are also copied into the WeightDataInfo
     * singleton before the screen closes. A response that is not JSON is only logged.
     */
    private void upDataToNet() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/preg/insertSelective";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", userId);
        params.put("water", water);
        params.put("muscle", muscle);
        params.put("bone", bone);
        params.put("viscera", vfat);
        params.put("kcal", bmr);
        params.put("weight", weightValue);
        params.put("thin", thin);
        params.put("fat", fat);
        // Fixed values sent with every upload from this screen.
        params.put("sourceType", "2");
        params.put("status", "1");
        params.put("createTime", DateTimeUtils.dateToStamp(getDateTwo()));
        params.put("archiveId", LogonState.get().getArchiveId());
        // The base class dialog shown here is hidden by the timeout and error callbacks.
        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 1000) {
                        showToast("保存数据成功");
                        WeightDataInfo.get().setWeight(weightValue);
                        WeightDataInfo.get().setBmi(bmi);
                        WeightDataInfo.get().setFat(fat);
                        WeightDataInfo.get().setVfat(vfat);
                        WeightDataInfo.get().setWater(water);
                        WeightDataInfo.get().setMuscle(muscle);
                        WeightDataInfo.get().setBone(bone);
                        WeightDataInfo.get().setBmr(bmr);
                        WeightDataInfo.get().setThin(thin);
                        finish();
                    } else {
                       showToast("保存数据失败");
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
            protected void onError(int failCode, Throwable arg2) {
                hideProgressDialog();
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The record is reloaded on every resume, so values saved from the manual entry screen
        // show after returning to this one.
        getCurrentDataFromNet();
        // Without BLE support only a toast is shown. The server data above is still loaded.
        if (!app.manager.hasBle) {
            showToast(res.getString(R.string.tips_no_bluetooth));
            return;
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Dismisses both progress dialogs. progressDialog is then set to null, so
        // startProgressDialog builds a new one with a fresh message.
        stopProgressDialog();
        if (mdialog !=null) {
            mdialog.dismiss();
            mdialog = null;
        }
        if (progressDialog != null) {
            progressDialog = null;
        }
    }

    //停止搜索
    public void stopBluetoothDevice() {
        isScan = false;
        app.manager.setRFstarBLEManagerListener(null);
        if (app.manager.isScanning) {
            app.manager.stopScanBluetoothDevice();
        }
        if (app.manager.cubicBLEDevice != null && (isConnected || this.device != null)){
            app.manager.cubicBLEDevice.disconnectedDevice();
            app.manager.cubicBLEDevice = null;
        }


    }

    @Override
    public void onDestroy() {
        // The device is released before super.onDestroy, while the activity's fields are still
        // usable.
        stopProgressDialog();
        stopBluetoothDevice();
        super.onDestroy();

    }


    @Override
    public void onReceive(final Context context, final Intent intent, String serviceUUID, String characteristicUUID) {
        String action = intent.getAction();
        if ("com.garnera.balance.service.ACTION_GATT_CONNECTED".equals(action)) {
            showToast(res.getString(R.string.toast_connect_OK));
            isConnected = true;
            iv_isconnected.setBackground(context.getResources().getDrawable(R.mipmap.icon_bluetooth_on));
            text_isconnected.setText("已连接");
            ILog.testBT(getTAG() + "---------- 连接完成");
            // Connecting immediately shows the measuring dialog and writes the user command to the
            // scale.
            statrReadData();
        } else if ("com.garnera.balance.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            isScan = false;
            stopProgressDialog();
            iv_isconnected.setBackground(context.getResources().getDrawable(R.mipmap.icon_bluetooth_off));
            text_isconnected.setText("未连接");
            ILog.testBT(getTAG() + "---------- 连接断开");
            isConnected = false;
            // After a disconnect, scanning restarts 2 s later, so the screen keeps looking for a
            // scale while it is open. The restart is skipped once the screen is destroyed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        startScanBlue();
                    }
                }
            }, 2000);
        } else if ("com.garnera.balance.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            ILog.testBT(getTAG() + " 搜索蓝牙设备服务");
            // Each scale type is prepared differently. Type 0 gets its start command, then
            // notifications on ffb0/ffb2 1 s later. eBod-named scales get notifications on
            // fff0/fff4 at once and a read of that characteristic 1.5 s later. Other type-1 names
            // get nothing in this branch.
            if (app.manager.cubicBLEDevice != null) {
                if (deviceType == 0){
                    sendTestNotifaction();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The device may have been disconnected and cleared during the delay,
                            // so the delayed step quits when it is gone.
                            if (app.manager.cubicBLEDevice == null) {
                                return;
                            }
                            ILog.testBT(getTAG() + "********蓝牙通知操作");
                            if (deviceType == 0){
                                app.manager.cubicBLEDevice.setNotification("ffb0", "ffb2", true);
                            }
                        }
                    }, 1000);
                } else if (deviceName.indexOf("eBod") != -1) {
                    //设置指令接收
                    app.manager.cubicBLEDevice.setNotification("fff0", "fff4", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (app.manager.cubicBLEDevice == null) {
                                return;
                            }
                            app.manager.cubicBLEDevice.readValue("fff0", "fff4");
                        }
                    },1500);

                }
            }
        } else if ("com.garnera.balance.service.ACTION_DATA_AVAILABLE".equals(action)) {
            // Frames from type-0 scales are decoded by parseYREData. All other frames are read
            // from fff4 and sorted by length: 16, 20 and 3 bytes each have a path, and any other
            // length ends the test with a toast.
            if (deviceType == 0){
                isConnected = true;
                ILog.testBT(getTAG() + " : uuid = " + characteristicUUID);
                if (characteristicUUID.contains("ffb2")) {
                    if (deviceType == 0){
                        parseYREData(intent);
                    }
                }

            } else {
                if (characteristicUUID.contains("fff4")) {
                    byte[] data = intent.getByteArrayExtra("com.garnera.balance.service.EXTRA_DATA");
                    ILog.x(getTAG() + " : data[] length  = " + data.length);
                    ILog.x(getTAG() + " : data[]  = " + Arrays.toString(data));
                    if (data.length == 16) {
                        ILog.testBT(getTAG() + "数据长度=" + data.length);
                        StringBuilder sb = new StringBuilder("");
                        // 打印数据
                        for (int i = 0; i < data.length; i++) {
                            String hex = Integer.toHexString(data[i] & 0xFF);
                            if (hex.length() < 2) {
                                sb.append(0);
                            }
                            sb.append(hex);
                        }
                        ILog.testBT(getTAG() + "返回数据=" + sb);
                        // 16-byte frames are decoded by ParseUtil, which supplies every reading,
                        // including BMI.
                        ParseUtil.get().parse(data);//比例秤

                        weightValue = ParseUtil.get().getTizhong();//体重
                        bmi = ParseUtil.get().getBmi() + "";//BMI
                        fat = ParseUtil.get().getZhifang();//脂肪率
                        vfat = ParseUtil.get().getNeizang();//内脏脂肪
                        muscle = ParseUtil.get().getJirou();//肌肉率
                        bone = ParseUtil.get().getGuge();//骨胳
                        bmr = ParseUtil.get().getBMR();//基础代谢

                        water = ParseUtil.get().getShuifen();//水分


                        // A weight of "0" means no usable reading yet. The fields are still
                        // overwritten, but the views and dialog stay as they are.
                        if (!weightValue.equals("0")) {
                            tv_weight.setText(weightValue);
                            stopProgressDialog();
                            ll_testover.setVisibility(View.VISIBLE);
                            ll_begintest.setVisibility(View.GONE);
                            initviewData();
                        }

                    } else if (data.length == 20) {

                        // 20-byte frames are decoded by parseEbody. BMI is computed here, because
                        // this frame supplies no BMI.
                        ParseUtil.get().parseEbody(data);
                        String errCodeH = Integer.toHexString(data[11] & 0xff);
                        // The high nibble of byte 12 is shifted into the top of a 16-bit value:
                        // 0xF3 gives 0xF000, which prints as f000. Even when both checks match,
                        // the toast is shown and the parsing below still runs.
                        String errCodeD = Integer.toHexString((data[12] & 0xf0) << 8);
                        if (errCodeH.equals("ff") && errCodeD.equals("f000")) {
                            stopProgressDialog();
                            showToast("检测数据有误，请重新测量!");
                        }
                        DecimalFormat df = new DecimalFormat("###.0");
                        weightValue = ParseUtil.get().getTizhong();//体重
                        // Height is in centimetres and converted to metres: 55 kg at 160 cm gives
                        // 55 / 2.56 = 21.48, which formats as 21.5 with the "###.0" pattern.
                        Double hTemp = (AndroidUtils.isEmpty(tall) ? height : Double.parseDouble(tall)) * 0.01;
                        bmi = df.format(Double.parseDouble(weightValue) / (hTemp * hTemp)) + "";//BMI
                        fat = ParseUtil.get().getZhifang();//脂肪率
                        vfat = ParseUtil.get().getNeizang();//内脏脂肪
                        muscle = ParseUtil.get().getJirou();//肌肉率
                        bone = ParseUtil.get().getGuge();//骨胳
                        bmr = ParseUtil.get().getBMR();//基础代谢
                        water = ParseUtil.get().getShuifen();//水分


                        weightJudge = weightValue;
                        if (!weightValue.equals("0")) {
                            tv_weight.setText(weightValue);
                            stopProgressDialog();
                            isFirst = true;
                            // thin depends on the fat and bmi just set, so it must be computed
                            // after them and before initviewData shows it.
                            calculateThin();
                            ll_testover.setVisibility(View.VISIBLE);
                            ll_begintest.setVisibility(View.GONE);
                            initviewData();
                        }
                    } else if (data.length == 3) {
                        //发送指令给设备，让设备接收数据
                        app.manager.cubicBLEDevice.writeValue("fff0", "fff3", sendToEbody());
                    } else {
                        stopProgressDialog();
                        showToast(res.getString(R.string.tips_weigh_up));
                    }
                }
            }

        }

    }

    /**
     * 连接完成后读取一次数据
     */
    private void statrReadData() {
        // This message is set only when progressDialog is first created. A reused dialog keeps its
        // earlier text.
        startProgressDialog(context.getResources().getString(R.string.progress_testing));
        app.manager.cubicBLEDevice.writeValue("fff0", "fff3", sendToEbody());
    }

    private void sendTestNotifaction() {
        // Type-0 scales get their fixed start command on ffb0/ffb1, after the test dialog is
        // shown.
        startTestsDialog();
        if (deviceType == 0){
            app.manager.cubicBLEDevice.writeValue("ffb0", "ffb1", sendToYRE());
        }

    }

    private byte[] sendToYRE() {
        // Builds a new fixed 8-byte command on each call, so unlike the other builders it shares
        // no buffer.
        byte[] data = new byte[8];
        data[0] = (byte) 0xac;
        data[1] = (byte) 0x20;
        data[2] = (byte) 0xfb;
        data[3] = (byte) 0x01;
        data[4] = (byte) 0x18;
        data[5] = (byte) 0xaa;
        data[6] = (byte) 0xcc;
        data[7] = (byte) 0x8a;
        return data;
    }

    /**
     * Decodes one frame from a type-0 scale and turns weight plus impedance into the full set of
     * readings. The frame is written as upper-case hex with two characters per byte. A frame with
     * an A5 marker updates weight, and one containing A6 updates adc. Every 20-byte frame then
     * recomputes all readings from the current weight and adc.
     */
    private void parseYREData(Intent intent) {
        final byte[] data = intent.getByteArrayExtra("com.garnera.balance.service.EXTRA_DATA");
        final StringBuilder stringBuilder = new StringBuilder(data.length);
        for (byte byteChar : data)
            stringBuilder.append(String.format("%02X", byteChar));
        String log = stringBuilder.toString();
        ILog.testBT(getTAG() + "---log= " + log);


        if (data.length == 20) {
            stopTestDialog();
            // 含A5为体重数据，含A6为阻抗数据
            if (data[0] == (byte) 0xA5 || data[1] == (byte) 0xA5) {
                // Each byte was written as two hex characters, so characters 4 to 11 are bytes 2
                // to 5 of the frame. The "A6" test searches the whole hex string.
                String hex = log.substring(4, 12);
                // Only the low 18 bits count, in grams. For hex 0000D6D8 the value is 55000, so
                // weight is 55000 / 1000 = 55.0 kg, rounded half-up to one decimal.
                int temp = new BigInteger(hex, 16).intValue();
                temp = temp & 0x03FFFF;
                weight = new BigDecimal((double) temp / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                ILog.testBT(getTAG() + "---weight= " + weight);
            } else if (log.contains("A6")) {
                String hex = log.substring(4, 8);
                int temp = new BigInteger(hex, 16).intValue();
                // Impedance comes from bytes 2 and 3 only. It stays in adc until another A6 frame
                // arrives.
                adc = temp & 0x03FFFF;
                ILog.testBT(getTAG() + "---adc = " + adc);
            }

            // A stored height is truncated to whole centimetres: "165.5" becomes 165. With no
            // stored height the field keeps 160.
            if (!AndroidUtils.isEmpty(tall)) height = (int)Double.parseDouble(tall);
            DecimalFormat df = new DecimalFormat("##0.0");

            // indicator
            double humanbmir = ICBodyFatAlgorithms.getBMI(
                    weight,
                    height,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);

            double humanbfp = ICBodyFatAlgorithms.getBodyFatPercent(
                    weight,
                    height,
                    age,
                    adc,
                    sex,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);

            double humancfp = ICBodyFatAlgorithms.getSubcutaneousFatPercent(
                    weight,
                    height,
                    age,
                    adc,
                    sex,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);

            double humanvfr = ICBodyFatAlgorithms.getVisceralFat(
                    weight,
                    height,
                    age,
                    adc,
                    sex,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);

            double humanbmr = ICBodyFatAlgorithms.getBMR(
                    weight,
                    height,
                    age,
                    adc,
                    sex,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);

            double humanbonem = ICBodyFatAlgorithms.getBoneMass(
                    weight,
                    height,
                    age,
                    adc,
                    sex,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            // Stored in a field. protein, skeletal muscle and subcutaneous fat are computed only
            // for the log below.
            PhysicalAge = ICBodyFatAlgorithms.getPhysicalAge(
                    weight,
                    height,
                    age,
                    adc,
                    sex,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);

            double protein = ICBodyFatAlgorithms.getProtein(
                    weight,
                    height,
                    age,
                    adc,
                    sex,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);

            double smp = ICBodyFatAlgorithms.getSkeletalMuscle(
                    weight,
                    height,
                    age,
                    adc,
                    sex,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);

            double musclep = ICBodyFatAlgorithms.getMusclePercent(
                    weight,
                    height,
                    age,
                    adc,
                    sex,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);

            double moisturep = ICBodyFatAlgorithms.getMoisturePercent(
                    weight,
                    height,
                    age,
                    adc,
                    sex,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN,
                    ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);

            // Overwrites all reading fields with one-decimal text on every 20-byte frame,
            // including frames where weight or adc is still 0.
            weightValue = weight + "";//体重
            bmi = df.format(humanbmir);
            // fat takes the body-fat result. humancfp is only logged. The status labels
            // and calculateThin both read this value.
            fat = df.format(humanbfp);//脂肪率
            vfat = df.format(humanvfr);//内脏脂肪
            muscle = df.format(musclep);//肌肉率
            bone = df.format(humanbonem);//骨胳
            bmr = df.format(humanbmr);//基础代谢
            water = df.format(moisturep);//水分

            calculateThin();

            ILog.testBT(getTAG() + "---log= 体重：" + weight + " kg \n" +
                    "height：" + height + "\n" +
                    "age：" + age + "\n" +
                    "adc：" + adc + "\n" +
                    "sex：" + sex + "\n" +
                    "身体指数BMI：" + humanbmir + "\n" +
                    "体脂率BodyFatPercent:" + humanbfp + "\n" +
                    "皮下脂肪率SubcutaneousFatPercent:" + humancfp + "\n" +
                    "内脏脂肪率VisceralFat:" + humanvfr + "\n" +
                    "肌肉率MusclePercent:" + musclep + "\n" +
                    "基础代谢率BMR:" + humanbmr + "\n" +
                    "骨重BoneMass:" + humanbonem + " kg \n" +
                    "水分率MoisturePercent:" + moisturep + "\n" +
                    "身体年龄PhysicalAge:" + PhysicalAge + "岁\n" +
                    "蛋白率Protein:" + protein + "\n" +
                    "骨骼肌率SkeletalMuscle:" + smp +"\n" +
                    "thin:" + thin +"\n" +

                    "结束~");
            // The views change only after some impedance frame has set adc. Because adc is never
            // reset here, later frames also pass this gate. Weight 0 at this point ends the test
            // with a toast instead.
            if (adc != 0) {
                if (weight == 0) {
                    stopProgressDialog();
                    showToast("检测数据有误，已连接，请重新上秤!");
                } else {
                    tv_weight.setText(weightValue);
                    stopProgressDialog();
                    calculateThin();
                    ll_testover.setVisibility(View.VISIBLE);
                    ll_begintest.setVisibility(View.GONE);
                    initviewData();
                }
            }
        }
    }

    /**
     * Shows the reading fields with their units, then regrades them. Whole-number fat and viscera
     * values get ".0" appended, so fat "25" shows as 25.0%.
     */
    private void initviewData() {
        DecimalFormat df = new DecimalFormat("0.0");
        tv_bmi.setText(bmi);
        tv_thin.setText(thin);
        tv_bmi_num.setText(bmi);
        tv_weight.setText(weightValue);
        if (fat.contains(".")) {
            tv_fat.setText(fat + "%");
        } else {
            tv_fat.setText(fat + ".0%");
        }
        if (vfat.contains(".")) {
            tv_vfat.setText(vfat);
        } else {
            tv_vfat.setText(vfat + ".0");
        }
        tv_water.setText(water + "%");
        tv_muscle.setText(muscle + "%");
        tv_bone.setText(bone + "kg");
        tv_bmr.setText(bmr + "kcal");
        isWomenHealthy();
    }
    /**
     * Blanks every value and grade view and hides the BMI badge. The reading fields keep their
     * values, and label colors are not reset.
     */
    private void initviewDataNew(){

        tv_bmi.setText(getResources().getString(R.string.default_dash));
        tv_thin.setText(getResources().getString(R.string.default_dash));
        tv_bmi_num.setText(getResources().getString(R.string.default_dash));
        tv_weight.setText(getResources().getString(R.string.default_dash));
        tv_fat.setText(getResources().getString(R.string.default_dash));
        tv_vfat.setText(getResources().getString(R.string.default_dash));
        tv_water.setText(getResources().getString(R.string.default_dash));
        tv_muscle.setText(getResources().getString(R.string.default_dash));
        tv_bone.setText(getResources().getString(R.string.default_dash));
        tv_bmr.setText(getResources().getString(R.string.default_dash));
        tv_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_biaozhun.setVisibility(View.GONE);
        tv_biaozhun.setBackground(null);

        tv_bmi_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_fat_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_vfat_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_water_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_muscle_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_bone_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_bmr_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_thin_biaozhun.setText(getResources().getString(R.string.default_dash));


    }

    /**
     * thin is BMI times the non-fat fraction: fat 25 and BMI 22 give 0.75 × 22 = 16.5. Both fat
     * and bmi must hold numbers, or valueOf throws.
     */
    private void calculateThin() {
        DecimalFormat df = new DecimalFormat("##.0");
        Double body = ArithUtils.sub(1.0, Double.valueOf(fat) * 0.01);
        thin = df.format(ArithUtils.mul(body, Double.valueOf(bmi)));
        ILog.x(getTAG() + " : thin  = " + thin);
    }


    /**
     * Defaults used until real data replaces them: age 24 when no birthday is stored, sex 2 for
     * the formulas, height 160 cm when no height is stored.
     */
    private int age = 24;
    private int adc = 0;
    private int sex = 2;
    private int height = 160;
    private int PhysicalAge = 0;


    /**
     * 0 for names containing icomon, 1 for the other matched names. It starts as 0, and onReceive
     * uses it to choose the protocol.
     */
    private int deviceType;

    @Override
    public void RFstarBLEManageListener(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

        ILog.testBT(getTAG() + "*************正在搜索");
        ILog.testBT(getTAG() + "名称：" + device.getName() + "--地址：" + device.getAddress());

        if (device.getName() == null) return;

        // Names containing Electronic or eBod, or exactly VScale, select type 1. Only this branch
        // records the name, which the services-discovered step reads.
        if (device.getName().indexOf("Electronic") != -1 || device.getName().equals("VScale") || device.getName().indexOf("eBod") != -1) {
            deviceType = 1;
            deviceName = device.getName();
            list_device.add(device);
            app.manager.stopScanBluetoothDevice();
            isScan = false;
            return;
        }
        if (device.getName().indexOf("icomon") != -1) {
            deviceType = 0;
            list_device.add(device);
            app.manager.stopScanBluetoothDevice();
            ILog.testBT(getTAG() + "********连接icomon");

            return;
        }

    }

    @Override
    public void RFstarBLEManageStartScan() {
        ILog.testBT(getTAG() + "*************开始搜索");
        list_device.clear();
    }

    @Override
    public void RFstarBLEManageStopScan() {
        ILog.testBT(getTAG() + "*************搜索完成");
        app.manager.isScanning = false;
        isScan = false;
        if (list_device.size() < 1) {
            startScanBlue();
        } else {
            connectDevice(list_device.get(0));
        }
    }

    /**
     * Registers this activity as the scan listener on each start, because stopBluetoothDevice may
     * have cleared it.
     */
    private void startScanBlue() {
        if (isScan) {
            return;
        }
        // 开启搜索
        isScan = true;
        app.manager.setRFstarBLEManagerListener(this);
        app.manager.startScanBluetoothDevice(context);
    }

    /**
     * Every connection is opened with the application context and this activity as the broadcast
     * delegate. The eBody user command is written right away, for every type.
     */
    private void connectDevice(BluetoothDevice device) {
        this.device = device;
        app.manager.cubicBLEDevice = new CubicBLEDevice(app.getApplicationContext(), device);
        app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
        if (app.manager.cubicBLEDevice != null) {
            app.manager.cubicBLEDevice.writeValue("fff0", "fff3", sendToEbody());
        }
    }


    /**
     * Builds the 8-byte user frame in the shared data buffer. The last byte is the XOR of bytes 1
     * to 6. The four SettingInfo values are parsed only for the log, and parseInt throws if any is
     * not a number. Height comes from the tall field, which must parse, and is narrowed to a byte:
     * 160 becomes 0xA0.
     */
    private byte[] sendToDevice() {
        SettingInfo.get().reload();
        int sex = Integer.parseInt(SettingInfo.get().getSex());
        int level = Integer.parseInt(SettingInfo.get().getLevel());
        int tall = Integer.parseInt(SettingInfo.get().getHeight());
        int age = Integer.parseInt(SettingInfo.get().getAge());
        ILog.testBT(getTAG() + "sex=" + sex + ";level=" + level + ";tall=" + tall + ";age=" + age);
        data[0] = (byte) 0xFE;
        data[1] = (byte) 0x03;
        data[2] = (byte) 0x00;
        data[3] = (byte) 0x01;
        data[4] = (byte) Double.parseDouble(this.tall);
        data[5] = (byte) this.age;
        data[6] = (byte) 0x01;
        data[7] = (byte) (data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6]);
        ILog.testBT(getTAG() + data.toString());
        return data;
    }

    /**
     * Builds a 5-byte frame in data3 with age before height, the reverse of the other builders. It
     * has the same parsing requirements as sendToDevice.
     */
    private byte[] sendToDeviceVscale() {
        SettingInfo.get().reload();
        int sex = Integer.parseInt(SettingInfo.get().getSex());
        int level = Integer.parseInt(SettingInfo.get().getLevel());
        int tall = Integer.parseInt(SettingInfo.get().getHeight());
        int age = Integer.parseInt(SettingInfo.get().getAge());
        ILog.testBT(getTAG() + "sex=" + sex + ";level=" + level + ";tall=" + tall + ";age=" + age);
        data3[0] = 0x10;
        data3[1] = 0x01;
        data3[2] = 0x00;
        data3[3] = (byte) this.age;
        data3[4] = (byte) Double.parseDouble(this.tall);
        return data3;
    }

    /**
     * Builds the 7-byte eBody user command in data1. Byte 5 is the age and byte 6 the height,
     * taken from the stored height or the 160 fallback: age 24 and height 160 give 0x18 and 0xA0.
     */
    private byte[] sendToEbody() {

        data1[0] = (byte) 0xFD;
        data1[1] = (byte) 0x53;//83
        data1[2] = (byte) 0x00;
        data1[3] = (byte) 0x00;
        data1[4] = (byte) 0x40;
        data1[5] = (byte) (0x00 | this.age);
        data1[6] = (byte) (AndroidUtils.isEmpty(this.tall) ? this.height : Double.parseDouble(this.tall));

        return data1;
    }

    /**
     * Fills the 2-byte data2 buffer with a fixed command.
     */
    private byte[] sendToCloseEbody() {
        data2[0] = (byte) 0xFD;
        data2[1] = (byte) 0x31;//49

        return data2;
    }

    /**
     * Builds progressDialog once and reuses it. The back key can cancel it, but a touch outside
     * cannot. The title is set only when the dialog is created.
     */
    private void startProgressDialog(String title) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(title);
        }
        progressDialog.show();
    }

    /**
     * progressDialog is only dismissed and kept for reuse, while mYprogressDialog is dismissed and
     * set to null.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (mYprogressDialog != null) {
            mYprogressDialog.dismiss();
            mYprogressDialog = null;
        }
    }


    private void showGuideDialog() {
        // A new guide dialog is built on each call and replaces the reference in mdialog. Its
        // confirm button dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(HealthWeightActivity.this);
        View view = View.inflate(HealthWeightActivity.this, R.layout.dialog_guide_weight, null);
        final Button bt_dialog_confirm = (Button) view.findViewById(R.id.bt_dialog_confirm_weight);
        bt_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == bt_dialog_confirm) {
                    mdialog.dismiss();
                }

            }
        });
        builder.setView(view);
        mdialog = builder.create();
        mdialog.show();
    }

    @Override
    public void onPause() {
        // Everything is dismissed before pausing, and progressDialog is set to null, so no dialog
        // outlives the window it was built on.
        stopProgressDialog();
        if (mdialog !=null) {
            mdialog.dismiss();
            mdialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onPause();
    }

    @Override
    protected void onStartTest() {
        if (!app.manager.requestEnable((Activity) context) && !isConnected) {
            showToast(R.string.tips_search_device,5);
            startScanBlue();
        }
    }

    @Override
    public void onBlueToothOpen() {
        // Called when Bluetooth has been turned on, which starts the search with a longer toast.
        showToast(R.string.tips_search_device,5);
        startScanBlue();
    }

    @Override
    public void onBlueToothStop() {
        showToast(getResources().getString(R.string.tips_open_bluetooth));
    }

    /**
     * Asks the server whether the user's device is activated, sending only the user id. The test
     * dialog is dismissed on both outcomes.
     */
    private void getJihuo() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getCodeByUserId";
        List<String> params = new LinkedList<String>();

        params.add(0, LogonState.get().getUserId());

        httpGetNew(url, params, new SimpleResponseHandler(this){

            @Override
            protected void onResponse(String response) {
                if(mYprogressDialog != null){
                    mYprogressDialog.dismiss();
                    mYprogressDialog = null;
                }
                onJihuoHttpResponse(response);
            }

            @Override
            protected void onError(int failCode, Throwable arg2) {
                if(mYprogressDialog != null){
                    mYprogressDialog.dismiss();
                    mYprogressDialog = null;
                }
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void onJihuoHttpResponse(String response) {
        HealthData data = parseCurrentData(response);
        // Code 1000 continues into the measurement through the location permission request. Any
        // other code offers activation by scanning a code.
        if (data.getCode() == 1000) {
            //激活设备
            getLocationPermission(true);
        } else {
            showCleanDialog();
        }
    }


    private MyAlertDialog cleanDialog;

    private void showCleanDialog() {
        // The dialog is built once and reused, so its OK action always runs the camera permission
        // check.
        if(cleanDialog == null){
            cleanDialog = new MyAlertDialog(this, "未激活设备，前往激活？", new MyAlertDialog.OnOKBackListener() {
                @Override
                public void clickOk() {
                    judgePermission();//获取摄像头权限
                }
            });
        }
        cleanDialog.show();
    }

    public int REQUEST_TAKE_PHOTO_PERMISSION = 3; // 2 is the location request of BaseActivity

    //判断是否有摄像头权限
    private void judgePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_TAKE_PHOTO_PERMISSION);
        } else {
            startActivity(new Intent(HealthWeightActivity.this, MipcaActivityCapture.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the camera permission is granted, judgePermission runs again and now opens the
        // scanner. A denial only shows a toast. Other request codes go to the base class through
        // super.
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                judgePermission();
            } else {
                showToast(R.string.tips_quest_camera_permission);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds mYprogressDialog once with the checking message. It can be cancelled with the back
     * key but not by a touch outside.
     */
    private void startProgressDialog(){
        if (mYprogressDialog == null) {
            mYprogressDialog = new ProgressDialog(this);
            mYprogressDialog.setCancelable(true);
            mYprogressDialog.setCanceledOnTouchOutside(false);
            mYprogressDialog.setMessage(getResources().getString(R.string.health_begin_checking));
            mYprogressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        mYprogressDialog.show();
    }
}
