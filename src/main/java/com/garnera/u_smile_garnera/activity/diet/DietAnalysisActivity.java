/*
 * Shows a diet analysis for one date: calorie totals and per-meal shares, macronutrient
 * percentages, eight food-group rows, eight micronutrient percentages and a nutrition score. Every
 * resume first posts a permission check. A granted result starts three independent requests: food
 * detail, diet structure and nutrient score. A denied result shows a dialog whose finish button
 * closes the screen. The food-detail response fills the intake array and then chains the
 * recommended-range and recommended-intake requests. The range response fills the reference array
 * and only then computes the percentages, so the intake values are already in place.
 */
package com.garnera.u_smile_garnera.activity.diet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.diet.DietStructureInfo;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.PermissionDialog;
import com.garnera.u_smile_garnera.views.pie.Pie;
import com.garnera.u_smile_garnera.views.pie.PieView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食分析页面
 */
public class DietAnalysisActivity extends HttpSupportBaseActivity implements View.OnClickListener {
    /**
     * Six-slice pie of per-meal intake shares, fed from pre in onrecomintake; PieView1 is the
     * three-slice pie fed from pre1 in onfooddetailResponse.
     */
    private PieView pieView;
    private PieView PieView1;

    /**
     * Created only when the server reports no permission; onClick dismisses it and finishes the
     * activity.
     */
    private PermissionDialog permissionDialog;
    /**
     * Set from the permission response: true for code 1000, false for 2000, left unchanged for any
     * other code.
     */
    private boolean isPermission;

    /**
     * These named fields are found by id in inteightview; the same ids are also looked up into
     * tv_array_eight1..3, so both hold the same views.
     */
    private TextView tv_dadou_already, tv_dadou_left, tv_dadou_total;

    private TextView text_score;

    private TextView tv_kaluli_total_num, tv_kaluli_num;
    private TextView tv_gushu_total, tv_gushu_already, tv_gushu_left;
    private TextView tv_shucai_total, tv_shucai_already, tv_shucai_left;
    private TextView tv_shuiguo_total, tv_shuiguo_already, tv_shuiguo_left;

    private TextView tv_nailei_total, tv_nailei_already, tv_nailei_left;
    private TextView tv_roudan_total, tv_roudan_already, tv_roudan_left;
    private TextView tv_jianguo_total, tv_jianguo_already, tv_jianguo_left;
    private TextView tv_youzhi_total, tv_youzhi_already, tv_youzhi_left;

    /**
     * Six meal calorie labels, in the same order as siximg_array and the JSON keys "1" to "6" used
     * in onrecomintake.
     */
    private TextView[] tv_meal_eat;
    /**
     * Parallel rows for the food-group table: index i of each array gets the name, key1,
     * actualValue and min~max of entry i of returnVoList.
     */
    private TextView[] tv_array_eight, tv_array_eight1, tv_array_eight2, tv_array_eight3;
    private TextView[] tv_array_eat;
    private TextView[] tv_array_eightper;
    private ImageView[] siximg_array;
    private ImageView[] threeimg_array;
    private ImageView img_zong;
    /**
     * Reference amounts per element in the order ca, fe, va, ve, vb1, vb2, vc, df; written by
     * onfoodrecorangeResponse and divided into eight_intake_arry.
     */
    private Double[] eight_refe_arry = new Double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
    /**
     * Intake amounts in the same element order, written by onfooddetailResponse before the range
     * request is sent.
     */
    private Double[] eight_intake_arry = new Double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

    private String messageinfo = "";

    /**
     * Date string sent as the second request value of every GET on this screen.
     */
    private String questDate = "";
    private int flag = 0;
    private ArrayList<Pie> pieArrayList = new ArrayList<>();
    private ArrayList<Pie> pieArrayList1 = new ArrayList<>();
    /**
     * Default meal shares summing to 100; each slot is overwritten from sixIntakePer before the
     * pie is drawn.
     */
    private Double[] pre = new Double[]{20.0, 10.0, 20.0, 10.0, 20.0, 20.0};
    /**
     * Default protein/carbohydrate/fat shares summing to 100, replaced from threeIntakePer.
     */
    private Double[] pre1 = new Double[]{30.0, 30.0, 40.0};

