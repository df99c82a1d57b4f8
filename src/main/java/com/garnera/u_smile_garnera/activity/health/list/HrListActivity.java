/*
 * Shows a paged list of heart-rate records for a date range, with max, min and average figures
 * above it. onCreate binds the views, then initData sets the list up for pull-up paging, reads the
 * range from the intent and sends the first request. Each response is parsed with Gson, fills the
 * summary, and either replaces or extends mListDatas depending on isClear. Pulling up asks for the
 * next page, and picking a date in the wheel dialog restarts at page 1. pageNO, totalPages and
 * isClear are shared by the pull handler, the HTTP callbacks and backDate.
 */
package com.garnera.u_smile_garnera.activity.health.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.chart.GraphHrActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphHr;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.HrData;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class HrListActivity extends HttpSupportBaseActivity implements WheelTimeDialog.OnTxtDialogBackListener {

    @BindView(R.id.tv_date_1)
    TextView tvDate1;
    @BindView(R.id.tv_date_2)
    TextView tvDate2;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.tv_average)
    TextView tvAverage;
    @BindView(R.id.lv_graph)
    PullToRefreshListView lvGraph;
    private String currentDate;
    /**
     * Range bounds as strings from DateTimeUtils: selectDate1 is the start, sent as beginTime, and
     * selectDate2 is the end, sent as endTime. They are package-private so the date handlers and
     * requests share them.
     */
    String selectDate1, selectDate2;
    /**
     * pageNO is the 1-based page last requested, and totalPages comes from the page block of the
     * last successful response. pageSize 15 is sent unchanged with every request.
     */
    private int pageNO = 1, pageSize = 15, totalPages = 1;
    private int selectType;
    /**
     * Rows gathered across pages. The adapter is built around this same list, so it is cleared and
     * refilled in place, never replaced.
     */
    private List<HrData.ExtrasBean.HeartratesBean> mListDatas;
    private ListAdapterHealthGraphHr myAdapter;
    /**
     * True means the next non-empty response replaces the list. A pull-up sets it false so that
     * page is appended instead.
     */
    private boolean isClear = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a_activity_health_graph_hr);
        // Views must be bound before initData, which configures lvGraph and writes the date
        // labels.
        ButterKnife.bind(this);
        initData();
        setActionBar();
    }


    private void setActionBar() {
        setTitle(R.string.health_graph_hr_title);
        setupRightActionButton(R.string.title_look_graph, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HrListActivity.this, GraphHrActivity.class);
                startActivity(intent);
            }
        });
    }


    private void initData() {
        currentDate = DateTimeUtils.getCurrDate();
        mListDatas = new LinkedList<>();
        lvGraph.setAdapter(new EmptyAdapter(this));
        // Only a pull from the bottom fires a refresh in this mode, so the pull-down callback
        // below is left empty.
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isClear = false;
                pageNO++;
                // Example: with totalPages 3 and pageNO already 3, the increment gives 4. The page
                // goes back to 3, isClear is restored and no request is sent. The refresh
                // indicator is closed after 500 ms with a no-more-data toast.
                if (pageNO > totalPages) {
                    isClear = true;
                    pageNO--;
                    lvGraph.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvGraph.onRefreshComplete();
                            showToast(R.string.tips_data_out);
                        }
                    }, 500);
                } else {
                    doQuestData();
                }
            }
        });
        // The range must be set before the first request, because doQuestData reads selectDate1
        // and selectDate2.
        getSelectDate();
        doQuestData();
    }

    @Override
    protected void onResume() {
        // Paging keeps its position on resume; no request is made.
        super.onResume();
    }

    private void getSelectDate() {
        // The end date comes from the "selectDate" extra, or today if it is missing. The start
        // date is derived from it by getSomeMonthDay with an offset of -1.
        selectDate2 = getIntent().getStringExtra("selectDate");
        if (selectDate2 == null) {
            selectDate2 = DateTimeUtils.getCurrDate();
        }
        selectDate1 = DateTimeUtils.getSomeMonthDay(selectDate2, -1);
        tvDate2.setText(selectDate2);
        tvDate1.setText(selectDate1);
    }


    private void doQuestData() {
        // Sends the range as start-of-day and end-of-day timestamps plus the current page. A
        // progress dialog is shown here and hidden by whichever callback runs.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserHeartrates/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        params.put("pageNo", "" + pageNO);
        params.put("pageSize", "" + pageSize);
        params.put("archiveId", LogonState.get().getArchiveId());

        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String string) {
                hideProgressDialog();
                onHttpResponse(string);
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int code, Throwable t) {
                hideProgressDialog();
                // A failed request undoes the increment made by the pull-up, so the same page is
                // asked for again next time. Page 1 is never decremented.
                if (pageNO > 1) {
                    pageNO--;
                }
                showToast(R.string.tips_add_timeout);
                lvGraph.onRefreshComplete();
            }
        });
    }

    private void onHttpResponse(String response) {
        HrData bodyData = parseData(response);
        // Only code 1000 counts as success. Any other code rolls the page back as on a network
        // error and toasts the desc text from the response.
        if (bodyData.getCode() == 1000) {
            HrData.ExtrasBean extras = bodyData.getExtras();
            HrData.ExtrasBean.PageBean page = extras.getPage();
            HrData.ExtrasBean.UserHeartratesVOBean userHeartratesVO = extras.getUserHeartratesVO();
            List<HrData.ExtrasBean.HeartratesBean> heartrates = extras.getHeartrates();
            if (page != null) {
                // If the page block is absent, totalPages keeps its previous value.
                totalPages = page.getTotalPages();
            }
            if (userHeartratesVO != null) {
                // Each figure gets a "bpm" suffix, or a dash when its text is empty or exactly
                // "0".
                String maxRate = "" + userHeartratesVO.getMaxRate();
                String minRate = "" + userHeartratesVO.getMinRate();
                String avgRate = userHeartratesVO.getAvgRate();
                // Drop a trailing ".0" from whole-number averages
                if (avgRate.endsWith(".0")) {
                    // Example: "72.0" becomes "72", while "72.5" is kept. An average of "0.0"
                    // becomes "0" and so shows a dash below.
                    avgRate = avgRate.substring(0, avgRate.length() - 2);
                }
                if (!AndroidUtils.isEmpty(maxRate) && !maxRate.equals("0")) {
                    tvMax.setText(maxRate + "bpm");
                } else {
                    tvMax.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(minRate) && !minRate.equals("0")) {
                    tvMin.setText(minRate + "bpm");
                } else {
                    tvMin.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(avgRate) && !avgRate.equals("0")) {
                    tvAverage.setText(avgRate + "bpm");
                } else {
                    tvAverage.setText(getString(R.string.default_dash));
                }
            } else {
                tvMax.setText(getString(R.string.default_dash));
                tvMin.setText(getString(R.string.default_dash));
                tvAverage.setText(getString(R.string.default_dash));
            }
            // For a non-empty page, the list is cleared first when isClear is set. isClear then
            // goes back to true, so later date changes start fresh. An empty page swaps in the
            // empty adapter but leaves mListDatas untouched.
            if (heartrates != null && heartrates.size() > 0) {
                if (isClear) {
                    mListDatas.clear();
                }
                isClear = true;
                mListDatas.addAll(heartrates);
                setListNewsData();
            } else {
                lvGraph.setAdapter(mEmptyAdapter);
            }
        } else {
            if (pageNO > 1) {
                pageNO--;
            }
            showToast(bodyData.getDesc());
        }
    }

    private HrData parseData(String msg) {
        Gson gson = new Gson();
        HrData userToken = gson.fromJson(msg, HrData.class);
        return userToken;
    }

    private void setListNewsData() {
        // Sorts the whole accumulated list by createTime ascending, so appended pages are merged
        // into order rather than just placed after the earlier rows.
        Collections.sort(mListDatas, new Comparator<HrData.ExtrasBean.HeartratesBean>() {
            @Override
            public int compare(HrData.ExtrasBean.HeartratesBean t0, HrData.ExtrasBean.HeartratesBean t1) {
                return t0.getCreateTime().compareTo(t1.getCreateTime());
            }
        });
        // The adapter is created once around mListDatas. Later calls reattach it, because an empty
        // result may have swapped in the empty adapter, and then notify it of the new rows.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphHr(this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_date_1, R.id.tv_date_2})
    public void onViewClicked(View view) {
        // Each label stores in selectType which bound it edits. It opens the dialog with its own
        // date as the default and the other bound as the minData argument. The type values 4 and 3
        // are passed to WheelTimeDialog unchanged.
        switch (view.getId()) {
            case R.id.tv_date_1:
                selectType = 1;
                showDateDialog(getString(R.string.health_title_date), selectDate1, selectDate2, 4);
                break;
            case R.id.tv_date_2:
                selectType = 2;
                showDateDialog(getString(R.string.health_title_date), selectDate2, selectDate1, 3);
                break;
        }
    }

    private void showDateDialog(String title, String defaultDate, String minData, int type) {
        WheelTimeDialog dialog = new WheelTimeDialog(this, title, defaultDate, minData, type);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void backDate(String date) {
        // selectType decides which bound the picked date replaces. Any new range restarts at page
        // 1 with a clearing fetch.
        if (selectType == 1) {
            tvDate1.setText(date);
            selectDate1 = date;
        }
        if (selectType == 2) {
            tvDate2.setText(date);
            selectDate2 = date;
        }
        pageNO = 1;
        isClear = true;
        doQuestData();
    }
}
