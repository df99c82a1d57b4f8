/*
 * Shows a paged list of the signed-in user's heart-rate records fetched from the health server,
 * loading further pages when the list is pulled up from its end. onCreate builds the views, then
 * initData installs a placeholder adapter and sends the first request. doQuestData posts the
 * current page number, and onHttpResponse parses the reply with Gson, updates totalPages and
 * replaces or appends rows. pageNO, totalPages and isClear are shared by the pull listener, both
 * response callbacks and the parser: a pull advances pageNO and clears isClear before requesting,
 * and failure paths step pageNO back so the next pull asks for the same page again.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import com.garnera.u_smile_garnera.utils.HostProfile;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HealthHeartRateHistoryActivity extends HttpSupportBaseActivity
        implements View.OnClickListener {
    private PullToRefreshListView lvGraph;
    /**
     * Records from every page loaded so far; setListNewsData sorts it in place and hands this same
     * list to the row adapter.
     */
    private List<HrData.ExtrasBean.HeartratesBean> mListDatas;
    private ListAdapterHealthGraphHr myAdapter;//适配器
    /**
     * One-based page number sent with the next request.
     */
    private int pageNO = 1;
    private int pageSize = 15;
    /**
     * Page count taken from the server's page object; it keeps its previous value when a reply
     * carries no page object.
     */
    private int totalPages = 1;
    /**
     * When true, the next non-empty reply replaces the rows instead of appending; a pull-up sets
     * it false, and it returns to true after each merge or when no pages remain.
     */
    private boolean isClear = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_history_heartrate_layout);
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_right).setOnClickListener(this);
        lvGraph = (PullToRefreshListView) findViewById(R.id.lv_graph);
    }

    private void initData() {
        mListDatas = new LinkedList<>();

        // Placeholder shown until the first non-empty reply installs the real adapter.
        lvGraph.setAdapter(new EmptyAdapter( this));
        // Only a pull from the bottom triggers loading; the pull-down callback below is left
        // empty.
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isClear = false;
                pageNO++;
                // Example: with totalPages 3 and pageNO 3, a pull makes pageNO 4, which exceeds 3,
                // so it is put back to 3 and no request is sent.
                if (pageNO > totalPages) {
                    isClear = true;
                    pageNO--;
                    // The refresh indicator is still active here, so it is closed one second later
                    // together with the out-of-data toast.
                    lvGraph.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    lvGraph.onRefreshComplete();
                                    showToast(R.string.tips_data_out);
                                }
                            },
                            1000);
                } else {
                    doQuestData();
                }
            }
        });
        // The first load runs with pageNO 1 and isClear true, so its rows replace the list.
        doQuestData();
    }

    @Override
    protected void onResume() {
        // Paging keeps its position on resume; no request is made.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_data_left) {
            finish();
        } else if (id == R.id.text_right) {
            startActivity(new Intent(this, GraphHrActivity.class));
        }
    }

    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);
    }

    private String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date());
    }

    private void doQuestData() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserHeartrates/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        // The time range is sent as empty strings, so only the page number and page size change
        // between requests.
        params.put("beginTime", "");
        params.put("endTime", "");
        params.put("pageNo", pageNO + "");
        params.put("pageSize", pageSize + "");
        params.put("archiveId", LogonState.get().getArchiveId());

        showProgressDialog();
        httpPost(
                url,
                params,
                new SimpleResponseHandler(this) {
                    @Override
                    protected void onResponse(String response) {
                        hideProgressDialog();
                        onHttpResponse(response);
                        lvGraph.onRefreshComplete();
                    }

                    @Override
                    protected void onError(int statusCode, Throwable error) {
                        hideProgressDialog();
                        showToast(R.string.tips_add_timeout);
                        // Returns to the page that was last loaded so a later pull retries the
                        // failed page; page 1 stays at 1.
                        if (pageNO > 1) {
                            pageNO--;
                        }
                        lvGraph.onRefreshComplete();
                    }
                });
    }

    /**
     * HTTP回调
     *
     * @param content content
     */
    private void onHttpResponse(String content) {
        HrData hrData = parseData(content);
        // 1000 is the success code; any other code takes the failure path below.
        if (hrData.getCode() == 1000) {
            HrData.ExtrasBean extras = hrData.getExtras();
            HrData.ExtrasBean.PageBean page = extras.getPage();
            extras.getUserHeartratesVO();
            List<HrData.ExtrasBean.HeartratesBean> listBeans = extras.getHeartrates();

            if (page != null) {
                totalPages = page.getTotalPages();
            }
            // An empty page swaps the list to the inherited empty adapter but leaves mListDatas,
            // pageNO and isClear as they were.
            if (listBeans != null && listBeans.size() > 0) {
                if (isClear) {
                    mListDatas.clear();
                }
                isClear = true;
                mListDatas.addAll(listBeans);
                setListNewsData();
            } else {
                lvGraph.setAdapter(mEmptyAdapter);
            }
        } else {
            // The same step-back as onError, followed by the server's description text.
            if (pageNO > 1) {
                pageNO--;
            }
            showToast(hrData.getDesc());
        }
    }

    /**
     * 解析数据
     *
     * @param info info
     * @return HrData
     */
    private HrData parseData(String info) {
        Gson gson = new Gson();
        return gson.fromJson(info, HrData.class);
    }

    /**
     * 加载数据显示
     */
    private void setListNewsData() {
        // 正序
        Collections.sort(
                mListDatas,
                new Comparator<HrData.ExtrasBean.HeartratesBean>() {
                    @Override
                    public int compare(
                            HrData.ExtrasBean.HeartratesBean o1,
                            HrData.ExtrasBean.HeartratesBean o2) {
                        // Ascending by createTime, so rows from an appended page are placed by
                        // time rather than left at the end of the list.
                        return o1.getCreateTime().compareTo(o2.getCreateTime());
                    }
                });
        // The adapter wraps mListDatas itself, so later additions reach it through
        // notifyDataSetChanged; setAdapter is repeated because an empty reply may have installed
        // the empty adapter.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphHr(this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }
    }
}
