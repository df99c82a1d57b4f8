/*
 * Lists a user's bone records between two dates in pages loaded by pulling up, with the highest
 * and lowest bone values for that range shown in kg above the list. initData reads the end date
 * from the Intent, derives the start date, installs the load-more listener and sends the first
 * request through doQuestData. onHttpResponse parses the JSON reply with Gson, sets the max and
 * min labels, and replaces or appends rows before setListNewsData sorts them and binds the
 * adapter. The paging fields pageNO, totalPages and isClear are shared by the pull listener, both
 * response callbacks and backDate, which the date dialog calls after a pick.
 */
package com.garnera.u_smile_garnera.activity.health.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBoneActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphBone;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BodyData;
import com.garnera.u_smile_garnera.bean.health.BodyData.ExtrasBean;
import com.garnera.u_smile_garnera.bean.health.BodyData.ExtrasBean.PageBean;
import com.garnera.u_smile_garnera.bean.health.BodyData.ExtrasBean.SysUserIngredientsListBean;
import com.garnera.u_smile_garnera.bean.health.BodyData.ExtrasBean.UserIngredientsVOBean;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog.OnTxtDialogBackListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements OnTxtDialogBackListener so WheelTimeDialog can deliver picked dates to backDate.
 */
public class BoneListActivity extends HttpSupportBaseActivity implements OnTxtDialogBackListener {

    @BindView(R.id.tv_date_1) TextView tvDate1;
    @BindView(R.id.tv_date_2) TextView tvDate2;
    @BindView(R.id.tv_max) TextView tvMax;
    @BindView(R.id.tv_min) TextView tvMin;
    @BindView(R.id.lv_graph) PullToRefreshListView lvGraph;

    /**
     * Holds every row shown; the adapter is made over this list once and sees later edits through
     * notifyDataSetChanged.
     */
    private List<SysUserIngredientsListBean> mListDatas;
    private ListAdapterHealthGraphBone myAdapter;
    private String currentDate;
    /**
     * Set by onViewClicked to 1 or 2 before the dialog opens, so backDate knows whether the start
     * or end date was picked.
     */
    private int selectType;
    String selectDate1, selectDate2;

