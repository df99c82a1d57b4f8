/*
 * Shows one day's food diary for the logged-in user. A calendar picks the day, six radio buttons
 * pick one of six meal slots, and a wave gauge plus eight food-group gram totals summarize what
 * was eaten. Every data path is an HTTP request whose response handler writes into shared fields
 * and views: userdiet fills the six meal lists and intakeEnergy, dietmanage fills the group totals
 * and Energy_total, selectByMonth marks the days of the shown month that have records, and
 * getPermissions sets isPermission. The add and clear buttons are enabled from isPermission,
 * IsBeforToday and intakeEnergy together, so their state depends on which responses have already
 * arrived. currentDate is the day every request and launched activity uses, and orderId is the
 * meal slot passed along with it.
 */
package com.garnera.u_smile_garnera.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.diet.DietAddFoodActivity;
import com.garnera.u_smile_garnera.activity.diet.DietAnalysisActivity;
import com.garnera.u_smile_garnera.activity.diet.DietFoodDetailActivity;
import com.garnera.u_smile_garnera.activity.diet.DietFoodPlanActivity;
import com.garnera.u_smile_garnera.adapter.ListAdapterDietRecord;
import com.garnera.u_smile_garnera.base.CommonFragment;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.diet.DietStructureInfo;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.utils.DateNongUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.CircleBarView;
import com.garnera.u_smile_garnera.views.NoScrollListview;
import com.garnera.u_smile_garnera.views.WaveProgressView;
import com.garnera.u_smile_garnera.views.dialog.MyAlertDialog;
import com.garnera.u_smile_garnera.views.dialog.PermissionDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for its own buttons, the meal-list adapter's delete and image callbacks,
 * the meal radio group and the calendar view. All of these callbacks share the fields below.
 */
public class FragmentFood extends CommonFragment implements View.OnClickListener, ListAdapterDietRecord.OnClickDeleteFood, ListAdapterDietRecord.OnClickFoodIMG, RadioGroup.OnCheckedChangeListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarInterceptListener {
	
	/**
	 * Inflated once in initUI and returned from onCreateView; every view lookup goes through it.
	 */
	private View view_main;
    private boolean isVisib = true;

    private RadioGroup rg_canci;
    /**
     * Six indicator views, one per meal slot; the index is orderId minus one, and setselectView
     * keeps exactly one of them selected.
     */
    private View[] view_array;

    private TextView txt_addfood;
    private TextView txt_deletefood;
    private TextView text_progresswave;
    private TextView text_ishasfood;
    private TextView text_huaiyun;
    /**
     * The date shown and sent to the server. It starts as today in yyyy-MM-dd form, and a clicked
     * calendar day replaces it with an unpadded month and day, which SimpleDateFormat still
     * parses.
     */
    private String currentDate;
    /**
     * Calories recorded for currentDate, taken from the userdiet response; zero turns the delete
     * image gray and stops the clear action.
     */
    private double intakeEnergy = 0;
    private WaveProgressView WaveProgressView;
    private CircleBarView circleBarView;

    private TextView tv_gushu_total;
    private TextView tv_shucai_total;
    private TextView tv_shuiguo_total;
    private TextView tv_dadou_total;
    private TextView tv_nailei_total;
    private TextView tv_roudan_total;
    private TextView tv_jianguo_total;
    private TextView tv_youzhi_total;

    /**
     * Recommended daily intake, used as the gauge's denominator in onfooddetailResponse; it stays
     * 2000 until a dietmanage response supplies recoInvake.
     */
    private double Energy_total = 2000;

    private NoScrollListview lv_zao;
    /**
     * Selected meal slot from 1 to 6, matching radio_1 to radio_6 and the six meal lists in order;
     * it is sent to the add and detail activities.
     */
    private int orderId = 1;

    private TextView text_datenong;
    /**
     * Placeholder row shown when the selected meal list is empty. The one instance can sit in
     * several lists at once until the next userdiet response clears them.
     */
    private FoodsInfoNew food_null;

    private String strYearMonth;

    /**
     * Filled from each record's mealtimesId in onfooddetailResponse: 0 or 1 goes into
     * list_foods_zao, and 2 to 6 go into the next five lists in declaration order.
     */
    private List<FoodsInfoNew> list_foods_zao;
    private List<FoodsInfoNew> list_foods_zaojia;
    private List<FoodsInfoNew> list_foods_wu;
    private List<FoodsInfoNew> list_foods_wujia;
    private List<FoodsInfoNew> list_foods_wan;
    private List<FoodsInfoNew> list_foods_wanjia;

    /**
     * Adapter for lv_zao; it is rebuilt every time the displayed meal list changes.
     */
    private ListAdapterDietRecord adapter_plan_zao;

    /**
     * Gates for the add and clear buttons, set by judgePermission, onfooddetailResponse and the
     * future-date branch of onCalendarSelect.
     */
    private boolean IsCanAdd = false;
    private boolean IsCanDelete = false;

    private PermissionDialog permissionDialog;
    private boolean isPermission;

    /**
     * False when currentDate is after today, which keeps add and delete off even when the user has
     * permission.
     */
    private boolean IsBeforToday = true;
    private MyAlertDialog cleanDialog;

