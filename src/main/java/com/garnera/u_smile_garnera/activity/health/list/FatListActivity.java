/*
 * Lists fat readings for a chosen date range one page at a time, with the range's highest and
 * lowest values above the list. initData sets up pull-up paging, getSelectDate picks the range,
 * and doQuestData posts it with the current page. onHttpResponse updates totalPages and the
 * max/min labels, keeps rows with positive fat, and setListNewsData sorts them by creation time.
 * pageNO, totalPages and isClear are shared paging state: a pull-up advances the page and appends,
 * while a new date from backDate resets to page 1 and replaces the list.
 */
package com.garnera.u_smile_garnera.activity.health.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.chart.GraphFatActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphFat;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.BodyData;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 专业营养素 : 脂肪
 * 
 *
 */

public class FatListActivity extends HttpSupportBaseActivity implements WheelTimeDialog.OnTxtDialogBackListener {

	@BindView(R.id.lv_graph)
    PullToRefreshListView lvGraph;
	@BindView(R.id.tv_date_1)
	TextView tvDate1;
	@BindView(R.id.tv_date_2)
	TextView tvDate2;
	@BindView(R.id.tv_max)
	TextView tvMax;
	@BindView(R.id.tv_min)
	TextView tvMin;

	/**
	 * totalPages starts at 1 and is replaced from each reply's page info; it is the limit that
	 * stops a pull-up past the last page.
	 */
	private int pageNO = 1;
	private int pageSize = 15;
	private int totalPages = 1;
	private String currentDate;
	String selectDate1;
	String selectDate2;

	/**
	 * Records which date view opened the dialog, 1 for the start and 2 for the end, so backDate
	 * knows which endpoint to set.
	 */
	private int selectType;
	/**
	 * When true, the next successful page replaces mListDatas; a pull-up sets it false so that
	 * page is appended instead. onHttpResponse sets it back to true after using it.
	 */
	private boolean isClear = true;

	private List<BodyData.ExtrasBean.SysUserIngredientsListBean> mListDatas;

