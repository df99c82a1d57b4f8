/*
 * Lets the user switch health measurement items on or off and keeps the choice as a "1"/"0" string
 * in the "HealthShowItem" shared preference. onResume splits the stored string into check and sets
 * the toggle at the same index in tb_modes. onPause reads the toggles back into check and writes
 * them out. The length of check from the last load therefore decides how many toggles are read and
 * written. Tapping the buy row opens MyWebViewActivity with a title and a shop page.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MyWebViewActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.StringUtils;

import java.util.Arrays;

/**
 * 体征设备管理界面
 */
public class HealthDeviceActivity extends HttpSupportBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ToggleButton tb_weight, tb_tem, tb_bp, tb_bs, tb_hr, tb_fhr;
    /**
     * Index order matches positions in the stored string: weight, tem, bp, bs, hr. tb_fhr gets a
     * listener but is not in this array, so its state is neither loaded nor saved.
     */
    private ToggleButton[] tb_modes;
    private String[] check;
    private String selectednumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
    }

    private void initView() {
        // Placeholder only; getDataFromNet replaces it with the split preference on every resume.
        check = new String[5];
        setContentView(R.layout.activity_health_devicemanager);
        tb_weight = (ToggleButton) findViewById(R.id.tb_weight);
        tb_weight.setOnCheckedChangeListener(this);
        tb_tem = (ToggleButton) findViewById(R.id.tb_tem);
        tb_tem.setOnCheckedChangeListener(this);
        tb_bp = (ToggleButton) findViewById(R.id.tb_bp);
        tb_bp.setOnCheckedChangeListener(this);
        tb_bs = (ToggleButton) findViewById(R.id.tb_bs);
        tb_bs.setOnCheckedChangeListener(this);
        tb_hr = (ToggleButton) findViewById(R.id.tb_hr);
        tb_hr.setOnCheckedChangeListener(this);
        tb_fhr = (ToggleButton) findViewById(R.id.tb_fhr);
        tb_fhr.setOnCheckedChangeListener(this);
        findViewById(R.id.ll_device_tobuy).setOnClickListener(this);

        tb_modes = new ToggleButton[]{tb_weight, tb_tem, tb_bp, tb_bs, tb_hr};
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate re-syncs the toggles each time the screen returns
        // to the foreground.
        getDataFromNet();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the buy row is registered with this click listener.
        if (v.getId() == R.id.ll_device_tobuy) {
            Intent intent = new Intent(this, MyWebViewActivity.class);
            intent.putExtra("title", getString(R.string.health_buy_main));
            intent.putExtra("url", "http://shop.example/s/100000000");
            startActivity(intent);
        }
    }

    private void setActionBar() {
        setTitle(getString(R.string.health_title_device));
        setLeftButton(true);
        setTitleRightLayout(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No case acts on a toggle change; states are only collected in upDataToNet when the
        // activity pauses.
        switch (buttonView.getId()) {
        }
    }

    private void getDataFromNet() {
        selectednumber = AndroidUtils.getSharedPreferencesString(this, "HealthShowItem");
        ILog.x(getTAG() + " : selectednumber = " + selectednumber);
        // Example: "1,0,1,1,0" splits into five entries, so weight, bp and bs are checked and tem
        // and hr are unchecked. Any entry other than exactly "1" unchecks its toggle.
        check = selectednumber.split(",");
        for (int i = 0; i < check.length; i++) {
            if (check[i].equals("1")) {
                tb_modes[i].setChecked(true);
            } else {
                tb_modes[i].setChecked(false);
            }
        }
    }

    @Override
    protected void onPause() {
        upDataToNet();
        super.onPause();
    }

    private void upDataToNet() {
        // Bounded by check.length, not tb_modes, so the saved string has as many entries as were
        // read. Example: only weight and hr on gives ["1","0","0","0","1"], which
        // StringUtils.typeToString turns into the stored string.
        for (int i = 0; i < check.length; i++) {
            if (tb_modes[i].isChecked()) {
                check[i] = "1";
            } else {
                check[i] = "0";
            }
        }
        ILog.x(getTAG() + " : check = " + Arrays.toString(check));
        ILog.x(getTAG() + " : HealthShowItem = " + StringUtils.typeToString(check));
        AndroidUtils.writeSharedPreferencesString(this, "HealthShowItem", StringUtils.typeToString(check));
    }
}