    /**
     * Page number sent with the request, starting at 1; stepped back by one after a failed load.
     */
    private int pageNO = 1;
    /**
     * Rows per page requested from the server.
     */
    private int pageSize = 15;
    /**
     * Updated from each successful reply that carries page data; it starts at 1, so no pull-up
     * loads more before the first reply arrives.
     */
    private int totalPages = 1;
    /**
     * Decides whether the next list reply replaces mListDatas (true) or appends to it (false).
     */
    private boolean isClear = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_health_graph_bone);
        ButterKnife.bind(this);

        initData();
        setActionBar();
    }

    private void setActionBar() {
        setTitle(R.string.health_graph_bone_title);
        setupRightActionButton(R.string.title_look_graph, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看图表
                Intent intent = new Intent(BoneListActivity.this, GraphBoneActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Both dates first default to today, then getSelectDate overwrites them from the Intent before
     * the first request.
     */
    private void initData() {
        currentDate = DateTimeUtils.getCurrDate();
        selectDate1 = selectDate2 = currentDate;

        mListDatas = new LinkedList<>();
        lvGraph.setAdapter(new EmptyAdapter(this));
        //设置PullToRefreshListView为可上拉加载模式
        lvGraph.setMode(Mode.PULL_FROM_END);
        // 加载更多监听
        lvGraph.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up asks for the next page and appends its rows. When that page is past
                // totalPages the change is rolled back: with 2 pages and pageNO 2, it becomes 3,
                // exceeds 2, and returns to 2 with isClear back to true.
                isClear = false;
                pageNO++;
                if (pageNO > totalPages) {
                    isClear = true;
                    pageNO--;
                    // The pull indicator is completed after 500 ms and the toast is shown then; no
                    // request is sent.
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
        // Dates must be set before doQuestData, which reads them into the request.
        getSelectDate();
        doQuestData();
    }

    @Override
    protected void onResume() {
        // Paging keeps its position on resume; no request is made.
        super.onResume();
    }

    /**
     * 获取日期
     */
    private void getSelectDate() {
        selectDate2 = getIntent().getStringExtra("selectDate");
        if (selectDate2 == null) {
            selectDate2 = DateTimeUtils.getCurrDate();
        }
        // The start date is the end date shifted by -1 through getSomeMonthDay; both labels show
        // the resulting pair.
        selectDate1 = DateTimeUtils.getSomeMonthDay(selectDate2, -1);

        tvDate2.setText(selectDate2);
        tvDate1.setText(selectDate1);
    }

    // 网络请求数据
    private void doQuestData() {
        // Every page uses the same endpoint and parameters; only pageNO changes between pull-ups.
        String apiPath = HostProfile.getInstance().getGarneraHealthPath() + "/preg/selectBy";

        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        // beginTime is the start-of-day stamp of the first date and endTime the end-of-day stamp
        // of the second, so both end days are included in full.
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        params.put("pageNo", "" + pageNO);
        params.put("pageSize", "" + pageSize);
        params.put("archiveId", LogonState.get().getArchiveId());

        showProgressDialog();
        // Both callbacks hide the progress dialog and complete the pull, so the list leaves its
        // loading state on success and on failure.
        httpPost(apiPath, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String responseBody) {
                hideProgressDialog();
                onHttpResponse(responseBody);
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int code, Throwable e) {
                hideProgressDialog();
                // A failed request gives back the page the pull-up took, so pulling again retries
                // it; page 1 stays 1.
                if (pageNO > 1) {
                    --pageNO;
                }
                showToast(R.string.tips_add_timeout);
                lvGraph.onRefreshComplete();
            }
        });
    }

    /**
     * Only code 1000 updates the labels and rows; any other code gives back the advanced page and
     * shows the reply's desc as a toast.
     */
    private void onHttpResponse(String rspdata) {
        BodyData mBodyData = parseData(rspdata);
        if (mBodyData.getCode() == 1000) {
            ExtrasBean data = mBodyData.getExtras();
            PageBean page = mBodyData.getExtras().getPage();
            UserIngredientsVOBean userIngredientsVO = mBodyData.getExtras().getUserIngredientsVO();
            List<SysUserIngredientsListBean> mListData = data.getSysUserIngredientsList();

            // Without page data the previous totalPages stays in force.
            if (page != null) {
                // 设置当前总页数
                totalPages = page.getTotalPages();
            }

            if (userIngredientsVO != null) {
                // Values are turned into strings and compared with "0.0": a match shows a dash,
                // and any other value fills the health_kg_unit format, so 2.5 shows as that format
                // with "2.5".
                String maxWeight = "" + userIngredientsVO.getMaxBone();
                String minWeight = "" + userIngredientsVO.getMinBone();

                if (AndroidUtils.isEmpty(maxWeight) || maxWeight.equals("0.0")) {
                    tvMax.setText(getString(R.string.default_dash));
                } else {
                    tvMax.setText(String.format(getString(R.string.health_kg_unit), maxWeight));
                }
                if (AndroidUtils.isEmpty(minWeight) || minWeight.equals("0.0")) {
                    tvMin.setText(getString(R.string.default_dash));
                } else {
                    tvMin.setText(String.format(getString(R.string.health_kg_unit), minWeight));
                }
            } else {
                // No summary block in the reply, so both labels fall back to a dash.
                tvMax.setText(getString(R.string.default_dash));
                tvMin.setText(getString(R.string.default_dash));
            }

            // With no rows in the reply the list shows the empty adapter, but mListDatas keeps its
            // rows.
            if (mListData != null && mListData.size() > 0) {
                if (isClear) {
                    mListDatas.clear();
                }
                // Replace mode is restored for the next request once rows were replaced or
                // appended.
                isClear = true;

                // Rows are taken from the end of the page backwards, and only those with bone
                // above 0 are kept.
                for (int i = mListData.size() - 1; i >= 0; --i) {
                    if (mListData.get(i).getBone() > 0) {
                        mListDatas.add(mListData.get(i));
                    }
                }
                // If nothing is kept, counting earlier pages, the empty adapter is shown.
                if (mListDatas.size() > 0) {
                    setListNewsData();
                } else {
                    lvGraph.setAdapter(mEmptyAdapter);
                }
            } else {
                lvGraph.setAdapter(mEmptyAdapter);
            }

        } else {
            if (pageNO > 1) {
                --pageNO;
            }
            showToast(mBodyData.getDesc());
        }
    }

    private BodyData parseData(String rspdata) {
        return new Gson().fromJson(rspdata, BodyData.class);
    }

    private void setListNewsData() {
        // Sorts the whole kept list by createTime with compareTo, smallest first, so rows from
        // several pages end up in one order.
        Collections.sort(mListDatas, new Comparator<SysUserIngredientsListBean>() {
            @Override
            public int compare(SysUserIngredientsListBean first, SysUserIngredientsListBean second) {
                return first.getCreateTime().compareTo(second.getCreateTime());
            }
        });

        // The adapter is built once over mListDatas. Later calls set it back on the list, since
        // the empty adapter may have replaced it, and then notify it of the changes.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphBone(this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({ R.id.tv_date_1, R.id.tv_date_2 })
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.tv_date_1:
            // For the start label the dialog opens on the start date with the end date as the
            // other date, and the end label does the reverse; the last argument is passed through
            // as given.
            selectType = 1;
            showDateDialog(getString(R.string.health_title_date), selectDate1, selectDate2, 4);
            break;
        case R.id.tv_date_2:
            selectType = 2;
            showDateDialog(getString(R.string.health_title_date), selectDate2, selectDate1, 3);
            break;
        }
    }

    /** 显示日期选择框 */
    private void showDateDialog(String title, String currentDate, String otherDate, int type) {
        WheelTimeDialog dialog = new WheelTimeDialog(this, title, currentDate, otherDate, type);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void backDate(String selectDate) {
        // Writes the picked date to the side chosen by selectType before reloading.
        if (selectType == 1) {
            tvDate1.setText(selectDate);
            selectDate1 = selectDate;
        }
        if (selectType == 2) {
            tvDate2.setText(selectDate);
            selectDate2 = selectDate;
        }
        // A new range always starts again from page 1 and replaces the rows.
        pageNO = 1;
        isClear = true;
        doQuestData();
    }
}
