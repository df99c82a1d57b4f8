/*
 * Shows diet guidance for one pregnancy week chosen from forty tabs. initArrays builds the tabs,
 * works out the user's current week from UserInfo and, after a delay, selects that tab. Each newly
 * selected tab triggers a request whose response fills the three content text views. currentTab
 * remembers the last tab handled, so selecting that same tab again sends no request.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按孕周显示饮食指导
 */
public class FoodTipsActivity extends HttpSupportBaseActivity implements
        View.OnClickListener,
        TabLayout.OnTabSelectedListener {
    @BindView(R.id.tab_layout)       TabLayout tabLayout;
    @BindView(R.id.iv_arrow_01)      ImageView ivArrow01;
    @BindView(R.id.iv_arrow_02)      ImageView ivArrow02;
    @BindView(R.id.iv_arrow_03)      ImageView ivArrow03;
    @BindView(R.id.tv_content_01)    TextView  tvContent01;
    @BindView(R.id.tv_content_02)    TextView  tvContent02;
    @BindView(R.id.tv_content_03)    TextView  tvContent03;
    /**
     * One-based week, clamped to 1..40 before it is used to pick a tab.
     */
    private   int currentWeek;// 当前周数
    private   String[]          weeks;// tab title
    private   TabLayout.Tab     currentTab;// 当前选中的tab

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_tips);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitle(R.string.home_food);
        initArrays();

        findViewById(R.id.btn_title_01).setOnClickListener(this);
        findViewById(R.id.btn_title_02).setOnClickListener(this);
        findViewById(R.id.btn_title_03).setOnClickListener(this);
    }

    /**
     * 初始化周数
     */
    private void initArrays() {
        // The listener is attached before the tabs are added, so selection events raised while
        // adding them also reach onTabSelected.
        tabLayout.addOnTabSelectedListener(this);
        int day = UserInfo.get().getDayofweek();
        currentWeek = UserInfo.get().getWeek();
        // A non-negative day moves on to the next week: week 12 with day 3 gives 13, while day -1
        // keeps 12.
        currentWeek = day >= 0 ? currentWeek + 1 : currentWeek;
        ILog.x("currentWeek = " + currentWeek);

        // 第 1-40 周
        weeks = new String[40];
        for (int i = 0; i < 40; i++) {
            // Tab i is labelled with week i + 1, so tab position 0 is week 1.
            weeks[i] = String.format(getResources().getString(R.string.food_title_week_new), "" + (i + 1));
            tabLayout.addTab(tabLayout.newTab().setText(weeks[i]));
        }

        // 当前周限制在 1-40
        currentWeek = currentWeek <= 40 ? currentWeek : 40;
        // Keeps the later getTabAt(currentWeek - 1) within the 40 tabs: 45 becomes 40, and 0 or
        // below becomes 1.
        currentWeek = currentWeek > 0 ? currentWeek : 1;

        // 延时选中当前周的 tab
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after initArrays; the select call goes through onTabSelected, which
                // loads that week's data.
                tabLayout.getTabAt(currentWeek - 1).select();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (currentTab != tab) {
            currentTab = tab;
            // Converts the zero-based tab position to a week, so position 12 is week 13.
            int currentId = tab.getPosition() + 1;// 当前孕周

            getSysGWeekRecipeList(currentId);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * 获取指定孕周的饮食建议
     */
    private void getSysGWeekRecipeList(int maxDay) {
        // Sends maxDay - 1, which is the zero-based position again, and "0" as positional
        // parameters of the GET. Parse failures in the response are only printed.
        String getCommitUrl = HostProfile.getInstance().getGarneraHealthPath() + "/app/getSysGWeekRecipeList";
        List<Object> params = new LinkedList<>();
        params.add(0, maxDay - 1);
        params.add(1, "0");
        httpGetNew(getCommitUrl, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    ongetSysGWeekRecipeListResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void ongetSysGWeekRecipeListResponse(String response) throws JSONException {
        // 解析
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        // 1000 is the success code here, and any other code shows the server's desc text. Only the
        // first entry of sysGWeekRecipeList is shown, and optString gives an empty string for a
        // missing field.
        if (code == 1000) {
            JSONObject obj = json.optJSONObject("extras");
            JSONArray jsonarray = obj.optJSONArray("sysGWeekRecipeList");
            tvContent01.setText(jsonarray.getJSONObject(0).optString("nutritionAttention"));
            tvContent02.setText(jsonarray.getJSONObject(0).optString("ecipesExample"));
            tvContent03.setText(jsonarray.getJSONObject(0).optString("nutritionTips"));
        } else {
            showToast(json.getString("desc"));
        }
    }
}
