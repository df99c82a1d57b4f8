/*
 * Shows one day's diet intake for the signed-in user and links to related diet screens. initUI
 * inflates the layout, caches its text views and registers the fragment with DietMainActivity for
 * date changes. Each time the fragment becomes visible, dietmanage requests that day's data, and
 * ondietmanageResponse copies the JSON reply into a DietStructureInfo. setViews then renders the
 * energy summary, the intake rating and the recommended, eaten and remaining servings of eight
 * food groups. currentDate is the shared state that drives the request, the title and the dates
 * passed to other screens.
 */
package com.garnera.u_smile_garnera.fragment.diet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MyWebViewActivity;
import com.garnera.u_smile_garnera.activity.diet.DietAnalysisActivity;
import com.garnera.u_smile_garnera.activity.diet.DietMainActivity;
import com.garnera.u_smile_garnera.activity.diet.DietRecordActivity;
import com.garnera.u_smile_garnera.base.CommonFragment;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.bean.diet.DietStructureInfo;
import com.garnera.u_smile_garnera.bean.diet.FoodanalysisresultInfo;
import com.garnera.u_smile_garnera.utils.HostProfile;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 饮食营养管理 页面
 */
@SuppressLint("ValidFragment")
public class FragmentDietMainFirst extends CommonFragment implements View.OnClickListener, DietMainActivity.OnDateChange {

    // 标题
    private TextView tv_title;
    // 日期
    private Date currentDate;
    // 不同食物的数据view
    private TextView tv_tips_kaluli, tv_kaluli_num, tv_kaluli_status, tv_gushu_total, tv_gushu_already, tv_gushu_left, tv_shucai_total, tv_shucai_already, tv_shucai_left, tv_shuiguo_total, tv_shuiguo_already,
            tv_shuiguo_left, tv_dadou_total, tv_dadou_already, tv_dadou_left, tv_nailei_total, tv_nailei_already, tv_nailei_left, tv_roudan_total, tv_roudan_already, tv_roudan_left, tv_jianguo_total, tv_jianguo_already,
            tv_jianguo_left, tv_youzhi_total, tv_youzhi_already, tv_youzhi_left;
    // 显示食物 剩余或超标的textview
    private TextView tv_left_gushu, tv_left_shucai, tv_left_shuiguo, tv_left_dadou, tv_left_nailei, tv_left_roudan, tv_left_jianguo, tv_left_youzhi;
    private Toast customToast;
    // 当天摄入评价
    private int intakeEva = 0;

    /**
     * Host callback, supplied only by the constructor, that onClick calls with index 1 so the host
     * switches to its other fragment.
     */
    private OnFragmentChange onFragmentChange;

    /**
     * Created empty in initUI and handed to DietAnalysisActivity under the key "foods"; the cast
     * to Serializable in onClick succeeds because ArrayList implements it.
     */
    private List<FoodanalysisresultInfo> list_foods_anal;

    /**
     * Root of the inflated layout; initUI performs every findViewById through it, and onCreateView
     * returns it.
     */
    private View view_main;

    /**
     * Keeps the host callback for the two buttons in onClick that ask for a fragment switch.
     */
    public FragmentDietMainFirst(OnFragmentChange onFragmentChange) {
        this.onFragmentChange = onFragmentChange;
    }

    /**
     * All of the view setup happens in initUI, so the returned root is fully bound before the
     * fragment is shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initUI();
        return view_main;
    }

    /**
     * Caches every view that setViews fills, so it must run before any network reply arrives.
     * Until then the title shows today's date as yyyy-MM-dd and the energy number shows the value
     * held by UserInfo.
     */
    @Override
    protected void initUI() {
        // Registered before any request is made, so a date picked in the host activity updates
        // currentDate and the title from the first moment on.
        DietMainActivity.setOnDateChange(this);
        list_foods_anal = new ArrayList<>();
        // Inflated with a null parent, so layout parameters from the layout's root element are not
        // resolved against a container.
        view_main = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_diet_main_first, null);

