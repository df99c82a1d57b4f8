/*
 * Lets the user pick the mother's and the father's blood type from a four-item wheel dialog. It
 * then looks up a fixed percentage split over A, B, AB and O for the child and shows it. Both
 * parent buttons set currentDialog before opening the same dialog, and back uses that value to
 * decide which parent the pick belongs to. The confirm button computes only once doJudge finds
 * both types chosen.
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
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.dialog.WheelTxtDialog;

import java.util.Arrays;

/**
 * 血型计算器
 **/

public class ToolBloodTypeActivity extends HttpSupportBaseActivity implements
        View.OnClickListener,
        WheelTxtDialog.OnTxtDialogBackListener {

    //下面是整合ButterKnife框架的注解方式
    @BindView(R.id.tv_mom_blood_type)
    TextView tvMomBloodType;
    @BindView(R.id.tv_dad_blood_type)
    TextView tvDadBloodType;
    @BindView(R.id.tv_a_possible)
    TextView tvAPossible;
    @BindView(R.id.tv_b_possible)
    TextView tvBPossible;
    @BindView(R.id.tv_ab_possible)
    TextView tvABPossible;
    @BindView(R.id.tv_o_possible)
    TextView tvOPossible;

    //传统方式变量
    /* 当前弹窗类型。0为妈妈血型，1为爸爸血型。 */
    private int currentDialog;
    /* 当前选择的妈妈血型 */
    private String momBloodType;
    /* 当前选择的爸爸血型 */
    private String dadBloodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_xuexing);
        // This call must come after setContentView so the @BindView fields can be found in the
        // inflated layout. It fills them through ToolBloodTypeActivity_ViewBinding.
        ButterKnife.bind(this);

        initUI();
    }

    /**
     * 初始化UI界面
     */
    private void initUI() {
        setTitle(R.string.title_tool_xuexing);
        findViewById(R.id.btn_mom_blood_type).setOnClickListener(this);
        findViewById(R.id.btn_dad_blood_type).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //点击事件处理
        switch (v.getId()) {
            case R.id.btn_mom_blood_type://选择妈妈血型；
                // The value is set before the dialog opens because back reads it to route the
                // picked type. The mother uses 0 and the father uses 1.
                currentDialog = 0;
                showBloodTypeDialog("妈妈血型", "A");
                break;
            case R.id.btn_dad_blood_type://选择爸爸血型；
                currentDialog = 1;
                showBloodTypeDialog("爸爸血型", "A");
                break;
            case R.id.btn_confirm://计算结果
                if (doJudge()) {
                    computedResult();//计算结果
                }
                break;
        }
    }

    /**
     * 完成计算结果之前的判断
     */
    private boolean doJudge() {
        // Each check stops at the first parent without a type, so with neither chosen only the
        // mother prompt appears.
        if (AndroidUtils.isEmpty(momBloodType)) {
            showToast("请选择妈妈血型");
            return false;
        }
        if (AndroidUtils.isEmpty(dadBloodType)) {
            showToast("请选择爸爸血型");
            return false;
        }
        return true;
    }

    /**
     * 显示选择血型的对话框
     */
    private void showBloodTypeDialog(String title, String temp) {
        // These four strings are the only values that the lookup in computedResult matches.
        String[] bloodTypes = {"A", "B", "AB", "O"};
        WheelTxtDialog wheelMenstruationDialog = new WheelTxtDialog(this, bloodTypes, title, temp);
        wheelMenstruationDialog.setListener(this);
        wheelMenstruationDialog.setCanceledOnTouchOutside(true);
        wheelMenstruationDialog.show();
    }

    /**
     * 计算可能血型的概率
     */
    private void computedResult() {
        /* 结果数据的几个类型：A,B,AB,O. */
        String results = "";
        // Each result string lists four percentages in the order A, B, AB, O. For example, mother
        // A with father AB gives 50%,12%,38%,0, shown as A 50%, B 12%, AB 38% and O 0. The table
        // gives the same split whichever parent holds which type; mother B with father A matches
        // mother A with father B.
        if (momBloodType.equals("O")) {
            if (dadBloodType.equals("O")) results = "0,0,0,100%";
            else if (dadBloodType.equals("A")) results = "75%,0,0,25%";
            else if (dadBloodType.equals("B")) results = "0,75%,0,25%";
            else if (dadBloodType.equals("AB")) results = "50%,50%,0,0";
        } else if (momBloodType.equals("A")) {
            if (dadBloodType.equals("O")) results = "75%,0,0,25%";
            else if (dadBloodType.equals("A")) results = "94%,0,0,6%";
            else if (dadBloodType.equals("B")) results = "19%,19%,56%,6%";
            else if (dadBloodType.equals("AB")) results = "50%,12%,38%,0";
        } else if (momBloodType.equals("B")) {
            if (dadBloodType.equals("O")) results = "0,75%,0,25%";
            else if (dadBloodType.equals("A")) results = "19%,19%,56%,6%";
            else if (dadBloodType.equals("B")) results = "0,94%,0,6%";
            else if (dadBloodType.equals("AB")) results = "12%,50%,38%,0";
        } else if (momBloodType.equals("AB")) {
            if (dadBloodType.equals("O"))  results = "50%,50%,0,0";
            else if (dadBloodType.equals("A"))  results = "50%,12%,38%,0";
            else if (dadBloodType.equals("B"))  results = "12%,50%,38%,0";
            else if (dadBloodType.equals("AB")) results = "25%,25%,50%,0";
        }
        // Every table entry splits into exactly four pieces, and the four index reads below depend
        // on that.
        String[] result = results.split(",");
        ILog.x("results = " + Arrays.toString(result));
        tvAPossible.setText("A型血概率为：" + result[0]);
        tvBPossible.setText("B型血概率为：" + result[1]);
        tvABPossible.setText("AB型血概率为：" + result[2]);
        tvOPossible.setText("O型血概率为：" + result[3]);
    }

    @Override
    public void back(String temp) {
        //选择了妈妈的血型
        if (currentDialog == 0) {
            momBloodType = temp;
            tvMomBloodType.setText(momBloodType);
        }
        //选择了爸爸的血型
        if (currentDialog == 1) {
            dadBloodType = temp;
            tvDadBloodType.setText(dadBloodType);
        }
    }
}
