/*
 * Shows a month of blood-sugar records in a horizontal list with one item per day. It starts on
 * the current month; picking another month in WheelTimeDialogTwo calls backDate, which recomputes
 * the range and day count and requests again. doQuestData posts the date range plus the user and
 * archive ids. onHttpResponse splits the reply's per-slot comma lists into the mealTime arrays.
 * convertTypeall merges them into a month-long list running from the last day to the first, and
 * setListNewsData binds that list and scrolls to today's day number. firstDay, lastDay,
 * selectDate1 and monthDays must stay in step, since both the request and the list layout depend
 * on them.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBsActivity;
import com.garnera.u_smile_garnera.adapter.GridAdapterBs;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BsData;
import com.garnera.u_smile_garnera.bean.health.BsItemData;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialogTwo;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * desc : 血糖历史页面
 */
public class HealthBSHistoryActivity extends HttpSupportBaseActivity implements View.OnClickListener, WheelTimeDialogTwo.OnTxtDialogBackListener
{
    private RecyclerView rvContent;
    private GridAdapterBs mAdapterTwo;
    private List<BsItemData> mListDatas;
    private List<BsItemData> allmListDatas;
    private TextView tvDate1;


    private String currentDate;

    /**
     * Only page 1 with room for 31 records is requested, which covers the longest month.
     */
    private int pageNO = 1;
    private int pageSize = 31;
    private int totalPages = 1;

    private String firstDay;
    private String lastDay;

    private String selectDate1;
    private TextView tvMonth;

    /**
     * Days in the selected month; it sets the list length and the index mapping in convertTypeall.
     */
    private int monthDays = 0;