        view_main.findViewById(R.id.img_return).setOnClickListener(this);
        tv_title = (TextView) view_main.findViewById(R.id.tv_title);
        // 标题日期显示
        SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd");
        // Defaults to today; onDtaeChange may replace it, and dietmanage and onClick read
        // whichever value is current when they run.
        currentDate = new Date();
        tv_title.setText("您在" + sDate.format(currentDate) + "的膳食摄入量");
        tv_tips_kaluli = (TextView) view_main.findViewById(R.id.tv_tips_kaluli);
        tv_kaluli_num = (TextView) view_main.findViewById(R.id.tv_kaluli_num);
        tv_kaluli_status = (TextView) view_main.findViewById(R.id.tv_kaluli_status);
        // 谷薯
        tv_gushu_total = (TextView) view_main.findViewById(R.id.tv_gushu_total);
        tv_gushu_already = (TextView) view_main.findViewById(R.id.tv_gushu_already);
        tv_gushu_left = (TextView) view_main.findViewById(R.id.tv_gushu_left);
        tv_left_gushu = (TextView) view_main.findViewById(R.id.tv_left_gushu);
        // 蔬菜
        tv_shucai_total = (TextView) view_main.findViewById(R.id.tv_shucai_total);
        tv_shucai_already = (TextView) view_main.findViewById(R.id.tv_shucai_already);
        tv_shucai_left = (TextView) view_main.findViewById(R.id.tv_shucai_left);
        tv_left_shucai = (TextView) view_main.findViewById(R.id.tv_left_shucai);
        // 水果
        tv_shuiguo_total = (TextView) view_main.findViewById(R.id.tv_shuiguo_total);
        tv_shuiguo_already = (TextView) view_main.findViewById(R.id.tv_shuiguo_already);
        tv_shuiguo_left = (TextView) view_main.findViewById(R.id.tv_shuiguo_left);
        tv_left_shuiguo = (TextView) view_main.findViewById(R.id.tv_left_shuiguo);

        // 大豆
        tv_dadou_total = (TextView) view_main.findViewById(R.id.tv_dadou_total);
        tv_dadou_already = (TextView) view_main.findViewById(R.id.tv_dadou_already);
        tv_dadou_left = (TextView) view_main.findViewById(R.id.tv_dadou_left);
        tv_left_dadou = (TextView) view_main.findViewById(R.id.tv_left_dadou);
        // 奶类
        tv_nailei_total = (TextView) view_main.findViewById(R.id.tv_nailei_total);
        tv_nailei_already = (TextView) view_main.findViewById(R.id.tv_nailei_already);
        tv_nailei_left = (TextView) view_main.findViewById(R.id.tv_nailei_left);
        tv_left_nailei = (TextView) view_main.findViewById(R.id.tv_left_nailei);
        // 肉蛋
        tv_roudan_total = (TextView) view_main.findViewById(R.id.tv_roudan_total);
        tv_roudan_already = (TextView) view_main.findViewById(R.id.tv_roudan_already);
        tv_roudan_left = (TextView) view_main.findViewById(R.id.tv_roudan_left);
        tv_left_roudan = (TextView) view_main.findViewById(R.id.tv_left_roudan);
        // 坚果
        tv_jianguo_total = (TextView) view_main.findViewById(R.id.tv_jianguo_total);
        tv_jianguo_already = (TextView) view_main.findViewById(R.id.tv_jianguo_already);
        tv_jianguo_left = (TextView) view_main.findViewById(R.id.tv_jianguo_left);
        tv_left_jianguo = (TextView) view_main.findViewById(R.id.tv_left_jianguo);
        // 油脂类
        tv_youzhi_total = (TextView) view_main.findViewById(R.id.tv_youzhi_total);
        tv_youzhi_already = (TextView) view_main.findViewById(R.id.tv_youzhi_already);
        tv_youzhi_left = (TextView) view_main.findViewById(R.id.tv_youzhi_left);
        tv_left_youzhi = (TextView) view_main.findViewById(R.id.tv_left_youzhi);

