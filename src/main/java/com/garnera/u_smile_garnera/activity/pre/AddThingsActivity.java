/*
 * Collects a new reminder item for a pregnancy stage, made of a name, a quantity, a unit from a
 * spinner and a catalogue, and posts it to the health server. The catalogue starts from the
 * intent's "type" extra via initCatalogue and can be changed through the wheel dialog's back
 * callback. Both write the shared nCatalogue code that commitData sends. Tapping the right action
 * button runs isEmptyText, which validates and only then calls commitData, and a server code of 0
 * closes the screen.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.Constant;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.dialog.WheelTxtDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕前添加提醒物品
 */
public class AddThingsActivity extends HttpSupportBaseActivity implements
        View.OnClickListener,
        WheelTxtDialog.OnTxtDialogBackListener,
        AdapterView.OnItemSelectedListener {

    private WheelTxtDialog catalogueDialog;// 分类选择 dialog
    /**
     * Stays empty until onItemSelected copies a label from units; commitData appends it directly
     * after the quantity text.
     */
    private String mUnit = "";// 单位
    private String[] units;// 单位
    /**
     * Server code sent as pregnancyState. The value -1 means no catalogue has been chosen and
     * makes isEmptyText refuse to save; only initCatalogue and back change it.
     */
    private int nCatalogue = -1;// 分类: 备孕女孩-1, 待产妈妈-0, 新生宝宝-2

    @BindView(R.id.et_name)    EditText   etName;
    @BindView(R.id.et_num)     EditText   etNum;
    @BindView(R.id.tv_catalogue)    TextView   tvCatalogue;
    @BindView(R.id.sp_unit)     Spinner    spUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_things);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        // title
        setTitle(R.string.good_add_things);
        setupRightActionButton(R.string.btn_save, this);

        // 分类选择
        findViewById(R.id.btn_catalogue).setOnClickListener(this);

        // type:0-备孕女孩,1-待产妈妈,2-新生宝宝
        int type = getIntent().getIntExtra("type", 0);
        // The extra defaults to 0 when absent, so the screen then opens on 备孕女孩 with code 1.
        initCatalogue(type);
        initSpinner();
        initWheelDialog();
    }

    /**
     * Translates the caller's type into the server code, which orders the first two stages the
     * other way: type 0 gives 1, type 1 gives 0 and type 2 gives 2. Any other type leaves the
     * label untouched and nCatalogue at -1.
     */
    private void initCatalogue(int type) {
        switch (type) {
            case 0:
                tvCatalogue.setText("备孕女孩");
                nCatalogue = 1;
                break;
            case 1:
                tvCatalogue.setText("待产妈妈");
                nCatalogue = 0;
                break;
            case 2:
                tvCatalogue.setText("新生宝宝");
                nCatalogue = 2;
                break;
        }
    }

    /**
     * 初始化单位
     */
    private void initSpinner() {
        // Loaded from the same array resource as the adapter, so a spinner position indexes units
        // directly.
        units = getResources().getStringArray(R.array.good_unit);// 单位

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.good_unit, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.item_spinner_unit);
        spUnit.setAdapter(adapter);
        spUnit.setOnItemSelectedListener(this);
    }

    /**
     * 初始化 选择Dialog
     */
    private void initWheelDialog() {

        String[] catalogues = Constant.GOOD_TOOL_CATALOGUE;
        // The dialog is given the raw type extra, not the translated nCatalogue code.
        catalogueDialog = new WheelTxtDialog(this, catalogues, R.string.good_choise_things_catalogue, getIntent().getIntExtra("type", 0));
        catalogueDialog.setListener(this);
        catalogueDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id is the right action button that initView registered with this listener.
            case R.id.action_bar_right:// 点击保存
                // 判断数据为空
                isEmptyText();
                break;
            case R.id.btn_catalogue:
                // 选择分类
                catalogueDialog.show();
                break;
        }
    }

    /**
     * 判断数据为空
     */
    private void isEmptyText() {
        // Both fields are trimmed, so whitespace-only input counts as empty. Example: name
        // "Bottle" with quantity "0" passes the empty check but fails num <= 0, so nothing is
        // sent.
        String sName = etName.getText().toString().trim();
        String sNum = etNum.getText().toString().trim();

        if (TextUtils.isEmpty(sName) ||
                TextUtils.isEmpty(sNum) ||
                nCatalogue == -1) {
            showToast("请完善信息");
            return;
        }

        int num = Integer.parseInt(sNum);
        if (num <= 0) {
            showToast("数量必须大于1");
            return;
        }

        commitData();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index into units, which holds the same entries as the
        // adapter.
        mUnit = units[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 类型的选择
     */
    @Override
    public void back(String data) {
        // Called by the wheel dialog with the chosen label and maps labels to the same codes as
        // initCatalogue. A label outside the three cases keeps the previous code but still
        // replaces the shown text.
        switch (data) {
            case "备孕女孩":
                nCatalogue = 1;
                break;
            case "待产妈妈":
                nCatalogue = 0;
                break;
            case "新生宝宝":
                nCatalogue = 2;
                break;
        }

        tvCatalogue.setText(data);
    }

    /**
     * 提交数据
     */
    private void commitData() {
        // Reads the fields again rather than reusing values from isEmptyText; a quantity of "3" is
        // sent as toolNumber "3" followed directly by the mUnit text.
        String commitUrl = HostProfile.getInstance().getGarneraHealthPath() + "/readytopreg/setRpUserGoodPregTool.do";

        SimpleRequestParams commitParams = new SimpleRequestParams();
        commitParams.put("userId", "" + LogonState.get().getUserId());
        commitParams.put("toolName", etName.getText().toString().trim());
        commitParams.put("toolNumber", etNum.getText().toString().trim() + mUnit);
        commitParams.put("pregnancyState", "" + nCatalogue);// 类型 0:待产妈妈 1:备孕女孩 2:新生宝宝

        // The progress dialog is dismissed in both callbacks, including when the response cannot
        // be parsed.
        showProgressDialog();
        httpPost(commitUrl, commitParams, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    onHttpResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int code, Throwable error) {
                progressDialog.dismiss();
                showToast(R.string.tips_add_timeout);
            }
        });
    }


    /**
     * code 为 0 表示保存成功
     */
    private void onHttpResponse(String response) throws JSONException {
        // getInt throws JSONException when code is missing or not numeric, and the caller catches
        // it. Any code other than 0 is only logged, leaving the form open with its input.
        JSONObject result_object = new JSONObject(response);
        int code = result_object.getInt("code");

        if (code == 0) {
            showToast("保存成功！");
            finish();
        } else {
            ILog.x(getTAG() + " : code =" + code);
        }
    }
}
