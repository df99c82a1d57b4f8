/*
 * Shows today's reading for one of five health measures (tags 0 to 4: kg, mmol/L, mmHg, bpm and ℃)
 * and lets the user switch measures by tapping icons. onCreateView inflates and wires the views,
 * then each onResume requests today's record from the server. The Gson-parsed record is cached in
 * data, and the normal ranges are read from the raw JSON into the string fields; after that,
 * settext renders the selected measure. Tapping an icon sets nowtag, turns the pointer with
 * ivRotateStatus, marks the icon selected and re-renders from the cached data without a new
 * request. The range fields must hold numbers before settext compares against them, so they are
 * filled in the same response handler, just before settext runs.
 */
package com.garnera.u_smile_garnera.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MipcaActivityCapture;
import com.garnera.u_smile_garnera.activity.health.HealthBloodPressureActivity;
import com.garnera.u_smile_garnera.activity.health.HealthBloodSugarActivity;
import com.garnera.u_smile_garnera.activity.health.HealthHeartRateActivity;
import com.garnera.u_smile_garnera.activity.health.HealthTemActivity;
import com.garnera.u_smile_garnera.activity.health.HealthTodayBSHistoryActivity;
import com.garnera.u_smile_garnera.activity.health.HealthWeightActivity;
import com.garnera.u_smile_garnera.base.CommonFragment;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.HealthData;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches between the five measure tabs and routes the action button to the detail screen for the
 * selected tab.
 */
public class FragmentBody extends CommonFragment implements View.OnClickListener {
    private View view_main;
    /**
     * Pointer view that ivRotateStatus turns by 72 degrees per tab, so the five tabs divide a full
     * circle.
     */
    private View ivIndex;
    /**
     * Index of the selected measure, 0 to 4, read by settext and by the action-button branch in
     * onClick.
     */
    private int nowtag = 0;
    /**
     * Tag the pointer was last rotated to; ivRotateStatus uses it as the start angle and then
     * overwrites it with the new tag.
     */
    private int currtetag = 0;

    private View img_tichengfen;
    private View img_temple;
    private View img_heart;
    private View img_xueya;
    private View img_blood;

    private TextView text_button;
    private TextView text_test_num;
    private TextView text_select;
    private TextView text_select_status;
    private TextView tv_biaozhun;
    private TextView text_test_unit;
    private TextView text_right;

    private View view_icons_select;
    /**
     * The five tab icons in tag order, so setselectView can clear every selection before marking
     * one.
     */
    private View[] view_array;
    /**
     * Day queried by getCurrentDataFromNet, formatted as yyyy-MM-dd; it is computed once when the
     * view is built, so later resumes keep querying that same day.
     */
    private String currentDate;
    /**
     * Matched against each configId in extras.blood.type7 to choose which blood-sugar bounds
     * apply.
     */
    private int monitorId;

    // 血压， 心率，血糖，体温 正常值范围
    private String diastolicMax = "";
    private String diastolicMin = "";
    private String rateMax = "";
    private String rateMin = "";
    private String shrinkMax = "";
    private String shrinkMin = "";
    private String temperatureMax = "";
    private String temperatureMin = "";
    /**
     * Lower and upper blood-sugar bounds, parsed as doubles in settext; they start at "0" and are
     * replaced only when a type7 entry matches monitorId.
     */
    private String BSmaxValue = "0";
    private String BSminValue = "0";
    /**
     * Today's record from the last successful response; while it is null, settext shows the
     * measure as unmeasured.
     */
    private HealthData.ExtrasBean.AppIngredientsVOBean data;
    
    private String weight;

    /**
     * Request code passed with the camera permission request in judgePermission.
     */
    public int REQUEST_TAKE_PHOTO_PERMISSION = 2;

