/*
 * Shows one line chart of the values returned by the getGainCurve endpoint with the key "fat" for
 * the signed-in archive. Each onResume fetches again under a progress dialog.
 * onCurrentHttpResponse parses the reply with Gson, keeps the readings in mListDatas and an
 * optional max/min pair in upValue/downValue, then initChart and setData redraw. vNone is shown
 * instead when no readings arrive, and the window is kept in immersive fullscreen whenever it has
 * focus.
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
 * 营养素图记录
 *
 */
public class GraphFatActivity extends HttpSupportBaseActivity implements OnChartValueSelectedListener {
    private LineChart chart;
    private LineChartUtils chartUtils;
    /**
     * Boxed so that null means no range has arrived yet. A later response without the range leaves
     * the earlier values in place.
     */
    private Float upValue;
    private Float downValue;
    private View vNone;
    private List<BodyTopData.ExtrasBean.UserIngredientsBean> mListDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar();
        initView();
    }

    private void initView() {

        setContentView(R.layout.activity_health_list_fat);
        chart = (LineChart) findViewById(R.id.line_chart);
        vNone = findViewById(R.id.v_none);
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        chart.setMarkerView(mv);
        chart.setOnChartValueSelectedListener(this);
        chartUtils = new LineChartUtils(this, chart);
    }

    /**
     * Refetches on every resume, so returning to this screen reloads the data.
     */
    @Override
    protected void onResume() {
        doQuestTopData();
        super.onResume();
    }

    private void doQuestTopData() {
        String path = HostProfile.getInstance().getGarneraHealthPath() + "/preg/getGainCurve";
        // Positional values passed to httpGetNew: index 0 is the archive id and index 1 is the
        // fixed key "fat".
        List<String> params = new LinkedList<String>();
        params.add(0, LogonState.get().getArchiveId());
        params.add(1, "fat");

        showProgressDialog();
        httpGetNew(path, params, new SimpleResponseHandler(this) {

            @Override
            protected void onResponse(String response) {
                System.out.println(response);
                // The dialog is dismissed in both the success and the error callback.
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

        Gson gson = new Gson();
        BodyTopData data = gson.fromJson(response, BodyTopData.class);
        // Code 1000 means success; otherwise desc is shown and the chart is left as it was.
        if (data.getCode() == 1000) {
            mListDatas = data.getExtras().getUserIngredients();
            BodyTopData.ExtrasBean.NormalIngredientsBean maxnormalIngredients = data.getExtras().getNormalIngredients();
            if (maxnormalIngredients != null) {
                // getMax and getMin return strings that must parse as floats, or parseFloat
                // throws.
                upValue = Float.parseFloat(maxnormalIngredients.getMax());
                downValue = Float.parseFloat(maxnormalIngredients.getMin());
            }

            initChart();
            setData();
        } else {
            showToast(data.getDesc());
        }
    }

    private void setActionBar() {
        setLeftTitle(getString(R.string.health_graph_fat_pic));
        setLeftButton(true);
        setTitleRightLayout(false);
    }

    private void initChart() {
        chartUtils.setNormal();
        chartUtils.setNormalXAisTwo();
        chartUtils.setNormalYAis(100f, 0, 10);
        // the normal range may be missing from the response
        if (upValue != null && downValue != null) {
            chartUtils.addYAxisNormalLine(new float[]{upValue, downValue});
        }
    }

    /**
     * Each reading with a non-empty typeValue becomes an Entry at x index getWeek(), and empty
     * values are skipped. vNone is hidden whenever the list is non-empty, even if every value was
     * skipped.
     */
    private void setData() {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        if (mListDatas != null && mListDatas.size() > 0) {
            for (int i = 0; i < mListDatas.size(); i++) {
                int mealTime = mListDatas.get(i).getWeek();
                if (!AndroidUtils.isEmpty(mListDatas.get(i).getTypeValue())) {
                    yVals1.add(new Entry(Float.parseFloat(mListDatas.get(i).getTypeValue()), mealTime));
                }
            }
            vNone.setVisibility(View.GONE);
        } else {
            vNone.setVisibility(View.VISIBLE);
        }
        // Uses the single-argument overload, which passes no x labels, unlike the blood sugar
        // chart.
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
        // On regaining focus on API 19 or later, reapplies flags that hide the status and
        // navigation bars in sticky immersive mode, so a swipe shows them only briefly.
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
