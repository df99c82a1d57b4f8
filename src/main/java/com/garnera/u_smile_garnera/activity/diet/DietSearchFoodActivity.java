/*
 * Lets the user browse system foods by category or search foods by name, shows the results in a
 * paged pull-to-refresh list, and returns a chosen food to the calling screen. Category loads and
 * name searches share pageIndex, pageSize and an isClear flag, and both feed one parser that
 * either replaces or extends list_foods_gv. isSearch decides whether pull gestures reload the
 * category list or repeat currentSearchName. A search from the keyboard action, the search button
 * or a history row sets isSearch and page 1, while picking a category clears it. Search names that
 * get a successful response are stored newest first in shared preferences and shown in a sliding
 * history panel.
 */
package com.garnera.u_smile_garnera.activity.diet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.ListAdapterFoodAdd;
import com.garnera.u_smile_garnera.adapter.ListAdapterHistory;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食单品搜索界面
 */
public class DietSearchFoodActivity extends HttpSupportBaseActivity implements ListAdapterFoodAdd.OnClickDeleteFood, OnClickListener {

	/** 搜索栏 清除键 **/
	private LinearLayout mLLDelete;
	/** 清空查询历史按钮 **/
	private TextView mTvClear;
	/** 查询历史listView **/
	private ListView mLvSearView;
	/** 搜索历史Adapter **/
	private ListAdapterHistory mAdapter;

	/** 搜索栏 **/
	private EditText edit_search;
	/** 当点击"搜索"查询的List **/
	private PullToRefreshListView lvGraph;
	/**当前显示的条目*/
	private List<FoodsInfoNew> list_foods_gv;
	/**食物列表Adapter**/
	private ListAdapterFoodAdd adapter_food;
	/**选择食物的类型*/
	private RadioGroup rg_foodtype;
	/**页数*/
	private int pageIndex = 1;
	/**每页条数*/
	private final int pageSize = 40;
	/**显示为空的提示*/
	private TextView text_null;
	/**点击ListView弹出固定screen*/
	private FrameLayout fl_screen;
	/**查询历史List*/
	private LinearLayout mLLHistory;
	/**历史记录查询*/
	private ArrayList historys;
	/**
	 * Raw history string read from shared preferences in initData; historys holds the entries
	 * parsed from it.
	 */
	private String history;
	/**inputMethod管理器*/
	private InputMethodManager inputManager;
	/** 当前查询名字 */
	private String currentSearchName = "";

