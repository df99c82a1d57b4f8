/*
 * Shows one month of blood readings as a horizontal grid of days, with the month's highest and
 * lowest values above it. onCreate binds the views. getSelectDate then fixes the month from the
 * "selectDate" extra or today, and doQuestData posts that month's timestamp range. onHttpResponse
 * splits the ten comma-separated meal-time columns, and convertType pivots them into one
 * BsItemData per day for GridAdapterBs. Picking a month in WheelTimeDialogTwo calls backDate,
 * which recomputes firstDay and lastDay and requests again; the mealTime arrays, mListDatas and
 * the date fields are overwritten by each reply.
 */
package com.garnera.u_smile_garnera.activity.health.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialogTwo;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements OnTxtDialogBackListener so the month dialog hands its choice back through backDate.
 */
public class BsListActivity extends HttpSupportBaseActivity implements WheelTimeDialogTwo.OnTxtDialogBackListener {

    @BindView(R.id.tv_date_1)
    TextView tvDate1;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Sent as pageNo on each request, but nothing in this class changes it, so every request asks
     * for the first page of pageSize rows.
     */
    private int pageNO = 1;
    private int pageSize = 20;
    private int totalPages = 1;
    private String currentDate;
    String selectDate1;

    /**
     * doQuestData turns these into the start-of-day and end-of-day timestamps sent as beginTime
     * and endTime.
     */
    private String firstDay;//本月第一天
    private String lastDay;//本月最后一天

    /**
     * mealTime0 holds the dates from timeList, and mealTime1 to mealTime10 each hold one
     * comma-split column of readings. Position i in every array belongs to the date at
     * mealTime0[i].
     */
    private String[] mealTime0;//日期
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

