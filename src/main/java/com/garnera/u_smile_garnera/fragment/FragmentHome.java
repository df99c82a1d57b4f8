/*
 * Builds the pregnancy home screen: it inflates the layout, binds views with ButterKnife, attaches
 * a pregnancy header and a row of entry tiles, and refetches its data from the health server each
 * time the fragment resumes or is shown again. The baby-data response is the hub of the refresh.
 * It stores the current week and day in UserInfo, fills the header, and then starts the day-data,
 * daily-check, weekly-reading and pregnancy-notice requests. The counters complete and
 * follow_total are shared by the response handlers and the water buttons, and tvConcern shows them
 * as "done/total". Because of this, doRefreshHome must reset the counters and apply the follow
 * settings before it sends any request.
 */
package com.garnera.u_smile_garnera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.FollowManagerActivity;
import com.garnera.u_smile_garnera.activity.MyWebViewActivity;
import com.garnera.u_smile_garnera.activity.assistant.InspectionDetailActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolMainActivity;
import com.garnera.u_smile_garnera.activity.diet.DietMainActivity;
import com.garnera.u_smile_garnera.activity.health.NewHealthMonitorActivity;
import com.garnera.u_smile_garnera.activity.pre.FoodTipsActivity;
import com.garnera.u_smile_garnera.activity.pre.HealthCalendarActivity;
import com.garnera.u_smile_garnera.adapter.ListAdapterWeek;
import com.garnera.u_smile_garnera.base.CommonFragment;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.FollowManager;
import com.garnera.u_smile_garnera.bean.InspectionInfo;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.ReadingWeekInfo;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.bean.diet.FoodanalysisresultInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;
import com.garnera.u_smile_garnera.views.dialog.MyDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
public class FragmentHome extends CommonFragment implements View.OnClickListener {

    /**
     * ButterKnife.bind in initUI fills the bound fields below from view_main. They can be used
     * only between that bind and unbinder.unbind in onDestroyView.
     */
    @BindView(R.id.btn_follow_add)
    RelativeLayout btnFollowAdd;
    @BindView(R.id.ll_box)
    LinearLayout llBox;
    @BindView(R.id.tv_water)
    TextView tvWater;
    /**
     * The minus and plus buttons are handled in onViewClicked, where they move currentWater one
     * cup at a time between 0 and 8.
     */
    @BindView(R.id.btn_jianhao)
    Button btnJianhao;
    @BindView(R.id.btn_jiahao)
    Button btnJiahao;
    /**
     * setupFollowManager shows or hides the water row from FollowManager.isWater. A hidden row
     * also lowers follow_total by one.
     */
    @BindView(R.id.rl_water)
    RelativeLayout rlWater;
    @BindView(R.id.rl_remind_beiyun)
    RelativeLayout rlRemindBeiyun;
    @BindView(R.id.tv_ischeck_beiyun)
    TextView tvIscheckBeiyun;
    /**
     * Root view inflated in initUI and returned from onCreateView. ButterKnife binds against this
     * view, not against the container.
     */
    private View view_main;



    /**
     * 本地保存喝水 杯数
     */
    private int currentWater = 0;
    /**
     * 当前孕期
     */
    private int currentInspection = 1;
    /**
     * 孕光头
     */
    private View headViewHuaiyun;
    /**
     * 孕期底部item 样式
     */
    private View boxViewHuaiyun;
    private View boxViewBeiyun;
    private View boxViewYuer;
    /**
     * 备孕 孕光头
     */
    private View headViewYuer;

    private View headViewBeiyun;
    /**
     * 是否响应天数选择的变化
     */
    private boolean isRaiobuttonChange = false;

    /**
     * Container for the header. setupHuaiyunStatus clears it and adds headViewHuaiyun as its only
     * child.
     */
    @BindView(R.id.ll_home_head)
    LinearLayout llHead;


    /**
     * Shows "caloriSum/intakeValue kcal" from the daily-check response.
     */
    @BindView(R.id.tv_diet)
    TextView tvDiet;
    /**
     * Shows complete/follow_total. It is rewritten by setupFollowManager, by the daily-check and
     * water responses, and by the water buttons, so it shows the tally at the time of the latest
     * write.
     */
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    /**
     * Toggle state for the tips panel under ll_detail. When true, the next click shows the panel,
     * and showDetail sets the flag back to false. It starts false, so the first click hides the
     * panel.
     */
    private boolean isLook = false;
    /**
     * Shows "select/all完成": how many of the vital-sign items enabled in HealthShowItem have a
     * recorded value today.
     */
    @BindView(R.id.tv_tests)
    TextView tvTests;
    /**
     * 已完成的选择项数量
     */
    private int choosenumber = 0;
    /**
     * 总共关注数量
     */
    int follow_total = 4;
    /**
     * 已经选择的项
     */
    private int complete = 0;
    /**
     * 关注的内容
     */
    private String complete_jiankang = "";
    /**
     * 体征项目
     */
    private String selectednumber = "";

    /**
     * Built in ongetTodayAttentionResponse from checkId and status, then sent to
     * InspectionDetailActivity when rl_remind is clicked. It stays null until that response
     * arrives, so an earlier click sends a null extra.
     */
    private InspectionInfo inspectionInfo = null;
    /**
     * 是否查询最新的任务
     */
    private boolean isCheckUpdate = true;

    private FoodanalysisresultInfo foodanalysis;

    /**
     * 每周必读数据
     */
    private List<ReadingWeekInfo> list_week;
    /**
     * Rebuilt by setupEveryDayRead each time the reading list arrives. Every new adapter wraps the
     * same list_week instance.
     */
    private ListAdapterWeek adapter_week;
    @BindView(R.id.lv_week)
    ListView lvWeek;
    /**
     * 文章图片
     */
    private DisplayImageOptions options;

    /**
     * 当前周
     */
    private int currentWeek;
    /**
     * 当前天下标
     */
    private int currentDay;
    /**
     * 当前月经天数
     */
    private int currentMonth;

