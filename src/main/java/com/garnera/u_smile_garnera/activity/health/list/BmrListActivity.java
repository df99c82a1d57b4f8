/*
 * Shows a paged list of a user's kcal records between two dates, loaded by pulling up, with the
 * range's highest and lowest kcal shown above the list. onCreate binds the views and runs
 * initData, which reads the end date from the starting Intent, installs the load-more listener and
 * sends the first request. doQuestData posts the date range and page, then onHttpResponse parses
 * the reply, sets the max and min labels, and replaces or appends rows before setListNewsData
 * sorts and shows them. pageNO, totalPages and isClear are shared by the pull listener, both
 * response callbacks and backDate, which the date dialog calls after a pick and which resets
 * paging.
 */
package com.garnera.u_smile_garnera.activity.health.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBmrActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphBmr;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BodyData;
import com.garnera.u_smile_garnera.bean.health.BodyData.ExtrasBean;
import com.garnera.u_smile_garnera.bean.health.BodyData.ExtrasBean.PageBean;
import com.garnera.u_smile_garnera.bean.health.BodyData.ExtrasBean.SysUserIngredientsListBean;
import com.garnera.u_smile_garnera.bean.health.BodyData.ExtrasBean.UserIngredientsVOBean;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog.OnTxtDialogBackListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BmrListActivity extends HttpSupportBaseActivity implements
		OnTxtDialogBackListener {

	@BindView(R.id.tv_date_1)
	TextView tvDate1;
	@BindView(R.id.tv_date_2)
	TextView tvDate2;
	@BindView(R.id.tv_max)
	TextView tvMax;
	@BindView(R.id.tv_min)
	TextView tvMin;
	@BindView(R.id.lv_graph)
	PullToRefreshListView lvGraph;

	/**
	 * Rows shown by the list; the adapter is built over this same list, so it is changed in place
	 * and never reassigned.
	 */
	private List<SysUserIngredientsListBean> mListDatas;
	private ListAdapterHealthGraphBmr myAdapter;
	private String currentDate;
	/**
	 * Which date label opened the dialog: 1 for the start date, 2 for the end date; backDate reads
	 * it to decide which date to change.
	 */
	private int selectType;
	String selectDate1, selectDate2;

	/**
	 * 1-based page last requested; stepped back by one when a page can't be loaded, so the next
	 * pull asks for it again.
	 */
	private int pageNO = 1;
	private int pageSize = 15;
	/**
	 * Page count from the last successful reply that had page data; caps pageNO on pull-up.
	 */
	private int totalPages = 1;
	/**
	 * True when the next successful reply should replace the rows, false when it should append
	 * them; it stays false only after a pull-up that sends a request.
	 */
	private boolean isClear = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_health_graph_bmr);
		ButterKnife.bind(this);

		initData();
		setActionBar();
	}

	private void setActionBar() {
		setTitle(R.string.health_graph_bmr_title);
		setupRightActionButton(R.string.title_look_graph,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 查看图表
						Intent intent = new Intent(BmrListActivity.this,
								GraphBmrActivity.class);
						startActivity(intent);
					}
				});

	}

	private void initData() {
		currentDate = DateTimeUtils.getCurrDate();
		selectDate1 = selectDate2 = currentDate;
		
		mListDatas = new LinkedList<>();
		// Starts with an empty adapter so the list shows nothing until the first reply arrives.
		lvGraph.setAdapter(new EmptyAdapter(this));
		 //设置PullToRefreshListView为可上拉加载模式
		lvGraph.setMode(Mode.PULL_FROM_END);
		// 加载更多监听
		lvGraph.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Advance a page and append. Example: with totalPages 3 and pageNO 3, pageNO
				// becomes 4, which is over the limit, so it goes back to 3, the rows stay as they
				// are and only the no-more-data toast is shown.
				isClear = false;
				pageNO++;
				if (pageNO > totalPages) {
					isClear = true;
					pageNO--;
					// Completes the pull after a 500 ms delay and then shows the toast; no request
					// is made.
					lvGraph.postDelayed(new Runnable() {
						@Override
						public void run() {
							lvGraph.onRefreshComplete();
							showToast(R.string.tips_data_out);
						}
					}, 500);
				} else {
					doQuestData();
				}

			}
		});
		// Must run before the first request, since it sets the two dates the request sends.
		getSelectDate();
		doQuestData();
	}

	@Override
	protected void onResume() {
		// Paging keeps its position on resume; no request is made.
		super.onResume();
	}
	
	/**
	 * 获取日期
	 */
	private void getSelectDate() {
		// The end date comes from the "selectDate" Intent extra, or today when it is absent; the
		// start date is derived from it with getSomeMonthDay and an offset of -1.
		selectDate2 = getIntent().getStringExtra("selectDate");
		if (selectDate2 == null) {
			selectDate2 = DateTimeUtils.getCurrDate();
		}
		selectDate1 = DateTimeUtils.getSomeMonthDay(selectDate2, -1);

		tvDate2.setText(selectDate2);
		tvDate1.setText(selectDate1);
	}

	// 网络请求数据
	private void doQuestData() {
		String apiPath = HostProfile.getInstance().getGarneraHealthPath()
				+ "/preg/selectBy";

		SimpleRequestParams params = new SimpleRequestParams();
		params.put("userId", LogonState.get().getUserId());
		// The range covers whole days: the start stamp of the first date through the end stamp of
		// the second.
		params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
		params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
		params.put("pageNo", "" + pageNO);
		params.put("pageSize", "" + pageSize);
		params.put("archiveId", LogonState.get().getArchiveId());

		showProgressDialog();
		// Both callbacks hide the progress dialog and complete the pull-to-refresh, so the pull-up
		// loading state ends whether the request succeeds or fails.
		httpPost(apiPath, params, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String responseBody) {
				hideProgressDialog();
				onHttpResponse(responseBody);
				lvGraph.onRefreshComplete();
			}

			@Override
			protected void onError(int code, Throwable e) {
				hideProgressDialog();
				showToast(R.string.tips_add_timeout);
				// Undo the page advance from a failed pull-up; page 1 is not lowered.
				if (pageNO > 1) {
					--pageNO;
				}
				lvGraph.onRefreshComplete();
			}
		});
	}

	/**
	 * Code 1000 is the success path; any other code steps the page back and shows the reply's desc
	 * text.
	 */
	private void onHttpResponse(String rspdata) {
		BodyData mBodyData = parseData(rspdata);
		if (mBodyData.getCode() == 1000) {
			ExtrasBean data = mBodyData.getExtras();
			PageBean page = mBodyData.getExtras().getPage();
			UserIngredientsVOBean userIngredientsVO = mBodyData.getExtras()
					.getUserIngredientsVO();
			List<SysUserIngredientsListBean> mListData = data
					.getSysUserIngredientsList();

			// totalPages keeps its old value when the reply has no page block.
			if (page != null) {
				// 设置当前总页数
				totalPages = page.getTotalPages();
			}
			
			if (userIngredientsVO != null) {
				String maxKcal = "" + userIngredientsVO.getMaxKcal();
				String minKcal = "" + userIngredientsVO.getMinKcal();
				
				// A value whose text is "0" is shown as a dash instead of a formatted kcal amount.
				if (AndroidUtils.isEmpty(maxKcal) || maxKcal.equals("0")) {
					tvMax.setText(getString(R.string.default_dash));
				} else {
					tvMax.setText(String.format(getString(R.string.health_kcal_unit), maxKcal));
				}
				if (AndroidUtils.isEmpty(minKcal) || minKcal.equals("0")) {
					tvMin.setText(getString(R.string.default_dash));
				} else {
					tvMin.setText(String.format(getString(R.string.health_kcal_unit), minKcal));
				}
			} else {
				tvMax.setText(getString(R.string.default_dash));
				tvMin.setText(getString(R.string.default_dash));
			}
			// An empty or missing list swaps in the empty adapter and leaves mListDatas as it was.
			if (mListData != null && mListData.size() > 0) {
				// Replace on a fresh load, append on a pull-up, then return to replace mode for
				// the next request.
				if (isClear) {
					mListDatas.clear();
				}
				isClear = true;
				
				// Walks the page from last to first and keeps only records with kcal above 0.
				for (int i = mListData.size()-1; i >=0; --i) {
					if (mListData.get(i).getKcal() > 0) {
						mListDatas.add(mListData.get(i));
					}
				}
				// If every record was filtered out and nothing was kept from earlier pages, the
				// empty adapter is shown.
				if (mListDatas.size() > 0) {
					setListNewsData();
				} else {
					lvGraph.setAdapter(mEmptyAdapter);
				}
			} else {
				lvGraph.setAdapter(mEmptyAdapter);
			}
		} else {
			if (pageNO > 1) {
				--pageNO;
			}
			showToast(mBodyData.getDesc());
		}
	}

	private BodyData parseData(String rspdata) {
		return new Gson().fromJson(rspdata, BodyData.class);
	}

	private void setListNewsData() {

		ILog.x(getTAG() + " : mListDatas = " + mListDatas.size());

		// Sorts all kept rows by createTime, smallest first by compareTo, so rows from appended
		// pages merge into one order instead of sitting at the end.
		Collections.sort(mListDatas,
				new Comparator<SysUserIngredientsListBean>() {
					@Override
					public int compare(SysUserIngredientsListBean first,
							SysUserIngredientsListBean second) {
						return first.getCreateTime().compareTo(
								second.getCreateTime());
					}
				});

		// The adapter is set again even when it exists, because the empty adapter may have
		// replaced it on an earlier reply.
		if (myAdapter == null) {
			myAdapter = new ListAdapterHealthGraphBmr(this, mListDatas);
			lvGraph.setAdapter(myAdapter);
		} else {
			lvGraph.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		}
	}

	@OnClick({ R.id.tv_date_1, R.id.tv_date_2 })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.tv_date_1:
			// The start picker gets the end date as its other date, and the end picker gets the
			// start date; the last argument, 4 or 3, is passed to WheelTimeDialog as given.
			selectType = 1;
			showDateDialog(getString(R.string.health_title_date), selectDate1, selectDate2, 4);
			break;
		case R.id.tv_date_2:
			selectType = 2;
			showDateDialog(getString(R.string.health_title_date), selectDate2, selectDate1, 3);
			break;
		}
	}

	/** 显示日期选择框 */
	private void showDateDialog(String title, String currentDate, String otherDate, int type) {
		WheelTimeDialog dialog = new WheelTimeDialog(this, title, currentDate, otherDate, type);
		dialog.setListener(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public void backDate(String selectDate) {
		// Called by the dialog with the chosen date; updates the label and date picked by
		// selectType, then reloads from page 1 and replaces the rows.
		if (selectType == 1) {
			tvDate1.setText(selectDate);
			selectDate1 = selectDate;
		}
		if (selectType == 2) {
			tvDate2.setText(selectDate);
			selectDate2 = selectDate;
		}
		pageNO = 1;
		isClear = true;
		doQuestData();
	}
}
