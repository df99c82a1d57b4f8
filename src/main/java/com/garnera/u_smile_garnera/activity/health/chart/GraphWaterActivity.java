/*
 * Supplies the water-rate variant of GraphGainCurveActivity by overriding its hooks: layout, curve
 * key "water", chart title and a Y axis set from 100, 0 and 10.
 */
package com.garnera.u_smile_garnera.activity.health.chart;

import com.garnera.u_smile_garnera.R;

/**
 * 水分率图表（%，按孕周）
 */
public class GraphWaterActivity extends GraphGainCurveActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_list_water;
    }

    @Override
    protected String getCurveType() {
        return "water";
    }

    @Override
    protected String getCurveTitle() {
        return "水分率趋势";
    }

    @Override
    protected void initYAxis() {
        chartUtils.setNormalYAis(100f, 0, 10);
    }
}
