/*
 * Shows the signed-in user's prenatal check list and lets each row be added to or removed from
 * that user's record on the server. onResume fetches the list with a GET carrying the user id. The
 * response handler clears and refills list_inspection, which the adapter holds, and then notifies
 * the adapter. The adapter calls back OnClicRight, which posts either an add or a delete. On a
 * success code (1000) each of these fetches the list again, so after a successful change the
 * screen reloads from the server. Tapping a row opens InspectionDetailActivity with that row's
 * InspectionInfo.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.ListAdapterInspection;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.InspectionInfo;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.HostProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's right-side click listener; initView passes this activity to
 * ListAdapterInspection in that role.
 */
public class InspectionRecordActivity extends HttpSupportBaseActivity implements
        ListAdapterInspection.OnClicRight {

    /* 用于展示列表 */
    private ListView lv_inspection;
    /* 用于展示列表适配器 */
    private ListAdapterInspection adapter;
    /* 产检记录集合 */
    private List<InspectionInfo> list_inspection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_record);

        setActionBar();
        // 初始化UI
        initView();
    }

    /**
     * Runs after onCreate and again each time the screen comes back to the front. The first load
     * and every refresh after returning from the detail screen both go through here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 返回时刷新产检记录
        getSysUserPregnancyChecksVOList();
    }

    /**
     * 设置ActionBar
     */
    private void setActionBar() {
        setTitle(getString(R.string.title_inspection_record));
    }

    /**
     * 初始化UI
     */
    private void initView() {
        UserInfo.get().getWeek(); // 当前孕周
        list_inspection = new ArrayList<>();
        // The adapter receives this activity twice, once as the Context and once as the
        // OnClicRight listener. It also receives the same list instance that the response handler
        // later refills in place.
        adapter = new ListAdapterInspection(this, list_inspection, this);
        lv_inspection = (ListView) findViewById(R.id.lv_inspection);
        lv_inspection.setAdapter(adapter);
        lv_inspection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InspectionRecordActivity.this,
                        InspectionDetailActivity.class);
                Bundle extras = new Bundle();
                // The detail screen reads the record under the key inspection. The position
                // indexes list_inspection directly.
                extras.putSerializable("inspection", (Serializable) list_inspection.get(position));
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取产检记录
     */
    private void getSysUserPregnancyChecksVOList() {
        String url = HostProfile.getInstance().getGarneraHealthPath()
                + "/app/getSysUserPregnancyChecksVOList";
        // httpGetNew takes its parameters as a positional list, and index 0 holds the user id.
        List params = new LinkedList<>();
        params.add(0, LogonState.get().getUserId());
        httpGetNew(url, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    ongetSysUserPregnancyChecksVOListResponse(response);
                } catch (JSONException e) {
                    // A parse failure is only logged, and in that case the adapter is not notified
                    // by this path.
                    e.printStackTrace();
                }
            }
        });
    }

    /* 获取产检记录返回 */
    private void ongetSysUserPregnancyChecksVOListResponse(String response) throws JSONException {
        JSONObject result = new JSONObject(response);
        // The code 1000 marks success in each response handler here. Any other code shows the
        // server's desc text as a toast.
        int code = result.getInt("code");
        if (code == 1000) {
            JSONObject extras = result.optJSONObject("extras");
            JSONArray sysUserPregnancyChecksVOList = extras
                    .optJSONArray("sysUserPregnancyChecksVOList");
            // Clearing first keeps rows from being duplicated. This handler runs on every onResume
            // and after each successful add or delete.
            list_inspection.clear();
            for (int i = 0; i < sysUserPregnancyChecksVOList.length(); i++) {
                JSONObject jo = sysUserPregnancyChecksVOList.getJSONObject(i);
                // A status of 0 sets both boolean flags to false, and any other status sets both
                // to true. The label counts from the array index, not from the id. For example,
                // the third element reads 第3次, then a newline, then 产检.
                if (jo.optInt("status") == 0) {
                    list_inspection.add(new InspectionInfo(jo.optInt("id"), "第" + (i + 1) + "次\n产检",
                            jo.optString("weekContent"), jo.optString("title"), false, false)); // 未选中
                } else { // 已选中
                    list_inspection.add(new InspectionInfo(jo.optInt("id"), "第" + (i + 1) + "次\n产检",
                            jo.optString("weekContent"), jo.optString("title"), true, true)); // 选中
                }
            }
            // The list was changed in place under the adapter, so the adapter must be told to
            // redraw.
            adapter.notifyDataSetChanged();
        } else {
            showToast(result.getString("desc"));
        }
    }

    @Override
    public void OnClicRight(int position, boolean status, boolean status2) {
        // status is the row's current flag: false posts an add and true posts a delete. Both
        // requests receive the clicked position.
        if (!status) { // 选中增加
            addSysUserPregnancyChecks(position);
        } else { // 删除
            deleteById(position);
        }
    }

    /**
     * 增加产检记录
     */
    private void addSysUserPregnancyChecks(int position) {
        String url = HostProfile.getInstance().getGarneraHealthPath()
                + "/app/addSysUserPregnancyChecks";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());// 系统用户主键
        params.put("checkId", position + "");// 产检记录主键
        // createTime is whole seconds since the epoch. For example, 5,999 ms becomes 5 after the
        // integer division.
        params.put("createTime", System.currentTimeMillis() / 1000 + "");// 创建时间，存储时间戳
        params.put("archiveId", LogonState.get().getArchiveId());// 档案主键
        // The progress dialog shown here is hidden in both onResponse and onError, so neither
        // outcome leaves it open.
        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                try {
                    onaddSysUserPregnancyChecks(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable throwable) {
                hideProgressDialog();
            }
        });
    }

    /* 增加产检记录返回 */
    private void onaddSysUserPregnancyChecks(String response) throws JSONException {
        JSONObject result = new JSONObject(response);
        int code = result.getInt("code");
        if (code == 1000) {
            showToast(R.string.tips_record_submit_succ);
            // Reloading on success lets the toggled row show the server's new status.
            getSysUserPregnancyChecksVOList(); // 获取产检记录
        } else {
            showToast(result.getString("desc"));
        }
    }

    /**
     * 删除产检记录
     */
    private void deleteById(int position) {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/deleteBy";
        SimpleRequestParams params = new SimpleRequestParams();
        // The user id and position travel as path segments, as in .../app/deleteBy/{userId}/3. The
        // request body is an empty parameter set.
        String paramsUrl = url + "/" + LogonState.get().getUserId() + "/" + position;
        showProgressDialog();
        httpPost(paramsUrl, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                try {
                    ondeleteById(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable throwable) {
                hideProgressDialog();
            }
        });
    }

    /* 删除产检记录返回 */
    private void ondeleteById(String response) throws JSONException {
        JSONObject result = new JSONObject(response);
        int code = result.getInt("code");
        if (code == 1000) {
            showToast(R.string.tips_record_dele_succ);
            getSysUserPregnancyChecksVOList(); // 获取产检记录
        } else {
            showToast(result.getString("desc"));
        }
    }
}
