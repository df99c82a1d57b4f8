/*
 * Shows one day's health readings from the health server: blood pressure, heart rate, blood sugar,
 * temperature, weight and body-composition values. A calendar picks the day, and tiles open a
 * screen for each metric. Creation sets up the title bar, binds the views, fills the cycle header
 * from LogonState and UserInfo, and asks the server which tiles the user chose. On creation the
 * readings are fetched only after a successful reply to that tile-choice call. The shared dateS
 * string carries the chosen day into each readings request, and myCurrentDate carries it into the
 * tile-click intents. A first-run overlay steps through two guide images before the normal title
 * bar comes back.
 */
package com.garnera.u_smile_garnera.save;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.GraphBmiActivity;
import com.garnera.u_smile_garnera.activity.health.HealthDeviceActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBmrActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBoneActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBpActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBsActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphFatActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphHrActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphMuscleActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphTemActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphVfatActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphWaterActivity;
import com.garnera.u_smile_garnera.activity.health.list.WeightListActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.bean.health.DeviceChoiceInfo;
import com.garnera.u_smile_garnera.bean.health.HealthDataBean;
import com.garnera.u_smile_garnera.bean.health.WeightDataInfo;
import com.garnera.u_smile_garnera.bean.pre.DateEntity;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.calendar.CalendarView;
import com.garnera.u_smile_garnera.views.calendar.WeekView;
import com.garnera.u_smile_garnera.views.calendar.listener.OnMonthItemClickListener;
import com.garnera.u_smile_garnera.views.calendar.listener.OnPagerChangeListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that joins the calendar, the two server calls and the metric tiles. The fields below hold
 * the view handles, the chosen day in two formats, and the calendar and guide state that the
 * listeners share.
 */
@Deprecated
public class HealthMonitorActivity extends HttpSupportBaseActivity implements View.OnClickListener {

    private TextView tv_weight, tv_tem, tv_bp, tv_bs, tv_vfat, tv_water, tv_muscle, tv_bone, tv_hr,
            tv_fat, tv_bmi, tv_bmr, tv_yuchan_txt;
    /**
     * tv_yuchan holds a day count (days to the next period or to term) and tv_yunqi holds the
     * stage label; initCycleText fills both.
     */
    private TextView tv_yuchan, tv_yunqi;
    private LinearLayout ll_graph_bp, ll_graph_bs, ll_graph_hr, ll_graph_tem, ll_graph_weight, ll_graph_bmi, ll_graph_fat,
            ll_graph_vfat, ll_graph_water, ll_graph_muscle, ll_graph_bone, ll_graph_bmr;
    private RelativeLayout rl_graph_fhr, rl_title, rl_touming;

    /**
     * dateS is the date parameter for getBodyIndex.do, built as a yyyyMMdd string followed by six
     * zero digits; bps, bpd, bs and hr hold the last readings shown, as strings.
     */
    private String strYearMonth, dateS, bpd, bps, bs, hr;
    private CalendarView mCalendarView;
    private WeekView mWeekView;
    private TextView mTvShowDate;
    /**
     * One flag per entry of views, in the same order, filled digit by digit from the server's
     * selection string: 0 hides the tile and 1 shows it.
     */
    private final int[] select = new int[6];
    private String selectedItem;
    private View[] views;
    private Animation datePickerAnimation;
    /**
     * True while the calendar block is showing; the calendar icon in the title bar reads it to
     * choose between the show and hide animations.
     */
    private boolean isVisib = false;
    private double weight;
    /**
     * Today's date as yyyyMMdd, set in initData; the calendar listener compares picked days
     * against it.
     */
    private String date = "";

    /**
     * Stays null until a day is picked in the calendar; each tile click then sends it as the
     * "date" extra instead of today's date.
     */
    private String myCurrentDate;
    private String tem;

