/*
 * Shows the logged exercise sessions for one day. On creation it requests today's records, and the
 * header's right button opens a date wheel whose choice reloads the list for that day. Each
 * request sends the archive id and a time of that day in seconds. onfooddetailResponse then fills
 * the total duration, the total kcal and a single ListView stretched to fit every row. Rows do
 * nothing when used here, since the adapter's delete callback is empty.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.ListAdapterSport;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolSportRecordActivity extends HttpSupportBaseActivity implements ListAdapterSport.OnClickDeleteFood, View.OnClickListener, WheelTimeDialog.OnTxtDialogBackListener {

    private ListView lv_sport;
    private TextView text_date, text_kcal, text_alltime;
    private ListAdapterSport adapter_plan_sport;
    private List<FoodsInfoNew> list_sport;
    private FoodsInfoNew food_null;
    /**
     * today is fixed at creation as yyyy-MM-dd and is always the date the dialog opens at;
     * myCurrentDate holds the last picked date.
     */
    private String today, myCurrentDate, exerciseId, duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_sportrecord_layout);
        setActionBar();
        initUI();
    }

    private void initUI() {
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_right).setOnClickListener(this);

        food_null = new FoodsInfoNew();
        food_null.setName("暂无运动记录");
        // The placeholder gets the same 0 delete-visibility value as every record row.
        food_null.setFoodDELETEvisible(0);

        list_sport = new ArrayList<FoodsInfoNew>();

        adapter_plan_sport = new ListAdapterSport(this, list_sport, this);
        lv_sport = (ListView) findViewById(R.id.lv_sport);
        lv_sport.setAdapter(adapter_plan_sport);

        text_date = (TextView) findViewById(R.id.text_date);
        text_kcal = (TextView) findViewById(R.id.text_kcal);
        text_alltime = (TextView) findViewById(R.id.text_alltime);

        // The date shown and the date later parsed by ConverToDate both use yyyy-MM-dd, so the
        // value from backDate must follow that pattern to load.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        today = sdf.format(date);
        text_date.setText("记录日期  " + today);
        // The first load sends the current instant, while later loads send midnight of the chosen
        // day from ConverToDate, so the two send different times of day.
        getExerciseInverstigationList(date);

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
                showDateDialog("选择日期", today);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickDeleteFood(int position, int foodRecordId) {
    }

    /**
     * 返回以秒为单位的时间戳
     */
    public static int getSecondTimestamp(Date date) {
        // Same conversion as in ToolSportInvestiActivity: dropping the last three digits turns
        // 1700 ms into 1 s, and null or anything under 1000 ms yields 0.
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

    public static Date ConverToDate(String strDate) throws Exception {
        // Parses to midnight of that day in the default time zone; text not matching the pattern
        // makes parse throw ParseException, which backDate catches.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(strDate);
    }

    // 网络请求接口

    /**
     * 我的运动记录
     */
    private void getExerciseInverstigationList(Date date) {
        String path = HostProfile.getInstance().getGarneraHealthPath() + "/app/getExerciseInverstigationList";
        List params = new LinkedList<>();
        // Parameters are inserted by index, archive id first and seconds second, and httpGetNew
        // receives them in that order.
        params.add(0, LogonState.get().getArchiveId());
        params.add(1, getSecondTimestamp(date));

        httpGetNew(path, params, new SimpleResponseHandler(this) {

            @Override
            public void onResponse(String json) {
                try {
                    onfooddetailResponse(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onfooddetailResponse(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        if (obj.getInt("code") == 1000) {
            JSONObject extras = obj.optJSONObject("extras");
            JSONArray jsonArr = extras.optJSONArray("exerciseInverstigationList");

            String allTime = extras.optString("allTime");
            // allTime arrives as text such as "45.0"; removing ".0" shows "45".
            text_alltime.setText("总时长：" + allTime.replace(".0", "") + "分钟");

            Double allKcal = extras.optDouble("allKcal");
            // Total kcal is rounded to a whole number with DecimalFormat's default half-even
            // rounding, e.g. 123.6 shows 124.
            DecimalFormat df = new DecimalFormat("0");
            text_kcal.setText(df.format(allKcal) + "");

            list_sport.clear();
            for (int i = 0; i < jsonArr.length(); i += 1) {
                // The fields are read with opt defaults, but getJSONObject throws JSONException if
                // an entry is not an object. That ends the update after the list was cleared and
                // before the adapter is notified.
                JSONObject jsonObject = jsonArr.getJSONObject(i);
                FoodsInfoNew foodsInfo = new FoodsInfoNew();
                foodsInfo.setName(jsonObject.optString("name"));
                foodsInfo.setCalorie(jsonObject.optDouble("kcal"));
                foodsInfo.setFoodRecordId(jsonObject.optInt("id"));
                // The duration in minutes goes into the comestible field, the same field the
                // investigation screen fills with its default minutes.
                foodsInfo.setComestible(jsonObject.optInt("duration"));
                foodsInfo.setFoodDELETEvisible(0);

                list_sport.add(foodsInfo);
            }
            // An empty day shows the placeholder row instead, keeping the row count at least one
            // for the height calculation.
            if (list_sport.size() == 0) {
                list_sport.add(food_null);
            }
            adapter_plan_sport.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(lv_sport);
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
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows of 80, 80 and 90 px with a 1 px divider give 250 + 1 × 2 = 252 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void showDateDialog(String title, String time) {
        WheelTimeDialog dlg = new WheelTimeDialog(this, title, time);
        dlg.setListener(this);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    @Override
    public void backDate(String date) {
        // The label updates before parsing, so if ConverToDate throws, the label shows the new
        // date while the list still holds the previous day.
        myCurrentDate = date;
        text_date.setText("记录日期  " + myCurrentDate);
        try {
            getExerciseInverstigationList(ConverToDate(myCurrentDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
