/*
 * Plots a signed-in user's blood sugar readings as a line chart over one day, one week or one
 * month, chosen by a radio group, with arrows to step to earlier or later periods. initData and
 * the arrow handler in onClick both set the shared window state (selectDate1/selectDate2,
 * type_search, countDays and, for months, currentYears/currentMonth) and then call doQuestData,
 * which posts that window to the health server. onHttpResponse parses the reply into mListDataDays
 * for day mode or mListDatas otherwise, then initChart and setData rebuild the chart. initView
 * must run before initData because initData writes to text_date.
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
import com.garnera.u_smile_garnera.bean.health.BsDataTwo;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.LineChartUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖曲线图
 *
 */
public class GraphBsActivity extends HttpSupportBaseActivity implements OnChartValueSelectedListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private LineChart chart;
    private LineChartUtils chartUtils;
    private String jsonData;
    private float upValue;
    private float downValue;
    private RadioGroup rg_canci;
    /**
     * Mode index: 0 day, 1 week, 2 month. setData branches on it while onHttpResponse branches on
     * type_search, so initData sets both together to keep them in step.
     */
    private int selectId = 0;//0  1  2

    /**
     * Today's date string from getCurrDate; in day mode the forward arrow stops when both window
     * ends equal it.
     */
    private String currentDate;
    /**
     * The month and year shown in month mode. currentMonth is 1-based for display, so each
     * DateTimeUtils month call passes currentMonth - 1, matching Calendar's zero-based months.
     */
    private int currentMonth;
    private int currentYears;
    /**
     * Month and year captured when initData last ran; the forward arrow in month mode stops when
     * the shown month reaches them.
     */
    private int todayMonth;
    private int todayYears;
    /**
     * Sent as pageSize: 24 for a day, 7 for a week, the month's day count for a month.
     */
    private int countDays;
    /**
     * Day count of the shown month; setData builds monthdays + 1 x labels from it.
     */
    private int monthdays = 30;
    /**
     * Start and end of the queried window as date strings; both hold the same date in day mode.
     */
    private String selectDate1;
    private String selectDate2;
    /**
     * Start and end of the current week, set only by getmonsunday and used to stop the forward
     * arrow in week mode.
     */
    private String todayday1;
    private String todayday2;
    private TextView text_date;
    private int type_search = 9;//type 类型。日月年切换 显示y轴,日：9，周：7，月：8
    /**
     * Readings for week and month modes, filled by Gson; day mode fills mListDataDays instead,
     * with only value and hour set.
     */
    private List<BsDataTwo.ExtrasBean.BloodBean> mListDatas;
    private ArrayList<BsDataTwo.ExtrasBean.BloodBean> mListDataDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_health_list_bs);
        chart = (LineChart) findViewById(R.id.line_chart);
        chart.setOnChartValueSelectedListener(this);
        chartUtils = new LineChartUtils(this, chart);
        text_date = (TextView) findViewById(R.id.text_date);
        rg_canci = (RadioGroup) findViewById(R.id.rg_canci);
        rg_canci.setOnCheckedChangeListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        // Indicator views under the three radio buttons; this must be assigned before
        // setselectView(0) below indexes into it.
        view_array = new View[]{findViewById(R.id.view0), findViewById(R.id.view1), findViewById(R.id.view2)};
        setselectView(0);
    }

    /**
     * Resets the window to the period containing today for the current mode, discarding any arrow
     * navigation. For month mode in a 31-day month: type_search 8, countDays 31, dates from the
     * first to the last day of that month, and a label of year 年 month 月.
     */
    private void initData() {
        currentDate = DateTimeUtils.getCurrDate();
        Calendar c = Calendar.getInstance();
        currentYears = c.get(Calendar.YEAR);
        todayYears = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH) + 1;
        todayMonth = c.get(Calendar.MONTH) + 1;
        if (selectId == 0) {
            type_search = 9;
            countDays = 24;
            selectDate1 = currentDate;
            selectDate2 = currentDate;
            text_date.setText(selectDate2);
        } else if (selectId == 1) { //周
            type_search = 7;
            countDays = 7;
            try {
                getmonsunday();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            type_search = 8;
            monthdays = DateTimeUtils.getMonthDays(currentYears, currentMonth - 1);
            countDays = monthdays;
            selectDate1 = DateTimeUtils.getFirstDayOfMonth(currentYears, currentMonth - 1);
            selectDate2 = DateTimeUtils.getLastDayOfMonth(currentYears, currentMonth - 1);
            text_date.setText(currentYears + "年" + currentMonth + "月");
        }
        doQuestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the current window. mealTime is always "0" and pageNo always "1", with pageSize set to
     * countDays, so only one page is requested.
     */
    private void doQuestData() {
        String path = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserBloods/getAppBloods";

        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("mealTime", "0");
        // The window ends go through dateToStampStart and dateToStampEnd; in day mode both come
        // from the same date.
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        params.put("pageNo", "1");
        params.put("type", type_search + "");
        params.put("pageSize", countDays + "");
        params.put("archiveId", LogonState.get().getArchiveId());

        httpPost(path, params, new SimpleResponseHandler(this) {

            @Override
            protected void onResponse(String response) {
                try {
                    // A JSONException is only printed, leaving the chart as it was.
                    onHttpResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int httpStatusCode, Throwable error) {
                // Any HTTP failure shows the same timeout tip, whatever the status code.
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    /**
     * Code 1000 means success in both branches; any other code shows the server's desc text. Day
     * mode (type_search 9) parses by hand, and the other modes go through Gson into BsDataTwo.
     */
    private void onHttpResponse(String response) throws JSONException {
        if (type_search == 9) {
            System.out.println("getSysReadsList=" + response);
            JSONObject jsonObj1 = new JSONObject(response);

            int status1 = jsonObj1.getInt("code");
            if (status1 == 1000) {
                JSONObject extras = jsonObj1.optJSONObject("extras");
                JSONArray jsonArray = extras.getJSONArray("sysUserBloods");

                mListDataDays = new ArrayList<BsDataTwo.ExtrasBean.BloodBean>();
                if (mListDataDays.size() > 0) {
                    mListDataDays.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    BsDataTwo.ExtrasBean.BloodBean chartContentBean = new BsDataTwo.ExtrasBean.BloodBean();
                    // optDouble gives NaN and optInt gives 0 when a field is absent. The hour is
                    // stored in the mealTime field and later becomes the x index.
                    chartContentBean.setBloodValue(item.optDouble("bloodValue"));
                    chartContentBean.setMealTime(item.optInt("hour"));
                    mListDataDays.add(chartContentBean);
                }
                initChart();
                setData();

            } else {
                showToast(jsonObj1.optString("desc"));
            }

        } else {
            jsonData = response;
            BsDataTwo parseData = parseData(jsonData);
            if (parseData.getCode() == 1000) {
                mListDatas = parseData.getExtras().getBlood();
                initChart();
                setData();
            } else {
                showToast(parseData.getDesc());
            }
        }
    }

    private BsDataTwo parseData(String jsonData) {
        Gson gson = new Gson();
        BsDataTwo data = gson.fromJson(jsonData, BsDataTwo.class);
        return data;
    }

    private void setActionBar() {
        setTitle(getString(R.string.health_graph_bs_pic));
    }

    /**
     * Applies a fixed y-axis setup and passes the fixed pair 3.3 and 5.3 to addYAxisNormalLine,
     * whereas the fat chart takes its pair from the server.
     */
    private void initChart() {
        chartUtils.setNormal();
        chartUtils.setNormalXAis();
        chartUtils.setNormalYAis(20f, 0, 10);
        chartUtils.addYAxisNormalLine(new float[]{3.3f, 5.3f});
    }

    /**
     * Finds the Sunday-to-Saturday week that holds today. DAY_OF_WEEK runs from Sunday 1 to
     * Saturday 7, so adding SUNDAY - curr steps back to Sunday: on a Wednesday curr is 4 and the
     * shift is -3. Adding 6 then reaches Saturday. Both ends are also saved in
     * todayday1/todayday2.
     */
    public void getmonsunday() throws ParseException {
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance(); // 用来获取当前日期
        today.setFirstDayOfWeek(Calendar.SUNDAY);
        int curr = today.get(Calendar.DAY_OF_WEEK);//当前日期的那一天 是在星期几

        today.add(Calendar.DATE, today.getFirstDayOfWeek() - curr);//加上 开始那天与当前日期的星期的差次，退回到本周的第一天
        System.out.println("所在周星期一的日期：" + simpleFormat.format(today.getTime()));
        selectDate1 = simpleFormat.format(today.getTime());
        todayday1 = selectDate1;
        System.out.println(today.getFirstDayOfWeek() + "-" + curr + "+" + 6 + "=" + (today.getFirstDayOfWeek() - curr + 6));
        today.add(Calendar.DATE, 6);
        System.out.println("所在周星期日的日期：" + simpleFormat.format(today.getTime()));
        selectDate2 = simpleFormat.format(today.getTime());
        todayday2 = selectDate2;
        text_date.setText(selectDate1 + "至" + selectDate2);
    }

    /**
     * Builds x labels with a unit label at index 0 and one label per hour, weekday or day after
     * it. It then adds one Entry per reading, whose x index is the hour, the getDayofWeek result,
     * or the datetopositionExtract result of createTime.
     */
    private void setData() {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<String> xVals2 = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        if (selectId == 0) {
            // 25 labels: index 0 is the unit and 1 to 24 are hours, so a reading with hour 13
            // lands on the label "13".
            for (int i = 0; i < 25; i++) {
                if (i == 0) {
                    xVals.add("(时)");
                } else {
                    xVals.add(i + "");
                }
            }
            if (mListDataDays != null && mListDataDays.size() > 0) {
                for (int i = 0; i < mListDataDays.size(); i++) {
                    int mealTime = mListDataDays.get(i).getMealTime();
                    yVals1.add(new Entry((float) mListDataDays.get(i).getBloodValue(), mealTime));
                }
            }
        } else if (selectId == 1) {
            // 8 labels: the unit, then getWeekName(1) to getWeekName(7).
            for (int i = 0; i < 8; i++) {
                if (i == 0) {
                    xVals.add("(周)");
                } else {
                    xVals.add(DateTimeUtils.getWeekName(i) + "");
                }
            }
            if (mListDatas != null && mListDatas.size() > 0) {
                for (int i = 0; i < mListDatas.size(); i++) {
                    int mealTime = DateTimeUtils.getDayofWeek(mListDatas.get(i).getCreateTime());
                    yVals1.add(new Entry((float) mListDatas.get(i).getBloodValue(), mealTime));
                }
            }
        } else {
            // In a 30-day month this gives 31 labels: the unit, then 1 to 30.
            for (int i = 0; i < monthdays + 1; i++) {
                if (i == 0) {
                    xVals.add("(天)");
                } else {
                    xVals.add(i + "");
                }
            }
            if (mListDatas != null && mListDatas.size() > 0) {
                for (int i = 0; i < mListDatas.size(); i++) {
                    int mealTime = DateTimeUtils.datetopositionExtract(DateTimeUtils.dateExtract(mListDatas.get(i).getCreateTime()));
                    yVals1.add(new Entry((float) mListDatas.get(i).getBloodValue(), mealTime));
                }
            }
        }
        chartUtils.setLineChartData(xVals, yVals1);
    }

    /**
     * Point selection has no effect.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    private View[] view_array;

    /**
     * Clears all three indicators, then selects the one at selectId, which must be 0, 1 or 2. The
     * parameter shadows the field of the same name.
     */
    private void setselectView(int selectId) {
        View[] views = view_array;
        for (int i = 0; i < 3; i++) {
            view_array[i].setSelected(false);
        }
        view_array[selectId].setSelected(true);
    }

    /**
     * Each radio option sets the mode, moves the indicator and reruns initData, so switching mode
     * always jumps back to the period containing today. Other ids are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_0:
                selectId = 0;
                setselectView(0);
                initData();
                break;
            case R.id.radio_1:
                selectId = 1;
                setselectView(1);
                initData();
                break;
            case R.id.radio_2:
                selectId = 2;
                setselectView(2);
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * The left and right arrows shift the window by one period and refetch. Forward is refused
     * with a toast once the window is today, the current week or the current month, so the chart
     * never moves past the present.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                if (selectId == 0) {
                    countDays = 24;
                    // getOldDate gets -1 here and -7 in week mode to move both ends back; the
                    // forward branch uses 1 and 7.
                    selectDate1 = DateTimeUtils.getOldDate(selectDate1, -1);
                    selectDate2 = DateTimeUtils.getOldDate(selectDate2, -1);
                    text_date.setText(selectDate1);
                } else if (selectId == 1) {
                    countDays = 7;
                    selectDate1 = DateTimeUtils.getOldDate(selectDate1, -7);
                    selectDate2 = DateTimeUtils.getOldDate(selectDate2, -7);
                    text_date.setText(selectDate1 + "至" + selectDate2);
                } else {
                    // Month 1 steps back to month 12 of the previous year.
                    if (currentMonth == 1) {
                        currentYears -= 1;
                        currentMonth = 12;
                    } else {
                        currentMonth = currentMonth - 1;
                    }
                    // monthdays is recomputed for the new month, so the label count and pageSize
                    // follow it, e.g. 28 or 29 for February.
                    monthdays = DateTimeUtils.getMonthDays(currentYears, currentMonth - 1);
                    countDays = monthdays;
                    selectDate1 = DateTimeUtils.getFirstDayOfMonth(currentYears, currentMonth - 1);
                    selectDate2 = DateTimeUtils.getLastDayOfMonth(currentYears, currentMonth - 1);
                    text_date.setText(currentYears + "年" + currentMonth + "月");
                }
                doQuestData();
                break;
            case R.id.rl_right:
                if (selectId == 0) {
                    countDays = 24;
                    if (currentDate.equals(selectDate1) && currentDate.equals(selectDate2)) {
                        showToast("已到当前日");
                        return;
                    }
                    selectDate1 = DateTimeUtils.getOldDate(selectDate1, 1);
                    selectDate2 = DateTimeUtils.getOldDate(selectDate2, 1);
                    text_date.setText(selectDate1);
                } else if (selectId == 1) {
                    countDays = 7;
                    // todayday1/todayday2 were set when week mode was entered, so the check
                    // compares against that week.
                    if (todayday1.equals(selectDate1) && todayday2.equals(selectDate2)) {
                        showToast("已到当前周");
                        return;
                    }
                    selectDate1 = DateTimeUtils.getOldDate(selectDate1, 7);
                    selectDate2 = DateTimeUtils.getOldDate(selectDate2, 7);
                    text_date.setText(selectDate1 + "至" + selectDate2);
                } else {
                    if (currentMonth == todayMonth && currentYears == todayYears) {
                        showToast("已到当前月");
                        return;
                    }
                    // Month 12 wraps to month 1 of the next year.
                    if (currentMonth == 12) {
                        currentYears += 1;
                        currentMonth = 1;
                    } else {
                        currentMonth = currentMonth + 1;
                    }
                    monthdays = DateTimeUtils.getMonthDays(currentYears, currentMonth - 1);
                    countDays = monthdays;
                    selectDate1 = DateTimeUtils.getFirstDayOfMonth(currentYears, currentMonth - 1);
                    selectDate2 = DateTimeUtils.getLastDayOfMonth(currentYears, currentMonth - 1);
                    text_date.setText(currentYears + "年" + currentMonth + "月");
                }
                doQuestData();
                break;
        }

    }
}
