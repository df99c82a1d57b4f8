/*
 * Shows the signed-in user's blood pressure history as a list that grows by pulling up, fetching
 * one page of 15 records per request from the health server. initData installs a placeholder
 * adapter, registers the pull-up handler and requests page 1. Each pull-up advances pageNO and
 * calls doQuestData; onHttpResponse parses the reply, appends it to mListDatas, and
 * setListNewsData sorts the list and binds it. pageNO, totalPages and isClear are shared between
 * the pull handler and the response callbacks, and they are rolled back together when a request
 * fails or no page is left.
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
import com.garnera.u_smile_garnera.activity.health.chart.GraphBpActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphBP;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BpData;
import com.garnera.u_smile_garnera.utils.HostProfile;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 血压历史
 */

public class HealthBloodPressureHistoryActivity extends HttpSupportBaseActivity implements View.OnClickListener {
    private PullToRefreshListView lvGraph;          // 血压列表数据（PulltoRefreshListView）

    private ListAdapterHealthGraphBP myAdapter;     // 使用适配器绑定数据

    /**
     * 1-based page to request next. The pull-up handler raises it before a load-more request, and
     * it is lowered again when that page fails or does not exist.
     */
    private int pageNO = 1;

    private int pageSize = 15;

    /**
     * Page count reported by the server. It stays 1 until a response carries page info, so a
     * pull-up before then is refused at once.
     */
    private int totalPages = 1;

    /**
     * When true, the next non-empty page replaces the list. The pull-up handler clears it so that
     * page is appended instead, and the response handler sets it back.
     */
    private boolean isClear = true;

    /**
     * Records of every loaded page, shared by reference with the adapter, so it is changed in
     * place rather than replaced.
     */
    private List<BpData.ExtrasBean.SphygmometersBean> mListDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        initData();
    }

    private void initView() {
        // 初始化界面
        setContentView(R.layout.activity_history_bloodpressure_layout);

        findViewById(R.id.img_data_left).setOnClickListener(this);

        findViewById(R.id.text_right).setOnClickListener(this);

        lvGraph = (PullToRefreshListView) findViewById(R.id.lv_graph);

    }

    private void initData() {
        // 初始化血压数据为空
        mListDatas = new LinkedList<>();

        // Placeholder until the first non-empty page arrives and setListNewsData attaches the real
        // adapter.
        lvGraph.setAdapter(new EmptyAdapter(this));

        // Only pulling from the end is enabled, so the list grows by loading the next page and has
        // no pull-to-reload of page 1.
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//刷新加载更多
                isClear = false;
                pageNO++;
                // Example: with totalPages 3 and pageNO 3, the pull raises pageNO to 4, which is
                // reverted here. The refresh is completed one second later, followed by the
                // out-of-data toast.
                if (pageNO > totalPages) {
                    isClear = true;
                    pageNO--;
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
        doQuestData();
    }

    @Override
    protected void onResume() {
        // Paging keeps its position on resume; no request is made.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen; the right-hand text opens the blood pressure chart
        // activity.
        switch (v.getId()) {
            case R.id.img_data_left:
                finish();
                break;
            case R.id.text_right:
                startActivity(new Intent(this, GraphBpActivity.class));
                break;
            default:
                break;
        }
    }

    private void setActionBar() {
        // Hides the base activity's title bar; the layout provides its own back and chart
        // controls.
        getTitleLayout().setVisibility(View.GONE);
    }

    /**
     * 返回当前日期（yyyy-MM-dd）
     */
    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();//获取当前的日期
        String currDateStr = sdf.format(date);//格式化日期
        return currDateStr;
    }

    /**
     * 获取血压数据
     */
    private void doQuestData() {
        // The time range is sent empty, and records are selected by user, archive and the current
        // pageNO and pageSize.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserSphygmometers/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("beginTime", "");
        params.put("endTime", "");
        params.put("pageNo", pageNO + "");
        params.put("pageSize", pageSize + "");
        params.put("archiveId", LogonState.get().getArchiveId());
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                onHttpResponse(response);
                // The refresh indicator is completed only after the list has been updated. The
                // error path also completes it, so a failed pull does not stay spinning.
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int code, Throwable error) {
                showToast(R.string.tips_add_timeout);
                // Undoes the pull-up increment so the same page is asked for next time; page 1 is
                // never lowered.
                if (pageNO > 1) {
                    pageNO--;
                }
                lvGraph.onRefreshComplete();
            }
        });
    }

    private void onHttpResponse(String result) {
        BpData bloodPress = parseData(result);
        // 1000 is the success code used on these screens. Any other code rolls the page back and
        // shows the server's desc.
        if (bloodPress.getCode() == 1000) {
            BpData.ExtrasBean extras = bloodPress.getExtras();

            BpData.ExtrasBean.PageBean page = bloodPress.getExtras().getPage();
            // 成员
            extras.getUserSphygmometersVO();
            // 历史血压数据
            List<BpData.ExtrasBean.SphygmometersBean> sphygmometers = extras.getSphygmometers();
            // totalPages changes only when page info is present; otherwise the previous value
            // bounds the next pull-up.
            if (page != null) {
                totalPages = page.getTotalPages();
            }


            // An empty page swaps in the empty adapter, which replaces the list already on screen
            // as well.
            if (sphygmometers != null && sphygmometers.size() > 0) {//获取到数据
                if (isClear) {
                    mListDatas.clear();
                }
                // Restored so that a request not started by a pull-up, such as the first load,
                // replaces the list.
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
            String desc = bloodPress.getDesc();
            showToast(desc);
        }
    }

    /**
     * Gson maps the whole JSON body onto the BpData bean tree by field name.
     */
    private BpData parseData(String jsonData) {
        Gson gson = new Gson();
        BpData bpData = gson.fromJson(jsonData, BpData.class);
        return bpData;
    }

    private void setListNewsData() {
        // Sorts every loaded record ascending by the natural order of getCreateTime, so appended
        // pages merge into one ordered list rather than sitting in page order.
        Collections.sort(mListDatas, new Comparator<BpData.ExtrasBean.SphygmometersBean>() {
            @Override
            public int compare(BpData.ExtrasBean.SphygmometersBean c1, BpData.ExtrasBean.SphygmometersBean c2) {
                return c1.getCreateTime().compareTo(c2.getCreateTime());
            }
        });

        // The adapter is created once over mListDatas. Later calls re-attach it, because an empty
        // page may have replaced it, and then notify it of the changed list.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphBP(this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }
    }
}
