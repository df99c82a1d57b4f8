/*
 * Shows one day's health measurements for the logged-in archive and lets the user pick that day
 * from a calendar that slides in and out. The lifecycle works in a set order. onCreate builds the
 * title bar, binds views, shows the pregnancy summary and a first-run guide, sets today as the
 * current date and wires the calendar. Each onResume re-applies the saved visibility flags and,
 * when checkIntent() passes, fetches data for myCurrentDate. The JSON reply fills the value
 * labels, and tapping a tile opens that metric's list screen for the same date.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.list.BmrListActivity;
import com.garnera.u_smile_garnera.activity.health.list.BoneListActivity;
import com.garnera.u_smile_garnera.activity.health.list.BpListActivity;
import com.garnera.u_smile_garnera.activity.health.list.BsListActivity;
import com.garnera.u_smile_garnera.activity.health.list.FatListActivity;
import com.garnera.u_smile_garnera.activity.health.list.HrListActivity;
import com.garnera.u_smile_garnera.activity.health.list.MuscleListActivity;
import com.garnera.u_smile_garnera.activity.health.list.TemListActivity;
import com.garnera.u_smile_garnera.activity.health.list.ThinListActivity;
import com.garnera.u_smile_garnera.activity.health.list.VfatListActivity;
import com.garnera.u_smile_garnera.activity.health.list.WaterListActivity;
import com.garnera.u_smile_garnera.activity.health.list.WeightListActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.bean.health.HealthData;
import com.garnera.u_smile_garnera.bean.pre.DateEntity;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.calendar.CalendarView;
import com.garnera.u_smile_garnera.views.calendar.WeekView;
import com.garnera.u_smile_garnera.views.calendar.listener.OnMonthItemClickListener;
import com.garnera.u_smile_garnera.views.calendar.listener.OnPagerChangeListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述: 健康
 */

