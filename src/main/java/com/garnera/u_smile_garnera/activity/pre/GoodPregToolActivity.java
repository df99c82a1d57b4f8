/*
 * Shows three pages of checklist items, each with a list and a bought-percentage bar, all filled
 * from one server response. onCreate builds the pages and tabs, and each onResume posts the user
 * id. On code 0 the response's three JSON arrays are parsed into list1..list3 and pushed to their
 * pages through updateData and updateProgress. parseJsonArraystoList and updateProgress share
 * nBuyNum and nTotal as a running count that updateProgress resets, so each parse must be followed
 * by its update before the next parse. commitThing and delectThing each post one change and, on
 * success, call loadingData to redraw every page.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.EmptyRecyclerAdapter;
import com.garnera.u_smile_garnera.adapter.MyPagerAdaper;
import com.garnera.u_smile_garnera.adapter.ThingsListAdapter;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.pre.ThingsBean;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.swipe.SwipeMenuRecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodPregToolActivity extends HttpSupportBaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Item lists for pages 0, 1 and 2; initData creates them and each load refills them in place.
     */
    private ArrayList<ThingsBean> list1, list2, list3;
    private ArrayList<View> viewList;
    /**
     * recyclerViews, progressViews and textViews are indexed by page number and filled in that
     * order by initChildView.
     */
    private ArrayList<SwipeMenuRecyclerView> recyclerViews;
    private EmptyRecyclerAdapter emptyRecyclerAdapter;
    private ThingsListAdapter mAdapter;
    /**
     * nCurrentItem is the selected page and starts at 0. nBuyNum counts bought items in the list
     * just parsed and nTotal is that list's size; updateProgress zeroes both.
     */
    private int nCurrentItem, nBuyNum, nTotal;

    private SwipeMenuRecyclerView currentListView;
    private ProgressBar currentProgress;
    private TextView currentPrecentage;
    private ArrayList<ProgressBar> progressViews;
    private ArrayList<TextView> textViews;

    /**
     * Opens the add screen with the current page index as "type", so a new item belongs to the
     * page being viewed.
     */
    private View.OnClickListener addItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GoodPregToolActivity.this, AddThingsActivity.class);
            intent.putExtra("type", nCurrentItem);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tablyout_viewpager);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so items added in AddThingsActivity appear when the user returns.
        loadingData();
    }

    private void loadingData(){
        String strUrl = HostProfile.getInstance().getGarneraHealthPath() + "/readytopreg/getRpUserGoodPregTool.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId",""+ LogonState.get().getUserId());
        showProgressDialog();
        // The progress dialog is dismissed on both the success and the error path.
        httpPost(strUrl, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // A malformed body only prints the stack trace, and the pages keep their old
                    // contents.
                    onHttpResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                progressDialog.dismiss();
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void onHttpResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        if (code == 0) {
            // All three arrays are fetched before any parsing, so if any key is missing
            // getJSONArray throws and no page is updated.
            JSONArray jsonArray0 = json.getJSONArray("readyPregList");
            JSONArray jsonArray1 = json.getJSONArray("alreadyPregList");
            JSONArray jsonArray2 = json.getJSONArray("alreadyBirthList");

            // Each parse is followed by its own update; grouping the parses first would sum
            // nBuyNum across lists.
            parseJsonArraystoList(jsonArray0,list1);
            updateData(list1,0);

            parseJsonArraystoList(jsonArray1,list2);
            updateData(list2,1);

            parseJsonArraystoList(jsonArray2,list3);
            updateData(list3,2);

        } else {
            ILog.x(getTAG() + " : code =" + code);
        }
    }

    /**
     * Replaces the contents of list with one ThingsBean per array element, and list must be
     * non-null for add. Missing fields fall back to the optString and optInt defaults, an empty
     * string and 0.
     */
    private void parseJsonArraystoList(JSONArray jsonArray,ArrayList<ThingsBean> list) throws JSONException {
        if (list != null)
            list.clear();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempJson = jsonArray.getJSONObject(i);
                ThingsBean tempBean = new ThingsBean();
                tempBean.setToolName(tempJson.optString("toolName"));
                tempBean.setNecessary(tempJson.optInt("necessary"));
                tempBean.setPregnancyState(tempJson.optInt("pregnancyState"));
                tempBean.setToolDescribe(tempJson.optString("toolDescribe"));
                tempBean.setAlreadyBuy(tempJson.optInt("alreadyBuy"));
                tempBean.setToolNumber(tempJson.optString("toolNumber"));
                tempBean.setId(tempJson.optInt("id"));
                // Only alreadyBuy equal to 1 counts as bought; nBuyNum is not reset here but in
                // updateProgress.
                if (tempBean.getAlreadyBuy() == 1)
                    nBuyNum++;
                list.add(tempBean);
            }
        }
    }

    /**
     * Shows the list on page nIndex with a fresh adapter. A null or empty list gets the shared
     * empty adapter, and that page's bar and text keep their previous values.
     */
    private void updateData(ArrayList<ThingsBean> list,int nIndex){
        currentListView = recyclerViews.get(nIndex);
        if (list != null && list.size()>0){
            // nTotal is at least 1 here, which keeps the division in updateProgress away from
            // zero.
            nTotal = list.size();
            mAdapter = new ThingsListAdapter(this);
            mAdapter.setData(list);
            currentListView.setAdapter(mAdapter);
            updateProgress(nIndex);
        }else
            currentListView.setAdapter(emptyRecyclerAdapter);
    }

    /**
     * Computes the bought share as a whole-number percentage. For example, 1 bought of 3 gives
     * 33.33, formatted with no fraction digits as "33", which sets the bar to 33 and fills
     * good_finished with "33%".
     */
    private void updateProgress(int nIndex){
        currentProgress = progressViews.get(nIndex);
        currentPrecentage = textViews.get(nIndex);

        NumberFormat numberFormat = NumberFormat.getNumberInstance() ;
        numberFormat.setMaximumFractionDigits(0);
        String strResult = numberFormat.format((float)nBuyNum/(float)nTotal*100);
        ILog.x("nBuyNum = " + nBuyNum + " nTotal"+nTotal );
        // The formatted string is parsed back to an int, so the bar and the text show the same
        // rounded value.
        currentProgress.setProgress(Integer.parseInt(strResult));
        String text = String.format(getString(R.string.good_finished), strResult+"%");
        currentPrecentage.setText(text);

        // Resets the shared counters so the next page's parse starts from zero.
        nBuyNum = 0;
        nTotal = 0;
    }

    /**
     * Builds three pages from the same layout, registers them with the pager and sets up the tabs.
     * initData runs last, still before onResume triggers the first load.
     */
    private void initView(){
        setTitle(R.string.good_pre_tool);
        viewList = new ArrayList<>();
        recyclerViews = new ArrayList();

        progressViews = new ArrayList();
        textViews = new ArrayList();

        View view_0 = getLayoutInflater().inflate(R.layout.layout_good_pre_tool_content, null);
        View view_1 = getLayoutInflater().inflate(R.layout.layout_good_pre_tool_content, null);
        View view_2 = getLayoutInflater().inflate(R.layout.layout_good_pre_tool_content, null);

        // Created before initChildView so that every list starts with the empty adapter.
        emptyRecyclerAdapter = new EmptyRecyclerAdapter(this);
        initChildView(0,view_0);
        initChildView(1,view_1);
        initChildView(2,view_2);

        // Explicit indices keep the page order equal to the order of recyclerViews, progressViews
        // and textViews.
        viewList.add(0,view_0);
        viewList.add(1,view_1);
        viewList.add(2,view_2);

        MyPagerAdaper adaper = new MyPagerAdaper(this);
        adaper.setList(viewList);
        vpContent.setAdapter(adaper);
        // Page changes update nCurrentItem, which the add button uses.
        vpContent.addOnPageChangeListener(this);

        initTabLayout();

        AndroidUtils.setTabIndicatorWidth(this, tabLayout, 28.0F);

        initData();
    }

    private void initData(){
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
    }

    private void initTabLayout(){
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 添加tab选项卡
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        // 绑定ViewPager
        tabLayout.setupWithViewPager(vpContent);

        // setupWithViewPager rebuilds the tabs from the pager's adapter, so the titles are applied
        // after it, in page order.
        tabLayout.getTabAt(0).setText(R.string.good_pre_girls);
        tabLayout.getTabAt(1).setText(R.string.good_expectant_mother);
        tabLayout.getTabAt(2).setText(R.string.good_new_baby);
    }

    /**
     * Wires one page: its add button, progress bar, percentage text and vertical list, stored at
     * position nIndex.
     */
    private void initChildView(int nIndex,View view){
        view.findViewById(R.id.btn_add).setOnClickListener(addItemListener);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.bar_progress);
        TextView precentage = (TextView) view.findViewById(R.id.tv_precentage);

        SwipeMenuRecyclerView listview = (SwipeMenuRecyclerView) view.findViewById(R.id.list_content);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        listview.setLayoutManager(mLayoutManager);
        listview.setAdapter(emptyRecyclerAdapter);

        // add at an index requires pages to be initialised in the order 0, 1, 2, since inserting
        // past the current size throws.
        recyclerViews.add(nIndex,listview);
        progressViews.add(nIndex,progress);
        textViews.add(nIndex,precentage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Remembered so that addItemListener passes the visible page.
        nCurrentItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Posts the bought flag nBuy for item thingID without a progress dialog. Code 0 reloads all
     * pages; other codes only write a log line.
     */
    public void commitThing(int thingID,int nBuy){
        String strUrl = HostProfile.getInstance().getGarneraHealthPath() + "/readytopreg/setAlreadyBuy.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("id",""+thingID);
        params.put("ifbuy",""+nBuy);
        httpPost(strUrl, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    onHttpResponse1(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }
    /**
     * A success reloads everything, which also recomputes the percentages.
     */
    private void onHttpResponse1(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        if (code == 0) {
            loadingData();
        } else {
            ILog.x(getTAG() + " : code =" + code);
        }
    }

    /**
     * Posts a deletion by item id; a success shows a toast and reloads, and a non-zero code only
     * logs.
     */
    public void delectThing(int thingID){
        String strUrl = HostProfile.getInstance().getGarneraHealthPath() + "/readytopreg/delRpUserGoodPregTool.do";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("id",""+thingID);
        httpPost(strUrl, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    onHttpResponse2(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void onHttpResponse2(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        if (code == 0) {
            // The success toast is followed by a full reload, so the removed item and its effect
            // on the percentage disappear.
            showToast("删除成功");
            loadingData();
        } else {
            ILog.x(getTAG() + " : code =" + code);
        }
    }
}
