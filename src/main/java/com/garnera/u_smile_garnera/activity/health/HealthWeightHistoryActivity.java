/*
 * Shows one day's body-composition measurements for the logged-in archive and rates each one
 * against a reference range. onCreate hides the title bar, binds the views, loads age, height and
 * the current date from the user singletons, then requests that day's record. Picking another date
 * in the wheel dialog stores it in myCurrentDate and repeats the request. A response with code
 * 1000 first blanks every value and label, then fills the value views from the returned record
 * while copying the raw strings into the String fields; isWomenHealthy then reads those fields to
 * set each rating label's text and colour. The history link opens the weight graph screen.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.chart.GraphWeightActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.bean.health.HealthData;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is both the click listener for its own views and the date dialog's callback, so all
 * user input arrives through onClick and backDate.
 */
public class HealthWeightHistoryActivity extends HttpSupportBaseActivity implements View.OnClickListener,
        WheelTimeDialog.OnTxtDialogBackListener {
    /**
     * Age in years, used only to pick the BMR reference factor; it is set to 24 when no birthday
     * is stored.
     */
    private int age;
    /**
     * Height string read at start-up; the BMR rating reads height from UserInfo again rather than
     * from this field.
     */
    private String tall;
    private TextView tv_fat;
    private TextView tv_vfat;
    private TextView tv_muscle;
    private TextView tv_bmr;
    private TextView tv_bmi_num;
    /**
     * Raw server strings for the record on screen. An empty string means the value was absent, and
     * isWomenHealthy then shows a grey dash for it; bmi is kept only when it parses above zero.
     */
    private String bmi = "";
    private String fat = "";
    private String vfat = "";
    private String muscle = "";
    private String bone = "";
    private String bmr = "";
    private String water = "";
    private String thin = "";
    private String weightValue = "";
    /**
     * Date whose record is requested; it starts as today and is replaced by each date picked in
     * the dialog.
     */
    private String myCurrentDate;
    private TextView tv_water;
    private TextView tv_bone;
    private TextView tv_thin;
    /**
     * Start-up date; the dialog is always opened preset to this value, not to the date currently
     * shown.
     */
    private String today;

    private TextView text_date;
    /**
     * Rating labels beside each value: the text is a low, normal or high string and the colour
     * encodes the band.
     */
    private TextView tv_thin_biaozhun;
    private TextView tv_bmi_biaozhun;
    private TextView tv_fat_biaozhun;
    private TextView tv_vfat_biaozhun;
    private TextView tv_water_biaozhun;
    private TextView tv_muscle_biaozhun;
    private TextView tv_bone_biaozhun;
    private TextView tv_bmr_biaozhun;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must run before initData, which writes to text_date, and
        // initData must run before the request, which reads myCurrentDate.
        setActionBar();
        initView();
        initData();
        getCurrentDataFromNet();
    }

    private void initView() {
        setContentView(R.layout.activity_weighthistory_layout);
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.rl_date).setOnClickListener(this);
        findViewById(R.id.text_history).setOnClickListener(this);
        text_date = (TextView) findViewById(R.id.text_date);
        tv_bmi_num = (TextView) findViewById(R.id.tv_bmi_num);
        tv_fat = (TextView) findViewById(R.id.tv_fat);

        tv_vfat = (TextView) findViewById(R.id.tv_vfat);
        tv_water = (TextView) findViewById(R.id.tv_water);
        tv_muscle = (TextView) findViewById(R.id.tv_muscle);
        tv_bone = (TextView) findViewById(R.id.tv_bone);
        tv_bmr = (TextView) findViewById(R.id.tv_bmr);
        tv_thin = (TextView) findViewById(R.id.tv_thin);
        tv_thin_biaozhun = (TextView) findViewById(R.id.tv_thin_biaozhun);
        tv_bmi_biaozhun = (TextView) findViewById(R.id.tv_bmi_biaozhun);
        tv_fat_biaozhun = (TextView) findViewById(R.id.tv_fat_biaozhun);
        tv_vfat_biaozhun = (TextView) findViewById(R.id.tv_vfat_biaozhun);
        tv_water_biaozhun = (TextView) findViewById(R.id.tv_water_biaozhun);
        tv_muscle_biaozhun = (TextView) findViewById(R.id.tv_muscle_biaozhun);
        tv_bone_biaozhun = (TextView) findViewById(R.id.tv_bone_biaozhun);
        tv_bmr_biaozhun = (TextView) findViewById(R.id.tv_bmr_biaozhun);
    }

    private void initData() {
        // Reloads the login state so the archive id read later in getCurrentDataFromNet comes from
        // the stored session.
        LogonState.get().reload();
        userId = LogonState.get().getUserId();
        // Without a birthday a fixed age of 24 is assumed, which falls in the 35.1 band of the BMR
        // rating.
        if (AndroidUtils.isEmpty(UserInfo.get().getBirthday())) {
            age = 24;
        } else {
            age = DateTimeUtils.getBirthDayToAge(UserInfo.get().getBirthday());
        }
        tall = UserInfo.get().getTall();
        ILog.x(getTAG() + " : age = " + age);
        ILog.x(getTAG() + " : tall = " + tall);
        // Both dates start equal; only myCurrentDate changes afterwards.
        myCurrentDate = DateTimeUtils.getCurrDate();
        today = DateTimeUtils.getCurrDate();
        text_date.setText(today);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_data_left:
                finish();
                break;
            case R.id.rl_date:
                // The wheel dialog is seeded with today's date, and the chosen date comes back
                // through backDate.
                showDateDialog("日期", today);
                break;
            case R.id.text_history:
                Intent intent_graph = new Intent(this, GraphWeightActivity.class);
                startActivity(intent_graph);
                break;

        }
    }

    /**
     * Builds a WheelTimeDialog with this activity as its listener; the dialog can also be
     * dismissed by tapping outside it.
     */
    private void showDateDialog(String title, String value) {
        final WheelTimeDialog getDateT = new WheelTimeDialog(this, title, value);
        getDateT.setListener(this);
        getDateT.setCanceledOnTouchOutside(true);
        getDateT.show();
    }

    @Override
    public void backDate(String dateS) {
        // The picked date is stored before the request because getCurrentDataFromNet builds its
        // time range from myCurrentDate.
        myCurrentDate = dateS;
        text_date.setText(dateS);
        getCurrentDataFromNet();
    }

    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void getCurrentDataFromNet() {
        // The three positional parameters are the archive id, then the start and end timestamps of
        // myCurrentDate, so the request covers exactly that one day. Success goes to
        // onCurrentHttpResponse; any error shows the timeout toast and leaves the screen as it
        // was.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppIngredientsVO";
        List<String> list = new LinkedList<>();
        ILog.x(getTAG() + "myCurrentDate = " + myCurrentDate);
        list.add(0, LogonState.get().getArchiveId());
        list.add(1, DateTimeUtils.dateToStampStart(myCurrentDate));
        list.add(2, DateTimeUtils.dateToStampEnd(myCurrentDate));
        httpGetNew(url, list, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String content) {
                System.out.println(content);
                onCurrentHttpResponse(content);
            }

            @Override
            protected void onError(int code, Throwable cause) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    /**
     * Maps the JSON body directly onto HealthData with Gson; because it is protected, a subclass
     * can override the parsing.
     */
    protected HealthData parseCurrentData(String response) {
        return new Gson().fromJson(response, HealthData.class);
    }

    private void onCurrentHttpResponse(final String text1) {
        final HealthData mbmiGETBean = parseCurrentData(text1);
        // Only code 1000 counts as success. Any other code shows the server's desc as a toast and
        // keeps the previous values on screen.
        if (mbmiGETBean.getCode() == 1000) {
            HealthData.ExtrasBean.AppIngredientsVOBean appIngredientsVO = mbmiGETBean.getExtras().getAppIngredientsVO();
            // A success without a record clears the screen to dashes, so an empty day never shows
            // the previous day's numbers.
            if (appIngredientsVO != null) {
                // Reset first so that fields and labels for values missing from this record do not
                // keep the previous date's data.
                initviewDataNew();
                // One decimal place, for example a weight of "56.28" shows as "56.3kg" and "60"
                // shows as "60.0kg".
                DecimalFormat format = new DecimalFormat("##0.0");
                if (!AndroidUtils.isEmpty(appIngredientsVO.getWeight())) {
                    // tv_bmi_num displays the weight, not the BMI.
                    tv_bmi_num.setText(format.format(Double.parseDouble(appIngredientsVO.getWeight())) + "kg");
                    weightValue = appIngredientsVO.getWeight();
                } else {
                    tv_bmi_num.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getBmi())) {
                    // BMI has no value view of its own. It is kept only when above zero, so a "0"
                    // leaves bmi empty and its label a grey dash.
                    if (Double.valueOf(appIngredientsVO.getBmi()) > 0) bmi = appIngredientsVO.getBmi();
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getWater())) {
                    water = appIngredientsVO.getWater();
                    tv_water.setText(format.format(Double.parseDouble(appIngredientsVO.getWater())) + "%");
                } else {
                    tv_water.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getMuscle())) {
                    muscle = appIngredientsVO.getMuscle();
                    tv_muscle.setText(format.format(Double.parseDouble(appIngredientsVO.getMuscle())) + "%");
                } else {
                    tv_muscle.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getBone())) {
                    bone = appIngredientsVO.getBone();
                    tv_bone.setText(format.format(Double.parseDouble(appIngredientsVO.getBone())) + "kg");
                } else {
                    tv_bone.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getFat())) {
                    fat = appIngredientsVO.getFat();
                    tv_fat.setText(format.format(Double.parseDouble(appIngredientsVO.getFat())) + "%");
                } else {
                    tv_fat.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getKcal())) {
                    bmr = appIngredientsVO.getKcal();
                    // Calories are shown as whole numbers, for example "1234.6" becomes
                    // "1235Kcal".
                    DecimalFormat format1 = new DecimalFormat("0");
                    tv_bmr.setText(format1.format(Double.parseDouble(appIngredientsVO.getKcal())) + "Kcal");
                } else {
                    tv_bmr.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getViscera())) {
                    vfat = appIngredientsVO.getViscera();
                    // A whole visceral-fat value gets ".0" appended as text, for example "8" shows
                    // as "8.0"; a value with a decimal point goes through the one-decimal format.
                    if (appIngredientsVO.getViscera().contains(".")) {
                        tv_vfat.setText("" + format.format(Double.parseDouble(appIngredientsVO.getViscera())));
                    } else {
                        tv_vfat.setText(appIngredientsVO.getViscera() + ".0");
                    }
                } else {
                    tv_vfat.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getThin())) {
                    thin = appIngredientsVO.getThin();
                    tv_thin.setText("" + format.format(Double.parseDouble(appIngredientsVO.getThin())));
                } else {
                    tv_thin.setText(getString(R.string.default_dash));
                }
                // Rating runs only after all fields are filled, because it reads the fields rather
                // than the record.
                isWomenHealthy();
            } else {
                initviewDataNew();
            }


        } else {
            showToast(mbmiGETBean.getDesc());
        }
    }

    /**
     * Clears every stored value to empty and sets every value and rating view to the dash string;
     * label colours stay as they were.
     */
    private void initviewDataNew() {
        bmi = "";
        fat = "";
        vfat = "";
        muscle = "";
        bone = "";
        bmr = "";
        water = "";
        thin = "";
        weightValue = "";
        tv_thin.setText(getResources().getString(R.string.default_dash));
        tv_bmi_num.setText(getResources().getString(R.string.default_dash));
        tv_fat.setText(getResources().getString(R.string.default_dash));
        tv_vfat.setText(getResources().getString(R.string.default_dash));
        tv_water.setText(getResources().getString(R.string.default_dash));
        tv_muscle.setText(getResources().getString(R.string.default_dash));
        tv_bone.setText(getResources().getString(R.string.default_dash));
        tv_bmr.setText(getResources().getString(R.string.default_dash));

        tv_bmi_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_fat_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_vfat_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_water_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_muscle_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_bone_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_bmr_biaozhun.setText(getResources().getString(R.string.default_dash));
        tv_thin_biaozhun.setText(getResources().getString(R.string.default_dash));
    }

    // Rates each measured value against its reference range and colours the label.
    private void isWomenHealthy() {
        // Weight defaults to 0 when absent, which puts the bone rating in its lowest weight band.
        float weightfloat = 0;
        if (!AndroidUtils.isEmpty(weightValue)) {
            weightfloat = Float.parseFloat(weightValue);
        }


        // Water: below 40 is low, above 70 is high, and 40 to 70 inclusive is normal.
        if (!AndroidUtils.isEmpty(water)) {
            float floatwater = Float.parseFloat(water);
            if (floatwater < 40) {
                tv_water_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                setTextColorL(tv_water_biaozhun);
            } else if (floatwater > 70) {
                tv_water_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                setTextColorH(tv_water_biaozhun);
            } else {
                tv_water_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_water_biaozhun);
            }
        } else {
            setTextColornull(tv_water_biaozhun);
        }

        // Fat: below 18 is low, above 30 is high, and 18 to 30 inclusive is normal.
        if (!AndroidUtils.isEmpty(fat)) {
            float floatfat = Float.parseFloat(fat);
            if (floatfat < 18) {
                tv_fat_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                setTextColorL(tv_fat_biaozhun);
            } else if (floatfat > 30) {
                tv_fat_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                setTextColorH(tv_fat_biaozhun);
            } else {
                tv_fat_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_fat_biaozhun);
            }
        } else {
            setTextColornull(tv_fat_biaozhun);
        }

        // Muscle: below 38 is low, above 58 is high, and 38 to 58 inclusive is normal.
        if (!AndroidUtils.isEmpty(muscle)) {
            float floatmuscle = Float.parseFloat(muscle);
            if (floatmuscle < 38) {
                tv_muscle_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                setTextColorL(tv_muscle_biaozhun);
            } else if (floatmuscle > 58) {
                tv_muscle_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                setTextColorH(tv_muscle_biaozhun);
            } else {
                tv_muscle_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_muscle_biaozhun);
            }
        } else {
            setTextColornull(tv_muscle_biaozhun);
        }

        // Bone mass bands depend on weight: under 45 kg normal is 1.3 to 3.5, from 45 up to 60 kg
        // it is 1.8 to 3.8, and from 60 kg it is 1.5 to 3.6. For example 2.0 at 70 kg is normal,
        // but 1.6 at 50 kg is low.
        if (!AndroidUtils.isEmpty(bone)) {
            float floatbone = Float.parseFloat(bone);
            if (weightfloat < 45) {
                if (floatbone < 1.3) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bone_biaozhun);
                } else if (floatbone > 3.5) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bone_biaozhun);
                } else {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                    setTextColor(tv_bone_biaozhun);
                }
            } else if (weightfloat < 60) {
                if (floatbone < 1.8) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bone_biaozhun);
                } else if (floatbone > 3.8) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bone_biaozhun);
                } else {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                    setTextColor(tv_bone_biaozhun);
                }
            } else {
                if (floatbone < 1.5) {
                    tv_bone_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bone_biaozhun);
                } else if (floatbone > 3.6) {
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


        // Visceral fat has no low band: 15 or more uses the stronger high string, 10 up to 15 uses
        // high, and below 10 is normal; both high bands are red.
        if (!AndroidUtils.isEmpty(vfat)) {
            float floatvfat = Float.parseFloat(vfat);
            if (floatvfat >= 15) {
                tv_vfat_biaozhun.setText(getResources().getString(R.string.health_graph_high_too));
                setTextColorH(tv_vfat_biaozhun);
            } else if (floatvfat >= 10) {
                tv_vfat_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                setTextColorH(tv_vfat_biaozhun);
            } else {
                tv_vfat_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_vfat_biaozhun);
            }
        } else {
            setTextColornull(tv_vfat_biaozhun);
        }

        // Holds the BMI for the thin rating below and stays 0 when BMI is missing.
        float bmifloatstandard = 0;
        if (!AndroidUtils.isEmpty(bmi)) {
            float bmifloat = Float.parseFloat(bmi);
            // BMI bands are checked from the top down: under 18.5 is thin (blue), 30 and above is
            // fat (red), 25 up to 30 is overweight (orange), and anything else is normal.
            if (bmifloat < 18.5) {
                tv_bmi_biaozhun.setText(getResources().getString(R.string.health_graph_thin));
                setTextColorL(tv_bmi_biaozhun);
            } else if (bmifloat >= 30) {
                tv_bmi_biaozhun.setText(getResources().getString(R.string.health_graph_fat));
                setTextColorH(tv_bmi_biaozhun);
            } else if (bmifloat >= 25) {
                tv_bmi_biaozhun.setText(getResources().getString(R.string.health_graph_overload));
                setTextColorHhh(tv_bmi_biaozhun);
            } else {
                tv_bmi_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_bmi_biaozhun);
            }
            bmifloatstandard = bmifloat;
        } else {
            setTextColornull(tv_bmi_biaozhun);
        }

        // The thin range scales with BMI, with normal running from 0.70 to 0.82 times BMI; for
        // example BMI 22 gives 15.4 to 18.04. With no BMI both bounds are 0, so any positive value
        // rates high.
        if (!AndroidUtils.isEmpty(thin)) {
            float floatthin = Float.parseFloat(thin);
            Float heigh = bmifloatstandard * 0.82f;
            Float lowenegnth = bmifloatstandard * 0.70f;
            ILog.x(getTAG() + " : thinHigh = " + heigh);
            ILog.x(getTAG() + " : thinLow = " + lowenegnth);
            if (floatthin > heigh) {
                tv_thin_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                setTextColorH(tv_thin_biaozhun);
            } else if (floatthin < lowenegnth) {
                tv_thin_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                setTextColorL(tv_thin_biaozhun);
            } else {
                tv_thin_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_thin_biaozhun);
            }
        } else {
            setTextColornull(tv_thin_biaozhun);
        }


        if (!AndroidUtils.isEmpty(bmr)) {
            float bmrfloat = Float.parseFloat(bmr);
            if (!AndroidUtils.isEmpty(UserInfo.get().getBirthday())) {
                DateTimeUtils.getBirthDayToAge(UserInfo.get().getBirthday());
            }

            // Without a height the BMR label becomes a grey dash and the method returns; this is
            // the last rating, so no other label is skipped.
            if (AndroidUtils.isEmpty(UserInfo.get().getTall())) {
                setTextColornull(tv_bmr_biaozhun);
                return;
            }
            // body surface area
            Float s = ((float) 0.0126 * weightfloat) + ((float) 0.00659 * Float.valueOf(UserInfo.get().getTall())) - (float) 0.1603f;
            // For example, weight 55 kg and height 160 give s = 0.693 + 1.0544 − 0.1603 ≈ 1.587.
            ILog.x("体表面积 s = " + s);
            float standardkg = 0;
            // The per-hour factor depends on age: over 40 is 34, 31 to 40 is 35, 21 to 30 is 35.1,
            // 19 to 20 is 36.8, and 16 to 18 is 43.4. Under 16 the label is set to normal with no
            // comparison.
            if (age > 40) {
                standardkg = 34f;
            } else if (age > 30) {
                standardkg = 35f;
            } else if (age > 20) {
                standardkg = 35.1f;
            } else if (age > 18) {
                standardkg = 36.8f;
            } else if (age >= 16) {
                standardkg = 43.4f;
            } else {
                tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                setTextColor(tv_bmr_biaozhun);
                return;
            }

            // The daily reference is s × factor × 24 hours; with s ≈ 1.587 at age 25 this is about
            // 1.587 × 35.1 × 24 ≈ 1337 kcal.
            float standard = s * standardkg * 24;
            ILog.x(" 参考基础代谢 standard = " + standard);

            UserInfo.get().getWeek();
            // pregType 1 uses ±5% around the reference, for example 1270 to 1404 kcal in the case
            // above. Types 2 and 3 keep that lower bound but raise the upper bound by a further
            // 15% or 20% (about 1614 or 1685). Any other type leaves the label text set by
            // initviewDataNew.
            if (UserInfo.get().getPregType() == 1) {
                if (bmrfloat > standard * 1.05f) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bmr_biaozhun);
                } else if (bmrfloat < standard * 0.95f) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bmr_biaozhun);
                } else {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                    setTextColor(tv_bmr_biaozhun);
                }
            } else if (UserInfo.get().getPregType() == 2) {
                if (bmrfloat > standard * 1.05f * 1.15f) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bmr_biaozhun);
                } else if (bmrfloat < standard * 0.95f) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                    setTextColorL(tv_bmr_biaozhun);
                } else {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                    setTextColor(tv_bmr_biaozhun);
                }
            } else if (UserInfo.get().getPregType() == 3) {
                if (bmrfloat > standard * 1.05f * 1.20f) {
                    tv_bmr_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                    setTextColorH(tv_bmr_biaozhun);
                } else if (bmrfloat < standard * 0.95f) {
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
     * Red marks a high rating, including both visceral-fat high bands and the fat BMI band.
     */
    private void setTextColorH(TextView tv_textValue) {
        tv_textValue.setTextColor(getResources().getColor(R.color.text_red));
    }

    //中度超重
    private void setTextColorHhh(TextView tv_textValue) {
        tv_textValue.setTextColor(getResources().getColor(R.color.text_orange));
    }

    /**
     * Blue marks a low or thin rating.
     */
    private void setTextColorL(TextView tv_textValue) {
        tv_textValue.setTextColor(getResources().getColor(R.color.text_blue));
    }

    /**
     * Green marks a normal rating, including the unconditional normal given for ages under 16.
     */
    private void setTextColor(TextView tv_textValue) {
        tv_textValue.setTextColor(getResources().getColor(R.color.text_green));
    }

    /**
     * Used for any value missing from the record: the label turns grey and shows the dash string.
     */
    private void setTextColornull(TextView tv_textValue) {
        tv_textValue.setTextColor(getResources().getColor(R.color.text_gray));
        tv_textValue.setText(getResources().getString(R.string.default_dash));
    }


}
