/*
 * Shows the user's pre-pregnancy calendar records on seven pages, one per category. Each page is
 * an expandable list grouped by year-month. onCreate builds the pages and tabs, then initData
 * creates the month header lists and posts the user id to the detail endpoint. A reply with code 0
 * is parsed with Gson into CalendarInfo, and handleData fills each page in turn: setListContent
 * formats every record into a month-keyed TreeMap, jointList collects the sorted month headers,
 * and setListView hands both to a new MensesAdapter. The fields map, tmList, child and isMemo
 * carry state between these steps, so each category is built completely before the next begins.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.MensesAdapter;
import com.garnera.u_smile_garnera.adapter.MyPagerAdaper;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.pre.CalendarInfo;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MensesActivity extends HttpSupportBaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Tab texts from R.array.menses_content. onPageSelected indexes this array by page position,
     * so its order must match viewList.
     */
    private String[] titles;

    private ArrayList<View> viewList;
    private ExpandableListView lvMenses, lvSleep,lvMood,lvOvulate,lvState,lvLove,lvMemo;
    /**
     * Month header lists, one per page. initData creates them before the request, and jointList
     * appends to them and keeps them sorted.
     */
    private List<String> ovuList,stateList,loveList,memoList;
    private List<String> mensesList, sleepList,moodList;

    /**
     * Rows grouped by month for the category being built; each set* call overwrites it before
     * passing it on.
     */
    private List<List<String>> child;
    private MensesAdapter mAdapter;
    /**
     * Read by setListView for every adapter it makes. It is false until setMemo sets it, and it is
     * never reset.
     */
    private boolean isMemo = false;

    /**
     * Month-to-rows map for the category being built. setListContent replaces it and jointList
     * writes into it, so jointList only works while setListContent is running.
     */
    Map<String, List<String>> map;

    /**
     * Scratch reference to the row list of the month that jointList is handling.
     */
    List<String> tmList = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menses);

        ButterKnife.bind(this);

        initView();

    }

    private void initView() {

        setTitle(R.string.calendar_menses);

        viewList = new ArrayList<View>();

        // attachToRoot is false, so vpContent only supplies layout parameters for each inflated
        // list view.
        lvMenses = (ExpandableListView) LayoutInflater.from(this).inflate(R.layout.layout_expandable_listview, vpContent, false);
        lvSleep = (ExpandableListView) LayoutInflater.from(this).inflate(R.layout.layout_expandable_listview, vpContent, false);
        lvMood = (ExpandableListView) LayoutInflater.from(this).inflate(R.layout.layout_expandable_listview, vpContent, false);
        lvOvulate = (ExpandableListView) LayoutInflater.from(this).inflate(R.layout.layout_expandable_listview, vpContent, false);
        lvState = (ExpandableListView) LayoutInflater.from(this).inflate(R.layout.layout_expandable_listview, vpContent, false);
        lvLove = (ExpandableListView) LayoutInflater.from(this).inflate(R.layout.layout_expandable_listview, vpContent, false);
        lvMemo = (ExpandableListView) LayoutInflater.from(this).inflate(R.layout.layout_expandable_listview, vpContent, false);


        // The page order is menses, ovulation, sleep, mood, state, love, memo. It matches the case
        // numbers 0 to 6 in setListContent and must match the order of the tab titles.
        viewList.add(lvMenses);
        viewList.add(lvOvulate);
        viewList.add(lvSleep);
        viewList.add(lvMood);
        viewList.add(lvState);
        viewList.add(lvLove);
        viewList.add(lvMemo);


        MyPagerAdaper adaper = new MyPagerAdaper();
        adaper.setList(viewList);
        vpContent.setAdapter(adaper);
        vpContent.addOnPageChangeListener(this);
        vpContent.setCurrentItem(0);

        // Tabs are set up after the pager adapter is attached, because setupWithViewPager reads
        // that adapter.
        initTabLayout();

        initData();

    }


    private void initTabLayout() {

        titles = getResources().getStringArray(R.array.menses_content);

        // These tabs are replaced when setupWithViewPager rebuilds the tabs from the pager
        // adapter.
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab());
        }

        tabLayout.setupWithViewPager(vpContent);

        // Texts are assigned after setupWithViewPager because that call recreates the tabs.
        // getTabAt returns null if the array has more entries than the pager has pages.
        for (int i=0; i < titles.length; i++ ){
            tabLayout.getTabAt(i).setText(titles[i]);
        }

    }

    private void initData() {

        // These header lists must exist before loadingData, since the response path appends to
        // them.
        mensesList = new ArrayList<>();
        ovuList = new ArrayList<>();
        sleepList = new ArrayList<>();
        moodList = new ArrayList<>();
        stateList = new ArrayList<>();
        loveList = new ArrayList<>();
        memoList = new ArrayList<>();


        loadingData();

    }

    private void loadingData() {

        String url = HostProfile.getInstance().getGarneraHealthPath() + "/readytopreg/getRpDetailInfo.do";
        final SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", "" + LogonState.get().getUserId());

        showProgressDialog();

        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String responseData) {
                // The dialog is dismissed on both success and error. A reply that is not valid
                // JSON, or that lacks code, only prints a stack trace and leaves the list views
                // without adapters.
                progressDialog.dismiss();
                try {
                    onHttpResponse(responseData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int errorCode, Throwable t) {
                progressDialog.dismiss();
                showToast(R.string.tips_add_timeout);
            }
        });

    }

    private void onHttpResponse(String responseData) throws JSONException {

        JSONObject object = new JSONObject(responseData);

        int code = object.getInt("code");

        if (code == 0) {

            // Throws if "data" is missing or not an array
            object.getJSONArray("data");
            // Gson maps the whole reply, not just data, into CalendarInfo; getData() then yields
            // the record list.
            Gson gson = new Gson();
            CalendarInfo calendarInfo = gson.fromJson(responseData, CalendarInfo.class);

            handleData(calendarInfo);

        } else {
            ILog.x(getTAG() + " : code =" + code);

            // On a non-zero code the list views are left without adapters.
            showToast(R.string.tips_no_data);

        }

    }

    private void handleData(CalendarInfo calendarInfo) {

        List<CalendarInfo.InfoDetail> list = calendarInfo.getData();

        if (list != null){

            // Each setter rebuilds the shared map and child fields, so the calls run one after
            // another. setMemo must stay last because it sets isMemo, and any adapter created
            // after it would also pick that flag up.
            setMenses(list);

            setOvulate(list);
            setSleep(list);

            setMood(list);

            setState(list);
            setLove(list);
            setMemo(list);

        }else {

            // When data is null, each list view gets a fresh MensesAdapter with no list set.
            lvMenses.setAdapter(new MensesAdapter(this));
            lvOvulate.setAdapter(new MensesAdapter(this));
            lvSleep.setAdapter(new MensesAdapter(this));

            lvMood.setAdapter(new MensesAdapter(this));
            lvState.setAdapter(new MensesAdapter(this));
            lvLove.setAdapter(new MensesAdapter(this));
            lvMemo.setAdapter(new MensesAdapter(this));

        }


    }

    /**
     * The index passed to setListContent selects which record field fills the rows: 0 is the
     * menses detail text. The other setters follow the same pattern with indexes 1 to 6.
     */
    private void setMenses(List<CalendarInfo.InfoDetail> infoList) {

        Map mMap = setListContent(infoList, 0);
        // child holds the TreeMap's row groups, to pair with the month headers collected in
        // mensesList.
        child = StringUtils.stringMapToStringList(mMap);
        setListView(mensesList, lvMenses, child);
    }

    private void setOvulate(List<CalendarInfo.InfoDetail> infoList){

        Map mMap = setListContent(infoList, 1);
        child = StringUtils.stringMapToStringList(mMap);
        setListView(ovuList, lvOvulate, child);
    }

    private void setSleep(List<CalendarInfo.InfoDetail> infoList){

        Map mMap = setListContent(infoList, 2);
        child = StringUtils.stringMapToStringList(mMap);
        setListView(sleepList, lvSleep, child);
    }

    private void setMood(List<CalendarInfo.InfoDetail> infoList){

        Map mMap = setListContent(infoList, 3);
        child = StringUtils.stringMapToStringList(mMap);
        setListView(moodList, lvMood, child);
    }

    private void setState(List<CalendarInfo.InfoDetail> infoList){

        Map mMap = setListContent(infoList, 4);
        child = StringUtils.stringMapToStringList(mMap);
        setListView(stateList, lvState, child);
    }

    private void setLove(List<CalendarInfo.InfoDetail> infoList){

        Map mMap = setListContent(infoList, 5);
        child = StringUtils.stringMapToStringList(mMap);
        setListView(loveList, lvLove, child);
    }

    private void setMemo(List<CalendarInfo.InfoDetail> infoList){

        Map mMap = setListContent(infoList, 6);
        child = StringUtils.stringMapToStringList(mMap);
        // Set before setListView so the memo adapter gets the flag; the adapters built earlier
        // were already given false.
        isMemo = true;


        setListView(memoList, lvMemo, child);
    }

    /**
     * Makes a new adapter per page and gives it the list view, the headers and the rows;
     * setAdapter is not called on the list view here. mAdapter is overwritten on each call and
     * ends up holding the memo page's adapter.
     */
    private void setListView(List parent, ExpandableListView listView, List<List<String>> child) {


            mAdapter = new MensesAdapter(this);
            mAdapter.setListView(listView);
            mAdapter.setList(parent, child);
            mAdapter.setIsMemo(isMemo);


    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Map setListContent(List<CalendarInfo.InfoDetail> list, int i) {

        String recordTime, dateDay, dateWeek, yearMonth;

        // The comparator is plain String.compareTo, the same ordering that Collections.sort uses
        // in jointList. This keeps the header order and the map key order aligned.
        map = new TreeMap<>(new Comparator<String>() {
                                @Override
                                public int compare(String obj1, String obj2) {
                                    return obj1.compareTo(obj2);
                                }
                            });


            // Every record adds a row to the chosen category, so a record whose field is empty
            // still appears, reading 无 (none).
            for (CalendarInfo.InfoDetail bean : list) {

                recordTime = bean.getRecordTime();

                dateDay = StringUtils.convertTimeReturnDays(recordTime);
                dateWeek = StringUtils.convertTimeReturnWeek(recordTime);
                yearMonth = StringUtils.convertTimeReturnYearMonth(recordTime);

                switch (i) {
                    case 0:
                        //月经
                        jointList(yearMonth, dateDay + dateWeek + (TextUtils.isEmpty(bean.getMonstrualDetailContent()) ? "无" : bean.getMonstrualDetailContent()), mensesList);
                        break;
                    case 1:
                        //排卵试纸
                        jointList(yearMonth, dateDay + dateWeek + judgeOvulatePaper(bean.getOvulatePaper()), ovuList);
                        break;
                    case 2:
                        // 睡眠
                        jointList(yearMonth, dateDay + dateWeek + (TextUtils.isEmpty(bean.getSleepStateContent()) ? "无" : bean.getSleepStateContent()), sleepList);
                        break;
                    case 3:
                        //情绪
                        jointList(yearMonth, dateDay + dateWeek + (TextUtils.isEmpty(bean.getMoodStateContent()) ? "无" : bean.getMoodStateContent()), moodList);
                        break;
                    case 4:
                        //症状
                        jointList(yearMonth, dateDay + dateWeek + (TextUtils.isEmpty(bean.getSymptom()) ? "无" : bean.getSymptom()), stateList);
                        break;
                    case 5:
                        //房事
                        jointList(yearMonth, dateDay + dateWeek + (bean.getMakeLove() == 1 ? "有" : "无"), loveList);
                        break;
                    case 6:
                        //备注
                        jointList(yearMonth, dateDay + dateWeek + (TextUtils.isEmpty(bean.getMemo()) ? "无" : bean.getMemo()), memoList);
                        break;
                    default:
                        break;

                }

            }

        return map;
    }

    /**
     * Starts a new bucket only the first time a month is seen. Records may arrive in any order:
     * for March 1, April 2, March 5 the headers are [March, April], with March mapped to
     * two rows and April to one. Each record is added to its own month's bucket. The
     * headers are kept sorted in the same order as the map, so they always line up.
     */
    private void jointList(String yearMonth, String content, List<String> list) {

        if (!list.contains(yearMonth)){
            ILog.x(getTAG() + " : yearMonth = " + yearMonth);
            list.add(yearMonth);
            Collections.sort(list);
        }
        tmList = map.get(yearMonth);
        if (tmList == null) {
            tmList = new ArrayList<>();
            map.put(yearMonth, tmList);
        }
        // Rows within a month keep the order the server sent them in; only the headers and map
        // keys are sorted.
        tmList.add(content);

    }


    @Override
    public void onPageSelected(int position) {

        // position indexes titles directly, so titles needs at least as many entries as there are
        // pages.
        setTitle(titles[position]);

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Opens MemoActivity with the memo text and the time as extras, then finishes this activity.
     */
    public void toMemoActivity(String strMemo, String time) {

        Intent intent = new Intent(this, MemoActivity.class);
        intent.putExtra("memo", strMemo);
        intent.putExtra("time", time);
        startActivity(intent);
        finish();
    }

    /**
     * Maps the test code: 1 gives 阳性 (positive), 2 gives 阴性 (negative), 3 gives 无效 (invalid), and
     * any other value, 0 included, gives 无. OvulatePaperActivity uses the same codes 1 to 3.
     */
    private String judgeOvulatePaper(int ovulatePaper) {

        String result;
        switch (ovulatePaper){
            case 1:
                result = "阳性";
                break;
            case 2:
                result = "阴性";
                break;
            case 3:
                result = "无效";
                break;
            default:
                result = "无";
                break;
        }

        return result;
    }
}