    /**
     * Views are only bound here; the data requests start from onResume, so each return to this
     * screen reloads everything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_analysis);
        setTitle(getString(R.string.title_diet_fenxi));
        initView();
        pieView = (PieView) findViewById(R.id.PieView);
        PieView1 = (PieView) findViewById(R.id.PieView1);
        inteightview();
    }

    /**
     * Binds the energy labels, the overall arrow, the score label and the food-group labels by id.
     */
    private void inteightview() {
        tv_kaluli_total_num = (TextView) findViewById(R.id.tv_kaluli_total_num);
        tv_kaluli_num = (TextView) findViewById(R.id.tv_kaluli_num);
        img_zong = (ImageView) findViewById(R.id.img_zong);
        tv_gushu_total = (TextView) findViewById(R.id.tv_gushu_total);
        tv_gushu_already = (TextView) findViewById(R.id.tv_gushu_already);
        tv_gushu_left = (TextView) findViewById(R.id.tv_gushu_left);

        tv_shucai_total = (TextView) findViewById(R.id.tv_shucai_total);
        tv_shucai_already = (TextView) findViewById(R.id.tv_shucai_already);
        tv_shucai_left = (TextView) findViewById(R.id.tv_shucai_left);

        tv_shuiguo_total = (TextView) findViewById(R.id.tv_shuiguo_total);
        tv_shuiguo_already = (TextView) findViewById(R.id.tv_shuiguo_already);
        tv_shuiguo_left = (TextView) findViewById(R.id.tv_shuiguo_left);

        tv_dadou_total = (TextView) findViewById(R.id.tv_dadou_total);
        tv_dadou_already = (TextView) findViewById(R.id.tv_dadou_already);
        tv_dadou_left = (TextView) findViewById(R.id.tv_dadou_left);

        tv_nailei_total = (TextView) findViewById(R.id.tv_nailei_total);
        tv_nailei_already = (TextView) findViewById(R.id.tv_nailei_already);
        tv_nailei_left = (TextView) findViewById(R.id.tv_nailei_left);

        tv_roudan_total = (TextView) findViewById(R.id.tv_roudan_total);
        tv_roudan_already = (TextView) findViewById(R.id.tv_roudan_already);
        tv_roudan_left = (TextView) findViewById(R.id.tv_roudan_left);

        tv_jianguo_total = (TextView) findViewById(R.id.tv_jianguo_total);
        tv_jianguo_already = (TextView) findViewById(R.id.tv_jianguo_already);
        tv_jianguo_left = (TextView) findViewById(R.id.tv_jianguo_left);

        tv_youzhi_total = (TextView) findViewById(R.id.tv_youzhi_total);
        tv_youzhi_already = (TextView) findViewById(R.id.tv_youzhi_already);
        tv_youzhi_left = (TextView) findViewById(R.id.tv_youzhi_left);

        text_score = (TextView) findViewById(R.id.text_score);
    }

    /**
     * Rechecks permission on every resume, which in turn triggers a full reload when permission is
     * granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPermissions();
    }

    /**
     * Builds a new SimpleDateFormat per call with the default locale; text that does not match the
     * pattern throws ParseException.
     */
    public static Date stringToDate(String dateStr, String formatStr) throws ParseException {
        DateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.parse(dateStr);
    }

    public static String dateToString(Date data, String formatStr) {
        DateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(data);
    }