public class NewHealthMonitorActivity extends HttpSupportBaseActivity {
    @BindView(R.id.tv_show_date)
    TextView tvShowDate;
    @BindView(R.id.calendar)
    CalendarView calendar;
    @BindView(R.id.calendar_week)
    WeekView calendarWeek;
    @BindView(R.id.ll_calendar)
    LinearLayout llCalendar;
    @BindView(R.id.tv_fhr)
    TextView tvFhr;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.ll_graph_weight)
    RelativeLayout llGraphWeight;
    @BindView(R.id.tv_bmi)
    TextView tvBmi;
    @BindView(R.id.tv_water)
    TextView tvWater;
    @BindView(R.id.tv_muscle)
    TextView tvMuscle;
    @BindView(R.id.tv_bone)
    TextView tvBone;
    @BindView(R.id.tv_fat)
    TextView tvFat;
    @BindView(R.id.tv_bmr)
    TextView tvBmr;
    @BindView(R.id.tv_vfat)
    TextView tvVfat;
    @BindView(R.id.tv_thin)
    TextView tvThin;
    @BindView(R.id.tv_bs)
    TextView tvBs;
    @BindView(R.id.tv_bp)
    TextView tvBp;
    @BindView(R.id.tv_hr)
    TextView tvHr;
    @BindView(R.id.tv_tem)
    TextView tvTem;
    @BindView(R.id.ll_graph_bmi)
    RelativeLayout llGraphBmi;
    @BindView(R.id.ll_graph_water)
    RelativeLayout llGraphWater;
    @BindView(R.id.ll_graph_muscle)
    RelativeLayout llGraphMuscle;
    @BindView(R.id.ll_graph_bone)
    RelativeLayout llGraphBone;
    @BindView(R.id.ll_graph_fat)
    RelativeLayout llGraphFat;
    @BindView(R.id.ll_graph_bmr)
    RelativeLayout llGraphBmr;
    @BindView(R.id.ll_graph_vfat)
    RelativeLayout llGraphVfat;
    @BindView(R.id.rl_graph_thin)
    RelativeLayout rlGraphThin;
    @BindView(R.id.ll_graph_bs)
    RelativeLayout llGraphBs;
    @BindView(R.id.ll_graph_bp)
    RelativeLayout llGraphBp;
    @BindView(R.id.ll_graph_hr)
    RelativeLayout llGraphHr;
    @BindView(R.id.ll_graph_tem)
    RelativeLayout llGraphTem;
    @BindView(R.id.ll_graph_fhr)
    RelativeLayout llGraphFhr;
    @BindView(R.id.v_none)
    View vNone;
    @BindView(R.id.ll_weight_num)
    LinearLayout llWeightNum;
    @BindView(R.id.ll_todevice)
    LinearLayout llTodevice;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.btn_beginrecord)
    TextView btnBeginrecord;
    @BindView(R.id.rl_touming)
    RelativeLayout rlTouming;
    @BindView(R.id.img_guide_1)
    ImageView imgGuide1;
    @BindView(R.id.img_guide_2)
    ImageView imgGuide2;
    @BindView(R.id.tv_yunqi)
    TextView tvYunqi;
    @BindView(R.id.tv_yuchan)
    TextView tvYuchan;
    @BindView(R.id.tv_yuchan_txt)
    TextView tvYuchanTxt;


    /**
     * Tiles whose visibility follows the saved flags, matched by position: 0 weight block, 1
     * temperature, 2 blood pressure, 3 blood sugar, 4 heart rate. Filled in initView, so
     * isShowItem must not run before onCreate has finished.
     */
    private View[] views;
    /**
     * Flag strings split from the "HealthShowItem" preference, where "0" hides and "1" shows the
     * tile at the same index in views.
     */
    private String[] select = new String[5];
    /**
     * True while the calendar panel is shown or sliding in. The title icon and v_none both read it
     * to choose between showing and hiding the panel.
     */
    private boolean isVisib = false;
    private Animation datePickerAnimation;
    /**
     * Today's date as returned by DateTimeUtils.getCurrDate(). It is the upper limit for calendar
     * picks and the fallback date when a pick is rejected.
     */
    private String today = "";// 今天的日期
    /**
     * Header text for the current month, kept so the header can be restored after a rejected pick.
     */
    private String strYearMonth;
    private String selectedItem;

    /**
     * 当前日历显示的日期
     */
    private String myCurrentDate;

    private String dateS;
    /**
     * Step of the first-run guide: 0 shows the first image, 1 shows the second.
     */
    private int guide_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is set before initView calls setContentView, so this relies on the base
        // class keeping its title layout across that call.
        setActionBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so flag changes saved by another screen take
        // effect on return.
        isShowItem();
        if (checkIntent())
            getCurrentDataFromNet();
    }

    @Override
    protected void onStop() {
        // Hides the panel at once, without the slide animation, and clears the flag so the next
        // toggle shows it again.
        isVisib = false;
        llCalendar.setVisibility(View.GONE);
        super.onStop();
    }

    private void initView() {
        setContentView(R.layout.a_activity_health_monitor);
        ButterKnife.bind(this);
        // Array order must match the positions of the flags in the "HealthShowItem" string.
        views = new View[]{llWeightNum, llGraphTem, llGraphBp, llGraphBs, llGraphHr};
        calculateYuChan();
        firstShowGuide();
    }

    /**
     * Guide on first entry, driven by LogonState.isHealthFirst(). A translucent overlay replaces
     * the normal title bar. The first tap swaps guide image 1 for image 2. The second tap removes
     * the overlay, restores the title bar and saves the flag as false, so later visits take the
     * else branch.
     */
    private void firstShowGuide() {
        if (LogonState.get().isHealthFirst()) {
            getTitleLayout().setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
            rlTouming.setVisibility(View.VISIBLE);
            rlTouming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (guide_index) {
                        case 0:
                            guide_index = 1;
                            imgGuide1.setVisibility(View.GONE);
                            imgGuide2.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            view.setVisibility(View.GONE);
                            rlTitle.setVisibility(View.GONE);
                            getTitleLayout().setVisibility(View.VISIBLE);
                            // The flag is written and then save() is called, so the guide is
                            // skipped on the next launch as well.
                            LogonState.get().setHealthFirst(false);
                            LogonState.get().save();
                            break;
                    }
                }
            });
        } else {
            getTitleLayout().setVisibility(View.VISIBLE);
            rlTouming.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the day counter and the stage label from UserInfo. A negative count is shown as a
     * positive number with the "exceeded" caption. For example, -3 is shown as 3, while 0 and
     * larger counts keep the "remaining" caption.
     */
    private void calculateYuChan() {
        int daysRemaining = UserInfo.get().getDaysRemaining();
        if (daysRemaining < 0) {
            // Reads getDaysRemaining() a second time and negates it; for -3 this gives 3.
            daysRemaining = 0 - UserInfo.get().getDaysRemaining();
            tvYuchanTxt.setText("已经超出预产期");
        } else {
            tvYuchanTxt.setText("距离预产期还有");
        }
        tvYuchan.setText(daysRemaining + "");

        // Pregnancy types 1, 2 and 3 each pick their own string resource. Any other value shows
        // the default dash.
        switch (UserInfo.get().getPregType()) {
            case 1:
                tvYunqi.setText(getString(R.string.health_yuchan_zao));
                break;
            case 2:
                tvYunqi.setText(getString(R.string.health_yuchan_zhong));
                break;
            case 3:
                tvYunqi.setText(getString(R.string.health_yuchan_wan));
                break;
            default:
                tvYunqi.setText(getString(R.string.default_dash));
                break;
        }

    }

    private void initData() {
        today = DateTimeUtils.getCurrDate();// 今天的日期
        myCurrentDate = today;
        // The pattern pads the month to two digits. Headers set later from calendar ints are not
        // padded, so month 3 shows as "03" here but as "3" after paging or picking.
        strYearMonth = DateTimeUtils.getCurrDate("yyyy年MM月");
        tvShowDate.setText(strYearMonth);
    }

    private void initEvent() {
        // init() is called before the listeners are attached.
        calendar.init();
        calendar.setOnItemClickListener(new OnMonthItemClickListener() {
            @Override
            public void onMonthItemClick(View view, DateEntity dateEntity) {
                // Builds a yyyy-MM-dd string from the picked solar date, padding month and day.
                // For example, month 3 and day 7 give "-03-07" after the year.
                String strSelect = dateEntity.getSolar()[0] + "-" + DateTimeUtils.addZero(dateEntity.getSolar()[1]) + "-" + DateTimeUtils
                        .addZero(dateEntity.getSolar()[2]);
                ILog.x(getTAG() + "strSelect = " + strSelect);
                // A positive gap from today to the picked date rejects the pick. The calendar then
                // jumps back to today, and the header and myCurrentDate are reset to today's
                // values.
                long day = DateTimeUtils.daysBetween(today, strSelect);
                if (day > 0) {
                    showToast(R.string.tips_date_out);
                    myCurrentDate = today;
                    calendar.today();
                    tvShowDate.setText(strYearMonth);
                } else {
                    myCurrentDate = strSelect;
                    tvShowDate.setText(dateEntity.getSolar()[0] + "年" + dateEntity.getSolar()[1] + "月");
                }
                // Fetches data and closes the panel in both branches, so a rejected pick reloads
                // today's data.
                getCurrentDataFromNet();
                calendarHiddenAnim();
            }
        });
        calendar.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // Paging only changes the header text. myCurrentDate and the shown values stay as
                // they are until a day is tapped.
                tvShowDate.setText(date[0] + "年" + date[1] + "月");
            }
        });
    }

    private void setActionBar() {
        setTitle(getString(R.string.health_title_monitor));
        setLeftButton(true);
        // Calendar icon on the right of the title bar, which toggles the panel based on isVisib.
        setTitleRightImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisib) {
                    calendarHiddenAnim();
                } else {
                    calendarShowAnim();
                }
            }
        }, R.drawable.icon_calendar);
    }

    private void calendarShowAnim() {
        isVisib = true;
        // The slide-in animation is loaded again on every show. The panel is made visible before
        // the animation starts so the slide can be seen.
        datePickerAnimation = AnimationUtils.loadAnimation(NewHealthMonitorActivity.this, R.anim.slide_left_in);
        llCalendar.setVisibility(View.VISIBLE);
        llCalendar.startAnimation(datePickerAnimation);
    }

    /**
     * The flag is cleared at once, but the panel is set to GONE only in onAnimationEnd. It stays
     * visible while it slides out.
     */
    private void calendarHiddenAnim() {
        isVisib = false;
        Animation datePickerAnimation = AnimationUtils.loadAnimation(NewHealthMonitorActivity.this, R.anim.slide_left_out);
        datePickerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llCalendar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llCalendar.startAnimation(datePickerAnimation);
    }


    /**
     * 根据SharedPreferences 获取显示内容。
     */
    private void isShowItem() {
        // Reads the comma-separated flags. A missing or empty value is replaced by all five set to
        // "1" and written back, so every tile shows on first use.
        selectedItem = AndroidUtils.getSharedPreferencesString(this, "HealthShowItem");
        if (AndroidUtils.isEmpty(selectedItem)) {
            selectedItem = "1,1,1,1,1";
            AndroidUtils.writeSharedPreferencesString(this, "HealthShowItem", selectedItem);
        }
        // Splitting "1,0,1,1,1" gives five entries, and index i drives views[i]. Any entry other
        // than "0" or "1" leaves that tile's visibility as it was.
        select = selectedItem.split(",");
        boolean isShow = false;
        for (int i = 0; i < select.length; i++) {
            if (select[i].equals("0")) {
                views[i].setVisibility(View.GONE);
            } else if (select[i].equals("1")) {
                views[i].setVisibility(View.VISIBLE);
                isShow = true;
            }
            // isShow only becomes true and never resets, so the tips text ends up visible only
            // when no entry is "1". For example, "0,0,0,0,0" shows the tips and hides every tile.
            if (isShow)
                findViewById(R.id.text_tips).setVisibility(View.GONE);
            else
                findViewById(R.id.text_tips).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从网络获取到当前日期的检测信息
     */
    private void getCurrentDataFromNet() {
        // The three query values are added by index in a fixed order: archive id, then the
        // start-of-day stamp, then the end-of-day stamp for myCurrentDate. This order is how they
        // reach httpGetNew.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppIngredientsVO";
        List<String> params = new LinkedList<String>();
        ILog.x(getTAG() + "myCurrentDate = " + myCurrentDate);
        params.add(0, LogonState.get().getArchiveId());
        params.add(1, DateTimeUtils.dateToStampStart(myCurrentDate));
        params.add(2, DateTimeUtils.dateToStampEnd(myCurrentDate));
        // The dialog is dismissed in both onResponse and onError, so it closes whether the request
        // succeeds or fails.
        showProgressDialog();
        httpGetNew(url, params, new SimpleResponseHandler(NewHealthMonitorActivity.this) {
            @Override
            protected void onResponse(String res) {
                System.out.println(res);
                progressDialog.dismiss();
                onCurrentHttpResponse(res);
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                progressDialog.dismiss();
                showToast(R.string.tips_add_timeout);
            }
        });
    }


    /**
     * Code 1000 counts as success, and any other code shows the reply's desc as a toast. On
     * success with no ingredients object, every value label shows a dash. With an object, each
     * label gets its formatted value, or a dash when that field is empty or not positive. tvFhr is
     * never written here.
     */
    private void onCurrentHttpResponse(String res) {
        HealthData healthData = parseCurrentData(res);
        if (healthData.getCode() == 1000) {
            HealthData.ExtrasBean.AppIngredientsVOBean appIngredientsVO = healthData.getExtras().getAppIngredientsVO();
            if (appIngredientsVO != null) {
                if (!AndroidUtils.isEmpty(appIngredientsVO.getWeight())) {
                    tvWeight.setText(String.format(getString(R.string.health_kg_unit), appIngredientsVO.getWeight() + ""));
                } else {
                    tvWeight.setText(getString(R.string.default_dash));
                }
                // BMI must be non-empty and also parse to a number above 0, so "0" or "0.0" shows
                // a dash instead of a zero.
                if (!AndroidUtils.isEmpty(appIngredientsVO.getBmi()) && Double.valueOf(appIngredientsVO.getBmi()) > 0) {
                    tvBmi.setText(appIngredientsVO.getBmi() + "");
                } else {
                    tvBmi.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getWater())) {
                    tvWater.setText(String.format(getString(R.string.health_percent_unit), appIngredientsVO.getWater() + ""));
                } else {
                    tvWater.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getMuscle())) {
                    tvMuscle.setText(String.format(getString(R.string.health_percent_unit), appIngredientsVO.getMuscle() + ""));
                } else {
                    tvMuscle.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getBone())) {
                    tvBone.setText(String.format(getString(R.string.health_kg_unit), appIngredientsVO.getBone() + ""));
                } else {
                    tvBone.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getFat())) {
                    tvFat.setText(String.format(getString(R.string.health_percent_unit), appIngredientsVO.getFat() + ""));
                } else {
                    tvFat.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getKcal())) {
                    tvBmr.setText(String.format(getString(R.string.health_bmr_unit), appIngredientsVO.getKcal() + ""));
                } else {
                    tvBmr.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getViscera())) {
                    // Visceral fat always shows a decimal part: "8" becomes "8.0", while "8.5" is
                    // shown as it is.
                    if (appIngredientsVO.getViscera().contains("."))
                        tvVfat.setText(appIngredientsVO.getViscera());
                    else
                        tvVfat.setText(appIngredientsVO.getViscera() + ".0");
                } else {
                    tvVfat.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getThin())) {
                    tvThin.setText(appIngredientsVO.getThin() + "");
                } else {
                    tvThin.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getBloodValue())) {
                    tvBs.setText(String.format(getString(R.string.health_bs_unit), appIngredientsVO.getBloodValue() + ""));
                } else {
                    tvBs.setText(getString(R.string.default_dash));
                }
                // Blood pressure is shown only when both systolic and diastolic are positive. If
                // either is 0, a dash is shown instead of a half-filled reading.
                if (appIngredientsVO.getShrink() > 0 && appIngredientsVO.getDiastolic() > 0) {
                    tvBp.setText(String.format(getString(R.string.health_bp_unit), appIngredientsVO.getShrink() + "", appIngredientsVO.getDiastolic() + ""));
                } else {
                    tvBp.setText(getString(R.string.default_dash));
                }
                // Heart rate is numeric and tested for a value above 0, not for emptiness.
                if (appIngredientsVO.getRate() > 0) {
                    tvHr.setText(String.format(getString(R.string.health_hr_unit), appIngredientsVO.getRate() + ""));
                } else {
                    tvHr.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(appIngredientsVO.getTemperature())) {
                    tvTem.setText(String.format(getString(R.string.health_tem_unit), appIngredientsVO.getTemperature() + ""));
                } else {
                    tvTem.setText(getString(R.string.default_dash));
                }
            } else {
                tvWeight.setText(getString(R.string.default_dash));
                tvBmi.setText(getString(R.string.default_dash));
                tvWater.setText(getString(R.string.default_dash));
                tvMuscle.setText(getString(R.string.default_dash));
                tvBone.setText(getString(R.string.default_dash));
                tvFat.setText(getString(R.string.default_dash));
                tvBmr.setText(getString(R.string.default_dash));
                tvVfat.setText(getString(R.string.default_dash));
                tvThin.setText(getString(R.string.default_dash));
                tvBs.setText(getString(R.string.default_dash));
                tvBp.setText(getString(R.string.default_dash));
                tvHr.setText(getString(R.string.default_dash));
                tvTem.setText(getString(R.string.default_dash));
            }
        } else {
            showToast(healthData.getDesc());
        }

    }

    /**
     * Maps the raw JSON reply onto HealthData with a new Gson each call. It is protected so a
     * subclass can change the parsing.
     */
    protected HealthData parseCurrentData(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, HealthData.class);
    }


    /**
     * One handler serves every tile id listed here, and each case passes myCurrentDate as
     * "selectDate". An id missing from this list gets no click binding, even if it has a case
     * below.
     */
    @OnClick({R.id.ll_todevice, R.id.ll_graph_weight, R.id.ll_graph_bmi, R.id.ll_graph_water, R.id.ll_graph_muscle, R.id.ll_graph_bone,
            R.id.ll_graph_fat, R.id.ll_graph_bmr, R.id.ll_graph_vfat, R.id.rl_graph_thin, R.id.ll_graph_bs, R.id.ll_graph_bp, R.id.ll_graph_hr,
            R.id.ll_graph_tem, R.id.ll_graph_fhr, R.id.btn_beginrecord, R.id.v_none})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_todevice:
                startActivity(new Intent(this, HealthDeviceActivity.class));
                break;
            case R.id.ll_graph_weight:
                startActivity(new Intent(NewHealthMonitorActivity.this, WeightListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            // The BMI tile has no detail screen, so its click does nothing.
            case R.id.ll_graph_bmi:
                break;
            case R.id.ll_graph_water:
                startActivity(new Intent(NewHealthMonitorActivity.this, WaterListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            case R.id.ll_graph_muscle:
                startActivity(new Intent(NewHealthMonitorActivity.this, MuscleListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            case R.id.ll_graph_bone:
                startActivity(new Intent(NewHealthMonitorActivity.this, BoneListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            case R.id.ll_graph_fat:
                startActivity(new Intent(NewHealthMonitorActivity.this,
                        FatListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            case R.id.ll_graph_bmr:
                startActivity(new Intent(NewHealthMonitorActivity.this, BmrListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            case R.id.ll_graph_vfat:
                startActivity(new Intent(NewHealthMonitorActivity.this, VfatListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            case R.id.rl_graph_thin:
                startActivity(new Intent(NewHealthMonitorActivity.this, ThinListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            case R.id.ll_graph_bs:
                startActivity(new Intent(NewHealthMonitorActivity.this, BsListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            case R.id.ll_graph_bp:
                startActivity(new Intent(NewHealthMonitorActivity.this, BpListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            case R.id.ll_graph_hr:
                startActivity(new Intent(NewHealthMonitorActivity.this, HrListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            case R.id.ll_graph_tem:
                startActivity(new Intent(NewHealthMonitorActivity.this, TemListActivity.class).putExtra("selectDate", myCurrentDate));
                break;
            // The fetal heart tile opens nothing and shows the not-developed tip instead.
            case R.id.ll_graph_fhr:
                showToast(getResources().getString(R.string.tips_no_develop));
                break;
            // The begin-record button is bound but does nothing when clicked.
            case R.id.btn_beginrecord:
                break;
            // v_none toggles the calendar in the same way as the title icon, using the same
            // isVisib check.
            case R.id.v_none:
                if (isVisib) {
                    calendarHiddenAnim();
                } else {
                    calendarShowAnim();
                }
                break;
        }
    }

}