	private ListAdapterHealthGraphFat myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_health_graph_fat);
		ButterKnife.bind(this);
		initData();
		setActionBar();

	}

	private void setActionBar() {
		setTitle(R.string.health_graph_fat_title);
		setupRightActionButton(R.string.title_look_graph, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(FatListActivity.this, GraphFatActivity.class);
				startActivity(it);
			}
		});
	}

	private void initData() {
		currentDate = DateTimeUtils.getCurrDate();
		selectDate2 = selectDate1 = currentDate;

		mListDatas = new LinkedList<>();
		lvGraph.setAdapter(new EmptyAdapter(this));
		// Only pulling from the end is enabled, so onPullUpToRefresh is the callback that does
		// work.
		lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: on page 3 with totalPages 3, a pull moves pageNO to 4, which exceeds 3.
				// pageNO goes back to 3 and isClear is restored, and after 500 ms the indicator
				// ends with a toast; no request is made.
				isClear = false;
				pageNO++;
				if (pageNO > totalPages) {
					isClear = true;
					pageNO--;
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
		getSelectDate();
		doQuestData();
	}


	@Override
	protected void onResume() {
		// Paging keeps its position on resume; no request is made.
		super.onResume();
	}

    /**
     * The end date comes from the "selectDate" extra or today. The start date comes from
     * getSomeMonthDay applied to it with an offset of -1.
     */
    private void getSelectDate() {
        selectDate2 = getIntent().getStringExtra("selectDate");
        if (selectDate2 == null) {
            selectDate2 = DateTimeUtils.getCurrDate();
        }
        selectDate1 = DateTimeUtils.getSomeMonthDay(selectDate2, -1);
        tvDate2.setText(selectDate2);
        tvDate1.setText(selectDate1);
    }

    /**
     * beginTime is the start-of-day stamp of selectDate1 and endTime the end-of-day stamp of
     * selectDate2. Both callbacks end the refresh indicator. A failure also steps pageNO back, so
     * the next pull asks for the same page again.
     */
    private void doQuestData() {
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/preg/selectBy";

        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
		params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
		params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
		params.put("pageNo", "" + pageNO);
		params.put("pageSize", "" + pageSize);
		params.put("archiveId", LogonState.get().getArchiveId());
        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(FatListActivity.this) {
            @Override
            protected void onResponse(String response) {
                hideProgressDialog();
                onHttpResponse(response);
				lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int errCode, Throwable error) {
                hideProgressDialog();
                showToast(R.string.tips_add_timeout);
				if (pageNO > 1) {
					pageNO--;
				}
				lvGraph.onRefreshComplete();
			}
		});
	}

    /**
     * A code other than 1000 undoes the page step, as a network error does, and shows the server's
     * desc.
     */
    private void onHttpResponse(String response) {
        BodyData responseData = parseData(response);
        if (responseData.getCode() == 1000) {
            BodyData.ExtrasBean extras = responseData.getExtras();
            BodyData.ExtrasBean.PageBean pageBean = responseData.getExtras().getPage();
            BodyData.ExtrasBean.UserIngredientsVOBean data = responseData.getExtras().getUserIngredientsVO();
            List<BodyData.ExtrasBean.SysUserIngredientsListBean> datas = extras.getSysUserIngredientsList();
            if (pageBean != null) {
                totalPages = pageBean.getTotalPages();
            }
            if (data != null) {
                String maxFat = data.getMaxFat() + "";
                String minFat = data.getMinFat() + "";
                if (!AndroidUtils.isEmpty(maxFat) && !maxFat.equals("0.0")) {
                    tvMax.setText(String.format(getString(R.string.health_percent_unit), maxFat));
                } else {
                    tvMax.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(minFat) && !minFat.equals("0.0")) {
                    tvMin.setText(String.format(getString(R.string.health_percent_unit), minFat));
                } else {
                    tvMin.setText(getString(R.string.default_dash));
                }

            } else {
                tvMax.setText(getString(R.string.default_dash));
                tvMin.setText(getString(R.string.default_dash));
            }
            if (datas != null && datas.size() > 0) {
                if (isClear) {
                    mListDatas.clear();
                }
                isClear = true;
				// Walks the page from last element to first and skips rows without a positive fat
				// value; the sort in setListNewsData then replaces that order. If no row survives,
				// the empty adapter is shown.
				for (int i = datas.size() - 1; i >= 0; i--) {
					if (datas.get(i).getFat() > 0) {
						mListDatas.add(datas.get(i));
					}
				}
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
				pageNO--;
			}
            showToast(responseData.getDesc());

        }
    }

    private BodyData parseData(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, BodyData.class);
    }

    /**
     * The sort covers the whole accumulated list, not just the new page, so appended pages stay in
     * createTime order.
     */
    private void setListNewsData() {
		//按时间正序
		Collections.sort(mListDatas, new Comparator<BodyData.ExtrasBean.SysUserIngredientsListBean>() {
			@Override
			public int compare(BodyData.ExtrasBean.SysUserIngredientsListBean p1, BodyData.ExtrasBean.SysUserIngredientsListBean p2) {

				return p1.getCreateTime().compareTo(p2.getCreateTime());
			}
		});

		// The adapter wraps mListDatas itself, so later changes only need notifyDataSetChanged. It
		// is reattached because an empty reply may have swapped in the empty adapter.
		if (myAdapter == null) {
			myAdapter = new ListAdapterHealthGraphFat(FatListActivity.this, mListDatas);
			lvGraph.setAdapter(myAdapter);
		} else {
			lvGraph.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Each date view opens the picker on its own date and passes the other endpoint along with a
	 * dialog type.
	 */
	@OnClick({R.id.tv_date_1, R.id.tv_date_2})
	public void onViewClicked(View view) {
		switch (view.getId()) {

			case R.id.tv_date_1:
				selectType=1;
				String currentTitle = getString(R.string.health_title_date);
				showDateDialog(currentTitle, selectDate1,selectDate2,4);
				break;
			case R.id.tv_date_2:
				selectType=2;
				String title_date_s = getString(R.string.health_title_date);
				showDateDialog(title_date_s, selectDate2,selectDate1,3);
				break;

		}
	}
	private void showDateDialog(String title, String selectDate,String otherSelectDate,int type) {
		WheelTimeDialog dlg = new WheelTimeDialog(FatListActivity.this, title, selectDate,otherSelectDate,type);
		dlg.setListener(FatListActivity.this);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	/**
	 * Any new endpoint restarts paging at page 1 with a replacing load.
	 */
	@Override
	public void backDate(String selectDate) {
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
