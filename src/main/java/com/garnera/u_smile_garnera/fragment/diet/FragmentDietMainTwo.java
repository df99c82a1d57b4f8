/*
 * Shows a diet plan split into six meal slots, once the server confirms the user may see it.
 * Control runs from initUI to getPermissions, ongetPermissions and judgePermission. On the first
 * granted check, dietplan fills the plan dropdown and selects the first plan, then recomintake
 * loads that plan's foods into the six lists. Later checks go straight to recomintake because
 * isgetPLAN is set. caseIndex, the current plan's index, is shared by the dropdown, the load,
 * revert and copy requests and every food item. Every exit path hands control back through
 * onFragmentChange(0).
 */
package com.garnera.u_smile_garnera.fragment.diet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MyWebViewActivity;
import com.garnera.u_smile_garnera.activity.diet.DietChangeActivity;
import com.garnera.u_smile_garnera.adapter.ListAdapterDietPlan;
import com.garnera.u_smile_garnera.adapter.MySpinnerAdapter;
import com.garnera.u_smile_garnera.base.CommonFragment;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.diet.DietPlanBean;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.PermissionDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression covers the lint check that flags a fragment whose only constructor takes an
 * argument, as the callback constructor below does.
 */
@SuppressLint("ValidFragment")
public class FragmentDietMainTwo extends CommonFragment implements
		View.OnClickListener, ListAdapterDietPlan.OnClickChangeFood,
		ListAdapterDietPlan.OnClickFoodIMG {
	/**
	 * Host callback; onFragmentChange(0) is called on back key-up, the return and arrow-up
	 * buttons, and the permission dialog's confirm button.
	 */
	private OnFragmentChange onFragmentChange;
	private View view_main;
	/**
	 * Last food passed to DietChangeActivity through onClickChangeFood.
	 */
	private FoodsInfoNew food_select;
	/**
	 * One adapter per meal slot, in meal-id order 1 to 6 (zao, zaojia, wu, wujia, wan, wanjia).
	 * Each wraps the matching list_foods_* list, so refilling that list and notifying the adapter
	 * redraws its ListView.
	 */
	private ListAdapterDietPlan adapter_plan_zao, adapter_plan_zaojia,
			adapter_plan_wu, adapter_plan_wujia, adapter_plan_wan,
			adapter_plan_wanjia;// 方案
	/**
	 * Created once in initUI and only cleared and refilled in place afterwards, so the adapters
	 * keep pointing at the same lists.
	 */
	private List<FoodsInfoNew> list_foods_zao, list_foods_zaojia,
			list_foods_wu, list_foods_wujia, list_foods_wan, list_foods_wanjia;
	private PermissionDialog permissionDialog;
	/**
	 * Result of the last permission check: true for code 1000, false for 2000; any other code
	 * leaves it unchanged.
	 */
	private boolean isPermission;
	private ListView lv_wanjia, lv_wan, lv_wujia, lv_wu, lv_zaojia, lv_zao;
	private TextView btn_update;
	/**
	 * isFirst stops the first onResume from repeating the request initUI already sent. isgetPLAN
	 * turns true once the plan list has loaded, after which judgePermission reloads foods only.
	 */
	private boolean isFirst = true,isgetPLAN=false;
	private TextView tv_spinner;
	private List<DietPlanBean> list_spinner;
	/**
	 * Plan index taken from DietPlanBean.getIndexNo, 0 until a plan list arrives; sent to the
	 * server as the second path parameter or as planId.
	 */
	private int caseIndex = 0;
	private MySpinnerAdapter spinnerAdapter;
	private RelativeLayout spinnerlayout;
	private ListView listView;
	private LinearLayout layout;
	/**
	 * Built anew on each showWindow call and set to null after a choice.
	 */
	private PopupWindow popupWindow;
	private TextView tvType;

	public FragmentDietMainTwo(OnFragmentChange onFragmentChange) {
		this.onFragmentChange = onFragmentChange;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initUI inflates and keeps view_main and also starts the permission request, so the
		// returned view is the one all later lookups use.
		initUI();
		return view_main;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-registers the back-key listener on every resume; getView() is non-null here because
		// onCreateView has already returned view_main.
		getFocus();
		// After the first resume, coming back to a visible fragment (for example from
		// DietChangeActivity) re-checks permission, which also reloads the foods.
		if (!isHidden()&&!isFirst) {
			// 从别的界面回来
			getPermissions();
		}
		isFirst = false;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible through a show/hide transaction triggers the same re-check and reload.
		if (!hidden) {
			getPermissions();
		}
	}
	/**
	 * POSTs userId with fixed type and code values; a JSON parse failure in the handler is only
	 * printed.
	 */
	private void getPermissions() {
		String url = HostProfile.getInstance().getGarneraHealthPath()
				+ "/app/getPermissions";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("userId", LogonState.get().getUserId());
		params.put("type", "FOODMANAGE");
		params.put("code", "3");
		httpPost(url, params, new SimpleResponseHandler(
				(HttpSupportBaseActivity) getActivity()) {
			@Override
			public void onResponse(String response) {
				try {
					ongetPermissions(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void ongetPermissions(String response) throws JSONException {
		JSONObject jo = new JSONObject(response);
		// 1000 grants and 2000 denies; anything else shows the server's desc and leaves the screen
		// unchanged.
		int code = jo.getInt("code");
		if (code == 1000) {
			isPermission = true;
			judgePermission();
		} else if (code == 2000) {
			isPermission = false;
			judgePermission();
		} else {
			showToast(jo.getString("desc"));
		}

	}

	/**
	 * With permission it wires the buttons, then loads the plan list the first time or the foods
	 * afterwards. Without it, a dialog opens with this fragment as its listener, so its btn_finish
	 * confirm reaches onClick.
	 */
	private void judgePermission() {
		if (isPermission) {
			setPartClickListener();
			if (isgetPLAN) {
				recomintake();
			} else {
				dietplan();
			}
			// The revert button is wired only when access is granted.
			view_main.findViewById(R.id.btn_action).setOnClickListener(this);
		} else {
			permissionDialog = new PermissionDialog(getActivity(),
					R.style.customDialog, "提示", "未有权限，请到医院开通。", this);
			if (permissionDialog != null) {
				permissionDialog.show();
			}
		}
	}

	@Override
	protected void initUI() {
		// Inflated without a parent and held in view_main, through which every later findViewById
		// goes.
		view_main = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_diet_main_two, null);
		view_main.findViewById(R.id.img_return).setOnClickListener(this);
		tvType = (TextView) view_main.findViewById(R.id.tv_type);


		// Lists are made before the adapters because each adapter is built around its list.
		list_foods_zao = new ArrayList<FoodsInfoNew>();
		list_foods_zaojia = new ArrayList<FoodsInfoNew>();
		list_foods_wu = new ArrayList<FoodsInfoNew>();
		list_foods_wujia = new ArrayList<FoodsInfoNew>();
		list_foods_wan = new ArrayList<FoodsInfoNew>();
		list_foods_wanjia = new ArrayList<FoodsInfoNew>();
		adapter_plan_zao = new ListAdapterDietPlan(getActivity(), list_foods_zao,
				this, this);
		adapter_plan_zaojia = new ListAdapterDietPlan(getActivity(),
				list_foods_zaojia, this, this);
		adapter_plan_wu = new ListAdapterDietPlan(getActivity(), list_foods_wu,
				this, this);
		adapter_plan_wujia = new ListAdapterDietPlan(getActivity(),
				list_foods_wujia, this, this);
		adapter_plan_wan = new ListAdapterDietPlan(getActivity(), list_foods_wan,
				this, this);
		adapter_plan_wanjia = new ListAdapterDietPlan(getActivity(),
				list_foods_wanjia, this, this);
		btn_update = (TextView) view_main.findViewById(R.id.btn_update);

		lv_zao = (ListView) view_main.findViewById(R.id.lv_zao);
		lv_zao.setAdapter(adapter_plan_zao);
		lv_zaojia = (ListView) view_main.findViewById(R.id.lv_zaojia);
		lv_zaojia.setAdapter(adapter_plan_zaojia);
		lv_wu = (ListView) view_main.findViewById(R.id.lv_wu);
		lv_wu.setAdapter(adapter_plan_wu);
		lv_wujia = (ListView) view_main.findViewById(R.id.lv_wujia);
		lv_wujia.setAdapter(adapter_plan_wujia);
		lv_wan = (ListView) view_main.findViewById(R.id.lv_wan);
		lv_wan.setAdapter(adapter_plan_wan);
		lv_wanjia = (ListView) view_main.findViewById(R.id.lv_wanjia);
		lv_wanjia.setAdapter(adapter_plan_wanjia);
		tv_spinner = (TextView) view_main.findViewById(R.id.tv_ppwind);
		list_spinner = new ArrayList<DietPlanBean>();
		spinnerAdapter = new MySpinnerAdapter(getActivity(), list_spinner);
		spinnerlayout = (RelativeLayout) view_main
				.findViewById(R.id.spinnerid);
		// Sent last, after every view and adapter exists, because the response chain fills them.
		getPermissions();

	}

	/**
	 * 初始化点击监听
	 */
	private void setPartClickListener() {
		// 饮食原则
		view_main.findViewById(R.id.tv_right).setOnClickListener(this);
		// 更新
		btn_update.setOnClickListener(this);
		// 复制方案
		view_main.findViewById(R.id.btn_copy).setOnClickListener(this);
	}
	/**
	 * 点击下拉框展示
	 *
	 * @param view
	 */
	public void showWindow(final View view, final TextView txt) {
		// 下拉框布局
		layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.mypinner_dropdown, null);
		// 下拉列表
		listView = (ListView) layout.findViewById(R.id.listView);
		// 使用适配器，适配数据
		listView.setAdapter(spinnerAdapter);
		// 1.声明PopupWindow并且初始化
		popupWindow = new PopupWindow(view);
		// 设置宽高
		popupWindow.setWidth(spinnerlayout.getWidth());
		// Height wraps the rows, and the width set just above matches spinnerlayout so the
		// dropdown lines up with it.
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这里如果没有,不会自动消失/
		// Outside taps close the popup. Focus sends taps to the popup's list and lets the back key
		// dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// 2.加载布局
		popupWindow.setContentView(layout);
		// Anchored directly under the view passed in, with no offset.
		popupWindow.showAsDropDown(view, 0, 0);
		// 关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		// 3.选项点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// A choice updates caseIndex, the dropdown text and the title, then reloads foods
				// for the new plan before the popup closes.
				txt.setText(list_spinner.get(position).getName());
				caseIndex = list_spinner.get(position).getIndexNo();
				String type_text = String.format(getString(R.string.diet_plan_type), list_spinner.get(position).getName());
				tvType.setText("" + type_text);
				recomintake();
				// 4.关闭PopupWindow
				popupWindow.dismiss();
				// Cleared so the next tap builds a fresh popup.
				popupWindow = null;
			}
		});
	}
	/**
	 * GET with positional path parameters: userId first, then caseIndex. The progress dialog is
	 * hidden either in onrecomintake or on timeout.
	 */
	private void recomintake() {
		String url = HostProfile.getInstance().getGarneraHealthPath()
				+ "/food/weekdaydiet";
		List<Object> params = new LinkedList<Object>();
		params.add(0, LogonState.get().getUserId());
		params.add(1, caseIndex);
		showProgressDialog();
		httpGetNew(url, params, new SimpleResponseHandler(
				(HttpSupportBaseActivity) getActivity()) {

			public void onResponse(String response) {

				try {
					onrecomintake(response);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onTimeOut(String response) {

				hideProgressDialog();
			}
		});
	}

	private void onrecomintake(String response) throws JSONException {
		JSONObject jo = new JSONObject(response);
		// Hidden before the code check so it closes on both the success and the error branch.
		hideProgressDialog();
		int code = jo.getInt("code");
		if (code == 1000) {

			JSONObject json_extras = jo.optJSONObject("extras");
			JSONObject jsonAll = json_extras.getJSONObject("data");
			// An empty doctorInfo shows the binding hint and leaves the dropdown and arrow-up
			// unwired. Otherwise the tips show doctorInfo and tapping spinnerlayout opens the plan
			// dropdown.
			if (json_extras.optString("doctorInfo").equals("")) {
				((TextView)view_main.findViewById(R.id.tv_tips)).setText("请前往医院进行绑定，可以获得更多食谱");
			} else {
				view_main.findViewById(R.id.btn_ssgl_arrow_up).setOnClickListener(this);
				spinnerlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showWindow(spinnerlayout, tv_spinner);
					}
				});
				((TextView)view_main.findViewById(R.id.tv_tips)).setText(json_extras.optString("doctorInfo"));
			}

			// Cleared first so repeated loads replace, rather than append to, the previous plan.
			list_foods_zao.clear();
			list_foods_zaojia.clear();
			list_foods_wu.clear();
			list_foods_wujia.clear();
			list_foods_wan.clear();
			list_foods_wanjia.clear();
			// Keys "1" to "6" of data map to the six slots. Each entry's foodName, amount, imgsrc,
			// type, foodId and calori go to name, comestible, imgSrc, foodType, foodItemsId and
			// foodcode.
			JSONArray foodlist = jsonAll.optJSONArray("1");
			for (int j = 0; j < foodlist.length() - 1; j++) {
				System.out.println("====leng===" + foodlist.length());
				FoodsInfoNew food = new FoodsInfoNew();
				food.setName(foodlist.getJSONObject(j).optString("foodName"));
				food.setComestible(foodlist.getJSONObject(j).optDouble(
						"amount"));
				food.setImgSrc(foodlist.getJSONObject(j).optString("imgsrc"));
				food.setFoodType(foodlist.getJSONObject(j).optInt("type"));
				food.setFoodItemsId(foodlist.getJSONObject(j).optInt("foodId"));
				food.setFoodcode(foodlist.getJSONObject(j).optString("calori"));
				// The slot's meal id and the current plan index travel with the item when it is
				// passed to DietChangeActivity.
				food.setFoodmealId(1);
				food.setFoodRecordId(caseIndex);
				list_foods_zao.add(food);
			}
			// Slots 2 to 6 repeat the same mapping into their own lists, tagged with meal ids 2 to
			// 6.
			JSONArray foodlist1 = jsonAll.getJSONArray("2");
			for (int j = 0; j < foodlist1.length() - 1; j++) {
				FoodsInfoNew food1 = new FoodsInfoNew();
				food1.setName(foodlist1.getJSONObject(j).optString("foodName"));
				food1.setComestible(foodlist1.getJSONObject(j).optDouble(
						"amount"));
				food1.setImgSrc(foodlist1.getJSONObject(j)
						.optString("imgsrc"));
				food1.setFoodType(foodlist1.getJSONObject(j).optInt("type"));
				food1.setFoodItemsId(foodlist1.getJSONObject(j).optInt(
						"foodId"));
				food1.setFoodcode(foodlist1.getJSONObject(j).optString(
						"calori"));
				food1.setFoodmealId(2);
				food1.setFoodRecordId(caseIndex);
				list_foods_zaojia.add(food1);
			}
			JSONArray foodlist11 = jsonAll.getJSONArray("3");
			for (int j = 0; j < foodlist11.length() - 1; j++) {
				FoodsInfoNew food1 = new FoodsInfoNew();
				food1.setName(foodlist11.getJSONObject(j).optString(
						"foodName"));
				food1.setComestible(foodlist11.getJSONObject(j).optDouble(
						"amount"));
				food1.setImgSrc(foodlist11.getJSONObject(j).optString(
						"imgsrc"));
				food1.setFoodType(foodlist11.getJSONObject(j)
						.optInt("type"));
				food1.setFoodItemsId(foodlist11.getJSONObject(j).optInt(
						"foodId"));
				food1.setFoodcode(foodlist11.getJSONObject(j).optString(
						"calori"));
				food1.setFoodmealId(3);
				food1.setFoodRecordId(caseIndex);
				list_foods_wu.add(food1);
			}
			JSONArray foodlist111 = jsonAll.getJSONArray("4");
			for (int j = 0; j < foodlist111.length() - 1; j++) {
				FoodsInfoNew food1 = new FoodsInfoNew();
				food1.setName(foodlist111.getJSONObject(j).optString(
						"foodName"));
				food1.setComestible(foodlist111.getJSONObject(j).optDouble(
						"amount"));
				food1.setImgSrc(foodlist111.getJSONObject(j)
						.optString("imgsrc"));
				food1.setFoodType(foodlist111.getJSONObject(j).optInt(
						"type"));
				food1.setFoodItemsId(foodlist111.getJSONObject(j)
						.optInt("foodId"));
				food1.setFoodcode(foodlist111.getJSONObject(j).optString(
						"calori"));
				food1.setFoodmealId(4);
				food1.setFoodRecordId(caseIndex);
				list_foods_wujia.add(food1);
			}
			JSONArray foodlist1111 = jsonAll.getJSONArray("5");
			for (int j = 0; j < foodlist1111.length() - 1; j++) {
				FoodsInfoNew food1 = new FoodsInfoNew();
				food1.setName(foodlist1111.getJSONObject(j).optString(
						"foodName"));
				food1.setComestible(foodlist1111.getJSONObject(j).optDouble(
						"amount"));
				food1.setImgSrc(foodlist1111.getJSONObject(j).optString(
						"imgsrc"));
				food1.setFoodType(foodlist1111.getJSONObject(j).optInt(
						"type"));
				food1.setFoodItemsId(foodlist1111.getJSONObject(j).optInt(
						"foodId"));
				food1.setFoodcode(foodlist1111.getJSONObject(j).optString(
						"calori"));
				food1.setFoodmealId(5);
				food1.setFoodRecordId(caseIndex);
				list_foods_wan.add(food1);
			}
			JSONArray foodlist11111 = jsonAll.getJSONArray("6");
			for (int j = 0; j < foodlist11111.length() - 1; j++) {
				FoodsInfoNew food1 = new FoodsInfoNew();
				food1.setName(foodlist11111.getJSONObject(j).optString(
						"foodName"));
				food1.setComestible(foodlist11111.getJSONObject(j).optDouble(
						"amount"));
				food1.setImgSrc(foodlist11111.getJSONObject(j).optString(
						"imgsrc"));
				food1.setFoodType(foodlist11111.getJSONObject(j).optInt(
						"type"));
				food1.setFoodItemsId(foodlist11111.getJSONObject(j).optInt(
						"foodId"));
				food1.setFoodcode(foodlist11111.getJSONObject(j).optString(
						"calori"));
				food1.setFoodmealId(6);
				food1.setFoodRecordId(caseIndex);
				list_foods_wanjia.add(food1);
			}
			// Adapters are notified only after all six lists are refilled.
			adapter_plan_zao.notifyDataSetChanged();
			adapter_plan_zaojia.notifyDataSetChanged();
			adapter_plan_wu.notifyDataSetChanged();
			adapter_plan_wujia.notifyDataSetChanged();
			adapter_plan_wan.notifyDataSetChanged();
			adapter_plan_wanjia.notifyDataSetChanged();
			// Each ListView is then set to the full height of its rows so every item shows without
			// scrolling inside the list.
			setListViewHeightBasedOnChildren(lv_zao);
			setListViewHeightBasedOnChildren(lv_zaojia);
			setListViewHeightBasedOnChildren(lv_wu);
			setListViewHeightBasedOnChildren(lv_wujia);
			setListViewHeightBasedOnChildren(lv_wan);
			setListViewHeightBasedOnChildren(lv_wanjia);
		} else {
			showToast(jo.getString("desc"));
		}
	}

	/**
	 * Maps index 0 to 3 onto letters A to D for the title; any other index formats an empty string
	 * into it.
	 */
	private void setCaseType(int index) {
		String typeStr = "";
		switch (index) {
			case 0:
				typeStr = "A";
				break;
			case 1:
				typeStr = "B";
				break;
			case 2:
				typeStr = "C";
				break;
			case 3:
				typeStr = "D";
				break;
		}
		String type_text = String.format(getString(R.string.diet_plan_type), typeStr);
		tvType.setText("" + type_text);
	}

	/**
	 * POSTs userId and planId (caseIndex as a string); a success reloads the foods.
	 */
	private void revertdiet() {
		String url = HostProfile.getInstance().getGarneraHealthPath()
				+ "/food/revertdiet";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("userId", LogonState.get().getUserId());
		params.put("planId", "" + caseIndex);
		showProgressDialog();
		httpPost(url, params, new SimpleResponseHandler(
				(HttpSupportBaseActivity) getActivity()) {

			public void onResponse(String response) {

				try {
					onrevertdietResponse(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onTimeOut(String response) {

				hideProgressDialog();
			}
		});
	}

	private void onrevertdietResponse(String response) throws JSONException {
		JSONObject jo = new JSONObject(response);
		int code = jo.getInt("code");
		hideProgressDialog();
		if (code == 1000) {
			jo.optJSONObject("extras");
			showToast("复原成功");
			// Reloads so the lists show the reverted plan.
			recomintake();
		} else {
			showToast(jo.getString("desc"));
		}
	}

	/**
	 * Same parameters as revertdiet; a success only shows a toast and does not reload the lists.
	 */
	private void copytdiet() {
		String url = HostProfile.getInstance().getGarneraHealthPath()
				+ "/food/copydiet";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("userId", LogonState.get().getUserId());
		params.put("planId", "" + caseIndex);
		showProgressDialog();
		httpPost(url, params, new SimpleResponseHandler(
				(HttpSupportBaseActivity) getActivity()) {

			public void onResponse(String response) {

				try {
					oncopytdietResponse(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onTimeOut(String response) {

				hideProgressDialog();
			}
		});
	}
	private void oncopytdietResponse(String response) throws JSONException {
		JSONObject jo = new JSONObject(response);
		hideProgressDialog();
		int code = jo.getInt("code");
		if (code == 1000) {
			jo.optJSONObject("extras");
			showToast("复制成功");
		} else {
			showToast(jo.getString("desc"));
		}
	}
	/**
	 * GET whose only path parameter is the archive id, not the user id.
	 */
	private void dietplan(){
		String url = HostProfile.getInstance().getGarneraHealthPath()
				+ "/food/dietplan";
		List<Object> params = new LinkedList<Object>();
		params.add(0, LogonState.get().getArchiveId());
		showProgressDialog();
		httpGetNew(url, params, new SimpleResponseHandler(
				(HttpSupportBaseActivity) getActivity()) {

			public void onResponse(String response) {

				try {
					ondietplanResponse(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onTimeOut(String response) {

				hideProgressDialog();
			}
		});
	}
	private void ondietplanResponse(String response) throws JSONException {
		JSONObject jo = new JSONObject(response);
		hideProgressDialog();
		int code = jo.getInt("code");
		if (code == 1000) {
			// Cleared before refill so the dropdown holds only this response's plans.
			list_spinner.clear();
			JSONObject json_extras = jo.optJSONObject("extras");
			JSONArray jsonArray = json_extras
					.optJSONArray("sysFoodsEstimate");
			// Each sysFoodsEstimate entry gives a dropdown label from mealName and a plan index
			// from type.
			for (int i = 0; i < jsonArray.length(); i++) {
				DietPlanBean item = new DietPlanBean();
				item.setName(jsonArray.optJSONObject(i).optString("mealName"));
				item.setIndexNo(jsonArray.optJSONObject(i).optInt("type"));
				list_spinner.add(item);
			}
			spinnerAdapter.notifyDataSetChanged();
			// The first plan becomes the default; with an empty list caseIndex keeps its previous
			// value, initially 0.
			if(list_spinner.size()>0){
				caseIndex=list_spinner.get(0).getIndexNo();
				tv_spinner.setText(list_spinner.get(0).getName());
				String type_text = String.format(getString(R.string.diet_plan_type), list_spinner.get(0).getName());
				tvType.setText("" + type_text);
			}
			// Loads foods for the selected plan. isgetPLAN is set after the request goes out, so
			// later permission checks skip this step.
			recomintake();
			isgetPLAN=true;
		} else {
			showToast(jo.getString("desc"));
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_action:// 复原方案
				revertdiet();
				break;
			case R.id.tv_right:// 原则
				// Opens MyWebViewActivity with a fixed title string and a fixed page address
				// passed as extras.
				Intent intent = new Intent(getActivity(),
						MyWebViewActivity.class);
				intent.putExtra("title",
						getString(R.string.title_principle_diet));
				intent.putExtra("url",
						"http://www.diet-guide.example/shanshiyuanze/index.html");
				startActivity(intent);
				break;
			case R.id.btn_finish:// 弹出框确定

				// The permission dialog's confirm closes it and leaves this screen.
				if (permissionDialog != null) {
					permissionDialog.dismiss();
					onFragmentChange.onFragmentChange(0);
				}
				break;
			case R.id.btn_copy://复制方案
				copytdiet();
				break;
			// The return button and the arrow-up button both fall through to the same hand-back.
			case R.id.img_return:
			case R.id.btn_ssgl_arrow_up:
				onFragmentChange.onFragmentChange(0);
				break;

		}
	}

	/**
	 * Adapter callback when a row's change action is used; the item goes to DietChangeActivity as
	 * the "food" extra, and onResume reloads the plan on return.
	 */
	@Override
	public void onClickChangeFood(FoodsInfoNew food) {
		this.food_select = food;
		Intent intent = new Intent(getActivity(), DietChangeActivity.class);
		intent.putExtra("food", food);
		getActivity().startActivity(intent);
	}

	@Override
	public void OnClickFoodIMG(FoodsInfoNew food) {

	}

	/**
	 * Makes the root view focusable and focused so it gets key events. Back is consumed on key-up
	 * only and leaves the screen; other keys and actions pass on.
	 */
	private void getFocus() {
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						onFragmentChange.onFragmentChange(0);
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Sums each row's measured height plus one divider between each pair of rows. For example, 3
	 * rows of 120px with a 2px divider give 360 + 2 × 2 = 364px.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

}
