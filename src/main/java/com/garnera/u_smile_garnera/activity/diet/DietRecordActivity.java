/*
 * Shows a user's diet records for one day, split into six meal lists, and lets users with edit
 * rights add or delete entries. Each resume posts a permission query; a granted reply loads
 * records for currentDate through userdiet, and a refused reply shows a PermissionDialog whose
 * finish button closes the screen. The records reply sets operate, which decides whether the add
 * buttons are shown and whether each record's delete flag is cleared. The same reply refills the
 * six lists, puts a placeholder row into any empty one, and stretches each ListView to fit its
 * rows. A slide-in calendar changes currentDate and reloads; a delete request also reloads once
 * the server confirms it.
 */
package com.garnera.u_smile_garnera.activity.diet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.ListAdapterDietRecord;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.bean.pre.DateEntity;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.calendar.CalendarView;
import com.garnera.u_smile_garnera.views.calendar.listener.OnMonthItemClickListener;
import com.garnera.u_smile_garnera.views.calendar.listener.OnPagerChangeListener;
import com.garnera.u_smile_garnera.views.dialog.PermissionDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 膳食记录界面
 */
public class DietRecordActivity extends HttpSupportBaseActivity implements
        View.OnClickListener,
        ListAdapterDietRecord.OnClickDeleteFood,
        ListAdapterDietRecord.OnClickFoodIMG
{
    /**
     * Shows currentDate in yyyy-MM-dd form; initView sets it first, and each calendar pick updates
     * it.
     */
    private TextView tv_date;
    private ListView lv_zao;
    private ListView lv_zaojia;
    private ListView lv_wu;
    private ListView lv_wujia;
    private ListView lv_wan;
    private ListView lv_wanjia;
    /**
     * initView hands each list to its adapter once; onfooddetailResponse clears and refills the
     * same list objects and then calls notifyDataSetChanged, so no adapter is rebuilt.
     */
    private List<FoodsInfoNew> list_foods_zao;
    private List<FoodsInfoNew> list_foods_zaojia;
    private List<FoodsInfoNew> list_foods_wu;
    private List<FoodsInfoNew> list_foods_wujia;
    private List<FoodsInfoNew> list_foods_wan;
    private List<FoodsInfoNew> list_foods_wanjia;
    /**
     * One shared placeholder that carries only a name; it can sit in several meal lists at once
     * when several come back empty.
     */
    private FoodsInfoNew food_null;
    private ListAdapterDietRecord adapter_plan_zao;
    private ListAdapterDietRecord adapter_plan_zaojia;
    private ListAdapterDietRecord adapter_plan_wu;
    private ListAdapterDietRecord adapter_plan_wujia;
    private ListAdapterDietRecord adapter_plan_wan;
    private ListAdapterDietRecord adapter_plan_wanjia;
    /**
     * currentDate and strToday use the yyyy-MM-dd pattern; strYearMonth is the calendar header
     * text that is restored when a future date is rejected.
     */
    private String currentDate, strToday, strYearMonth;// 选择日期，今日日期，日历显示日期

    private PermissionDialog permissionDialog;           // 无权限提示框
    /**
     * Set only by ongetPermissions, from reply code 1000 (true) or 2000 (false).
     */
    private boolean isPermission;               // 是否有权限

    private TextView tv_tips;

    /**
     * Taken from the records reply. A value of 1 shows the add buttons; any other value hides them
     * and clears each record's delete flag. It stays 0 until the first reply, so closing the
     * calendar before then hides the buttons.
     */
    private int operate;
    // 下面是日历相关
    private boolean isVisib = false;
    private LinearLayout llCalendar;
    private View vNone;
    private CalendarView mCalendarView;
    private TextView mTvShowDate;
    private String taday;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView finds every view in it by id.
        setContentView(R.layout.activity_diet_record);

        setActionBar();
        initView();
    }


    // 设置ActionBar
    private void setActionBar()
    {
        setTitle(getString(R.string.title_diet_record));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The permission check runs on every resume, so returning from DietAddFoodActivity reloads
        // the records for currentDate through judgePermission.
        getPermissions();
    }
    // 获取权限
    private void getPermissions()
    {
        // POSTs the user id with a fixed type and code; the reply code decides what
        // ongetPermissions does.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getPermissions";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("type", "FOODMANAGE");
        params.put("code", "1");

        httpPost(url, params, new SimpleResponseHandler(this)
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    // A reply that does not parse is only printed, and the screen keeps its
                    // previous state.
                    ongetPermissions(response);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取权限的返回
    private void ongetPermissions(String response) throws JSONException
    {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        // 1000 means granted and 2000 means not granted; any other code shows the server's desc
        // and loads nothing.
        if(code == 1000)
        {// 已开通
            isPermission = true;

            judgePermission();
        }
        else if(code == 2000)
        {// 未开通
            isPermission = false;

            judgePermission();
        }
        else
        {// 异常
            String desc = json.getString("desc");
            showToast(desc);
        }
    }

    // 根据权限不同，显示不同界面
    private void judgePermission()
    {
        if(isPermission)
        {// 有权限操作
            // currentDate holds today until a calendar pick changes it, so a resume reloads
            // whichever day was last chosen.
            userdiet(currentDate);
        }
        else
        {// 无权限操作
            // This activity is passed as the dialog's click listener, so the dialog's btn_finish
            // reaches onClick, which dismisses the dialog and finishes the screen.
            permissionDialog = new PermissionDialog(this, R.style.customDialog, "提示", "未有权限，请到医院开通。", this);
            if(permissionDialog != null)
                permissionDialog.show();
        }
    }

    // 部分控件设置点击监听器(有权操作)
    private void setPartClickListener()
    {
        // Both this method and setPartClickListenerNO register the calendar icon, so it works with
        // or without edit rights.
        setDateSelect();

        //设置点击监听器
        findViewById(R.id.btn_addfood_zao).setOnClickListener(this);
        findViewById(R.id.btn_addfood_zaojia).setOnClickListener(this);
        findViewById(R.id.btn_addfood_wu).setOnClickListener(this);
        findViewById(R.id.btn_addfood_wujia).setOnClickListener(this);
        findViewById(R.id.btn_addfood_wan).setOnClickListener(this);
        findViewById(R.id.btn_addfood_wanjia).setOnClickListener(this);
        findViewById(R.id.btn_fenxi).setOnClickListener(this);

        // The buttons are made visible again on purpose, because an earlier call to
        // setPartClickListenerNO may have hidden them.
        findViewById(R.id.btn_addfood_zao).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_addfood_zaojia).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_addfood_wu).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_addfood_wujia).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_addfood_wan).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_addfood_wanjia).setVisibility(View.VISIBLE);

    }

    // 部分控件设置点击监听器(无权操作)
    private void setPartClickListenerNO()
    {
        setDateSelect();

        //其他控件消失
        findViewById(R.id.btn_addfood_zao).setVisibility(View.GONE);
        findViewById(R.id.btn_addfood_zaojia).setVisibility(View.GONE);
        findViewById(R.id.btn_addfood_wu).setVisibility(View.GONE);
        findViewById(R.id.btn_addfood_wujia).setVisibility(View.GONE);
        findViewById(R.id.btn_addfood_wan).setVisibility(View.GONE);
        findViewById(R.id.btn_addfood_wanjia).setVisibility(View.GONE);

        //设置点击监听器
        findViewById(R.id.btn_fenxi).setOnClickListener(this);
    }

    // 日期选择按钮
    private void setDateSelect()
    {
        setTitleRightImageView(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens or closes the calendar depending on isVisib.
                if(isVisib)
                    calendarHiddenAnim();
                else
                    calendarShowAnim();
            }
        }, R.drawable.icon_calendar);
    }


    private void initView()
    {
        // Uses the same yyyy-MM-dd pattern that the calendar pick later rebuilds by hand, so both
        // date strings have one layout.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        food_null = new FoodsInfoNew();
        food_null.setName("还没有记录");

        // strToday is computed once here; the future-date check in the calendar listener compares
        // against this value.
        strToday = sDateFormat.format(new Date());
        currentDate = strToday;
        strYearMonth = DateTimeUtils.getCurrDate("yyyy年MM月");

        list_foods_zao = new ArrayList<FoodsInfoNew>();
        list_foods_zaojia = new ArrayList<FoodsInfoNew>();
        list_foods_wu = new ArrayList<FoodsInfoNew>();
        list_foods_wujia = new ArrayList<FoodsInfoNew>();
        list_foods_wan = new ArrayList<FoodsInfoNew>();
        list_foods_wanjia = new ArrayList<FoodsInfoNew>();

        // The activity acts as both the delete listener and the image listener for every adapter.
        adapter_plan_zao = new ListAdapterDietRecord(this, list_foods_zao, this , this);
        adapter_plan_zaojia = new ListAdapterDietRecord(this, list_foods_zaojia, this , this);
        adapter_plan_wu = new ListAdapterDietRecord(this, list_foods_wu, this , this);
        adapter_plan_wujia = new ListAdapterDietRecord(this, list_foods_wujia, this , this);
        adapter_plan_wan = new ListAdapterDietRecord(this, list_foods_wan, this , this);
        adapter_plan_wanjia = new ListAdapterDietRecord(this, list_foods_wanjia, this , this);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText(currentDate);
        tv_tips = (TextView) findViewById(R.id.tv_tips);

        lv_zao = (ListView) findViewById(R.id.lv_zao);
        lv_zao.setAdapter(adapter_plan_zao);
        lv_zaojia = (ListView) findViewById(R.id.lv_zaojia);
        lv_zaojia.setAdapter(adapter_plan_zaojia);

        lv_wu = (ListView) findViewById(R.id.lv_wu);
        lv_wu.setAdapter(adapter_plan_wu);
        lv_wujia = (ListView) findViewById(R.id.lv_wujia);
        lv_wujia.setAdapter(adapter_plan_wujia);

        lv_wan = (ListView) findViewById(R.id.lv_wan);
        lv_wan.setAdapter(adapter_plan_wan);
        lv_wanjia = (ListView) findViewById(R.id.lv_wanjia);
        lv_wanjia.setAdapter(adapter_plan_wanjia);

        /*******************************日历设置******************************/
        llCalendar = (LinearLayout) findViewById(R.id.ll_calendar);
        vNone = findViewById(R.id.v_none);

        mTvShowDate = (TextView) findViewById(R.id.tv_show_date);
        mCalendarView = (CalendarView) findViewById(R.id.calendar);
        mTvShowDate.setText(strYearMonth);


        // Tapping v_none toggles the calendar just as the title icon does.
        vNone.setOnClickListener(this);
        initCalendarView();
        /*******************************日历设置******************************/
    }

    // 初始化Calendar
    private void initCalendarView()
    {
        // The calendar is initialised before its listeners are attached.
        mCalendarView.init();

        /**月份item监听器*/
        mCalendarView.setOnItemClickListener(new OnMonthItemClickListener()
        {
            @Override
            public void onMonthItemClick(View view, DateEntity date)
            {
                // Joins the year with addZero of the month and the day into one digit string. The
                // check below is numeric, so "greater" means "later" only when this string and
                // today's string have the same digit layout.
                String selectDate = "" + date.getSolar()[0] + DateTimeUtils.addZero(date.getSolar()[1]) +
                        DateTimeUtils.addZero(date.getSolar()[2]);
                // Integer.valueOf throws NumberFormatException if anything other than digits is
                // left after removeCn.
                int nToday = Integer.valueOf(DateTimeUtils.removeCn(strToday));
                int nSelect = Integer.valueOf(selectDate);
                ILog.x("nSelect = " + nSelect);
                ILog.x("nToday = " + nToday);

                // A future day is refused: a tip is shown, and both the date and the calendar page
                // go back to today.
                if(nSelect > nToday)
                {// 不能选择超过今日的日期
                    showToast(R.string.tips_date_out);

                    currentDate = strToday;
                    mCalendarView.today();
                    mTvShowDate.setText(strYearMonth);
                }
                else
                {
                    // Rebuilds the date with dashes so the server receives the same format as
                    // strToday.
                    currentDate = date.getSolar()[0] + "-" + DateTimeUtils.addZero(date.getSolar()[1]) + "-" +
                            DateTimeUtils.addZero(date.getSolar()[2]);
                    mTvShowDate.setText(date.getSolar()[0] + "年" + date.getSolar()[1] + "月");
                }
                // Both branches close the calendar and then reload, so a refused pick reloads
                // today's records.
                calendarHiddenAnim();

                tv_date.setText(currentDate);
                // The reload does not check permission again; the permission result from the last
                // resume still applies.
                userdiet(currentDate);
            }
        });

        /**月切换监听器，左右滑动每月切换时的回调*/
        mCalendarView.setOnPagerChangeListener(new OnPagerChangeListener()
        {
            @Override
            public void onPagerChanged(int[] date)
            {
                // Swiping months only changes the header text; currentDate stays the same until a
                // day is tapped.
                mTvShowDate.setText(date[0] + "年" + date[1] + "月");
            }
        });
    }

    // Calendar动画
    private void calendarShowAnim()
    {
        isVisib = true;
        // The add buttons are hidden while the calendar is open, whatever operate says.
        setPartClickListenerNO();

        //打开
        Animation show_Ani = AnimationUtils.loadAnimation(this,
                R.anim.slide_left_in);

        llCalendar.setVisibility(View.VISIBLE);
        llCalendar.startAnimation(show_Ani);
    }

    // Calendar动画
    private void calendarHiddenAnim()
    {
        isVisib = false;
        // When the calendar closes, operate decides whether the add buttons come back.
        if(operate == 1)
        { // 控制按钮显示
            setPartClickListener();
        }
        else
            setPartClickListenerNO();

        //关闭
        Animation hiddenAction = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
        // The panel is set to GONE only when the animation ends; hiding it at once would cut off
        // the slide-out.
        hiddenAction.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                llCalendar.setVisibility(View.GONE);
            }
        });
        llCalendar.startAnimation(hiddenAction);
    }


    //根据时间查询饮食记录
    private void userdiet(String time)
    {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/userdiet";


        // The request pairs have no names, only positions: archive id first, then the date string.
        List pairs = new LinkedList();

        pairs.add(0, LogonState.get().getArchiveId());
        pairs.add(1, time);


        httpGetNew(url, pairs, new SimpleResponseHandler(this)
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    onfooddetailResponse(response);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    //根据时间查询饮食记录
    private void onfooddetailResponse(String response) throws JSONException
    {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        // On any other code the lists and tips stay as they were, and the server's desc is shown.
        if(code == 1000)
        {
            JSONObject role = json.optJSONObject("extras");
            // When the code is 1000, extras must be present; optJSONObject returns null for a
            // missing key, and the call on role would then throw.
            operate = role.optInt("operate");


            JSONObject intake = role.optJSONObject("intakeEva");
            // A missing intakeEva object or key counts as 0, which is shown as the low-intake tip.
            int intakeEva = intake == null ? 0 : intake.optInt("intakeEva",0);

            // 0 and 2 are shown in red and 1 in green; any other value leaves the previous text
            // and colour in place.
            if (intakeEva==0){
                tv_tips.setText("摄入不足");
                tv_tips.setTextColor(getResources().getColor(R.color.red));
            }else if(intakeEva==2){
                tv_tips.setText("摄入过量");
                tv_tips.setTextColor(getResources().getColor(R.color.red));
            }else if(intakeEva==1){
                tv_tips.setText("摄入适宜");
                tv_tips.setTextColor(getResources().getColor(R.color.garnera_txt_green));
            }
            JSONArray jsonArray = role.optJSONArray("data");

            // The lists are cleared before the refill so that neither the previous day's records
            // nor the placeholder stays behind.
            list_foods_zao.clear();// 早餐
            list_foods_zaojia.clear();// 早加
            list_foods_wu.clear();// 午餐
            list_foods_wujia.clear();// 午加
            list_foods_wan.clear();// 晚餐
            list_foods_wanjia.clear();// 晚加

            if(jsonArray!=null&&!jsonArray.equals(""))
            {
                jsonArray.length();
            }

            FoodsInfoNew drm;
            JSONObject ob;
            // The null check in the loop guard covers a missing data array; every list then stays
            // empty and gets the placeholder.
            for(int j=0; jsonArray!=null && j<jsonArray.length(); j++)
            {
                ob = jsonArray.getJSONObject(j);
                drm = new FoodsInfoNew();

                // getString, getDouble and getInt throw JSONException on a missing key. That ends
                // the whole update partway through, before the adapters are notified.
                drm.setName(ob.getString("foodName"));// 食物名称
                drm.setComestible(ob.getDouble("amount"));// 可食部份量
                drm.setCalorie(ob.getDouble("intake"));// 热量

                drm.setImgSrc(ob.getString("imgsrc"));// 食物图片路径
                drm.setFoodRecordId(ob.getInt("id"));
                // Without edit rights, each record's delete flag is set to 0 for the adapter.
                if (operate!=1){
                    drm.setFoodDELETEvisible(0);
                }
                // mealtimesId 1 to 6 picks the list in the same order as the orderId values sent
                // by the add buttons; any other id is dropped.
                if(ob.getInt("mealtimesId")==1)
                    list_foods_zao.add(drm);
                else if(ob.getInt("mealtimesId")==2)
                    list_foods_zaojia.add(drm);
                else if(ob.getInt("mealtimesId")==3)
                    list_foods_wu.add(drm);
                else if(ob.getInt("mealtimesId")==4)
                    list_foods_wujia.add(drm);
                else if(ob.getInt("mealtimesId")==5)
                    list_foods_wan.add(drm);
                else if(ob.getInt("mealtimesId")==6)
                    list_foods_wanjia.add(drm);
            }


            // The button state is applied after the records are parsed, because operate is only
            // known from this reply.
            if(operate==1)
                setPartClickListener();
            else
                setPartClickListenerNO();

            // After this step each of the six lists has at least one row, so every meal section
            // shows something.
            if(list_foods_zao.size() == 0)
                list_foods_zao.add(food_null);
            if(list_foods_zaojia.size() == 0)
                list_foods_zaojia.add(food_null);
            if(list_foods_wu.size() == 0)
                list_foods_wu.add(food_null);
            if(list_foods_wujia.size() == 0)
                list_foods_wujia.add(food_null);
            if(list_foods_wan.size() == 0)
                list_foods_wan.add(food_null);
            if(list_foods_wanjia.size() == 0)
                list_foods_wanjia.add(food_null);

            // All six adapters are notified, because all six lists were cleared even if only some
            // received records.
            adapter_plan_zao.notifyDataSetChanged();
            adapter_plan_zaojia.notifyDataSetChanged();
            adapter_plan_wu.notifyDataSetChanged();
            adapter_plan_wujia.notifyDataSetChanged();
            adapter_plan_wan.notifyDataSetChanged();
            adapter_plan_wanjia.notifyDataSetChanged();

            // Each ListView is given a fixed height equal to the total of its rows, so all rows
            // show without scrolling inside the list. This runs after notify so the new rows are
            // the ones measured.
            setListViewHeightBasedOnChildren(lv_zao);
            setListViewHeightBasedOnChildren(lv_zaojia);
            setListViewHeightBasedOnChildren(lv_wu);
            setListViewHeightBasedOnChildren(lv_wujia);
            setListViewHeightBasedOnChildren(lv_wan);
            setListViewHeightBasedOnChildren(lv_wanjia);

        }
        else
        {
            String desc = json.getString("desc");
            showToast(desc);
        }
    }

    /**
     * Receives the food record id from onClickDeleteFood and sends it as the only positional pair
     * in a DELETE to the same path used for loading.
     */
    private void userdietdelete(int time)
    {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/userdiet";


        List pairs = new LinkedList();

        pairs.add(0, Integer.valueOf(time));


        httpDelete(url, pairs, new SimpleResponseHandler(this)
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    onuserdietdeleteResponse(response);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    //删除饮食记录的返回
    private void onuserdietdeleteResponse(String response) throws JSONException
    {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        // On success the list for currentDate reloads before the tip appears; on failure only the
        // error tip is shown.
        if(code == 1000)
        {
            //重新查询
            userdiet(currentDate);
            showToast(R.string.tips_delete_succ);
        }
        else
        {
            showToast(R.string.tips_delete_error);
        }
    }


    // 执行处理删除膳食记录
    private void doDeleteDietRecord(int nFoodRecordId)
    {
        // Sends the record id as a named GET parameter and shows a progress dialog, which
        // onResponse dismisses before parsing; onError shows the timeout tip.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/delUserFoodRecord.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("id", "" + nFoodRecordId);

        showProgressDialog();
        httpGet(url, params, new SimpleResponseHandler(this)
        {
            @Override
            protected void onResponse(String response)
            {
                progressDialog.dismiss();
                try
                {
                    onDeleteDietRecordResponse(response);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int errorCode, Throwable error)
            {
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    // 执行处理删除膳食记录
    private void onDeleteDietRecordResponse(String response) throws JSONException
    {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        Log.i("膳食记录", "返回值=" + response);
        // This endpoint reports success as code 0, not 1000 as the other endpoints do; every
        // non-zero code shows the server's message.
        if(code == 0)
        {// 删除成功
            //重新查询
            userdiet(currentDate);
            showToast("删除成功");
        }
        else if(code == 1)
        {
            String message = json.getString("message");
            showToast(message);
        }
        else
        {
            String message = json.getString("message");
            showToast(message);
        }
    }


    // 重新计算listView的高
    private void setListViewHeightBasedOnChildren(ListView listView)
    {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        // Without an adapter, the height is left as it is.
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
        {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds a divider between each pair of rows. For example, 3 rows of 60 px with a 1 px
        // divider give 180 + 2 = 182 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v)
    {
        Intent it;
        switch (v.getId())
        {
            case R.id.v_none:
                if(isVisib)
                    calendarHiddenAnim();
                else
                    calendarShowAnim();
                break;

            // The orderId passed for each meal button, 1 to 6, matches the mealtimesId used to
            // sort records into lists.
            case R.id.btn_addfood_zao:// 添加早餐--无加
                it = new Intent(this, DietAddFoodActivity.class);
                it.putExtra("date", currentDate);
                it.putExtra("orderId", 1);
                startActivity(it);

                break;

            case R.id.btn_addfood_zaojia:// 添加早加--上午加
                it = new Intent(this, DietAddFoodActivity.class);
                it.putExtra("date", currentDate);
                it.putExtra("orderId", 2);
                startActivity(it);

                break;

            case R.id.btn_addfood_wu:// 添加午餐--无加
                it = new Intent(this, DietAddFoodActivity.class);
                it.putExtra("date", currentDate);
                it.putExtra("orderId", 3);
                startActivity(it);

                break;

            case R.id.btn_addfood_wujia:// 添加午加--下午加
                it = new Intent(this, DietAddFoodActivity.class);
                it.putExtra("date", currentDate);
                it.putExtra("orderId", 4);
                startActivity(it);

                break;

            case R.id.btn_addfood_wan:// 添加晚餐--无加
                it = new Intent(this, DietAddFoodActivity.class);
                it.putExtra("date", currentDate);
                it.putExtra("orderId", 5);
                startActivity(it);

                break;

            case R.id.btn_addfood_wanjia:// 添加晚加--晚上加
                it = new Intent(this, DietAddFoodActivity.class);
                it.putExtra("date", currentDate);
                it.putExtra("orderId", 6);
                startActivity(it);

                break;

            // btn_finish comes from the permission dialog; the screen closes only if that dialog
            // was created.
            case R.id.btn_finish:
                if(permissionDialog != null)
                {
                    permissionDialog.dismiss();
                    DietRecordActivity.this.finish();
                }
                break;

            // currentDate is sent under both the selectDate and flag keys.
            case R.id.btn_fenxi:
                it = new Intent(this, DietAnalysisActivity.class);

                it.putExtra("selectDate", currentDate);
                it.putExtra("flag", currentDate);
                startActivity(it);

                break;
        }
    }

    @Override
    public void onClickDeleteFood(int nFoodRecordId)
    {
        //删除
        userdietdelete(nFoodRecordId);
    }

    @Override
    public void OnClickFoodIMG(FoodsInfoNew food)
    {

    }
}