    /**
     * @descrption 获得权限
     */
    private void getPermissions() {
        // Permission check: posts the user id with type FOODMANAGE and code "2" to the health
        // host.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getPermissions";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("type", "FOODMANAGE");
        params.put("code", "2");
        // A JSONException from a malformed response is printed and swallowed, so the screen keeps
        // whatever it showed before.
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    ongetPermissions(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得权限
     *
     * @param response
     */
    private void ongetPermissions(String response) throws JSONException {
        // getInt throws JSONException when "code" is absent, which the caller's handler catches.
        JSONObject jSONObject = new JSONObject(response);
        int code = jSONObject.getInt("code");
        if (code == 1000) { //有权限
            isPermission = true;
            judgePermission();
        } else if (code == 2000) { //无权限
            isPermission = false;
            judgePermission();
        } else {
            showToast(jSONObject.getString("desc"));
        }
    }

    /**
     * @descrption 判断是否有权限
     */
    private void judgePermission() {
        // The three requests run independently and write disjoint views, so their responses may
        // arrive in any order.
        if (isPermission) {
            fooddetail();// 食物推荐摄入获取
            dietmanage();// 饮食结构分析
            nutrientAnalysis();  // 营养分析评分
        } else {
            // This activity is passed as the dialog's click listener, so the dialog's button
            // reaches onClick.
            permissionDialog = new PermissionDialog(this, R.style.customDialog, "提示", "未有权限，请到医院开通。", this);
            if (permissionDialog != null) {
                permissionDialog.show();
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {

        // Index i of the meal, arrow and pie arrays corresponds to JSON key i + 1 in the
        // recommended-intake response.
        tv_meal_eat = new TextView[]{
                (TextView) findViewById(R.id.tv_zao_eat), (TextView) findViewById(R.id.tv_zaojiao_eat),
                (TextView) findViewById(R.id.tv_wu_eat), (TextView) findViewById(R.id.tv_wujia_eat),
                (TextView) findViewById(R.id.tv_wan_eat), (TextView) findViewById(R.id.tv_wanjia_eat)};

        siximg_array = new ImageView[]{
                (ImageView) findViewById(R.id.img_zao), (ImageView) findViewById(R.id.img_zaojia),
                (ImageView) findViewById(R.id.img_wu), (ImageView) findViewById(R.id.img_wujia),
                (ImageView) findViewById(R.id.img_wan), (ImageView) findViewById(R.id.img_wanjia)};
        threeimg_array = new ImageView[]{(ImageView) findViewById(R.id.img_protein),
                (ImageView) findViewById(R.id.img_carbohydrate), (ImageView) findViewById(R.id.img_fat)};
        tv_array_eat = new TextView[]{(TextView) findViewById(R.id.tv_protein_eat), (TextView) findViewById(R.id.tv_carbohydrate_eat),
                (TextView) findViewById(R.id.tv_fat_eat)};

        tv_array_eightper = new TextView[]{(TextView) findViewById(R.id.text_ca_per), (TextView) findViewById(R.id.text_fe_per),
                (TextView) findViewById(R.id.text_va_per), (TextView) findViewById(R.id.text_ve_per),
                (TextView) findViewById(R.id.text_vb1_per), (TextView) findViewById(R.id.text_vb2_per),
                (TextView) findViewById(R.id.text_vc_per), (TextView) findViewById(R.id.text_df_per)};
        tv_array_eight = new TextView[]{(TextView) findViewById(R.id.tv_name1), (TextView) findViewById(R.id.tv_name2),
                (TextView) findViewById(R.id.tv_name3), (TextView) findViewById(R.id.tv_name4),
                (TextView) findViewById(R.id.tv_name5), (TextView) findViewById(R.id.tv_name6),
                (TextView) findViewById(R.id.tv_name7), (TextView) findViewById(R.id.tv_name8)
        };

        tv_array_eight1 = new TextView[]{(TextView) findViewById(R.id.tv_gushu_total), (TextView) findViewById(R.id.tv_shucai_total),
                (TextView) findViewById(R.id.tv_shuiguo_total), (TextView) findViewById(R.id.tv_dadou_total),
                (TextView) findViewById(R.id.tv_nailei_total), (TextView) findViewById(R.id.tv_roudan_total),
                (TextView) findViewById(R.id.tv_jianguo_total), (TextView) findViewById(R.id.tv_youzhi_total)};
        tv_array_eight2 = new TextView[]{(TextView) findViewById(R.id.tv_gushu_already), (TextView) findViewById(R.id.tv_shucai_already),
                (TextView) findViewById(R.id.tv_shuiguo_already), (TextView) findViewById(R.id.tv_dadou_already),
                (TextView) findViewById(R.id.tv_nailei_already), (TextView) findViewById(R.id.tv_roudan_already),
                (TextView) findViewById(R.id.tv_jianguo_already), (TextView) findViewById(R.id.tv_youzhi_already)};
        tv_array_eight3 = new TextView[]{(TextView) findViewById(R.id.tv_gushu_left), (TextView) findViewById(R.id.tv_shucai_left),
                (TextView) findViewById(R.id.tv_shuiguo_left), (TextView) findViewById(R.id.tv_dadou_left),
                (TextView) findViewById(R.id.tv_nailei_left), (TextView) findViewById(R.id.tv_roudan_left),
                (TextView) findViewById(R.id.tv_jianguo_left), (TextView) findViewById(R.id.tv_youzhi_left)};

        // Otherwise questDate comes from the "selectDate" string extra; getStringExtra returns
        // null when that extra is absent.
        if (getIntent() == null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatter.format(new Date(System.currentTimeMillis()));
            questDate = formatter.format(date);
        } else {
            questDate = getIntent().getStringExtra("selectDate");
        }
    }

    /**
     * Returns whole values without a fraction: 3.0 gives "3" because Math.round(3.0) - 3.0 is 0,
     * while 2.5 gives "2.5".
     */
    public static String doubleTrans(double num) {
        if (Math.round(num) - num == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    /**
     * 查询营养素比例评估
     */
    private void nutrientAnalysis() {
        // Nutrient score request, sent with the archive id first and the date second.
        String action = "/app/nutrientAnalysis";
        String url = HostProfile.getInstance().getGarneraHealthPath() + action;
        List<String> value = new LinkedList<>();
        value.add(0, LogonState.get().getArchiveId());
        value.add(1, questDate);
        httpGetNew(url, value, new SimpleResponseHandler(this, action) {
            @Override
            public void onResponse(String response) {
                try {
                    onfoodnutrientAnalysisResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 营养素比例评估返回
     *
     * @param response
     */
    private void onfoodnutrientAnalysisResponse(String response) throws JSONException {
        JSONObject jSONObject = new JSONObject(response);
        int code = jSONObject.getInt("code");
        if (code == 1000) {
            JSONObject extras = jSONObject.optJSONObject("extras");
            // A missing scoreFinal falls back to "0", which shows as 0.0.
            float num = Float.parseFloat(extras.optString("scoreFinal", "0"));
            BigDecimal b = new BigDecimal(num);
            // Rounding mode 4 is ROUND_HALF_UP to one decimal place: a score of 87.25 becomes
            // "87.3".
            String str = b.setScale(1, 4) + "";//四舍五入,设置位数
            text_score.setText(str);
        } else {
            showToast(jSONObject.getString("desc"));
        }
    }


    /**
     * 食物推荐摄入获取
     */
    private void fooddetail() {
        // Food-detail request keyed by archive id and date; its response drives the macronutrient
        // pie and the element intake.
        String action = "/food/fooddetail";
        String url = HostProfile.getInstance().getGarneraHealthPath()
                + action;
        List<String> value = new LinkedList<>();
        value.add(0, LogonState.get().getArchiveId());
        value.add(1, questDate);
        httpGetNew(url, value, new SimpleResponseHandler(this,
                action) {
            @Override
            public void onResponse(String response) {
                try {
                    onfooddetailResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 食物推荐摄入获取返回
     *
     * @param response
     */
    private void onfooddetailResponse(String response)
            throws JSONException {
        JSONObject jSONObject = new JSONObject(response);
        int code = jSONObject.getInt("code");
        if (code == 1000) {
            JSONObject extras = jSONObject.optJSONObject("extras");
            // Missing flag gives 0 through optInt.
            flag = extras.optInt("flag");
            JSONObject eightRecoEva = extras.optJSONObject("eightRecoEva");
            JSONObject totalAnalysis = extras
                    .optJSONObject("totalAnalysis");

            // Key order pro, car, fat matches tv_array_eat, threeimg_array and the colours C3, C2,
            // C1.
            String[] sixstr = new String[]{"pro", "car", "fat"};
            JSONObject threeIntakePer = eightRecoEva
                    .optJSONObject("threeIntakePer");
            for (int i = 0; i < 3; i++) {
                // The label shows the raw string, while pre1 gets optDouble, which is NaN when the
                // key is missing or not numeric.
                tv_array_eat[i].setText(threeIntakePer.optString(sixstr[i]) + "%");
                pre1[i] = threeIntakePer.optDouble(sixstr[i]);
            }
            int[] mColors = {getResources().getColor(R.color.C3), getResources().getColor(R.color.C2),
                    getResources().getColor(R.color.C1)};
            // Cleared first so a reload after another resume does not add a second set of slices.
            pieArrayList1.clear();
            for (int i = 0; i < pre1.length; i++) {
                Pie pie1 = new Pie(pre1[i], mColors[i]);
                pieArrayList1.add(pie1);
            }
            PieView1.SetPie(pieArrayList1);

            JSONObject threeIntakeEva = eightRecoEva
                    .optJSONObject("threeIntakeEva");
            // Evaluation codes: 0 sets the blue arrow, 2 the red arrow, and 1 or any other value
            // hides the arrow.
            for (int i = 0; i < 3; i++) {
                if (threeIntakeEva.optInt(sixstr[i]) == 0) {
                    threeimg_array[i].setBackground(getResources()
                            .getDrawable(R.mipmap.img_bluearrow));
                } else if (threeIntakeEva.optInt(sixstr[i]) == 1) {
                    threeimg_array[i].setVisibility(View.GONE);
                } else if (threeIntakeEva.optInt(sixstr[i]) == 2) {
                    threeimg_array[i].setBackground(getResources()
                            .getDrawable(R.mipmap.img_redarrow));
                } else {
                    threeimg_array[i].setVisibility(View.GONE);
                }
            }


            // Element keys in the same order as eight_intake_arry and tv_array_eightper.
            String[] sixstr8 = new String[]{"ca", "fe", "va", "ve", "vb1",
                    "vb2", "vc", "df"};
            JSONObject elemIntake = extras.optJSONObject("elemIntake");
            for (int i = 0; i < 8; i++) {
                // optDouble yields NaN for a missing key; inteightviewper turns the resulting NaN
                // percentage into 0.
                eight_intake_arry[i] = elemIntake.optDouble(sixstr8[i]);
            }
            // Sent only after the intake array is filled, so the range response always divides the
            // current intake values.
            foodrecorange();

            // Meal calories and the meal pie come from this separate request, which does not
            // depend on the range data.
            recomintake();
        } else {
            showToast(jSONObject.getString("desc"));
        }
    }

    /**
     * 推荐摄入范围
     */
    private void foodrecorange() {
        // Recommended-range request keyed by archive id and date.
        String action = "/food/foodrecorange";
        String url = HostProfile.getInstance().getGarneraHealthPath() + action;
        List<String> value = new LinkedList<>();
        value.add(0, LogonState.get().getArchiveId());
        value.add(1, questDate);
        httpGetNew(url, value, new SimpleResponseHandler(this,
                action) {
            @Override
            public void onResponse(String response) {
                try {
                    onfoodrecorangeResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 推荐摄入范围返回
     *
     * @param response
     */
    private void onfoodrecorangeResponse(String response)
            throws JSONException {
        JSONObject jSONObject = new JSONObject(response);
        int code = jSONObject.getInt("code");
        if (code == 1000) {
            JSONObject extras = jSONObject.optJSONObject("extras");
            JSONObject elemRecoRange = extras
                    .optJSONObject("elemRecoRange");
            String[] sixstrtemp = new String[]{"caRefe", "feRefe", "vaRefe",
                    "veRefe", "vb1Refe", "vb2Refe", "vcRefe", "dfRefe"};
            String[] sixstrtemp2 = new String[]{"caMax", "feMax", "vaMax",
                    "veMax", "vb1Max", "vb2Max", "vcMax", "dfMax"};
            // Indexes 0 to 6 read the matching "<element>Refe" key; index 7 reads "dfRefeMin"
            // instead.
            for (int i = 0; i < 8; i++) {
                if (i == 7) {
                    eight_refe_arry[i] = elemRecoRange
                            .optDouble("dfRefeMin");
                } else {
                    eight_refe_arry[i] = elemRecoRange
                            .optDouble(sixstrtemp[i]);
                }
            }
            // Both arrays are set at this point, so the percentages can be computed.
            inteightviewper();
        } else {
            showToast(jSONObject.getString("desc"));
        }
    }

    /**
     * 设置8种元素上的百分比
     */
    private void inteightviewper() {
        // Each slot is overwritten in the loop; the array only gives the value a starting point.
        String[] strper = new String[]{"0%", "0%", "0%", "0%", "0%", "0%",
                "0%", "0%"};
        double num = 0.0;
        for (int i = 0; i < eight_refe_arry.length; i++) {
            // Percent of reference: intake 400 against reference 800 gives 50.0; a zero reference
            // gives Infinity or NaN, which is shown as 0%.
            num = eight_intake_arry[i] * 100 / eight_refe_arry[i];
            if (Double.isNaN(num) || Double.isInfinite(num)) {
                num = 0.0;
            }
            BigDecimal b = new BigDecimal(num);
            // ROUND_HALF_UP to whole numbers: 62.5 becomes "63" and 62.4 becomes "62".
            strper[i] = b.setScale(0, 4) + "";//四舍五入,设置位数
            tv_array_eightper[i].setText(strper[i] + "%");
        }
    }

    /**
     * 推荐摄入及评价
     */
    private void recomintake() {
        // This request sends the user id, not the archive id, together with the date.
        String action = "/food/app/recomintake";
        String url = HostProfile.getInstance().getGarneraHealthPath() + action;
        List<String> value = new LinkedList<>();
        value.add(0, LogonState.get().getUserId());
        value.add(1, questDate);
        httpGetNew(url, value, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    onrecomintake(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 推荐摄入及评价返回
     *
     * @param response
     */
    private void onrecomintake(String response) throws JSONException {
        JSONObject jSONObject = new JSONObject(response);
        int code = jSONObject.getInt("code");
        if (code == 1000) {
            JSONObject extras = jSONObject.optJSONObject("extras");
            JSONObject sixIntakePer = extras.optJSONObject("sixIntakePer");
            JSONObject calori = extras.optJSONObject("calori");
            for (int i = 0; i < 6; i++) {
                // Keys "1" to "6" fill the six meal labels; a missing key gives an empty string,
                // so only "kcal" is shown.
                tv_meal_eat[i].setText(calori.optString(i + 1 + "") + "kcal");
            }
            for (int i = 0; i < 6; i++) {
                // Missing meal shares default to 0, giving that meal an empty slice.
                double temp = sixIntakePer.optDouble((i + 1) + "", 0);
                pre[i] = temp;
            }

            // Colour i belongs to meal i, matching the order of tv_meal_eat.
            int[] mColors = {getResources().getColor(R.color.pie1), getResources().getColor(R.color.pie2),
                    getResources().getColor(R.color.pie3), getResources().getColor(R.color.pie4),
                    getResources().getColor(R.color.pie5), getResources().getColor(R.color.pie6)};

            pieArrayList.clear();
            for (int i = 0; i < pre.length; i++) {
                Pie pie1 = new Pie(pre[i], mColors[i]);
                pieArrayList.add(pie1);
            }

            pieView.SetPie(pieArrayList);

            JSONObject sixIntakeEva = extras.optJSONObject("sixIntakeEva");
            // Same arrow mapping as for the macronutrients: 0 blue, 2 red, and 1 or other values
            // hide the arrow.
            for (int i = 0; i < 6; i++) {
                if (sixIntakeEva.optInt((i + 1) + "") == 0) {
                    siximg_array[i].setBackground(getResources().getDrawable(
                            R.mipmap.img_bluearrow));
                } else if (sixIntakeEva.optInt((i + 1) + "") == 1) {
                    siximg_array[i].setVisibility(View.GONE);
                } else if (sixIntakeEva.optInt((i + 1) + "") == 2) {
                    siximg_array[i].setBackground(getResources().getDrawable(
                            R.mipmap.img_redarrow));
                } else {
                    siximg_array[i].setVisibility(View.GONE);
                }
            }
        } else {
            showToast(jSONObject.getString("desc"));
        }
    }

    /**
     * 向上取整
     */
    private int DoubtoInt(double d) {
        double g = Math.ceil(d);
        DecimalFormat decimalFormat = new DecimalFormat("######0");
        return Integer.parseInt(decimalFormat.format(g));
    }

    /**
     * Rounds to the nearest ten using DecimalFormat's default HALF_EVEN mode: 127 gives 12.7, then
     * 13, then 130; 125 gives 12.5, then "12", then 120; 135 gives 140.
     */
    private int DoubtoInt2(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("######0");
        return Integer.parseInt(decimalFormat.format(d / 10)) * 10;
    }

    /**
     * 饮食结构分析
     */
    private void dietmanage() {
        // Diet-structure request sent with the user id and the date.
        String action = "/food/dietmanage";
        String url = HostProfile.getInstance().getGarneraHealthPath() + action;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        List<String> value = new LinkedList<>();
        value.add(0, LogonState.get().getUserId());
        value.add(1, questDate);
        httpGetNew(url, value, new SimpleResponseHandler(this, action) {
            @Override
            public void onResponse(String response) {
                try {
                    ondietmanageResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 饮食结构分析返回
     *
     * @param response
     */
    private void ondietmanageResponse(String response) throws JSONException {
        JSONObject jSONObject = new JSONObject(response);
        int code = jSONObject.getInt("code");
        if (code == 1000) {
            JSONObject extras = jSONObject.optJSONObject("extras");

            // 主食结构饮食分析
            JSONObject foodStructureAnalysis = extras
                    .getJSONObject("foodStructureAnalysis");
            // 结构饮食分析信息
            JSONArray returnVoList = foodStructureAnalysis
                    .optJSONArray("returnVoList");
            DecimalFormat format = new DecimalFormat("0");
            // Entries fill the table rows in list order, so the server's ordering decides which
            // row shows which group.
            if (returnVoList != null && returnVoList.length() != 0) {
                for (int i = 0; i < returnVoList.length(); i++) {
                    JSONObject item = returnVoList.optJSONObject(i);
                    tv_array_eight[i].setText(item.optString("name"));
                    // DecimalFormat("0") rounds half-even to a whole number: 2.5 shows "2" and 3.5
                    // shows "4".
                    tv_array_eight1[i].setText(format.format(item.optDouble("key1")));
                    tv_array_eight2[i].setText(format.format(item.optDouble("actualValue")));
                    // Strips ".0" from the range bounds: min "2.0" and max "3.5" show as "2~3.5".
                    tv_array_eight3[i].setText(item.optString("min").replace(".0", "") + "~" + item.optString("max").replace(".0", ""));
                }
            }

            // Collects the energy values; setViews reads only the total and the amount already
            // eaten.
            DietStructureInfo dietStructureInfo = new DietStructureInfo();
            JSONObject energyIntake = extras.getJSONObject("energyIntake");
            dietStructureInfo.setEnergy_total(energyIntake
                    .optDouble("recoInvake"));
            dietStructureInfo.setEnergy_already(energyIntake
                    .optDouble("intakeEnergy"));
            double energy_last = energyIntake
                    .optDouble("needIntake");
            dietStructureInfo.setEnergy_last(energy_last);
            // A missing intakeEva defaults to 3, which falls through to hiding the overall arrow.
            int intakeEva = energyIntake.optInt(
                    "intakeEva", 3);
            if (intakeEva == 1) {
                img_zong.setVisibility(View.GONE);
            } else if (intakeEva == 0) {
                img_zong.setBackground(getResources().getDrawable(
                        R.mipmap.img_bluearrow));
            } else if (intakeEva == 2) {
                img_zong.setBackground(getResources().getDrawable(
                        R.mipmap.img_redarrow));
            } else {
                img_zong.setVisibility(View.GONE);
            }

            setViews(dietStructureInfo);
        } else {
            showToast(jSONObject.getString("desc"));
        }
    }

    /**
     * 设置能量摄入界面
     *
     * @param dietStructureInfo
     */
    private void setViews(DietStructureInfo dietStructureInfo) {
        // Casting to int truncates: 1850.9 kcal shows as 1850.
        tv_kaluli_total_num.setText("（推荐摄入" + (int) dietStructureInfo.getEnergy_total() + "kcal）");
        tv_kaluli_num.setText((int) dietStructureInfo.getEnergy_already() + "");
    }

    @Override
    public void onClick(View v) {
        // Only the dialog's finish button is handled; it closes the screen only when the denial
        // dialog was created.
        if (v.getId() == R.id.btn_finish) {
            if (permissionDialog != null) {
                permissionDialog.dismiss();
                finish();
            }
        }
    }

}