    /**
     * mealTime0 holds the day strings from timeList; mealTime1 to mealTime10 each hold one slot's
     * values, split from a comma list so that index i lines up with mealTime0[i].
     */
    private String[] mealTime0;
    private String[] mealTime1;
    private String[] mealTime2;
    private String[] mealTime3;
    private String[] mealTime4;
    private String[] mealTime5;
    private String[] mealTime6;
    private String[] mealTime7;
    private String[] mealTime8;
    private String[] mealTime9;
    private String[] mealTime10;
    private String[] days;
    private List<String> timeList;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setActionBar();
        this.initView();
        this.initData();
    }

    /**
     * desc :布局初始化
     *
     */
    private void initView()
    {
        this.setContentView(R.layout.activity_history_bs_layout);
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_right).setOnClickListener(this);
        findViewById(R.id.rl_date).setOnClickListener(this);
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        tvDate1 = (TextView) findViewById(R.id.tv_date_1);
        tvMonth = (TextView) findViewById(R.id.tv_month);

    }

    /**
     * desc :数据初始化
     *
     */
    private void initData()
    {

        currentDate = DateTimeUtils.getCurrDate();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvContent.setLayoutManager(linearLayoutManager);
        mListDatas = new LinkedList<BsItemData>();
        allmListDatas = new LinkedList<BsItemData>();
        getSelectDate();
        doQuestData();

    }

    private void getSelectDate()
    {
        // selectDate1 is yyyy-MM, so characters 0–4 are the year and 5–7 the month.
        selectDate1 = DateTimeUtils.getCurrDate("yyyy-MM");
        // The range is derived from currentDate, so the first request covers today's month.
        firstDay = DateTimeUtils.getMonthFirstDate(currentDate);
        lastDay = DateTimeUtils.getMonthLastDate(currentDate);
        tvDate1.setText(selectDate1);
        tvMonth.setText(selectDate1.substring(5,7) + "月");
        monthDays = DateTimeUtils.getDaysByYearMonth(selectDate1.substring(0, 4), selectDate1.substring(5, 7));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * desc :点击时间响应方法
     *
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_data_left:
                finish();
                break;
            case R.id.rl_date:
                // The dialog starts on the shown month; the chosen month comes back through
                // backDate.
                showDateDialog("月份", selectDate1);
                break;
            case R.id.text_right://图表展示
                // No extras are passed, so the chart screen does not receive the selected month.
                startActivity(new Intent(HealthBSHistoryActivity.this, GraphBsActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * desc :
     * 数据请求
     */
    private void doQuestData()
    {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserBloods/getAppBloodsList";
        SimpleRequestParams parmas = new SimpleRequestParams();
        parmas.put("beginTime", DateTimeUtils.dateToStampStart(firstDay));
        parmas.put("endTime", DateTimeUtils.dateToStampEnd(lastDay));
        parmas.put("userId", LogonState.get().getUserId());
        parmas.put("pageNo", "" + pageNO);
        parmas.put("pageSize", "" + pageSize);
        parmas.put("archiveId", LogonState.get().getArchiveId());
        // Sent as a POST. A failure only toasts a timeout message and leaves the previous list in
        // place.
        this.httpPost(url, parmas, new SimpleResponseHandler(this)
        {
            @Override
            protected void onResponse(String json)
            {
                onHttpResponse(json);
            }

            @Override
            protected void onError(int errorNo, Throwable e)
            {
                showToast(R.string.tips_add_timeout);
            }
        });

    }

    /**
     * desc :
     * 数据处理方法
     *
     * @param json 返回的数据
     */
    private void onHttpResponse(String json)
    {
        BsData currentData = parseData(json);
        // 1000 is success; other codes show the server's desc text.
        if (currentData.getCode() == 1000)
        {
            BsData.ExtrasBean extras = currentData.getExtras();
            extras.getUserBloodsVO();
            List<BsData.ExtrasBean.BloodBean> blood = extras.getBlood();
            timeList = extras.getTimeList();
            // A missing or empty timeList shows the empty adapter instead of the day list.
            if (timeList != null && timeList.size() > 0)
            {
                mealTime0 = timeList.toArray(new String[timeList.size()]);
                // Expects blood to hold at least ten entries, with entry n carrying slot n+1's
                // list. The -1 limit keeps trailing empty fields, so a day without a value still
                // keeps its position.
                mealTime1 = blood.get(0).getMealTime1().split(",", -1);
                mealTime2 = blood.get(1).getMealTime2().split(",", -1);
                mealTime3 = blood.get(2).getMealTime3().split(",", -1);
                mealTime4 = blood.get(3).getMealTime4().split(",", -1);
                mealTime5 = blood.get(4).getMealTime5().split(",", -1);
                mealTime6 = blood.get(5).getMealTime6().split(",", -1);
                mealTime7 = blood.get(6).getMealTime7().split(",", -1);
                mealTime8 = blood.get(7).getMealTime8().split(",", -1);
                mealTime9 = blood.get(8).getMealTime9().split(",", -1);
                mealTime10 = blood.get(9).getMealTim10().split(",", -1);
                convertTypeall();

                setListNewsData();
            } else
            {
                rvContent.setAdapter(mEmptyRecylerAdapter);
            }

        } else
        {
            showToast(currentData.getDesc());
        }

    }

    /**
     * desc :
     * 绑定数据
     */
    private void setListNewsData()
    {
        if (mAdapterTwo == null)
        {
            mAdapterTwo = new GridAdapterBs(this);
            mAdapterTwo.setDataList(allmListDatas);
        } else
        {
            mAdapterTwo.setDataList(allmListDatas);
        }
        rvContent.setAdapter(mAdapterTwo);
        Calendar cal = Calendar.getInstance();
        int d = cal.get(Calendar.DATE);  //日
        // The list runs from the last day down, so position monthDays - d holds day d; in a 31-day
        // month on the 10th it scrolls to position 21. d is always today's calendar day, even when
        // another month is shown.
        rvContent.scrollToPosition(monthDays - d);
    }

    /**
     * desc :将返回的数据逐条转换为列表项
     */
    private void convertType()
    {
        // Same merge as convertTypeall but without placeholders: one item per returned day in
        // server order, keeping the full timeList entry as the day label.
        if (mListDatas != null && mListDatas.size() > 0)
        {
            mListDatas.clear();
        }
        for (int i = 0; i < mealTime0.length; i++)
        {
            BsItemData dataItem = new BsItemData();

            dataItem.setDay(mealTime0[i]);
            dataItem.setMealTime1(mealTime1[i]);
            dataItem.setMealTime2(mealTime2[i]);
            dataItem.setMealTime3(mealTime3[i]);
            dataItem.setMealTime4(mealTime4[i]);
            dataItem.setMealTime5(mealTime5[i]);
            dataItem.setMealTime6(mealTime6[i]);
            dataItem.setMealTime7(mealTime7[i]);
            dataItem.setMealTime8(mealTime8[i]);
            dataItem.setMealTime9(mealTime9[i]);
            dataItem.setMealTime10(mealTime10[i]);

            mListDatas.add(dataItem);
        }
    }

    private void convertTypeall()
    {
        if (allmListDatas != null && allmListDatas.size() > 0)
        {
            allmListDatas.clear();
        }

        // Placeholders run downward: index 0 is the last day and index monthDays-1 is day 1, so a
        // 30-day month gives "30", "29", …, "1".
        for (int i = 0; i < monthDays; i++)
        {
            BsItemData dataItem = new BsItemData();

            dataItem.setDay(monthDays - i + "");

            allmListDatas.add(dataItem);
        }
        for (int i = 0; i < mealTime0.length; i++)
        {
            BsItemData dataItem = new BsItemData();

            // Characters 8–10 of each timeList entry are read as the two-digit day, as in a
            // yyyy-MM-dd string; a shorter entry makes substring throw.
            dataItem.setDay(mealTime0[i].substring(8, 10));
            dataItem.setMealTime1(mealTime1[i]);
            dataItem.setMealTime2(mealTime2[i]);
            dataItem.setMealTime3(mealTime3[i]);
            dataItem.setMealTime4(mealTime4[i]);
            dataItem.setMealTime5(mealTime5[i]);
            dataItem.setMealTime6(mealTime6[i]);
            dataItem.setMealTime7(mealTime7[i]);
            dataItem.setMealTime8(mealTime8[i]);
            dataItem.setMealTime9(mealTime9[i]);
            dataItem.setMealTime10(mealTime10[i]);
            // Replaces that day's placeholder at index monthDays - day: in a 30-day month, day 30
            // goes to index 0 and day 1 to index 29. A day of 0 or above monthDays gives an index
            // outside the list, and set throws.
            allmListDatas.set(monthDays - Integer.parseInt(mealTime0[i].substring(8, 10)), dataItem);
        }

    }


    private BsData parseData(String json)
    {
        return new Gson().fromJson(json, BsData.class);
    }

    private void setActionBar()
    {
        // Hides the base title bar; the layout's own img_data_left and text_right views act as the
        // back and chart buttons.
        getTitleLayout().setVisibility(View.GONE);
    }


    private void showDateDialog(String text, String selectDate)
    {
        WheelTimeDialogTwo mWheelTimeDialog = new WheelTimeDialogTwo(this, text, selectDate);
        mWheelTimeDialog.setListener(this);
        mWheelTimeDialog.setCanceledOnTouchOutside(true);
        mWheelTimeDialog.show();
    }

    @Override
    public void backDate(String date)
    {
        tvDate1.setText(date);
        selectDate1 = date;
        // The picked string is used as yyyy-MM, so appending "-01" gives the first day, and
        // getMonthLastDate derives the last day from it.
        firstDay = selectDate1 + "-01";
        lastDay = DateTimeUtils.getMonthLastDate(firstDay);
        ILog.x(getTAG() + " : firstDay = " + firstDay);
        ILog.x(getTAG() + " : lastDay = " + lastDay);
        tvMonth.setText(selectDate1.substring(5,7) + "月");
        monthDays = DateTimeUtils.getDaysByYearMonth(selectDate1.substring(0, 4), selectDate1.substring(5, 7));
        // Until the new reply arrives, the previous month's items stay on screen.
        doQuestData();
    }
}
