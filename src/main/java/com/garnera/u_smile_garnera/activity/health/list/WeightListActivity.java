/*
 * Shows a paged list of the logged-in user's weight records between two selectable dates, with a
 * summary of theoretical and actual weight gain at the top. On creation it requests the summary
 * once and then the first page of records. Pulling up from the end of the list fetches the next
 * page, and picking a date in the wheel dialog restarts from page one. The shared fields pageNO,
 * totalPages and isClear decide whether a response replaces or extends mListDatas, which is then
 * sorted and handed to one reused adapter.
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
import com.garnera.u_smile_garnera.activity.health.chart.GraphWeightActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphWeight;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog callback so that a picked date comes back through backDate.
 */
public class WeightListActivity extends HttpSupportBaseActivity implements WheelTimeDialog.OnTxtDialogBackListener{


    @BindView(R.id.tv_date_1)
    TextView tvDate1;
    @BindView(R.id.tv_date_2)
    TextView tvDate2;
    @BindView(R.id.tv_theory)
    TextView tvTheory;
    @BindView(R.id.tv_practical)
    TextView tvPractical;
    @BindView(R.id.lv_graph)
    PullToRefreshListView lvGraph;

    private String currentDate;
    /**
     * Current 1-based page; it is raised before a load-more request and lowered again when that
     * request fails or no further page exists, so it tracks the last page that was loaded.
     */
    private int pageNO = 1;
    private int pageSize = 15;
    private List<BodyData.ExtrasBean.SysUserIngredientsListBean> mListDatas;
    /**
     * Updated from each successful response's page info; starting at 1 means a pull before any
     * response finds no further page.
     */
    private int totalPages =1 ;
    /**
     * True means the next successful response replaces mListDatas; a pull-up sets it false to
     * append, and onHttpResponse sets it back after merging.
     */
    private boolean isClear = true;
    private ListAdapterHealthGraphWeight myAdapter;
    /**
     * 1 when the start-date label opened the dialog, 2 for the end-date label; read by backDate.
     */
    private int selectType;
    String selectDate1,selectDate2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_health_graph_weight);
        ButterKnife.bind(this);
        initData();
        setActionBar();
    }

    private void setActionBar() {
        setTitle(R.string.health_graph_weight_title);
        setupRightActionButton(R.string.title_look_graph, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WeightListActivity.this, GraphWeightActivity.class);
                startActivity(intent);

            }
        });
    }

    private void initData() {
        currentDate = DateTimeUtils.getCurrDate();
        // Both bounds start at today; getSelectDate replaces them before the first records request
        // is sent.
        selectDate1 =selectDate2 = currentDate;
        mListDatas = new LinkedList<>();
        //设置默认空页面
        lvGraph.setAdapter(new EmptyAdapter(this));
        // Only pull-from-end is enabled, so only onPullUpToRefresh fires and the pull-down
        // callback can stay empty.
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced and the response marked for appending before checking the
                // bound. Example: with totalPages 2 and pageNO 2, pageNO becomes 3, exceeds the
                // total, is reverted to 2, and the spinner is stopped without a request.
                isClear = false;
                pageNO++;
                if(pageNO>totalPages){
                    isClear = true;
                    pageNO--;
                    //停止刷新
                    lvGraph.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvGraph.onRefreshComplete();
                            showToast(R.string.tips_data_out);
                        }
                    },500);
                }else{
                    doQuestData();

                }
            }
        });
        // The summary request does not use the date range, so it can run first; the records
        // request must come after getSelectDate so that it uses the computed range.
        doQuestTopData();

        getSelectDate();

        doQuestData();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getSelectDate() {
        // The caller may pass the end date as the "selectDate" extra; without it, today is used.
        selectDate2 = getIntent().getStringExtra("selectDate");
        if(selectDate2 ==null){
            selectDate2 = DateTimeUtils.getCurrDate();
        }
        //自动设置选择时间 一个月
        selectDate1 = DateTimeUtils.getSomeMonthDay(selectDate2,-1);
        tvDate2.setText(selectDate2);
        tvDate1.setText(selectDate1);
    }

    /**
     * 获取顶部信息
     */
    private void doQuestTopData() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/preg/weightgainstat";
        List objects = new LinkedList<>();
        objects.add(0, LogonState.get().getUserId());
        httpGetNew(url, objects, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    // A malformed body or a missing code or extras raises JSONException, which is
                    // only logged, leaving the summary labels unchanged.
                    onTopHttpResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int resultCode, Throwable error) {
                WeightListActivity.this.showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void onTopHttpResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // 1000 is the success code, as in the records response; any other code shows the server's
        // desc text as a toast.
        if(jsonObject.getInt("code") ==1000){
            JSONObject extras = jsonObject.getJSONObject("extras");
            if(extras !=null){  //每次请求更新
                String theoryGrowthRate = extras.optString("theoryGrowthRate");
                String groWeight = extras.optString("groWeight");
                if(!AndroidUtils.isEmpty(theoryGrowthRate)){
                    tvTheory.setText(String.format(getString(R.string.health_kg_unit),theoryGrowthRate));
                }else{
                    tvTheory.setText(getString(R.string.default_dash));
                }
                // A gain of "0.0" is treated like an empty value and shown as a dash, while the
                // theoretical rate is shown whenever it is non-empty.
                if(!AndroidUtils.isEmpty(groWeight) && !groWeight.equals("0.0")){
                    tvPractical.setText(String.format(getString(R.string.health_kg_unit),groWeight));
                }else{
                    tvPractical.setText(getString(R.string.default_dash));
                }

            }else{
                tvTheory.setText(getString(R.string.default_dash));
                tvPractical.setText(getString(R.string.default_dash));
            }

        }else{
            showToast(jsonObject.optString("desc"));
        }

    }

    /**
     * 获取体重信息
     */
    private void doQuestData() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/preg/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId",  LogonState.get().getUserId());
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        // Page number and size are sent as strings; the size stays fixed at 15.
        params.put("pageNo", pageNO + "");
        params.put("pageSize", pageSize + "");
        params.put("archiveId", LogonState.get().getArchiveId());
        // The progress dialog is hidden and the pull indicator completed on both the success and
        // the error path.
        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                WeightListActivity.this.hideProgressDialog();
                onHttpResponse(response);
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int resultCode, Throwable error) {
                WeightListActivity.this.hideProgressDialog();
                WeightListActivity.this.showToast(R.string.tips_add_timeout);
                // A failed load-more rolls the page back so the next pull retries the same page;
                // page 1 is never lowered.
                if(pageNO>1){
                    pageNO--;
                }
                lvGraph.onRefreshComplete();
            }
        });
    }

    private void onHttpResponse(String response) {
        BodyData enthalpy = parseData(response);
        // A non-1000 code is rolled back the same way. Example: a rejected request for page 3
        // leaves pageNO at 2.
        if (enthalpy.getCode() != 1000) {
            if(pageNO>1){
                pageNO--;
            }
            showToast(enthalpy.getDesc());
            return;
        }
        BodyData.ExtrasBean extras = enthalpy.getExtras();
        BodyData.ExtrasBean.PageBean page = enthalpy.getExtras().getPage();
        enthalpy.getExtras().getUserIngredientsVO();
        List<BodyData.ExtrasBean.SysUserIngredientsListBean> newsListBeans = extras.getSysUserIngredientsList();
        // totalPages changes only when the response carries page info; otherwise the previous
        // value bounds the next pull.
        if(page !=null){
            totalPages = page.getTotalPages();
        }
        // An empty page installs the empty-page adapter and returns without touching mListDatas.
        if(newsListBeans == null || newsListBeans.size() <= 0){
            //无数据时显示默认页面
            lvGraph.setAdapter(mEmptyAdapter);
            return;
        }

        // isClear is reset right after use, so only a pull-up, which sets it false, makes the next
        // response append.
        if(isClear){
            mListDatas.clear();
        }
        isClear= true;
        mListDatas.addAll(newsListBeans);

        if(mListDatas.size()>0){
            setListNewsData();
        }else {
            lvGraph.setAdapter(mEmptyAdapter);
        }
    }

    private BodyData parseData(String response) {
        return new Gson().fromJson(response, BodyData.class);
    }

    /**
     * 刷新适配器
     */
    private void setListNewsData() {
        // The whole merged list is sorted again after each page, in ascending natural order of
        // createTime, so an appended page is placed by time rather than kept in arrival order.
        Collections.sort(mListDatas, new Comparator<BodyData.ExtrasBean.SysUserIngredientsListBean>() { //排序
            @Override
            public int compare(BodyData.ExtrasBean.SysUserIngredientsListBean t2, BodyData.ExtrasBean.SysUserIngredientsListBean t1) {
                return t2.getCreateTime().compareTo(t1.getCreateTime());
            }
        });

        // The adapter is built once from mListDatas; setAdapter is still called again because the
        // empty-page adapter may have been installed since.
        if( myAdapter ==null){
            myAdapter = new ListAdapterHealthGraphWeight(this,mListDatas);
            lvGraph.setAdapter(myAdapter);
        }else{
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }

    }



    @OnClick({R.id.tv_date_1, R.id.tv_date_2})
    public void onViewClicked(View view) {
        // Each label opens the dialog with its own date first and the other bound second;
        // selectType records which bound the picked date belongs to.
        switch (view.getId()) {
            case R.id.tv_date_1:
                selectType = 1;
                showDateDialog(getString(R.string.health_title_date), selectDate1,selectDate2,4);

                break;
            case R.id.tv_date_2:
                selectType = 2;
                showDateDialog(getString(R.string.health_title_date),selectDate2,selectDate1,3);
                break;
            default:
                break;
        }
    }
    private void showDateDialog(String title,String currentDate,String currentDate1,int defaultMonth) {
        WheelTimeDialog dialog = new WheelTimeDialog(this, title,currentDate,currentDate1,defaultMonth);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void backDate(String selectDate) {
        // Only the bound whose label opened the dialog is updated.
        if (selectType == 1) {
            tvDate1.setText(selectDate);
            selectDate1 = selectDate;
        }
        if (selectType == 2) {
            tvDate2.setText(selectDate);
            selectDate2 = selectDate;
        }
        // A new range restarts paging from page 1 and replaces the list; the top summary is not
        // requested again.
        pageNO =1;
        isClear = true;
        doQuestData();
    }
}