	/**
	 * Builds and wires the layout itself and ignores container, returning the view that initUI
	 * inflated.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initUI();
        intview();
        return view_main;
    }

    /**
     * Inflates with a null parent, so the layout's root layout params are not applied until the
     * fragment attaches the view.
     */
    @Override
    protected void initUI() {
        view_main = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_body, null);
    }

    /**
     * Looks up the views, registers this fragment as the click listener for the five icons and the
     * two text buttons, and starts on tag 0 with its icon already selected.
     */
    private void intview() {
        ivIndex = view_main.findViewById(R.id.iv_index);
        text_button = (TextView) view_main.findViewById(R.id.text_button);
        text_test_num = (TextView) view_main.findViewById(R.id.text_test_num);
        text_select = (TextView) view_main.findViewById(R.id.text_select);
        text_select_status = (TextView) view_main.findViewById(R.id.text_select_status);
        tv_biaozhun = (TextView) view_main.findViewById(R.id.tv_biaozhun);
        text_test_unit = (TextView) view_main.findViewById(R.id.text_test_unit);
        // The date is formatted with the default locale and time zone; DateTimeUtils later turns
        // it into the start and end stamps of that day.
        currentDate =  new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // The order here must match the tag numbers used in onClick and settext: 0 img_tichengfen,
        // 1 img_blood, 2 img_xueya, 3 img_heart, 4 img_temple. Note that the array lists them in a
        // different order, so setselectView relies only on the array holding all five.
        view_array = new View[5];
        view_array[0] = view_main.findViewById(R.id.img_tichengfen);
        view_array[1] = view_main.findViewById(R.id.img_temple);
        view_array[2] = view_main.findViewById(R.id.img_heart);
        view_array[3] = view_main.findViewById(R.id.img_xueya);
        view_array[4] = view_main.findViewById(R.id.img_blood);

        view_icons_select = view_main.findViewById(R.id.view_icons_select);
        img_blood = view_main.findViewById(R.id.img_blood);
        img_blood.setOnClickListener(this);
        img_tichengfen = view_main.findViewById(R.id.img_tichengfen);
        img_tichengfen.setOnClickListener(this);
        img_tichengfen.setSelected(true);
        img_temple = view_main.findViewById(R.id.img_temple);
        img_temple.setOnClickListener(this);
        img_xueya = view_main.findViewById(R.id.img_xueya);
        img_xueya.setOnClickListener(this);
        img_heart = view_main.findViewById(R.id.img_heart);
        img_heart.setOnClickListener(this);
        view_main.findViewById(R.id.text_button).setOnClickListener(this);
        view_main.findViewById(R.id.text_right).setOnClickListener(this);
        // Keeps the pointer's recorded position in step with the initially selected tab 0.
        currtetag = 0;
    }

    /**
     * Refreshes on every resume, so values saved on a detail screen appear once the user comes
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCurrentDataFromNet();
    }

    /**
     * Each icon case runs three steps in the same order: rotate from the old tag, move the
     * selected state, then re-render. ivRotateStatus needs currtetag before it is updated, and
     * settext reads the new nowtag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_blood:
                nowtag = 1;
                ivRotateStatus(nowtag);
                setselectView(img_blood);
                settext();
                break;
            case R.id.img_heart:
                nowtag = 3;
                ivRotateStatus(nowtag);
                setselectView(img_heart);
                settext();
                break;
            case R.id.img_temple:
                nowtag = 4;
                ivRotateStatus(nowtag);
                setselectView(img_temple);
                settext();
                break;
            case R.id.img_tichengfen:
                nowtag = 0;
                ivRotateStatus(nowtag);
                setselectView(img_tichengfen);
                settext();
                break;
            case R.id.img_xueya:
                nowtag = 2;
                ivRotateStatus(nowtag);
                setselectView(img_xueya);
                settext();
                break;
            // Opens the detail screen for the current tab. The blood-pressure, heart-rate and
            // temperature screens get the normal-range strings last loaded from the server, so
            // they show whatever the latest response supplied.
            case R.id.text_button:
                if(nowtag == 0){
                    Intent intent = new Intent(getActivity(), HealthWeightActivity.class);
                    getActivity().startActivity(intent);
                } else if(nowtag == 1){
                    // A value shown without a hyphen (for example "5.6") means today has a
                    // reading, so the history screen opens; a hyphen in the text, as in the dash
                    // placeholder, opens the measuring screen instead.
                    if(text_test_num.getText().toString().contains("-")){
                        Intent intent = new Intent(getActivity(), HealthBloodSugarActivity.class);
                        getActivity().startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), HealthTodayBSHistoryActivity.class);
                        getActivity().startActivity(intent);
                    }
                } else if(nowtag == 2){
                    Intent intent = new Intent(getActivity(), HealthBloodPressureActivity.class);
                    intent.putExtra("shrinkMax", shrinkMax);
                    intent.putExtra("shrinkMin", shrinkMin);
                    intent.putExtra("diastolicMax", diastolicMax);
                    intent.putExtra("diastolicMin", diastolicMin);
                    getActivity().startActivity(intent);
                } else if(nowtag == 3){
                    Intent intent = new Intent(getActivity(), HealthHeartRateActivity.class);
                    intent.putExtra("rateMax", rateMax);
                    intent.putExtra("rateMin", rateMin);
                    getActivity().startActivity(intent);
                } else if(nowtag == 4){
                    Intent intent = new Intent(getActivity(), HealthTemActivity.class);
                    intent.putExtra("temperatureMax", temperatureMax);
                    intent.putExtra("temperatureMin", temperatureMin);
                    getActivity().startActivity(intent);
                }

                break;

            // Opens the scanner after the camera permission check.
            case R.id.text_right:
                judgePermission();
                break;
            default:
                break;
        }
    }

    /**
     * Starts MipcaActivityCapture only when CAMERA is already granted. Otherwise it asks through
     * the host activity, so the grant result goes to that activity's callback and not to this
     * method.
     */
    private void judgePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA},
                    REQUEST_TAKE_PHOTO_PERMISSION);
        } else {
            startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

	/**
	 * Renders the selected tab in two passes. First it resets all five icon backgrounds to their
	 * plain selectors and sets the label, unit, icon and dash placeholder for nowtag. Then, if
	 * data is present, it swaps in the "_s" background for each measure that has a value today and
	 * fills in the value, status colors and range badge for the selected measure.
	 */
	private void settext() {
        img_heart.setBackground(getResources().getDrawable(
                R.drawable.selector_imgbg2));
        img_tichengfen.setBackground(getResources().getDrawable(
                R.drawable.selector_imgbg));
        img_temple.setBackground(getResources().getDrawable(
                R.drawable.selector_imgbg1));
        img_blood.setBackground(getResources().getDrawable(
                R.drawable.selector_imgbg3));
        img_xueya.setBackground(getResources().getDrawable(
                R.drawable.selector_imgbg4));
        System.out.println("=======VERSION========"+Build.VERSION.SDK_INT);
        if (nowtag == 0) {
            text_select.setText("体成分");
            text_test_unit.setText("kg");
            view_icons_select
                    .setBackgroundResource(R.mipmap.icons_s_tichengfen_n);
            text_test_num.setText(getString(R.string.default_dash));

        } else if (nowtag == 1) {
            text_select.setText("血糖");
            text_test_unit.setText("mmol/L");
            view_icons_select.setBackground(getResources().getDrawable(
                    R.mipmap.icons_s_blood_n));
            text_test_num.setText(getString(R.string.default_dash));

        } else if (nowtag == 2) {
            text_select.setText("血压");
            text_test_unit.setText("mmHg");
            view_icons_select.setBackground(getResources().getDrawable(
                    R.mipmap.icons_s_xueya_n));
            text_test_num.setText(getString(R.string.default_dash));

        } else if (nowtag == 3) {
            text_select.setText("心率");
            text_test_unit.setText("bpm");
            view_icons_select.setBackground(getResources().getDrawable(
                    R.mipmap.icons_s_heart_n));
            text_test_num.setText(getString(R.string.default_dash));
        } else if (nowtag == 4) {
            text_select.setText("体温");
            text_test_unit.setText("℃");
            view_icons_select.setBackground(getResources().getDrawable(
                    R.mipmap.icons_s_temple_n));
            text_test_num.setText(getString(R.string.default_dash));

        }

        // Marks every measured icon, not just the selected one, so the user can see at a glance
        // which measures were taken today.
        if(data != null){
            if (!AndroidUtils.isEmpty(data.getWeight()))
                img_tichengfen.setBackground(getResources().getDrawable(
                        R.drawable.selector_imgbg_s));
            if (!AndroidUtils.isEmpty(data.getBloodValue()))
                img_blood.setBackground(getResources().getDrawable(
                        R.drawable.selector_imgbg3_s));
            // Blood pressure counts as measured only when both shrink and diastolic are positive,
            // and heart rate only when rate is positive. The other three measures are checked as
            // non-empty strings.
            if(data.getShrink()>0 && data.getDiastolic()>0)
                img_xueya.setBackground(getResources().getDrawable(
                        R.drawable.selector_imgbg4_s));
            if (data.getRate() > 0)
                img_heart.setBackground(getResources().getDrawable(
                        R.drawable.selector_imgbg2_s));
            if (!AndroidUtils.isEmpty(data.getTemperature()))
                img_temple.setBackground(getResources().getDrawable(
                        R.drawable.selector_imgbg1_s));

            if (nowtag == 0) {
                if (!AndroidUtils.isEmpty(data.getWeight())){
                    img_tichengfen.setBackground(getResources().getDrawable(
                            R.drawable.selector_imgbg_s));
                    text_select_status.setText("已测量");
                    text_select.setTextColor(getResources().getColor(R.color.text_violet));
                    text_select_status.setTextColor(getResources().getColor(R.color.text_pink));
                    text_button.setText("查看/测量");
                    
                    // bmi stays 0 when the record has none; the badge is then hidden even though
                    // the first branch below still sets its text.
                    float bmi = 0;
					if (!AndroidUtils.isEmpty(data.getBmi())) {
						bmi = Float.parseFloat(data.getBmi());
						tv_biaozhun.setVisibility(View.VISIBLE);
					} else {
						tv_biaozhun.setVisibility(View.GONE);
					}
					
					// The checks run from the top down, so >= 30 must come before >= 25. For
					// example, 31.2 gives health_graph_fat, 27.0 gives health_graph_overload, 18.5
					// gives normal and 18.4 gives health_graph_thin.
					if(bmi < 18.5){
						tv_biaozhun.setText(getResources().getString(R.string.health_graph_thin));
						tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_blue));
						tv_biaozhun.setTextColor(getResources().getColor(R.color.text_blue));
					}else if(bmi >= 30){
						tv_biaozhun.setText(getResources().getString(R.string.health_graph_fat));
						tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_red));
						tv_biaozhun.setTextColor(getResources().getColor(R.color.text_red));
					}else if(bmi >= 25){
						tv_biaozhun.setText(getResources().getString(R.string.health_graph_overload));
						tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_yellow));
						tv_biaozhun.setTextColor(getResources().getColor(R.color.text_orange));
					}else {
						tv_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
						tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_green));
						tv_biaozhun.setTextColor(getResources().getColor(R.color.text_green));
					}


                    // Shows one decimal place: for example, "62" shows as 62.0 and "62.47" as
                    // 62.5.
                    DecimalFormat de = new DecimalFormat("##0.0");
                    text_test_num.setText(de.format(Double.parseDouble(data.getWeight())));
                    view_icons_select.setBackground(getResources().getDrawable(
                            R.mipmap.icons_s_tichengfen_s));
                } else {
                	tv_biaozhun.setVisibility(View.GONE);
                    text_select_status.setText("未测量");
                    text_select.setTextColor(getResources().getColor(R.color.text_gray));
                    text_select_status.setTextColor(getResources().getColor(R.color.text_gray));
                    text_button.setText("查看/测量");
                    view_icons_select.setBackground(getResources().getDrawable(
                            R.mipmap.icons_s_tichengfen_n));
                    text_test_num.setText(getString(R.string.default_dash));
                }

            } else if (nowtag == 1) {
                if (!AndroidUtils.isEmpty(data.getBloodValue())) {
                    img_blood.setBackground(getResources().getDrawable(
                            R.drawable.selector_imgbg3_s));
                    text_select_status.setText("已测量");
                    text_select.setTextColor(getResources().getColor(R.color.text_violet));
                    text_select_status.setTextColor(getResources().getColor(R.color.text_pink));
                    text_button.setText("查看/测量");
                    view_icons_select.setBackground(getResources().getDrawable(
                            R.mipmap.icons_s_blood_s));

                    text_test_num.setText(data.getBloodValue());
                    tv_biaozhun.setVisibility(View.VISIBLE);
                    // Both bounds are exclusive: a value equal to BSminValue or BSmaxValue counts
                    // as normal. With min 3.9 and max 6.1, 3.9 is normal, 6.2 is high and 3.8 is
                    // low. If no type7 entry matched, both bounds stay "0" and any positive
                    // reading counts as high.
                    if (Double.parseDouble(data.getBloodValue()) < Double.parseDouble (BSminValue) ) {
                        tv_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_blue));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_blue));
                    } else if (Double.parseDouble(data.getBloodValue()) > Double.parseDouble(BSmaxValue)) {
                        tv_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_red));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_red));
                    } else {
                        tv_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_green));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_green));
                    }
                } else {
                    text_select_status.setText("未测量");
                    text_select.setTextColor(getResources().getColor(R.color.text_gray));
                    text_select_status.setTextColor(getResources().getColor(R.color.text_gray));
                    tv_biaozhun.setVisibility(View.GONE);
                    text_button.setText("查看/测量");
                    view_icons_select.setBackground(getResources().getDrawable(
                            R.mipmap.icons_s_blood_n));
                    text_test_num.setText(getString(R.string.default_dash));
                }
            } else if (nowtag == 2) {
                if (data.getShrink() > 0 && data.getDiastolic() > 0){
                    img_xueya.setBackground(getResources().getDrawable(
                            R.drawable.selector_imgbg4_s));
                    text_select_status.setText("已测量");
                    text_select.setTextColor(getResources().getColor(R.color.text_violet));
                    text_select_status.setTextColor(getResources().getColor(R.color.text_pink));
                    view_icons_select.setBackground(getResources().getDrawable(
                            R.mipmap.icons_s_xueya_s));
                    // Shows systolic over diastolic, for example 120/80.
                    text_test_num.setText(data.getShrink()+"/"+data.getDiastolic());
                    tv_biaozhun.setVisibility(View.VISIBLE);
                    // Systolic is checked before diastolic, and the maximums are inclusive (>=).
                    // With shrinkMax 140, a reading of 140/70 is labeled high before the diastolic
                    // value is looked at. A low diastolic with normal systolic gets the yellow
                    // abnormal badge rather than the low one.
                    if (data.getShrink() >= Integer.parseInt(shrinkMax)) {
                        tv_biaozhun.setText("高血压");
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_red));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_red));
                    } else if (data.getShrink() < Integer.parseInt(shrinkMin)) {
                        tv_biaozhun.setText("低血压");
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_blue));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_blue));

                    } else if (data.getDiastolic() < Integer.parseInt(diastolicMin)) {
                        tv_biaozhun.setText("异常");
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_yellow));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_orange));
                    } else if (data.getDiastolic() >= Integer.parseInt(diastolicMax)) {
                        tv_biaozhun.setText("高血压");
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_red));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_red));
                    } else {
                        tv_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_green));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_green));
                    }
                } else {
                    text_select_status.setText("未测量");
                    text_select.setTextColor(getResources().getColor(R.color.text_gray));
                    text_select_status.setTextColor(getResources().getColor(R.color.text_gray));
                    tv_biaozhun.setVisibility(View.GONE);
                    text_button.setText("查看/测量");
                    view_icons_select.setBackground(getResources().getDrawable(
                            R.mipmap.icons_s_xueya_n));

                    // The placeholder here shows both halves of the pressure pair, unlike the
                    // single dash used for the other measures.
                    text_test_num.setText("--- / ---");
                }

            } else if (nowtag == 3) {
                if (data.getRate() > 0) {
                    img_heart.setBackground(getResources().getDrawable(
                            R.drawable.selector_imgbg2_s));
                    text_select_status.setText("已测量");
                    text_select.setTextColor(getResources().getColor(R.color.text_violet));
                    text_select_status.setTextColor(getResources().getColor(R.color.text_pink));
                    view_icons_select.setBackground(getResources().getDrawable(
                            R.mipmap.icons_s_heart_s));
                    text_test_num.setText(data.getRate() + "");
                    tv_biaozhun.setVisibility(View.VISIBLE);
                    // Heart-rate bounds are exclusive on both sides, unlike the inclusive systolic
                    // and diastolic maximums. With rateMin 60 and rateMax 100, both 60 and 100
                    // count as normal, while 101 is high.
                    if (data.getRate() < Integer.parseInt(rateMin)) {
                        tv_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_blue));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_blue));
                    } else if (data.getRate() > Integer.parseInt(rateMax)) {
                        tv_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_red));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_red));
                    } else {
                        tv_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_green));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_green));
                    }
                } else {
                    text_select_status.setText("未测量");
                    text_select.setTextColor(getResources().getColor(R.color.text_gray));
                    text_select_status.setTextColor(getResources().getColor(R.color.text_gray));
                    tv_biaozhun.setVisibility(View.GONE);
                    text_button.setText("查看/测量");
                    view_icons_select.setBackground(getResources().getDrawable(
                            R.mipmap.icons_s_heart_n));
                    text_test_num.setText(getString(R.string.default_dash));
                }
            } else if (nowtag == 4) {
                if (!AndroidUtils.isEmpty(data.getTemperature())) {
                    img_temple.setBackground(getResources().getDrawable(
                            R.drawable.selector_imgbg1_s));
                    text_select_status.setText("已测量");
                    text_select.setTextColor(getResources().getColor(R.color.text_violet));
                    text_select_status.setTextColor(getResources().getColor(R.color.text_pink));
                    view_icons_select.setBackground(getResources().getDrawable(
                            R.mipmap.icons_s_temple_s));

                    text_test_num.setText(data.getTemperature());
                    tv_biaozhun.setVisibility(View.VISIBLE);
                    // Compared as doubles, so a reading such as 37.3 works against bounds like
                    // 36.0 and 37.2, and with those bounds it shows as high.
                    if (Double.parseDouble(data.getTemperature()) < Double.parseDouble (temperatureMin) ) {
                        tv_biaozhun.setText(getResources().getString(R.string.health_graph_low));
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_blue));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_blue));
                    } else if (Double.parseDouble(data.getTemperature()) > Double.parseDouble(temperatureMax)) {
                        tv_biaozhun.setText(getResources().getString(R.string.health_graph_high));
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_red));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_red));
                    } else {
                        tv_biaozhun.setText(getResources().getString(R.string.health_graph_normal));
                        tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_green));
                        tv_biaozhun.setTextColor(getResources().getColor(R.color.text_green));
                    }
                } else {
                    text_select_status.setText("未测量");
                    text_select.setTextColor(getResources().getColor(R.color.text_gray));
                    text_select_status.setTextColor(getResources().getColor(R.color.text_gray));
                    tv_biaozhun.setVisibility(View.GONE);
                    text_button.setText("查看/测量");
                    view_icons_select.setBackground(getResources().getDrawable(
                            R.mipmap.icons_s_temple_n));
                    text_test_num.setText(getString(R.string.default_dash));
                }

            }


        }else{
            // No record has arrived yet, or the last response was not a success, so only the grey
            // unmeasured state is shown on top of the defaults set above.
            text_select_status.setText("未测量");
            text_select.setTextColor(getResources().getColor(R.color.text_gray));
            text_select_status.setTextColor(getResources().getColor(R.color.text_gray));
            tv_biaozhun.setVisibility(View.GONE);
            text_button.setText("查看/测量");
            text_test_num.setText(getString(R.string.default_dash));
        }

    }


    /**
     * Clears the selected state on all five icons and then sets it on the chosen one, so exactly
     * one icon's selector shows its selected drawable.
     */
    private void setselectView(View imgselect) {
        for (View view : view_array) {
            view.setSelected(false);
        }
        imgselect.setSelected(true);

    }

    /**
     * Turns the pointer from currtetag*72 to nowTag*72 degrees around its center. Tab 0 can be
     * taken as either 0 or 360 degrees, whichever gives the shorter turn.
     */
    private void ivRotateStatus(int nowTag) {
        RotateAnimation animation = null;
        if (nowTag==0) {
            // Returning to tab 0 from tab 3 or 4 ends at 360 instead of 0. For example, from tab 4
            // the pointer turns 288 to 360, a 72-degree step forward, instead of 288 back to 0.
            if (currtetag > 2) {
                animation = new RotateAnimation((float) (currtetag * 72), (float) (360),
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                animation = new RotateAnimation((float) (currtetag * 72), (float) (0),
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

        } else if (currtetag==0) {
            // Leaving tab 0 for tab 3 or 4 starts from 360. For example, tab 3 turns 360 to 216,
            // which is 144 degrees, instead of 0 to 216.
            if (nowTag > 2) {
                animation = new RotateAnimation((float) (360), (float) (nowTag * 72),
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                animation = new RotateAnimation((float) (0), (float) (nowTag * 72),
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

        } else {
            // Moves between tabs 1 to 4 turn directly. For example, 1 to 4 turns from 72 to 288.
            animation = new RotateAnimation((float) (currtetag * 72), (float) (nowTag * 72),
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }

        animation.setDuration(500);
        // Keeps the end angle after the animation finishes; the next call starts its animation
        // from currtetag's angle.
        animation.setFillAfter(true);
        ivIndex.startAnimation(animation);

        // Records the new position only after the animation is built, because the branches above
        // need the old value.
        currtetag = nowTag;
    }

    /**
     * Sends the archive id and the start and end stamps of currentDate as positional arguments (0,
     * 1, 2) to the health endpoint. The response goes to onCurrentHttpResponse.
     */
    private void getCurrentDataFromNet() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppIngredientsVO";
        List<String> args = new LinkedList<>();
        ILog.x(getTAG() + "myCurrentDate = " + currentDate);
        args.add(0, LogonState.get().getArchiveId()); //arhiverId
        args.add(1, DateTimeUtils.dateToStampStart(currentDate));
        args.add(2, DateTimeUtils.dateToStampEnd(currentDate));

        // The handler is built from the host activity cast to HttpSupportBaseActivity, so this
        // fragment must be hosted by one.
        httpGetNew(url, args, new SimpleResponseHandler(((HttpSupportBaseActivity)getActivity())){
            @Override
            protected void onResponse(String jsonString) {
                onCurrentHttpResponse(jsonString);
            }

            @Override
            protected void onError(int errorType, Throwable error) {
                FragmentBody.this.showToast(R.string.tips_add_timeout);
            }
        });
    }

    /**
     * Response code 1000 counts as success. Then the typed record comes from Gson, and the range
     * fields come from the raw JSON, because they sit beside appIngredientsVO under extras. Any
     * other code shows the server's desc as a toast and leaves the previous data and ranges in
     * place.
     */
    private void onCurrentHttpResponse(String jsonString) {
        HealthData healthData = parseCurrentData(jsonString);
        if (healthData.getCode() == 1000) {
            data = healthData.getExtras().getAppIngredientsVO();

            // getJSONObject and getJSONArray throw when a key is missing. The fields assigned
            // before that point keep their new values, the rest keep their old ones, and settext
            // still runs after the catch.
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject extras = jsonObject.getJSONObject("extras");
                JSONObject appIngredientsVO = extras.getJSONObject("appIngredientsVO");

                // Missing keys read with optInt and optString come back as 0 and "", which settext
                // would then have to parse.
                monitorId = appIngredientsVO.optInt("monitorId", 0);
                diastolicMax = extras.optString("diastolicMax"); //舒张压(低压 ) 最大值
                diastolicMin = extras.optString("diastolicMin");
                rateMax = extras.optString("rateMax");
                rateMin = extras.optString("rateMin");
                shrinkMax = extras.optString("shrinkMax");
                shrinkMin = extras.optString("shrinkMin");
                temperatureMax = extras.optString("temperatureMax");
                temperatureMin = extras.optString("temperatureMin");

                JSONObject blood = extras.getJSONObject("blood");
                JSONArray type7 = blood.getJSONArray("type7");

                // Every entry whose configId equals monitorId overwrites the blood-sugar bounds,
                // so the last matching entry wins. An entry with no configId reads as 0 and
                // matches when monitorId is also 0.
                for(int i = 0; i < type7.length(); i++){
                    if(monitorId == type7.getJSONObject(i).optInt("configId")){
                        BSmaxValue = type7.getJSONObject(i).optString("maxValue");
                        BSminValue = type7.getJSONObject(i).optString("minValue");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            settext();
        }else {
            showToast(healthData.getDesc());
        }
    }

    /**
     * Maps the whole response onto HealthData with a new Gson instance on each call; it is
     * protected, so a subclass can override the parsing.
     */
    protected HealthData parseCurrentData(String jsonString) {
        return new Gson().fromJson(jsonString, HealthData.class);
    }

}
