/*
 * Builds the pregnancy home screen: it inflates the layout, routes taps to other activities and
 * fills the views from several HTTP requests to the health server. doRefreshHome runs when the
 * view is built and each time the fragment is shown again; it asks for pregnancy progress and the
 * user archive. The progress response stores week, day, remaining days and pregnancy type in the
 * UserInfo singleton, then starts the fetal-data, next-checkup and daily-reading requests, and the
 * reading request reads the type just stored. onResume separately fetches today's blood sugar and
 * weight, whose flags decide where the weight and blood tiles lead.
 */
package com.garnera.u_smile_garnera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MyWebViewActivity;
import com.garnera.u_smile_garnera.activity.assistant.BabyMomActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolBloodTypeActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolMainActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolTallActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolWeightActivity;
import com.garnera.u_smile_garnera.activity.diet.DietContrastActivity;
import com.garnera.u_smile_garnera.activity.diet.DietFoodAppraiseActivity;
import com.garnera.u_smile_garnera.activity.health.HealthBloodSugarActivity;
import com.garnera.u_smile_garnera.activity.health.HealthWeightActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBsActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphWeightActivity;
import com.garnera.u_smile_garnera.activity.pre.FoodTipsActivity;
import com.garnera.u_smile_garnera.adapter.ListAdapterWeek;
import com.garnera.u_smile_garnera.base.CommonFragment;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.ReadingWeekInfo;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;
import com.garnera.u_smile_garnera.views.NoScrollListview;
import com.garnera.u_smile_garnera.views.dialog.MyDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页信息
 */
