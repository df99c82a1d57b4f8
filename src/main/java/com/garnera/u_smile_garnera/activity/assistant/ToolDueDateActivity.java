/*
 * Turns a chosen last-period date and a cycle length into a due-date string shown on screen. The
 * date comes from a date wheel and the cycle length from a text wheel. Their callbacks, backDate
 * and back, store the picks in selectDate and selectDays and echo them into the labels. Confirm
 * then passes selectDate to DateTimeUtils.getBabyDay and shifts that result with getSomeDay.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.StringUtils;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialogOne;
import com.garnera.u_smile_garnera.views.dialog.WheelTxtDialog;

/**
 * 宝宝预产期
 **/

public class ToolDueDateActivity extends HttpSupportBaseActivity implements
        View.OnClickListener,
        WheelTimeDialogOne.OnTxtDialogBackListener,//选择日期
        WheelTxtDialog.OnTxtDialogBackListener{//选择月经周期长度

    //下面是整合ButterKnife框架的注解方式
    @BindView(R.id.tv_last_menstruation)
    TextView tvLastMenstruation;
    @BindView(R.id.tv_menstruation_days)
    TextView tvMenstruationDays;
    @BindView(R.id.tv_due_date)
    TextView tvDueDate;

    //传统方式变量
    /* 上次月经来潮日期 */
    private String selectDate;
    /* 月经周期 */
    private String selectDays = "28天";

    /**
     * Computes a due date from the chosen last-period date, moved by as many days as the chosen
     * cycle length differs from 28.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_yuchan);
        ButterKnife.bind(this);

        initUI();   //UI初始化；
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        setTitle(R.string.title_tool_yuchan);
        findViewById(R.id.btn_last_menstruation).setOnClickListener(this);
        findViewById(R.id.btn_menstruation_days).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        initData();
    }

    @Override
    public void onClick(View v) {
        //点击事件监听
        switch (v.getId()) {
            case R.id.btn_last_menstruation://上次月经来潮日期
                showDateDialog();
                break;
            case R.id.btn_menstruation_days://月经周期长度
                showCycleDialog();
                break;
            case R.id.btn_confirm://计算预产期
                computedResult();//计算结果；
                break;
        }
    }

    /**
     * 计算预产期
     */
    private void computedResult() {
        //没有选择月经来潮日期,提示月经来潮日期为空
        if (AndroidUtils.isEmpty(selectDate)) {
            // selectDate stays null until backDate runs, so confirming before picking a date only
            // shows this tip.
            showToast(R.string.tips_last_period_empty);
            return;
        }
        //计算预产期
        String babyDay=DateTimeUtils.getSomeDay(DateTimeUtils.getBabyDay(selectDate), StringUtils.removeCn(selectDays) - 28);
        // babyDay is getBabyDay(selectDate) moved through getSomeDay by removeCn(selectDays) minus
        // 28. selectDays starts as 28天, so a user who never opens the cycle wheel gets that
        // default.
        tvDueDate.setText(babyDay);
    }

    /**
     * 选择月经来潮日期
     */
    private void showDateDialog() {
        // The date wheel opens on today's date each time, not on an earlier pick.
        String date = DateTimeUtils.getCurrDate();
        WheelTimeDialogOne mDateDialog = new WheelTimeDialogOne(this, "日期", date);
        mDateDialog.setListener(this);
        mDateDialog.setCanceledOnTouchOutside(true);
        mDateDialog.show();
    }

    /**
     * 选择月经周期
     */
    private void showCycleDialog() {
        // The 161 labels run from 20天 to 180天: index 0 gives 20 and index 160 gives 180.
        String[] menstruationCycle = new String[161];
        for (int i = 0; i < menstruationCycle.length; i++) {
            menstruationCycle[i] = (i + 20) + "天";
        }
        // selectDays is handed over in the same label form the wheel holds, such as 28天.
        WheelTxtDialog mCycleDialog = new WheelTxtDialog(this, menstruationCycle, "月经周期", selectDays);
        mCycleDialog.setListener(this);
        mCycleDialog.setCanceledOnTouchOutside(true);
        mCycleDialog.show();
    }

    @Override
    public void backDate(String backDate) {
        //上次月经时间的选择之后返回处理
        selectDate=backDate;
        // The date is stored exactly as the wheel returned it, and computedResult passes it
        // unchanged to getBabyDay.
        tvLastMenstruation.setText(backDate);
    }

    @Override
    public void back(String temp) {
        //选择月经周期之后返回处理
        selectDays=temp;
        // selectDays keeps the label form, such as 35天. removeCn is applied to it only when the
        // result is computed.
        tvMenstruationDays.setText(temp);
    }

    private void initData() {
    }

}
