/*
 * Shows one user's week-by-week values for one measurement as a line chart, using data from the
 * getGainCurve endpoint with the type argument "kcal". Each time the screen resumes, it requests
 * fresh data while a progress dialog is shown. A success response is parsed with Gson, the axes
 * are reset through LineChartUtils, and the points are plotted. A placeholder view is shown when
 * the response has no records. Whenever the window has focus, it is kept in sticky immersive
 * full-screen mode.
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

public class GraphBmrActivity extends HttpSupportBaseActivity implements
        OnChartValueSelectedListener {
    private LineChart chart;
    /**
     * Bounds of the normal range, parsed from the response. They stay null until a response
     * carries a range, and they keep their last values across reloads.
     */
    private Float upValue,downValue;
    /**
     * The user's records from the latest success response. They are replaced on each such response
     * and may be null if the response has none.
     */
    private List<BodyTopData.ExtrasBean.UserIngredientsBean> mListDatas;
    private View vNone;
    private LineChartUtils chartUtils;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_health_list_bmr);
        chart = (LineChart) findViewById(R.id.line_chart);
        vNone = (View)findViewById(R.id.v_none);
        // The marker popup drawn over a highlighted point. Selection callbacks reach this activity
        // through the listener set next.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view, true);
        chart.setMarkerView(mv);
        chart.setOnChartValueSelectedListener(this);
        chartUtils = new LineChartUtils(this,chart);

    }

    @Override
    protected void onResume() {
        // The request is made before super.onResume, so the data reloads on every return to this
        // screen, not only at creation.
        doQuestTopData();
        super.onResume();
    }

    private void doQuestTopData() {
        String httpRequestURL = HostProfile.getInstance().getGarneraHealthPath()
                + "/preg/getGainCurve";
        // Positional arguments for httpGetNew. Index 0 is the logged-in user's archive id and
        // index 1 is the measurement type.
        List<String> argus = new LinkedList<String>();
        argus.add(0, LogonState.get().getArchiveId());
        argus.add(1, "kcal");
        showProgressDialog();
        httpGetNew(httpRequestURL, argus, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(final String content) {
                System.out.println(content);
                // The dialog opened before the request is dismissed on both the success path and
                // the error path.
                GraphBmrActivity.this.progressDialog.dismiss();
                GraphBmrActivity.this.onCurrentHttpResponse(content);
            }

            @Override
            protected void onError(int errorCode, Throwable error) {
                GraphBmrActivity.this.progressDialog.dismiss();
                GraphBmrActivity.this.showToast(GraphBmrActivity.this.getResources().getString(R.string.tips_add_timeout));
            }
        });
    }

    private void onCurrentHttpResponse(String content) {
        Gson gson = new Gson();
        BodyTopData data = gson.fromJson(content, BodyTopData.class);
        // Code 1000 counts as success. Any other code shows the server's description as a toast
        // and leaves the chart as it was.
        if (data.getCode() == 1000) {
            mListDatas = data.getExtras().getUserIngredients();
            BodyTopData.ExtrasBean.NormalIngredientsBean normalIngredients = data.getExtras().getNormalIngredients();
            if(normalIngredients!=null){

                // parseFloat needs numeric text here. A null or non-numeric max or min throws
                // rather than skipping the range.
                upValue = Float.parseFloat(normalIngredients.getMax());
                downValue = Float.parseFloat(normalIngredients.getMin());
            }
            // The axes are configured before the data is set, and this happens on every success
            // response.
            initChart();
            setData();

        } else {
            showToast(data.getDesc());
        }
    }

    private void setActionBar() {
        setLeftTitle(getString(R.string.health_graph_bmr_pic));
        setLeftButton(true);
        setTitleRightLayout(false);

    }
    private void initChart() {
        chartUtils.setNormal();
        chartUtils.setNormalXAisTwo();
        chartUtils.setNormalYAis(3000f,500f,5);
    }
    private void setData() {
        ArrayList<Entry> yVals1 = new ArrayList<>();
        if(mListDatas!=null&&mListDatas.size()>0){

            // Each record's y value is its parsed type value and its x index is its week, so week
            // 12 with value "1850" becomes Entry(1850f, 12). Records with an empty value are
            // skipped, but they still count as data, so the placeholder stays hidden.
            for (int i = 0; i < mListDatas.size(); i++) {
                int week = mListDatas.get(i).getWeek();
                if(!AndroidUtils.isEmpty(mListDatas.get(i).getTypeValue())){
                    yVals1.add(new Entry(Float.parseFloat(mListDatas.get(i).getTypeValue()), week));
                }
            }
            vNone.setVisibility(View.GONE);
        }else{
            vNone.setVisibility(View.VISIBLE);
        }
        // This runs on both branches, so an empty entry list is also passed to the chart.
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
        // The immersive flags need API 19. They are reapplied each time the window regains focus,
        // for example after the progress dialog closes.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }
}