	/** 返回index */
	private int resultCode;
	/**食物类型*/
	private int foodType=1;
	/**是否是根据查询条件进行搜索的*/
	private boolean isSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_search_food);
		setActionBar();
		initView();
	}

	private void setActionBar() {
		getTitleLayout().setVisibility(View.GONE);
	}

	private void initView() {
		// 跳转回去的index
		resultCode = getIntent().getIntExtra("index", 0);
		edit_search = (EditText) findViewById(R.id.edit_search);

		findViewById(R.id.btn_search).setOnClickListener(this);
		text_null = (TextView) findViewById(R.id.text_null);
		// 条目List
		list_foods_gv = new ArrayList<FoodsInfoNew>();
		adapter_food = new ListAdapterFoodAdd(this, list_foods_gv, this);
		lvGraph = (PullToRefreshListView) findViewById(R.id.lv_graph);
		// 添加拉动状态提示
		initIndicator();

		lvGraph.setAdapter(adapter_food);

		fl_screen = (FrameLayout) findViewById(R.id.fl_screen);
		fl_screen.setOnClickListener(this);
		findViewById(R.id.img_data_left).setOnClickListener(this);

		// 查询历史
		mLvSearView = (ListView) findViewById(R.id.list_search_history);
		mLLHistory = (LinearLayout) findViewById(R.id.ll_history);
		mLLDelete = (LinearLayout) findViewById(R.id.ll_delete);

		mTvClear = (TextView) findViewById(R.id.tv_clear_history);
		mTvClear.setOnClickListener(this);
		mLLDelete.setOnClickListener(this);
		// 拉动状态提示
		initIndicator();

		edit_search.setOnClickListener(this);
		edit_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (StringUtils.isEmpty(edit_search.getText().toString())) {
						// 食物名称不能为空！
						showToast("食物名称不能为空");
					} else {
						// Paging restarts at 1 and the category selection is cleared; the
						// checked-change listener ignores the -1 report from clearCheck, so no
						// category load runs alongside this search.
						pageIndex = 1;
						isSearch = true;
						rg_foodtype.clearCheck();
						// Spaces are removed everywhere, not just trimmed, so "green tea" is
						// searched and stored as "greentea".
						currentSearchName = edit_search.getText().toString().trim().replace(" ", "");
						userfoods(edit_search.getText().toString().trim().replace(" ", ""), true);
					}
					// Returning true consumes the search action; any other editor action falls
					// through to default handling.
					return true;
				}
				return false;
			}
		});
		lvGraph.setAdapter(adapter_food);
		// 加载首页系统食物
		sysfoods(true);
		lvGraph.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到相应的系统食物相应的界面
				position--;

				Intent intent = new Intent(DietSearchFoodActivity.this, DietFoodDetailActivity.class);
				Serializable foods = (Serializable) list_foods_gv.get(position);
				intent.putExtra("food", foods);

				startActivity(intent);

			}
		});

		// Pull-down restarts at page 1 and replaces the list; pull-up advances the page and
		// appends. Both repeat whichever request type, search or category, ran last.
		lvGraph.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			/** 下拉刷新 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("下拉刷新", "下拉刷新");
				pageIndex = 1;
				if (isSearch) {
					userfoods(currentSearchName, true);
				} else {
					sysfoods(true);
				}
			}

			/** 上拉加载更多 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("上拉加载更多", "上拉加载更多");
				// The page is advanced before the request; onsysfoodsResponse steps it back by one
				// if the server reports failure.
				pageIndex++;
				if (isSearch) {
					userfoods(currentSearchName, false);

				} else {
					sysfoods(false);
				}
			}

		});
		rg_foodtype = (RadioGroup) findViewById(R.id.rg_foodtype);
		// This button is checked before the listener is attached, so the initial selection
		// triggers no second load.
		rg_foodtype.check(rg_foodtype.getChildAt(0).getId());
		rg_foodtype.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				System.out.println("====OHTTP=======" + rg_foodtype.getCheckedRadioButtonId());
				// Only a real selection reloads; clearCheck() (a text search starts) reports the
				// old button, now unchecked, and then -1.
				if (checkedId != -1 && ((RadioButton) radioGroup.findViewById(checkedId)).isChecked()) {
					// 选择方式后的请求 typeid pageIndex pagesize pid
					foodType = radioGroup.indexOfChild(radioGroup.findViewById(checkedId)) / 2 + 1;
					// foodType above is half the child index plus one: index 0 gives 1, index 2
					// gives 2 and index 4 gives 3. The logged page number is the old one, because
					// it is reset just below.
					Log.i("获取食物的参数", "条数=" + pageSize + ",页数=" + pageIndex + ",类型=" + foodType);
					pageIndex = 1;
					isSearch = false;
					sysfoods(true);
				}

			}
		});
		initData();
	}

	/** 初始化搜索历史记录 */
	private void initData() {
		// History is stored as one string and split into historys; the panel visibility set here
		// is overridden by the hideHistory call at the end.
		history = AndroidUtils.getSharedPreferencesString(this, "SEARCH_FOOD_HISTORY");
		historys = new ArrayList<String>();
		if (!AndroidUtils.isEmpty(history)) {
			StringUtils.stringToList(history, historys);
			mLLHistory.setVisibility(View.VISIBLE);
		} else {
			mLLHistory.setVisibility(View.GONE);
		}
		mAdapter = new ListAdapterHistory(this, historys, this);
		mLvSearView.setAdapter(mAdapter);
		mLvSearView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A history row runs a name search directly and, unlike the search button, leaves
				// the radio selection unchanged.
				currentSearchName = historys.get(position).toString().trim().replace(" ", "");
				edit_search.setText(currentSearchName);
				edit_search.setSelection(currentSearchName.length());
				pageIndex = 1;
				isSearch = true;
				userfoods(currentSearchName, true);
			}
		});
		mAdapter.notifyDataSetChanged();
		// The panel always starts hidden; it reappears only through showSoftKeyboard when saved
		// entries exist.
		hideHistory();
	}

	private void initIndicator() {
		// The proxy with (true, false) labels the pull-down header; the call with (false, true)
		// below labels the pull-up footer.
		ILoadingLayout startLabels = lvGraph.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("你可劲拉，拉...");// 刚下拉时显示
		startLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
		startLabels.setReleaseLabel("你敢放，我就敢刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = lvGraph.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("你可劲拉，拉...");// 刚上拉时显示
		endLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
		endLabels.setReleaseLabel("你敢放，我就敢刷新...");// 上拉达到一定距离时，显示的提示
	}

	/**
	 * 获取系统饮食——分页显示
	 * 
	 */
	private void sysfoods(final boolean isClear) {
		// 系统
		String httpUrl = HostProfile.getInstance().getGarneraHealthPath() + "/food/sysfoods";
		// Parameters are passed by list position: type, page, then page size.
		List<Object> bodyParams = new LinkedList<Object>();
		bodyParams.add(0, foodType);
		bodyParams.add(1, pageIndex);
		bodyParams.add(2, pageSize);

		httpGetNew(httpUrl, bodyParams, new SimpleResponseHandler(this) {

			@Override
			public void onResponse(String response) {
				try {
					onsysfoodsResponse(response, isClear);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * userfoods (用户所有可选饮食)
	 */

	private void userfoods(String searchName, final boolean isClear) {
		// A search closes the history panel and the keyboard before sending, so the result list is
		// visible when the response arrives.
		if (mLLHistory.isShown()) {
			hideHistory();
		}
		// 隐藏软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

		String httpUrl = HostProfile.getInstance().getGarneraHealthPath() + "/food/userfoods";
		List<Object> bodyParams = new LinkedList<Object>();

		// Positions are name, page, page size and a constant 0; pull-up reuses currentSearchName,
		// so later pages match the first.
		bodyParams.add(0, searchName.trim());
		bodyParams.add(1, pageIndex);
		bodyParams.add(2, pageSize);
		bodyParams.add(3, 0);

		httpGetNew(httpUrl, bodyParams, new SimpleResponseHandler(this) {

			@Override
			public void onResponse(String response) {
				try {
					onsysfoodsResponse(response, isClear);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void onsysfoodsResponse(String jsonData, boolean isClear) throws JSONException {

		JSONObject json = new JSONObject(jsonData);

		// Only code 1000 counts as success; any other code shows the server's desc text.
		if (json.getInt("code") == 1000) {
			// isClear is true for page-1 loads, so a refresh replaces the list while a pull-up
			// appends to it.
			if (isClear) {
				// 刷新 清空列表
				list_foods_gv.clear();
			}
			JSONObject jsonExtras = json.optJSONObject("extras");
			JSONArray jsonDataArray = jsonExtras.getJSONArray("data");
			// Each item needs id, imgsrc and name; a missing one throws, and the exception is only
			// printed by the caller. calori and comestible default to 0 when absent.
			for (int i = 0; i < jsonDataArray.length(); i++) {
				FoodsInfoNew fin = new FoodsInfoNew();
				JSONObject jsonObject = jsonDataArray.getJSONObject(i);
				fin.setFoodid(jsonObject.getInt("id"));

				fin.setImgSrc(jsonObject.getString("imgsrc"));
				fin.setName(jsonObject.getString("name"));
				fin.setCalorie(jsonObject.optDouble("calori", 0));

				fin.setComestible(jsonObject.optDouble("comestible", 0));
				list_foods_gv.add(fin);
			}
			lvGraph.setVisibility(View.VISIBLE);
			adapter_food.notifyDataSetChanged();
			lvGraph.onRefreshComplete();
			// An empty result swaps the list for the text_null hint, so a page-1 search with no
			// matches shows only that hint.
			if (list_foods_gv.size() == 0) {
				text_null.setVisibility(View.VISIBLE);
				lvGraph.setVisibility(View.GONE);
			} else {
				text_null.setVisibility(View.GONE);
				lvGraph.setVisibility(View.VISIBLE);
			}
			// This runs after every successful load, including category loads; saveHistory skips
			// the save while currentSearchName is empty.
			saveHistory();
		} else {
			String desc = json.getString("desc");
			showToast(desc);
			// This undoes the pull-up increment so the same page is asked for again; after a
			// page-1 request it leaves 0 until the next refresh or search sets 1.
			pageIndex--;
			lvGraph.onRefreshComplete();
		}
	}

	/**
	 * 保存查询记录
	 */
	private void saveHistory() {
		ILog.x("currentSearchName = " + currentSearchName);
		if (AndroidUtils.isEmpty(currentSearchName)) {
			return;
		}
		// A repeated name moves to the front instead of appearing twice. A new name, with ten or
		// more entries stored, first removes the entry at index 9, so adding "rice" to ten entries
		// keeps ten.
		if (historys.contains(currentSearchName)) {
			historys.remove(currentSearchName);
		} else if (historys.size() > 9) {
			historys.remove(historys.get(9));

		}
		historys.add(0, currentSearchName);
		// 保存到缓存
		AndroidUtils.writeSharedPreferencesString(this, "SEARCH_FOOD_HISTORY", StringUtils.typeToString(historys));
		ILog.x("historys = " + StringUtils.typeToString(historys));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			if (StringUtils.isEmpty(edit_search.getText().toString())) {
				// 食物名称不能为空
				showToast(R.string.tips_food_name_error);
			} else {
				pageIndex = 1;
				isSearch = true;
				rg_foodtype.clearCheck();
				currentSearchName = edit_search.getText().toString().trim().replace(" ", "");
				userfoods(edit_search.getText().toString().trim().replace(" ", ""), true);
			}
			break;
		case R.id.ll_delete:
			edit_search.setText("");
			break;
		case R.id.rl_delete:
			// The history adapter receives this activity as its click listener, and the row's tag
			// must be that row's Integer index into historys.
			int position = (Integer) v.getTag();
			historys.remove(position);
			// 保存到缓存
			AndroidUtils.writeSharedPreferencesString(DietSearchFoodActivity.this, "SEARCH_FOOD_HISTORY", StringUtils.typeToString(historys));
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.edit_search:
			showSoftKeyboard();
			break;
		case R.id.fl_screen:
			hideHistory();
			break;
		case R.id.img_data_left:
			finish();
			break;
		case R.id.tv_clear_history:
			hideHistory();
			historys.clear();
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			AndroidUtils.clearSharedPreferencesHistory(this);

			break;
		default:
			break;
		}
	}

	/**
	 * When the text changes, the result list is hidden and the history panel is revealed, but only
	 * if entries exist and the panel is not already shown.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			lvGraph.setVisibility(View.GONE);
			if (historys.size() > 0 && !mLLHistory.isShown()) {
				showHistory();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void showSoftKeyboard() {

		// Focus is forced before asking for the keyboard, because showSoftInput acts on the
		// focused view.
		edit_search.setFocusable(true);
		edit_search.setFocusableInTouchMode(true);
		edit_search.requestFocus();
		edit_search.requestFocusFromTouch();
		
		lvGraph.setVisibility(View.GONE);
		if (historys.size() > 0 && !mLLHistory.isShown()) {
			showHistory();
		}

		// The manager is fetched on first use here; the clear-history click also relies on this
		// field.
		if (inputManager == null) {
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputManager.showSoftInput(edit_search, 0);
	}

	/**
	 * 隐藏查询历史
	 */
	private void hideHistory() {
		// Hiding the panel also hides the dimming overlay fl_screen and closes the keyboard, so
		// tapping the overlay dismisses all three.
		Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
		mLLHistory.setAnimation(outAnimation);
		mLLHistory.setVisibility(View.GONE);
		fl_screen.setVisibility(View.GONE);
		// 隐藏软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 显示查询历史
	 */
	private void showHistory() {
		// The overlay is shown with the panel, so a tap outside the list reaches the fl_screen
		// handler and hides it again.
		Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
		mLLHistory.setVisibility(View.VISIBLE);
		mLLHistory.setAnimation(inAnimation);
		text_null.setVisibility(View.GONE);// 将空结果提示隐藏
		fl_screen.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClickDeleteFood(int position) {
		// The food at the adapter's position goes back to the caller under the "food" key, with
		// the "index" extra as the result code, and then this screen closes.
		Intent intent = new Intent();
		intent.putExtra("food", list_foods_gv.get(position));
		setResult(resultCode, intent);
		finish();
	}
}
