package com.garnera.u_smile_garnera.zzz;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.utils.HostProfile;

public class UiTestActivity extends HttpSupportBaseActivity {

    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_type)
    EditText etType;
    @BindView(R.id.et_force)
    EditText etForce;
    @BindView(R.id.et_address_type)
    EditText etAddressType;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.btn_action)
    Button btnAction;
    @BindView(R.id.btn_test)
    Button btnTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_a_update_test);
        // This must run after setContentView, because binding looks up the layout's views to fill
        // the fields and to route both buttons to onViewClicked.
        ButterKnife.bind(UiTestActivity.this);
        setActionBar();
        initView();
    }

    private void setActionBar() {
        setTitle("界面测试");
    }

    private void initView() {

    }

    @OnClick({R.id.btn_action, R.id.btn_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                doQuestAddVersion();
                break;
            case R.id.btn_test:
                doQuestTestVersion();
                break;
        }
    }

    private void doQuestAddVersion() {
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("number", etNumber.getText().toString());
        params.put("platform", etType.getText().toString());
        // The text is sent exactly as typed, so an empty field sends an empty value.
        params.put("forceUpdate", etForce.getText().toString());
        // For example, a suffix of 1.2 gives a URL ending in xingyuner_v_1.2.apk, and an empty
        // suffix gives xingyuner_v_.apk.
        String url = "http://203.0.113.10:8080/apks/xingyuner_v_" + etAddressType.getText().toString() + ".apk";
        params.put("url", url);
        String str = etRemark.getText().toString();
        // "～～" in the remark becomes a line break
        str = str.replaceAll("～～", "\\\n");
        params.put("remark", str);

        String url2 = "http://203.0.113.20:9090/health/config/addVersion";
        httpPost(url2, params, new SimpleResponseHandler(this));
    }

    private void doQuestTestVersion() {
        String url = HostProfile.getInstance().getBaseDataPath() + "/sysHospitals/getLatestVersion";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("number", "2.3.2.25");
        params.put("platform", "2");
        httpPost(url, params, new SimpleResponseHandler(this));
    }
}