    private ImageView img_guide_healthdate, img_guide_healthbegin;
    /**
     * Step of the first-run guide: 0 shows the date guide image, 1 shows the begin guide image;
     * the next tap then closes the overlay.
     */
    private int guide_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be configured before initView, because firstShowGuide inside initView
        // hides or shows getTitleLayout().
        setActionBar();
        initView();
        // initView has already run initData through initCycleText; this call fills the same fields
        // again with the same values.
        initData();
        // Calendar listeners are attached last, after initData has set date and strYearMonth,
        // which the click handler reads.
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_health_monitor);

        img_guide_healthdate = (ImageView)findViewById(R.id.img_guide_healthdate);
        img_guide_healthbegin = (ImageView)findViewById(R.id.img_guide_healthbegin);

        rl_title = (RelativeLayout)findViewById(R.id.rl_title);
        rl_touming = (RelativeLayout)findViewById(R.id.rl_touming);

        findViewById(R.id.tv_beginrecord).setOnClickListener(this);
        findViewById(R.id.ll_todevice).setOnClickListener(this);

        ll_graph_bp = (LinearLayout) findViewById(R.id.ll_graph_bp);
        ll_graph_bp.setOnClickListener(this);

        ll_graph_bs = (LinearLayout) findViewById(R.id.ll_graph_bs);
        ll_graph_bs.setOnClickListener(this);

        rl_graph_fhr = (RelativeLayout) findViewById(R.id.rl_graph_fhr);
        rl_graph_fhr.setOnClickListener(this);

        ll_graph_hr = (LinearLayout) findViewById(R.id.ll_graph_hr);
        ll_graph_hr.setOnClickListener(this);

        ll_graph_tem = (LinearLayout) findViewById(R.id.ll_graph_tem);
        ll_graph_tem.setOnClickListener(this);

        ll_graph_weight = (LinearLayout) findViewById(R.id.ll_graph_weight);
        ll_graph_weight.setOnClickListener(this);

        ll_graph_bmi = (LinearLayout) findViewById(R.id.ll_graph_bmi);
        ll_graph_bmi.setOnClickListener(this);
        ll_graph_fat = (LinearLayout) findViewById(R.id.ll_graph_fat);
        ll_graph_fat.setOnClickListener(this);

        ll_graph_vfat = (LinearLayout) findViewById(R.id.ll_graph_vfat);
        ll_graph_vfat.setOnClickListener(this);
        ll_graph_water = (LinearLayout) findViewById(R.id.ll_graph_water);
        ll_graph_water.setOnClickListener(this);
        ll_graph_muscle = (LinearLayout) findViewById(R.id.ll_graph_muscle);
        ll_graph_muscle.setOnClickListener(this);
        ll_graph_bone = (LinearLayout) findViewById(R.id.ll_graph_bone);
        ll_graph_bone.setOnClickListener(this);
        ll_graph_bmr = (LinearLayout) findViewById(R.id.ll_graph_bmr);
        ll_graph_bmr.setOnClickListener(this);

        // The order here matches the digit order of the server's selection string: weight,
        // temperature, blood pressure, blood sugar, heart rate, fetal heart. For example "110100"
        // shows the weight, temperature and blood sugar tiles and hides the other three.
        views = new View[]{ll_graph_weight, ll_graph_tem, ll_graph_bp, ll_graph_bs, ll_graph_hr,
                rl_graph_fhr};
        mTvShowDate = (TextView) findViewById(R.id.tv_show_date);
        mCalendarView = (CalendarView) findViewById(R.id.calendar);
        mWeekView = (WeekView) findViewById(R.id.week);

        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_tem = (TextView) findViewById(R.id.tv_tem);
        tv_bp = (TextView) findViewById(R.id.tv_bp);
        tv_bs = (TextView) findViewById(R.id.tv_bs);
        tv_hr = (TextView) findViewById(R.id.tv_hr);
        tv_yuchan = (TextView) findViewById(R.id.tv_yuchan);
        tv_yunqi = (TextView) findViewById(R.id.tv_yunqi);
        tv_bmi = (TextView) findViewById(R.id.tv_bmi);
        tv_fat = (TextView) findViewById(R.id.tv_fat);
        tv_vfat = (TextView) findViewById(R.id.tv_vfat);
        tv_water = (TextView) findViewById(R.id.tv_water);
        tv_muscle = (TextView) findViewById(R.id.tv_muscle);
        tv_bone = (TextView) findViewById(R.id.tv_bone);
        tv_bmr = (TextView) findViewById(R.id.tv_bmr);

        tv_yuchan_txt = (TextView) findViewById(R.id.tv_yuchan_txt);

        initCycleText();


        firstShowGuide();
        // Starts the network chain: a successful selection reply goes on to fetch the day's
        // readings.
        getSelectedFromNet();
    }

    /**
     * Runs the first-run guide only while LogonState reports isHealthFirst. The guide swaps the
     * normal title bar for rl_title and covers the screen with the rl_touming overlay. The first
     * tap swaps the guide images. The second tap removes the overlay, brings back the title bar
     * and saves the flag as false, so later launches go straight to the else branch.
     */
    private void firstShowGuide() {
        if (LogonState.get().isHealthFirst()) {
            getTitleLayout().setVisibility(View.GONE);
            rl_title.setVisibility(View.VISIBLE);
            rl_touming.setVisibility(View.VISIBLE);
            rl_touming.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (guide_index) {
                        case 0:// 弹出 本月 选择图片
                            guide_index = 1;
                            img_guide_healthdate.setVisibility(View.GONE);
                            img_guide_healthbegin.setVisibility(View.VISIBLE);
                            break;
                        case 1: // 关闭引导
                            v.setVisibility(View.GONE);
                            rl_title.setVisibility(View.GONE);
                            getTitleLayout().setVisibility(View.VISIBLE);
                            LogonState.get().setHealthFirst(false);
                            LogonState.get().save();
                            break;

                        default:
                            break;
                    }
                }
            });
        } else {
            getTitleLayout().setVisibility(View.VISIBLE);
            rl_touming.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from the status stored in LogonState. "备孕期" shows the days to the next
     * period and "怀孕期" shows the days to term; any other status leaves the header views as the
     * layout sets them.
     */
    private void initCycleText() {

        switch (LogonState.get().getStatus()) {
            case "备孕期":
                calculateMenses();
                break;
            case "怀孕期":
                calculateYuChan();
                break;
        }

        initData();
    }

    /**
     * The count comes from the launching intent's "nextMenses" extra and is shown as 0 when the
     * extra is missing.
     */
    private void calculateMenses() {
        int nextMenses = getIntent().getIntExtra("nextMenses", 0);
        tv_yunqi.setText("备孕期");
        tv_yuchan.setText("" + nextMenses);
        tv_yuchan_txt.setText(R.string.health_menses);
    }

    /**
     * Counts the days left of a 280-day term from the stored week and day-of-week. For example,
     * week 38 day 3 gives 280 - (266 + 3) = 11 days left. Week 41 day 0 gives 280 - 287 = -7, so 7
     * is shown and the label switches to the beyond-term text. Weeks 0–13, 14–27 and 28 and over
     * choose the three stage labels; a negative week leaves the stage text unchanged.
     */
    private void calculateYuChan() {
        int week = UserInfo.get().getWeek();
        int daysOfWeek = UserInfo.get().getDayofweek();

        int left = 280 - (week * 7 + daysOfWeek);

        if (left >= 0) {
            tv_yuchan.setText("" + left);
        } else {
            tv_yuchan.setText("" + (-left));
            tv_yuchan_txt.setText(getResources().getString(R.string.health_yuchan_beyond));
        }

        if (week >= 0 && week <= 13) {
            tv_yunqi.setText(getResources().getString(R.string.health_yuchan_zao));
        } else if (week >= 14 && week <= 27) {
            tv_yunqi.setText(getResources().getString(R.string.health_yuchan_zhong));
        } else if (week >= 28) {
            tv_yunqi.setText(getResources().getString(R.string.health_yuchan_wan));
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // today's yyyyMMdd string; the calendar compares picked days against it and clicks fall
        // back to it.
        date = getDate();
        strYearMonth = DateTimeUtils.getCurrDate("yyyy年MM月");
        // The default request date is today, so the first readings fetch covers today until a day
        // is picked.
        dateS = date + "000000";

        mTvShowDate.setText(strYearMonth);

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mCalendarView.init(); // 初始化日历数据
        // A picked day is joined from its year, month and day parts and parsed as an int. Because
        // both values are yyyyMMdd digits, numeric order matches calendar order. A future day
        // shows a toast and resets the calendar and heading to today; otherwise the day becomes
        // myCurrentDate. Either way dateS is rebuilt, the readings are fetched again and the
        // calendar slides away.
        mCalendarView.setOnItemClickListener(new OnMonthItemClickListener() {

            @Override
            public void onMonthItemClick(View view, DateEntity entity) {
                String nSelect = entity.getSolar()[0] + DateTimeUtils.addZero(entity.getSolar()[1]) +
                        DateTimeUtils.addZero(entity.getSolar()[2]);

                int nToday = Integer.valueOf(date);
                int nNselect = Integer.valueOf(nSelect);

                ILog.x("nSelect = " + nNselect);
                ILog.x("nToday = " + nToday);

                if (nNselect > nToday) {// 如果选择了当前日期之后的日期
                    showToast(R.string.tips_date_out);
                    // A future pick still leaves myCurrentDate set, to today, so the tile clicks
                    // send today's date from then on.
                    myCurrentDate = date;
                    mCalendarView.today();
                    mTvShowDate.setText(strYearMonth);
                } else {
                    myCurrentDate = nSelect;
                    mTvShowDate.setText(entity.getSolar()[0] + "年" + entity.getSolar()[1] + "月");
                }
                dateS = myCurrentDate + "000000";
                ILog.x("dateS = " + dateS);
                getCurrentDataFromNet();
                calendarHiddenAnim();
            }
        });
        // Paging only renames the month heading; no data is fetched until a day is clicked.
        mCalendarView.setOnPagerChangeListener(new OnPagerChangeListener() {

            @Override
            public void onPagerChanged(int[] date) {
                mTvShowDate.setText(date[0] + "年" + date[1] + "月");
            }
        });
    }

    /**
     * Splits on "-", left-pads each single-character part with a zero and joins the parts with no
     * separator; for example "12-3-5" becomes "120305". Parts longer than one character are kept
     * as they are.
     */
    private String DateChange(String date) {
        String[] dateStr = date.split("-");
        for (int i = 0; i < dateStr.length; i++) {
            if (dateStr[i].length() == 1) {
                dateStr[i] = "0" + dateStr[i];
            }
        }

        StringBuffer dateBuffer = new StringBuffer();
        for (int i = 0; i < dateStr.length; i++)
            dateBuffer.append(dateStr[i]);
        return dateBuffer.toString();
    }

    private void setActionBar() {
        setTitle(getString(R.string.health_title_monitor));
        setLeftButton(true);
        // The calendar icon in the title bar toggles the calendar block, using isVisib to pick the
        // show or hide animation.
        setTitleRightImageView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isVisib) {
                    calendarHiddenAnim(); // 日历隐藏动画
                } else {
                    calendarShowAnim(); // 日历出来动画
                }
            }
        }, R.drawable.icon_calendar);
    }

    /**
     * 日历显示逐渐出来的动画效果
     */
    private void calendarShowAnim() {
        // The flag is set before the animation starts, so a second tap during the slide-in already
        // chooses the hide path.
        isVisib = true;
        // One Animation instance is started on all three views so the heading, week row and grid
        // slide in together.
        datePickerAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        mTvShowDate.setVisibility(View.VISIBLE);
        mWeekView.setVisibility(View.VISIBLE);
        mCalendarView.setVisibility(View.VISIBLE);
        mTvShowDate.startAnimation(datePickerAnimation);
        mWeekView.startAnimation(datePickerAnimation);
        mCalendarView.startAnimation(datePickerAnimation);
    }

    /**
     * 日历隐藏逐渐进去的动画效果
     */
    private void calendarHiddenAnim() {
        isVisib = false;
        // The views are set to GONE only in onAnimationEnd, so they stay visible while they slide
        // out; setting them to GONE at once would cut the slide short.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTvShowDate.setVisibility(View.GONE);
                mWeekView.setVisibility(View.GONE);
                mCalendarView.setVisibility(View.GONE);
            }
        });
        mTvShowDate.startAnimation(animation);
        mWeekView.startAnimation(animation);
        mCalendarView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // This tap has an empty case, so it does nothing.
            case R.id.tv_beginrecord: // 开始记录
                break;
            case R.id.ll_todevice: // 更多数据
                intent = new Intent(this, HealthDeviceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_graph_bp: // 血压
                intent = new Intent(this, GraphBpActivity.class);
                // Every graph tile follows this pattern: the picked calendar day if there is one,
                // otherwise today's yyyyMMdd from getDate.
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            case R.id.ll_graph_bs: // 血糖
                intent = new Intent(this, GraphBsActivity.class);
                // The blood sugar screen also receives the value now on the tile as "lastBs",
                // unless AndroidUtils.isEmpty reports that text empty.
                String lastBs = tv_bs.getText().toString();
                if (!AndroidUtils.isEmpty(lastBs)) {
                    intent.putExtra("lastBs", lastBs);
                }
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            // The fetal heart tile opens no screen; it only shows a toast.
            case R.id.rl_graph_fhr:// 胎心监控、关闭。用rl实现不规则图形
                showToast(getResources().getString(R.string.tips_no_develop));
                break;
            case R.id.ll_graph_hr:// 心率
                intent = new Intent(this, GraphHrActivity.class);
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            case R.id.ll_graph_tem:// 体温
                intent = new Intent(this, GraphTemActivity.class);
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            case R.id.ll_graph_weight:// 体重
                intent = new Intent(this, WeightListActivity.class);
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            case R.id.ll_graph_bmi:// BMI
                intent = new Intent(this, GraphBmiActivity.class);
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            case R.id.ll_graph_fat:// 脂肪
                intent = new Intent(this, GraphFatActivity.class);
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            case R.id.ll_graph_vfat:// 内脂
                intent = new Intent(this, GraphVfatActivity.class);
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            case R.id.ll_graph_water:// 水分
                intent = new Intent(this, GraphWaterActivity.class);
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            case R.id.ll_graph_muscle:// 肌肉
                intent = new Intent(this, GraphMuscleActivity.class);
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            case R.id.ll_graph_bone:// 骨量
                intent = new Intent(this, GraphBoneActivity.class);
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;
            case R.id.ll_graph_bmr:// 基础代谢
                intent = new Intent(this, GraphBmrActivity.class);
                if (myCurrentDate == null) {
                    intent.putExtra("date", getDate());
                } else {
                    intent.putExtra("date", myCurrentDate);
                }
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * Asks getNumberOfChoice.do for the account's tile selection and shows a progress dialog until
     * the reply or error arrives. A JSONException from parsing is caught and printed, and the
     * dialog is dismissed either way.
     */
    private void getSelectedFromNet() {
        final String url = HostProfile.getInstance().getGarneraHealthPath() + "/baby/getNumberOfChoice.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("account", LogonState.get().getAccount());
        params.put("username", LogonState.get().getUserName());

        showProgressDialog();
        httpGet(url, params, new SimpleResponseHandler(this) {

            @Override
            protected void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    onHttpResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.tips_add_timeout),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only a reply with code 0 goes on. It first starts the readings request, then parses the
     * selection with Gson; any other code shows the server's message in a toast instead.
     */
    private void onHttpResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int result = jsonObject.getInt("code");
        if (result == 0) {
            getCurrentDataFromNet();
            DeviceChoiceInfo info = parseData(response);
            if (info.data.size() != 0) {
                // Only the first entry's selectednumber is used. If the list is empty,
                // selectedItem keeps the value from an earlier reply, or stays null on the first
                // reply.
                selectedItem = info.data.get(0).selectednumber;
            }
            if (selectedItem != null
                    && selectedItem.length() != 0) {
                for (int i = 0; i < this.selectedItem.length(); i++) {
                    // Each character of the selection string becomes one digit of select, in the
                    // order of the views array.
                    select[i] = Integer.parseInt(this.selectedItem.substring(i,
                            i + 1));
                }
                // Only the digits 0 and 1 change visibility; any other digit, or a slot the string
                // did not fill, leaves that tile as it was.
                for (int i = 0; i < select.length; i++) {
                    if (select[i] == 0) {
                        views[i].setVisibility(View.GONE);
                    } else if (select[i] == 1) {
                        views[i].setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            showToast(jsonObject.optString("message"));
        }
    }

    protected DeviceChoiceInfo parseData(String response) {
        DeviceChoiceInfo info = null;
        Gson gson = new Gson();
        info = gson.fromJson(response, DeviceChoiceInfo.class);
        return info;
    }

    /**
     * Requests getBodyIndex.do for the logged-in user on the day in dateS, so the caller must set
     * dateS first. The calendar click sets it on each pick, and initData sets it to today before
     * the first call.
     */
    private void getCurrentDataFromNet() {
        final String url = HostProfile.getInstance().getGarneraHealthPath() + "/baby/getBodyIndex.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", "" + LogonState.get().getUserId());
        params.put("date", dateS);

        showProgressDialog();
        httpGet(url, params, new SimpleResponseHandler(this) {

            @Override
            protected void onResponse(String response) {
                System.out.println(response);
                progressDialog.dismiss();
                try {
                    onCurrentHttpResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.tips_add_timeout),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills the tiles from a code-0 reply; an empty list shows "--" on its tiles. Blood pressure,
     * heart rate, temperature and the body-composition entry come from the first element of their
     * lists, while blood sugar comes from the last element of its list.
     */
    private void onCurrentHttpResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int result = jsonObject.getInt("code");
        if (result == 0) {
            HealthDataBean healthData = parseCurrentData(response);
            if (healthData.bloodPresslist.size() == 0) {
                tv_bp.setText("--");
                tv_hr.setText("--");
            } else {
                // Systolic and diastolic values are cast to int before display, which drops any
                // fraction; the heart rate is shown as it arrives.
                bps = (int) healthData.bloodPresslist.get(0).sysPress + "";
                bpd = (int) healthData.bloodPresslist.get(0).diaPress + "";
                hr = healthData.bloodPresslist.get(0).heartRate + "";
                tv_bp.setText(bps + "/" + bpd + "mmHz");
                tv_hr.setText(hr);
            }
            if (healthData.bloodSuperlist.size() == 0) {
                tv_bs.setText("--");
            } else {
                bs = healthData.bloodSuperlist.get(healthData.bloodSuperlist.size() - 1).bloodSugar + "";
                tv_bs.setText(bs);
            }
            if (healthData.temperlist.size() == 0) {
                tv_tem.setText("--");
            } else {
                tem = healthData.temperlist.get(0).temperature + "";
                tv_tem.setText(tem);
            }
            if (healthData.zfclist.size() == 0) {
                tv_weight.setText("--");
                tv_bmi.setText("--");
                tv_fat.setText("--");
                tv_vfat.setText("--");
                tv_water.setText("--");
                tv_muscle.setText("--");
                tv_bone.setText("--");
                tv_bmr.setText("--");
            } else {
                weight = healthData.zfclist.get(0).weight;
                // A weight of 0 counts as no reading. Only a nonzero weight is stored in the
                // shared WeightDataInfo object, so a later zero reading leaves the last stored
                // weight there.
                if (weight == 0) {
                    tv_weight.setText("--");
                } else {
                    WeightDataInfo.get().setWeightS(weight + "");
                    tv_weight.setText(weight + "kg");
                }
                // A BMI of 0 counts as no body-composition reading, so all seven composition tiles
                // show "--" even when a weight was shown above.
                if (healthData.zfclist.get(0).bmi == 0) {
                    tv_bmi.setText("--");
                    tv_fat.setText("--");
                    tv_vfat.setText("--");
                    tv_water.setText("--");
                    tv_muscle.setText("--");
                    tv_bone.setText("--");
                    tv_bmr.setText("--");
                } else {
                    double weight = healthData.zfclist.get(0).weight;
                    // The formatted muscle-mass value is never assigned or shown; the tiles below
                    // show the raw fields with their units.
                    DecimalFormat decFormat = new DecimalFormat("0.0");
                    decFormat.format(weight
                            * healthData.zfclist.get(0).muscle * 0.01);
                    tv_bmi.setText(healthData.zfclist.get(0).bmi + "");
                    tv_fat.setText(healthData.zfclist.get(0).fat + "%");
                    tv_vfat.setText(healthData.zfclist.get(0).viscerafat + "");
                    tv_water.setText(healthData.zfclist.get(0).water + "%");
                    tv_muscle.setText(healthData.zfclist.get(0).muscle + " %");
                    tv_bone.setText(healthData.zfclist.get(0).bone + " kg");
                    tv_bmr.setText(healthData.zfclist.get(0).kcal + " kcal");
                }
            }
        } else {
            showToast(jsonObject.optString("message"));
        }
    }

    /**
     * Maps the whole reply onto HealthDataBean with a new Gson instance; the list fields read
     * above come from this mapping.
     */
    protected HealthDataBean parseCurrentData(String response) {
        HealthDataBean info = null;
        Gson gson = new Gson();
        info = gson.fromJson(response, HealthDataBean.class);
        return info;
    }

    /**
     * Formats the current moment as yyyyMMdd with a new formatter on each call, in the device's
     * default time zone.
     */
    private String getDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date());
    }

    @Override
    protected void onRestart() {
        // Coming back to the screen fetches the tile selection again, which in turn reloads the
        // readings for the day still held in dateS.
        getSelectedFromNet();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // The calendar is hidden at once, with no animation, and the flag is reset so the next
        // icon tap opens it again.
        isVisib = false;
        mTvShowDate.setVisibility(View.GONE);
        mWeekView.setVisibility(View.GONE);
        mCalendarView.setVisibility(View.GONE);
        super.onStop();
    }

}
