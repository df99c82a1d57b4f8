/*
 * Shows the signed-in user's temperature records in a pull-to-refresh list that loads pages from
 * the server. initData requests page 1, and each pull from the end increments pageNO to fetch the
 * next page until totalPages is reached. doQuestData posts the request, and onHttpResponse parses
 * it with Gson, updates totalPages, and replaces or extends mListDatas. setListNewsData then sorts
 * the records by creation time and binds the adapter. A failed request rolls pageNO back, so the
 * next pull retries the same page.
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
import com.garnera.u_smile_garnera.activity.health.chart.GraphTemActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphTem;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.TemData;
import com.garnera.u_smile_garnera.utils.HostProfile;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 体温记录
 */

public class HealthTemHistoryActivity extends HttpSupportBaseActivity implements View.OnClickListener {

    /**
     * listview
     */
    private PullToRefreshListView lvGraph;

    private ListAdapterHealthGraphTem myAdapter;

    private List<TemData.ExtrasBean.TemperaturesBean> mListDatas;

    /**
     * pageNO counts from 1 and pageSize records are requested per call. totalPages comes from the
     * latest response and starts at 1, so pulling past page 1 is refused until a response reports
     * more pages.
     */
    private int pageNO = 1; // 页数
    private int pageSize = 15; //每页条数
    private int totalPages = 1;

    /**
     * When true, the next non-empty response replaces the list instead of appending. Only a
     * pull-up load sets it false, and it returns to true after each non-empty response.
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
        setContentView(R.layout.activity_history_tem_layout);

        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_right).setOnClickListener(this);

        lvGraph = (PullToRefreshListView) findViewById(R.id.lv_graph);
    }

    private void initData() {
        mListDatas = new LinkedList<>();

        // A placeholder adapter is shown until the first page arrives.
        lvGraph.setAdapter(new EmptyAdapter(this));
        // Only pulling from the end is enabled, so the empty pull-down handler is not offered to
        // the user.
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isClear = false;
                pageNO++;
                // Example: with totalPages 3 and page 3 loaded, a pull makes pageNO 4, which is
                // restored to 3. After 1 s the refresh indicator ends and a toast appears instead
                // of a request.
                if (pageNO > totalPages) {
                    isClear = true;
                    pageNO = pageNO - 1;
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
        switch (v.getId()) {
            case R.id.img_data_left: // 返回
                finish();
                break;
            case R.id.text_right: // 分析
                startActivity(new Intent(this, GraphTemActivity.class));
                break;
        }
    }

    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);
    }

    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String data = sdf.format(date);
        return data;
    }

    // 从网络获取数据
    private void doQuestData() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserTemperatures/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("beginTime", "");
        params.put("endTime", "");
        params.put("pageNo", pageNO + "");
        params.put("pageSize", pageSize + "");
        params.put("archiveId", LogonState.get().getArchiveId());

        httpPost(url, params, new SimpleResponseHandler(HealthTemHistoryActivity.this) {
            @Override
            protected void onResponse(String response) {
                onHttpResponse(response);

                // Both the success and error paths end the refresh, so the pull indicator never
                // stays spinning.
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int i, Throwable throwable) {
                showToast(R.string.tips_add_timeout);
                // Undoes the increment from the pull, never going below page 1.
                if (pageNO > 1) {
                    pageNO = pageNO - 1;
                }

                lvGraph.onRefreshComplete();
            }
        });

    }

    private void onHttpResponse(String response) {
        // 解析后返回的数据
        TemData temData = parseData(response);

        if (temData.getCode() == 1000) {
            TemData.ExtrasBean extrasBean = temData.getExtras();
            TemData.ExtrasBean.PageBean mPageBean = extrasBean.getPage();
            extrasBean.getUserTemperaturesVO();
            List<TemData.ExtrasBean.TemperaturesBean> listTemperatures = extrasBean.getTemperatures();

            if (mPageBean != null) {
                totalPages = mPageBean.getTotalPages();
            }

            // An empty page leaves mListDatas unchanged and puts mEmptyAdapter on the list view.
            if (listTemperatures != null && listTemperatures.size() > 0) {
                if (isClear) {
                    mListDatas.clear();
                }
                isClear = true;
                mListDatas.addAll(listTemperatures);

                setListNewsData();
            } else {
                lvGraph.setAdapter(mEmptyAdapter);
            }
        } else {
            // A non-1000 code rolls the page back like a network error and shows the server's desc
            // text.
            if (pageNO > 1) {
                pageNO = pageNO - 1;
            }
            showToast(temData.getDesc());
        }
    }

    /**
     * 功    能:ListView 设置适配器
     */
    private void setListNewsData() {
        // 按日期从小到大排序
        Collections.sort(mListDatas, new Comparator<TemData.ExtrasBean.TemperaturesBean>() {
            @Override
            public int compare(TemData.ExtrasBean.TemperaturesBean lhs, TemData.ExtrasBean.TemperaturesBean rhs) {
                return lhs.getCreateTime().compareTo(rhs.getCreateTime());
            }

        });

        // The adapter wraps mListDatas itself and is created only once. Later calls set it again
        // to replace any empty adapter, then notify it of the changed list.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphTem(this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }

    }

    // 具体数据
    private TemData parseData(String response) {
        TemData temData = null;
        // 通过Gson框架 转化为实体对象
        Gson gson = new Gson();
        // 解析json
        temData = gson.fromJson(response, TemData.class); //生成对象

        return temData;
    }


}
