/*
 * Lists the signed-in user's body-composition records that have a positive viscera value, paged
 * and limited to a date range, with the range's maximum and minimum viscera values shown above the
 * list. The request, paging and date-picking flow is the same as ThinListActivity's, but this
 * class reads the viscera fields and uses the viscera adapter and layout. Each load goes through
 * doQuestData, and onHttpResponse then updates totalPages, the max/min labels and the shared
 * mListDatas list. A pull-up appends the next page, while a new date replaces the list from page
 * 1.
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
import com.garnera.u_smile_garnera.activity.health.chart.GraphVfatActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphVfat;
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

public class VfatListActivity extends HttpSupportBaseActivity implements WheelTimeDialog.OnTxtDialogBackListener {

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
    /**
     * Current one-based page. It moves forward before a pull-up request and moves back when that
     * page fails or is past the end.
     */
    private int pageNO = 1;
    private int pageSize = 15;
    /**
     * Replaced by the server's total page count after each successful response. Until then, a
     * pull-up is treated as past the last page.
     */
    private int totalPages = 1;
    private String currentDate;
    /**
     * The accumulated rows across the pages loaded for the current range.
     */
    private List<BodyData.ExtrasBean.SysUserIngredientsListBean> mListDatas;
    private ListAdapterHealthGraphVfat myAdapter;
    /**
     * Replace mode (true) or append mode (false) for the next non-empty response. It is set to
     * false only by a pull-up.
     */
    private boolean isClear = true;

    String selectDate1;

    String selectDate2;


    /**
     * Records which label opened the dialog (1 for the start date, 2 for the end date), for use in
     * backDate.
     */
    private int selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_health_graph_vfat);
        // Must run before initData, because initData touches lvGraph and the date labels.
        ButterKnife.bind(this);
        initData();
        setActionBar();

    }


    private void setActionBar() {
        setTitle(R.string.health_graph_vfat_title);
        setupRightActionButton(R.string.title_look_graph, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VfatListActivity.this, GraphVfatActivity.class);
                startActivity(intent);
            }
        });
    }


    private void initData() {

        currentDate = DateTimeUtils.getCurrDate();
        // These defaults are overwritten by getSelectDate before any request is sent.
        selectDate1 = selectDate2 = currentDate;
        mListDatas = new LinkedList<>();
        lvGraph.setAdapter(new EmptyAdapter(VfatListActivity.this));
        // Only pulling from the end is active, which is why onPullDownToRefresh has no body.
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPages = 2 and pageNO = 2, the increment gives 3, which
                // exceeds the total. pageNO returns to 2 and a toast says there is no more data.
                // With pageNO = 1, page 2 is fetched and appended.
                isClear = false;
                pageNO++;
                if (pageNO > totalPages) {
                    isClear = true;
                    pageNO--;
                    // The refresh indicator is closed and the toast shown after 500 ms, since no
                    // request runs for a page beyond the total.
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
        // The date range has to be set before doQuestData builds the request parameters.
        getSelectDate();
        doQuestData();
    }

    @Override
    protected void onResume() {
        // Paging keeps its position on resume; no request is made.
        super.onResume();
    }

    /**
     * The end date comes from the intent's "selectDate" extra, falling back to today. The start
     * date is computed from the end date through getSomeMonthDay with an offset of -1.
     */
    private void getSelectDate() {
        selectDate2 = getIntent().getStringExtra("selectDate");
        if (selectDate2 == null) {
            selectDate2 = DateTimeUtils.getCurrDate();
        }
        selectDate1 = DateTimeUtils.getSomeMonthDay(selectDate2, -1);
        tvDate2.setText(selectDate2);
        tvDate1.setText(selectDate1);
    }

    private void doQuestData() {

        // Sends the range, the page, the page size and the LogonState user and archive IDs to
        // /preg/selectBy on the health host, showing a progress dialog meanwhile.
        final String url = HostProfile.getInstance().getGarneraHealthPath() + "/preg/selectBy";

        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        // The start and end days are converted with dateToStampStart and dateToStampEnd
        // respectively.
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        params.put("pageNo", "" + pageNO);
        params.put("pageSize", "" + pageSize);
        params.put("archiveId", LogonState.get().getArchiveId());
        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                hideProgressDialog();
                onHttpResponse(response);
                // Ends the pull indicator after every reply, whether or not a pull triggered the
                // request.
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                hideProgressDialog();
                // Rolls back a pull-up's page advance after a failure. Page 1 stays at 1.
                if (pageNO > 1) {
                    pageNO--;
                }
                showToast(R.string.tips_add_timeout);
                lvGraph.onRefreshComplete();
            }
        });
    }

    /**
     * Only code 1000 updates the screen. Any other code undoes the page step and shows the desc
     * text from the reply.
     */
    private void onHttpResponse(String response) {
        BodyData bodyData = parseData(response);
        if (bodyData.getCode() == 1000) {
            BodyData.ExtrasBean extrasBean = bodyData.getExtras();
            BodyData.ExtrasBean.PageBean pageBean = bodyData.getExtras().getPage();
            BodyData.ExtrasBean.UserIngredientsVOBean userIngredientsVOBean = bodyData.getExtras().getUserIngredientsVO();
            List<BodyData.ExtrasBean.SysUserIngredientsListBean> sysUserIngredientsListBeanList = extrasBean.getSysUserIngredientsList();
            if (pageBean != null) {
                totalPages = pageBean.getTotalPages();
            }
            if (userIngredientsVOBean != null) {
                // The viscera max and min are concatenated into text. A zero that prints as "0.0"
                // falls back to the dash placeholder.
                String strMax = userIngredientsVOBean.getMaxViscera() + "";
                String strMin = userIngredientsVOBean.getMinViscera() + "";
                if (!AndroidUtils.isEmpty(strMax) && !strMax.equals("0.0")) {
                    tvMax.setText("" + strMax);
                } else {
                    tvMax.setText(getString(R.string.default_dash));
                }

                if (!AndroidUtils.isEmpty(strMin) && !strMin.equals("0.0")) {
                    tvMin.setText("" + strMin);
                } else {
                    tvMin.setText(getString(R.string.default_dash));
                }
            } else {
                tvMax.setText(getString(R.string.default_dash));
                tvMin.setText(getString(R.string.default_dash));
            }
            if (sysUserIngredientsListBeanList != null && sysUserIngredientsListBeanList.size() > 0) {
                // In append mode the existing rows stay, and this page's rows are added after
                // them.
                if (isClear) {
                    mListDatas.clear();
                }
                isClear = true;
                // Iterates the reply backwards and keeps only rows with viscera above 0. The final
                // order is set later by the createTime sort.
                for (int i = sysUserIngredientsListBeanList.size() - 1; i >= 0; i--) {
                    if (sysUserIngredientsListBeanList.get(i).getViscera() > 0) {
                        mListDatas.add(sysUserIngredientsListBeanList.get(i));
                    }
                }
                if (mListDatas.size() > 0) {
                    setListNewsData();
                } else {
                    // Nothing survived the filter and nothing was kept, so the placeholder is
                    // shown.
                    lvGraph.setAdapter(mEmptyAdapter);
                }
            } else {
                // An empty or missing row list swaps in the placeholder on any page, without
                // touching mListDatas.
                lvGraph.setAdapter(mEmptyAdapter);
            }
        } else {
            // Keeps the failed page as the next one a pull-up will request.
            if (pageNO > 1) {
                pageNO--;
            }
            showToast(bodyData.getDesc());
        }
    }

    private BodyData parseData(String str) {
        Gson gson = new Gson();
        BodyData json = gson.fromJson(str, BodyData.class);
        return json;
    }

    private void setListNewsData() {
        // Orders all accumulated rows by ascending createTime. The sort is stable, so rows with
        // equal times stay in insertion order.
        Collections.sort(mListDatas, new Comparator<BodyData.ExtrasBean.SysUserIngredientsListBean>() {

            @Override
            public int compare(BodyData.ExtrasBean.SysUserIngredientsListBean lhs, BodyData.ExtrasBean.SysUserIngredientsListBean rhs) {
                return lhs.getCreateTime().compareTo(rhs.getCreateTime());
            }
        });
        // Built on first use over mListDatas and reattached on each call, since an empty reply may
        // have put the placeholder adapter in its place.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphVfat(VfatListActivity.this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping a label passes its own date first and the other label's date second to the dialog,
     * after noting the label in selectType.
     */
    @OnClick({R.id.tv_date_1, R.id.tv_date_2})
    public void onViewClicked(View view) {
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

    /**
     * backDate receives the picked date because this activity is the dialog's listener. An outside
     * touch dismisses the dialog without a callback.
     */
    private void showDateDialog(String mTitle, String mSelectDate, String mSelectEndDate, int type) {
        WheelTimeDialog dialog = new WheelTimeDialog(VfatListActivity.this, mTitle, mSelectDate, mSelectEndDate, type);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void backDate(String mSelectDate) {
        if (selectType == 1) {
            tvDate1.setText(mSelectDate);
            selectDate1 = mSelectDate;
        }
        if (selectType == 2) {
            tvDate2.setText(mSelectDate);
            selectDate2 = mSelectDate;
        }
        pageNO = 1;
        isClear = true;
        doQuestData();
    }

}
