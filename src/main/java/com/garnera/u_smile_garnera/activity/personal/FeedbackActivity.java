/*
 * Loads the feedback types from the server, shows them as tappable tags, and posts the typed text
 * together with the id of the chosen type. doGetNomal starts the request. onInfoHttpResponse fills
 * the parallel works and workIds arrays and only then calls initView, so the tags don't exist
 * until the response arrives. onClick requires a tapped tag and some text before
 * insertSysFeedbacks maps the tag label back to its id. A success reply shows a thank-you dialog,
 * and its OK button closes the screen.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.FlowLayoutBean;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.MyTipsDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends HttpSupportBaseActivity implements View.OnClickListener {

	private EditText edit_job;

	private TextView text_nums;

	/**
	 * Set when the length reaches 499 and cleared after the limit toast, so the toast fires when
	 * typing moves from 499 to 500 rather than on every edit at 500.
	 */
	private boolean islMaxCount;

	private TagFlowLayout searchPageFlowlayout;

	private TagAdapter<String> adapter;

	/**
	 * Label of each tag; index i matches workIds[i]. Null until a config response with entries
	 * arrives.
	 */
	private String[] works;

	/**
	 * Server ids, in the same order as works.
	 */
	private String[] workIds;

	/**
	 * Label of the last tapped tag. Null until a tag is tapped, which blocks submission.
	 */
	private String currentWork;

	private String currentWorkId;

	private MyTipsDialog tipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window pans instead of resizing when the keyboard opens, so the layout keeps its
		// size.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_feedback_layout);

		edit_job = (EditText) findViewById(R.id.edit_job);
		text_nums = (TextView) findViewById(R.id.text_nums);
		findViewById(R.id.btn_action).setOnClickListener(this);

		// The tags appear later, when the response is parsed, not as part of onCreate.
		doGetNomal();
		
		setActionBar();

		edit_job.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				text_nums.setText(s + "/500");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int count = s.length();
				text_nums.setText(count + "/500");
				// Example: at 499 characters the flag is set; the next character makes 500, so the
				// toast shows once and the flag clears. Deleting back to 499 and typing again
				// repeats this.
				if (count == 499) {
					islMaxCount = true;
				}
				if (count == 500 && islMaxCount == true) {
					showToast("亲，字数已达上限");
					islMaxCount = false;
				}
			}
		});
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_update_feedback));
	}

	private void initView() {
		searchPageFlowlayout = (TagFlowLayout) findViewById(R.id.search_page_flowlayout);

		final LayoutInflater mInflater = LayoutInflater.from(FeedbackActivity.this);
		// The adapter is built over works, so initView must run only after works has been filled.
		adapter = new TagAdapter<String>(works) {
			@Override
			public View getView(FlowLayout parent, int position, String stringBeans) {
				TextView tv = (TextView) mInflater.inflate(R.layout.search_page_flowlayout_tv,
						searchPageFlowlayout, false);
				tv.setText(stringBeans);
				return tv;
			}
		};
		searchPageFlowlayout.setAdapter(adapter);

		searchPageFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Only the label is kept; the id is looked up by name when the form is submitted.
				currentWork = works[position];
				return true;
			}
		});
		searchPageFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

			@Override
			public void onSelected(Set<Integer> selectPosSet) {

			}
		});
		initData();
		myAdapter = new MyAdapter(this, list);
	}

	/**
	 * Wraps each label in a FlowLayoutBean and appends it to list. Every call appends again
	 * without clearing the list.
	 */
	private void initData() {
		for (int i = 0; i < works.length; i++) {
			FlowLayoutBean flowLayoutBean = new FlowLayoutBean();
			flowLayoutBean.setTv(works[i]);
			list.add(flowLayoutBean);
		}
	}

	private List<FlowLayoutBean> list = new ArrayList<FlowLayoutBean>();
	MyAdapter myAdapter;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_action:
			// Checks the type first, then the content. The content test uses untrimmed text, so
			// spaces alone pass here, while the text posted is trimmed.
			if (currentWork == null || currentWork.equals("")) {
				showToast("请选择反馈类型");
				return;
			}
			if (edit_job.getText().toString().equals("")) {
				showToast("请输入反馈内容");
				return;
			}
			insertSysFeedbacks();
			break;
		}
	}

	private void doGetNomal() {
		String url = HostProfile.getInstance().getGarneraHealthPath()
				+ "/config/selectBy/" + "12" + "/12";
		httpGet(url, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String response) {
				try {
					onInfoHttpResponse(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(int errorCode, Throwable e) {
				super.onError(errorCode, e);
			}
		});
	}

	private void onInfoHttpResponse(String responseBody) throws JSONException {
		JSONObject json = new JSONObject(responseBody);
		// Only code 1000 with a non-empty sysConfigs array fills the arrays and builds the tags.
		// Any other reply leaves works null and shows no tags.
		if (json.optInt("code") == 1000) {
			JSONObject jsonObject1 = json.getJSONObject("extras");
			JSONArray jsonArray = jsonObject1.optJSONArray("sysConfigs");
			if (jsonArray != null && jsonArray.length() > 0) {
				workIds = new String[jsonArray.length()];
				works = new String[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					workIds[i] = object.optString("id");
					works[i] = object.optString("name");
				}
				initView();
			}
		}
	}

	private void insertSysFeedbacks() {
		String urlpath = HostProfile.getInstance().getGarneraHealthPath()
				+ "/config/insertSysFeedbacks";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("operatorId", LogonState.get().getUserId());
		params.put("contents", edit_job.getText().toString().trim());
		// Linear search from the label back to its id; if two entries share a name, the later one
		// wins. Example: works {"A","B"} with workIds {"7","9"}: tapping "B" sends Key1 = "9".
		for (int i = 0; i < works.length; i++) {
			if (currentWork.equals(works[i])) {
				currentWorkId = workIds[i];
			}
		}
		// If no label matches, currentWorkId keeps whatever it held before.
		params.put("Key1", currentWorkId);
		httpPost(urlpath, params, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String response) {
				try {
					onUserInfoHttpResponse(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(int errorCode, Throwable e) {
				showToast(R.string.tips_add_timeout);
			}
		});
	}

	private void onUserInfoHttpResponse(String responseBody) throws JSONException {
		JSONObject json = new JSONObject(responseBody);
		// getInt throws when "code" is missing; the caller catches that and only prints it, so the
		// user sees nothing.
		if (json.getInt("code") == 1000) {
			showDialog();
		} else {
			showToast(json.optString("desc"));
		}
	}

	private void showDialog() {
		// Built once and reused. OK finishes the activity, which returns the user to the previous
		// screen.
		if (tipDialog == null) {
			tipDialog = new MyTipsDialog(this, "感谢您的反馈",
					"您反馈的信息已提交成功，我们会尽快和您联系，客服电话：400-000-0000", new MyTipsDialog.OnListener() {
						@Override
						public void clickOk() {
							finish();
						}
					});
		}
		tipDialog.show();
	}

	/**
	 * List adapter over the FlowLayoutBean list. A ViewHolder kept in the view tag lets recycled
	 * rows skip findViewById.
	 */
	class MyAdapter extends BaseAdapter {
		private List<FlowLayoutBean> list;
		private Context context;

		public MyAdapter(Context context, List<FlowLayoutBean> mList) {
			super();
			this.context = context;
			this.list = mList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FlowLayoutBean bean = (FlowLayoutBean) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.search_page_flowlayout_tv, null);
				holder = new ViewHolder();
				holder.flowlayout_tv = (TextView) convertView.findViewById(R.id.flowlayout_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.flowlayout_tv.setText(bean.getTv());
			return convertView;
		}

		class ViewHolder {
			private TextView flowlayout_tv;
		}
	}
}