    //calendar view
    private TextView mTextMonthDay, mTextYear, mTextLunar, mTextCurrentDay;
    private CalendarView mCalendarView;
    private RelativeLayout mRelativeTool;
    /**
     * Year and month whose days selectByMonth asks about and initData marks.
     */
    private int mYear;
    private CalendarLayout mCalendarLayout;
    /**
     * Today as yyyy-MM-dd, used for the future-date check on calendar clicks.
     */
    private String strToday;
    private int CurrentMonth;

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        // initUI must run first, because it creates view_main and text_datenong, which initView
        // reads.
        initUI();
        initView();

        return view_main;
    }



    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume so the future-date check compares against the current day,
        // even when the fragment has stayed alive overnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        strToday = format.format(new Date());         // date
        System.out.println("======strToday==========" +strToday);
        // Old month marks are cleared before selectByMonth draws the current ones again. The
        // header keeps the last clicked date, the day currentDate holds.
        mCalendarView.clearSchemeDate();
        System.out.println("======strToday111==========" +mCalendarView.getCurDay());

        // The four requests are independent. getPermissions and userdiet both set the add and
        // delete images, so the final images are whatever the later of those two responses leaves.
        dietmanage();
        getPermissions();
        selectByMonth();
        userdiet(currentDate);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ILog.x("onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initUI() {
    	view_main = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_food, null);
        rg_canci = view_main.findViewById(R.id.rg_canci);
        rg_canci.setOnCheckedChangeListener(this);
        // Order must follow the radio buttons: view1 belongs to radio_1 and view6 to radio_6,
        // because setselectView(orderId - 1) selects by position.
        view_array = new View[]{view_main.findViewById(R.id.view1), view_main.findViewById(R.id.view2), view_main.findViewById(R.id.view3), view_main.findViewById(R.id.view4), view_main.findViewById(R.id.view5), view_main.findViewById(R.id.view6)};

        txt_addfood = (TextView) view_main.findViewById(R.id.txt_addfood);
        txt_deletefood = (TextView) view_main.findViewById(R.id.txt_deletefood);
        text_progresswave = (TextView) view_main.findViewById(R.id.text_progresswave);
        text_ishasfood = (TextView) view_main.findViewById(R.id.text_ishasfood);
        text_huaiyun = (TextView) view_main.findViewById(R.id.text_huaiyun);
        tv_gushu_total = (TextView) view_main.findViewById(R.id.tv_gushu_total);
        tv_shucai_total = (TextView) view_main.findViewById(R.id.tv_shucai_total);
        tv_shuiguo_total = (TextView) view_main.findViewById(R.id.tv_shuiguo_total);
        tv_dadou_total = (TextView) view_main.findViewById(R.id.tv_dadou_total);
        tv_nailei_total = (TextView) view_main.findViewById(R.id.tv_nailei_total);
        tv_roudan_total = (TextView) view_main.findViewById(R.id.tv_roudan_total);
        tv_jianguo_total = (TextView) view_main.findViewById(R.id.tv_jianguo_total);
        tv_youzhi_total = (TextView) view_main.findViewById(R.id.tv_youzhi_total);

        view_main.findViewById(R.id.rl_addfood).setOnClickListener(this);
        view_main.findViewById(R.id.rl_clear).setOnClickListener(this);
        view_main.findViewById(R.id.rl_foodanalysis).setOnClickListener(this);
        view_main.findViewById(R.id.rl_foodplan).setOnClickListener(this);

        WaveProgressView = view_main.findViewById(R.id.WaveProgressView);
        WaveProgressView.setDrawSecondWave(true);

        // The gauge calls this while animating to build its label; the wave-height hook always
        // returns 0.
        WaveProgressView.setOnAnimationListener(new WaveProgressView.OnAnimationListener() {
            @Override
            public String howToChangeText(float interpolatedTime, float updateNum, float maxNum) {

                DecimalFormat df = new DecimalFormat("0.00");

                // Scales the animated value to a percentage with two decimals; for example 0.5 *
                // 75 / 100 * 100 gives "37.50%".
                String text = df.format(interpolatedTime * updateNum / maxNum * 100) + "%";
                return text;
            }

            @Override
            public float howToChangeWaveHeight(float interpolatedTime, float updateNum) {
                return 0;
            }
        });


        // currentDate starts as today, so the first requests and the first activity launches use
        // today.
        strToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        currentDate = strToday;
        strYearMonth = DateTimeUtils.getCurrDate("yyyy年MM月");

        //当前农历日期
        text_datenong = (TextView) view_main.findViewById(R.id.text_datenong);


        food_null = new FoodsInfoNew();
        // The placeholder's only content is a message saying no food has been added today.
        food_null.setName("今天还没有添加食物哦");

        list_foods_zao = new ArrayList<>();
        list_foods_zaojia = new ArrayList<>();
        list_foods_wu = new ArrayList<>();
        list_foods_wujia = new ArrayList<>();
        list_foods_wan = new ArrayList<>();
        list_foods_wanjia = new ArrayList<>();

        //adapter
        adapter_plan_zao = new ListAdapterDietRecord(getActivity(), list_foods_zao, this,this);
        lv_zao = (NoScrollListview) view_main.findViewById(R.id.lv_zao);
        lv_zao.setAdapter(adapter_plan_zao);

        // Marks slot one before any request runs, so an indicator is selected even before the
        // radio listener fires.
        setselectView(0);

        // Sends a first dietmanage request for today; onResume sends another.
        dietmanage();

        orderId = 1;
        setselectView(0);
        // If this changes the checked button, onCheckedChanged runs, rebuilds the adapter on the
        // breakfast list and adds the placeholder while the list is still empty.
        rg_canci.check(R.id.radio_1);

    }

    protected void initView() {
        mTextMonthDay = view_main.findViewById(R.id.tv_month_day);
        mTextYear = view_main.findViewById(R.id.tv_year);
        mTextLunar = view_main.findViewById(R.id.tv_lunar);
        mRelativeTool = view_main.findViewById(R.id.rl_tool);
        mCalendarView = view_main.findViewById(R.id.calendarView);
        mTextCurrentDay = view_main.findViewById(R.id.tv_current_day);
        // Both branches open the year picker. Only when the calendar is expanded are the lunar and
        // year labels also hidden and the header switched to the year number.
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCalendarLayout.isExpand()) {
                    mCalendarView.showYearSelectLayout(mYear);
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        view_main.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the calendar back to today's date.
                mCalendarView.scrollToCurrent();
            }
        });
        mCalendarLayout = view_main.findViewById(R.id.calendarLayout);
        // Weeks start on Sunday, all listeners point at this fragment, and only one day can be
        // selected at a time.
        mCalendarView.setWeekStarWithSun();
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarLongClickListener(this, true);
        mCalendarView.setOnWeekChangeListener(this);
        mCalendarView.setOnViewChangeListener(this);
        mCalendarView.setSelectSingleMode();
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();


        // Starts from the calendar's current month, so the first selectByMonth covers this month.
        CurrentMonth = mCalendarView.getCurMonth();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        Calendar cale = null;
        cale = Calendar.getInstance();
        // java.util.Calendar counts months from 0 while the calendar library counts from 1, hence
        // the minus one; library month 3 becomes 2 here.
        cale.set(mCalendarView.getCurYear(), mCalendarView.getCurMonth() - 1, mCalendarView.getCurDay());
        DateNongUtils dt = new DateNongUtils(cale);
        // The lunar line combines the cyclical year, the zodiac year and DateNongUtils' own date
        // text.
        text_datenong.setText(dt.cyclical() + "(" + dt.animalsYear() + "年)   " + dt.toString());


        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_addfood:

                // Without permission a notice dialog is shown; with permission but IsCanAdd false,
                // the tap does nothing.
                if (isPermission) {
                    if (IsCanAdd) {
                        Intent intent_hospital = new Intent(getActivity(),DietAddFoodActivity.class);
                        // Date and slot let the add screen file new food under the day and meal
                        // shown here.
                        intent_hospital.putExtra("date",currentDate);
                        intent_hospital.putExtra("orderId",orderId);
                        getActivity().startActivity(intent_hospital);
                    }
                } else {
                    permissionDialog = new PermissionDialog(getActivity(), R.style.customDialog, "提示", "未有权限，请到医院开通。", this);
                    if (permissionDialog != null) {
                        permissionDialog.show();
                    }
                }

                break;
            case R.id.rl_clear:

                if (isPermission) {
                    // Needs recorded calories as well, since zero intake means there is nothing to
                    // clear.
                    if (IsCanDelete && intakeEnergy != 0) {
                        showCleanDialog();
                    }
                } else {
                    permissionDialog = new PermissionDialog(getActivity(), R.style.customDialog, "提示", "未有权限，请到医院开通。", this);
                    if (permissionDialog != null) {
                        permissionDialog.show();
                    }
                }

                break;
            case R.id.rl_foodanalysis:
                Intent intent_fenxi = new Intent(getActivity(), DietAnalysisActivity.class);
                // The analysis screen receives the selected day, not always today.
                intent_fenxi.putExtra("selectDate", currentDate);
                getActivity().startActivity(intent_fenxi);

                break;
            case R.id.rl_foodplan:
                Intent intent_foodplan = new Intent(getActivity(), DietFoodPlanActivity.class);
                getActivity().startActivity(intent_foodplan);

                break;

            // PermissionDialog is given this fragment as its listener, so its button click arrives
            // here and closes the dialog.
            case R.id.btn_finish:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                break;
        }

    }

    private void showCleanDialog() {
        // Built on first use and reused afterwards; userdeletefoods reads currentDate when OK is
        // tapped, so the day cleared is the one shown at that moment.
        if (null == cleanDialog) {
            cleanDialog = new MyAlertDialog(getActivity(), "确认是否全部清空？", new MyAlertDialog.OnOKBackListener() {
                @Override
                public void clickOk() {
                    userdeletefoods();
                }
            });
        }
        cleanDialog.show();
    }

    private void setselectView(int x) {
        // Clears all six indicators and then selects one; x must be 0 to 5, or the array index
        // throws.
        for (int i = 0; i < 6; i++) {
            view_array[i].setSelected(false);
        }
        view_array[x].setSelected(true);
    }

    protected void initData(int[] mmday) {
        // Keys are the library Calendar's toString, so repeated days collapse into one entry.
        // Every mark uses mYear and CurrentMonth, the same color and the text "记".
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();

        for (int i = 0; i < mmday.length; i++) {
            map.put(getSchemeCalendar(mYear, CurrentMonth, mmday[i], 0xFFFDB4D7, "记").toString(),getSchemeCalendar(mYear, CurrentMonth, mmday[i], 0xFFFDB4D7, "记"));
        }
        mCalendarView.setSchemeDate(map);
    }

    /**
     * Builds a marked day for the calendar with the given color and label.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
        // Called for a date outside the calendar's range; it only shows a toast.
        showToast(String.format("%s : OutOfRange", calendar));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

        // The header follows every selection, whether it was clicked or set from code.
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");

        Calendar cale = null;
        cale = Calendar.getInstance();
        cale.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        DateNongUtils dt = new DateNongUtils(cale);
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        // Only a user click changes currentDate and reloads data; a selection made from code
        // updates the header and stops here.
        if (isClick) {
            // Built without zero padding: year Y, month 3 and day 5 give "Y-3-5".
            currentDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            CurrentMonth = calendar.getMonth();
            text_datenong.setText(dt.cyclical() + "(" + dt.animalsYear() + "年)   " + dt.toString());
        } else {
            return;
        }

        // True means the selected day is today or earlier, so the !IsFutureDate branch handles
        // days after today.
        Boolean IsFutureDate = isDateOneBigger(strToday, currentDate);
        if (!IsFutureDate) {
            showToast("超出当天日期");
            // A future day turns both buttons off at once, without a server round trip.
            IsBeforToday = false;
            IsCanDelete = false;
            IsCanAdd = false;
            txt_addfood.setBackground(getResources().getDrawable(R.mipmap.icon_add_gray));
            txt_deletefood.setBackground(getResources().getDrawable(R.mipmap.icon_del_gray));
        } else {
            IsBeforToday = true;
            // For today or earlier, permission is asked again, and judgePermission sets the flags
            // when the response arrives.
            getPermissions();
        }
        // Reloads the meals, the group totals and the month marks for the new date.
        userdiet(currentDate);
        dietmanage();
        selectByMonth();
    }

    private static String getCalendarText(com.haibin.calendarview.Calendar calendar) {
        // Builds a summary of the solar and lunar date, festivals, solar term and leap month.
        // Empty fields read "无", and a leap month of 0 reads "否" while 4 reads "闰4月".
        return String.format("新历%s \n 农历%s \n 公历节日：%s \n 农历节日：%s \n 节气：%s \n 是否闰月：%s",
                calendar.getMonth() + "月" + calendar.getDay() + "日",
                calendar.getLunarCalendar().getMonth() + "月" + calendar.getLunarCalendar().getDay() + "日",
                TextUtils.isEmpty(calendar.getGregorianFestival()) ? "无" : calendar.getGregorianFestival(),
                TextUtils.isEmpty(calendar.getTraditionFestival()) ? "无" : calendar.getTraditionFestival(),
                TextUtils.isEmpty(calendar.getSolarTerm()) ? "无" : calendar.getSolarTerm(),
                calendar.getLeapMonth() == 0 ? "否" : String.format("闰%s月", calendar.getLeapMonth()));
    }

    @Override
    public void onMonthChange(int year, int month) {
        // The header keeps showing the selected day, while mYear and CurrentMonth take the paged
        // month so the marks are fetched for it.
        com.haibin.calendarview.Calendar calendar = mCalendarView.getSelectedCalendar();
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");

        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = year;

        CurrentMonth = month;
        selectByMonth();
    }

    @Override
    public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
        // Only logs the days of the new week.
        for (com.haibin.calendarview.Calendar calendar : weekCalendars) {
            Log.e("onWeekChange", calendar.toString());
        }
    }

    @Override
    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
        Log.e("onCalendarIntercept", calendar.toString());
        int day = calendar.getDay();
        // Returns true for the listed days of any month; for example day 11 gives true and day 10
        // gives false.
        return day == 1 || day == 3 || day == 6 || day == 11 || day == 12
                || day == 15 || day == 20 || day == 26;
    }

    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Runs when an intercepted day is tapped, and only shows a toast.
        showToast(calendar.toString() + "拦截不可点击");
    }


    @Override
    public void onYearChange(int year) {
        // While the year view is open, the header shows the year.
        mTextMonthDay.setText(String.valueOf(year));
    }

    @Override
    public void onViewChange(boolean isMonthView) {

    }


    @Override
    public void onCalendarLongClick(com.haibin.calendarview.Calendar calendar) {
    }

    @Override
    public void onCalendarLongClickOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    //判断两个日期大小
    public static boolean isDateOneBigger(String str1, String str2) {
        // Returns true when str1 is the same day as str2 or later. With str1 as today, the same
        // day gives true and the following day gives false.
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            // SimpleDateFormat is lenient by default, so unpadded values such as "Y-3-5" parse
            // like "Y-03-05".
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dt1.getTime() >= dt2.getTime()) {
            isBigger = true;

        } else if (dt1.getTime() > dt2.getTime()) {
            isBigger = true;

        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }

        return isBigger;
    }

    @Override
    public void onClickDeleteFood(int xx) {
        // Deleting one item only checks permission; IsCanDelete and IsBeforToday are not consulted
        // here.
        if (isPermission) {
            userdietdelete(xx);
        } else {
            permissionDialog = new PermissionDialog(getActivity(), R.style.customDialog, "提示", "未有权限，请到医院开通。", this);
            if (permissionDialog != null) {
                permissionDialog.show();
            }
        }

    }

    /**
     * 某一月的每天的饮食情况
     */
    private void selectByMonth() {
        String http_selectByMonth = HostProfile.getInstance().getGarneraHealthPath() + "/food/selectByMonth";
        SimpleRequestParams para = new SimpleRequestParams();
        para.put("archiveId", LogonState.get().getArchiveId());
        // The month is sent unpadded; year Y and month 3 give "Y-3".
        para.put("createTime", mYear+"-"+CurrentMonth);

        httpPost(http_selectByMonth, para, new SimpleResponseHandler((HttpSupportBaseActivity) getActivity()) {
            @Override
            public void onResponse(String response) {
                try {
                    onselectByMonthResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onselectByMonthResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);

        // 1000 is the success code in every handler in this class; any other code shows the
        // server's desc text.
        if (json.getInt("code") == 1000) {
            JSONObject jsonExtras = json.optJSONObject("extras");

            //某月饮食情况
            JSONArray JArr_ForEva = jsonExtras.optJSONArray("selectFoodsMonth");

            // One slot per record; a record whose createTime is 10 characters or shorter leaves 0
            // in its slot.
            int[] intHasFood = new int[JArr_ForEva.length()];


            for (int i = 0; i < JArr_ForEva.length(); i++) {

                JSONObject jsonOrder = JArr_ForEva.getJSONObject(i);

                String str = jsonOrder.optString("createTime");

                if (str.length() > 10) {
                    // Characters 8 and 9 of a yyyy-MM-dd timestamp are the day, so "yyyy-MM-15
                    // hh:mm" gives 15.
                    str = str.substring(8, 10);

                    intHasFood[i] = Integer.parseInt(str);
                }
            }
            initData(intHasFood);

        } else {
            showToast(json.getString("desc"));
        }
    }

    // 权限

    private void getPermissions() {
        String http_getPermissions = HostProfile.getInstance().getGarneraHealthPath() + "/app/getPermissions";
        SimpleRequestParams para = new SimpleRequestParams();
        para.put("userId", LogonState.get().getUserId());
        // Asks for the food-management permission of the logged-in user.
        para.put("type", "FOODMANAGE");
        para.put("code", "1");

        httpPost(http_getPermissions, para, new SimpleResponseHandler((HttpSupportBaseActivity) getActivity()) {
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

    private void ongetPermissions(String response) throws JSONException {
        JSONObject json = new JSONObject(response);

        // 1000 grants, 2000 denies, and any other code only shows a toast, leaving isPermission as
        // it was; it starts false.
        int statusCode = json.getInt("code");

        if (statusCode == 1000) {
            isPermission = true;
            judgePermission();
        } else if (statusCode == 2000) {
            isPermission = false;
            judgePermission();
        } else {
            showToast(json.getString("desc"));
        }
    }

    private void judgePermission() {
        // Both flags need permission and a day that is not in the future.
        if (isPermission && IsBeforToday) {
            IsCanDelete = true;
            IsCanAdd = true;

            // The add image is the same in both branches; what changes is the flags, and the
            // delete image follows whether intakeEnergy is zero.
            txt_addfood.setBackground(getResources().getDrawable(R.mipmap.icons_add));

            if (intakeEnergy == 0) {
                txt_deletefood.setBackground(getResources().getDrawable(R.mipmap.icon_del_gray));
            } else {
                txt_deletefood.setBackground(getResources().getDrawable(R.mipmap.icons_detele_gray));
            }

        } else {
            IsCanAdd = false;
            IsCanDelete = false;

            txt_addfood.setBackground(getResources().getDrawable(R.mipmap.icons_add));

            if (intakeEnergy == 0) {
                txt_deletefood.setBackground(getResources().getDrawable(R.mipmap.icon_del_gray));
            } else {
                txt_deletefood.setBackground(getResources().getDrawable(R.mipmap.icons_detele_gray));
            }

        }
    }

    /**
     * 用户当餐饮食情况
     */
    private void userdiet(String xx) {
        String http_userdiet = HostProfile.getInstance().getGarneraHealthPath() + "/food/userdiet";
        List para_string = new LinkedList<>();
        // The list's order is the request's parameter order: archive id first, then the date.
        para_string.add(0, LogonState.get().getArchiveId());
        para_string.add(1, xx);

        httpGetNew(http_userdiet, para_string, new SimpleResponseHandler((HttpSupportBaseActivity) getActivity()) {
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

    private void onfooddetailResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);

        int statusCode = json.getInt("code");

        if (statusCode == 1000) {

            JSONObject jsonExtras = json.optJSONObject("extras");
            JSONObject JOBJ_ForEva = jsonExtras.optJSONObject("intakeEva");
            int intakeEva = JOBJ_ForEva.optInt("intakeEva",0);

            //怀孕当前周数
            int recordweek = jsonExtras.optInt("recordWeek",0);
            // recordWeek 1, 2 and 3 choose the three stage strings; any other value, including a
            // missing one read as 0, shows a dash.
            switch (recordweek) {
                case 1:
                    text_huaiyun.setText("" + getString(R.string.health_yuchan_zao));
                    break;
                case 2:
                    text_huaiyun.setText("" + getString(R.string.health_yuchan_zhong));
                    break;
                case 3:
                    text_huaiyun.setText("" + getString(R.string.health_yuchan_wan));
                    break;
                default:
                    text_huaiyun.setText(getString(R.string.default_dash));
                    break;
            }

            //单日吸入能量
            intakeEnergy = jsonExtras.optDouble("intakeEnergy");
            DecimalFormat decimalFormat2 = new DecimalFormat("0");
            text_progresswave.setText("" + decimalFormat2.format(intakeEnergy));

            // Without permission, the images set earlier by judgePermission stay as they are.
            if (isPermission) {
                if (IsBeforToday) {
                    IsCanAdd = true;
                    IsCanDelete = true;

                    txt_addfood.setBackground(getResources().getDrawable(R.mipmap.icons_add));
                    txt_deletefood.setBackground(getResources().getDrawable(R.mipmap.icons_detele_gray));
                } else {
                    IsCanAdd = false;
                    IsCanDelete = false;

                    txt_addfood.setBackground(getResources().getDrawable(R.mipmap.icon_add_gray));
                    txt_deletefood.setBackground(getResources().getDrawable(R.mipmap.icon_del_gray));
                }
            }


            // Runs after the permission block, so zero intake turns delete off even when the user
            // has permission.
            if (intakeEnergy == 0) {
                text_ishasfood.setText("未记录");
                IsCanDelete = false;
                txt_deletefood.setBackground(getResources().getDrawable(R.mipmap.icon_del_gray));
            } else {
                text_ishasfood.setText("已记录");
            }

            // 1500 calories against a 2000 total gives 0.75, so the gauge receives 75.
            double d = intakeEnergy / Energy_total;

            WaveProgressView.setProgressNum((float) d * 100, 1500);


            //查询某餐中的食物
            JSONArray JArr_Order = jsonExtras.optJSONArray("data");

            // Emptying all six lists first drops the previous day's records and any placeholder
            // before the refill.
            list_foods_zao.clear();
            list_foods_zaojia.clear();
            list_foods_wu.clear();
            list_foods_wujia.clear();
            list_foods_wan.clear();
            list_foods_wanjia.clear();


            if (JArr_Order != null && !JArr_Order.equals("")) {
                if (JArr_Order.length() > 0) {
                }
            }


            for (int i = 0; i < JArr_Order.length(); i++) {

                JSONObject jsonOrder = JArr_Order.getJSONObject(i);

                FoodsInfoNew OBJ_foods = new FoodsInfoNew();

                OBJ_foods.setName(jsonOrder.getString("foodName"));
                OBJ_foods.setComestible(jsonOrder.getDouble("amount"));
                OBJ_foods.setCalorie(jsonOrder.getDouble("intake"));
                OBJ_foods.setImgSrc(jsonOrder.getString("imgsrc"));
                OBJ_foods.setFoodRecordId(jsonOrder.getInt("id"));
                OBJ_foods.setFoodid(jsonOrder.getInt("foodId"));

                // getInt throws on a missing field; the exception reaches the catch in onResponse,
                // and the remaining records and the adapter update are skipped. A mealtimesId
                // outside 0 to 6 is dropped.
                if (jsonOrder.getInt("mealtimesId") == 0 || jsonOrder.getInt("mealtimesId") == 1) {
                    list_foods_zao.add(OBJ_foods);
                } else if (jsonOrder.getInt("mealtimesId") == 2) {
                    list_foods_zaojia.add(OBJ_foods);
                } else if (jsonOrder.getInt("mealtimesId") == 3) {
                    list_foods_wu.add(OBJ_foods);
                } else if (jsonOrder.getInt("mealtimesId") == 4) {
                    list_foods_wujia.add(OBJ_foods);
                } else if (jsonOrder.getInt("mealtimesId") == 5) {
                    list_foods_wan.add(OBJ_foods);
                } else if (jsonOrder.getInt("mealtimesId") == 6) {
                    list_foods_wanjia.add(OBJ_foods);
                }
            }

            List<FoodsInfoNew> list_foods = new ArrayList<>();

            // Chooses the list for the selected slot; an orderId outside 1 to 6 leaves a new empty
            // list.
            if (orderId == 1) {
                list_foods = list_foods_zao;
            } else if (orderId == 2) {
                list_foods = list_foods_zaojia;
            } else if (orderId == 3) {
                list_foods = list_foods_wu;
            } else if (orderId == 4) {
                list_foods = list_foods_wujia;
            } else if (orderId == 5) {
                list_foods = list_foods_wan;
            } else if (orderId == 6) {
                list_foods = list_foods_wanjia;
            }

            adapter_plan_zao = new ListAdapterDietRecord(getActivity(), list_foods, this,this);
            lv_zao.setAdapter(adapter_plan_zao);

            // The placeholder is added after setAdapter, and notifyDataSetChanged makes it appear.
            if (list_foods.size() == 0) {
                list_foods.add(food_null);
            }
            adapter_plan_zao.notifyDataSetChanged();

        } else {
            showToast(json.getString("desc"));
        }
    }

    /**
     * 用户当餐食物（删除）
     */
    private void userdietdelete(int xx) {
        // Same path as userdiet, but with DELETE and the record id given by the adapter's delete
        // callback.
        String http_userdietdelete = HostProfile.getInstance().getGarneraHealthPath() + "/food/userdiet";

        List para_obj = new LinkedList<>();
        para_obj.add(0, xx);

        httpDelete(http_userdietdelete, para_obj, new SimpleResponseHandler((HttpSupportBaseActivity) getActivity()) {
            @Override
            public void onResponse(String response) {
                try {
                    onuserdietdeleteResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onuserdietdeleteResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);

        int statusCode = json.getInt("code");

        if (statusCode == 1000) {
            // Reloading the day refreshes the lists, the intake, the food-group totals and the
            // button states after a delete.
            userdiet(currentDate);
            dietmanage();
            showToast(R.string.tips_delete_succ);
        } else {
            // On failure nothing is reloaded, and the lists keep their current contents.
            showToast(R.string.tips_delete_error);
        }
    }

    /**
     * 用户所有食物（删除）
     */
    private void userdeletefoods() {
        // Deletes every record for the archive and currentDate, using a GET request with the same
        // parameter order as userdiet.
        String http_userdeletefoods = HostProfile.getInstance().getGarneraHealthPath() + "/food/deletefoods";
        List para_string = new LinkedList<>();
        para_string.add(0, LogonState.get().getArchiveId());
        para_string.add(1, currentDate);

        httpGetNew(http_userdeletefoods, para_string, new SimpleResponseHandler((HttpSupportBaseActivity) getActivity()) {
            @Override
            public void onResponse(String response) {
                try {
                    onuserdeletefoodsResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onuserdeletefoodsResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);

        int statusCode = json.getInt("code");

        if (statusCode == 1000) {
            userdiet(currentDate);
            dietmanage();
            // Unlike the single-item delete, this also reloads the month marks, since the day may
            // no longer have any records.
            selectByMonth();
            showToast(R.string.tips_delete_succ);
        } else {
            showToast(R.string.tips_delete_error);
        }
    }

    // 各指标值
    private void dietmanage() {
        String http_dietmanage = HostProfile.getInstance().getGarneraHealthPath() + "/food/dietmanage";
        List para_string = new LinkedList<>();
        // Keyed by user id, where userdiet and selectByMonth use the archive id.
        para_string.add(0, LogonState.get().getUserId());
        para_string.add(1, currentDate);

        httpGetNew(http_dietmanage, para_string, new SimpleResponseHandler((HttpSupportBaseActivity) getActivity()) {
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

    private void ondietmanageResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);

        int statusCode = json.getInt("code");

        if (statusCode == 1000) {
            JSONObject jsonExtras = json.optJSONObject("extras");

            DietStructureInfo OBJ_Diet = new DietStructureInfo();

            //八类食物摄入量
            JSONObject JArr_Order = jsonExtras.optJSONObject("eightFoodKG");

            // When eightFoodKG is missing, the eight labels keep their previous text.
            if (JArr_Order != null) {
                OBJ_Diet.setRice_total(JArr_Order.optDouble("pot", 0f));
                OBJ_Diet.setVegetable_total(JArr_Order.optDouble("veg", 0f));
                OBJ_Diet.setFruit_total(JArr_Order.optDouble("fru", 0f));
                OBJ_Diet.setBean_total(JArr_Order.optDouble("bea", 0f));
                OBJ_Diet.setMilk_total(JArr_Order.optDouble("mil", 0f));
                OBJ_Diet.setMeat_total(JArr_Order.optDouble("egg", 0f));
                OBJ_Diet.setNut_total(JArr_Order.optDouble("nut", 0f));
                OBJ_Diet.setFat_total(JArr_Order.optDouble("fat", 0f));


                // The "0" pattern rounds to whole grams with half-even rounding: 123.5 shows
                // "124g" and 122.5 shows "122g".
                DecimalFormat decimalFormat2 = new DecimalFormat("0");
                tv_gushu_total.setText("" + decimalFormat2.format(OBJ_Diet.getRice_total()) + "g");
                tv_shucai_total.setText("" + decimalFormat2.format(OBJ_Diet.getVegetable_total()) + "g");
                tv_shuiguo_total.setText("" + decimalFormat2.format(OBJ_Diet.getFruit_total()) + "g");
                tv_dadou_total.setText("" + decimalFormat2.format(OBJ_Diet.getBean_total()) + "g");
                tv_nailei_total.setText("" + decimalFormat2.format(OBJ_Diet.getMilk_total()) + "g");
                tv_roudan_total.setText("" + decimalFormat2.format(OBJ_Diet.getMeat_total()) + "g");
                tv_jianguo_total.setText("" + decimalFormat2.format(OBJ_Diet.getNut_total()) + "g");
                tv_youzhi_total.setText("" + decimalFormat2.format(OBJ_Diet.getFat_total()) + "g");
            }


            JSONObject JOBJ_ForEva = jsonExtras.optJSONObject("energyIntake");

            // Updates the gauge denominator used by the next userdiet response; a missing
            // recoInvake gives 2000.
            Energy_total = JOBJ_ForEva.optDouble("recoInvake",2000);

            //每日总摄入
            OBJ_Diet.setEnergy_total(JOBJ_ForEva.optDouble("recoInvake"));
            //已摄入
            OBJ_Diet.setEnergy_already(JOBJ_ForEva.optDouble("intakeEnergy"));
            //还需摄入
            OBJ_Diet.setEnergy_last(JOBJ_ForEva.optDouble("needIntake"));

            // Redraws the gauge from this response's intake and recommended values.
            setViews(OBJ_Diet);
        } else {
            showToast(json.getString("desc"));
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case sets orderId and the indicator, rebuilds the adapter on that slot's list, and
        // adds the placeholder when the list is empty.
        switch (checkedId) {
            case R.id.radio_1:
                orderId = 1;
                setselectView(0);

                System.out.println("=====size=======" + list_foods_zao.size());
                adapter_plan_zao = new ListAdapterDietRecord(getActivity(), list_foods_zao, this,this);
                lv_zao.setAdapter(adapter_plan_zao);
                if (list_foods_zao.size() == 0) {
                    list_foods_zao.add(food_null);
                }

                adapter_plan_zao.notifyDataSetChanged();


                break;
            case R.id.radio_2:
                orderId = 2;
                setselectView(1);

                System.out.println("=====size=======" + list_foods_zaojia.size());
                adapter_plan_zao = new ListAdapterDietRecord(getActivity(), list_foods_zaojia, this,this);
                lv_zao.setAdapter(adapter_plan_zao);
                if (list_foods_zaojia.size() == 0) {
                    list_foods_zaojia.add(food_null);
                }

                adapter_plan_zao.notifyDataSetChanged();

                break;
            case R.id.radio_3:
                orderId = 3;
                setselectView(2);

                System.out.println("=====size=======" + list_foods_wu.size());
                adapter_plan_zao = new ListAdapterDietRecord(getActivity(), list_foods_wu, this,this);
                lv_zao.setAdapter(adapter_plan_zao);
                if (list_foods_wu.size() == 0) {
                    list_foods_wu.add(food_null);
                }

                adapter_plan_zao.notifyDataSetChanged();

                break;
            case R.id.radio_4:
                orderId = 4;
                setselectView(3);

                System.out.println("=====size=======" + list_foods_wanjia.size());
                adapter_plan_zao = new ListAdapterDietRecord(getActivity(), list_foods_wujia, this,this);
                lv_zao.setAdapter(adapter_plan_zao);
                if (list_foods_wujia.size() == 0) {
                    list_foods_wujia.add(food_null);
                }

                adapter_plan_zao.notifyDataSetChanged();

                break;
            case R.id.radio_5:
                orderId = 5;
                setselectView(4);

                System.out.println("=====size=======" + list_foods_wan.size());
                adapter_plan_zao = new ListAdapterDietRecord(getActivity(), list_foods_wan, this,this);
                lv_zao.setAdapter(adapter_plan_zao);
                if (list_foods_wan.size() == 0) {
                    list_foods_wan.add(food_null);
                }

                adapter_plan_zao.notifyDataSetChanged();


                break;
            case R.id.radio_6:
                orderId = 6;
                setselectView(5);

                System.out.println("=====size=======" + list_foods_wanjia.size());
                adapter_plan_zao = new ListAdapterDietRecord(getActivity(), list_foods_wanjia, this,this);
                lv_zao.setAdapter(adapter_plan_zao);
                if (list_foods_wanjia.size() == 0) {
                    list_foods_wanjia.add(food_null);
                }

                adapter_plan_zao.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    private void setViews(DietStructureInfo obj) {
        // 1000 against 2000 gives 0.5, so the gauge receives 50; a zero total gives Infinity or
        // NaN rather than an exception.
        double d = obj.getEnergy_already() / obj.getEnergy_total();
        System.out.println("-------percent----" + d + "============="+(float) d);
        DecimalFormat decimalFormat2 = new DecimalFormat("0");
        // The number shown comes from intakeEnergy, set by userdiet, not from the energyIntake
        // object passed in.
        text_progresswave.setText("" + decimalFormat2.format(intakeEnergy));
        WaveProgressView.setProgressNum((float) d * 100, 1500);
    }

    @Override
    public void OnClickFoodIMG(FoodsInfoNew obj) {
        // The detail screen receives the tapped food together with the day and the meal slot.
        Intent intent_food = new Intent(getActivity(), DietFoodDetailActivity.class);
        intent_food.putExtra("food", obj);
        intent_food.putExtra("date", currentDate);
        intent_food.putExtra("orderId", orderId);
        startActivity(intent_food);
    }
}
