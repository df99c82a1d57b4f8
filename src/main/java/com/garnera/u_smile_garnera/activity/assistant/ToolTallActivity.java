/*
 * Predicts a child's adult height from the parents' heights. Two buttons open a shared wheel
 * dialog of 60 to 250 cm, and the confirm button checks that both values are chosen before showing
 * a boy and a girl estimate. currentDialog records which parent the open dialog belongs to, since
 * one callback, back, serves both.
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
import com.garnera.u_smile_garnera.views.dialog.WheelTxtDialog;

import java.text.DecimalFormat;

/**
 * 身高预测
 */
public class ToolTallActivity extends HttpSupportBaseActivity implements View.OnClickListener, WheelTxtDialog.OnTxtDialogBackListener {

    @BindView(R.id.tv_mom_tall)
    TextView tvMomTall;
    @BindView(R.id.tv_dad_tall)
    TextView tvDadTall;
    @BindView(R.id.tv_baby_tall)
    TextView tvBabyTall;

    /**
     * 1 while the mother's dialog is open, 2 for the father's; back uses it to route the picked
     * value.
     */
    private int currentDialog;
    private String selectMomTall, selectDadTall;
    double tall_nan, tall_nv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_tall);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        setTitle(R.string.title_tool_tall);
        findViewById(R.id.btn_mom_tall).setOnClickListener(this);
        findViewById(R.id.btn_dad_tall).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mom_tall:
                showTallDialog("妈妈身高", "160");
                // Setting currentDialog after show() still works, because an Android dialog does
                // not block and the result arrives later through back.
                currentDialog = 1;
                break;
            case R.id.btn_dad_tall:
                currentDialog = 2;
                showTallDialog("爸爸身高", "175");
                break;
            case R.id.btn_confirm://计算结果
                if (doJudge()) {
                    computedResult();
                }
                break;
            default:
                break;
        }
    }

    private boolean doJudge() {
        // A height stays unset until back stores it; the mother's is checked first, so only one
        // toast shows at a time.
        if (AndroidUtils.isEmpty(selectMomTall)) {
            showToast("请选择妈妈身高");
            return false;
        } else if (AndroidUtils.isEmpty(selectDadTall)) {
            showToast("请选择爸爸身高");
            return false;
        }
        return true;
    }

    /**
     * 计算身高结果
     */
    private void computedResult() {
        double mom_tall = Double.parseDouble(selectMomTall);
        double dad_tall = Double.parseDouble(selectDadTall);

        // Mother 160 and father 175 give boy 335 × 1.08 / 2 = 180.9 and girl (160 + 161.525) / 2 =
        // 160.7625, shown rounded as 181 cm and 161 cm.
        tall_nan = (mom_tall + dad_tall) * 1.08 / 2;
        tall_nv = (mom_tall + dad_tall * 0.923) / 2;

        DecimalFormat df = new DecimalFormat("0");

        tvBabyTall.setText("男宝    " + df.format(tall_nan) + "cm" + "\n\n" + "女宝    " + df.format(tall_nv) + "cm");
    }

    private void showTallDialog(String title, String selectDefaultTall) {
        // 191 entries built as i + 60, covering 60 to 250 cm.
        String[] tall = new String[191];
        for (int i = 0; i < 191; i += 1) {
            tall[i] = (i + 60) + "";
        }

        WheelTxtDialog dlg = new WheelTxtDialog(this, tall, title, "cm", selectDefaultTall);
        dlg.setListener(this);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    @Override
    public void back(String selectTall) {
        // Any other currentDialog value, including the initial 0, stores nothing.
        if (currentDialog == 1) {
            selectMomTall = selectTall;
            tvMomTall.setText(selectTall + "cm");
        }
        if (currentDialog == 2) {
            selectDadTall = selectTall;
            tvDadTall.setText(selectTall + "cm");
        }
    }

}
