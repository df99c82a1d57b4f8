/*
 * Shows a user's BMI history as a line chart and a list, plus the BMI reading for one chosen day.
 * The day arrives as an eight-digit yyyyMMdd "date" extra; initData formats it for tv_date and
 * starts getDataFromNet(true). That list request sends only the user id. Once it returns non-empty
 * data, it fills mListDatas and the ListView adapter and sends a second request that adds the
 * day's start time. The first record of that second reply fills tv_value and the thin/normal/fat
 * label in tv_range. After each successful reply the chart is rebuilt from mListDatas, so no chart
 * appears until the list request succeeds.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphBmi;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BodyGraphBean;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.MyMarkerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphBmiActivity extends HttpSupportBaseActivity implements OnChartValueSelectedListener
{
    private String username;
    private String account;
    private LineChart chart;
    private TextView tv_date;   //日期
    private String date;
    private String dateS;
    private TextView tv_value;  //BMI值
    private List<BodyGraphBean.BodyData> mListDatas;   // 底部列表
    private List<BodyGraphBean.BodyData> mListDatas1;  // 表头数据
    private ListAdapterHealthGraphBmi myAdapter;
    private ListView lv_graph;
    private TextView tv_range;
    private String newDate;
    private TextView tv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        initData();
        initChart();

    }

    private void initView()
    {
        account = LogonState.get().getAccount();
        username = LogonState.get().getUserName();
        setContentView(R.layout.activity_health_graph_bmi);
        chart = (LineChart) findViewById(R.id.line_chart);
        // The marker view is attached before any data exists and shows when a point is
        // highlighted.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        chart.setMarkerView(mv);
        tv_date = (TextView) findViewById(R.id.tv_graph_date);
        tv_value = (TextView) findViewById(R.id.tv_graph_value);
        lv_graph = (ListView) findViewById(R.id.lv_graph);
        tv_range = findViewById(R.id.tv_tem_range);
        tv_desc = findViewById(R.id.tv_monitor_graph_desc);
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());     // 设置滚动条

    }

    private void initData()
    {
        // Assumes the extra is present and holds at least eight yyyyMMdd characters; the substring
        // calls below throw otherwise.
        date = getIntent().getExtras().getString("date");
        dateS = date + "235959";
        //获取数据：底部列表
        getDataFromNet(true);
        String y = date.substring(0,4);
        String m = date.substring(4,6);
        String d = date.substring(6,8);
        // Joins year, month and day with the localized unit strings, keeping the zero padding of
        // the extra.
        newDate = y+getResources().getString(R.string.health_year)+m+getResources().getString(R.string.health_month)
                +d+getResources().getString(R.string.health_days);
        tv_date.setText(newDate);
    }

    private void setActionBar()
    {
        setTitle(getString(R.string.health_graph_bmi_title));
        setLeftButton(true);
        setTitleRightLayout(false);
    }

    private void initChart()
    {

        // no description text
        chart.setDescription("");
        chart.setDrawGridBackground(false);

        chart.setOnChartValueSelectedListener(this);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = chart.getAxisLeft();
        // The left axis is fixed at 0 to 60 with five labels instead of being fitted to the data.
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMaxValue(60f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setStartAtZero(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);

        chart.animateX(1500);

    }

    /**
     * Selection callbacks are registered in initChart but have empty bodies; highlighting is shown
     * through the marker view.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h)
    {

    }

    @Override
    public void onNothingSelected()
    {

    }

    /**
     * 获取网络数据（底部列表，表头）
     */
    private void getDataFromNet(boolean isList)
    {
        // The list and header requests share this endpoint; only the presence of the date
        // parameter tells them apart.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/baby/getAllZfc.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId() + "");
        if (!isList)
        {
            // The day's start is sent as yyyyMMdd followed by a 000000 time part.
            params.put("date", date + "000000");
        }

        showProgressDialog();
        this.httpGet(url, params, new SimpleResponseHandler(this)
        {

            @Override
            protected void onResponse(String json)
            {
                progressDialog.dismiss();
                try
                {
                    JSONObject jsobj = new JSONObject(json);
                    System.out.println(json);
                    // Only code 0 counts as success; other codes and JSON errors leave the screen
                    // as it was, apart from dismissing the dialog.
                    if (jsobj.getInt("code") == 0)
                    {
                        BodyGraphBean bean = parseData(json);
                        // An empty data array returns early, so after an empty list reply the
                        // header request is never sent and the chart stays empty.
                        if (bean.data.size() == 0)
                        {
                            return;
                        }
                        if (isList)
                        {
                            // isList is the captured parameter, so only the first reply chains the
                            // dated request.
                            getDataFromNet(false);
                            processData(bean);
                        }
                        if (!isList)
                        {
                            processDataT(bean);
                        }

                        // Runs on both replies; on the header reply, mListDatas still holds the
                        // list from the first reply, so the chart is drawn again from it.
                        if (mListDatas != null)
                        {
                            setData();
                        }
                        // Re-attaches the adapter after either reply; it is the adapter created
                        // from the list data.
                        lv_graph.setAdapter(myAdapter);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int errorNo, Throwable e)
            {
                progressDialog.dismiss();
            }
        });
    }

    protected BodyGraphBean parseData(String json)
    {
        return new Gson().fromJson(json, BodyGraphBean.class);
    }

    protected void processData(BodyGraphBean bodyGraphBean)
    {
        mListDatas = bodyGraphBean.data;
        setListNewsData();
    }

    //获取表头的数据
    protected void processDataT(BodyGraphBean bodyGraphBean)
    {
        mListDatas1 = bodyGraphBean.data;
        if (mListDatas1 != null)
        {
            if (mListDatas1.size()!=0)
            {
                // Only the first record of the header reply is shown.
                double bmi = mListDatas1.get(0).bmi;
                String text = ""+mListDatas1.get(0).bmi;
                tv_value.setText(text);
                // Bands: below 18.5 is thin, 18.5 up to but not including 25 is normal, and 25 or
                // above is fat. For example, 24.9 is normal and 25.0 is fat. Only the two outer
                // bands change the text color.
                if(bmi<18.5){
                    tv_range.setText(getResources().getString(R.string.health_graph_thin));
                    tv_range.setTextColor(getResources().getColor(R.color.health_unchecked));
                }else if(bmi>=18.5&&bmi<25){
                    tv_range.setText(getResources().getString(R.string.health_normal));
                }else {
                    tv_range.setText(getResources().getString(R.string.health_graph_fat));
                    tv_range.setTextColor(getResources().getColor(R.color.health_unchecked));
                }
            } else {
                // "--" marks a day with no record.
                tv_value.setText("--");
            }
        } else {
            tv_value.setText("--");
        }
    }

    //底部数据 adapter
    private void setListNewsData()
    {
        // The adapter is created on the first list reply; later calls only notify it.
        if (myAdapter == null)
        {
            myAdapter = new ListAdapterHealthGraphBmi(this, mListDatas);
            lv_graph.setAdapter(myAdapter);
        } else
        {
            myAdapter.notifyDataSetChanged();
        }
    }

    //表格数据
    private void setData()
    {

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < mListDatas.size(); i++)
        {
            // The record date is epoch milliseconds, formatted as yyyyMMdd in the device's default
            // time zone for the x labels.
            long date = mListDatas.get(i).date;

            Date d1 = new Date(date);
            DateFormat df;
            df = new SimpleDateFormat("yyyyMMdd");
            String dates = df.format(d1);
            xVals.add(dates);
        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < mListDatas.size(); i++)
        {
            String value = mListDatas.get(i).bmi + "";
            // Each entry's x position is its list index, so points line up with xVals in server
            // order. The double BMI becomes a float by way of its string form.
            yVals.add(new Entry(Float.parseFloat(value), i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "BMI");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.parseColor("#E878AA"));
        set1.setCircleColor(Color.parseColor("#E878AA"));
        set1.setLineWidth(3f);
        set1.setCircleSize(4f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);
        set1.setDrawValues(false);

        // create a data object with the datasets
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        LineData data = new LineData(xVals, dataSets);
        data.setValueTextColor(Color.BLACK);
        data.setValueTextSize(9f);

        // set data
        chart.clear();
        chart.setData(data);
    }


}
