/*
 * Draws body temperature for one Sunday-to-Saturday week or one calendar month. selectId picks the
 * mode, and selectDate1 and selectDate2 hold the shown range. The radio group resets to the
 * current period through initData. The arrows shift the range by 7 days or one month and fetch
 * again, and paging forward stops at today's week or month. Each reply is reversed into
 * oldest-first order and plotted after a unit label at x 0.
 */
package com.garnera.u_smile_garnera.activity.health.chart;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.TemData;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.LineChartUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 体温  图表
 * Week/month pager of GraphHrActivity over /sysUserTemperatures/selectBy.
 */
public class GraphTemActivity extends HttpSupportBaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private LineChart chart;
    private TextView text_date;
    private LineChartUtils chartUtils;
    /** 1 week, 2 month. */
    private int selectId = 1;
    /**
     * Both ends are yyyy-MM-dd strings, and both are sent as stamps of the range.
     */
    private String selectDate1, selectDate2;//选择的日期
    private View[] view_array;
    private int currentYears, currentMonth;//当前年份月份（月份1-12）
    private int todayYears, todayMonth;//今天的年份月份
    /**
     * Sent as pageSize: 7 in week mode and the month's length in month mode.
     */
    private int countDays;
    /**
     * Changed only by setMonth, so it holds 30 until month mode is first used; week mode ignores
     * it.
     */
    private int monthdays = 30;
    /** Sunday and Saturday of this week: paging forward stops there. */
    private String todayday1, todayday2;
    private List<TemData.ExtrasBean.TemperaturesBean> mListDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("体温趋势");
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_health_list_tem);
        chart = (LineChart) findViewById(R.id.line_chart);
        chartUtils = new LineChartUtils(this, chart);
        text_date = (TextView) findViewById(R.id.text_date);
        ((RadioGroup) findViewById(R.id.rg_canci)).setOnCheckedChangeListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        view_array = new View[]{findViewById(R.id.view1), findViewById(R.id.view2)};
        // The first marker starts selected to match selectId 1.
        setselectView(0);
    }

    /** Back to the current week or month. */
    private void initData() {
        Calendar date = Calendar.getInstance();
        // Every call resets the shown period to today's, so switching mode always lands on the
        // present week or month.
        currentYears = todayYears = date.get(Calendar.YEAR);
        currentMonth = todayMonth = date.get(Calendar.MONTH) + 1;
        if (selectId == 1) {
            countDays = 7;
            getmonsunday();
        } else {
            setMonth();
        }
        doQuestData();
    }

    /**
     * 获取当前时间所在周的周日和周六 的日期
     */
    private void getmonsunday() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // With Sunday as day 1, this moves back to Sunday; e.g. a Wednesday (4) moves by 1-4 = -3
        // days, and adding 6 then reaches Saturday.
        calendar.add(Calendar.DAY_OF_MONTH, calendar.getFirstDayOfWeek() - calendar.get(Calendar.DAY_OF_WEEK));
        // Kept as todayday1 and todayday2 so that forward paging can stop at this week.
        selectDate1 = todayday1 = df.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        selectDate2 = todayday2 = df.format(calendar.getTime());
        text_date.setText(selectDate1 + "至" + selectDate2);
    }

    /** Range and label of currentYears/currentMonth. */
    private void setMonth() {
        // The month is passed as currentMonth - 1, i.e. 0-11, to all three helpers.
        monthdays = DateTimeUtils.getMonthDays(currentYears, currentMonth - 1);
        countDays = monthdays;
        selectDate1 = DateTimeUtils.getFirstDayOfMonth(currentYears, currentMonth - 1);
        selectDate2 = DateTimeUtils.getLastDayOfMonth(currentYears, currentMonth - 1);
        text_date.setText(currentYears + "年" + currentMonth + "月");
    }

    private void initChart() {
        chartUtils.setNormal();
        chartUtils.setNormalXAis();
        // one decimal on the axis: 35-42 °C
        chartUtils.setNormalYAisBone(42f, 35f, 8);
    }

    private void doQuestData() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserTemperatures/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        // A single page of countDays rows, so a week request returns at most 7 readings.
        params.put("pageNo", "1");
        params.put("pageSize", "" + countDays);
        params.put("archiveId", LogonState.get().getArchiveId());

        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String s) {
                onHttpResponse(s);
            }

            @Override
            protected void onError(int i, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void onHttpResponse(String s) {
        TemData temData = new Gson().fromJson(s, TemData.class);
        // On any other code the previous chart stays on screen.
        if (temData.getCode() == 1000) {
            mListDatas = temData.getExtras().getTemperatures();
            initChart();
            setData();
        } else {
            showToast(temData.getDesc());
        }
    }

    /** x 0 holds the unit label; week: 1-7 Sunday to Saturday, month: day of month. */
    private void setData() {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        if (selectId == 1) {//周
            // Index 0 holds the unit label, so the seven day names fill 1-7; a 30-day month gives
            // 31 labels.
            xVals.add("(周)");
            for (int i = 1; i < 8; i++) {
                xVals.add(DateTimeUtils.getWeekName(i));
            }
        } else {
            xVals.add("(天)");
            for (int i = 1; i < monthdays + 1; i++) {
                xVals.add("" + i);
            }
        }
        if (mListDatas != null && mListDatas.size() > 0) {
            // the server sends the newest first
            Collections.reverse(mListDatas);
            for (int i = 0; i < mListDatas.size(); i++) {
                String createTime = mListDatas.get(i).getCreateTime();
                int x = selectId == 1 ? DateTimeUtils.getDayofWeek(createTime)
                        : DateTimeUtils.datetopositionExtract(DateTimeUtils.dateExtract(createTime));
                yVals1.add(new Entry((float) mListDatas.get(i).getTemperature(), x));
            }
        }
        chartUtils.setLineChartData(xVals, yVals1);
    }

    private void setselectView(int postion) {
        for (int i = 0; i < view_array.length; i++) {
            // Exactly one marker is selected: the one matching postion.
            view_array[i].setSelected(i == postion);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.radio_1:
                selectId = 1;
                setselectView(0);
                // Changing mode returns to the current period and fetches it.
                initData();
                break;
            case R.id.radio_2:
                selectId = 2;
                setselectView(1);
                initData();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                if (selectId == 1) {
                    // Both ends move by 7 days, so the range stays Sunday to Saturday.
                    selectDate1 = DateTimeUtils.getOldDate(selectDate1, -7);
                    selectDate2 = DateTimeUtils.getOldDate(selectDate2, -7);
                    text_date.setText(selectDate1 + "至" + selectDate2);
                } else {
                    // January steps back to December of the previous year.
                    if (currentMonth == 1) {
                        currentYears = currentYears - 1;
                        currentMonth = 12;
                    } else {
                        currentMonth = currentMonth - 1;
                    }
                    setMonth();
                }
                // Fetches for the shifted range after the label is updated.
                doQuestData();
                break;
            case R.id.rl_right:
                if (selectId == 1) {
                    // Compared as strings against the dates saved by getmonsunday, so the stop
                    // holds only while both ends match this week exactly.
                    if (todayday1.equals(selectDate1) && todayday2.equals(selectDate2)) {
                        showToast("已到当前周");
                        return;
                    }
                    selectDate1 = DateTimeUtils.getOldDate(selectDate1, 7);
                    selectDate2 = DateTimeUtils.getOldDate(selectDate2, 7);
                    text_date.setText(selectDate1 + "至" + selectDate2);
                } else {
                    // Forward paging stops at today's month.
                    if (currentMonth == todayMonth && currentYears == todayYears) {
                        showToast("已到当前月");
                        return;
                    }
                    // December steps forward to January of the next year.
                    if (currentMonth == 12) {
                        currentYears = currentYears + 1;
                        currentMonth = 1;
                    } else {
                        currentMonth = currentMonth + 1;
                    }
                    setMonth();
                }
                doQuestData();
                break;
        }
    }
}
