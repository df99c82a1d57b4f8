/*
 * Shows today's blood sugar readings for the logged-in user in a list. Data is fetched again on
 * every onResume, so the list updates when the user returns from the entry or full-history screens
 * opened from this one. The response is parsed into BstodayData objects in mListDatas, which the
 * adapter displays.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthTodayBS;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BstodayData;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.NoScrollListview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthTodayBSHistoryActivity extends HttpSupportBaseActivity implements View.OnClickListener {

    private NoScrollListview lvGraph; //listview
    private ListAdapterHealthTodayBS myAdapter;
    /**
     * Reused across fetches; onHttpResponse clears it before refilling so resumed loads do not
     * duplicate rows.
     */
    private List<BstodayData> mListDatas;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_bs_today_layout);
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_right).setOnClickListener(this);
        findViewById(R.id.bt_test).setOnClickListener(this);
        lvGraph = (NoScrollListview) findViewById(R.id.lv_graph);

    }

    private void initData() {
        mListDatas = new LinkedList<BstodayData>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doQuestData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_data_left:
                finish();
                break;
            case R.id.text_right:
                Intent intent = new Intent(HealthTodayBSHistoryActivity.this, HealthBSHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_test:
                startActivity(new Intent(HealthTodayBSHistoryActivity.this,HealthBloodSugarActivity.class));
                break;
        }
    }

    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);
    }

    /**
     * Gives today's date as yyyy-MM-dd, so each fetch covers only the current day.
     */
    private String getDate(){
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        return df.format(new Date());
    }
    private void doQuestData() {
        String reqUrl = HostProfile.getInstance().getGarneraHealthPath() +"/app/getUserBloodSugar";
        // Positional arguments for httpGetNew: the user id at index 0, then the date at index 1.
        List<String> mList=new LinkedList<String>();
        mList.add(0,LogonState.get().getUserId());
        mList.add(1,getDate());
        showProgressDialog();
        httpGetNew(reqUrl,mList, new SimpleResponseHandler(this,"/app/getUserBloodSugar") {
            @Override
            public void onResponse(String response){
                try {
                    onHttpResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            protected void onTimeOut(String response) {
                hideProgressDialog();
            }
            @Override
            protected void onError(int statusCode, Throwable error) {
                hideProgressDialog();
            }
        });
    }

    //解析
    private void onHttpResponse(String response) throws JSONException {
        // The dialog is hidden before parsing, so it also closes when a getString below throws on
        // a missing key.
        hideProgressDialog();
        JSONObject obj = new JSONObject(response);
        int code = obj.getInt("code");
        if (code == 1000) {
            JSONObject redidect= obj.optJSONObject("extras");
            JSONArray array = redidect.getJSONArray("sysUserBloods");
            if (mListDatas.size() > 0) {
                mListDatas.clear();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject info = array.getJSONObject(i);
                BstodayData data = new BstodayData();
                // bloodValue uses optString and becomes empty when absent, while the other four
                // keys use getString and abort the whole parse if missing.
                data.setbloodValue(info.optString("bloodValue"));
                data.setkey1(info.getString("key1"));
                data.setmonitorId(info.getString("monitorId"));
                data.setmonitorValue(info.getString("monitorValue"));
                data.settype(info.getString("type"));
                mListDatas.add(data);
            }
            // With rows, a new adapter is built; with an empty day, the existing adapter is
            // notified so rows from an earlier fetch disappear.
            if (mListDatas != null && mListDatas.size() > 0) {
                setListNewsData();
                System.out.println("=====mListDatas====="+mListDatas.size());
            } else if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
        } else {
            showToast(obj.getString("desc"));
        }
    }

    private void setListNewsData() {
        // A fresh adapter is created on every non-empty fetch, wrapping the same mListDatas
        // instance.
        myAdapter = new ListAdapterHealthTodayBS(HealthTodayBSHistoryActivity.this, mListDatas);
        lvGraph.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
    }
}