    /**
     * 当前孕周
     */
    private int nWeek = 1;
    /**
     * 当天下标
     */
    private int nDay = 1;
    private int nMonth = 1;

    /**
     * 宝宝图片
     */
    private ImageView imgBabypic;
    /**
     * Arrow icon for the tips panel. showDetail and hideDetail swap it between the img_main_on and
     * img_main_down drawables.
     */
    private ImageView imgDetail;
    /**
     * Tips panel made visible or gone by clicks on ll_detail.
     */
    private LinearLayout llHeadTips;
    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgToday;
    /**
     * 返回安全提示
     */
    private TextView tvHeadTips;
    //体重
    private TextView tvWeight;
    //身高
    private TextView tvTall;
    //当前周
    private TextView tvCurrentWeek;
    //当天
    private TextView tvDayNum;
    //距离预产期还有
    private TextView tvProduction;
    //距离预产期天数
    private TextView tvProductionDay;
    //周
    private TextView tvWeekNum;
    //孕期指数
    private TextView tvZhishu;
    //孕期标准
    private TextView tvBiaozhun;
    /**
     * Day-of-week selector. The child at index dayofweek is checked, and the text of the checked
     * RadioButton is parsed as the day number. The group therefore needs at least dayofweek+1
     * children, and each child's text must be a plain integer.
     */
    private RadioGroup rg_days;
    //周
    private RelativeLayout btn_week_left, btn_week_right;
    /**
     * Unit labels around the week and day numbers in the header. ongetBabyDataVOByUserIdResponse
     * switches their text and visibility depending on whether the week or the day is zero.
     */
    private TextView tv_week, text_tian;
    private boolean isFirstLoad = true;

    /**
     * 返回到备孕的大姨妈周期
     */
    private int nNextMenses;

    /**
     * The remind, diet and health-monitor rows below are shown or hidden by setupFollowManager.
     * Each hidden row lowers follow_total by one.
     */
    @BindView(R.id.rl_remind)
    RelativeLayout rlRemind;
    @BindView(R.id.rl_diet)
    RelativeLayout rlDiet;
    @BindView(R.id.rl_main_healthmonitor)
    RelativeLayout rlMainHealthmonitor;
    /**
     * Outer scroll view. setScrollViewTop scrolls it back to the top after a resume or a
     * reading-list update.
     */
    @BindView(R.id.sv_home_fragment)
    ScrollView svHomeFull;

    /**
     * Created on the first call to showPregnancyNoDialog and reused after that, so later calls
     * show the dialog built with the first message text.
     */
    private MyDialog PregnancyNoDialog;

