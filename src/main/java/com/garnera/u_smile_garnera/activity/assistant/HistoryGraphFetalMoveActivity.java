/*
 * Loads the fetal movement history for the logged-in archive with one POST request and shows it in
 * two ways: an expandable list grouped by record date, with every group expanded, and a line chart
 * with one value per date. onCreate sets the title and views, then starts the request. The
 * response handler builds the group and child lists, attaches the adapter, and only then sets up
 * and fills the chart. The chart and the list get separate Group lists, so reversing the chart's
 * list leaves the list in the order the server sent.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.MyBaseExpandableListAdapter;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.Group;
import com.garnera.u_smile_garnera.bean.Item;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.LineChartUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 胎动统计-折线图
 * 
 */
public class HistoryGraphFetalMoveActivity extends HttpSupportBaseActivity implements
		OnChartValueSelectedListener,  View.OnClickListener {
	private LineChart chart;
	

	private ExpandableListView exlist_lol;


	private MyBaseExpandableListAdapter myAdapter = null;
	/**
	 * gData feeds the chart and is reversed in setData; gData_re holds separate Group objects with
	 * the same fields and feeds the list adapter.
	 */
	private ArrayList<Group> gData = null;
	private ArrayList<Group> gData_re = null;


	/**
	 * One child list per record, in the same order as gData_re, so child list i belongs to group
	 * i.
	 */
	private ArrayList<ArrayList<Item>> iData = null;

	/**
	 * Rebuilt for each record in onHttpResponse and then appended to iData; between responses it
	 * holds the last record's items.
	 */
	private ArrayList<Item> lData = null;

	private Context mContext;
	private LineChartUtils chartUtils;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.activity_tool_list_fetalmove);

		chart = (LineChart) findViewById(R.id.line_chart);
		chart.setOnChartValueSelectedListener(this);
		chartUtils = new LineChartUtils(this, chart);



		exlist_lol = (ExpandableListView) this
				.findViewById(R.id.exlist_lol);
		mContext = this;
		exlist_lol.setGroupIndicator(null);
	}

	private void initData() {

		doQuestData();
	}

	private void setActionBar() {
		setTitle(R.string.health_history);
	}

	/**
	 * Must run before setData, which fills the chart this setup prepares; the Y axis gets the
	 * fixed values 175, 0 and 7.
	 */
	private void initChart() {
		chartUtils.setNormal();
		chartUtils.setNormalXAis();
		chartUtils.setNormalYAis(175, 0, 7);
	}


	@Override
	public void onValueSelected(Entry v, int pos, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Asks for the first page with up to 300 records. A failed request shows the timeout tip, and
	 * a reply that fails to parse is only logged.
	 */
	private void doQuestData() {
		String path = HostProfile.getInstance().getGarneraHealthPath()
				+ "/app/getQuickeningList";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("pageNo", "1");
		params.put("pageSize", "300");
		params.put("archiveId", LogonState.get().getArchiveId());
		httpPost(path, params, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String json) {
				try {
					onHttpResponse(json);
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



	private void onHttpResponse(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		int code = jsonObject.getInt("code");
		if (code == 1000) {
			JSONObject extras = jsonObject.optJSONObject("extras");
			// Each record carries its date, a total that becomes the group's second field, and its
			// own nested quickeningList of sessions that become Items.
			JSONArray resultArray = extras.optJSONArray("quickeningList");
			gData = new ArrayList<Group>();
			gData_re = new ArrayList<Group>();

			iData = new ArrayList<ArrayList<Item>>();
			for (int i = 0; i < resultArray.length(); i++) {
				JSONObject jitem = resultArray.getJSONObject(i);



				Group gitem = new Group(
						jitem.optString("recordDate"),
						jitem.optString("allEffectiveNum"));

				gData.add(gitem);
				gData_re.add(new Group(
						jitem.optString("recordDate"),
						jitem.optString("allEffectiveNum")));
				JSONArray lItem = jitem.optJSONArray("quickeningList");
				lData = new ArrayList<Item>();
				for (int j = 0; j < lItem.length(); j++) {
					JSONObject jitem1 = lItem.getJSONObject(j);
					Item item = new Item(
							jitem1.optInt("id"),
							jitem1.optString("clickNum"),
							jitem1.optString("effectiveNum"),
							jitem1.optString("startTime"),
							jitem1.optString("endTime"),
							jitem1.optString("recordDate"),
							jitem1.optString("duration"));
					lData.add(item);
				}
				iData.add(lData);
			}
			myAdapter = new MyBaseExpandableListAdapter((ArrayList<Group>) gData_re,
					(ArrayList<ArrayList<Item>>) iData, this.mContext);
			exlist_lol.setAdapter(myAdapter);
			// Read right after setAdapter, before any group is expanded, so it counts only the
			// group rows and the loop expands every group.
			int groupCount = exlist_lol.getCount();
			for (int i = 0; i < groupCount; i++) {
				exlist_lol.expandGroup(i);
			}

			// The chart is set up and filled only after a successful reply, so it stays empty when
			// the code is not 1000.
			initChart();
			setData();
		} else {
			showToast(jsonObject.getString("desc"));
		}
	}

	private void setData() {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<String> yVals = new ArrayList<String>();
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		xVals.add("(天)");
		Collections.reverse(gData);
		// Label 0 is the "(天)" caption and dates start at index 1. Fewer than six records are
		// padded with blank labels up to six dates: 4 records give 1 + 4 + 2 = 7 labels.
		if (gData.size() < 6) { // 保证x轴至少一屏 显示六天
			for (int i = 0; i < gData.size(); i++) {
				// Uses characters 5 through 9 of the group name as the short label, so every name
				// needs at least ten characters.
				xVals.add("" + gData.get(i).getgName().substring(5, 10));
			}
			for (int j = 0; j < 6 - gData.size(); j++) {
				xVals.add(" ");
			}
		} else {
			for (int i = 0; i < gData.size(); i++) {
				xVals.add("" + gData.get(i).getgName().substring(5, 10));
			}
		}

		if (gData != null && gData.size() > 0) {
			for (int i = 0; i < gData.size(); i++) {
				String time = gData.get(i).gettime();
				// Point i takes x index i + 1 so it sits under label i + 1, after the caption. Its
				// value is gettime() parsed as an int, and non-numeric text throws
				// NumberFormatException.
				yVals1.add(new Entry(Integer.parseInt(time), i + 1));
			}
		}
		chartUtils.setLineMoveChartData(xVals, yVals1);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}

	}

}
