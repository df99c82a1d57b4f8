/*
 * Plots a user's shrink and diastolic readings as two lines, covering either one week or one
 * month. A radio group switches between the two modes and resets the range to the current period.
 * Left and right buttons step the range backward or forward, and forward movement stops at the
 * current week or month. Every range change rebuilds the date bounds and posts a request to the
 * selectBy endpoint. A success response is parsed with Gson, the axes are reset, and both series
 * are plotted against weekday or day-of-month labels.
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
import com.garnera.u_smile_garnera.bean.health.BpData;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.LineChartUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphBpActivity extends HttpSupportBaseActivity implements
        OnChartValueSelectedListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private LineChart chart;
    private TextView text_date;
    private RadioGroup rg_canci;
    private List<BpData.ExtrasBean.SphygmometersBean> mListDatas;
    private LineChartUtils chartUtils;
    /**
     * The today* values hold the year and month at the last initData call and mark the forward
     * limit in month mode. The current* values are the month being shown and move with the arrow
     * buttons.
     */
    private int todayYears, currentYears;
    private int todayMonth, currentMonth;
    /**
     * todayday1 and todayday2 are the current week's Sunday and Saturday and stop forward week
     * navigation. selectDate1 and selectDate2 are the first and last days of the shown range and
     * become the request's time bounds.
     */
    private String todayday1, todayday2, selectDate1, selectDate2;
    private int selectId = 1; // 1 周   2月
    /**
     * The number of days in the shown range. It is sent as the page size, so the single requested
     * page is as large as the range's day count.
     */
    private int countDays;
    private String currentDate;
    private String dateS;
    private View[] view_array;
    /**
     * Days in the shown month, which also sets how many day labels the month chart gets. The value
     * 30 applies only until a month is first chosen.
     */
    private int monthdays = 30;
    private String newDate;
    private String date;
    /**
     * Normal-range bounds, stored and logged when a response includes them.
     */
    private float shirnkUp,shirnkDown,diastolicUp,diastolicDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        // initData sets the range and starts the first request, so fetching begins in onCreate
        // rather than in onResume.
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_health_list_bp);
        chart = (LineChart) findViewById(R.id.line_chart);
        chartUtils = new LineChartUtils(this, chart);
        text_date = (TextView) findViewById(R.id.text_date);
        rg_canci = (RadioGroup) findViewById(R.id.rg_canci);
        rg_canci.setOnCheckedChangeListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        view_array = new View[]{
                findViewById(R.id.view1),
                findViewById(R.id.view2)
        };
        // The week indicator starts selected, matching selectId's initial value of 1.
        setselectView(0);
    }

    private void initData() {
        // Both the today values and the current year and month are reset to now, so a mode switch
        // always returns to the current period.
        currentDate = DateTimeUtils.getCurrDate();
        Calendar calendar = Calendar.getInstance();
        todayYears = calendar.get(Calendar.YEAR);
        currentYears = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        if (selectId == 1) {
            countDays = 7;
            try {
                // In week mode, getmonsunday fills selectDate1 and selectDate2, the today-week
                // bounds and the range label.
                getmonsunday();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // currentMonth is 1-based (Calendar.MONTH + 1), so the helpers get currentMonth - 1 in
            // Calendar's 0-based form.
            monthdays = DateTimeUtils.getMonthDays(currentYears, currentMonth - 1);
            countDays = monthdays;
            selectDate1 = DateTimeUtils.getFirstDayOfMonth(currentYears, currentMonth - 1);
            selectDate2 = DateTimeUtils.getLastDayOfMonth(currentYears, currentMonth - 1);
            text_date.setText(currentYears + "年" + (currentMonth) + "月");
        }
        doQuestData();
    }

    private void initChart() {
        chartUtils.setNormal();
        chartUtils.setNormalXAis();
        chartUtils.setNormalYAis(220f, 0f, 12);
    }

    @Override
    protected void onResume() {
        // Nothing is reloaded on resume. Data is requested only from onCreate, mode switches and
        // arrow clicks.
        super.onResume();
    }

    private void doQuestData() {
        String httpRequestURL = HostProfile.getInstance().getGarneraHealthPath()
                + "/sysUserSphygmometers/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        params.put("pageNo", "1");
        // Only page 1 is requested, sized to countDays, which is 7 or the month's day count.
        params.put("pageSize", countDays + "");
        params.put("archiveId", LogonState.get().getArchiveId());
        httpPost(httpRequestURL, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(final String content) {
                GraphBpActivity.this.onHttpResponse(content);
            }

            @Override
            protected void onError(int errorCode, Throwable error) {
                GraphBpActivity.this.showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void onHttpResponse(String content) {
        BpData bpData = parseData(content);
        // Code 1000 is treated as success. Other codes show the server's description and leave the
        // chart unchanged.
        if(bpData.getCode()==1000){
            BpData.ExtrasBean extras = bpData.getExtras();
            mListDatas = extras.getSphygmometers();

            // The range values are replaced only when the response includes them. Otherwise the
            // previous ones remain.
            if(extras.getNormalSphygmometers()!=null){

                shirnkUp = extras.getNormalSphygmometers().getShrinkMax();
                shirnkDown = extras.getNormalSphygmometers().getShrinkMin();
                diastolicUp = extras.getNormalSphygmometers().getDiastolicMax();
                diastolicDown = extras.getNormalSphygmometers().getDiastolicMin();
                ILog.x("shirnkUp = "+shirnkUp);
                ILog.x("shirnkDown = "+shirnkDown);
                ILog.x("diastolicUp = "+diastolicUp);
                ILog.x("diastolicDown = "+diastolicDown);
            }
            initChart();
            setData();
        }else{
            showToast(bpData.getDesc());
        }
    }

    private BpData parseData(String content) {
        return new Gson().fromJson(content, BpData.class);
    }

    private void setData() {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> l1 = new ArrayList<>();
        ArrayList<Entry> l2 = new ArrayList<>();
        if (selectId == 1) {
            // Eight labels: slot 0 is a unit label and slots 1 to 7 are weekday names from
            // getWeekName. Points use getDayofWeek of each record's creation time as their x index
            // against these slots.
            for (int i = 0; i < 8; i++) {
                if (i == 0) {
                    xVals.add("(周)");
                } else {
                    String datefrom = DateTimeUtils.getWeekName(i);
                    xVals.add("" + datefrom);
                }
            }
            if (mListDatas != null && mListDatas.size() > 0) {
                // Reverses the response list in place before plotting, so points are added in the
                // opposite of server order and mListDatas stays reversed afterwards.
                Collections.reverse(mListDatas);
                for (int i = 0; i < mListDatas.size(); i++) {
                    int week = DateTimeUtils.getDayofWeek(mListDatas.get(i).getCreateTime());
                    // Each record gives a shrink point in l1 and a diastolic point at the same x
                    // index in l2.
                    l1.add(new Entry(mListDatas.get(i).getShrink(), week));
                    l2.add(new Entry(mListDatas.get(i).getDiastolic(), week));
                }
            } else {
                chartUtils.setLineChartData(xVals,l1);
            }
        } else {
            // monthdays + 1 labels: slot 0 for the unit and slots 1 to monthdays for day numbers.
            // For example, a 30-day month gets 31 labels.
            for (int i = 0; i < monthdays + 1; i++) {
                if (i == 0) {
                    xVals.add("(天)");
                } else {
                    String datefrom = "" + i;
                    xVals.add("" + datefrom);
                }
            }
            if (mListDatas != null && mListDatas.size() > 0) {
                Collections.reverse(mListDatas);
                for (int i = 0; i < mListDatas.size(); i++) {
                    // The x index comes from the day taken from the record's creation time by
                    // dateExtract, then mapped by datetopositionExtract.
                    int index = DateTimeUtils.datetopositionExtract(DateTimeUtils.dateExtract(mListDatas.get(i).getCreateTime()));
                    l1.add(new Entry(mListDatas.get(i).getShrink(), index));
                    l2.add(new Entry(mListDatas.get(i).getDiastolic(), index));
                }
            } else {
                chartUtils.setLineChartData(xVals,l1);
            }
        }
        // Each series is keyed by its color string. A HashMap has no fixed order, so the two
        // series may reach the chart in either order. This final call runs on every path.
        Map<String, ArrayList<Entry>> yColorVales = new HashMap<>();
        yColorVales.put("#E878AA", l1);
        yColorVales.put("#C56FEE", l2);
        chartUtils.setLineChartData(xVals, yColorVales);

    }


    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    private void setActionBar() {
        setTitle(getString(R.string.health_graph_bp_pic));
    }

    /**
     * 计算本周第一天和最后一天的日期并显示
     *
     * @throws ParseException
     */
    public void getmonsunday() throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置时间格式
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);// 设置周日为一周的开始
        // With Sunday as the first day, DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Adding 1
        // - dayWeek moves to this week's Sunday; for example, Wednesday (4) goes back 3 days.
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - dayWeek);// 获取本周第一天的日期
        System.out.println("所在周星期一的日期：" + sdf.format(cal.getTime()));
        selectDate1 = sdf.format(cal.getTime());
        // Saved as the current week's bounds, which limit forward navigation in onClick.
        todayday1 = selectDate1;

        System.out.println(cal.getFirstDayOfWeek() + "-" + dayWeek + "+6="
                + (cal.getFirstDayOfWeek() - dayWeek + 6));

        // Six days after Sunday is Saturday, the last day of the range.
        cal.add(Calendar.DATE, 6);// 加6天
        System.out.println("所在周星期日的日期：" + sdf.format(cal.getTime()));
        selectDate2 = sdf.format(cal.getTime());
        todayday2 = selectDate2;
        // The label shows both yyyy-MM-dd bounds joined by a separator.
        text_date.setText(selectDate1 + "至" + selectDate2);
    }

    /**
     * Marks exactly one of the two indicator views as selected. select must be 0 or 1.
     */
    private void setselectView(int select) {
        for (int i = 0; i < 2; i++) {
            view_array[i].setSelected(false);
        }
        view_array[select].setSelected(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                if (selectId == 1) {
                    countDays = 7;
                    // Week mode steps both bounds back 7 days through getOldDate, with no lower
                    // limit.
                    selectDate1 = DateTimeUtils.getOldDate(selectDate1, -7);
                    selectDate2 = DateTimeUtils.getOldDate(selectDate2, -7);
                    text_date.setText(selectDate1 + "至" + selectDate2);
                } else {
                    // Month mode steps back one month, wrapping month 1 of year Y to month 12 of
                    // year Y-1.
                    if (currentMonth == 1) {
                        currentYears--;
                        currentMonth = 12;
                    } else {
                        currentMonth--;
                    }
                    monthdays = DateTimeUtils.getMonthDays(currentYears, currentMonth - 1);
                    countDays = monthdays;
                    selectDate1 = DateTimeUtils.getFirstDayOfMonth(currentYears, currentMonth - 1);
                    selectDate2 = DateTimeUtils.getLastDayOfMonth(currentYears, currentMonth - 1);
                    text_date.setText(currentYears + "年" + (currentMonth) + "月");
                }
                doQuestData();
                break;
            case R.id.rl_right:
                if (selectId == 1) {
                    countDays = 7;
                    // A forward move is allowed while either bound differs from the current week.
                    // At the current week, a toast is shown and the early return skips the
                    // request.
                    if (!todayday1.equals(selectDate1) || !todayday2.equals(selectDate2)) {
                        selectDate1 = DateTimeUtils.getOldDate(selectDate1, 7);
                        selectDate2 = DateTimeUtils.getOldDate(selectDate2, 7);
                        text_date.setText(selectDate1 + "至" + selectDate2);
                    } else {
                        showToast("已到当前周");
                        return;
                    }
                } else {
                    // Forward month navigation stops at the month saved by the last initData.
                    // Otherwise month 12 wraps to month 1 of the next year.
                    if (currentMonth == todayMonth && currentYears == todayYears) {
                        showToast("已到当前月");
                        return;
                    } else {
                        if (currentMonth == 12) {
                            currentYears++;
                            currentMonth = 1;
                        } else {
                            currentMonth++;
                        }
                        monthdays = DateTimeUtils.getMonthDays(currentYears, currentMonth - 1);
                        countDays = monthdays;
                        selectDate1 = DateTimeUtils.getFirstDayOfMonth(currentYears, currentMonth - 1);
                        selectDate2 = DateTimeUtils.getLastDayOfMonth(currentYears, currentMonth - 1);
                        text_date.setText(currentYears + "年" + (currentMonth) + "月");
                    }
                }
                // Reached only after the range has changed, because the early returns above skip
                // this request.
                doQuestData();
                break;
        }
    }
}
