/*
 * Shows a paged list of the signed-in user's body-composition records that have a positive thin
 * value, limited to a chosen date range, along with the range's maximum and minimum thin values.
 * onCreate binds the views and reads the end date from the launching intent, then requests page
 * one. Pulling up the list asks for the next page, and picking either date in the wheel dialog
 * resets paging and reloads. Every request goes through doQuestData. Its response is handled by
 * onHttpResponse, which updates totalPages, the max/min labels and the shared mListDatas list, and
 * then either sorts that list into the adapter or shows the empty adapter.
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
import com.garnera.u_smile_garnera.activity.health.chart.GraphThinActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphThin;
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

public class ThinListActivity extends HttpSupportBaseActivity implements WheelTimeDialog.OnTxtDialogBackListener {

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
     * One-based page number sent with each request. It is advanced before a pull-up request and
     * stepped back when that page fails or does not exist.
     */
    private int pageNO = 1;
    private int pageSize = 15;
    /**
     * Starts at 1 and is replaced by the server's page count after each successful response. Until
     * then, any pull-up counts as past the last page.
     */
    private int totalPages = 1;
    private String currentDate;
    /**
     * Holds every row shown so far, across pages. It is cleared when a fresh range is loaded and
     * appended to when a further page arrives.
     */
    private List<BodyData.ExtrasBean.SysUserIngredientsListBean> mListDatas;
    private ListAdapterHealthGraphThin myAdapter;
    /**
     * True means the next successful non-empty response replaces the list, and false means it
     * appends. Only a pull-up sets it to false, and each non-empty response sets it back to true.
     */
    private boolean isClear = true;

    /**
     * Start of the queried range, shown in tvDate1 and sent as beginTime.
     */
    String selectDate1;

    /**
     * End of the queried range, shown in tvDate2 and sent as endTime.
     */
    String selectDate2;


    /**
     * Records which date label opened the wheel dialog (1 = start, 2 = end), so backDate knows
     * which date to replace.
     */
    private int selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_health_graph_thin);
        // Binding has to happen before initData, because initData and getSelectDate use lvGraph
        // and the date labels straight away.
        ButterKnife.bind(this);
        initData();
        setActionBar();

    }


    private void setActionBar() {
        setTitle(R.string.health_graph_thin_title);
        setupRightActionButton(R.string.title_look_graph, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThinListActivity.this, GraphThinActivity.class);
                startActivity(intent);
            }
        });
    }


    private void initData() {

        currentDate = DateTimeUtils.getCurrDate();
        // Both dates default to today, but getSelectDate overwrites them before the first request.
        selectDate1 = selectDate2 = currentDate;
        mListDatas = new LinkedList<>();
        // A placeholder adapter fills the list until a response with rows arrives.
        lvGraph.setAdapter(new EmptyAdapter(ThinListActivity.this));
        // Only pull-from-end is enabled, so the pull-down callback below is never needed and stays
        // empty.
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPages = 3 and pageNO = 3, pageNO becomes 4 and exceeds the
                // total. It is put back to 3, and no request is sent. With pageNO = 2 it becomes 3
                // and page 3 is fetched in append mode.
                isClear = false;
                pageNO++;
                if (pageNO > totalPages) {
                    isClear = true;
                    pageNO--;
                    // The refresh indicator is closed 500 ms later, together with the "no more
                    // data" toast.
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
        // The dates must be settled before the first request, because doQuestData reads
        // selectDate1 and selectDate2.
        getSelectDate();
        doQuestData();
    }

    @Override
    protected void onResume() {
        // Paging keeps its position on resume; no request is made.
        super.onResume();
    }

    /**
     * Takes the end date from the intent extra "selectDate", or today's date if the extra is
     * absent. The start date is derived from the end date through getSomeMonthDay with an offset
     * of -1. Both labels are updated to match.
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

        // Posts the current range, page and the user and archive IDs from LogonState to the health
        // service's /preg/selectBy endpoint. A progress dialog stays up until the reply or the
        // error arrives.
        final String url = HostProfile.getInstance().getGarneraHealthPath() + "/preg/selectBy";

        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        // The start day goes through dateToStampStart and the end day through dateToStampEnd, so
        // both chosen days fall inside the range.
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
                // Closing the pull-to-refresh indicator here also covers requests that did not
                // come from a pull.
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                hideProgressDialog();
                // Undoes the page advance made by a failed pull-up. Page 1 is never decremented,
                // so a failed first load stays on page 1.
                if (pageNO > 1) {
                    pageNO--;
                }
                showToast(R.string.tips_add_timeout);
                lvGraph.onRefreshComplete();
            }
        });
    }

    /**
     * Parses the reply and acts only when the code is 1000. Any other code rolls back the page and
     * shows the server's desc text as a toast.
     */
    private void onHttpResponse(String response) {
        BodyData bodyData = parseData(response);
        if (bodyData.getCode() == 1000) {
            BodyData.ExtrasBean extrasBean = bodyData.getExtras();
            BodyData.ExtrasBean.PageBean pageBean = bodyData.getExtras().getPage();
            BodyData.ExtrasBean.UserIngredientsVOBean userIngredientsVOBean = bodyData.getExtras().getUserIngredientsVO();
            List<BodyData.ExtrasBean.SysUserIngredientsListBean> sysUserIngredientsListBeanList = extrasBean.getSysUserIngredientsList();
            if (pageBean != null) {
                // The page count is kept only when the reply carries page info. Otherwise the
                // previous total stays in force for the next pull-up.
                totalPages = pageBean.getTotalPages();
            }
            if (userIngredientsVOBean != null) {
                String strMax = userIngredientsVOBean.getMaxThin() + "";
                String strMin = userIngredientsVOBean.getMinThin() + "";
                // The value is turned into text by concatenation. A zero value that prints as
                // "0.0" shows the dash placeholder instead of a number.
                if (!AndroidUtils.isEmpty(strMax) && !strMax.equals("0.0")) {
                    tvMax.setText(strMax);
                } else {
                    tvMax.setText(getString(R.string.default_dash));
                }

                if (!AndroidUtils.isEmpty(strMin) && !strMin.equals("0.0")) {
                    tvMin.setText(strMin);
                } else {
                    tvMin.setText(getString(R.string.default_dash));
                }
            } else {
                tvMax.setText(getString(R.string.default_dash));
                tvMin.setText(getString(R.string.default_dash));
            }
            if (sysUserIngredientsListBeanList != null && sysUserIngredientsListBeanList.size() > 0) {
                // When appending, the rows already shown are kept, and this page's rows are added
                // after them.
                if (isClear) {
                    mListDatas.clear();
                }
                isClear = true;
                // Walks the reply from last to first and keeps only rows whose thin value is above
                // 0. The order of insertion does not matter, because setListNewsData re-sorts
                // everything by createTime.
                for (int i = sysUserIngredientsListBeanList.size() - 1; i >= 0; i--) {
                    if (sysUserIngredientsListBeanList.get(i).getThin() > 0) {
                        mListDatas.add(sysUserIngredientsListBeanList.get(i));
                    }
                }
                if (mListDatas.size() > 0) {
                    setListNewsData();
                } else {
                    // Every row was filtered out and nothing earlier was kept, so the placeholder
                    // is shown.
                    lvGraph.setAdapter(mEmptyAdapter);
                }
            } else {
                // A null or empty row list shows the placeholder even on a later page. mListDatas
                // is left as it was.
                lvGraph.setAdapter(mEmptyAdapter);
            }
        } else {
            // A failed page is not counted as loaded, so the next pull-up asks for the same page
            // again.
            if (pageNO > 1) {
                pageNO--;
            }
            showToast(bodyData.getDesc());
        }
    }

    /**
     * Gson maps the raw JSON body straight onto BodyData.
     */
    private BodyData parseData(String str) {
        Gson gson = new Gson();
        BodyData json = gson.fromJson(str, BodyData.class);
        return json;
    }

    private void setListNewsData() {
        // Sorts every kept row in ascending createTime order. Collections.sort is stable, so rows
        // with equal times keep their insertion order.
        Collections.sort(mListDatas, new Comparator<BodyData.ExtrasBean.SysUserIngredientsListBean>() {

            @Override
            public int compare(BodyData.ExtrasBean.SysUserIngredientsListBean lhs, BodyData.ExtrasBean.SysUserIngredientsListBean rhs) {
                return lhs.getCreateTime().compareTo(rhs.getCreateTime());
            }
        });
        // The adapter is built once over mListDatas. It is reattached on every call because the
        // placeholder adapter may have replaced it after an empty reply.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphThin(ThinListActivity.this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Each label opens the dialog with its own date first and the other label's date second, and
     * selectType records which label was tapped.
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
     * The dialog reports the picked date through backDate, because this activity registers itself
     * as the listener. Touching outside the dialog cancels it without a callback.
     */
    private void showDateDialog(String mTitle, String mSelectDate, String mSelectEndDate, int type) {
        WheelTimeDialog dialog = new WheelTimeDialog(ThinListActivity.this, mTitle, mSelectDate, mSelectEndDate, type);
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
