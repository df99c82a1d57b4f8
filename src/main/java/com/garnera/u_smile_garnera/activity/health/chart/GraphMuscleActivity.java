/*
 * Shows a line chart of records requested with the type "muscle", each plotted at its week value,
 * with optional normal-range reference lines. Every onResume fetches the data, so the chart
 * reloads whenever the screen returns to the foreground. The response is parsed into mListDatas
 * and the normal bounds, then initChart and setData redraw the chart. A placeholder view is shown
 * when no records come back, and the window is kept in sticky immersive full screen.
 */
package com.garnera.u_smile_garnera.activity.health.chart;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BodyTopData;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.LineChartUtils;
import com.garnera.u_smile_garnera.views.MyMarkerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 肌肉图表
 */

public class GraphMuscleActivity extends HttpSupportBaseActivity implements OnChartValueSelectedListener {

    private LineChart chart;
    private LineChartUtils chartUtils;
    private List<BodyTopData.ExtrasBean.UserIngredientsBean> mListDatas;
    private String selectDate1, selectDate2;
    /**
     * These are boxed so that null can mean no normal range was received. They keep values from an
     * earlier response if a later one omits the range.
     */
    private Float upValue, downValue;
    private View vNone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_health_list_muscle);
        chart = (LineChart) findViewById(R.id.line_chart);
        vNone = findViewById(R.id.v_none);
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        chart.setMarkerView(mv);
        chart.setOnChartValueSelectedListener(this);
        chartUtils = new LineChartUtils(this, chart);
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate reloads the chart each time the activity resumes.
        doQuestTopData();
        super.onResume();
    }

    /**
     * 获取肌肉数据
     */
    private void doQuestTopData() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/preg/getGainCurve";
        List<String> params = new LinkedList<String>();
        // Positional parameters: index 0 is the archive id, index 1 the data type.
        params.add(0, LogonState.get().getArchiveId());
        params.add(1, "muscle");
        // Both callbacks dismiss this dialog before doing anything else.
        showProgressDialog();
        httpGetNew(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String s) {
                System.out.println(s);
                progressDialog.dismiss();
                onCurrentHttpResponse(s);
            }

            @Override
            protected void onError(int i, Throwable error) {
                progressDialog.dismiss();
                showToast(getResources().getString(R.string.tips_add_timeout));
            }

        });
    }


    /**
     * 解析肌肉数据响应
     */
    private void onCurrentHttpResponse(String s) {
        Gson gson = new Gson();
        BodyTopData bodyTopData = gson.fromJson(s, BodyTopData.class);
        if (bodyTopData.getCode() == 1000) {
            mListDatas = bodyTopData.getExtras().getUserIngredients();
            if (bodyTopData.getExtras().getNormalIngredients() != null) {
                // The bounds arrive as strings; Float.parseFloat throws on a null or non-numeric
                // value.
                upValue = Float.parseFloat(bodyTopData.getExtras().getNormalIngredients().getMax());
                downValue = Float.parseFloat(bodyTopData.getExtras().getNormalIngredients().getMin());
            }
            initChart();
            setData();
        } else {
            showToast(bodyTopData.getDesc());
        }
    }

    private void setActionBar() {
        setLeftTitle(getString(R.string.health_graph_muscle_pic));
        setLeftButton(true);
        setTitleRightLayout(false);
    }


    /**
     * Resets styling and axes before each redraw; it is called only after a successful response.
     */
    private void initChart() {
        chartUtils.setNormal();
        chartUtils.setNormalXAisTwo();
        chartUtils.setNormalYAis(100, 0, 10);
        // 没有正常范围时不画参考线
        if (upValue != null && downValue != null) {
            chartUtils.addYAxisNormalLine(new float[]{upValue, downValue});
        }
    }

    private void setData() {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        // Records with an empty typeValue are skipped. x is the record's week and the value is its
        // parsed typeValue.
        if (mListDatas != null && mListDatas.size() > 0) {
            for (int i = 0; i < mListDatas.size(); i++) {
                int val = mListDatas.get(i).getWeek();
                if(!AndroidUtils.isEmpty(mListDatas.get(i).getTypeValue())){
                    yVals1.add(new Entry(Float.parseFloat(mListDatas.get(i).getTypeValue()), val));
                }
            }
            // The placeholder is hidden whenever the list has items, even if every item was
            // skipped.
            vNone.setVisibility(View.GONE);
        }else{
            vNone.setVisibility(View.VISIBLE);
        }
        chartUtils.setLineChartData(yVals1);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain. The version check matches API 19, where IMMERSIVE_STICKY
        // was introduced.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
