/*
 * Shows one user's week-by-week values for the "bone" measurement as a line chart, using data from
 * the getGainCurve endpoint. Each time the screen resumes, it requests data while a progress
 * dialog is shown. A success response is parsed with Gson, fills the normal-range fields and the
 * record list, then drives the axis setup and plotting through LineChartUtils. When the server
 * sends a normal range, lines for it are added to the Y axis. A placeholder is shown when there
 * are no records, and the window stays in sticky immersive full-screen mode while focused.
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

public class GraphBoneActivity extends HttpSupportBaseActivity implements
        OnChartValueSelectedListener {
    private LineChart chart;
    /**
     * Normal-range bounds as boxed Floats, so that null means no range has been received yet.
     * Values persist across reloads, so a later response without a range keeps drawing the earlier
     * one.
     */
    private Float upValue,downValue;
    /**
     * The user's records from the latest success response. They may be null when the response
     * carries none.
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
        setContentView(R.layout.activity_health_list_bone);
        chart = (LineChart) findViewById(R.id.line_chart);
        vNone = (View)findViewById(R.id.v_none);
        // The marker popup shown over a highlighted chart point.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        chart.setMarkerView(mv);
        chart.setOnChartValueSelectedListener(this);
        chartUtils = new LineChartUtils(this,chart);

    }

    @Override
    protected void onResume() {
        // The fetch happens before super.onResume, so every return to this screen triggers a new
        // request.
        doQuestTopData();
        super.onResume();
    }

    private void doQuestTopData() {
        String httpRequestURL = HostProfile.getInstance().getGarneraHealthPath()
                + "/preg/getGainCurve";
        // Positional arguments for httpGetNew: the logged-in user's archive id first, then the
        // measurement type.
        List<String> argus = new LinkedList<String>();
        argus.add(0, LogonState.get().getArchiveId());
        argus.add(1, "bone");
        showProgressDialog();
        httpGetNew(httpRequestURL, argus, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(final String content) {
                System.out.println(content);
                // The dialog is dismissed on both the success path and the error path, so it never
                // stays open after a reply.
                GraphBoneActivity.this.progressDialog.dismiss();
                GraphBoneActivity.this.onCurrentHttpResponse(content);
            }

            @Override
            protected void onError(int errorCode, Throwable error) {
                GraphBoneActivity.this.progressDialog.dismiss();
                GraphBoneActivity.this.showToast(GraphBoneActivity.this.getResources().getString(R.string.tips_add_timeout));
            }
        });
    }

    private void onCurrentHttpResponse(String content) {
        Gson gson = new Gson();
        BodyTopData data = gson.fromJson(content, BodyTopData.class);
        // Code 1000 is treated as success. Other codes only show the server's description and
        // leave the chart unchanged.
        if (data.getCode() == 1000) {
            mListDatas = data.getExtras().getUserIngredients();
            BodyTopData.ExtrasBean.NormalIngredientsBean normalIngredients = data.getExtras().getNormalIngredients();
            if(normalIngredients!=null){

                // Both strings must be numeric. A null or non-numeric value makes parseFloat throw
                // before the chart is set up.
                upValue = Float.parseFloat(normalIngredients.getMax());
                downValue = Float.parseFloat(normalIngredients.getMin());
            }
            // initChart reads upValue and downValue, so it must run after the range fields are
            // filled above.
            initChart();
            setData();

        } else {
            showToast(data.getDesc());
        }
    }

    private void setActionBar() {
        setLeftTitle(getString(R.string.health_graph_bone_pic));
        setLeftButton(true);
        setTitleRightLayout(false);

    }
    private void initChart() {
        chartUtils.setNormal();
        chartUtils.setNormalXAisTwo();
        chartUtils.setNormalYAisBone(5.5f,0,11);
        // normal range lines only exist when the server sent a range
        if (upValue != null && downValue != null) {
            // The array holds the upper bound first and the lower bound second.
            chartUtils.addYAxisNormalLine(new float[]{upValue,downValue});
        }
    }
    private void setData() {
        ArrayList<Entry> yVals1 = new ArrayList<>();
        if(mListDatas!=null&&mListDatas.size()>0){

            // Each y value is the parsed type value and each x index is the record's week, so week
            // 8 with "2.9" becomes Entry(2.9f, 8). Empty values are skipped, but they still keep
            // the placeholder hidden.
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
        // The list is passed to the chart even when empty.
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
        // The flags need API 19 and are set again whenever focus returns, for example after the
        // progress dialog is dismissed.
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
