/*
 * Lists foods from a server in pages of 40, either by category (picked with a radio group) or by a
 * name search, and lets the user add a chosen food with an amount to a meal on a given date.
 * Category loads and searches fill the same list through one response handler, with shared
 * `pageIndex`, `isSearch` and `currentSearchName` deciding what a pull-down or pull-up requests
 * next. Tapping a row's add control stores its id in `Foodid` and opens `DialogAddfood`, whose
 * `back` callback supplies the amount and meal id and then posts the diet entry. Recent search
 * terms, newest first and at most ten, are kept in shared preferences under `SEARCH_FOOD_HISTORY`
 * and shown in a sliding panel over a dimming overlay.
 */
package com.garnera.u_smile_garnera.activity.diet;

import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.ListAdapterFoodAdd;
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
import com.garnera.u_smile_garnera.views.dialog.DialogAddfood;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietAddFoodActivity extends HttpSupportBaseActivity implements View.OnClickListener,
        ListAdapterFoodAdd.OnClickDeleteFood, DialogAddfood.OnDecimalBackListener {
    /**
     * Page size sent as the third request value to both food endpoints.
     */
    private final int pageSize = 40;
    private RadioGroup rg_foodtype;
    private LinearLayout mLLHistory;
    private ListView mLvSearView;
    private ListAdapterHistory mAdapter;
    /**
     * Untyped list of recent search strings; created in `initData` during `onCreate`, so later
     * handlers can assume it is non-null.
     */
    private ArrayList historys;
    private FrameLayout fl_screen;
    private TextView mTvClear;
    private List<FoodsInfoNew> list_foods_gv;
    private ListAdapterFoodAdd adapter_food;

    private PullToRefreshListView lvGraph;
    private TextView text_null;
    private EditText edit_search;
    private String history;
    private String currentSearchName;
    private InputMethodManager inputManager;
    /**
     * One-based page number: reset to 1 for each new query or pull-down, incremented on pull-up,
     * decremented again when the server reports an error.
     */
    private int pageIndex = 1;
    private String currentDate;
    /**
     * Category id sent to `/food/sysfoods`; starts at 1, matching the radio button checked in
     * `initView`.
     */
    private int foodType = 1;
    /**
     * True while the list shows search results, so refresh and load-more call `userfoods` instead
     * of `sysfoods`.
     */
    private boolean isSearch = false;
    /**
     * Amount string returned by the dialog and sent unchanged as `amount`.
     */
    private String kushuNUM;
    /**
     * Meal-time id: read from the intent (default 1), replaced by any non-zero value from the
     * dialog, and sent as `mealtimesId`.
     */
    private int orderId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_addfood);


        setActionBar();

        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void showDialog() {
        // Builds the digit choices "0" to "9" for the dialog; "0,0,0" is also handed over, the
        // same value `back` treats as nothing chosen.
        String[] strings = new String[10];
        for (int i = 0; i < 10; i++) {
            strings[i] = (0 + i) + "";
        }
        DialogAddfood dialog = new DialogAddfood(this, strings, "添加食物", "g", "0,0,0",orderId);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void back(String value ,int time) {
        // A time of 0 leaves the current meal id in place.
        if (time != 0){
            orderId = time;
        }
        // An amount of "0,0,0" is refused with a toast, so no entry is posted.
        if (value.equals("0,0,0")) {
            showToast("请选择食物克数");
        } else {
            // Stored before `userdietadd`, which reads it along with `Foodid` and `orderId`.
            kushuNUM = value;
            userdietadd();
        }
    }


    private void setActionBar() {
        // Hides the base activity's title bar; this screen closes through its own `img_data_left`
        // control instead.
        getTitleLayout().setVisibility(View.GONE);
    }

    private void initView() {
        // The date and meal id from the intent are sent with every add and passed on to the detail
        // screen.
        currentDate = getIntent().getStringExtra("date");
        orderId = getIntent().getIntExtra("orderId",1);
        edit_search = (EditText) findViewById(R.id.edit_search);
        findViewById(R.id.btn_search).setOnClickListener(this);
        text_null = (TextView) findViewById(R.id.text_null);
        list_foods_gv = new ArrayList();
        // The adapter keeps a reference to `list_foods_gv`, so responses change that list in place
        // and then notify the adapter.
        adapter_food = new ListAdapterFoodAdd(this, list_foods_gv, this);
        lvGraph = (PullToRefreshListView) findViewById(R.id.lv_graph);
        // Labels are set before the adapter, while the list is first configured.
        initIndicator();
        lvGraph.setAdapter(adapter_food);
        fl_screen = (FrameLayout) findViewById(R.id.fl_screen);
        fl_screen.setOnClickListener(this);
        findViewById(R.id.text_history).setOnClickListener(this);
        findViewById(R.id.img_data_left).setOnClickListener(this);
        mLvSearView = (ListView) findViewById(R.id.list_search_history);
        mLLHistory = (LinearLayout) findViewById(R.id.ll_history);
        mTvClear = (TextView) findViewById(R.id.tv_clear_history);
        mTvClear.setOnClickListener(this);
        edit_search.setOnClickListener(this);
        // The keyboard's search action does the same work as the search button in `onClick`.
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isEmpty(edit_search.getText().toString()))
                        showToast("食物名称不能为空");
                    else {
                        pageIndex = 1;
                        isSearch = true;
                        // Clearing the category makes the result list belong to the search; see
                        // the checked-change listener for why this does not reload a category.
                        rg_foodtype.clearCheck();
                        // All spaces are removed, not just trimmed: "red apple" is sent as
                        // "redapple", and that same text is saved to history.
                        currentSearchName = edit_search.getText().toString().trim().replace(" ", "");
                        userfoods(edit_search.getText().toString().trim().replace(" ", ""), true);
                    }
                    return true;
                }
                return false;
            }
        });

        // 设置适配器

        lvGraph.setAdapter(adapter_food);
        // 获取系统食物
        sysfoods(true);
        // 食物详情
        lvGraph.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(DietAddFoodActivity.this, DietFoodDetailActivity.class);
                // Positions are offset by one, the refresh list's header taking position 0, so
                // tapped position 1 maps to `list_foods_gv` index 0.
                intent.putExtra("food", (Serializable) list_foods_gv.get(position - 1));
                intent.putExtra("orderId", orderId);
                intent.putExtra("date", currentDate);
                startActivity(intent);
            }
        });

        // 刷新
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新

                Log.e("下拉刷新", "下拉刷新");

                // Pull-down restarts at page 1 and replaces the list, repeating whichever query
                // (search or category) is current.
                pageIndex = 1;

                if (isSearch) {
                    userfoods(currentSearchName, true);
                } else {
                    sysfoods(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉加载更多
                Log.e("上拉加载更多", "上拉加载更多");
                // Pull-up asks for the next page and appends it; on a server error
                // `onsysfoodsResponse` steps `pageIndex` back.
                pageIndex++;
                if (isSearch) {
                    userfoods(currentSearchName, false);
                } else {
                    sysfoods(false);
                }
            }
        });

        rg_foodtype = (RadioGroup) findViewById(R.id.rg_foodtype);
        // Checked before the listener is attached, so selecting the first category here fires no
        // second load beside the `sysfoods(true)` call above.
        rg_foodtype.check(rg_foodtype.getChildAt(0).getId());

        rg_foodtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                System.out.println("====OHTTP======="
                        + rg_foodtype.getCheckedRadioButtonId());
                // clearCheck() during a search fires this listener with the old button (now
                // unchecked), then with -1. Skipping both keeps the search results from being
                // replaced by a category list.
                if (checkedId != -1 && ((RadioButton) group.findViewById(checkedId)).isChecked()) {
                    // Child index halved plus one gives the category: index 0 gives 1, 2 gives 2,
                    // 4 gives 3; an odd index rounds down to the one before it.
                    foodType = group.indexOfChild(group.findViewById(checkedId)) / 2 + 1;
                    Log.i("获取食物的参数", "条数=" + pageSize + ",页数=" + pageIndex + ",类型=" + foodType);
                    // A category change starts a fresh first page and leaves search mode.
                    pageIndex = 1;
                    isSearch = false;
                    sysfoods(true);
                }
            }
        });
        // Runs last because it uses `mLLHistory`, `mLvSearView` and `fl_screen`, all looked up
        // above.
        initData();

    }

    //添加饮食
    private void userdietadd() {
        // Posts the entry with `Foodid` from the tapped row, `orderId`, the dialog amount and the
        // intent's date; it runs only from `back` after an amount was accepted.
        String url = HostProfile.getInstance().getGarneraHealthPath()
                + "/food/userdiet";
        SimpleRequestParams params = new SimpleRequestParams();
        DecimalFormat df = new DecimalFormat("0.#");
        params.put("archiveId", LogonState.get().getArchiveId());
        params.put("foodId", Foodid + "");
        params.put("mealtimesId", orderId + "");
        params.put("amount", kushuNUM + "");
        params.put("createDate", currentDate);
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    onuserdietaddResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Code 1000 means success; anything else shows the server's `desc`. A missing `code` throws
     * and is only printed by the caller.
     */
    private void onuserdietaddResponse(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        if (root.getInt("code") == 1000) {
            JSONObject data = root.optJSONObject("extras");
            showToast("添加成功");
        } else {
            showToast(root.getString("desc"));
        }
    }


    /**
     * Called when the search field is tapped; re-enables focus that clearing history turned off,
     * then opens the history panel if there are saved terms and it is not already showing.
     */
    private void showSoftKeyboard() { //显示软键盘
        edit_search.setFocusable(true);
        edit_search.setFocusableInTouchMode(true);
        edit_search.requestFocus();
        edit_search.requestFocusFromTouch();

        if (historys.size() > 0 && !mLLHistory.isShown()) {
            showHistory();

        }

        if (inputManager == null) {
            // The input manager is fetched lazily on first use and kept in the field.
            inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputManager.showSoftInput(edit_search, 0);

    }

    private void initData() {
        // The stored history string is turned into list items by `StringUtils.stringToList`.
        history = AndroidUtils.getSharedPreferencesString(this, "SEARCH_FOOD_HISTORY");
        historys = new ArrayList();
        // The history adapter and its click listener are created only when saved terms exist;
        // otherwise `mAdapter` stays null until `saveHistory` builds it.
        if (!AndroidUtils.isEmpty(history)) {
            StringUtils.stringToList(history, historys);
            mLLHistory.setVisibility(View.VISIBLE);
            mAdapter = new ListAdapterHistory(this, historys, this);
            mLvSearView.setAdapter(mAdapter);
            mLvSearView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tapped history term is normalised like typed input, shown in the field
                    // with the cursor at its end, and searched from page 1.
                    currentSearchName = historys.get(position).toString().trim().replace(" ", "");
                    edit_search.setText(currentSearchName);
                    edit_search.setSelection(currentSearchName.length());
                    pageIndex = 1;
                    isSearch = true;
                    userfoods(currentSearchName, true);
                }
            });
            mAdapter.notifyDataSetChanged();
        } else {
            mLLHistory.setVisibility(View.GONE);
        }
        // The panel always starts hidden, even when the branch above made it visible; it is shown
        // later by tapping the search field.
        hideHistory();

    }

    /**
     * Id of the food whose add control was tapped last; set before the dialog opens and read by
     * `userdietadd`.
     */
    private int Foodid;

    @Override
    public void onClickDeleteFood(int position) {
        // The adapter reports a data index here, so no header offset is subtracted, unlike the row
        // click listener.
        Foodid = list_foods_gv.get(position).getFoodid();
        showDialog();
    }

    private void initIndicator() {
        // The first proxy covers the pull-down header, the second the pull-up footer; both get the
        // same three labels.
        ILoadingLayout startLabels = lvGraph.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("你可劲拉，拉...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
        startLabels.setReleaseLabel("你敢放，我就敢刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = lvGraph.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("你可劲拉，拉...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
        endLabels.setReleaseLabel("你敢放，我就敢刷新...");// 上拉达到一定距离时，显示的提示
    }

    /**
     * Holds the name of the endpoint most recently requested.
     */
    private String FLAG = "";

    /**
     * 系统食物列表
     */
    private void sysfoods(final boolean isClear) {
        // Values go in positional order: category, page, page size. With `isClear` true the
        // response replaces the list, otherwise it is appended.
        FLAG = "sysfoods";
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/sysfoods";
        List values = new LinkedList();
        values.add(0, foodType);
        values.add(1, pageIndex);
        values.add(2, pageSize);
        httpGetNew(url, values, new SimpleResponseHandler(this) {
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
     * Handles both `sysfoods` and `userfoods` replies. Each item in `extras.data` needs `id`,
     * `imgsrc` and `name`; `calori` and `comestible` default to 0 when absent.
     */
    private void onsysfoodsResponse(String response, boolean isClear) throws JSONException {
        JSONObject root = new JSONObject(response);
        if (root.getInt("code") == 1000) {
            // The list is cleared only after a successful reply, so a failed refresh leaves the
            // old rows on screen.
            if (isClear) {
                list_foods_gv.clear();
            }
            JSONObject extra = root.optJSONObject("extras");
            JSONArray data = extra.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                FoodsInfoNew fin = new FoodsInfoNew();
                JSONObject json = data.getJSONObject(i);
                fin.setFoodid(json.getInt("id"));
                fin.setImgSrc(json.getString("imgsrc"));
                fin.setName(json.getString("name"));
                fin.setCalorie(json.optDouble("calori", 0));
                fin.setComestible(json.optDouble("comestible", 0));
                list_foods_gv.add(fin);
            }
            adapter_food.notifyDataSetChanged();
            // Ends the pull animation whether this was a refresh or a load-more.
            lvGraph.onRefreshComplete();

            //保存搜索记录
            saveHistory();
            // With no rows, the empty message replaces the list view.
            if (adapter_food.getCount() == 0) {
                text_null.setVisibility(View.VISIBLE);
                lvGraph.setVisibility(View.GONE);
            } else {
                text_null.setVisibility(View.GONE);
                lvGraph.setVisibility(View.VISIBLE);
            }

        } else {
            showToast(root.getString("desc"));
            // Undoes the pull-up increment so the next pull-up asks for the same page again: a
            // failed page 3 sets the index back to 2, and the next pull-up requests 3.
            pageIndex--;
            lvGraph.onRefreshComplete();
        }
    }


    /**
     * 查询食物
     */
    private void userfoods(String name, final boolean isClear) {
        // Hides the keyboard and the history panel before the search request goes out.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
        if (mLLHistory.isShown()) {
            hideHistory();
        }
        FLAG = "userfoods";
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/food/userfoods";
        // Same positional values as `sysfoods`, with the name first and a fixed 0 as a fourth
        // value.
        List values = new LinkedList();
        values.add(0, name);
        values.add(1, pageIndex);
        values.add(2, pageSize);
        values.add(3, 0);
        httpGetNew(url, values, new SimpleResponseHandler(this) {
            @Override
            public void onResponse(String response) {
                try {
                    // Search replies share the category parser, so paging, empty view and history
                    // saving work the same for both.
                    onsysfoodsResponse(response, isClear);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideHistory() {
        // Hiding the panel also removes the overlay and the keyboard.
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
        mLLHistory.setAnimation(slideUp);
        mLLHistory.setVisibility(View.GONE);
        fl_screen.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
    }

    private void showHistory() {
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
        mLLHistory.setVisibility(View.VISIBLE);
        mLLHistory.setAnimation(slideUp);
        // The empty-list message is hidden so it does not show through the panel; the overlay
        // becomes tappable and closes the panel through `onClick`.
        text_null.setVisibility(View.GONE);
        fl_screen.setVisibility(View.VISIBLE);
    }

    /**
     * Called after every successful list load, and saves whatever `currentSearchName` holds at
     * that moment.
     */
    private void saveHistory() {
        ILog.x("currentSearchName = " + currentSearchName);
        if (AndroidUtils.isEmpty(currentSearchName))
            return;
        // A repeated term is moved to the front, not duplicated: with it at index 4, it is removed
        // and put back at index 0, so the size stays the same.
        if (historys.contains(currentSearchName)) {
            historys.remove(currentSearchName);

        } else if (historys.size() > 9) {
            historys.remove(historys.get(9));
        }
        historys.add(0, currentSearchName);
        AndroidUtils.writeSharedPreferencesString(this, "SEARCH_FOOD_HISTORY", StringUtils.typeToString(historys));
        ILog.x("historys = " + StringUtils.typeToString(historys));
        // With no adapter yet (history was empty at start), the list is reloaded from the value
        // just written and the panel, adapter and click listener are set up as in `initData`.
        if (mAdapter == null) {
            System.out.println("============ ====================at com.garnera.u_smile_garnera.activity=");
            history = AndroidUtils.getSharedPreferencesString(this, "SEARCH_FOOD_HISTORY");
            historys = new ArrayList();
            if (!AndroidUtils.isEmpty(history)) {
                StringUtils.stringToList(history, historys);
                mLLHistory.setVisibility(View.VISIBLE);
                mAdapter = new ListAdapterHistory(this, historys, this);
                mLvSearView.setAdapter(mAdapter);
                mLvSearView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        currentSearchName = historys.get(position).toString().trim().replace(" ", "");
                        edit_search.setText(currentSearchName);
                        edit_search.setSelection(currentSearchName.length());
                        pageIndex = 1;
                        isSearch = true;
                        userfoods(currentSearchName, true);
                    }
                });
                mAdapter.notifyDataSetChanged();
            } else {
                mLLHistory.setVisibility(View.GONE);
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                if (StringUtils.isEmpty(edit_search.getText().toString()))
                    showToast("食物名称不能为空");
                else {
                    pageIndex = 1;
                    isSearch = true;
                    rg_foodtype.clearCheck();
                    currentSearchName = edit_search.getText().toString().trim().replace(" ", "");
                    userfoods(edit_search.getText().toString().trim().replace(" ", ""), true);
                }
                break;
            case R.id.btn_vs:
                Intent intent5 = new Intent(this, DietContrastActivity.class);
                this.startActivityForResult(intent5, 0);
                break;
            case R.id.fl_screen:
                hideHistory();
                break;
            case R.id.rl_delete:
                // The row's tag holds its history index; the entry is removed and the shortened
                // list is written back.
                int position = (int) v.getTag();
                if (historys.size() == 0)
                    return;
                historys.remove(position);
                AndroidUtils.writeSharedPreferencesString(this, "SEARCH_FOOD_HISTORY", StringUtils.typeToString(historys));
                ILog.x("historys = " + StringUtils.typeToString(historys));
                mAdapter.notifyDataSetChanged();

                break;
            case R.id.tv_clear_history:
                // Clears the list and stored history, empties the search field and turns off its
                // focus so that the next tap reaches this listener and reopens the keyboard
                // through `showSoftKeyboard`.
                hideHistory();
                historys.clear();
                mAdapter.notifyDataSetChanged();
                AndroidUtils.clearSharedPreferencesHistory(this);
                edit_search.setFocusable(false);
                edit_search.setFocusableInTouchMode(false);
                edit_search.setText("");
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Field taps route here because the field is also registered with this listener in
            // `initView`.
            case R.id.edit_search:
                showSoftKeyboard();
                break;
            case R.id.img_data_left:
                finish();
                break;
            case R.id.text_history:
                startActivity(new Intent(this, DietFoodAppraiseActivity.class));
                break;

        }

    }

}
