/*
 * Shows one user's body-temperature records for a date range, with the highest, lowest and average
 * readings above a list that loads further pages on pull-up. On start it takes the end date from
 * the intent (or today), sets the start one month earlier and posts a query. Each response either
 * replaces or extends the list depending on isClear, and the whole list is then re-sorted by
 * creation time. Choosing a new start or end date in WheelTimeDialog, reported back through
 * backDate, resets paging to page one and queries again. pageNO, totalPages and isClear are shared
 * by the pull listener, the request callbacks and the response handler.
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
import com.garnera.u_smile_garnera.activity.health.chart.GraphTemActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphTem;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.TemData;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 体温管理
 */

public class TemListActivity extends HttpSupportBaseActivity implements WheelTimeDialog.OnTxtDialogBackListener {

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

    /**
     * Holds the records of every loaded page; the list adapter wraps this same list, so changes
     * appear after notifyDataSetChanged.
     */
    private List<TemData.ExtrasBean.TemperaturesBean> mListDatas;
    private ListAdapterHealthGraphTem myAdapter;

    private String currentDate;
    String selectDate1, selectDate2;     //查询的起止日期
    /**
     * Page sent with the next request: pull-up advances it, and it moves back when a request fails
     * or no pages remain.
     */
    private int pageNO = 1;
    private int pageSize = 15;
    /**
     * Updated from each successful response's page info; until then a pull-up is told there is no
     * more data.
     */
    private int totalPages = 1;      //默认为1页
    /**
     * True means the next successful non-empty response replaces the list; pull-up sets it false
     * so that page is appended instead.
     */
    private boolean isClear = true;

