/*
 * Supplies the thin-tissue variant of GraphGainCurveActivity by overriding its hooks: layout,
 * curve key "thin", chart title and a Y axis set from 40, 0 and 9.
 */
package com.garnera.u_smile_garnera.activity.health.chart;

import com.garnera.u_smile_garnera.R;

/**
 * 瘦体组织指数图表（按孕周）
 */
public class GraphThinActivity extends GraphGainCurveActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_list_thin;
    }

    @Override
    protected String getCurveType() {
        return "thin";
    }

    @Override
    protected String getCurveTitle() {
        return "瘦体组织指数趋势";
    }

    @Override
    protected void initYAxis() {
        chartUtils.setNormalYAis(40f, 0, 9);
    }
}