public class FragmentHomeNew extends CommonFragment implements View.OnClickListener {
	/**
	 * Root view inflated in initUI and returned from onCreateView; every view field below is
	 * looked up inside it.
	 */
	private View view_main;
	/**
	 * Filled by different handlers: date and due-date fields by the progress response, text_1 and
	 * the tips fields by the checkup response, baby fields by the fetal response, weight and blood
	 * fields by the today-attention response.
	 */
	private TextView text_distance, text_date, text_1, text_tipsdays, text_tipsdate, text_baby_height, text_baby_weight,
			text_distance_days, text_babydetile, text_momdetile, tv_biaozhun_weight, text_weight_num, tv_biaozhun,
			text_blood_num, text_blood_time;
	private NoScrollListview lvWeek;
	/**
	 * Backing data for the daily-reading list; each reads response refills it, and the item click
	 * handler indexes it by position, so it must stay in step with what the adapter shows.
	 */
	private List<ReadingWeekInfo> list_week;
	private ListAdapterWeek adapter_week;
	private ScrollView svHomeFull;
	private DisplayImageOptions options;
	private ImageView img_baby;
	/**
	 * Both start false, so the weight and blood tiles open the entry screens until a
	 * today-attention response reports a recorded value.
	 */
	private Boolean IsWeightTest = false, IsBloodTest = false;// 是否存在体重/血糖记录
	private LinearLayout ll_food_gu, ll_height, ll_weight, ll_bloodtype, ll_more, ll_nutritinpk, ll_baike, ll_nutrition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built by initUI on every call and the inflater and container are not used;
		// initUI also starts the refresh requests.
		initUI();
		return view_main;
	}

	@Override
	protected void initUI() {
		// Inflated with a null parent, so layout attributes on the root that depend on a parent
		// are not applied.
		view_main = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_homenew_layout, null);
		options = ImageLoaderUtil.getDisplayImageOptions();
		svHomeFull = (ScrollView) view_main.findViewById(R.id.sv_home_fragment);
		lvWeek = (NoScrollListview) view_main.findViewById(R.id.lv_week);
		// A fresh empty list on each initUI; the adapter is created only once reading data
		// arrives.
		list_week = new ArrayList<ReadingWeekInfo>();
		text_distance = (TextView) view_main.findViewById(R.id.text_distance);
		text_date = (TextView) view_main.findViewById(R.id.text_date);
		text_1 = (TextView) view_main.findViewById(R.id.text_1);
		text_tipsdays = (TextView) view_main.findViewById(R.id.text_tipsdays);
		text_tipsdate = (TextView) view_main.findViewById(R.id.text_tipsdate);
		text_baby_height = (TextView) view_main.findViewById(R.id.text_baby_height);
		text_baby_weight = (TextView) view_main.findViewById(R.id.text_baby_weight);
		text_distance_days = (TextView) view_main.findViewById(R.id.text_distance_days);
		text_babydetile = (TextView) view_main.findViewById(R.id.text_babydetile);
		text_momdetile = (TextView) view_main.findViewById(R.id.text_momdetile);
		tv_biaozhun_weight = (TextView) view_main.findViewById(R.id.tv_biaozhun_weight);
		text_weight_num = (TextView) view_main.findViewById(R.id.text_weight_num);
		tv_biaozhun = (TextView) view_main.findViewById(R.id.tv_biaozhun);
		text_blood_num = (TextView) view_main.findViewById(R.id.text_blood_num);
		text_blood_time = (TextView) view_main.findViewById(R.id.text_blood_time);
		img_baby = (ImageView) view_main.findViewById(R.id.img_baby);
		// The baby image and ll_babymom share one case in onClick and both open the pregnancy
		// detail screen.
		img_baby.setOnClickListener(this);

		ll_baike = (LinearLayout) view_main.findViewById(R.id.ll_baike);// 孕期百科
		ll_baike.setOnClickListener(this);
		ll_nutrition = (LinearLayout) view_main.findViewById(R.id.ll_nutrition);// 营养百科
		ll_nutrition.setOnClickListener(this);

		ll_nutritinpk = (LinearLayout) view_main.findViewById(R.id.ll_nutritinpk);// 营养PK
		ll_nutritinpk.setOnClickListener(this);
		ll_food_gu = (LinearLayout) view_main.findViewById(R.id.ll_food_gu);// 食物评估
		ll_food_gu.setOnClickListener(this);
		ll_height = (LinearLayout) view_main.findViewById(R.id.ll_height);// 身高评估
		ll_height.setOnClickListener(this);
		ll_weight = (LinearLayout) view_main.findViewById(R.id.ll_weight);// 体重评估
		ll_weight.setOnClickListener(this);
		ll_bloodtype = (LinearLayout) view_main.findViewById(R.id.ll_bloodtype);// 血型对照
		ll_bloodtype.setOnClickListener(this);
		ll_more = (LinearLayout) view_main.findViewById(R.id.ll_more);// 更多
		ll_more.setOnClickListener(this);
		// These three views are not kept in fields; onClick tells them apart only by id.
		view_main.findViewById(R.id.ll_babymom).setOnClickListener(this);
		view_main.findViewById(R.id.rl_weight).setOnClickListener(this);
		view_main.findViewById(R.id.rl_blood).setOnClickListener(this);

		// Runs after every view field is bound, because the response handlers write straight into
		// those fields.
		doRefreshHome();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Fetches today's blood sugar and weight on every resume, using the week and day UserInfo
		// holds at that moment; the progress request started in initUI updates them only when its
		// response arrives.
		super.onResume();
		// 获取今日关注数据
		getTodayAttention();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		ILog.x("onHiddenChanged");
		super.onHiddenChanged(hidden);
		// 不隐藏，更新界面
		if (!hidden) {
			// show/hide transactions do not trigger onResume, so this refreshes progress and user
			// info when the fragment becomes visible again; today's blood and weight data is not
			// refetched here.
			doRefreshHome();
		}
	}

	/**
	 * 刷新界面
	 */
	private void doRefreshHome() {
		// 获取孕期信息
		getBabyDataVOByUserId();
		// 基本信息
		doQuestUserInfo();
	}

	// 获取当前时间的孕周和天
	private void getBabyDataVOByUserId() {
		String url_home = HostProfile.getInstance().getGarneraHealthPath() + "/app/getBabyDataVOByUserId";
		List<Object> param = new LinkedList<Object>();
		// The logged-in user's id goes in as the only positional parameter.
		param.add(0, LogonState.get().getUserId());
		httpGetNew(url_home, param,
				new SimpleResponseHandler((HttpSupportBaseActivity) getActivity(), "/app/getBabyDataVOByUserId") {

					@Override
					public void onResponse(String response) {
						try {
							// A malformed response is only printed; the views keep their previous
							// content.
							ongetBabyDataVOByUserIdResponse(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onError(int errCode, Throwable e) {
						// 发生错误，不处理
					}

					@Override
					protected void onTimeOut(String desc) {
						// 超时，不处理
					}
				});

	}

	// 获取当前时间的孕周和天返回
	private void ongetBabyDataVOByUserIdResponse(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		int code = object.getInt("code");
		// 1000 is treated as success by each handler here; other codes show the server's desc
		// text.
		if (code == 1000) {
			object = object.optJSONObject("extras").optJSONObject("babyDataVO");
			// A missing babyDataVO returns before any view is touched and before the three
			// follow-up requests start.
			if (object == null)
				return;
			// The image is loaded only when a URL is present, so an empty value keeps whatever
			// image is already shown.
			if (!AndroidUtils.isEmpty(object.optString("babyImg"))) {
				Glide.with(this).load(object.optString("babyImg")).crossFade().into(img_baby);
			}
			int days = object.optInt("days");
			UserInfo.get().setWeek(object.optInt("gweeks"));
			UserInfo.get().setDayofweek(object.optInt("gweekDay"));
			// The date comes from the device clock; for example gweeks 12 and gweekDay 3 give the
			// current date, spaces, then 孕12周+3天, while gweekDay 0 drops the +天 part.
			SimpleDateFormat dateformat = new SimpleDateFormat("MM月dd日");
			String curDate = dateformat.format(new Date());
			if (object.optInt("gweekDay") == 0)
				text_date.setText(curDate + "   孕" + object.optInt("gweeks") + "周");
			else
				text_date
						.setText(curDate + "   孕" + object.optInt("gweeks") + "周+" + object.optInt("gweekDay") + "天");

			int daysremaining = object.optInt("daysRemaining");
			// The raw value, negative when overdue, is what UserInfo keeps; only the displayed
			// number is made positive.
			UserInfo.get().setDaysRemaining(daysremaining);
			UserInfo.get().setPregType(object.optInt("pregType"));
			// The same days value read into the local variable is stored here under setYihuanyun.
			UserInfo.get().setYihuanyun(object.optInt("days"));
			// For example daysRemaining -5 shows 超出预产期 and 5天, while 20 shows 距预产期 and 20天.
			if (daysremaining < 0) {
				daysremaining = 0 - UserInfo.get().getDaysRemaining();
				text_distance.setText("超出预产期");
			} else {
				text_distance.setText("距预产期");
			}
			text_distance_days.setText(daysremaining + "天");
			// Chained only after UserInfo has been updated, so getSysReadsList sends the pregType
			// stored just above.
			getSysBabyDataByDays(days);
			getPregnancyDays();
			getSysReadsList();
		} else {
			showToast(object.getString("desc"));
		}
	}

	// 获取胎儿信息
	private void getSysBabyDataByDays(int pregDays) {
		String url_home = HostProfile.getInstance().getGarneraHealthPath() + "/app/getSysBabyDataByDays";
		List<Object> param = new LinkedList<Object>();
		// The request carries the day count minus one; for example days 85 sends 84.
		param.add(0, pregDays - 1);
		httpGetNew(url_home, param,
				new SimpleResponseHandler((HttpSupportBaseActivity) getActivity(), "/app/getSysBabyDataByDays") {
					@Override
					public void onResponse(String response) {
						try {
							ongetSysBabyDataByDaysResponse(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	// 获取胎儿信息返回
	private void ongetSysBabyDataByDaysResponse(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		int code = object.getInt("code");
		if (code == 1000) {
			object = object.optJSONObject("extras").optJSONObject("sysBabyData");
			// A missing sysBabyData leaves the fetal text and numbers unchanged.
			if (object == null)
				return;
			text_babydetile.setText(object.optString("content"));
			text_momdetile.setText(object.optString("key6"));
			// Pattern 0 formats the weight as a whole number of grams, for example 45.6 becomes
			// 46, while the length is shown as the raw string.
			DecimalFormat df = new DecimalFormat("0");
			text_baby_weight.setText("胎儿体重\n" + df.format(object.optDouble("weight")) + "g");
			text_baby_height.setText("胎儿身长\n" + object.optString("bheight") + "cm");
		}
	}

	// 获取每日必读
	private void getSysReadsList() {
		String url_home = HostProfile.getInstance().getGarneraHealthPath() + "/app/getSysReadsList";
		List<Object> param = new LinkedList<Object>();
		// pregType is written by both the progress and the user-info responses, so this sends
		// whichever value was stored last.
		param.add(0, UserInfo.get().getPregType());
		httpGetNew(url_home, param,
				new SimpleResponseHandler((HttpSupportBaseActivity) getActivity(), "/app/getSysReadsList") {
					@Override
					public void onResponse(String response) {
						try {
							ongetSysReadsListResponse(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	// 每日必读返回
	private void ongetSysReadsListResponse(String response) throws JSONException {
		System.out.println("getSysReadsList=" + response);
		JSONObject object = new JSONObject(response);
		int code = object.getInt("code");
		if (code == 1000) {
			// getJSONArray throws if the key is missing; the caller only prints the exception and
			// the list is left as it was.
			JSONArray json = object.optJSONObject("extras").getJSONArray("sysReadsLit");
			// Cleared before refilling so repeated refreshes do not duplicate entries.
			if (list_week.size() > 0) {
				list_week.clear();
			}
			for (int i = 0; i < json.length(); i++) {
				JSONObject o = json.getJSONObject(i);
				ReadingWeekInfo readinginfo = new ReadingWeekInfo();
				// id, title and rurl are read strictly; an entry missing any of them throws, ends
				// the loop and skips setupEveryDayRead, so the shown list is not rebuilt.
				readinginfo.setId(o.getInt("id"));
				readinginfo.setTitle(o.getString("title"));
				readinginfo.setUrl(o.getString("rurl"));
				list_week.add(readinginfo);
			}
			setupEveryDayRead();
		}

	}

	// 加载每日必读数据
	private void setupEveryDayRead() {
		// A new adapter is attached on each response instead of notifying an existing one.
		adapter_week = new ListAdapterWeek(getActivity(), list_week);
		lvWeek.setAdapter(adapter_week);
		lvWeek.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
				// Looks up the tapped entry in list_week by its position and opens its URL in the
				// in-app web view under a fixed title.
				intent.putExtra("url", list_week.get(position).getUrl());
				intent.putExtra("title", "每日必读");
				startActivity(intent);
			}
		});
		// Called after the list content changes so the page starts at the top again.
		setScrollViewTop();
	}

	@Override
	public void onClick(View v) {
		// Each tile maps to one screen by view id; only the weight and blood tiles choose between
		// two screens.
		switch (v.getId()) {
		case R.id.img_baby:// 头像
		case R.id.ll_babymom:
			// 孕期相关信息
			Intent mIntent = new Intent(getActivity(), BabyMomActivity.class);
			getActivity().startActivity(mIntent);
			break;
		/* 顶部 */
		case R.id.ll_baike:
			// 孕期百科
			Intent intent_baike = new Intent(getActivity(), MyWebViewActivity.class);
			intent_baike.putExtra("title", getString(R.string.title_encyclopedia_pregnancy));
			// Opens a fixed web page in the in-app web view, titled with the encyclopedia string
			// resource.
			intent_baike.putExtra("url", "http://www.health-portal.example/pregnancy/index.html");
			startActivity(intent_baike);
			break;
		case R.id.ll_nutrition:// 营养百科
			Intent intent = new Intent(getActivity(), FoodTipsActivity.class);
			getActivity().startActivity(intent);
			break;

		/* 底部 */
		case R.id.ll_food_gu:
			// 食物评估
			Intent mIntentFood = new Intent(getActivity(), DietFoodAppraiseActivity.class);
			getActivity().startActivity(mIntentFood);
			break;
		case R.id.ll_height:
			// 身高评估
			Intent intentGao = new Intent(getActivity(), ToolTallActivity.class);
			startActivity(intentGao);
			break;
		case R.id.ll_weight:
			// 体重评估
			Intent intentTi = new Intent(getActivity(), ToolWeightActivity.class);
			startActivity(intentTi);
			break;
		case R.id.ll_bloodtype:
			// 血型对照
			Intent intentXue = new Intent(getActivity(), ToolBloodTypeActivity.class);
			startActivity(intentXue);
			break;
		case R.id.ll_more:
			// 更多
			Intent intentMore = new Intent(getActivity(), ToolMainActivity.class);
			getActivity().startActivity(intentMore);
			break;
		/* 中间模块 */
		case R.id.ll_nutritinpk:
			// PK台
			Intent intentPK = new Intent(getActivity(), DietContrastActivity.class);
			getActivity().startActivity(intentPK);
			break;
		case R.id.rl_weight:
			// 若存在体重跳转到折线图
			if (IsWeightTest) {
				Intent mIntent_new = new Intent(getActivity(), GraphWeightActivity.class);
				getActivity().startActivity(mIntent_new);
			} else {
				// 否则添加体重
				Intent mIntent1 = new Intent(getActivity(), HealthWeightActivity.class);
				getActivity().startActivity(mIntent1);
			}
			break;
		case R.id.rl_blood:
			// 若存在血糖跳转到折线图
			if (IsBloodTest) {
				Intent mIntent_new = new Intent(getActivity(), GraphBsActivity.class);
				getActivity().startActivity(mIntent_new);
			} else {
				// 否则添加血糖
				Intent mIntent1 = new Intent(getActivity(), HealthBloodSugarActivity.class);
				getActivity().startActivity(mIntent1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取今日关注数据
	 */
	private void getTodayAttention() {
		String url_home = HostProfile.getInstance().getGarneraHealthPath() + "/app/getTodayAttention";
		List<Object> param = new LinkedList<Object>();
		param.add(0, LogonState.get().getUserId());
		// Parameters are positional: user id, a fixed constant, gestational week, day of week and
		// archive id.
		param.add(1, "23558400");
		param.add(2, UserInfo.get().getWeek());
		param.add(3, UserInfo.get().getDayofweek());
		// The archive id comes from LogonState, which onUserInfoHttpResponse fills and saves.
		param.add(4, LogonState.get().getArchiveId());
		httpGetNew(url_home, param,
				new SimpleResponseHandler((HttpSupportBaseActivity) getActivity(), "/app/getTodayAttention") {

					@Override
					public void onResponse(String response) {
						try {
							ongetTodayAttentionResponse(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Only a success code changes anything; other codes leave the tiles, flags and views as they
	 * were and show no message.
	 */
	private void ongetTodayAttentionResponse(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		int code = object.getInt("code");
		if (code == 1000) {
			JSONObject obj_data = object.optJSONObject("extras");
			// One object carries both the blood sugar and the weight readings.
			JSONObject jBlood = obj_data.optJSONObject("getBloodAndWeight");
			if (jBlood != null) {
				// 无血糖记录时隐藏
				if (jBlood.optString("bloodValue", "0.0").equals("0.0")) {
					IsBloodTest = false;
					text_blood_time.setVisibility(View.GONE);
					tv_biaozhun.setVisibility(View.GONE);
				} else {
					IsBloodTest = true;
					text_blood_time.setVisibility(View.VISIBLE);
					tv_biaozhun.setVisibility(View.VISIBLE);
					text_blood_time.setText(jBlood.optString("monitorName"));
					text_blood_num.setText(jBlood.optString("bloodValue"));
					// bloodType 0, 1 and 2 give low, normal and high labels with blue, green and
					// red styling; any other value keeps the badge's previous text and style.
					int bloodtype = jBlood.optInt("bloodType");
					if (bloodtype == 0) {
						tv_biaozhun.setText("偏低");
						tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_blue));
						tv_biaozhun.setTextColor(getResources().getColor(R.color.text_blue));
					} else if (bloodtype == 1) {
						tv_biaozhun.setText("正常");
						tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_green));
						tv_biaozhun.setTextColor(getResources().getColor(R.color.text_green));
					} else if (bloodtype == 2) {
						tv_biaozhun.setText("偏高");
						tv_biaozhun.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_red));
						tv_biaozhun.setTextColor(getResources().getColor(R.color.text_red));
					}
				}
				// Weight uses the same exact 0.0 string test, with a missing key also meaning no
				// record.
				if (jBlood.optString("weight", "0.0").equals("0.0")) {
					IsWeightTest = false;
					tv_biaozhun_weight.setVisibility(View.GONE);
				} else {
					IsWeightTest = true;
					tv_biaozhun_weight.setVisibility(View.VISIBLE);
					// The label text comes from the server, and its color is picked by matching
					// four known labels; any other label hides the badge while the weight number
					// is still shown.
					tv_biaozhun_weight.setText(jBlood.optString("pregWeightTypeValue"));
					if (jBlood.optString("pregWeightTypeValue").equals("偏瘦")) {
						tv_biaozhun_weight.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_blue));
						tv_biaozhun_weight.setTextColor(getResources().getColor(R.color.text_blue));
					} else if (jBlood.optString("pregWeightTypeValue").equals("正常")){
						tv_biaozhun_weight.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_green));
						tv_biaozhun_weight.setTextColor(getResources().getColor(R.color.text_green));
					} else if (jBlood.optString("pregWeightTypeValue").equals("超重")){
						tv_biaozhun_weight.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_yellow));
						tv_biaozhun_weight.setTextColor(getResources().getColor(R.color.text_orange));
					} else if (jBlood.optString("pregWeightTypeValue").equals("肥胖")){
						tv_biaozhun_weight.setBackground(getResources().getDrawable(R.drawable.shape_txt_bg_red));
						tv_biaozhun_weight.setTextColor(getResources().getColor(R.color.text_red));
					}else {
						tv_biaozhun_weight.setVisibility(View.GONE);
					}
					text_weight_num.setText(jBlood.optString("weight"));
				}
			} else {
				// With no readings object both flags reset, so both tiles open the entry screens.
				IsBloodTest = false;
				text_blood_time.setVisibility(View.GONE);
				tv_biaozhun.setVisibility(View.GONE);
				IsWeightTest = false;
				tv_biaozhun_weight.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * scrollView自动置顶
	 */
	private void setScrollViewTop() {
		// Posting waits until the view has laid out the new list content, so fullScroll works
		// against the updated height.
		svHomeFull.post(new Runnable() {

			@Override
			public void run() {
				svHomeFull.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	private void getPregnancyDays() {
		String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getPregnancyDays";
		List<Object> param = new LinkedList<Object>();
		// The user id is the only parameter, as in the progress request.
		param.add(0, LogonState.get().getUserId());

		httpGetNew(url, param,
				new SimpleResponseHandler((HttpSupportBaseActivity) getActivity(), "/app/getPregnancyDays") {
					@Override
					public void onResponse(String response) {
						try {
							ongetPregnancyDaysResponse(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onError(int errCode, Throwable e) {
						// Unlike the progress request, failures here keep whatever handling
						// SimpleResponseHandler gives by default.
						super.onError(errCode, e);
					}
				});
	}

	private void ongetPregnancyDaysResponse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		int code = json.getInt("code");
		if (code == 1000) {
			JSONObject object = json.optJSONObject("extras");
			String totime = object.optString("checkTime");
			int day = object.optInt("day");
			// day 7 shows 还有 and 7; day -3 shows 已超出 and 3; an empty checkTime matches neither
			// branch and leaves the previous text.
			if (day >= 0 && !AndroidUtils.isEmpty(totime)) {
				text_1.setText("还有");
				text_tipsdays.setText(day + "");
				text_tipsdate.setText("下次检查：" + totime);
			} else if (day < 0 && !AndroidUtils.isEmpty(totime)) {
				text_1.setText("已超出");
				text_tipsdays.setText((0 - day) + "");
				text_tipsdate.setText("下次检查：" + totime);
			}
		}
	}

	/**
	 * Created on first use and then reused.
	 */
	private MyDialog PregnancyNoDialog;

	/**
	 * 是否不再提醒
	 */
	private void showPregnancyNoDialog(String msg) {
		// Because an existing dialog is reused, the message from the first call stays and later
		// msg values are ignored.
		if (PregnancyNoDialog == null) {
			// clickOk sends 1 and clickCancel sends 0 to the server.
			PregnancyNoDialog = new MyDialog(getActivity(), msg, "关闭", "不再提醒", new MyDialog.OnListener() {

				@Override
				public void clickOk() {
					getPregnancyNo(1);
				}

				@Override
				public void clickCancel() {
					getPregnancyNo(0);
				}
			});
		}
		PregnancyNoDialog.show();
	}

	/**
	 * 不再提醒接口
	 * 
	 * @param which 是否不再提醒
	 */
	private void getPregnancyNo(int which) {
		String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getPregnancyNo";
		List<Object> param = new LinkedList<Object>();
		param.add(0, LogonState.get().getUserId());
		// The choice from the dialog goes in as the second positional parameter after the user id.
		param.add(1, which);
		httpGetNew(url, param, new SimpleResponseHandler((HttpSupportBaseActivity) getActivity(), "/app/getPregnancyNo") {
			@Override
			public void onResponse(String response) {
				try {
					ongetPregnancyNoResponse(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void ongetPregnancyNoResponse(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		int code = object.getInt("code");
		if (code == 1000) {
			// On success nothing from extras is used; only failure shows the server's desc.
			object.optJSONObject("extras");
		} else {
			showToast(object.getString("desc"));
		}
	}

	/**
	 * 基本信息
	 */
	private void doQuestUserInfo() {
		// The phone number saved in shared preferences under login_mobile is appended to the path,
		// and no parameter list is passed.
		httpGetNew(HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppArchivesVO/"
						+ AndroidUtils.getSharedPreferencesString(getActivity(), "login_mobile"), null,
				new SimpleResponseHandler((HttpSupportBaseActivity) getActivity(), "/app/getAppArchivesVO") {
					@Override
					protected void onResponse(String response) {
						try {
							onUserInfoHttpResponse(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onError(int errCode, Throwable e) {
						// Errors show the add-timeout tip instead of being silently ignored as in
						// the progress request.
						showToast(R.string.tips_add_timeout);
					}
				});
	}

	private void onUserInfoHttpResponse(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		// optInt here, so a missing code gives 0 and reaches the desc toast instead of throwing as
		// getInt does in the other handlers.
		int code = object.optInt("code");
		if (code == 1000) {
			// canEdit, pregType and id are read from extras itself, not from the archive object.
			object = object.getJSONObject("extras");
			JSONObject userinfo = object.optJSONObject("appArchivesVO");
			UserInfo.get().setEdit(object.optString("canEdit").equals("1"));
			UserInfo.get().setPregType(object.optInt("pregType"));
			UserInfo.get().setUserId(object.optString("id"));
			// The id is also saved in LogonState, whose user id the progress, checkup and
			// today-attention requests send.
			LogonState.get().setUserId(object.optString("id"));
			LogonState.get().save();
			if (userinfo != null) {
				UserInfo.get().setPreWeight(userinfo.optString("beforeWeight"));
				UserInfo.get().setBirthday(userinfo.optString("birthday"));
				String lastPeriod = userinfo.optString("lastPeriod");
				// 只取日期部分
				UserInfo.get().setMenstrualdate(lastPeriod.length() >= 10 ? lastPeriod.substring(0, 10) : lastPeriod);
				UserInfo.get().setUserName(userinfo.optString("name"));
				UserInfo.get().setImgUrl(userinfo.optString("headImg"));
				UserInfo.get().setWorkRank(userinfo.optString("strength"));
				UserInfo.get().setWorkRankId(userinfo.optInt("strengthId"));
				UserInfo.get().setTall(userinfo.optString("uheight"));
				UserInfo.get().setuStatus(userinfo.optString("ustatus"));
				UserInfo.get().setWeight(userinfo.optString("weight"));
				UserInfo.get().setSymptom(userinfo.optString("symptom"));
				UserInfo.get().setMobile(userinfo.optString("mobile"));
				UserInfo.get().setEmail(userinfo.optString("email"));
				UserInfo.get().setArchiveId(userinfo.optString("archiveId"));
				// Saved so the next today-attention request can send this archive id.
				LogonState.get().setArchiveId(userinfo.optString("archiveId"));
				LogonState.get().save();
			}
		} else {
			showToast(object.optString("desc"));
		}
	}
}