    /**
     * Records which date field opened the dialog (1 for start, 2 for end) so backDate knows which
     * one to update.
     */
    private int selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_health_graph_tem);
        ButterKnife.bind(this);
        initData();
        setActionBar();
    }

    private void setActionBar() {
        setTitle(R.string.health_graph_tem_title);
        setupRightActionButton(R.string.title_look_graph, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TemListActivity.this, GraphTemActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        currentDate = DateTimeUtils.getCurrDate();
        mListDatas = new LinkedList<>();
        lvGraph.setAdapter(new EmptyAdapter(this));
        // Only pulling from the end is enabled, so only onPullUpToRefresh is ever triggered.
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isClear = false;
                pageNO++;
                // Example: with totalPages 3 and pageNO 3, the pull makes pageNO 4, which is past
                // the limit, so it returns to 3 and no request is sent.
                if (pageNO > totalPages) {
                    isClear = true;
                    pageNO--;         //已无更多数据，回退页码
                    // The refresh indicator is closed and the no-more-data toast shown one second
                    // later, posted on the list's own queue.
                    lvGraph.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvGraph.onRefreshComplete();
                            showToast(R.string.tips_data_out);
                        }
                    }, 1000);
                } else {
                    doQuestData();
                }
            }
        });

        // Dates must be set before the first query, since doQuestData reads selectDate1 and
        // selectDate2.
        getSelectDate();
        doQuestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getSelectDate() {
        selectDate2 = getIntent().getStringExtra("selectDate");
        if (selectDate2 == null) {
            selectDate2 = DateTimeUtils.getCurrDate();         //当前日期
        }
        selectDate1 = DateTimeUtils.getSomeMonthDay(selectDate2, -1);     //默认前一个月
        tvDate2.setText(selectDate2);
        tvDate1.setText(selectDate1);
    }

    private void doQuestData() {
        String kouQiang = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserTemperatures/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        // Both dates are sent as timestamps, each from its own DateTimeUtils conversion.
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));          //转成时间戳
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        params.put("pageNo", pageNO + "");
        params.put("pageSize", pageSize + "");
        params.put("archiveId", LogonState.get().getArchiveId());
        showProgressDialog();
        httpPost(kouQiang, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String responseBody) {
                hideProgressDialog();
                onHttpResponse(responseBody);
                // The refresh indicator is closed on success and on error, so the list can be
                // pulled again.
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int errorCode, Throwable e) {
                hideProgressDialog();
                showToast(R.string.tips_add_timeout);
                // Moving back a page on failure makes the next pull-up ask for the same page
                // again; page 1 never goes below 1.
                if (pageNO > 1) {
                    pageNO--;         //请求失败，回退页码
                }
                lvGraph.onRefreshComplete();
            }
        });
    }

    private void onHttpResponse(String responseBody) {
        TemData mTemData = parseData(responseBody);
        // Only code 1000 counts as success; any other code rolls back the page and shows the
        // server's desc text.
        if (mTemData.getCode() == 1000) {
            TemData.ExtrasBean extras = mTemData.getExtras();
            TemData.ExtrasBean.PageBean page = extras.getPage();        //返回的分页信息
            TemData.ExtrasBean.UserTemperaturesVOBean userTemperaturesVO = extras.getUserTemperaturesVO();       //返回的统计值
            List<TemData.ExtrasBean.TemperaturesBean> temperatures = extras.getTemperatures();        //返回体温集合
            // Without page info the previous totalPages stays in force.
            if (page != null) {
                totalPages = page.getTotalPages();      //返回的总页数
            }

            if (userTemperaturesVO != null){
                String max = userTemperaturesVO.getMaxTemperature() + "";        //返回的最高体温
                String min = userTemperaturesVO.getMinTemperature() + "";        //返回的最低体温
                String average = userTemperaturesVO.getAvgTemperature() + "";      //返回的平均值
                // Each figure becomes text by string concatenation; an empty result or one reading
                // exactly "0.0" shows the dash placeholder, so a zero value is treated as no data.
                if (AndroidUtils.isEmpty(max) || max.equals("0.0")){
                    tvMax.setText(getString(R.string.default_dash));
                }else {
                    tvMax.setText(max);
                }
                if (AndroidUtils.isEmpty(min) || min.equals("0.0")){
                    tvMin.setText(getString(R.string.default_dash));
                }else {
                    tvMin.setText(min);
                }
                if (AndroidUtils.isEmpty(average) || average.equals("0.0")){
                    tvAverage.setText(getString(R.string.default_dash));
                }else {
                    tvAverage.setText(average);
                }
            }else {
                // Without the statistics block all three figures show the dash.
                tvMax.setText(getString(R.string.default_dash));
                tvMin.setText(getString(R.string.default_dash));
                tvAverage.setText(getString(R.string.default_dash));
            }

            if (temperatures != null && temperatures.size() > 0) {
                if (isClear) {
                    mListDatas.clear();
                }
                // Resetting here means only the response that followed a pull-up is appended;
                // later loads replace the list again.
                isClear = true;
                mListDatas.addAll(temperatures);
                setListNewsData();
            } else {
                // An empty result swaps in the empty-state adapter; setListNewsData reattaches
                // myAdapter once records return.
                lvGraph.setAdapter(mEmptyAdapter);
            }
        } else {
            if (pageNO > 1) {
                pageNO--;         //请求失败，回退页码
            }
            showToast(mTemData.getDesc());
        }
    }

    /**
     * 解析数据
     */
    private TemData parseData(String responseBody) {
        Gson mGson = new Gson();
        return mGson.fromJson(responseBody, TemData.class);
    }

    //刷新数据
    private void setListNewsData() {
        // The whole accumulated list is sorted, oldest creation time first, so an appended page
        // falls into order among earlier ones.
        Collections.sort(mListDatas, new Comparator<TemData.ExtrasBean.TemperaturesBean>() {
            @Override
            public int compare(TemData.ExtrasBean.TemperaturesBean o1, TemData.ExtrasBean.TemperaturesBean o2) {
                return o1.getCreateTime().compareTo(o2.getCreateTime());  //由小到大排列
            }
        });

        // The adapter is created once around mListDatas and reused for every later refresh.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphTem(this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            // It is set on the list again because the empty-state adapter may have replaced it
            // since the last refresh.
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_date_1, R.id.tv_date_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date_1:
                selectType = 1;
                // The dialog gets the date being edited first and the other end of the range as
                // its maxDate argument; the last argument differs between the two fields.
                showDateDialog(getString(R.string.health_title_date), selectDate1, selectDate2, 4);
                break;
            case R.id.tv_date_2:
                selectType = 2;
                showDateDialog(getString(R.string.health_title_date), selectDate2, selectDate1, 3);
                break;
            default:
                break;
        }
    }

    private void showDateDialog(String title, String date, String maxDate, int type) {
        WheelTimeDialog dialog = new WheelTimeDialog(this, title, date, maxDate, type);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void backDate(String month) {
        // The chosen date string is stored directly as selectDate1 or selectDate2, per selectType,
        // and shown in the matching field.
        if (selectType == 1) {
            tvDate1.setText(month);
            selectDate1 = month;
        }
        if (selectType == 2) {
            tvDate2.setText(month);
            selectDate2 = month;
        }
        // A new range starts again from page 1 and replaces the list rather than appending to it.
        pageNO = 1;
        isClear = true;
        doQuestData();
    }
}
