/*
 * Lets the user pick a work-intensity option from a list fetched from the server, and returns the
 * choice to the calling activity. onCreate builds the views, then requests the list. The response
 * fills workdatas, binds the adapter and shows each option's name and description in the tips
 * text. Tapping a row makes it the only checked item and stores its title and id. The action
 * button hands these back through setResult and finishes.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.WorksAdapter;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.PersonWorkBean;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.NoScrollListview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerOfWorkActivity extends HttpSupportBaseActivity implements
		View.OnClickListener {
	private NoScrollListview mListView;
	private WorksAdapter myAdapter;
	private ArrayList<PersonWorkBean> workdatas = new ArrayList<PersonWorkBean>();
	/**
	 * Starts as a non-empty title while currentWorkId starts at 0, so pressing the button before
	 * any tap returns this default with id 0.
	 */
	private String currentWork = "轻度劳动";
	/**
	 * Starts null, so the first += in the response parser begins the text with "null"; replaceAll
	 * strips that before display.
	 */
	private String workDescribe;
	private int currentWorkId;
	private TextView tv_tips;
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_powerofwork_layout);
		setActionBar();
		initView();
		doGetWorkNomal();
	}

	private void setActionBar() {
		setTitle("工作强度");
	}

	private void initView() {
		mListView = (NoScrollListview) findViewById(R.id.lv_main);
		tv_tips = (TextView) findViewById(R.id.tv_tips);

		findViewById(R.id.btn_action).setOnClickListener(this);

		myAdapter = new WorksAdapter(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			int currentNum = -1;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing every item first leaves exactly one row checked after either branch
				// below marks the tapped position.
				for (PersonWorkBean bean : workdatas) {
					bean.setChecked(false);
				}
				if (currentNum == -1) {
					workdatas.get(position).setChecked(true);
					currentNum = position;
				} else {
					for (PersonWorkBean bean : workdatas) {
						bean.setChecked(false);
					}
					workdatas.get(position).setChecked(true);
					currentNum = position;
				}
				// The tapped row's title and id become the values the action button returns.
				currentWork = workdatas.get(position).getTitle();
				currentWorkId = workdatas.get(position).getId();
				showToast(workdatas.get(position).getTitle());
				myAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action:
			// currentWork is non-empty from the start, so the toast is reached only after tapping
			// a row whose title is empty (optString gives "" for a missing name).
			if (currentWork != null && !"".equals(currentWork)) {
				Intent intent = new Intent();
				intent.putExtra("currentWork", currentWork);
				intent.putExtra("currentWorkId", currentWorkId);
				setResult(1, intent);
				finish();
			} else {
				showToast("请选择工作强度");
			}
			break;
		default:
			break;
		}
	}

	// 获取工作强度
	private void doGetWorkNomal() {
		String url = HostProfile.getInstance().getGarneraHealthPath()
				+ "/config/selectBy/9/9";
		httpGet(url, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String response) {
				try {
					// A malformed body or a missing "extras" object throws JSONException here; it
					// is only printed, and the list stays empty.
					onInfoHttpResponse(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(int code, Throwable e) {
				super.onError(code, e);
			}
		});
	}

	private void onInfoHttpResponse(String response) throws JSONException {
		JSONObject obj = new JSONObject(response);
		// Only code 1000 is handled. Any other code, or a missing or empty "sysConfigs" array,
		// leaves the adapter unattached and the tips text unchanged.
		if (obj.optInt("code") == 1000) {
			JSONArray array = obj.getJSONObject("extras").optJSONArray(
					"sysConfigs");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					// Each entry adds its name and then its "key3" text, each followed by a blank
					// line; two entries give name1, key3-1, name2, key3-2.
					workDescribe += object.optString("name")+"\n\n";
					workDescribe += object.optString("key3")+"\n\n";
					PersonWorkBean bean = new PersonWorkBean(
							object.optString("name"), object.optInt("id"));
					workdatas.add(bean);
				}
				int num = workdatas.size();
				// The adapter is attached only once data exists. Rows are appended, not replaced,
				// so a second call would duplicate them.
				myAdapter.setDatas(workdatas);
				mListView.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
				tv_tips.setText(workDescribe.replaceAll("null", ""));
			}
		}
	}

}
