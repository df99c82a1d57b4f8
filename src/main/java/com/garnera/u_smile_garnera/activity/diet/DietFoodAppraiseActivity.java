/*
 * Shows a paged list of food evaluations split into eight food types, one per radio button.
 * Checking a button resets to page 1 of that type and calls sysfoods with clearing. A pull-down
 * reloads page 1, and a pull-up requests the next page and appends it. onsysfoodsResponse turns
 * each reply entry into a FoodsSimple in the list shared with the adapter. When a pull-up finds no
 * more entries, it checks the next type's button, whose listener then loads that type from page 1.
 * pageIndex, foodType and LOAD_more carry the paging state from a request to its reply.
 */
package com.garnera.u_smile_garnera.activity.diet;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.FoodsAppraiseAdapter;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.diet.FoodsSimple;
import com.garnera.u_smile_garnera.utils.HostProfile;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 食物评估
 */
public class DietFoodAppraiseActivity extends HttpSupportBaseActivity {

    private PullToRefreshListView lvGraph;
    /**
     * The request sends the same value, 40, as its third parameter.
     */
    private final int pageSize = 40;
    /**
     * Page number starting at 1; it is reset to 1 on a type change or a pull-down, increased on a
     * pull-up, and rolled back when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Current food type, from 1 to 8, matching rb_1 to rb_8.
     */
    private int foodType = 1;
    @BindView(R.id.rg_foodtype)
    RadioGroup rgFoodtype;
    private FoodsAppraiseAdapter mAdapter;
    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<FoodsSimple> list;
    /**
     * Written by each sysfoods call and read when a reply arrives, so it reflects the most
     * recently sent request.
     */
    private Boolean LOAD_more = false; //是否是加载更多
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_appraise);
        ButterKnife.bind(this);
        initView();
    }
    private void initView() {
        list = new ArrayList<FoodsSimple>();
        setTitle(R.string.title_diet_food_appraise);
        mAdapter = new FoodsAppraiseAdapter(DietFoodAppraiseActivity.this, list);
        lvGraph = (PullToRefreshListView) findViewById(R.id.lv_graph);
        initIndicator();
        lvGraph.setAdapter(mAdapter);
        rgFoodtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each tab resets to page 1 and sends a clearing request, so the list is replaced
                // by the chosen type's first page.
                // check() first reports the button it unchecks; only the checked one loads.
                if (!((RadioButton) group.findViewById(checkedId)).isChecked()) {
                    return;
                }
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        pageIndex = 1;
                        foodType = 1;
                        sysfoods(true);
                        break;
                    case R.id.rb_2:
                        pageIndex = 1;
                        foodType = 2;
                        sysfoods(true);
                        break;
                    case R.id.rb_3:
                        pageIndex = 1;
                        foodType = 3;
                        sysfoods(true);
                        break;
                    case R.id.rb_4:
                        pageIndex = 1;
                        foodType = 4;
                        sysfoods(true);
                        break;
                    case R.id.rb_5:
                        pageIndex = 1;
                        foodType = 5;
                        sysfoods(true);
                        break;
                    case R.id.rb_6:
                        pageIndex = 1;
                        foodType = 6;
                        sysfoods(true);
                        break;
                    case R.id.rb_7:
                        pageIndex = 1;
                        foodType = 7;
                        sysfoods(true);
                        break;
                    case R.id.rb_8:
                        pageIndex = 1;
                        foodType = 8;
                        sysfoods(true);
                        break;
                }
            }
        });
        // Loads the first page of type 1 through the listener above; it must come after
        // setOnCheckedChangeListener for this first load to happen.
        rgFoodtype.check(R.id.rb_1);
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("下拉刷新", "下拉刷新");
                pageIndex = 1;
                sysfoods(true);
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("上拉加载更多", "上拉加载更多");
                // Moves to the next page before sending, and isClear false makes the reply append.
                // Example: after pages 1 and 2 of type 3, a pull-up asks for page 3.
                pageIndex++;
                sysfoods(false);
            }
        });
    }

    /**
     * 初始化下拉刷新样式
     */
    private void initIndicator() {
        // The header (pull-down) labels come from the proxy (true, false) and the footer (pull-up)
        // labels from (false, true).
        ILoadingLayout startLabels = lvGraph.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("你可劲拉，拉...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
        startLabels.setReleaseLabel("你敢放，我就敢刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = lvGraph.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("你可劲拉，拉...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
        endLabels.setReleaseLabel("你敢放，我就敢刷新...");// 上拉达到一定距离时，显示的提示
    }

    /**
     * 获取专用食物评估表接口
     */

    private void sysfoods( final boolean isClear) {
        // Parameters in order: food type, page index, page size.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/sysfoodsestimate";
        List<Object> params = new LinkedList<>();
        params.add(0, foodType);
        params.add(1, pageIndex);
        params.add(2, 40);
        // Only a pull-up (isClear false) lets an empty reply move on to the next type.
        LOAD_more = !isClear;
        httpGetNew(url, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    onsysfoodsResponse(response,isClear);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onsysfoodsResponse(String response,final boolean isClear) throws JSONException {
        JSONObject obj = new JSONObject(response);
        int code = obj.getInt("code");
        if (code == 1000) {
            if(isClear){
                // Clearing only after a success reply keeps the old rows on screen when a refresh
                // fails.
                list.clear();
            }
            JSONObject extras = obj.optJSONObject("extras");
            // getJSONArray throws JSONException when the key is missing, and sysfoods catches and
            // prints it; an empty array is the end-of-data signal.
            JSONArray jarray = extras.getJSONArray("sysFoodsEstimate");
            if (jarray == null || jarray.length() <= 0) {
                lvGraph.onRefreshComplete();
                if(LOAD_more){
                    // On a pull-up past the end of a type, the list moves on to the next type.
                    // E.g. an empty page on type 3 sets foodType to 4 and checks rb_4, whose
                    // listener reloads type 4 from page 1 and clears the list. At type 8 nothing
                    // further loads.
                    if (foodType < 8) {
                        pageIndex = 1;
                        foodType++;
                        if (foodType == 1) {
                            rgFoodtype.check(R.id.rb_1);
                        } else if (foodType == 2) {
                            rgFoodtype.check(R.id.rb_2);
                        } else if (foodType == 3) {
                            rgFoodtype.check(R.id.rb_3);
                        } else if (foodType == 4) {
                            rgFoodtype.check(R.id.rb_4);
                        } else if (foodType == 5) {
                            rgFoodtype.check(R.id.rb_5);
                        } else if (foodType == 6) {
                            rgFoodtype.check(R.id.rb_6);
                        } else if (foodType == 7) {
                            rgFoodtype.check(R.id.rb_7);
                        } else if (foodType == 8) {
                            rgFoodtype.check(R.id.rb_8);
                        }
                    }

                }
                // Refreshes the view even though the reply had no rows, because a clearing request
                // has already emptied the list.
                mAdapter.notifyDataSetChanged();
                return;

            }
            for (int i = 0 ; i < jarray.length() ; i++){
                JSONObject jobj = jarray.getJSONObject(i);
                FoodsSimple foodsSimple = new FoodsSimple();
                foodsSimple.setId(jobj.optInt("id"));
                foodsSimple.setType(jobj.optString("type"));
                foodsSimple.setUrl(jobj.optString("imgsrc"));
                foodsSimple.setDes(jobj.optString("content"));
                // Each entry maps id, type, imgsrc as url and content as des; missing fields
                // become 0 or an empty string through optInt and optString.
                list.add(foodsSimple);
            }
            mAdapter.notifyDataSetChanged();
            lvGraph.onRefreshComplete();
        } else {
            String desc = obj.getString("desc");
            this.showToast(desc);
            // Undoes the pull-up's increment so the next pull-up asks for the same page again;
            // e.g. a failed page 3 returns pageIndex to 2.
            if (pageIndex > 1) pageIndex--;
            lvGraph.onRefreshComplete();
        }
    }
}
