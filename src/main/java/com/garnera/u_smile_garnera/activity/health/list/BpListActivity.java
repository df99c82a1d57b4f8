/*
 * Shows a paged list of blood-pressure readings taken between two chosen dates, plus the highest
 * and lowest systolic and diastolic values in mmHg. onCreate binds the views, then initData takes
 * the date range from the intent and sends the first request. Pulling up loads the next page, and
 * picking a date in WheelTimeDialog resets to page one and reloads. Every request goes through
 * doQuestData, whose handler parses the JSON, fills the summary labels and merges rows into
 * mListDatas. The paging fields pageNO, totalPages and isClear are shared by the pull-up listener,
 * the response and error handlers and backDate, and each path either moves them forward or rolls
 * them back.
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
import com.garnera.u_smile_garnera.activity.health.chart.GraphBpActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphBP;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BpData;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BpListActivity extends HttpSupportBaseActivity implements
        WheelTimeDialog.OnTxtDialogBackListener {

    @BindView(R.id.tv_date_1)
    TextView tvDate1;
    @BindView(R.id.tv_date_2)
    TextView tvDate2;
    @BindView(R.id.tv_max_bps)
    TextView tvMaxBps;
    @BindView(R.id.tv_min_bps)
    TextView tvMinBps;
    @BindView(R.id.tv_max_bpd)
    TextView tvMaxBpd;
    @BindView(R.id.tv_min_bpd)
    TextView tvMinBpd;
    @BindView(R.id.lv_graph)
    PullToRefreshListView lvGraph;

    /**
     * Holds every loaded row across pages. It is cleared only when a page-one or date-change
     * response arrives, and it is re-sorted whenever rows are added.
     */
    private List<BpData.ExtrasBean.SphygmometersBean> mListDatas;
    private ListAdapterHealthGraphBP myAdapter;

    /**
     * pageNO is the page most recently requested. totalPages comes from the server's page info and
     * defaults to 1 until the first response. When isClear is true, the next successful response
     * replaces the list instead of appending to it.
     */
    private int pageNO = 1;
    private int pageSize = 15;
    private int totalPages = 1;
    private boolean isClear = true;
    private String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_health_graph_bp);
        ButterKnife.bind(this);

        initData();
        setActionBar();
    }

    @Override
    protected void onResume() {
        // Paging keeps its position on resume; no request is made.
        super.onResume();
    }

    private void setActionBar() {
        setTitle(R.string.health_graph_bp_title);
        setupRightActionButton(R.string.title_look_graph, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BpListActivity.this,GraphBpActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The list starts on an empty adapter, so nothing shows until the first response fills
     * mListDatas.
     */
    private void initData() {
        currentDate = DateTimeUtils.getCurrDate();
        mListDatas = new LinkedList<>();

        lvGraph.setAdapter(new EmptyAdapter(this));
        // Only pull-from-end is enabled, so onPullDownToRefresh never fires and is left empty.
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isClear = false;
                pageNO++;
                // A pull past the last page undoes the increment. For example, with totalPages 3
                // and pageNO 3, the pull makes it 4, which is rolled back to 3, and no request is
                // sent.
                if (pageNO > totalPages) {
                    isClear = true;
                    pageNO--;
                    // The delay lets the pull animation finish before it is stopped and the
                    // no-more-data toast is shown.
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
        // The dates must be set before the first request, because doQuestData reads selectDate1
        // and selectDate2.
        getSelectDate();
        doQuestData();
    }


    //获取时间
    String selectDate1;
    String selectDate2;

    /**
     * The end date comes from the "selectDate" intent extra, or today if the extra is absent. The
     * start date is getSomeMonthDay applied to the end date with an offset of -1.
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
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserSphygmometers/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        // The start date is sent as the stamp for its start and the end date as the stamp for its
        // end, so both chosen days fall inside the range.
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        // Paging values go out as strings, so the server returns at most pageSize rows, here 15,
        // for page pageNO.
        params.put("pageNo", "" + pageNO);
        params.put("pageSize", "" + pageSize);
        params.put("archiveId", LogonState.get().getArchiveId());
        showProgressDialog();
        // Both callbacks hide the progress dialog and call onRefreshComplete, so a failed pull-up
        // does not leave the spinner running.
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                hideProgressDialog();
                onHttpResponse(response);
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int error_code, Throwable e) {
                hideProgressDialog();
                // A failed request undoes the pull-up increment so the same page can be asked for
                // again. Page one is never taken below 1.
                if (pageNO > 1) {
                    pageNO--;
                }
                showToast(R.string.tips_add_timeout);
                lvGraph.onRefreshComplete();
            }
        });
    }

    /**
     * 请求数据返回
     */
    private void onHttpResponse(String response) {
        BpData bean = parseData(response);
        // A code of 1000 is treated as success. Any other code shows the server's desc text and
        // rolls back the page number, as the error path does.
        if (bean.getCode() == 1000) {
            BpData.ExtrasBean extras = bean.getExtras();
            BpData.ExtrasBean.PageBean page = bean.getExtras().getPage();
            BpData.ExtrasBean.UserSphygmometersVOBean userSphygmometersVO = extras.getUserSphygmometersVO();
            List<BpData.ExtrasBean.SphygmometersBean> sphygmometers = extras.getSphygmometers();

            // totalPages is updated only when the response carries page info; otherwise the
            // earlier value stays in force.
            if (page != null) {
                totalPages = page.getTotalPages();
            }
            if (userSphygmometersVO != null) {
                String maxShrink = userSphygmometersVO.getMaxShrink()+"";
                String minShrink = userSphygmometersVO.getMinShrink()+"";
                // Each value is turned into a string first, and a value of 0 shows a dash instead
                // of "0mmHg". For example, maxShrink 135 shows "135mmHg" and 0 shows the dash.
                if (AndroidUtils.isEmpty(maxShrink) || maxShrink.equals("0")) {
                    tvMaxBps.setText(getString(R.string.default_dash));
                } else {
                    tvMaxBps.setText(maxShrink + "mmHg");
                }
                if (AndroidUtils.isEmpty(minShrink) || minShrink.equals("0")) {
                    tvMinBps.setText(getString(R.string.default_dash));
                } else {
                    tvMinBps.setText(minShrink + "mmHg");
                }

                String maxDiastolic = userSphygmometersVO.getMaxDiastolic()+"";
                String minDiastolic = userSphygmometersVO.getMinDiastolic()+"";
                if (AndroidUtils.isEmpty(maxDiastolic) || maxDiastolic.equals("0")) {
                    tvMaxBpd.setText(getString(R.string.default_dash));
                } else {
                    tvMaxBpd.setText(maxDiastolic + "mmHg");
                }
                if (AndroidUtils.isEmpty(minDiastolic) || minDiastolic.equals("0")) {
                    tvMinBpd.setText(getString(R.string.default_dash));
                } else {
                    tvMinBpd.setText(minDiastolic + "mmHg");
                }
            } else {
                tvMaxBps.setText(getString(R.string.default_dash));
                tvMinBps.setText(getString(R.string.default_dash));
                tvMaxBpd.setText(getString(R.string.default_dash));
                tvMinBpd.setText(getString(R.string.default_dash));
            }

            // An empty or missing row list swaps in the empty adapter but leaves mListDatas as it
            // was.
            if (sphygmometers != null && sphygmometers.size() > 0) {
                // isClear is false only after a pull-up, so that page is appended. The flag is set
                // back to true so that a later date change replaces the list.
                if (isClear) {
                    mListDatas.clear();
                }
                isClear = true;
                mListDatas.addAll(sphygmometers);
                setListNewsData();
            } else {
                lvGraph.setAdapter(mEmptyAdapter);
            }
        } else {
            if (pageNO > 1) {
                pageNO--;
            }
            showToast(bean.getDesc());
        }
    }

    /**
     * 解析返回数据
     */
    private BpData parseData(String response) {
        Gson gson = new Gson();
        BpData beanLogin = gson.fromJson(response, BpData.class);
        return beanLogin;
    }

    /**
     * The whole list is sorted by createTime in ascending order every time, so an appended page is
     * merged into date order instead of being tacked onto the end.
     */
    private void setListNewsData() {
        //排序
        Collections.sort(mListDatas, new Comparator<BpData.ExtrasBean.SphygmometersBean>() {
            @Override
            public int compare(BpData.ExtrasBean.SphygmometersBean lhs, BpData.ExtrasBean.SphygmometersBean rhs) {
                return lhs.getCreateTime().compareTo(rhs.getCreateTime());
            }
        });

        // The adapter wraps mListDatas itself, so later changes only need notifyDataSetChanged.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphBP(this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            // The adapter is set again because an empty response may have swapped in the empty
            // adapter.
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }
    }

    //时间selectType
    private int selectType;

    @OnClick({R.id.tv_date_1, R.id.tv_date_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date_1:
                // selectType records which label opened the dialog, so backDate knows which date
                // to replace. Each call passes the tapped date and the opposite date to the
                // dialog.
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
     * 选择时间弹窗
     *
     * @param title    标题
     * @param date     选择时间
     * @param endDate  另一端的时间
     * @param isUpdate 弹窗模式
     */
    private void showDateDialog(String title, String date, String endDate, int isUpdate) {
        // The activity listens for the result, and the dialog calls backDate with the chosen date.
        WheelTimeDialog dialog = new WheelTimeDialog(this, title, date, endDate, isUpdate);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //时间弹框
    @Override
    public void backDate(String date) {
        // Only the date that matches selectType is replaced; the other end of the range stays the
        // same.
        if (selectType == 1) {
            tvDate1.setText(date);
            selectDate1 = date;
        }
        if (selectType == 2) {
            tvDate2.setText(date);
            selectDate2 = date;
        }
        // A new range restarts at page one and replaces the list, so rows from the old range are
        // dropped when the response arrives.
        pageNO = 1;
        isClear = true;
        doQuestData();

    }

}
