/*
 * Shows a user's heart-rate readings on a line chart for one week or one month at a time. A radio
 * group switches between the two modes, and left/right buttons step to the previous or next
 * period. The mode, the visible date range and the viewed year and month live in fields that
 * initData, getmonsunday and onClick set before each doQuestData call. doQuestData posts the range
 * to the server. onHttpResponse parses the JSON reply and, on code 1000, stores the readings, then
 * initChart and setData redraw the chart.
 */
package com.garnera.u_smile_garnera.activity.health.chart;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.HrData;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.LineChartUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 心率  图表
 */

public class GraphHrActivity extends HttpSupportBaseActivity implements OnChartValueSelectedListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private LineChart chart;
    private TextView text_date;
    private LineChartUtils chartUtils;
    private RadioGroup rg_canci;
    /**
     * Display mode: 1 is week and 2 is month. onCheckedChanged sets it, and initData, setData and
     * onClick each branch on it. It starts at 1, so the first load shows the current week.
     */
    private int selectId = 1;
    private String currentDate, date, dateS;
    /**
     * doQuestData passes the first through dateToStampStart as beginTime and the second through
     * dateToStampEnd as endTime.
     */
    private String selectDate1, selectDate2;//选择的日期

    private View[] view_array;
    /**
     * The month is 1-based (Calendar.MONTH + 1), so every call into DateTimeUtils passes
     * currentMonth - 1.
     */
    private int currentYears, currentMonth;//当前年份月份，
    /**
     * initData sets these to today; onClick compares against them to stop forward paging at the
     * current month.
     */
    private int todayYears, todayMonth;//今天的年份月份，
    /**
     * Sent as pageSize, so one page can hold a reading per day of the range: 7 for a week,
     * monthdays for a month.
     */
    private int countDays;// 天数
    /**
     * In month mode this also sets how many day labels setData puts on the x axis.
     */
    private int monthdays = 30;//默认（月份的天数）
    private List<HrData.ExtrasBean.HeartratesBean> mListDatas;
    private float upValue, downValue;
    /**
     * Bounds of the current week, set by getmonsunday. The right button compares the shown range
     * against them to refuse moving past this week.
     */
    private String todayday1, todayday2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        // initView must run first, because initData writes to text_date and the response later
        // draws into the chart.
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_health_list_hr);
        chart = (LineChart) findViewById(R.id.line_chart);
        chart.setOnChartValueSelectedListener(this);
        chartUtils = new LineChartUtils(this, chart);
        text_date = (TextView) findViewById(R.id.text_date);
        rg_canci = (RadioGroup) findViewById(R.id.rg_canci);
        rg_canci.setOnCheckedChangeListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        view_array = new View[]{findViewById(R.id.view1), findViewById(R.id.view2)};
        // Highlights the first indicator, matching the week mode that selectId starts in.
        setselectView(0);
    }

    /**
     * Resets the viewed period to the one containing today for the current mode, then requests its
     * data. It runs on start and on every mode switch, so switching modes always returns to the
     * present.
     */
    private void initData() {
        currentDate = DateTimeUtils.getCurrDate();
        Calendar date = Calendar.getInstance();
        currentYears = date.get(Calendar.YEAR);
        todayYears = date.get(Calendar.YEAR);
        currentMonth = date.get(Calendar.MONTH) + 1;
        todayMonth = date.get(Calendar.MONTH) + 1;
        if (selectId == 1) {
            this.countDays = 7;
            try {
                getmonsunday();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // In month mode the range runs from the first to the last day of the current month,
            // and countDays equals the month's length.
            monthdays = DateTimeUtils.getMonthDays(currentYears, currentMonth - 1);
            this.countDays = monthdays;
            selectDate1 = DateTimeUtils.getFirstDayOfMonth(currentYears, currentMonth - 1);
            selectDate2 = DateTimeUtils.getLastDayOfMonth(currentYears, currentMonth - 1);
            text_date.setText(currentYears + "年" + currentMonth + "月");
        }
        doQuestData();
    }

    /**
     * 获取当前时间所在周的周日和周六 的日期
     */
    public void getmonsunday() throws ParseException {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);// 周日归为第一天
        // 获得当前日期是一个星期的第几天
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        // 当前日期减去day 就是需要记录的周日
        calendar.add(Calendar.DAY_OF_MONTH, calendar.getFirstDayOfWeek() - day);
        // For a Wednesday, DAY_OF_WEEK is 4, so the add above moves back 3 days to that week's
        // Sunday.
        System.out.println("所在周星期一的日期：" + df.format(calendar.getTime()));

        selectDate1 = df.format(calendar.getTime());
        // Recording this week lets onClick tell when the view is back at the present.
        todayday1 = df.format(calendar.getTime());


        int i = calendar.getFirstDayOfWeek() - day + 6;
        System.out.println(calendar.getFirstDayOfWeek() + "-" + day + "+6=" + i);

        // Six more days reach the Saturday that ends the same week, giving a 7-day inclusive
        // range.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        System.out.println("所在周星期日的日期：" + df.format(calendar.getTime()));

        selectDate2 = df.format(calendar.getTime());
        todayday2 = df.format(calendar.getTime());
        text_date.setText(selectDate1 + "至" + selectDate2);
    }

    private void setActionBar() {
        setTitle(R.string.health_graph_hr_pic);
    }

    /**
     * Resets chart styling and axes before each redraw; it is called only after a successful
     * response.
     */
    private void initChart() {
        chartUtils.setNormal();
        chartUtils.setNormalXAis();
        chartUtils.setNormalYAis(200, 0, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests readings for selectDate1 to selectDate2 as a single page sized by countDays, so the
     * range fields and countDays must be set before calling.
     */
    private void doQuestData() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserHeartrates/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        params.put("pageNo", "1");
        params.put("pageSize", "" + countDays);
        params.put("archiveId", LogonState.get().getArchiveId());

        // Success goes to onHttpResponse. A failure only shows a timeout toast and leaves the
        // chart as it was.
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
        HrData bodyTopData = parseData(s);
        // Code 1000 counts as success; any other code shows the server's desc text instead.
        if (bodyTopData.getCode() == 1000) {
            HrData.ExtrasBean extras = bodyTopData.getExtras();
            mListDatas = extras.getHeartrates();
            // The normal range is optional. Without it, upValue and downValue keep their earlier
            // values, which are 0 at first.
            if (extras.getNormalHeartrates() != null) {
                upValue = (float) extras.getNormalHeartrates().getRateMax();
                downValue = (float) extras.getNormalHeartrates().getRateMin();
            }
            initChart();
            setData();
        } else {
            showToast(bodyTopData.getDesc());
        }
    }

    private HrData parseData(String data) {
        Gson gson = new Gson();
        HrData bodyTopData = gson.fromJson(data, HrData.class);
        return bodyTopData;
    }

    /**
     * Index 0 of the x labels is a unit label, so day positions start at 1. Each reading becomes
     * an entry whose value is its rate and whose x index comes from its createTime.
     */
    private void setData() {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Boolean> changeX = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        if (selectId == 1) {//周
            for (int i = 0; i < 8; i++) {
                if (i == 0) {
                    xVals.add("(周)");
                } else {
                    xVals.add("" + DateTimeUtils.getWeekName(i));
                }
            }
            if (mListDatas != null && mListDatas.size() > 0) {
                // Reverses mListDatas in place, so entries are added in the opposite order to the
                // server's list.
                Collections.reverse(mListDatas);
                for (int i = 0; i < mListDatas.size(); i++) {
                    // The x index is the weekday that DateTimeUtils derives from createTime, lined
                    // up with labels 1 to 7.
                    int day = DateTimeUtils.getDayofWeek(mListDatas.get(i).getCreateTime());
                    yVals1.add(new Entry(mListDatas.get(i).getRate(), day));
                }
            }

        } else {
            // Builds monthdays + 1 labels, the unit label plus days 1 to monthdays; a 30-day month
            // gives 31 labels.
            for (int i = 0; i < monthdays + 1; i++) {
                if (i == 0) {
                    xVals.add("(天)");
                } else {
                    xVals.add("" + i);
                }
            }
            if (mListDatas != null && mListDatas.size() > 0) {
                Collections.reverse(mListDatas);
                for (int i = 0; i < mListDatas.size(); i++) {
                    String childDate = mListDatas.get(i).getCreateTime();
                    String data = DateTimeUtils.dateExtract(childDate);
                    // The day position comes from the date part of createTime and is placed
                    // against the day-number labels.
                    int val = DateTimeUtils.datetopositionExtract(data);
                    yVals1.add(new Entry(mListDatas.get(i).getRate(), val));
                }
            }

        }
        chartUtils.setintLineChartData(xVals, yVals1);
    }

    /**
     * Marks only the view at postion as selected: 0 for week, 1 for month.
     */
    private void setselectView(int postion) {
        for (int i = 0; i < view_array.length; i++) {
            view_array[i].setSelected(false);
        }
        view_array[postion].setSelected(true);

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * selectId and the indicator are updated before initData, since initData branches on selectId.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.radio_1:
                selectId = 1;
                setselectView(0);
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
            // Left steps back one period with no lower limit.
            case R.id.rl_left:
                if (selectId == 1) {
                    this.countDays = 7;
                    // Both ends move back 7 days, which keeps the Sunday-to-Saturday span.
                    selectDate1 = DateTimeUtils.getOldDate(selectDate1, -7);
                    selectDate2 = DateTimeUtils.getOldDate(selectDate2, -7);
                    text_date.setText(selectDate1 + "至" + selectDate2);
                } else {
                    // Month 1 wraps to month 12 of the previous year.
                    if (currentMonth == 1) {
                        currentYears = currentYears - 1;
                        currentMonth = 12;
                    } else {
                        currentMonth = currentMonth - 1;
                    }
                    monthdays = DateTimeUtils.getMonthDays(currentYears, currentMonth - 1);
                    this.countDays = monthdays;
                    selectDate1 = DateTimeUtils.getFirstDayOfMonth(currentYears, currentMonth - 1);
                    selectDate2 = DateTimeUtils.getLastDayOfMonth(currentYears, currentMonth - 1);
                    text_date.setText(currentYears + "年" + currentMonth + "月");
                }
                doQuestData();
                break;
            case R.id.rl_right:
                if (selectId == 1) {
                    this.countDays = 7;
                    // Right is refused while the range equals the current week; the early return
                    // skips the request.
                    if (todayday1.equals(selectDate1) && todayday2.equals(selectDate2)) {
                        showToast("已到当前周");
                        return;
                    } else {
                        selectDate1 = DateTimeUtils.getOldDate(selectDate1, 7);
                        selectDate2 = DateTimeUtils.getOldDate(selectDate2, 7);
                        text_date.setText(selectDate1 + "至" + selectDate2);
                    }
                } else {
                    // The same stop applies to months, comparing against today's year and month.
                    if (currentMonth == todayMonth && currentYears == todayYears) {
                        showToast("已到当前月");
                        return;
                    } else {
                        // Month 12 wraps to month 1 of the next year.
                        if (currentMonth == 12) {
                            currentYears = currentYears + 1;
                            currentMonth = 1;
                        } else {
                            currentMonth = currentMonth + 1;
                        }
                        monthdays = DateTimeUtils.getMonthDays(currentYears, currentMonth - 1);
                        this.countDays = monthdays;
                        selectDate1 = DateTimeUtils.getFirstDayOfMonth(currentYears, currentMonth - 1);
                        selectDate2 = DateTimeUtils.getLastDayOfMonth(currentYears, currentMonth - 1);
                        text_date.setText(currentYears + "年" + currentMonth + "月");
                    }
                }
                doQuestData();
                break;
        }
    }
}
