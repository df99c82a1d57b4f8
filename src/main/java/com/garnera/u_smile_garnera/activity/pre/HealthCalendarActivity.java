/*
 * Shows a month grid calendar with predicted menses and ovulation days, plus an editable record
 * for one selected day that is stored on a server. On each resume the grid is rebuilt, the form is
 * cleared, and the selected day's record is fetched from getRpDetailInfo.do. The response fills
 * the activity's fields, and then the update methods tick the matching check boxes. Edits made on
 * this screen post only the changed field pair for that day to setRpDetailInfo.do, and
 * programmatic re-checking during a load sends nothing. The inner listener classes share selection
 * state with the activity through its fields, and check box ids double as option indexes that are
 * uploaded as codes.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.DateMonthAdapter;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.bean.pre.CalendarInfo;
import com.garnera.u_smile_garnera.bean.pre.DateEntity;
import com.garnera.u_smile_garnera.utils.Constant;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.StringUtils;
import com.garnera.u_smile_garnera.views.MyGridView;
import com.garnera.u_smile_garnera.views.WarpLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康日历
 */

public class HealthCalendarActivity extends HttpSupportBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.tv_title_date)
    TextView tvTitleDate;
    @BindView(R.id.tbtn_aiai)
    ToggleButton btnAiAi;
    /**
     * Shown only when the loaded day has a non-empty memo; closeShowItem hides it again.
     */
    @BindView(R.id.tv_recorded)
    TextView tvRecirded;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_ovulate_result)
    TextView tvOvulateResult;
    /**
     * updateData reads this grid's child views by index as if the index matched the adapter
     * position.
     */
    @BindView(R.id.gv_calendar)
    MyGridView gvCalendar;
    @BindView(R.id.img_date_left)
    ImageButton imgDateLeft;
    @BindView(R.id.img_date_right)
    ImageButton imgDateRight;
    @BindView(R.id.ll_menses_detail)
    LinearLayout llMensesDetail;
    /**
     * Serves both as the collapsible sleep panel and as the multi-select group holding its check
     * boxes.
     */
    @BindView(R.id.ll_sleep_mass)
    WarpLinearLayout llSleepMass;
    @BindView(R.id.ll_mood)
    LinearLayout llMood;
    @BindView(R.id.ll_state)
    WarpLinearLayout llState;


    /**
     * The four mood groups act as a single choice across all of them, encoded into one moodIndex.
     */
    @BindView(R.id.rg_mood_1)
    WarpLinearLayout wlMood1;
    @BindView(R.id.rg_mood_2)
    WarpLinearLayout wlMood2;
    @BindView(R.id.rg_mood_3)
    WarpLinearLayout wlMood3;
    @BindView(R.id.rg_mood_4)
    WarpLinearLayout wlMood4;

    /**
     * Each detail group is a single choice and owns one slot, in order, in mensesDetails and
     * indexDetails.
     */
    @BindView(R.id.rg_menstrual_detail_1)
    WarpLinearLayout wlMenstrualDetail1;
    @BindView(R.id.rg_menstrual_detail_2)
    WarpLinearLayout wlMenstrualDetail2;
    @BindView(R.id.rg_menstrual_detail_3)
    WarpLinearLayout wlMenstrualDetail3;
    @BindView(R.id.rg_menstrual_detail_4)
    WarpLinearLayout wlMenstrualDetail4;

    private String titleDate;//标题：时间

    private String todayDate;//当前时间
    /**
     * Never later than todayDate, because updateData rejects later days; it survives month paging
     * and every resume.
     */
    private String selectDate;//选中的时间
    /**
     * Anchor of the displayed month; the grid, the predictions and the title are all derived from
     * it.
     */
    private String monthFirstDay;//每月的第一天

    /**
     * Replaced by a new instance on every resume in setMensesCalendarData.
     */
    private DateMonthAdapter mDateAdapter;

    /**
     * Cells of the displayed grid; updateData reads a tapped cell's date by its position.
     */
    private ArrayList<DateEntity> daysList;

    //////////////////////////上传的数据／显示数据//////////////////////////


    private int nMakeLove;//性生活
    /**
     * The value 0, set by clearData, shows an empty result in updateOvulatePaper.
     */
    private int nOvuPaper;//排卵试纸 1:阳性 2:阴性 3:无效
    /**
     * Four slots, one per detail group; an empty string marks an unselected group, and the whole
     * array is uploaded at once.
     */
    private String[] mensesDetails;//生理期

    /**
     * One code across the four mood groups: group 1 index as is, group 2 plus 6, group 3 plus 10,
     * group 4 plus 15; -1 means no mood.
     */
    private int moodIndex; //心情：index
    private String mood; //心情：content

    /**
     * The content and index lists form parallel pairs: checking an option adds its trimmed text
     * and its child index together, and each pair is uploaded together.
     */
    private List<String> sleepMassList;//睡眠质量
    private List<String> stateList;//状态
    private List<Integer> indexSleepMass;//睡眠质量
    private List<Integer> indexStateList;//状态
    /**
     * Raw content strings from the last load; updateState and updateSleepMass match option texts
     * against them.
     */
    private String resultState;
    private String resultSleepMass;


    /**
     * Passed to MemoActivity along with the selected day.
     */
    private String strMemo;//备注

    //////////////////////////上传的数据//////////////////////////

    private int[] indexDetails;//生理期：index

    private String dataFormate = "yyyy-MM-dd";

    /**
     * Keyed by a box's position within its group and filled for every group, so options at the
     * same position in different groups share a key.
     */
    private Map<Integer, Boolean> map1;

    /**
     * Assigned the most recently created instance in onCreate.
     */
    public static HealthCalendarActivity healthCalendarActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        healthCalendarActivity = this;
        View topView = getLayoutInflater().inflate(R.layout.top_calendar_title, null);
        llCenter.addView(topView);
        setContentView(R.layout.activity_health_calendar);
        // Binding must come before initData and initView, which both write to bound views such as
        // tvDistance and tvTitleDate.
        ButterKnife.bind(this);

        // initData must run before initView: addCheckBox writes into map1, which initDefultValue
        // creates.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on return from the memo, ovulation and cycle screens, so anything
        // saved there is reloaded for the selected day.
        setMensesCalendarData();
        // Clearing before loading keeps the previous day's values from showing when the new day
        // has no data or the request fails.
        clearData();
        loadingData();
    }

    private void initData() {
        titleDate = DateTimeUtils.getCurrDate("yyyy\u5e74MM\u6708");
        todayDate = DateTimeUtils.getCurrDate(dataFormate);
        selectDate = todayDate;
        // Paging starts from the current month.
        monthFirstDay = DateTimeUtils.getMonthFirstDate(todayDate);

        String lastTime = UserInfo.get().getMenstrualdate();
        DateTimeUtils.daysBetween(lastTime, DateTimeUtils.getCurrDate(dataFormate));
        tvDistance.setText(DateTimeUtils.getCurrDate("yyyy\u5e74MM\u6708dd\u65e5"));
        initDefultValue();
    }

    /**
     * 初始化默认值：
     */
    private void initDefultValue() {
        // Empty text and -1 are the nothing-selected markers that updateMensesDetail checks and
        // clearData restores.
        mensesDetails = new String[]{"", "", "", ""};
        indexDetails = new int[]{-1, -1, -1, -1};
        sleepMassList = new ArrayList<>();
        stateList = new ArrayList<>();
        indexSleepMass = new ArrayList<>();
        indexStateList = new ArrayList<>();
        map1 = new TreeMap<>();

    }


    private void initView() {
        tvTitleDate.setText(titleDate);

        // The action bar's right image button is handled in onClick, which opens MensesActivity.
        setTitleRightImageView(this, R.drawable.icon_history_record);

        btnAiAi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nMakeLove = 1;
                } else {
                    nMakeLove = 0;
                }

                // isPressed is true only for a user tap; setChecked calls from
                // onUserInfoAllHttpResponse and closeShowItem also fire this listener but upload
                // nothing.
                if (buttonView.isPressed()) {
                    commitItemData("makeLove", nMakeLove + "", null, null);
                }
            }
        });

        // Each panel button is routed to onClick by its view id.
        findViewById(R.id.btn_menstrual_cycle).setOnClickListener(this);
        findViewById(R.id.btn_menses_detail).setOnClickListener(this);
        findViewById(R.id.btn_sleep_mass).setOnClickListener(this);
        findViewById(R.id.btn_ovulate).setOnClickListener(this);
        findViewById(R.id.btn_mood).setOnClickListener(this);
        findViewById(R.id.btn_state).setOnClickListener(this);
        findViewById(R.id.btn_memo).setOnClickListener(this);
        setCheckBox();
    }

    /**
     * 动态添加CheckBox
     * type：1 睡眠质量，2 状态，3-6 生理期，7-10 心情
     */
    private void setCheckBox() {
        // Passing false gives multi-select through CheckBoxClickListener; passing true gives a
        // single choice through OneClickListener.
        addCheckBox(llSleepMass, Constant.CALENDAR_SLEEP_MASS, 1, false);
        addCheckBox(llState, Constant.CALENDAR_STATE, 2, false);
        addCheckBox(wlMenstrualDetail1, Constant.CALENDAR_MENSES_DETAIL_1, 3, true);
        addCheckBox(wlMenstrualDetail2, Constant.CALENDAR_MENSES_DETAIL_2, 4, true);
        addCheckBox(wlMenstrualDetail3, Constant.CALENDAR_MENSES_DETAIL_3, 5, true);
        addCheckBox(wlMenstrualDetail4, Constant.CALENDAR_MENSES_DETAIL_4, 6, true);
        addCheckBox(wlMood1, Constant.CALENDAR_MOOD_1, 7, true);
        addCheckBox(wlMood2, Constant.CALENDAR_MOOD_2, 8, true);
        addCheckBox(wlMood3, Constant.CALENDAR_MOOD_3, 9, true);
        addCheckBox(wlMood4, Constant.CALENDAR_MOOD_4, 10, true);
    }

    /**
     * 动态添加CheckBox
     *
     * @param p        添加布局
     * @param arrs     添加内容数据
     * @param type     数据类型
     * @param oneClick 是否单选
     */
    private void addCheckBox(WarpLinearLayout p, String[] arrs, int type, boolean oneClick) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < arrs.length; i++) {
            CheckBox ckb = (CheckBox) mInflater.inflate(
                    R.layout.cb_calendar, null);
            map1.put(i, false);
            ckb.setText(arrs[i]);
            // The id is the option's position in its group, so getChildAt(id) finds the box again
            // and the id is uploaded as the option code; ids repeat across groups.
            ckb.setId(i);
            // Multi-select boxes react to every checked change, including programmatic ones, and
            // filter by isPressed; single-choice boxes use click listeners, which setChecked does
            // not fire, so reloading a day never uploads them.
            if (!oneClick) {
                ckb.setOnCheckedChangeListener(new CheckBoxClickListener(type, p.getId()));
            } else {
                ckb.setOnClickListener(new OneClickListener(type, p.getId()));
            }
            p.addView(ckb);
        }
    }

    private void setMensesCalendarData() {
        // Rebuilt on each resume, so the predictions are recomputed from the current UserInfo
        // values.
        mDateAdapter = new DateMonthAdapter(this);
        daysList = DateTimeUtils.getMonth(monthFirstDay);
        mDateAdapter.setData(daysList);
        mDateAdapter.setDefaultSelect(selectDate);
        gvCalendar.setAdapter(mDateAdapter);
        gvCalendar.setOnItemClickListener(this);

        computeMenstrualCycle(monthFirstDay);
    }

    private void computeMenstrualCycle(String monthFirstDay) {
        // Predictions need both cycle length and period length; if either is missing, the method
        // returns without setting any.
        if (UserInfo.get().getMenstrualCycle() == null || UserInfo.get().getMensesDays() == null) {
            return;
        }
        // Both values are stored as numeric strings; Integer.valueOf throws NumberFormatException
        // on anything else.
        int menstrualCycle = Integer.valueOf(UserInfo.get().getMenstrualCycle());
        int mensesDays = Integer.valueOf(UserInfo.get().getMensesDays());
        // Both lists come from the last period start date for the month that begins at
        // monthFirstDay, so they are recomputed whenever the month changes.
        ArrayList<String> ovulateDateList = DateTimeUtils.calculateOvulateDate(UserInfo.get().getMenstrualdate(), monthFirstDay, menstrualCycle);
        ArrayList<String> menstrualdate = DateTimeUtils.calculateMensesDate(UserInfo.get().getMenstrualdate(), monthFirstDay, menstrualCycle, mensesDays);

        mDateAdapter.setOvulateDate(ovulateDateList);
        mDateAdapter.setMenstrualdate(menstrualdate);
    }


    /**
     * 动态加载数据
     */
    private void loadingData() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/readytopreg/getRpDetailInfo.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId() + "");
        // Built the same way as in commitItemData, so reads and writes address the same day's
        // record.
        params.put("date", DateTimeUtils.removeCn(selectDate) + "000000");

        // Dismissed at the end of onUserInfoAllHttpResponse or in onError.
        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String res) {
                try {
                    onUserInfoAllHttpResponse(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                progressDialog.dismiss();
                showToast(R.string.tips_add_timeout);
            }
        });

    }

    private void onUserInfoAllHttpResponse(String jsonStr) throws JSONException {
        // A code of 0 means data came back; any other code shows a no-data toast and leaves the
        // cleared form.
        int code = new JSONObject(jsonStr).getInt("code");
        if (code == 0) {
            // Only the first entry of the data list is used.
            CalendarInfo.InfoDetail infoDetail = new Gson().fromJson(jsonStr, CalendarInfo.class).getData().get(0);
            //性生活
            btnAiAi.setChecked(infoDetail.getMakeLove() == 1);

            //生理期
            StringUtils.stringToArrays(infoDetail.getMonstrualDetailCode(), indexDetails);
            // Fills the arrays reset by clearData; updateMensesDetail reads the codes back as
            // child indexes within each group.
            StringUtils.stringToArrays(infoDetail.getMonstrualDetailContent(), mensesDetails);
            ILog.x("commit : mensesDetails =" + Arrays.toString(mensesDetails));

            //心情
            if (!TextUtils.isEmpty(infoDetail.getMoodStateCode())) {
                // An empty code leaves moodIndex at -1 from clearData, so updateMoods checks
                // nothing.
                moodIndex = Integer.valueOf(infoDetail.getMoodStateCode());
            }
            mood = infoDetail.getMoodStateContent();


            //睡眠质量
            StringUtils.stringToList(infoDetail.getSleepStateCode(), indexSleepMass);
            StringUtils.stringToList(infoDetail.getSleepStateContent(), sleepMassList);


            //状态
            StringUtils.stringToList(infoDetail.getSymptom(), stateList);
            StringUtils.stringToList(infoDetail.getSymptomCode(), indexStateList);


            //备注
            strMemo = infoDetail.getMemo();
            if (!TextUtils.isEmpty(strMemo)) {
                tvRecirded.setVisibility(View.VISIBLE);
            } else {
                tvRecirded.setVisibility(View.GONE);
            }

            nOvuPaper = infoDetail.getOvulatePaper();//排卵试纸


            // The raw strings, not the parsed lists, drive re-checking in updateSleepMass and
            // updateState.
            resultSleepMass = infoDetail.getSleepStateContent();
            resultState = infoDetail.getSymptom();


            // The update calls run after every field is set because they read those fields.
            // Re-checked sleep and state boxes also pass through CheckBoxClickListener, whose
            // contains checks skip entries already present in the lists.
            updateOvulatePaper();
            updateMensesDetail();
            updateSleepMass();
            updateMoods();
            updateState();

        } else {
            ILog.x(getTAG() + " : code = " + code);
            showToast(getString(R.string.tips_no_data));
        }
        // Reached on both branches, so a success or a no-data code always closes the dialog.
        progressDialog.dismiss();
    }

    /**
     * 更新排卵试纸结果
     */
    private void updateOvulatePaper() {
        switch (nOvuPaper) {
            case 1:
                tvOvulateResult.setText(R.string.calendar_ovulate_positive);
                break;
            case 2:
                tvOvulateResult.setText(R.string.calendar_ovulate_feminine);
                break;
            case 3:
                tvOvulateResult.setText(R.string.calendar_ovulate_invalid);
                break;
            default:
                tvOvulateResult.setText("");
        }
    }

    /**
     * 更新生理期
     */
    private void updateMensesDetail() {
        // Each slot holds a child index within its group; -1 leaves that group unchecked.
        if (indexDetails[0] >= 0)
            ((CheckBox) wlMenstrualDetail1.getChildAt(indexDetails[0])).setChecked(true);
        if (indexDetails[1] >= 0)
            ((CheckBox) wlMenstrualDetail2.getChildAt(indexDetails[1])).setChecked(true);
        if (indexDetails[2] >= 0)
            ((CheckBox) wlMenstrualDetail3.getChildAt(indexDetails[2])).setChecked(true);
        if (indexDetails[3] >= 0)
            ((CheckBox) wlMenstrualDetail4.getChildAt(indexDetails[3])).setChecked(true);
    }

    /**
     * 更新心情
     */
    private void updateMoods() {
        // Decodes the offsets added in settingData, testing the highest offset first. For 12, the
        // test 12-15 fails but 12-10 gives 2, so the third box of group 3 is checked. Decoding is
        // exact only while group 1 has at most 6 options, group 2 at most 4 and group 3 at most 5.
        if (moodIndex - 15 >= 0) {
            ((CheckBox) wlMood4.getChildAt(moodIndex - 15)).setChecked(true);
        } else if (moodIndex - 10 >= 0) {
            ((CheckBox) wlMood3.getChildAt(moodIndex - 10)).setChecked(true);
        } else if (moodIndex - 6 >= 0) {
            ((CheckBox) wlMood2.getChildAt(moodIndex - 6)).setChecked(true);
        } else if (moodIndex >= 0) {
            ((CheckBox) wlMood1.getChildAt(moodIndex)).setChecked(true);
        }
    }

    /**
     * 更新睡眠质量
     */
    private void updateSleepMass() {
        ILog.x(getTAG() + " : sleepmass =" + resultSleepMass);
        if (TextUtils.isEmpty(resultSleepMass))
            return;
        String[] sleepArr = Constant.CALENDAR_SLEEP_MASS;
        for (int i = 0; i < sleepArr.length; i++) {
            // Substring match: an option is checked when its trimmed text appears anywhere in the
            // stored content, whatever separator joins the entries.
            if (resultSleepMass.contains(sleepArr[i].trim())) {
                ((CheckBox) llSleepMass.getChildAt(i)).setChecked(true);
            }
        }
    }

    /**
     * 更新状态
     */
    private void updateState() {
        ILog.x(getTAG() + " : state =" + resultState);
        if (TextUtils.isEmpty(resultState))
            return;
        String[] stateArr = Constant.CALENDAR_STATE;
        for (int i = 0; i < stateArr.length; i++) {
            // Uses the same substring matching as updateSleepMass, applied to the state options.
            if (resultState.contains(stateArr[i].trim())) {
                ((CheckBox) llState.getChildAt(i)).setChecked(true);
            }
        }
    }


    /**
     * 上传数据到服务器
     */
    private void commitItemData(String contentKey, String contentValue, @Nullable String stateKey, @Nullable String stateValue) {
        // Sends without a progress dialog and ignores the success body, so the form keeps the
        // user's local state; only a failure shows a toast.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/readytopreg/setRpDetailInfo.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId() + "");
        params.put("date", DateTimeUtils.removeCn(selectDate) + "000000");
        params.put(contentKey, contentValue);
        // The second pair is optional: makeLove sends one pair, while the other callers send a
        // code together with its matching content.
        if (stateKey != null && stateValue != null) {
            params.put(stateKey, stateValue);
        }
        ILog.x(getTAG() + " : param = " + params.toString());

        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String res) {

            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right image button set up in initView.
            case R.id.action_bar_right_image_button:
                Intent mensesIntent = new Intent(this, MensesActivity.class);
                startActivity(mensesIntent);
                break;
            case R.id.btn_menstrual_cycle:
                Intent menstrualIntent = new Intent(this, PerfectInfoActivity.class);
                startActivity(menstrualIntent);
                break;
            case R.id.btn_menses_detail:
                // isShown also requires visible ancestors, so a panel inside a hidden parent is
                // made visible rather than hidden.
                if (!llMensesDetail.isShown()) {
                    llMensesDetail.setVisibility(View.VISIBLE);
                } else {
                    llMensesDetail.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_sleep_mass:
                if (!llSleepMass.isShown()) {
                    llSleepMass.setVisibility(View.VISIBLE);
                } else {
                    llSleepMass.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_ovulate:
                Intent ovulateIntent = new Intent(this, OvulatePaperActivity.class);
                // The current result and the selected day are passed along; onResume reloads the
                // day when that screen returns.
                ovulateIntent.putExtra("ovuPaper", nOvuPaper);
                ovulateIntent.putExtra("time", selectDate);
                startActivity(ovulateIntent);
                break;
            case R.id.btn_mood:
                if (!llMood.isShown()) {
                    llMood.setVisibility(View.VISIBLE);
                } else {
                    llMood.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_state:
                if (!llState.isShown()) {
                    llState.setVisibility(View.VISIBLE);
                } else {
                    llState.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_memo:
                Intent memoIntent = new Intent(this, MemoActivity.class);
                // Same round trip as the ovulation screen: the saved memo is reloaded in onResume.
                memoIntent.putExtra("memo", strMemo);
                memoIntent.putExtra("time", selectDate);
                startActivity(memoIntent);
                break;
        }
    }


    @OnClick({R.id.img_date_left, R.id.img_date_right})
    public void onViewClicked(View view) {
        String date;//标题文字
        switch (view.getId()) {
            case R.id.img_date_left:
                // The title is computed from the old monthFirstDay with the same offset before
                // monthFirstDay moves; in the reverse order the title would end up one month ahead
                // of the grid.
                date = DateTimeUtils.getSomeMonthDayCn(monthFirstDay, -1);
                tvTitleDate.setText(date);
                monthFirstDay = DateTimeUtils.getSomeMonthDay(monthFirstDay, -1);
                // Predictions are recomputed for the new month before the grid data is replaced.
                computeMenstrualCycle(monthFirstDay);
                daysList = DateTimeUtils.getMonth(monthFirstDay);
                mDateAdapter.setData(daysList);
                // The selected day is kept across pages; only a tap on the grid changes it.
                mDateAdapter.setDefaultSelect(selectDate);
                break;
            case R.id.img_date_right:
                date = DateTimeUtils.getSomeMonthDayCn(monthFirstDay, 1);
                tvTitleDate.setText(date);
                monthFirstDay = DateTimeUtils.getSomeMonthDay(monthFirstDay, 1);
                computeMenstrualCycle(monthFirstDay);
                daysList = DateTimeUtils.getMonth(monthFirstDay);
                mDateAdapter.setData(daysList);
                mDateAdapter.setDefaultSelect(selectDate);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        updateData(parent, position);
    }


    /**
     * 更新点击后数据
     *
     * @param parent   GridView
     * @param position 选中的位置
     */
    private void updateData(AdapterView<?> parent, int position) {
        // Visible span of the grid. The loop uses i both as a grid child index and as a daysList
        // position, and the two agree only while the first visible position is 0.
        int count = gvCalendar.getLastVisiblePosition() - gvCalendar.getFirstVisiblePosition();
        for (int i = 0; i <= count; i++) {
            // Only the tapped cell is processed; every other visible cell gets the grey frame.
            if (i == position) {
                String currentDay = ((TextView) gvCalendar.getChildAt(position).findViewById(R.id.item_day)).getText().toString();
                // An empty day label marks a filler cell outside the month. Tapping it clears the
                // form and reloads the selected day.
                if (!TextUtils.isEmpty(currentDay)) {
                    // A positive interval means the cell lies after today and cannot be recorded:
                    // a day ahead gives 1 and is rejected, today gives 0 and is accepted.
                    long interval = DateTimeUtils.daysBetween(todayDate, daysList.get(i).date);
                    if (interval > 0) {
                        showToast(R.string.tips_date_out);
                        return;
                    }
                    // The selection changes only for today or earlier days; clearData and then
                    // loadingData refresh the form for the new day.
                    selectDate = daysList.get(i).date;
                    mDateAdapter.setDefaultSelect(selectDate);
                    ILog.x("selectDate = " + selectDate);
                    clearData();
                    loadingData();
                    // The orange frame marks the newly selected cell; the other cells were or will
                    // be greyed in this loop.
                    parent.getChildAt(i).setBackgroundResource(R.drawable.shape_bg_orange_frame);
                } else {
                    clearData();
                    loadingData();
                }
            } else {
                parent.getChildAt(i).setBackgroundResource(R.drawable.shape_bg_grey_frame);
            }
        }
    }

    /**
     * Resets every field the form shows to its nothing-selected value, then resets the views. The
     * lists are emptied in place because the listeners and StringUtils work on these same
     * instances.
     */
    private void clearData() {
        for (int i = 0; i < mensesDetails.length; i++) {
            mensesDetails[i] = "";
        }

        for (int i = 0; i < indexDetails.length; i++) {
            indexDetails[i] = -1;
        }


        if (sleepMassList != null) {
            sleepMassList.clear();
        }


        if (stateList != null) {
            stateList.clear();
        }


        if (indexSleepMass != null) {
            indexSleepMass.clear();
        }

        if (indexStateList != null) {
            indexStateList.clear();
        }


        mood = "";
        // -1 and 0 are the values that updateMoods and updateOvulatePaper treat as no selection.
        moodIndex = -1;
        nOvuPaper = 0;
        strMemo = "";


        clearAllChecked();
    }

    /**
     * Clears all ten option groups, then collapses the panels and resets the summary views.
     */
    private void clearAllChecked() {
        wlMenstrualDetail1.clearSelect();
        wlMenstrualDetail2.clearSelect();
        wlMenstrualDetail3.clearSelect();
        wlMenstrualDetail4.clearSelect();

        wlMood1.clearSelect();
        wlMood2.clearSelect();
        wlMood3.clearSelect();
        wlMood4.clearSelect();

        llSleepMass.clearSelect();
        llState.clearSelect();
        closeShowItem();
    }

    /**
     * 关闭布局
     */
    private void closeShowItem() {
        tvRecirded.setVisibility(View.GONE);
        tvOvulateResult.setText("");
        // Fires the toggle listener, which sets nMakeLove to 0 but uploads nothing because the
        // button is not pressed.
        btnAiAi.setChecked(false);
        llMensesDetail.setVisibility(View.GONE);
        llSleepMass.setVisibility(View.GONE);
        llMood.setVisibility(View.GONE);
        llState.setVisibility(View.GONE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listener
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 单选：生理期、心情
     */
    class OneClickListener implements View.OnClickListener {

        /**
         * One of the single-choice codes 3 to 10 from setCheckBox: 3 to 6 for menses details, 7 to
         * 10 for moods.
         */
        private int type;
        /**
         * View id of the owning group, looked up again on each click so its boxes can be cleared.
         */
        private int groupId;//layoutId

        private OneClickListener(int type, int id) {
            this.type = type;
            this.groupId = id;
        }

        @Override
        public void onClick(View v) {
            // A click has already toggled the box, so this is its new state. It is captured before
            // the group is cleared and then reapplied, so tapping the checked box leaves the group
            // empty.
            boolean isSelected = ((CheckBox) v).isChecked();
            ILog.x("v.getId = " + v.getId());
            ILog.x("v.getId = " + isSelected);

            for (Integer id : map1.keySet()) {
                map1.put(id, false);
                WarpLinearLayout layout = (WarpLinearLayout) findViewById(groupId);
                layout.clearSelect();
            }
            CheckBox cb = (CheckBox) v;
            cb.setChecked(isSelected);
            map1.put(v.getId(), isSelected);

            // settingData must update the shared arrays and mood fields before commit reads them.
            settingData(isSelected, v);

            commit();
        }

        private void settingData(boolean isSelected, View v) {
            String content = ((CheckBox) v).getText().toString().trim();
            int id = v.getId();
            switch (type) {
                case 3:
                    if (isSelected) {
                        ILog.x(" : mensesDetails =" + Arrays.toString(mensesDetails));
                        // Menses slots store the option text prefixed with the group's label;
                        // indexDetails keeps the raw child index.
                        mensesDetails[0] = "痛经" + content;
                        indexDetails[0] = id;
                        ILog.x(" : mensesDetails =" + Arrays.toString(mensesDetails));
                    } else {
                        mensesDetails[0] = "";
                        indexDetails[0] = -1;
                    }
                    break;
                case 4:
                    if (isSelected) {
                        mensesDetails[1] = "流量" + content;
                        indexDetails[1] = id;
                    } else {
                        mensesDetails[1] = "";
                        indexDetails[1] = -1;
                    }
                    break;
                case 5:
                    if (isSelected) {
                        mensesDetails[2] = "血色" + content;
                        indexDetails[2] = id;
                    } else {
                        mensesDetails[2] = "";
                        indexDetails[2]= -1;
                    }
                    break;
                case 6:
                    if (isSelected) {
                        mensesDetails[3] = "经血" + content;
                        indexDetails[3] = id;
                    } else {
                        mensesDetails[3] = "";
                        indexDetails[3] = -1;
                    }
                    break;
                case 7:
                    if (isSelected) {
                        mood = content;
                        moodIndex = id;
                        // Clearing the other three groups keeps a single mood across all four
                        // groups.
                        wlMood2.clearSelect();
                        wlMood3.clearSelect();
                        wlMood4.clearSelect();
                    } else {
                        // Deselecting in any group clears the shared mood.
                        mood = "";
                        moodIndex = -1;
                    }
                    break;
                case 8:
                    if (isSelected) {
                        mood = content;
                        // Group 2 adds 6: its second option (id 1) gives 7, and updateMoods maps 7
                        // back through 7-6 to child 1 of group 2.
                        moodIndex = id + 6;
                        wlMood1.clearSelect();
                        wlMood3.clearSelect();
                        wlMood4.clearSelect();
                    } else {
                        mood = "";
                        moodIndex = -1;
                    }
                    break;
                case 9:
                    if (isSelected) {
                        mood = content;
                        moodIndex = id + 10;
                        wlMood1.clearSelect();
                        wlMood2.clearSelect();
                        wlMood4.clearSelect();
                    } else {
                        mood = "";
                        moodIndex = -1;
                    }
                    break;
                case 10:
                    if (isSelected) {
                        mood = content;
                        moodIndex = id + 15;
                        wlMood1.clearSelect();
                        wlMood2.clearSelect();
                        wlMood3.clearSelect();
                    } else {
                        mood = "";
                        moodIndex = -1;
                    }
                    break;
            }
        }

        private void commit() {
            switch (type){
                case 3:
                case 4:
                case 5:
                case 6:
                    // A click in any of the four menses groups uploads all four slots, so the
                    // unchanged groups are resent with their current values.
                    commitItemData("monstrualDetailCode", StringUtils.typeToString(indexDetails), "monstrualDetailContent", StringUtils.typeToString(mensesDetails));
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    // Sends the single encoded mood index with its text; after deselection this is
                    // -1 with an empty string.
                    commitItemData("moodStateCode", moodIndex+"", "moodStateContent", mood);
                    break;
            }
        }
    }


    /**
     * 多选：睡眠质量、状态
     */
    class CheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * 1 for sleep quality or 2 for state, as passed from setCheckBox.
         */
        private int type;
        private int groupId;


        private CheckBoxClickListener(int type, int id) {
            this.type = type;
            this.groupId = id;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String content = buttonView.getText().toString().trim();
            switch (type) {
                case 1:
                    if (isChecked) {
                        // The contains check keeps one entry per option even when the listener
                        // fires again for a box already recorded, for example when a load
                        // re-checks it.
                        if (!sleepMassList.contains(content)) {
                            sleepMassList.add(content);
                            indexSleepMass.add(buttonView.getId());
                        }
                    } else {
                        if (sleepMassList.contains(content)) {
                            sleepMassList.remove(content);
                        }
                        if (indexSleepMass.contains(buttonView.getId())) {
                            // The Integer cast selects remove(Object); with a plain int,
                            // remove(int) would drop the element at that position instead, so id 2
                            // would remove the third entry.
                            indexSleepMass.remove((Integer) buttonView.getId());
                        }
                    }
                    // Only a user tap uploads, and the whole list pair is sent rather than just
                    // the changed option.
                    if (buttonView.isPressed()) {
                        commitItemData("sleepStateCode", StringUtils.typeToString(indexSleepMass), "sleepStateContent", StringUtils.typeToString(sleepMassList));
                    }
                    break;
                case 2:
                    if (isChecked) {
                        if (!stateList.contains(content)) {
                            stateList.add(content);
                            indexStateList.add(buttonView.getId());
                        }
                    } else {
                        if (stateList.contains(content)) {
                            stateList.remove(content);
                        }
                        if (indexStateList.contains(buttonView.getId())) {
                            indexStateList.remove((Integer) buttonView.getId());
                        }
                    }
                    // Uses the same guard as the sleep case: re-checking during a load updates the
                    // lists without sending anything.
                    if (buttonView.isPressed()) {
                        commitItemData("symptomCode", StringUtils.typeToString(indexStateList), "symptom", StringUtils.typeToString(stateList));
                    }
                    break;
            }
        }

    }
}
