/*
 * Lists a user's water readings for a date range with paged loading, and shows the range's maximum
 * and minimum. onCreate binds the views, sets a pull-up-to-load listener, reads the range from the
 * launching intent and sends the first request through doQuestData. Each response goes to
 * onHttpResponse, which updates the max and min labels and merges entries into mListDatas;
 * setListNewsData then sorts and shows them. The shared fields pageNO, totalPages and isClear
 * decide whether a response replaces or extends the list. Tapping a date opens WheelTimeDialog,
 * whose backDate callback stores the new bound and reloads from page 1.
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
import com.garnera.u_smile_garnera.activity.health.chart.GraphWaterActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphWater;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BodyData;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 饮水
 */
public class WaterListActivity extends HttpSupportBaseActivity implements WheelTimeDialog.OnTxtDialogBackListener {

    @BindView(R.id.tv_date_1)
    TextView tvDate1;
    @BindView(R.id.tv_date_2)
    TextView tvDate2;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.lv_graph)
    PullToRefreshListView lvGraph;
    // 当前时间
    private String currentDate;
    // 开始时间
    String selectDate1;
    // 结束时间
    String selectDate2;
    // 0 正常状态，1选择开始时间，2选择结束时间
    private int selectType;
    // 数据源
    private List<BodyData.ExtrasBean.SysUserIngredientsListBean> mListDatas;
    // 当前页
    private int pageNO = 1;
    // 一页多少条数据
    private int pageSize = 15;
    // 总共多少页
    private int totalPages = 1;
    /**
     * When true, the next successful non-empty response replaces mListDatas. A pull-up sets it to
     * false so the new page is appended, and it returns to true once that page is merged or paging
     * hits the end.
     */
    private boolean isClear = true;
    // 自定义的用于显示数据的适配器
    private ListAdapterHealthGraphWater myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_health_graph_water);
        ButterKnife.bind(this);
        initData();
        setActionBar();
    }

    /**
     * 设置 actionbar
     */
    private void setActionBar() {
        setTitle(R.string.health_graph_water_title);
        setupRightActionButton(R.string.title_look_graph, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WaterListActivity.this, GraphWaterActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        currentDate = DateTimeUtils.getCurrDate();

        selectDate1 = currentDate;
        selectDate2 = currentDate;

        mListDatas = new LinkedList<>();

        lvGraph.setAdapter(new EmptyAdapter(WaterListActivity.this));
        //设置上下拉刷新
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Only pulling from the end is enabled, so only onPullUpToRefresh does any work; the
        // pull-down method stays empty.
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isClear = false;
                pageNO++;
                // Example: with totalPages 2 and pageNO 2, the pull makes pageNO 3, which is over
                // 2. pageNO goes back to 2, no request is sent, and after 500 ms the spinner stops
                // with a no-more-data toast.
                if (pageNO > totalPages) {
                    isClear = true;
                    pageNO--;
                    lvGraph.postDelayed(new Runnable() {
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

        // getSelectDate overwrites both dates set above, so the first request uses the intent's
        // range.
        getSelectDate();
        doQuestData();
    }

    @Override
    protected void onResume() {
        // Paging keeps its position on resume; no request is made.
        super.onResume();
    }

    private void getSelectDate() {
        // The end date comes from the "selectDate" extra when the caller passes one, otherwise
        // today; the start date is derived from it with getSomeMonthDay and offset -1.
        selectDate2 = getIntent().getStringExtra("selectDate");
        if (selectDate2 == null) {
            selectDate2 = DateTimeUtils.getCurrDate();
        }
        selectDate1 = DateTimeUtils.getSomeMonthDay(selectDate2, -1);
        tvDate2.setText(selectDate2);
        tvDate1.setText(selectDate1);
    }

    private void doQuestData() {

        String url = HostProfile.getInstance().getGarneraHealthPath() + "/preg/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        // The request is scoped to the logged-in user and archive from LogonState, the range as
        // stamps from dateToStampStart and dateToStampEnd, and the current page. pageNO is sent as
        // it stands, so callers must set it before calling.
        params.put("userId", LogonState.get().getUserId());
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        params.put("pageNo", pageNO + "");
        params.put("pageSize", pageSize + "");
        params.put("archiveId", LogonState.get().getArchiveId());
        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {

            @Override
            protected void onResponse(String response) {
                hideProgressDialog();
                onHttpResponse(response);
                // The refresh is completed only after the response is handled, so the pull
                // indicator stops once the list is updated.
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int statusCode, Throwable t) {
                hideProgressDialog();
                showToast(R.string.tips_add_timeout);
                // Rolls back the page advanced by a pull-up, so the next pull asks for the same
                // page again; page 1 is never lowered.
                if (pageNO > 1) {
                    pageNO--;
                }
                lvGraph.onRefreshComplete();
            }
        });
    }

    private void onHttpResponse(String s) {
        BodyData bodyDatas = parseData(s);//解析数据
        if (bodyDatas.getCode() == 1000) {//接口调取成功
            final BodyData.ExtrasBean extras = bodyDatas.getExtras();
            final BodyData.ExtrasBean.PageBean pages = bodyDatas.getExtras().getPage();
            final BodyData.ExtrasBean.UserIngredientsVOBean ingredientsVO = bodyDatas.getExtras().getUserIngredientsVO();
            List<BodyData.ExtrasBean.SysUserIngredientsListBean> list = extras.getSysUserIngredientsList();
            // totalPages keeps its old value when the response has no page info. Because it starts
            // at 1, a pull-up before any page info arrives reports no more data.
            if (pages != null) {
                totalPages = pages.getTotalPages();
            }
            //设置最大值和最小值
            if (ingredientsVO != null) {
                String water_max = ingredientsVO.getMaxWater() + "";
                String water_min = ingredientsVO.getMinWater() + "";
                // The numbers are compared as text, so a zero double, which prints as "0.0", shows
                // a dash just like a missing value. For example, a max of 52.5 is put into the
                // health_percent_unit format as "52.5".
                if (!AndroidUtils.isEmpty(water_max) && !water_max.equals("0.0")) {
                    tvMax.setText(String.format(getString(R.string.health_percent_unit), water_max));
                } else {
                    tvMax.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(water_min) && !water_min.equals("0.0")) {
                    tvMin.setText(String.format(getString(R.string.health_percent_unit), water_min));
                } else {
                    tvMin.setText(getString(R.string.default_dash));
                }
            } else {
                tvMax.setText(getString(R.string.default_dash));
                tvMin.setText(getString(R.string.default_dash));
            }
            // A null or empty list leaves mListDatas untouched and shows the empty adapter
            // instead.
            if (list != null && list.size() > 0) {
                if (isClear) {
                    mListDatas.clear();
                }
                isClear = true;
                //把有数据的体征项加入到集合mListDatas中
                for (int i = list.size() - 1; i >= 0; i--) {
                    // Only readings with water above zero are kept; for example, three entries of
                    // 0.0, 48.1 and 50.2 add two.
                    if (list.get(i).getWater() > 0.0) {
                        mListDatas.add(list.get(i));
                    }
                }
                // When appending, earlier entries keep the size above zero, so a page of zero
                // readings still redisplays the existing list.
                if (mListDatas.size() > 0) {
                    setListNewsData();//给list适配数据
                } else {
                    lvGraph.setAdapter(mEmptyAdapter);
                }
            } else {
                lvGraph.setAdapter(mEmptyAdapter);
            }
        } else {
            // Any code other than 1000 counts as failure: the page advance is undone and the
            // server's desc is shown.
            if (pageNO > 1) {
                pageNO--;
            }
            showToast(bodyDatas.getDesc());
        }
    }

    private BodyData parseData(String s) {
        return new Gson().fromJson(s, BodyData.class);
    }

    /**
     * 添加数据
     */
    private void setListNewsData() {
        //对数据源进行排序
        Collections.sort(mListDatas, new Comparator<BodyData.ExtrasBean.SysUserIngredientsListBean>() {
            @Override
            public int compare(BodyData.ExtrasBean.SysUserIngredientsListBean o1, BodyData.ExtrasBean.SysUserIngredientsListBean o2) {
                // Sorting by createTime's natural order sets the display order, whatever order
                // entries were added in.
                return o1.getCreateTime().compareTo(o2.getCreateTime());
            }
        });
        // The adapter is built once. Later calls re-attach it because onHttpResponse may have
        // swapped in the empty adapter in between.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphWater(WaterListActivity.this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            lvGraph.setAdapter(myAdapter);//先从listView分离其适配器，然后再设置listView适配器
            myAdapter.notifyDataSetChanged();//数据改变后通知ListView更新布局显示
        }
    }

    @OnClick({R.id.tv_date_1, R.id.tv_date_2})
    public void onViewClicked(View view) {
        // selectType remembers which label opened the dialog, since backDate receives only the
        // chosen text.
        switch (view.getId()) {
            case R.id.tv_date_1: {
                selectType = 1;
                // Passes the bound being edited first and the opposite bound second, with a mode
                // number that differs between the two labels.
                showDateDialog(getString(R.string.health_title_date), selectDate1, selectDate2, 4);
                break;
            }
            case R.id.tv_date_2: {
                selectType = 2;
                showDateDialog(getString(R.string.health_title_date), selectDate2, selectDate1, 3);
                break;
            }
        }
    }

    private void showDateDialog(String title, String s1, String s2, int i) {
        WheelTimeDialog wheelDialog = new WheelTimeDialog(WaterListActivity.this, title, s1, s2, i);
        wheelDialog.setListener(this);
        wheelDialog.setCanceledOnTouchOutside(true);
        wheelDialog.show();
    }

    @Override
    public void backDate(String result) {
        switch (selectType) {
            case 1:
                tvDate1.setText(result);
                selectDate1 = result;
                break;
            case 2:
                tvDate2.setText(result);
                selectDate2 = result;
                break;
        }
        // A new range always restarts from page 1 with replacement. For example, after paging to
        // page 3, the next request asks for page 1 and the old entries are cleared on success.
        pageNO = 1;
        isClear = true;
        doQuestData();
    }

}
