/*
 * Estimates a weight in kilograms from three measurements picked in a wheel dialog. Each
 * measurement button stores in currentDialog which value is being chosen and opens
 * WheelDecimalDialogOne with that value's range and default. The dialog's back callback saves the
 * comma-separated pick and a decimal string into the slot named by currentDialog. The confirm
 * button runs computedResult only after doJudge finds all three picks set.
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
import com.garnera.u_smile_garnera.views.dialog.WheelDecimalDialogOne;

import java.text.DecimalFormat;
import java.util.Arrays;

public class ToolWeightActivity extends HttpSupportBaseActivity
        implements View.OnClickListener, WheelDecimalDialogOne.OnDecimalBackListener {

    /**
     * 0 for diameter, 1 for ac, 2 for fl; it is set before the dialog opens and read in back to
     * decide which slot to fill.
     */
    private int currentDialog;
    private String valueAc;
    private String valueFl;
    private String valueDiameter;
    private String[] acs;
    private String[] diameters;
    private String[] fls;
    /**
     * Raw comma-separated picks that doJudge checks; the matching value fields hold the decimal
     * strings used in the formula.
     */
    private String selectAc;
    private String selectFl;
    private String selectDiameter;

    @BindView(R.id.tv_baby_diameter) TextView tvBabyDiameter;
    @BindView(R.id.tv_baby_ac)TextView tvBabyAc;
    @BindView(R.id.tv_baby_fl)TextView tvBabyFl;
    @BindView(R.id.tv_result)TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_weight);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI(){
        setTitle(R.string.title_tool_weight);
        initData();
        findViewById(R.id.btn_baby_diameter).setOnClickListener(this);
        findViewById(R.id.btn_baby_ac).setOnClickListener(this);
        findViewById(R.id.btn_baby_fl).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * Whole-number wheel ranges: diameters run from 1 to 19, acs from 5 to 60, and fls from 0 to
     * 19.
     */
    private void initData(){
        int i = 0;

        diameters = new String[19];
        for (i = 0; i < diameters.length; i++) {
            diameters[i] = (i + 1) + "";
        }
        acs = new String[56];
        for (i = 0; i < acs.length; i++) {
            acs[i] = (i + 5) + "";
        }
        fls = new String[20];
        for (i = 0; i < fls.length; i++) {
            fls[i] = i + "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_baby_diameter:
                currentDialog = 0;
                // The last argument is passed to the dialog as its default selection, in the same
                // comma form that back receives.
                showTallDialog("双顶径",diameters,"5,5,5");
                break;
            case R.id.btn_baby_ac:
                currentDialog = 1;
                showTallDialog("腹围",acs,"20,5,5");
                break;
            case R.id.btn_baby_fl:
                currentDialog = 2;
                showTallDialog("股骨长",fls,"4,5,5");
                break;
            case R.id.btn_confirm:
                if (doJudge())
                    computedResult();
                break;
        }
    }

    private boolean doJudge(){
        if (AndroidUtils.isEmpty(selectDiameter)){
            showToast("请选择双顶径");
            return false;
        }
        if (AndroidUtils.isEmpty(selectAc)){
            showToast("请选择腹围");
            return false;
        }
        if (AndroidUtils.isEmpty(selectFl)){
            showToast("请选择股骨长");
            return false;
        }
        return true;
    }

    /**
     * Computes (1.07 × D³ + 0.3 × AC² × FL) / 1000, with an empty value counted as 0. For example,
     * D 9.00, AC 30.00 and FL 7.00 give (780.03 + 1890) / 1000 = 2.67003, shown as "2.67kg"
     * because the format keeps at most two decimals.
     */
    private void computedResult(){
        double varDiameter = AndroidUtils.isEmpty(valueDiameter)? 0:Double.parseDouble(valueDiameter);
        double varAc = AndroidUtils.isEmpty(valueAc)?0:Double.parseDouble(valueAc);
        double varFl = AndroidUtils.isEmpty(valueFl)? 0:Double.parseDouble(valueFl);
        double result = (1.07*varDiameter*varDiameter*varDiameter
                +0.3*varAc*varAc*varFl)/1000;
        DecimalFormat df = new DecimalFormat("0.##");
        tvResult.setText(df.format(result) + "kg");
    }

    private void showTallDialog(String name,String[] scope,String defaultSelect){
        ILog.x(getTAG() + " : scope " + Arrays.toString(scope));
        WheelDecimalDialogOne dialog = new WheelDecimalDialogOne(this,scope,name,"cm",defaultSelect);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void back(String select) {

        // Expects at least three comma-separated parts: the first is the whole number and the next
        // two are joined as the decimals, so "9,0,0" becomes "9.00" and "5,5,5" becomes "5.55".
        String[] selects = select.split(",");
        if (currentDialog == 0){
            selectDiameter = select;
            valueDiameter = selects[0] + "." + selects[1] + selects[2];
            tvBabyDiameter.setText(valueDiameter + " cm");
        }
        if (currentDialog == 1){
            selectAc = select;
            valueAc = selects[0] + "." + selects[1] + selects[2];
            tvBabyAc.setText(valueAc + " cm");
        }
        if (currentDialog == 2){
            selectFl = select;
            valueFl = selects[0] + "." + selects[1] + selects[2];
            tvBabyFl.setText(valueFl + " cm");
        }
    }
}
