/*
 * Supplies the weight variant of GraphGainCurveActivity by overriding its hooks: layout, curve key
 * "weight", chart title and a Y axis set from 120, 30 and 10.
 */
package com.garnera.u_smile_garnera.activity.health.chart;

import com.garnera.u_smile_garnera.R;

/**
 * 体重图表（kg，按孕周）
 */
public class GraphWeightActivity extends GraphGainCurveActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_list_weight;
    }

    @Override
    protected String getCurveType() {
        return "weight";
    }

    @Override
    protected String getCurveTitle() {
        return "体重趋势";
    }

    @Override
    protected void initYAxis() {
        // Unlike the other curves, the lower value passed here is 30 rather than 0.
        chartUtils.setNormalYAis(120f, 30f, 10);
    }
}
