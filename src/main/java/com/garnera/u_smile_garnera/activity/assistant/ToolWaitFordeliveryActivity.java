/*
 * Shows a two-tab list of items loaded from the server's getPregnancyPackageList endpoint and lets
 * the user add items, delete them, or flip their status. The radio group sets selectId to 1 or 2,
 * and every request sends it as type selectId - 1, so list, add, update and delete calls all act
 * on the checked tab. The text_right button toggles ISEdit, which shows or hides the add row and
 * is copied into each InspectionInfo. The adapter reports row taps through OnClicRight, which
 * deletes in edit mode and otherwise flips the status. After a successful add, update or delete,
 * the list is fetched again and rebuilt.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.AdapterWaitBag;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.InspectionInfo;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.PopWinInputWaiTool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolWaitFordeliveryActivity extends HttpSupportBaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,AdapterWaitBag.OnClicRight {

    private TextView text_right;
    private RadioGroup rg_canci;
    /**
     * Two indicator views, one per tab; setselectView marks exactly one of them selected.
     */
    private View view_array[];
    private RecyclerView mRecyclerView;
    private AdapterWaitBag mMyAdapter;
    /**
     * Backing list shared with mMyAdapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<InspectionInfo> list_foods_zao;
    private LinearLayoutManager mLayoutManager;
    /**
     * Current tab, 1 or 2; requests send selectId - 1, so the server sees type 0 or 1.
     */
    private int selectId = 1;
    private RelativeLayout rl_add;
    /**
     * Created anew on each showEditPopWin call; the btn_save_pop branch reads its fields, so the
     * popup must have been shown first.
     */
    private PopWinInputWaiTool popWinInputWaiTool;
    /**
     * Passed into every item built in onfooddetailResponse, so rows loaded after a reload keep the
     * current mode.
     */
    private Boolean ISEdit = false;  //是否是编辑状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_waitfordelivery_layout);
        setActionBar();
        initUI();
    }
    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);
    }

    private void initUI() {
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        text_right = (TextView) findViewById(R.id.text_right);
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_right).setOnClickListener(this);
        rg_canci = (RadioGroup) findViewById(R.id.rg_canci);
        rg_canci.setOnCheckedChangeListener(this);
        view_array = new View[] { findViewById(R.id.view1),
                findViewById(R.id.view2) };
        // Selects the first indicator to match the initial selectId of 1.
        setselectView(0);
        list_foods_zao = new ArrayList<InspectionInfo>();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Passing this activity as the third argument routes row taps to OnClicRight.
        mMyAdapter = new AdapterWaitBag(this,list_foods_zao,this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mMyAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Initial load for tab 1, sent as type "0".
        getPregnancyPackageList();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_data_left:
                finish();
                break;
            case R.id.text_right://编辑
                // Leaving edit mode hides the add row and clears every item's select flag;
                // entering it shows the row and sets every flag. The loops change the shared list,
                // so the notifyDataSetChanged call below redraws all rows.
                if(ISEdit) {
                    text_right.setText("管理");
                    rl_add.setVisibility(View.GONE);
                    ISEdit = false;
                    for (int i=0;i<list_foods_zao.size();i++) {
                        list_foods_zao.get(i).setSelect(false);
                    }
                }else{
                    text_right.setText("完成");
                    rl_add.setVisibility(View.VISIBLE);
                    ISEdit = true;
                    for (int i=0;i<list_foods_zao.size();i++) {
                        list_foods_zao.get(i).setSelect(true);
                    }
                }
                mMyAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_add://添加
                showEditPopWin();
                break;
            // Save button of the input popup, delivered here because showEditPopWin passes this
            // activity as the popup's listener.
            case R.id.btn_save_pop:
                String name = popWinInputWaiTool.text_name.getText().toString().trim();
                String number = popWinInputWaiTool.text_num.getText().toString().trim();
                // Both fields are trimmed, so whitespace-only input counts as empty; the popup
                // closes and the add request is sent only when both are filled.
                if(name.equals("")){
                    showToast("请输入物品名称");
                }else if(number.equals("")){
                    showToast("请输入物品数量");
                } else {
                    popWinInputWaiTool.dismiss();
                    addPregnancyPackage(name, number);
                }
                break;
            default:
                break;
        }
    }
    public void showEditPopWin() {
        popWinInputWaiTool = new PopWinInputWaiTool(ToolWaitFordeliveryActivity.this,
                R.style.dialog, ToolWaitFordeliveryActivity.this);
        popWinInputWaiTool.show();
    }
    private void setselectView(int id) {
        View view[] = view_array;
        // Clears both indicators, then selects one; id must be 0 or 1.
        for (int i = 0; i < 2; i++) {
            view_array[i].setSelected(false);
        }
        view_array[id].setSelected(true);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // selectId is updated before the reload, so the request below already carries the new
        // type.
        switch (checkedId) {
            case R.id.radio_1:
                selectId = 1;
                setselectView(0);
                getPregnancyPackageList();
                break;
            case R.id.radio_2:
                selectId = 2;
                setselectView(1);
                getPregnancyPackageList();
                break;
            default:
                break;
        }
    }
    /**
     * 获得待产包列表
     */
    private void getPregnancyPackageList() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getPregnancyPackageList";
        List params = new LinkedList();
        // Values are inserted by index in a fixed order, archive id first and then type; on tab 2
        // the type is "1".
        params.add(0, LogonState.get().getArchiveId());
        params.add(1, (selectId - 1) + "");
        httpGetNew(url, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    onfooddetailResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void onfooddetailResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("code");
        // Only code 1000 replaces the list; any other code keeps the current rows and shows the
        // server's desc text.
        if (code == 1000) {
            list_foods_zao.clear();
            JSONObject jsonObject_data = jsonObject.optJSONObject("extras");
            JSONArray jsonArray = jsonObject_data.optJSONArray("pregnancyPackageList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject myJsonObject = jsonArray.getJSONObject(i);
                // A JSON status of 0 becomes a false status flag and any other value becomes true;
                // the item fields are otherwise read the same way in both branches.
                if (myJsonObject.optInt("status") == 0) {
                    list_foods_zao.add(new InspectionInfo(
                            myJsonObject.optInt("id")
                            , myJsonObject.optString("provideditemsId")
                            , myJsonObject.optString("itemName")
                            ,myJsonObject.optString("itemNum")
                            , false
                            , ISEdit));
                }else{
                    list_foods_zao.add(new InspectionInfo(
                            myJsonObject.optInt("id")
                            , myJsonObject.optString("provideditemsId")
                            , myJsonObject.optString("itemName")
                            ,myJsonObject.optString("itemNum")
                            , true
                            , ISEdit));
                }

            }
            mMyAdapter.notifyDataSetChanged();
        } else {
            showToast(jsonObject.getString("desc"));
        }
    }

    @Override
    public void OnClicRight(int id,String provideditemsId,boolean status, boolean iSEdit,String name,String number) {
        // In edit mode a tap deletes the item; otherwise the opposite status is sent, so an item
        // loaded as false (JSON status 0) is sent as 1 and one loaded as true is sent as 0.
        if(iSEdit){ //删除
            deleteByPrimaryKey(id,provideditemsId);
        }else{
            if (!status) {
                updateByPrimaryKeySelective(id, provideditemsId, 1,name,number);
            } else {
                updateByPrimaryKeySelective(id, provideditemsId, 0,name,number);
            }
        }
    }

    /**
     * Posts every field of one item with the new status; name and number are passed through as the
     * adapter supplied them.
     */
    private void updateByPrimaryKeySelective(int id, String provideditemsId, int status,String name,String number) {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/updateByPrimaryKeySelective";
        SimpleRequestParams params_str = new SimpleRequestParams();
        params_str.put("id", id+"");
        params_str.put("provideditemsId", provideditemsId);
        params_str.put("status", status+"");
        params_str.put("archivesId", LogonState.get().getArchiveId());
        params_str.put("type", (selectId - 1) + "");
        params_str.put("itemName",name);
        params_str.put("itemNum",number);
        httpPost(url, params_str, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    onaddSysUserPregnancyChecks(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {

            }
        });
    }

    /**
     * On code 1000 the list is reloaded, so rows show the status the server now stores.
     */
    private void onaddSysUserPregnancyChecks(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("code");
        if (code == 1000) {
            showToast(R.string.tips_uploading_succ);
            getPregnancyPackageList();
        } else {
            showToast(jsonObject.getString("desc"));
        }
    }
    /**
     * Sends id, archive id, provideditemsId and type as positional values, inserted by index in
     * that order.
     */
    private void deleteByPrimaryKey(int id,String provideditemsId) {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/deleteByPrimaryKey";
        List params = new LinkedList();
        params.add(0, Integer.valueOf(id));
        params.add(1, LogonState.get().getArchiveId());
        params.add(2, provideditemsId);
        params.add(3, (selectId - 1) + "");
        httpGetNew(url, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    ondeleteById(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {

            }
        });
    }
    private void ondeleteById(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("code");
        if (code == 1000) {
            showToast(R.string.tips_delete_succ);
            getPregnancyPackageList();
        }else if(code == 2000){
            showToast("默认物品不可删除哦~");
        }else {
            showToast(jsonObject.getString("desc"));
        }
    }
    /**
     * 添加物品
     */
    private void addPregnancyPackage(String name, String number) {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/addPregnancyPackage";
        SimpleRequestParams params_str = new SimpleRequestParams();
        // Appending an empty string turns the archive id into a String for the parameter map.
        params_str.put("archivesId", LogonState.get().getArchiveId() + "");
        params_str.put("type", (selectId - 1) + "");
        params_str.put("itemName",name);
        params_str.put("itemNum",number);
        httpPost(url, params_str, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    onaddPregnancyPackage(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            protected void onError(int statusCode, Throwable error) {

            }
        });
    }
    /**
     * Same handling as the update response: code 1000 reloads the list, and any other code shows
     * desc.
     */
    private void onaddPregnancyPackage(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("code");
        if (code == 1000) {
            showToast(R.string.tips_uploading_succ);
            getPregnancyPackageList();
        } else {
            showToast(jsonObject.getString("desc"));
        }
    }
}
