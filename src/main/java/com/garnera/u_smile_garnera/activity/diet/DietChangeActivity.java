/*
 * Lets the user pick a food to replace one in a meal plan. It loads 25-row pages of foods either
 * by the category of the food being replaced or by a typed search term, shows them in a
 * pull-to-refresh list, and posts a replace request when a row's callback reports a new food id.
 * pageIndex, isSearch and currentSearchName are shared by the search box, the history list and
 * both pull gestures, so every later load uses the mode of the last search. Both loaders end in
 * onsysfoodsResponse, which fills the list and records the current search term in a history stored
 * in shared preferences and shown as a drop-down under the search box.
 */
package com.garnera.u_smile_garnera.activity.diet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.ListAdapterFoodChange;
import com.garnera.u_smile_garnera.adapter.ListAdapterHistory;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietChangeActivity extends HttpSupportBaseActivity implements View.OnClickListener, ListAdapterFoodChange.OnClickDeleteFood, ListAdapterFoodChange.OnClickFoodIMG {
	private PullToRefreshListView lvGraph;
	private TextView text_null, text_foodtype;
	private ListAdapterFoodChange adapter_food;
	private EditText edit_search;
	private List<FoodsInfoNew> list_foods_gv;
	/**
	 * Rows requested per page, sent as the page size of both list requests.
	 */
	private final int pageSize = 25;
	/**
	 * One-based page number; set back to 1 by each new search or pull-down, and raised by each
	 * pull-up.
	 */
	private int pageIndex = 1;
	/**
	 * Category code of the food being replaced; setfoodtype gives labels for 1 to 10, and both
	 * loaders send it.
	 */
	private int foodType = 1;
	/**
	 * Food being replaced, from the "food" intent extra; its ids and amount fill the replace
	 * request.
	 */
	private FoodsInfoNew food;
	private String weekday;
	private LinearLayout mLLHistory;
	private TextView mTvClear;
	private FrameLayout fl_screen;
	private ListView mLvSearView;
	/**
	 * Search term with spaces removed; empty until the first search, and saveHistory skips it
	 * while empty.
	 */
	private String currentSearchName = "";
	private String history;
	private ListAdapterHistory mAdapter;
	/**
	 * Saved search terms, most recent first; persisted as one string under "SEARCH_FOOD_HISTORY"
	 * after every change.
	 */
	private ArrayList historys;
	/**
	 * Set only in showSoftKeyboard, so it stays null until the search box has been tapped once.
	 */
	private InputMethodManager inputManager;
	/**
	 * Once a search runs, this never goes back to false here, so later pulls keep paging the
	 * search results.
	 */
	private boolean isSearch = false; //如果是用户搜索则为true，如果是食物系统类型则为false

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_foodchange);

		// initView must run before initData, because initData uses the history views that initView
		// finds; the category load then fetches page 1.
		setActionBar();
		initView();
		initData();
		sysfoods(true);
	}

	private void setActionBar() {
		getTitleLayout().setVisibility(View.GONE);
	}

	private void initView() {
		findViewById(R.id.img_data_left).setOnClickListener(this);
		// The caller must pass this extra, since foodType is read from it a few lines below.
		food = (FoodsInfoNew) getIntent().getSerializableExtra("food");

		edit_search = (EditText) findViewById(R.id.edit_search);
		weekday = getIntent().getStringExtra("weekday");

		foodType = food.getFoodType();
		text_foodtype = (TextView) findViewById(R.id.text_foodtype);
		text_null = (TextView) findViewById(R.id.text_null);

		mLvSearView = (ListView) findViewById(R.id.list_search_history);
		mLLHistory = (LinearLayout) findViewById(R.id.ll_history);
		mTvClear = (TextView) findViewById(R.id.tv_clear_history);

		fl_screen = (FrameLayout) findViewById(R.id.fl_screen);
		fl_screen.setOnClickListener(this);

		mTvClear.setOnClickListener(this);

		edit_search.setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);

		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//搜索功能
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Only an empty box is refused; text of only spaces passes and is sent as an
					// empty name once spaces are removed.
					if (StringUtils.isEmpty(edit_search.getText().toString())) {
						showToast("食物名称不能为空");
					} else {
						pageIndex = 1;
						isSearch = true;
						currentSearchName = edit_search.getText().toString().trim().replace(" ", "");
						userfoods(edit_search.getText().toString().replace(" ", ""), true);
					}
					return true;
				}
				return false;
			}
		});
		setfoodtype();
		findViewById(R.id.btn_vs).setOnClickListener(this);
		list_foods_gv = new ArrayList<FoodsInfoNew>();
		adapter_food = new ListAdapterFoodChange(DietChangeActivity.this, list_foods_gv, this, this);
		lvGraph = (PullToRefreshListView) findViewById(R.id.lv_graph);
		initIndicator();
		lvGraph.setAdapter(adapter_food);

		lvGraph.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("下拉刷新", "下拉刷新");
				Log.e("下拉刷新", "下拉刷新");
				// Pull-down reloads page 1 and clears the list, in whichever mode is current.
				pageIndex = 1;
				if (isSearch) {
					userfoods(currentSearchName, true);
				} else {
					sysfoods(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("上拉加载更多", "上拉加载更多");
				// Pull-up asks for the next page and appends it; a failed reply steps pageIndex
				// back.
				pageIndex++;
				if (isSearch) {
					userfoods(currentSearchName, false);
				} else {
					sysfoods(false);
				}
			}
		});
	}

	private void setfoodtype() {
		// Codes outside 1 to 10 leave the label as the layout set it.
		switch (foodType) {
			case 1:
				text_foodtype.setText("谷薯类");
				break;
			case 2:
				text_foodtype.setText("奶类");
				break;
			case 3:
				text_foodtype.setText("肉蛋类");
				break;
			case 4:
				text_foodtype.setText("豆类");
				break;
			case 5:
				text_foodtype.setText("蔬菜类");
				break;
			case 6:
				text_foodtype.setText("水果类");
				break;
			case 7:
				text_foodtype.setText("油脂类");
				break;
			case 8:
				text_foodtype.setText("坚果类");
				break;
			case 9:
				text_foodtype.setText("糖");
				break;
			case 10:
				text_foodtype.setText("其它");
				break;
		}
	}

	private void initIndicator() {
		// 设置下拉刷新文本
		ILoadingLayout startLabels = lvGraph.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("你可劲拉，拉...");
		startLabels.setRefreshingLabel("好嘞，正在刷新...");
		startLabels.setReleaseLabel("你敢放，我就敢刷新...");

		// 设置上拉刷新文本
		ILoadingLayout endLabels = lvGraph.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("你可劲拉，拉...");
		endLabels.setRefreshingLabel("好嘞，正在刷新...");
		endLabels.setReleaseLabel("你敢放，我就敢刷新...");
	}

	/**
	 * Runs a name search within the current category; the reply goes through the same parser as a
	 * category load.
	 */
	private void userfoods(final String name, final boolean isClear) {
		// Closes the history drop-down and the keyboard so the results are visible.
		if (mLLHistory.isShown()) {
			hideHistory();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(),
				0);
		String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/userfoods";

		// The values go to httpGetNew in this list order: name, page, page size, category.
		List objects = new LinkedList();
		objects.add(0, name);
		objects.add(1, pageIndex);
		objects.add(2, pageSize);
		objects.add(3, foodType);

		httpGetNew(url, objects, new SimpleResponseHandler(DietChangeActivity.this) {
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
	 * Loads one page of the current category; isClear tells the parser whether to replace or
	 * append.
	 */
	private void sysfoods(final boolean isClear) {
		String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/sysfoods";
		List objects = new LinkedList();
		objects.add(0, foodType);
		objects.add(1, pageIndex);
		objects.add(2, pageSize);

		httpGetNew(url, objects, new SimpleResponseHandler(DietChangeActivity.this) {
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
	 * Parses a list reply; code 1000 means success, and any other code is shown to the user
	 * through the "desc" field.
	 */
	private void onsysfoodsResponse(String response, boolean isClear) throws JSONException {
		JSONObject json = new JSONObject(response);
		if (json.getInt("code") == 1000) {
			// True for page 1 loads, so new rows replace the old ones; false for pull-up, so they
			// append.
			if (isClear) {
				list_foods_gv.clear();
			}
			JSONObject extras = json.optJSONObject("extras");
			JSONArray data = extras.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				FoodsInfoNew food = new FoodsInfoNew();
				JSONObject jso = data.getJSONObject(i);
				// id, imgsrc and name are required and throw JSONException if missing, which the
				// callers catch and print; calori and comestible default to 0.0.
				food.setFoodid(jso.getInt("id"));
				food.setImgSrc(jso.getString("imgsrc"));
				food.setName(jso.getString("name"));
				food.setCalorie(jso.optDouble("calori", 0.0));
				food.setComestible(jso.optDouble("comestible", 0.0));
				list_foods_gv.add(food);
			}
			adapter_food.notifyDataSetChanged();
			lvGraph.onRefreshComplete();
			// Runs after every successful load, so each new page of a search also moves its term
			// to the front of the history.
			saveHistory();
			// An empty result hides the list and shows the text_null message instead.
			if (adapter_food.getCount() == 0) {
				text_null.setVisibility(View.VISIBLE);
				lvGraph.setVisibility(View.GONE);
			} else {
				text_null.setVisibility(View.GONE);
				lvGraph.setVisibility(View.VISIBLE);
			}
		} else {
			showToast(json.getString("desc"));
			// Undoes the page step so the next pull-up asks again for the same page: a failed page
			// 2 sets pageIndex back to 1, and the next pull-up asks for 2 again.
			pageIndex--;
			lvGraph.onRefreshComplete();
		}
	}

	/**
	 * Posts the replacement: s is the new food id, and every other value comes from the food being
	 * replaced and the weekday extra, so the old amount carries over.
	 */
	private void doChangeFoods(String s) {

		String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/replaceFood";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("archiveId", LogonState.get().getArchiveId());
		params.put("amount", "" + food.getComestible());
		params.put("oldfoodId", "" + food.getFoodItemsId());
		params.put("newfoodId", "" + s);
		params.put("mealId", "" + food.getFoodmealId());
		params.put("planId", "" + food.getFoodRecordId());
		params.put("weekday", weekday);
		params.put("flag", "1");
		showProgressDialog();
		httpPost(url, params, new SimpleResponseHandler(DietChangeActivity.this) {
			@Override
			protected void onResponse(String response) {
				// The progress dialog shown before the post is closed here when a reply arrives.
				progressDialog.dismiss();
				try {
					onChangeFoodsResponse(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(int statusCode, Throwable throwable) {
				showToast(R.string.tips_add_timeout);
			}
		});
	}

	private void onChangeFoodsResponse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		Log.i("获取食物的参数", "条数=25" + ",页数=" + pageIndex + ",类型=" + foodType);
		Log.i("添加食物界面", "获取到的食物：" + response);
		if (json.getInt("code") == 1000) {
			showToast("食物替换成功");
			// On success the screen closes and returns to the caller.
			finish();
		} else {
			showToast(json.getString("desc"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_data_left:
				finish();
				break;
			case R.id.btn_vs:
				startActivity(new Intent(DietChangeActivity.this, DietContrastActivity.class));
				break;
			case R.id.btn_search:
				if (StringUtils.isEmpty(edit_search.getText().toString())) {
					showToast(R.string.tips_food_name_error);
				} else {
					pageIndex = 1;
					currentSearchName = edit_search.getText().toString().trim().replace(" ", "");
					isSearch = true;
					userfoods(edit_search.getText().toString().trim().replace(" ", ""), true);
				}
				break;
			case R.id.edit_search:
				showSoftKeyboard();
				break;
			case R.id.tv_clear_history:
				hideHistory();
				historys.clear();
				// Same toggle call as showSoftKeyboard's manager; the shared preferences copy of
				// the history is cleared as well as the in-memory list.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				AndroidUtils.clearSharedPreferencesHistory(this);
				break;
			case R.id.fl_screen:
				hideHistory();
				break;
			case R.id.rl_delete:
				// The tag holds the row position; since it is unboxed to int, remove takes it as
				// an index rather than as an object to find.
				int position = (Integer) v.getTag();
				historys.remove(position);
				AndroidUtils.writeSharedPreferencesString(DietChangeActivity.this, "SEARCH_FOOD_HISTORY", StringUtils.typeToString(historys));
				mAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onClickDeleteFood(final int s) {
		doChangeFoods(s + "");
	}

	private void initData() {
		// Restores the history saved by earlier searches; stringToList fills historys from it.
		history = AndroidUtils.getSharedPreferencesString(DietChangeActivity.this, "SEARCH_FOOD_HISTORY");
		historys = new ArrayList<>();
		if (!AndroidUtils.isEmpty(history)) {
			StringUtils.stringToList(history, historys);
			mLLHistory.setVisibility(View.VISIBLE);
		} else {
			mLLHistory.setVisibility(View.GONE);

		}
		mAdapter = new ListAdapterHistory(this, historys, this);
		mLvSearView.setAdapter(mAdapter);

		mLvSearView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentSearchName = historys.get(position).toString().trim().replace(" ", "");
				isSearch = true;
				pageIndex = 1;
				edit_search.setText(currentSearchName);
				edit_search.setSelection(currentSearchName.length());
				userfoods(currentSearchName, true);
			}
		});
		mAdapter.notifyDataSetChanged();

		// The panel always starts hidden whatever was stored; it reappears only through
		// showSoftKeyboard.
		hideHistory();


	}

	private void hideHistory() {
		// Hiding also removes the fl_screen overlay and the keyboard; a tap on the overlay calls
		// this method.
		Animation animation = AnimationUtils.loadAnimation(DietChangeActivity.this, R.anim.slide_up_out);
		mLLHistory.setAnimation(animation);
		mLLHistory.setVisibility(View.GONE);
		fl_screen.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(),
				0);
	}

	private void showHistory() {
		Animation animation = AnimationUtils.loadAnimation(DietChangeActivity.this, R.anim.slide_up_in);
		mLLHistory.setVisibility(View.VISIBLE);
		mLLHistory.setAnimation(animation);
		// The empty-results message is hidden so it does not show through the drop-down.
		text_null.setVisibility(View.GONE);
		fl_screen.setVisibility(View.VISIBLE);
	}

	private void saveHistory() {
		ILog.x("currentSearchName = " + currentSearchName);
		if (AndroidUtils.isEmpty(currentSearchName)) {
			return;
		}
		// A repeated term is moved to the front instead of added twice: with [a, b, c], searching
		// b gives [b, a, c].
		if (historys.contains(currentSearchName)) {
			historys.remove(currentSearchName);
		} else {
			// A new term drops entry 9 when the list is full: ten items a to j plus k gives [k, a,
			// ..., i], so a list of ten or fewer never grows past ten.
			if (historys.size() > 9) {
				historys.remove(historys.get(9));
			}
		}

		historys.add(0, currentSearchName);
		AndroidUtils.writeSharedPreferencesString(this, "SEARCH_FOOD_HISTORY", StringUtils.typeToString(historys));
		ILog.x("historys = " + StringUtils.typeToString(historys));
		mAdapter.notifyDataSetChanged();


	}

	private void showSoftKeyboard() {

		edit_search.setFocusable(true);
		edit_search.setFocusableInTouchMode(true);
		edit_search.requestFocus();
		edit_search.requestFocusFromTouch();
		// The drop-down opens only when there is saved history and it is not already showing.
		if (historys.size() > 0 && !mLLHistory.isShown()) {
			showHistory();
		}
		if (inputManager == null) {
			inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}

		inputManager.showSoftInput(edit_search, 0);
	}

	@Override
	public void OnClickFoodIMG(FoodsInfoNew foods) {
		Intent intent = new Intent(DietChangeActivity.this, DietFoodDetailActivity.class);
		intent.putExtra("food", foods);
		intent.putExtra("date", "");

		// The food detail screen gets the tapped food with an empty date and an orderId of 1.
		intent.putExtra("orderId", 1);
		startActivity(intent);
	}
}