        // 记录
        view_main.findViewById(R.id.btn_diet_jilu).setOnClickListener(this);
        // 饮食管理
        view_main.findViewById(R.id.btn_ssgl_arrow_d).setOnClickListener(this);
        // 营养分析
        view_main.findViewById(R.id.btn_fenxi).setOnClickListener(this);
        // 饮食原则
        view_main.findViewById(R.id.btn_yuanze).setOnClickListener(this);
        // 血糖调查
        view_main.findViewById(R.id.btn_xuetang).setOnClickListener(this);
        // 训练计划
        view_main.findViewById(R.id.btn_plan).setOnClickListener(this);
        // 显示疗法卡路里计算 结果
        tv_kaluli_num.setText("" + UserInfo.get().getT_kaluli());
    }

    /**
     * Refreshes on every resume, but only while the fragment is shown, so a hidden fragment in the
     * host does not start a request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden())
            dietmanage();// 获取 当天的饮食管理数据 及 营养数据
    }

    /**
     * Catches the case onResume misses: a fragment that is shown or hidden does not resume again,
     * so becoming visible here triggers the refresh instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            dietmanage();// 获取 当天的饮食管理数据 及 营养数据
    }

    /**
     * Appends /food/dietmanage to the base health path and passes two positional values to
     * httpGetNew. The handler forwards the response body to ondietmanageResponse, which fills the
     * views.
     */
    private void dietmanage() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/dietmanage";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        List<String> names = new LinkedList<String>();
        // Index order matters: position 0 holds the user id and position 1 holds currentDate
        // formatted as yyyy-MM-dd.
        names.add(0, LogonState.get().getUserId());
        names.add(1, df.format(currentDate));
        // The cast requires the host activity to be an HttpSupportBaseActivity; any other host
        // throws ClassCastException at this point.
        httpGetNew(url, names, new SimpleResponseHandler((HttpSupportBaseActivity) getActivity()) {

            @Override
            public void onResponse(String response) {
                try {
                    // A parse failure is only printed, so the views keep whatever values they
                    // showed before.
                    ondietmanageResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理返回消息
     * @param msg
     * @throws JSONException
     */
    private void ondietmanageResponse(String msg) throws JSONException {
        // A code of 1000 means success. Any other code shows the reply's desc text in a toast and
        // leaves the views unchanged.
        JSONObject jsonObject = new JSONObject(msg);
        int code = jsonObject.getInt("code");
        if (code == 1000) {
            JSONObject json1 = jsonObject.optJSONObject("extras");
            DietStructureInfo dietStructureInfo = new DietStructureInfo();
            // The eaten, recommended and remaining objects use the same eight keys (pot, veg, fru,
            // bea, mil, egg, nut, fat). getDouble throws JSONException when a key is missing or
            // not numeric, which stops the update before setViews runs.
            JSONObject json2 = json1.optJSONObject("eightIntake");
            // 已摄入
            dietStructureInfo.setRice_already(json2.getDouble("pot"));		// 谷薯
            dietStructureInfo.setVegetable_already(json2.getDouble("veg"));	// 蔬菜
            dietStructureInfo.setFruit_already(json2.getDouble("fru"));		// 水果
            dietStructureInfo.setBean_already(json2.getDouble("bea"));		// 大豆
            dietStructureInfo.setMilk_already(json2.getDouble("mil"));		// 奶类
            dietStructureInfo.setMeat_already(json2.getDouble("egg"));		// 肉蛋
            dietStructureInfo.setNut_already(json2.getDouble("nut"));		// 坚果
            dietStructureInfo.setFat_already(json2.getDouble("fat"));		// 油脂

            // 推荐摄入
            json2 = json1.optJSONObject("eightReco");
            dietStructureInfo.setRice_total(json2.getDouble("pot"));
            dietStructureInfo.setVegetable_total(json2.getDouble("veg"));
            dietStructureInfo.setFruit_total(json2.getDouble("fru"));
            dietStructureInfo.setBean_total(json2.getDouble("bea"));
            dietStructureInfo.setMilk_total(json2.getDouble("mil"));
            dietStructureInfo.setMeat_total(json2.getDouble("egg"));
            dietStructureInfo.setNut_total(json2.getDouble("nut"));
            dietStructureInfo.setFat_total(json2.getDouble("fat"));

            // 剩余摄入
            json2 = json1.optJSONObject("eightIntakeRema");
            dietStructureInfo.setRice_left(json2.getDouble("pot"));
            dietStructureInfo.setVegetable_left(json2.getDouble("veg"));
            dietStructureInfo.setFruit_left(json2.getDouble("fru"));
            dietStructureInfo.setBean_left(json2.getDouble("bea"));
            dietStructureInfo.setMilk_left(json2.getDouble("mil"));
            dietStructureInfo.setMeat_left(json2.getDouble("egg"));
            dietStructureInfo.setNut_left(json2.getDouble("nut"));
            dietStructureInfo.setFat_left(json2.getDouble("fat"));

            // 能量摄入
            json2 = json1.getJSONObject("energyIntake");
            // The energy fields use optDouble, so a missing key yields NaN instead of an
            // exception.
            dietStructureInfo.setEnergy_total(json2.optDouble("recoInvake"));		//	推荐
            dietStructureInfo.setEnergy_already(json2.optDouble("intakeEnergy"));	// 	已摄入
            dietStructureInfo.setEnergy_last(json2.optDouble("needIntake"));		// 	剩余摄入
            // Stored in a field rather than in DietStructureInfo, so setViews reads it from the
            // fragment. optInt falls back to 0 when the key is missing, and 0 shows as
            // insufficient intake.
            intakeEva = json2.optInt("intakeEva");	// 摄入评价
            System.out.println("---------needIntake------" + json2.optDouble("needIntake"));

            // 更新数据
            setViews(dietStructureInfo);
        } else {
            // getString throws JSONException when desc is absent, and that exception is only
            // printed by the caller.
            String desc = jsonObject.getString("desc");
            showToast(desc);
        }
    }

    /**
     * Fills the views from one parsed reply. The energy branch depends on recommended minus eaten,
     * the rating depends on intakeEva, and each food group's label depends on the sign of its
     * remaining value.
     */
    private void setViews(DietStructureInfo dietStructureInfo) {

        // The sign of recommended minus eaten picks the branch. For example, recommended 1800 and
        // eaten 2000 give -200, so the red overrun branch runs; eaten 1500 gives 300, so the black
        // branch shows the remaining value as it is.
        if (dietStructureInfo.getEnergy_total() - dietStructureInfo.getEnergy_already() < 0) {// 能量摄入已超出
            // Negating turns a negative remaining value such as -200.0 into 200.0, so the number
            // reads as the amount over and the red tip text carries the direction.
            tv_kaluli_num.setText("" + -dietStructureInfo.getEnergy_last());
            tv_tips_kaluli.setText("今天摄入已超出");
            tv_tips_kaluli.setTextColor(getActivity().getResources().getColor(R.color.red));
        } else {// 能量摄入未达标
            tv_kaluli_num.setText("" + dietStructureInfo.getEnergy_last());
            tv_tips_kaluli.setText("今天还可以摄入");
            tv_tips_kaluli.setTextColor(getActivity().getResources().getColor(R.color.black));
        }

        // Made visible on every reply. A rating other than 0, 1 or 2 matches no branch and leaves
        // the previous text and color in place.
        tv_kaluli_status.setVisibility(View.VISIBLE);
        if (intakeEva == 0) {
            tv_kaluli_status.setText("摄入不足");
            tv_kaluli_status.setTextColor(getResources().getColor(R.color.red));
        } else if (intakeEva == 2) {
            tv_kaluli_status.setText("摄入过量");
            tv_kaluli_status.setTextColor(getResources().getColor(R.color.red));
        } else if (intakeEva == 1) {
            tv_kaluli_status.setText("摄入适宜");
            tv_kaluli_status.setTextColor(getResources().getColor(R.color.garnera_txt_green));
        }

        // 八面颜色块 数据逐一显示

        // 推荐摄入
        tv_gushu_total.setText("谷薯（" + dietStructureInfo.getRice_total() + "份）");
        // Doubles are concatenated directly, so a recommendation of 3 appears as 3.0 inside the
        // label.
        tv_shucai_total.setText("蔬菜（" + dietStructureInfo.getVegetable_total() + "份）");
        tv_shuiguo_total.setText("水果（" + dietStructureInfo.getFruit_total() + "份）");
        tv_dadou_total.setText("大豆（" + dietStructureInfo.getBean_total() + "份）");
        tv_nailei_total.setText("奶类（" + dietStructureInfo.getMilk_total() + "份）");
        tv_roudan_total.setText("肉蛋（" + dietStructureInfo.getMeat_total() + "份）");
        tv_jianguo_total.setText("坚果（" + dietStructureInfo.getNut_total() + "份）");
        tv_youzhi_total.setText("油脂（" + dietStructureInfo.getFat_total() + "份）");

        // 已摄入
        tv_gushu_already.setText(dietStructureInfo.getRice_already() + "");
        // Eaten servings are shown unformatted, so 2 appears as 2.0 and 1.25 appears as 1.25.
        tv_shucai_already.setText(dietStructureInfo.getVegetable_already() + "");
        tv_shuiguo_already.setText(dietStructureInfo.getFruit_already() + "");
        tv_dadou_already.setText(dietStructureInfo.getBean_already() + "");
        tv_nailei_already.setText(dietStructureInfo.getMilk_already() + "");
        tv_roudan_already.setText(dietStructureInfo.getMeat_already() + "");
        tv_jianguo_already.setText(dietStructureInfo.getNut_already() + "");
        tv_youzhi_already.setText(dietStructureInfo.getFat_already() + "");

        DecimalFormat df = new DecimalFormat("0.#");

        //剩余摄入 不足/超标
        if (dietStructureInfo.getRice_left() < 0) {
            // A negative remaining value means the group is over its recommendation, so the label
            // turns red and reads 已超标. Zero and positive values get the gray 剩余 label.
            tv_left_gushu.setTextColor(getResources().getColor(R.color.red));
            tv_left_gushu.setText("已超标");
        } else {
            tv_left_gushu.setTextColor(getResources().getColor(R.color.garnera_txt_gray));
            tv_left_gushu.setText("剩余");
        }
        // The same rule applies to each remaining group, and each label reads only its own group's
        // remaining value.
        if (dietStructureInfo.getVegetable_left() < 0) {
            tv_left_shucai.setTextColor(getResources().getColor(R.color.red));
            tv_left_shucai.setText("已超标");
        } else {
            tv_left_shucai.setTextColor(getResources().getColor(R.color.garnera_txt_gray));
            tv_left_shucai.setText("剩余");
        }
        if (dietStructureInfo.getFruit_left() < 0) {
            tv_left_shuiguo.setTextColor(getResources().getColor(R.color.red));
            tv_left_shuiguo.setText("已超标");
        } else {
            tv_left_shuiguo.setTextColor(getResources().getColor(R.color.garnera_txt_gray));
            tv_left_shuiguo.setText("剩余");
        }
        if (dietStructureInfo.getBean_left() < 0) {
            tv_left_dadou.setTextColor(getResources().getColor(R.color.red));
            tv_left_dadou.setText("已超标");
        } else {
            tv_left_dadou.setTextColor(getResources().getColor(R.color.garnera_txt_gray));
            tv_left_dadou.setText("剩余");
        }
        if (dietStructureInfo.getMilk_left() < 0) {
            tv_left_nailei.setTextColor(getResources().getColor(R.color.red));
            tv_left_nailei.setText("已超标");
        } else {
            tv_left_nailei.setTextColor(getResources().getColor(R.color.garnera_txt_gray));
            tv_left_nailei.setText("剩余");
        }
        if (dietStructureInfo.getMeat_left() < 0) {
            tv_left_roudan.setTextColor(getResources().getColor(R.color.red));
            tv_left_roudan.setText("已超标");
        } else {
            tv_left_roudan.setTextColor(getResources().getColor(R.color.garnera_txt_gray));
            tv_left_roudan.setText("剩余");
        }
        if (dietStructureInfo.getNut_left() < 0) {
            tv_left_jianguo.setTextColor(getResources().getColor(R.color.red));
            tv_left_jianguo.setText("已超标");
        } else {
            tv_left_jianguo.setTextColor(getResources().getColor(R.color.garnera_txt_gray));
            tv_left_jianguo.setText("剩余");
        }
        // The last of the eight groups; if another group is added, it needs its own label and
        // number views in initUI as well as a block here.
        if (dietStructureInfo.getFat_left() < 0) {
            tv_left_youzhi.setTextColor(getResources().getColor(R.color.red));
            tv_left_youzhi.setText("已超标");
        } else {
            tv_left_youzhi.setTextColor(getResources().getColor(R.color.garnera_txt_gray));
            tv_left_youzhi.setText("剩余");
        }

        // 全部改为绝对值
        tv_gushu_left.setText(Math.abs(dietStructureInfo.getRice_left()) + "");
        // Because the label already shows the direction, the numbers are shown unsigned: -1.5
        // becomes 1.5 under 已超标, and 2.0 stays 2.0 under 剩余.
        tv_shucai_left.setText(Math.abs(dietStructureInfo.getVegetable_left()) + "");
        tv_shuiguo_left.setText(Math.abs(dietStructureInfo.getFruit_left()) + "");
        tv_dadou_left.setText(Math.abs(dietStructureInfo.getBean_left()) + "");
        tv_nailei_left.setText(Math.abs(dietStructureInfo.getMilk_left()) + "");
        tv_roudan_left.setText(Math.abs(dietStructureInfo.getMeat_left()) + "");
        tv_jianguo_left.setText(Math.abs(dietStructureInfo.getNut_left()) + "");
        tv_youzhi_left.setText(Math.abs(dietStructureInfo.getFat_left()) + "");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids registered in initUI without a case here do
        // nothing when clicked.
        switch (v.getId()) {
            case R.id.img_return:// 返回
                // Finishing the host activity closes this fragment together with its sibling
                // fragments.
                getActivity().finish();
                break;
            case R.id.btn_diet_jilu:
                // Passes currentDate under "date" in yyyy-MM-dd form, so the record screen opens
                // on the day being displayed.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Intent intent = new Intent(getActivity(), DietRecordActivity.class);
                intent.putExtra("date", format.format(currentDate));
                startActivity(intent);
                break;
            case R.id.btn_ssgl_arrow_d:
                // This button and btn_plan both ask the host for fragment index 1.
                onFragmentChange.onFragmentChange(1);
                break;
            case R.id.btn_fenxi:// 营养分析
                Intent intent_fenxi = new Intent(getActivity(), DietAnalysisActivity.class);
                Bundle bd = new Bundle();
                // The date travels under "selectDate" with the same yyyy-MM-dd pattern that the
                // request uses.
                bd.putSerializable("foods", (Serializable) list_foods_anal);
                // 下一页显示时间 与传值日期
                bd.putString("selectDate", new SimpleDateFormat("yyyy-MM-dd").format(currentDate));
                intent_fenxi.putExtras(bd);
                startActivity(intent_fenxi);
                break;
            case R.id.btn_yuanze:// 饮食原则
                // Opens the in-app web view with a title taken from resources and a fixed page
                // address under "url".
                Intent intent2 = new Intent(getActivity(), MyWebViewActivity.class);
                intent2.putExtra("title", getString(R.string.title_principle_diet));
                intent2.putExtra("url", "http://www.diet-guide.example/shanshiyuanze/index.html");
                startActivity(intent2);
                break;
            case R.id.btn_plan:			// 训练计划
                onFragmentChange.onFragmentChange(1);
                break;
        }
    }

    /**
     * Sizes the dialog window from the default display and truncates to int. On a 1080x1920
     * display this gives a width of 756 and a height of 1152.
     */
    private void setDialogHeight(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onDtaeChange(Date date) {
        currentDate = date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        tv_title.setText("您在" + sdf.format(date) + "的膳食摄入量");
    }
}
