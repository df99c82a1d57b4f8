/*
 * Shows a paged list of muscle records for a date range, with max and min figures. onCreate binds
 * the views, then initData sets up pull-up paging, reads the range from the intent and fetches
 * page 1. Each Gson-parsed response fills the summary and adds only records whose muscle value is
 * positive, either replacing or appending to mListDatas depending on isClear. Picking a date in
 * the wheel dialog stores it as one bound and restarts at page 1. pageNO, totalPages and isClear
 * are shared by the pull handler, the HTTP callbacks and backDate.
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
import com.garnera.u_smile_garnera.activity.health.chart.GraphMuscleActivity;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.ListAdapterHealthGraphMuscle;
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

public class MuscleListActivity extends HttpSupportBaseActivity implements WheelTimeDialog.OnTxtDialogBackListener {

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
    private String currentDate;
    String selectDate1, selectDate2;
    /**
     * pageNO is the 1-based page last requested, and totalPages is taken from the last successful
     * response. A pull-up is refused once pageNO would pass totalPages.
     */
    private int pageNO = 1, pageSize = 15, totalPages = 1;
    private int selectType;
    /**
     * Filtered rows from all loaded pages. The adapter is built around this same list, so it is
     * changed in place.
     */
    private List<BodyData.ExtrasBean.SysUserIngredientsListBean> mListDatas;
    private ListAdapterHealthGraphMuscle myAdapter;
    /**
     * Controls whether the next non-empty response clears mListDatas before adding rows. Only a
     * pull-up sets it false.
     */
    private boolean isClear = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a_activity_health_graph_muscle);
        ButterKnife.bind(this);
        initData();
        setActionBar();
    }

    private void setActionBar() {
        setTitle(R.string.health_graph_muscle_title);
        setupRightActionButton(R.string.title_look_graph, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MuscleListActivity.this, GraphMuscleActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        currentDate = DateTimeUtils.getCurrDate();
        // Both bounds start at today but are overwritten right away by getSelectDate.
        selectDate1 = currentDate;
        selectDate2 = currentDate;
        mListDatas = new LinkedList<>();
        lvGraph.setAdapter(new EmptyAdapter(this));
        lvGraph.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvGraph.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isClear = false;
                pageNO++;
                // Example: with totalPages 2 and pageNO 2, a pull gives 3, which exceeds
                // totalPages. The page returns to 2 and the indicator closes after 500 ms with a
                // no-more-data toast, without a request.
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
        super.onResume();
    }

    private void getSelectDate() {
        selectDate2 = getIntent().getStringExtra("selectDate");
        if (selectDate2 == null) {
            selectDate2 = DateTimeUtils.getCurrDate();
        }
        // The end date is the "selectDate" extra or today. The start date is computed from it with
        // an offset of -1.
        selectDate1 = DateTimeUtils.getSomeMonthDay(selectDate2, -1);
        tvDate2.setText(selectDate2);
        tvDate1.setText(selectDate1);
    }

    private void doQuestData() {
        // Same paging and timestamp parameters as the other health lists, posted to this endpoint
        // and parsed as BodyData.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/preg/selectBy";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", LogonState.get().getUserId());
        params.put("beginTime", DateTimeUtils.dateToStampStart(selectDate1));
        params.put("endTime", DateTimeUtils.dateToStampEnd(selectDate2));
        params.put("pageNo", "" + pageNO);
        params.put("pageSize", "" + pageSize);
        params.put("archiveId", LogonState.get().getArchiveId());

        showProgressDialog();
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String string) {
                hideProgressDialog();
                onHttpResponse(string);
                lvGraph.onRefreshComplete();
            }

            @Override
            protected void onError(int code, Throwable t) {
                hideProgressDialog();
                // Undo the pull-up's increment on failure, so the next pull retries the same page.
                if (pageNO > 1) {
                    pageNO--;
                }
                showToast(R.string.tips_add_timeout);
                lvGraph.onRefreshComplete();
            }
        });
    }

    private void onHttpResponse(String response) {
        BodyData bodyData = parseData(response);
        // Any code other than 1000 rolls back the page and toasts desc.
        if (bodyData.getCode() == 1000) {
            BodyData.ExtrasBean extras = bodyData.getExtras();
            BodyData.ExtrasBean.PageBean page = bodyData.getExtras().getPage();
            BodyData.ExtrasBean.UserIngredientsVOBean userIngredientsVO = bodyData.getExtras().getUserIngredientsVO();
            List<BodyData.ExtrasBean.SysUserIngredientsListBean> sysUserIngredientsList = extras.getSysUserIngredientsList();
            if (page != null) {
                totalPages = page.getTotalPages();
            }
            if (userIngredientsVO != null) {
                String maxMuscle = "" + userIngredientsVO.getMaxMuscle();
                String minMuscle = "" + userIngredientsVO.getMinMuscle();
                // A value whose text is exactly "0.0" shows a dash. Other values are formatted
                // through the health_percent_unit string.
                if (!AndroidUtils.isEmpty(maxMuscle) && !maxMuscle.equals("0.0")) {
                    tvMax.setText(String.format(getString(R.string.health_percent_unit),maxMuscle));
                } else {
                    tvMax.setText(getString(R.string.default_dash));
                }
                if (!AndroidUtils.isEmpty(minMuscle) && !minMuscle.equals("0.0")) {
                    tvMin.setText(String.format(getString(R.string.health_percent_unit),minMuscle));
                } else {
                    tvMin.setText(getString(R.string.default_dash));
                }
            } else {
                tvMax.setText(getString(R.string.default_dash));
                tvMin.setText(getString(R.string.default_dash));
            }
            // On a non-empty page, the list is cleared first only when isClear is set. isClear
            // then resets to true.
            if (sysUserIngredientsList != null&&sysUserIngredientsList.size()>0) {
                if (isClear) {
                    mListDatas.clear();
                }
                isClear = true;
                // Keep only records that carry a muscle value
                for (int i = sysUserIngredientsList.size() - 1; i >= 0; i--) {
                    // Walks the page from last to first, so records with equal createTime stay in
                    // reverse server order after the stable sort below.
                    if (sysUserIngredientsList.get(i).getMuscle() > 0) {
                        mListDatas.add(sysUserIngredientsList.get(i));
                    }
                }
                // If every record on the page lacks a muscle value and nothing was kept before,
                // the empty adapter is shown. totalPages was still updated, so pulling up can
                // reach later pages.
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
            showToast(bodyData.getDesc());
        }
    }

    private BodyData parseData(String msg) {
        Gson gson = new Gson();
        BodyData userToken = gson.fromJson(msg, BodyData.class);
        return userToken;
    }

    private void setListNewsData() {
        // Sorts all kept rows by createTime ascending, merging appended pages into order.
        Collections.sort(mListDatas, new Comparator<BodyData.ExtrasBean.SysUserIngredientsListBean>() {
            @Override
            public int compare(BodyData.ExtrasBean.SysUserIngredientsListBean t0, BodyData.ExtrasBean.SysUserIngredientsListBean t1) {
                return t0.getCreateTime().compareTo(t1.getCreateTime());
            }
        });
        // The adapter is made once over mListDatas. Later calls reattach it after a possible
        // empty-adapter swap and refresh it.
        if (myAdapter == null) {
            myAdapter = new ListAdapterHealthGraphMuscle(this, mListDatas);
            lvGraph.setAdapter(myAdapter);
        } else {
            lvGraph.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_date_1, R.id.tv_date_2})
    public void onViewClicked(View view) {
        // selectType records which bound is being edited. Each dialog gets its own date as the
        // default and the other bound as the minData argument.
        switch (view.getId()) {
            case R.id.tv_date_1:
                selectType = 1;
                showDateDialog(getString(R.string.health_title_date), selectDate1, selectDate2, 4);
                break;
            case R.id.tv_date_2:
                selectType = 2;
                showDateDialog(getString(R.string.health_title_date), selectDate2, selectDate1, 3);
                break;
        }
    }

    private void showDateDialog(String title, String defaultDate, String minData, int type) {
        WheelTimeDialog dialog = new WheelTimeDialog(this, title, defaultDate, minData, type);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void backDate(String date) {
        // The picked date replaces the chosen bound. Paging restarts at page 1 with a clearing
        // request.
        if (selectType == 1) {
            tvDate1.setText(date);
            selectDate1 = date;
        }
        if (selectType == 2) {
            tvDate2.setText(date);
            selectDate2 = date;
        }
        pageNO = 1;
        isClear = true;
        doQuestData();
    }
}