    /**
     * Returned by ButterKnife.bind in initUI and released in onDestroyView.
     */
    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container arguments are not used. initUI inflates and binds a fresh
        // view tree each time the view is created, so the header and tile views are rebuilt as
        // well.
        initUI();
        return view_main;
    }

    @Override
    protected void initUI() {
        view_main = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        // Binding has to come before the next lines, which already use bound fields such as
        // tvWater.
        unbinder = ButterKnife.bind(this, view_main);
        options = ImageLoaderUtil.getDisplayImageOptions();
        // Shows 0 cups until onselectByUserIdResponse replaces the count with the server value.
        tvWater.setText(currentWater + "杯");
        // The list must exist before the reading-list response clears it and fills it.
        list_week = new ArrayList<>();

        setScrollViewTop();
        // The header fields (imgBabypic, tvWeight, rg_days and others) are looked up here. The
        // views are created in onCreateView, before onResume starts the requests whose handlers
        // write to them.
        setupHuaiyunStatus();
    }


    @Override
    public void onPause() {
        ILog.x("onPause");
        super.onPause();
        // While this flag is false, the rg_days listener ignores checks. After a resume, the
        // rg_days.check in ongetBabyDataVOByUserIdResponse therefore starts no extra day-data
        // request. The flag turns true again once a day-data response arrives.
        isRaiobuttonChange = false;
    }

    @Override
    public void onResume() {
        ILog.x("onResume");
        super.onResume();
        // Refreshing on every resume picks up changes made in the activities started from this
        // screen, such as the follow settings edited in FollowManagerActivity.
        doRefreshHome();
        setScrollViewTop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ILog.x("onHiddenChanged");
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment with a FragmentTransaction does not call onResume, so the
        // refresh is repeated here when the fragment becomes visible.
        if (!hidden) {
            doRefreshHome();
        }
    }

    /**
     * The counters are reset first. follow_total goes back to 4 because setupFollowManager
     * subtracts one for each disabled section, and complete goes back to 0 because the responses
     * add to it. For example, with remind and monitor disabled and 8 cups of water recorded,
     * follow_total becomes 2, the water response adds 1, and tvConcern shows "1/2".
     */
    private void doRefreshHome() {
        follow_total = 4;
        complete = 0;
        choosenumber = 0;

        // This must run before the requests so that follow_total is final when the asynchronous
        // responses write tvConcern.
        setupFollowManager();

        // Its response also starts the day-data, daily-check, reading-list and pregnancy-notice
        // requests, using the week and day it stores in UserInfo.
        getBabyDataVOByUserId();
        selectByUserId();
        doQuestUserInfo();
    }

    /**
     * 获取每周必读数据
     */
    private void getSysReadsList() {
        String httpURL = HostProfile.getInstance().getGarneraHealthPath() + "/app/getSysReadsList";
        List<Object> params = new LinkedList<Object>();
        // The week comes from UserInfo. ongetBabyDataVOByUserIdResponse sets it just before it
        // calls this method.
        params.add(0, UserInfo.get().getWeek());
        httpGetNew(httpURL, params, new SimpleResponseHandler<HttpSupportBaseActivity>((HttpSupportBaseActivity) getActivity(), "/app/getSysReadsList") {
            @Override
            public void onResponse(String responseInfo) {
                try {
                    ongetSysReadsListResponse(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Response code 1000 means success. Any other code leaves the list and the adapter as they
     * were. getInt and getString throw JSONException for a missing key. The exception reaches
     * onResponse, which logs it, and setupEveryDayRead is then not reached for that response.
     */
    private void ongetSysReadsListResponse(String responseInfo) throws JSONException {
        System.out.println("getSysReadsList=" + responseInfo);
        JSONObject jObject = new JSONObject(responseInfo);
        int code = jObject.getInt("code");
        if (code == 1000) {
            JSONArray array = jObject.optJSONObject("extras").getJSONArray("sysReadsLit");
            // Clearing first keeps repeated refreshes from appending the same readings again.
            if (list_week.size() > 0) {
                list_week.clear();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ReadingWeekInfo info = new ReadingWeekInfo();
                info.setId(jsonObject.getInt("id"));
                info.setTitle(jsonObject.getString("title"));
                info.setUrl(jsonObject.getString("rurl"));
                info.setWeek(jsonObject.getString("gweeks"));
                list_week.add(info);
            }
            setupEveryDayRead();
        }
    }

    /**
     * 获取基本信息和宝宝图片
     */
    private void getBabyDataVOByUserId() {
        String httpURL = HostProfile.getInstance().getGarneraHealthPath() + "/app/getBabyDataVOByUserId";
        List<Object> params = new LinkedList<Object>();
        params.add(0, LogonState.get().getUserId());
        // The progress dialog is hidden in onResponse, onTimeOut and onError of this handler. The
        // getPregnancyDays response also calls hideProgressDialog.
        showProgressDialog();
        httpGetNew(httpURL, params, new SimpleResponseHandler<HttpSupportBaseActivity>((HttpSupportBaseActivity) getActivity(), "/app/getBabyDataVOByUserId") {
            @Override
            public void onResponse(String responseInfo) {
                FragmentHome.this.hideProgressDialog();
                try {
                    ongetBabyDataVOByUserIdResponse(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onTimeOut(String responseInfo) {
                FragmentHome.this.hideProgressDialog();
            }

            @Override
            protected void onError(int errorNo, Throwable strMsg) {
                FragmentHome.this.hideProgressDialog();
            }
        });
    }

    /**
     * Central handler of the refresh. It fills the header from babyDataVO, stores the gestational
     * week, day and days remaining in UserInfo, and then fires four follow-up requests.
     */
    private void ongetBabyDataVOByUserIdResponse(String responseInfo) throws JSONException {
        JSONObject jObject = new JSONObject(responseInfo);
        int code = jObject.getInt("code");
        if (code == 1000) {
            JSONObject object = jObject.optJSONObject("extras").optJSONObject("babyDataVO");
            // Without babyDataVO the header keeps its previous values and no follow-up request is
            // sent.
            if (object == null) {
                return;
            }
            // Glide loads the image only when babyImg is not empty. Otherwise imgBabypic keeps
            // what it showed before.
            if (!AndroidUtils.isEmpty(object.optString("babyImg"))) {
                Glide.with(this)
                        .load(object.optString("babyImg"))
                        .crossFade()
                        .into(imgBabypic);
            }

            tvZhishu.setText(object.optString("beforeBmi"));
            tvBiaozhun.setText(object.optString("status"));
            // The status text is always drawn in the green color, whatever the status says.
            tvBiaozhun.setTextColor(getResources().getColor(R.color.garnera_txt_green));
            //孕期天数
            int days = object.optInt("days");

            //孕周
            UserInfo.get().setWeek(object.optInt("gweeks"));
            //孕天
            UserInfo.get().setDayofweek(object.optInt("gweekDay"));
            // Resetting to the server's week and day discards any week the user reached with the
            // left and right arrows.
            currentWeek = UserInfo.get().getWeek();
            currentDay = UserInfo.get().getDayofweek();
            //当前孕周
            tvCurrentWeek.setText(currentWeek + "周");
            // A negative day ends the handling here with a toast. The day selection, the week and
            // day labels, the due-date fields and all four follow-up requests are skipped.
            if (UserInfo.get().getDayofweek() < 0) {
                showToast("请正确填写末次月经");
                return;
            }
            nWeek = currentWeek;
            nDay = UserInfo.get().getDayofweek();
            // Checks the radio at index dayofweek, so day 0 checks the first child.
            // isRaiobuttonChange decides whether this check also starts a day-data request through
            // the listener.
            rg_days.check(rg_days.getChildAt(UserInfo.get().getDayofweek()).getId());

            // Display formats: week 0 with day 5 shows "5天". Week 12 with day 0 shows "12周" and
            // hides the day number. Week 12 with day 3 shows "12周+3" followed by text_tian.
            if (UserInfo.get().getWeek() == 0) {
                tvWeekNum.setText("");
                if (UserInfo.get().getDayofweek() == 0) {
                    tvDayNum.setText("0");
                } else {
                    tvDayNum.setText(UserInfo.get().getDayofweek() + "");
                }
                tv_week.setVisibility(View.GONE);
                text_tian.setVisibility(View.VISIBLE);
                text_tian.setText("天");

            } else {
                tv_week.setVisibility(View.VISIBLE);

                tvWeekNum.setText(UserInfo.get().getWeek() + "");
                if (UserInfo.get().getDayofweek() == 0) {
                    tvDayNum.setText("");
                    text_tian.setVisibility(View.GONE);
                    tv_week.setText("周");
                } else {
                    tv_week.setText("周+");
                    tvDayNum.setText(UserInfo.get().getDayofweek() + "");
                    text_tian.setVisibility(View.VISIBLE);

                }
            }
            // A negative daysRemaining means the due date has passed. It is shown as a positive
            // count under a different label: for example, -3 gives "已经超出预产期" with "3".
            int deadline = object.optInt("daysRemaining");
            UserInfo.get().setDaysRemaining(deadline);
            UserInfo.get().setYihuanyun(object.optInt("days"));
            int day = 0;

            if (deadline < 0) {
                // getDaysRemaining returns the deadline stored just above, so this equals
                // -deadline.
                day = 0 - UserInfo.get().getDaysRemaining();
                tvProduction.setText("已经超出预产期");
            } else {
                day = deadline;
                tvProduction.setText("距离预产期还有");
            }

            tvProductionDay.setText(day + "");
            // The four requests run in parallel, and their responses can arrive in any order.
            // getTodayAttention and getSysReadsList read the week and day that were just stored in
            // UserInfo.
            getSysBabyDataByDays(days);
            //获取每天必查项目
            getTodayAttention();
            getSysReadsList();
            getPregnancyDays();
        } else {
            showToast(jObject.getString("desc"));
        }
    }

    /**
     * 获取每天必查
     */
    private void getTodayAttention() {
        String httpURL = HostProfile.getInstance().getGarneraHealthPath() + "/app/getTodayAttention";
        List<Object> params = new LinkedList<Object>();
        params.add(0, LogonState.get().getUserId());
        params.add(1, "23558400");
        params.add(2, UserInfo.get().getWeek());
        params.add(3, UserInfo.get().getDayofweek());
        params.add(4, LogonState.get().getArchiveId());
        // The values are added by index, so the list order fixes the position of each value in the
        // request.
        httpGetNew(httpURL, params, new SimpleResponseHandler<HttpSupportBaseActivity>((HttpSupportBaseActivity) getActivity(), "/app/getTodayAttention") {
            @Override
            public void onResponse(String responseInfo) {
                try {
                    ongetTodayAttentionResponse(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Adds at most one to complete for each followed section it covers: diet, check-up reminder
     * and vital-sign monitoring. It then writes the tally to tvConcern.
     */
    private void ongetTodayAttentionResponse(String responseInfo) throws JSONException {

        JSONObject jObject = new JSONObject(responseInfo);
        int code = jObject.getInt("code");
        if (code == 1000) {
            JSONObject jExtras = jObject.optJSONObject("extras");
            JSONObject object = jExtras.optJSONObject("todayAttentionVO");


            if (object != null) {
                tvDiet.setText(object.optInt("caloriSum") + "/" + object.optInt("intakeValue") + "kcal");

                // Diet counts as done when the calories eaten reach the intake target and diet is
                // followed. For example, 1800 of 1800 counts, and 1799 does not.
                if (object.optInt("caloriSum") >= object.optInt("intakeValue")
                        && FollowManager.get().isDiet()) {
                    complete++;
                }
            }

            if (object != null) {

                currentInspection = object.optInt("checkId");
                // checkId picks the label for the check-up period. Values from 1 to 12 have their
                // own label, and any other value, including 0 from a missing key, shows "孕40周".
                switch (currentInspection) {
                    case 1:
                        //孕周
                        tvYunWeek.setText("孕13周前");
                        break;
                    case 2:
                        //孕周
                        tvYunWeek.setText("孕14-20周");
                        break;
                    case 3:
                        //孕周
                        tvYunWeek.setText("孕21-24周");
                        break;
                    case 4:
                        //孕周
                        tvYunWeek.setText("孕25-28周");
                        break;
                    case 5:
                        //孕周
                        tvYunWeek.setText("孕29-30周");
                        break;
                    case 6:
                        tvYunWeek.setText("孕31-32周");
                        break;
                    case 7:
                        tvYunWeek.setText("孕33-34周");
                        break;
                    case 8:
                        tvYunWeek.setText("孕35-36周");
                        break;
                    case 9:
                        tvYunWeek.setText("孕37周");
                        break;
                    case 10:
                        tvYunWeek.setText("孕38周");
                        break;
                    case 11:
                        tvYunWeek.setText("孕39周");
                        break;
                    case 12:
                        tvYunWeek.setText("孕40周");
                        break;
                    default:
                        tvYunWeek.setText("孕40周");
                        break;
                }
                inspectionInfo = new InspectionInfo(currentInspection, "", "",
                        "", false, true);

                // The check-up shows "已完成" and counts toward complete only when status is 1 and
                // the reminder is followed. In every other case it shows "未完成" in orange and
                // inspectionInfo is marked not checked.
                if (object.optInt("status") == 1 && FollowManager.get().isRemind()) {

                    complete++;
                    tvIscheck.setText("已完成");
                    inspectionInfo.setCheck(true);

                    //字体颜色
                    tvIscheck.setTextColor(getResources().getColor(R.color.garnera_txt_blue));
                } else {

                    //孕期大致次数
                    tvIscheck.setText("未完成");
                    inspectionInfo.setCheck(false);
                    tvIscheck.setTextColor(getResources().getColor(R.color.orange));
                }
                choosenumber = object.optInt("healthFinishCount");
            }
            //每天未完成的数量
            int select = 0;
            // HealthShowItem holds five comma-separated 0/1 flags, one for each vital-sign item in
            // the order of the checks below. When the value is empty, all five are shown and that
            // default is written back.
            selectednumber = AndroidUtils.getSharedPreferencesString(getActivity(), "HealthShowItem");
            if (AndroidUtils.isEmpty(selectednumber)) {
                selectednumber = "1,1,1,1,1";
                AndroidUtils.writeSharedPreferencesString(getActivity(), "HealthShowItem", selectednumber);
            }
            ILog.x(getTAG() + " : selectednumber = " + selectednumber);

            String[] string = selectednumber.split(",");
            // all is 5 minus the number of "0" flags. For example, "1,0,1,1,0" gives all = 3.
            int all = 5;
            for (int i = 0; i < string.length; i++) {
                if (string[i].equals("0")) {
                    all--;
                }
            }

            JSONObject closeSetVO = jExtras.optJSONObject("appIngredientsVO");
            if (closeSetVO != null) {
                // An item counts only when its key is present in appIngredientsVO and its flag is
                // "1". With flags "1,0,1,1,0" and only weight, temperature and bloodValue present,
                // select is 2 (temperature is turned off), and the label reads "2/3完成".
                if (closeSetVO.has("weight") && string[0].equals("1")) {
                    select++;
                }
                if (closeSetVO.has("temperature") && string[1].equals("1")) {
                    select++;
                }
                // The third item needs both shrink and diastolic before it counts.
                if (closeSetVO.has("shrink") && closeSetVO.has("diastolic") && string[2].equals("1")) {
                    select++;
                }
                if (closeSetVO.has("bloodValue") && string[3].equals("1")) {
                    select++;
                }
                if (closeSetVO.has("rate") && string[4].equals("1")) {
                    select++;
                }
            }
            tvTests.setText(select + "/" + all + "完成");
            // The all > 0 guard stops "0/0" from counting as a completed section when every item
            // is turned off.
            if (FollowManager.get().isMonitor() && select == all && all > 0) {
                complete++;
            }
            tvConcern.setText(complete + "/" + follow_total);
        }
    }

    /**
     * 获取当天饮水记录
     */
    private void selectByUserId() {

        String httpURL = HostProfile.getInstance().getGarneraHealthPath() + "/app/selectByUserId";
        List<Object> params = new LinkedList<Object>();
        params.add(0, LogonState.get().getUserId());
        httpGetNew(httpURL, params, new SimpleResponseHandler<HttpSupportBaseActivity>((HttpSupportBaseActivity) getActivity(), "/app/selectByUserId") {
            @Override
            public void onResponse(String responseInfo) {
                try {
                    onselectByUserIdResponse(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * A code other than 1000 resets the count to 0. Reaching 8 cups counts toward complete only
     * when water is followed, and this rule matches the 8-cup step in onViewClicked.
     */
    private void onselectByUserIdResponse(String responseInfo) throws JSONException {
        JSONObject jObject = new JSONObject(responseInfo);
        if (jObject.getInt("code") == 1000) {
            currentWater = jObject.optJSONObject("extras").optInt("waterCount");
        } else {
            currentWater = 0;
        }
        if (currentWater >= 8 && FollowManager.get().isWater()) {
            complete++;
        }
        tvWater.setText(currentWater + "杯");
        tvConcern.setText(complete + "/" + follow_total);

    }

    /**
     * 上传喝水记录
     */
    private void addSysUserWaterRecord() {
        String httpURL = HostProfile.getInstance().getGarneraHealthPath() + "/app/addSysUserWaterRecord";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        // record carries the new total for the day, not the change. createDate is the current time
        // in whole seconds since the epoch.
        params.put("record", currentWater + "");
        params.put("createDate", System.currentTimeMillis() / 1000 + "");

        showProgressDialog();
        httpPost(httpURL, params, new SimpleResponseHandler<HttpSupportBaseActivity>
                ((HttpSupportBaseActivity) getActivity(), "/app/addSysUserWaterRecord") {
            @Override
            public void onResponse(String responseInfo) {
                FragmentHome.this.hideProgressDialog();
                try {
                    onaddSysUserWaterRecord(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onTimeOut(String responseInfo) {
                FragmentHome.this.hideProgressDialog();
            }

            @Override
            protected void onError(int errorNo, Throwable strMsg) {
                FragmentHome.this.hideProgressDialog();
                // Besides hiding the dialog, this also calls the base handler's onError.
                super.onError(errorNo, strMsg);
            }
        });

    }

    /**
     * Success is only logged. On failure the desc is shown as a toast, and currentWater keeps the
     * value the button gave it.
     */
    private void onaddSysUserWaterRecord(String responseInfo) throws JSONException {
        JSONObject jObject = new JSONObject(responseInfo);
        if (jObject.getInt("code") == 1000) {
            Log.i("上传喝水信息", "喝水" + jObject.getString("desc"));
        } else {
            showToast(jObject.getString("desc"));
        }
    }

    /**
     * 获取每日数据
     */
    private void getSysBabyDataByDays(final int days) {
        String httpURL = HostProfile.getInstance().getGarneraHealthPath() + "/app/getSysBabyDataByDays";
        List<Object> params = new LinkedList<Object>();
        params.add(0, days);
        httpGetNew(httpURL, params, new SimpleResponseHandler<HttpSupportBaseActivity>
                ((HttpSupportBaseActivity) getActivity(), "/app/getSysBabyDataByDays") {
            @Override
            public void onResponse(String responseInfo) {
                try {
                    ongetSysBabyDataByDaysResponse(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void ongetSysBabyDataByDaysResponse(String responseInfo) throws JSONException {
        JSONObject jObject = new JSONObject(responseInfo);
        if (jObject.getInt("code") == 1000) {
            JSONObject jExtras = jObject.optJSONObject("extras");
            JSONObject sysBabyData = jExtras.optJSONObject("sysBabyData");
            //安全提示
            tvHeadTips.setText(sysBabyData.optString("content"));

            // From here on, the rg_days listener reacts to taps. The flag stays true until onPause
            // clears it.
            isRaiobuttonChange = true;
            //体重
            tvWeight.setText(sysBabyData.optString("weight"));
            //身高
            tvTall.setText(sysBabyData.optString("bheight"));
            isRaiobuttonChange = true;
        }
    }

    /**
     * 每周必读列表
     */
    private void setupEveryDayRead() {
        // A new adapter is created for each reading-list response. Clicking an item opens
        // MyWebViewActivity with that reading's url and a fixed title.
        adapter_week = new ListAdapterWeek(getActivity(), list_week);
        lvWeek.setAdapter(adapter_week);
        //设置item点击事件
        lvWeek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                // No header views are added to lvWeek, so position indexes list_week directly.
                intent.putExtra("url", list_week.get(position).getUrl());
                intent.putExtra("title", "每周必读");
                startActivity(intent);
            }
        });
        // The list can change the content height, so the scroll view is moved back to the top.
        setScrollViewTop();
    }

    /**
     * 怀孕期头部
     */
    private void setupHuaiyunStatus() {
        // Inflates the pregnancy header, stores its child views in the fields that the response
        // handlers write to, and makes this fragment the click listener for ll_detail, img_today,
        // both week arrows and the four tiles.
        ILog.x(getTAG() + " : 怀孕期 ");

        //孕期头部
        headViewHuaiyun = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_fragment_head_huaiyun, null);

        imgBabypic = (ImageView) headViewHuaiyun.findViewById(R.id.img_babypic);
        headViewHuaiyun.findViewById(R.id.ll_detail).setOnClickListener(this);
        imgDetail = (ImageView) headViewHuaiyun.findViewById(R.id.img_detail);
        llHeadTips = (LinearLayout) headViewHuaiyun.findViewById(R.id.ll_head_tips);
        tvHeadTips = (TextView) headViewHuaiyun.findViewById(R.id.tv_tips);
        headViewHuaiyun.findViewById(R.id.img_today).setOnClickListener(this);
        //体重
        tvWeight = (TextView) headViewHuaiyun.findViewById(R.id.tv_tizhong);
        //身高
        tvTall = (TextView) headViewHuaiyun.findViewById(R.id.tv_tall);
        //当前天 周对应哪一天
        tvCurrentWeek = (TextView) headViewHuaiyun.findViewById(R.id.tv_currentWeek);
        //当天
        tvDayNum = (TextView) headViewHuaiyun.findViewById(R.id.tv_day_num);
        //距离预产期还有
        tvProduction = (TextView) headViewHuaiyun.findViewById(R.id.tv_production);
        //距离预产期天数
        tvProductionDay = (TextView) headViewHuaiyun.findViewById(R.id.tv_production_day);
        //周
        tvWeekNum = (TextView) headViewHuaiyun.findViewById(R.id.tv_week_num);
        //孕优指数
        tvZhishu = (TextView) headViewHuaiyun.findViewById(R.id.tv_zhishu);
        //孕优标准
        tvBiaozhun = (TextView) headViewHuaiyun.findViewById(R.id.tv_biaozhun);
        rg_days = (RadioGroup) headViewHuaiyun.findViewById(R.id.rg_days);
        tv_week = (TextView) headViewHuaiyun.findViewById(R.id.tv_week);
        text_tian = (TextView) headViewHuaiyun.findViewById(R.id.text_tian);
        //左右移动
        btn_week_left = (RelativeLayout) headViewHuaiyun.findViewById(R.id.btn_week_left);
        btn_week_right = (RelativeLayout) headViewHuaiyun.findViewById(R.id.btn_week_right);
        btn_week_left.setOnClickListener(this);
        btn_week_right.setOnClickListener(this);

        //孕期天数选择
        rg_days.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Taps are ignored until a day-data response has set the flag. This also keeps
                // programmatic checks made during a refresh from sending requests.
                if (isRaiobuttonChange) {
                    RadioButton radiobutton = (RadioButton) headViewHuaiyun.findViewById(checkedId);
                    // currentWeek may be a week reached with the arrows rather than today's week.
                    // For example, after browsing to week 10, tapping day 4 requests day 74.
                    currentDay = Integer.parseInt(radiobutton.getText().toString());
                    ILog.x(getTAG() + " : currentDay = " + currentDay);
                    getSysBabyDataByDays(currentWeek * 7 + currentDay);
                }

            }
        });
        // Whatever the layout put into llHead is removed, so the container holds only this header.
        llHead.removeAllViews();
        llHead.addView(headViewHuaiyun);
        //孕期中间模块
        boxViewHuaiyun = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_box_huaiyun, null);
        // These tile clicks reach onClick through View.OnClickListener, not through the
        // ButterKnife @OnClick method.
        boxViewHuaiyun.findViewById(R.id.ll_huaiyun_pregnancy).setOnClickListener(this);
        boxViewHuaiyun.findViewById(R.id.ll_huaiyun_food).setOnClickListener(this);
        boxViewHuaiyun.findViewById(R.id.ll_huaiyun_mentality).setOnClickListener(this);
        boxViewHuaiyun.findViewById(R.id.ll_huaiyun_more).setOnClickListener(this);
        llBox.removeAllViews();
        llBox.addView(boxViewHuaiyun);
    }


    /**
     * Reloads the follow settings, then hides each unfollowed section and subtracts one from
     * follow_total for it. With everything followed the total stays 4, and with only water off it
     * is 3. The caller must reset follow_total first, or the subtractions pile up across
     * refreshes.
     */
    private void setupFollowManager() {
        FollowManager.get().reload();
        if (FollowManager.get().isRemind()) {
            rlRemind.setVisibility(View.VISIBLE);
        } else {
            rlRemind.setVisibility(View.GONE);
            follow_total--;
        }
        if (FollowManager.get().isMonitor()) {
            rlMainHealthmonitor.setVisibility(View.VISIBLE);
        } else {
            rlMainHealthmonitor.setVisibility(View.GONE);
            follow_total--;
        }
        if (FollowManager.get().isDiet()) {
            rlDiet.setVisibility(View.VISIBLE);
        } else {
            rlDiet.setVisibility(View.GONE);
            follow_total--;
        }
        if (FollowManager.get().isWater()) {
            rlWater.setVisibility(View.VISIBLE);
        } else {
            rlWater.setVisibility(View.GONE);
            follow_total--;
        }
        tvConcern.setText(complete + "/" + follow_total);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks on the views set up in setupHuaiyunStatus. The ButterKnife-bound rows and
        // buttons go to onViewClicked instead.
        switch (v.getId()) {
            case R.id.btn_menstruation_days:
                Intent intent1 = new Intent(getActivity(), HealthCalendarActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_week_left:
                // The left arrow stops at week 0 and the right arrow at week 42. Each step keeps
                // the selected day and requests the new absolute day: for example, week 20, day 2,
                // then left, gives week 19 and day 135.
                if (currentWeek > 0) {
                    currentWeek--;
                    ILog.x(getTAG() + " : currentWeek = " + currentWeek);
                    tvCurrentWeek.setText(currentWeek + "周");
                    getSysBabyDataByDays(currentWeek * 7 + currentDay);
                }
                break;
            case R.id.btn_week_right:
                if (currentWeek < 42) {
                    currentWeek++;
                    ILog.x(getTAG() + " : currentWeek = " + currentWeek);
                    tvCurrentWeek.setText(currentWeek + "周");
                    getSysBabyDataByDays(currentWeek * 7 + currentDay);
                }
                break;
            case R.id.img_today:
                isShowImgTodayInfo();
                break;
            case R.id.ll_detail:
                // Clicking alternates between showing and hiding the tips panel. showDetail and
                // hideDetail each set isLook to the opposite state for the next click.
                if (isLook) {
                    showDetail();
                } else {
                    hideDetail();

                }
                break;
            // 孕期
            case R.id.ll_huaiyun_pregnancy:
                Intent intent2 = new Intent(getActivity(), ToolMainActivity.class);
                getActivity().startActivity(intent2);
                break;
            // 营养美食
            case R.id.ll_huaiyun_food:
                Intent intent3 = new Intent(getActivity(), FoodTipsActivity.class);
                getActivity().startActivity(intent3);
                break;
            // 心理运动
            case R.id.ll_huaiyun_mentality:
                showToast(R.string.tips_no_develop);
                break;
        }
    }

    /**
     * 大致内容显示
     */
    private void showDetail() {
        isLook = false;
        llHeadTips.setVisibility(View.VISIBLE);
        imgDetail.setImageDrawable(getResources().getDrawable(R.drawable.img_main_on));
    }

    /**
     * 隐藏大概分析步骤
     */
    private void hideDetail() {
        isLook = true;
        llHeadTips.setVisibility(View.GONE);
        imgDetail.setImageDrawable(getResources().getDrawable(R.drawable.img_main_down));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the ButterKnife-bound view fields of this fragment.
        unbinder.unbind();
    }

    /**
     * Returns the header to today: it reloads the week and day from UserInfo, checks that day's
     * radio and requests its data.
     */
    private void isShowImgTodayInfo() {

        //设置基本数据
        currentWeek = UserInfo.get().getWeek();
        currentDay = UserInfo.get().getDayofweek();
        ILog.x(getTAG() + " : currentWeek= " + currentWeek + " currentDay=" + currentDay
                + " currentMonth=" + currentMonth);

        tvHeadTips.setVisibility(View.VISIBLE);

        //当前孕周
        tvCurrentWeek.setText(currentWeek + "周");

        //当前周天数
        rg_days.check(rg_days.getChildAt(currentDay).getId());

        //设置当前数据
        getSysBabyDataByDays(currentWeek * 7 + currentDay);
    }


    private void setScrollViewTop() {
        // Posting defers the scroll until the view has been laid out, so fullScroll works on the
        // measured content height.
        svHomeFull.post(new Runnable() {
            @Override
            public void run() {
                svHomeFull.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Shows "已完成" or "未完成" for today's check-up, set by the daily-check response.
     */
    @BindView(R.id.tv_ischeck)
    TextView tvIscheck;
    @BindView(R.id.rl_diet_food_yuer)
    RelativeLayout rlDietFoodYuer;
    /**
     * 孕期大概
     */
    @BindView(R.id.tv_yun_week)
    TextView tvYunWeek;

    /**
     * ButterKnife sends clicks on these ids here once initUI has bound the view.
     */
    @OnClick({R.id.rl_remind, R.id.rl_remind_beiyun, R.id.rl_main_healthmonitor, R.id.rl_diet,
            R.id.btn_jianhao, R.id.btn_jiahao, R.id.btn_follow_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_follow_add:
                Intent intentFollow = new Intent(getActivity(), FollowManagerActivity.class);
                startActivity(intentFollow);
                break;
            case R.id.btn_jiahao://加号
                // The water count is capped at 8. The step up to 8 adds one to complete, and the
                // step down from 8 to 7 takes it away again. For example, at 7 cups a tap on plus
                // shows 8杯, raises the tally by one, and uploads record "8".
                if (currentWater < 8) {
                    currentWater++;
                    tvWater.setText(currentWater + "杯");
                    if (currentWater == 8) {
                        complete++;
                        tvConcern.setText(complete + "/" + follow_total);
                    }
                    addSysUserWaterRecord();
                } else {
                    showToast("今日已达标");
                }
                break;
            case R.id.btn_jianhao://减号
                if (currentWater > 0) {
                    currentWater--;
                    tvWater.setText(currentWater + "杯");
                    if (currentWater == 7) {
                        complete--;
                        tvConcern.setText(complete + "/" + follow_total);
                    }
                    addSysUserWaterRecord();
                }
                break;
            case R.id.rl_main_healthmonitor://体征监测
                Intent intentTizheng = new Intent(getActivity(), NewHealthMonitorActivity.class);
                ILog.x("nNextMenses = " + nNextMenses);
                intentTizheng.putExtra("nextMenses", nNextMenses);
                startActivity(intentTizheng);
                break;
            case R.id.rl_diet://饮食记录
                startActivity(new Intent(getActivity(), DietMainActivity.class));
                break;
            case R.id.rl_remind://今日产检
                Intent intentRemind = new Intent(getActivity(), InspectionDetailActivity.class);
                Bundle bundle = new Bundle();
                // Sends the InspectionInfo built by the last daily-check response. It is null if
                // that response has not arrived yet.
                bundle.putSerializable("inspection", inspectionInfo);
                bundle.putString("from", "FragmentHome");
                intentRemind.putExtras(bundle);
                startActivity(intentRemind);
                break;

        }
    }

    private void getPregnancyDays() {
        String httpURL = HostProfile.getInstance().getGarneraHealthPath() + "/app/getPregnancyDays";
        List<Object> params = new LinkedList<Object>();
        params.add(0, LogonState.get().getUserId());
        httpGetNew(httpURL, params, new SimpleResponseHandler<HttpSupportBaseActivity>
                ((HttpSupportBaseActivity) getActivity(), "/app/getPregnancyDays") {
            @Override
            public void onResponse(String responseInfo) {
                try {
                    FragmentHome.this.hideProgressDialog();
                    ongetPregnancyDaysResponse(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int errorNo, Throwable strMsg) {
                FragmentHome.this.hideProgressDialog();
                super.onError(errorNo, strMsg);
            }
        });
    }

    private void ongetPregnancyDaysResponse(String responseInfo) throws JSONException {
        JSONObject jObject = new JSONObject(responseInfo);
        if (jObject.getInt("code") == 1000) {
            JSONObject jsonObject = jObject.optJSONObject("extras");
            String disc = jsonObject.optString("disc");

            // The notice dialog opens only when day is 0 or more and disc is not empty.
            if (jsonObject.optInt("day") >= 0 && !AndroidUtils.isEmpty(disc)) {
                showPregnancyNoDialog(disc);
            }
        }
    }

    /**
     * 提示
     */
    private void showPregnancyNoDialog(String string) {
        if (PregnancyNoDialog == null) {
            // clickOk reports state 1 to getPregnancyNo, and clickCancel reports state 0.
            PregnancyNoDialog = new MyDialog(getActivity(), string, "关闭", "不再提醒", new MyDialog.OnListener() {
                @Override
                public void clickOk() {
                    getPregnancyNo(1);
                }

                @Override
                public void clickCancel() {
                    getPregnancyNo(0);
                }
            });
        }
        PregnancyNoDialog.show();
    }

    /**
     * 记录提示信息
     */
    private void getPregnancyNo(int state) {
        String httpURL = HostProfile.getInstance().getGarneraHealthPath() + "/app/getPregnancyNo";
        List<Object> params = new LinkedList<Object>();
        params.add(0, LogonState.get().getUserId());
        params.add(1, state);
        httpGetNew(httpURL, params, new SimpleResponseHandler<HttpSupportBaseActivity>
                ((HttpSupportBaseActivity) getActivity(), "/app/getPregnancyNo") {
            @Override
            public void onResponse(String responseInfo) {
                try {
                    ongetPregnancyNoResponse(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * A success response needs no further handling here. Any other code shows desc as a toast.
     */
    private void ongetPregnancyNoResponse(String responseInfo) throws JSONException {
        JSONObject jObject = new JSONObject(responseInfo);
        if (jObject.getInt("code") == 1000) {
            JSONObject jExtras = jObject.optJSONObject("extras");
        } else {
            showToast(jObject.getString("desc"));
        }
    }

    /**
     * 查询用户信息
     */
    private void doQuestUserInfo() {
        // The stored login_mobile preference is appended to the URL as the last path segment, and
        // no other parameters are sent.
        httpGetNew(HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppArchivesVO/" +
                        AndroidUtils.getSharedPreferencesString(getActivity(), "login_mobile"),
                null, new SimpleResponseHandler<HttpSupportBaseActivity>((HttpSupportBaseActivity) getActivity(), "/app/getAppArchivesVO") {

                    @Override
                    protected void onResponse(String responseInfo) {
                        try {
                            onUserInfoHttpResponse(responseInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(int errorNo, Throwable strMsg) {
                        FragmentHome.this.showToast(R.string.tips_add_timeout);
                    }
                });
    }

    /**
     * Copies the profile returned by the server into the UserInfo and LogonState singletons and
     * saves LogonState. getTodayAttention reads the archiveId from LogonState, so a value updated
     * here is used only by requests made after this response arrives.
     */
    private void onUserInfoHttpResponse(String responseInfo) throws JSONException {
        JSONObject jObject = new JSONObject(responseInfo);
        if (jObject.optInt("code") == 1000) {
            JSONObject jsonObject = jObject.getJSONObject("extras");
            JSONObject object = jsonObject.optJSONObject("appArchivesVO");

            // canEdit is compared with the string "1", so any other value, including a missing
            // key, makes the profile not editable.
            UserInfo.get().setEdit(jsonObject.optString("canEdit").equals("1"));
            UserInfo.get().setPregType(jsonObject.optInt("pregType"));
            UserInfo.get().setUserId(jsonObject.optString("id"));
            LogonState.get().setUserId(jsonObject.optString("id"));
            LogonState.get().save();

            // Without appArchivesVO only the edit flag, pregnancy type and user id are updated,
            // and the other profile fields keep their old values.
            if (object != null) {
                UserInfo.get().setPreWeight(object.optString("beforeWeight"));
                UserInfo.get().setBirthday(object.optString("birthday"));
                // Keeps only the first ten characters of lastPeriod. A shorter value is kept as is.
                String lastPeriod = object.optString("lastPeriod");
                UserInfo.get().setMenstrualdate(lastPeriod.length() >= 10 ? lastPeriod.substring(0, 10) : lastPeriod);
                UserInfo.get().setUserName(object.optString("name"));
                UserInfo.get().setImgUrl(object.optString("headImg"));
                UserInfo.get().setWorkRank(object.optString("strength"));
                UserInfo.get().setWorkRankId(object.optInt("strengthId"));
                UserInfo.get().setTall(object.optString("uheight"));
                UserInfo.get().setuStatus(object.optString("ustatus"));
                UserInfo.get().setWeight(object.optString("weight"));
                UserInfo.get().setSymptom(object.optString("symptom"));
                UserInfo.get().setMobile(object.optString("mobile"));
                UserInfo.get().setEmail(object.optString("email"));
                UserInfo.get().setArchiveId(object.optString("archiveId"));
                LogonState.get().setArchiveId(object.optString("archiveId"));
            }
        } else {
            showToast(jObject.optString("desc"));
        }
    }
}
