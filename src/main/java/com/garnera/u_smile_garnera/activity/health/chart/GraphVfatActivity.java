/*
 * Supplies the visceral-fat variant of GraphGainCurveActivity by overriding its hooks: layout,
 * curve key "viscera", chart title and a Y axis set from 30, 0 and 7.
 */
package com.garnera.u_smile_garnera.activity.health.chart;

import com.garnera.u_smile_garnera.R;

/**
 * 内脏脂肪指数图表（按孕周）
 */
public class GraphVfatActivity extends GraphGainCurveActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_list_vfat;
    }

    @Override
    protected String getCurveType() {
        return "viscera";
    }

    @Override
    protected String getCurveTitle() {
        return "内脏脂肪指数趋势";
    }

    @Override
    protected void initYAxis() {
        chartUtils.setNormalYAis(30f, 0, 7);
    }
}
