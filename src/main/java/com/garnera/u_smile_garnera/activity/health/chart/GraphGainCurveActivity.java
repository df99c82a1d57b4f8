/*
 * Base screen for the per-week gain charts. Subclasses supply the layout, the curve type, the
 * title and the Y-axis setup. onCreate sets up the title bar and chart once, and every onResume
 * fetches the curve again. A 1000 reply is parsed into BodyTopData; initChart then draws the X
 * axis, the subclass Y axis and the optional normal-range lines before setData plots the points. A
 * reply with no points shows the v_none view instead of hiding the chart.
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
 * 孕周曲线图（体重、瘦体组织、内脏脂肪、水分）
 * The weekly curve of GraphFatActivity and its siblings: GET getGainCurve/{archiveId}/{type}, one
 * point per pregnancy week and dashed lines for the normal range. A subclass names the layout, the
 * curve type, the title and the Y axis.
 */
public abstract class GraphGainCurveActivity extends HttpSupportBaseActivity implements OnChartValueSelectedListener {
    protected LineChart chart;
    protected LineChartUtils chartUtils;
    /** Null until a reply carries a normal range. */
    private Float upValue, downValue;
    private View vNone;
    private List<BodyTopData.ExtrasBean.UserIngredientsBean> mListDatas;

    protected abstract int getLayoutId();

    /** Type segment of getGainCurve, e.g. "weight". */
    protected abstract String getCurveType();

    protected abstract String getCurveTitle();

    /** Sets the Y axis range through chartUtils. */
    protected abstract void initYAxis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
    }

    private void initView() {
        setContentView(getLayoutId());
        chart = (LineChart) findViewById(R.id.line_chart);
        vNone = findViewById(R.id.v_none);
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        chart.setMarkerView(mv);
        chart.setOnChartValueSelectedListener(this);
        // Built after the chart view is found; subclasses reach the chart through it in initYAxis.
        chartUtils = new LineChartUtils(this, chart);
    }

    @Override
    protected void onResume() {
        // reloaded on every resume, as the siblings do
        doQuestTopData();
        super.onResume();
    }

    private void doQuestTopData() {
        String path = HostProfile.getInstance().getGarneraHealthPath() + "/preg/getGainCurve";
        // positional: archive id, then the curve type
        List<String> params = new LinkedList<String>();
        // Index 0 is the archive id and index 1 the curve type.
        params.add(0, LogonState.get().getArchiveId());
        params.add(1, getCurveType());
        showProgressDialog();
        httpGetNew(path, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even when the reply code is not
                // 1000.
                progressDialog.dismiss();
                onCurrentHttpResponse(response);
            }

            @Override
            protected void onError(int httpStatusCode, Throwable error) {
                progressDialog.dismiss();
                showToast(getResources().getString(R.string.tips_add_timeout));
            }
        });
    }

    private void onCurrentHttpResponse(String response) {
        BodyTopData data = new Gson().fromJson(response, BodyTopData.class);
        if (data.getCode() == 1000) {
            mListDatas = data.getExtras().getUserIngredients();
            BodyTopData.ExtrasBean.NormalIngredientsBean normalIngredients = data.getExtras().getNormalIngredients();
            if (normalIngredients != null) {
                // Max and min are parsed together, so both bounds are set or neither is.
                upValue = Float.parseFloat(normalIngredients.getMax());
                downValue = Float.parseFloat(normalIngredients.getMin());
            }
            // Axes and range lines are set up before setData so the data is drawn on the
            // configured chart.
            initChart();
            setData();
        } else {
            showToast(data.getDesc());
        }
    }

    private void setActionBar() {
        setLeftTitle(getCurveTitle());
        setLeftButton(true);
        setTitleRightLayout(false);
    }

    private void initChart() {
        chartUtils.setNormal();
        chartUtils.setNormalXAisTwo();
        initYAxis();
        if (upValue != null && downValue != null) {
            // Passed as upper then lower bound.
            chartUtils.addYAxisNormalLine(new float[]{upValue, downValue});
        }
    }

    private void setData() {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        if (mListDatas != null && mListDatas.size() > 0) {
            for (int i = 0; i < mListDatas.size(); i++) {
                // x = pregnancy week; weeks without a value are left out
                int week = mListDatas.get(i).getWeek();
                if (!AndroidUtils.isEmpty(mListDatas.get(i).getTypeValue())) {
                    // The week is the entry's x index, e.g. week 12 with "55.3" gives Entry(55.3,
                    // 12); skipped weeks leave a gap in the line.
                    yVals1.add(new Entry(Float.parseFloat(mListDatas.get(i).getTypeValue()), week));
                }
            }
            // Hidden whenever the list has items, even if every item was skipped for an empty
            // value.
            vNone.setVisibility(View.GONE);
        } else {
            vNone.setVisibility(View.VISIBLE);
        }
        // Called even with no entries, so a previous curve is replaced.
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
        // Sticky immersive mode needs API 19; the flags are set again each time the window regains
        // focus, e.g. after a dialog closes.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