    private List<BsItemData> mListDatas;
    private GridAdapterBs mAdapterTwo;
    private String[] days;
    private List<String> timeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_health_graph_bs);
        ButterKnife.bind(this);
        initData();
        setActionBar();
    }

    private void setActionBar() {
        setTitle(R.string.health_graph_bs_title);
        setupRightActionButton(R.string.title_look_graph, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(BsListActivity.this, GraphBsActivity.class);
                startActivity(it);
            }
        });
    }

    /**
     * mListDatas is created before the first request so convertType has a list to fill; the
     * horizontal layout manager places days left to right.
     */
    private void initData() {
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvContent.setLayoutManager(layoutmanager);
        mListDatas = new LinkedList<>();
        getSelectDate();
        doQuestData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Falls back to today when the launching Intent has no "selectDate". The header shows the
     * "yyyy-MM" prefix, and characters 5 and 6 of that prefix give the month number shown before
     * "月/天".
     */
    private void getSelectDate() {
        currentDate = getIntent().getStringExtra("selectDate");
        if (currentDate == null) {
            currentDate = DateTimeUtils.getCurrDate();
        }
        // The request range comes from the full chosen date. selectDate1 only holds the "yyyy-MM"
        // label shown in the header.
        selectDate1 = currentDate.substring(0, 7);
        firstDay = DateTimeUtils.getMonthFirstDate(currentDate);
        lastDay = DateTimeUtils.getMonthLastDate(currentDate);
        tvDate1.setText(selectDate1);
        tvMonth.setText(selectDate1.substring(5, 7) + "月/天");
    }

    /**
     * Posts one query covering the whole month. The progress dialog is hidden in both the success
     * and the error callbacks.
     */
    private void doQuestData() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserBloods/getAppBloodsList";

        SimpleRequestParams params = new SimpleRequestParams();
        params.put("beginTime", DateTimeUtils.dateToStampStart(firstDay));
        params.put("endTime", DateTimeUtils.dateToStampEnd(lastDay));
        params.put("userId", LogonState.get().getUserId());
        params.put("pageNo", "" + pageNO);
        params.put("pageSize", "" + pageSize);
        params.put("archiveId", LogonState.get().getArchiveId());
        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(BsListActivity.this) {
            @Override
            protected void onResponse(String response) {
                hideProgressDialog();
                onHttpResponse(response);
            }

            @Override
            protected void onError(int errCode, Throwable error) {
                hideProgressDialog();
                showToast(R.string.tips_add_timeout);

            }
        });
    }

    /**
     * Only code 1000 counts as success. Any other code shows the server's desc text and leaves the
     * grid and the max/min labels as they were.
     */
    private void onHttpResponse(String response) {
        BsData responseData = parseData(response);
        if (responseData.getCode() == 1000) {
            BsData.ExtrasBean extras = responseData.getExtras();
            BsData.ExtrasBean.UserBloodsVOBean bloodsVO = extras.getUserBloodsVO();
            List<BsData.ExtrasBean.BloodBean> blood = extras.getBlood();
            timeList = extras.getTimeList();
            // A missing or empty timeList means there are no days to show, so the empty adapter
            // replaces the grid.
            if (timeList != null && timeList.size() > 0) {
                mealTime0 = timeList.toArray(new String[timeList.size()]);//日期list转数组
                // Blood entries are read by position: entry 0 supplies only mealTime1, entry 1
                // only mealTime2, and so on up to entry 9 for mealTime10. The reply must therefore
                // carry at least ten entries in that order.
                mealTime1 = blood.get(0).getMealTime1().split(",");
                mealTime2 = blood.get(1).getMealTime2().split(",");
                mealTime3 = blood.get(2).getMealTime3().split(",");
                mealTime4 = blood.get(3).getMealTime4().split(",");
                mealTime5 = blood.get(4).getMealTime5().split(",");
                mealTime6 = blood.get(5).getMealTime6().split(",");
                mealTime7 = blood.get(6).getMealTime7().split(",");
                mealTime8 = blood.get(7).getMealTime8().split(",");
                mealTime9 = blood.get(8).getMealTime9().split(",");
                mealTime10 = blood.get(9).getMealTim10().split(",");
                convertType();
                setListNewsData();

            } else {
                rvContent.setAdapter(mEmptyRecylerAdapter);
            }

            // Each extreme is formatted with the unit string. A missing summary, or a value that
            // prints as "0.0", shows the dash placeholder instead.
            if (bloodsVO != null) {
                String maxBloods = bloodsVO.getMaxBloods() + "";
                String minBloods = bloodsVO.getMinBloods() + "";
                if (!AndroidUtils.isEmpty(maxBloods) && !maxBloods.equals("0.0")) {
                    tvMax.setText(String.format(getString(R.string.health_bs_unit), maxBloods));
                } else {
                    tvMax.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(minBloods) && !minBloods.equals("0.0")) {
                    tvMin.setText(String.format(getString(R.string.health_bs_unit), minBloods));
                } else {
                    tvMin.setText(getString(R.string.default_dash));
                }

            } else {
                tvMax.setText(getString(R.string.default_dash));
                tvMin.setText(getString(R.string.default_dash));
            }
        } else {
            showToast(responseData.getDesc());
        }
    }

    private BsData parseData(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, BsData.class);
    }

    /**
     * The adapter is created once and afterwards only handed the refreshed list. It is reattached
     * every time because an empty reply may have swapped in the empty adapter.
     */
    private void setListNewsData() {

        if (mAdapterTwo == null) {
            mAdapterTwo = new GridAdapterBs(BsListActivity.this);
            mAdapterTwo.setDataList(mListDatas);
        } else {
            mAdapterTwo.setDataList(mListDatas);
        }
        rvContent.setAdapter(mAdapterTwo);

    }

    /**
     * Pivots columns into rows: for index i it takes the two-digit day from characters 8 and 9 of
     * a "yyyy-MM-dd" date, plus the i-th value of every mealTime column. A month with 30 dates
     * thus yields 30 items, and every column needs at least that many values. Clearing first stops
     * a new month from appending to the previous one.
     */
    private void convertType() {
        if (mListDatas != null && mListDatas.size() > 0) {
            mListDatas.clear();
        }
        for (int i = 0; i < mealTime0.length; i++) {
            BsItemData bsData = new BsItemData();
            bsData.setDay(mealTime0[i].substring(8, 10));
            bsData.setMealTime1(mealTime1[i]);
            bsData.setMealTime2(mealTime2[i]);
            bsData.setMealTime3(mealTime3[i]);
            bsData.setMealTime4(mealTime4[i]);
            bsData.setMealTime5(mealTime5[i]);
            bsData.setMealTime6(mealTime6[i]);
            bsData.setMealTime7(mealTime7[i]);
            bsData.setMealTime8(mealTime8[i]);
            bsData.setMealTime9(mealTime9[i]);
            bsData.setMealTime10(mealTime10[i]);
            mListDatas.add(bsData);
        }

    }

    /**
     * Opens the month picker seeded with the current "yyyy-MM" label.
     */
    @OnClick(R.id.tv_date_1)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date_1:
                //选择日期Dialog
                String title = "月份";
                showDateDialog(title, selectDate1);
                break;


        }
    }

    private void showDateDialog(String title, String selectDate) {
        WheelTimeDialogTwo dlg = new WheelTimeDialogTwo(BsListActivity.this, title, selectDate);
        dlg.setListener(BsListActivity.this);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    /**
     * selectDate is treated as "yyyy-MM": appending "-01" gives the first day, getMonthLastDate
     * derives the last day from it, and the new range is requested at once.
     */
    @Override
    public void backDate(String selectDate) {
        tvDate1.setText(selectDate);
        selectDate1 = selectDate;
        firstDay = selectDate1 + "-01";
        lastDay = DateTimeUtils.getMonthLastDate(firstDay);
        ILog.x(getTAG() + " : firstDay = " + firstDay);
        ILog.x(getTAG() + " : lastDay = " + lastDay);
        tvMonth.setText(selectDate1.substring(5, 7) + "月/天");
        doQuestData();

    }
}
