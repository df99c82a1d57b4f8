/*
 * Lets the user log an exercise session. On creation it fetches the system exercise list and
 * splits it by type into two ListViews. When a row is tapped it asks for a duration and posts the
 * choice to the server. Control runs initUI, getSysExerciseList and onfooddetailResponse to fill
 * the lists, then onClickDeleteFood, showTallDialog, back, addExerciseInverstigation and
 * onuserdietaddResponse for each entry. The tapped row and the chosen minutes are kept in
 * exerciseId and duration between the tap and the dialog callback.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.ListAdapterSport;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.WheelTxtDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolSportInvestiActivity extends HttpSupportBaseActivity implements ListAdapterSport.OnClickDeleteFood, View.OnClickListener, WheelTxtDialog.OnTxtDialogBackListener {

    /**
     * lv_zao shows exercises of type 0 and lv_zaojia those of type 1. Each adapter holds the very
     * list object that is later cleared and refilled, so the lists must be changed in place, not
     * replaced.
     */
    private ListView lv_zao, lv_zaojia;
    private ListAdapterSport adapter_plan_zao, adapter_plan_zaojia;
    private List<FoodsInfoNew> list_foods_zao, list_foods_zaojia;
    /**
     * Placeholder row for a list that receives no exercises; the same instance can sit in both
     * lists at once.
     */
    private FoodsInfoNew food_null;
    /**
     * Set by the row tap and by the dialog callback respectively, then read together when the
     * entry is posted.
     */
    private String exerciseId, duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_sportinvesti_layout);
        setActionBar();
        initUI();
    }

    private void initUI() {
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_right).setOnClickListener(this);

        food_null = new FoodsInfoNew();
        food_null.setName("暂无运动");

        list_foods_zao = new ArrayList<FoodsInfoNew>();
        list_foods_zaojia = new ArrayList<FoodsInfoNew>();

        adapter_plan_zao = new ListAdapterSport(this, list_foods_zao, this);
        adapter_plan_zaojia = new ListAdapterSport(this, list_foods_zaojia, this);
        lv_zao = (ListView) findViewById(R.id.lv_zao);
        lv_zao.setAdapter(adapter_plan_zao);
        lv_zaojia = (ListView) findViewById(R.id.lv_zaojia);
        lv_zaojia.setAdapter(adapter_plan_zaojia);

        // The list request is sent only after both adapters are attached, because the response
        // handler notifies them and resizes both ListViews.
        getSysExerciseList();
    }

    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_data_left:
                finish();
                break;
            case R.id.text_right:
                startActivity(new Intent(this, ToolSportRecordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickDeleteFood(int position, int foodRecordId) {
        this.exerciseId = position + "";
        showTallDialog("选择时间", "30");
    }

    private void showTallDialog(String title, String selectDefaultTall) {
        // Builds the five minute choices as (i + 1) * 15, giving 15, 30, 45, 60 and 75.
        String[] tall = new String[5];
        for (int i = 0; i < 5; i += 1) {
            tall[i] = (i + 1) * 15 + "";
        }

        WheelTxtDialog dlg = new WheelTxtDialog(this, tall, title, "分钟", selectDefaultTall);
        dlg.setListener(this);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    @Override
    public void back(String selectTimes) {
        // Called by the wheel dialog with the chosen value; the minutes are posted at once, so
        // each callback creates one server entry.
        this.duration = selectTimes;
        addExerciseInverstigation();
    }

    /**
     * 返回以秒为单位的时间戳
     */
    public static int getSecondTimestamp(Date date) {
        // Converts milliseconds to whole seconds by cutting the last three digits off the decimal
        // string, e.g. 1500 ms gives "1500", then "1", then 1. Any time under 1000 ms gives 0, and
        // a seconds value above Integer.MAX_VALUE makes Integer.valueOf throw
        // NumberFormatException.
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0, length - 3));
        } else {
            return 0;
        }
    }

    // 网络请求接口

    /**
     * 系统运动列表
     */
    private void getSysExerciseList() {
        String path = HostProfile.getInstance().getGarneraHealthPath() + "/app/getSysExerciseList";
        List params = new LinkedList<>();

        httpGetNew(path, params, new SimpleResponseHandler(this) {

            @Override
            public void onResponse(String json) {
                try {
                    // A malformed body only prints a stack trace, and the lists keep whatever they
                    // showed before.
                    onfooddetailResponse(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onfooddetailResponse(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        // Code 1000 marks success; any other code shows the server's desc text as a toast and
        // leaves the lists unchanged.
        if (obj.getInt("code") == 1000) {

            JSONObject extras = obj.optJSONObject("extras");
            JSONArray jsonArr = extras.optJSONArray("exerciseList");
            list_foods_zao.clear();
            list_foods_zaojia.clear();
            for (int i = 0; i < jsonArr.length(); i += 1) {
                JSONObject jsonObject = jsonArr.optJSONObject(i);
                FoodsInfoNew foodsInfo = new FoodsInfoNew();
                foodsInfo.setName(jsonObject.optString("name"));
                foodsInfo.setCalorie(jsonObject.optDouble("energyConsumption"));
                foodsInfo.setFoodRecordId(jsonObject.optInt("id"));
                // The type is also stored as the item's food-items id. Type 0 rows get a default
                // amount of 30 and go to the first list, type 1 rows get 60 and go to the second,
                // and any other type is dropped.
                foodsInfo.setFoodItemsId(jsonObject.optInt("type"));

                if (jsonObject.optInt("type") == 0) {
                    foodsInfo.setComestible(30);
                    list_foods_zao.add(foodsInfo);
                } else if (jsonObject.optInt("type") == 1) {
                    foodsInfo.setComestible(60);
                    list_foods_zaojia.add(foodsInfo);
                }
            }
            // Guarantees each adapter has at least one row, which also keeps the divider term in
            // setListViewHeightBasedOnChildren from going negative.
            if (list_foods_zao.size() == 0) {
                list_foods_zao.add(food_null);
            }
            if (list_foods_zaojia.size() == 0) {
                list_foods_zaojia.add(food_null);
            }
            adapter_plan_zao.notifyDataSetChanged();
            adapter_plan_zaojia.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(lv_zao);
            setListViewHeightBasedOnChildren(lv_zaojia);
        } else {
            showToast(obj.getString("desc"));
        }
    }



    /**
     * 添加运动调查
     */
    private void addExerciseInverstigation() {
        String path = HostProfile.getInstance().getGarneraHealthPath() + "/app/addExerciseInverstigation";
        SimpleRequestParams params = new SimpleRequestParams();
        DecimalFormat df = new DecimalFormat("0.#");
        // The request carries the logged-in archive id, the stored row position as exerciseId, the
        // chosen minutes as duration and the current time in seconds as exerciseDate.
        params.put("archivesId", LogonState.get().getArchiveId());
        params.put("exerciseId", "" + exerciseId);
        params.put("duration", duration);
        Date date = new Date(System.currentTimeMillis());
        // If the timestamp conversion throws, the exception is printed and the post still goes out
        // without exerciseDate.
        try {
            params.put("exerciseDate", "" + getSecondTimestamp(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpPost(path, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String json) {
                try {
                    onuserdietaddResponse(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理添加运动调查的结果
     */
    private void onuserdietaddResponse(String response) throws JSONException {

        JSONObject obj = new JSONObject(response);
        // Success only shows a toast; the lists on screen are not reloaded.
        if (obj.getInt("code") == 1000) {
            JSONObject extras = obj.optJSONObject("extras");
            showToast("添加成功");
        } else {
            showToast(obj.getString("desc"));
        }
    }

    /**
     * 根据ListView的所有子项的高度设置其高度
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Measures every row with an unspecified size and sums the heights, plus one divider
        // between each pair. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 =
        // 304 px, so the ListView is tall enough to show every row at once.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


}
