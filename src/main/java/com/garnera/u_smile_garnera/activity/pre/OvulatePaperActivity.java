/*
 * Lets the user view and record an ovulation test paper result for one day. Three info pages sit
 * in a ViewPager. Their headers are separate title texts with underline views, which
 * onPageSelected highlights and the select buttons switch between. On each resume, the result code
 * and time are read from the launching intent. The three result buttons set nResult to 1, 2 or 3
 * and redraw the images, and save posts userId, date and result to setOvulatePaper.do. A reply
 * with code 0 shows a toast and closes the screen.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.MyPagerAdaper;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OvulatePaperActivity extends HttpSupportBaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.img_01)
    ImageView img01;
    @BindView(R.id.btn_result_01)
    LinearLayout btnResult01;
    @BindView(R.id.img_02)
    ImageView img02;
    @BindView(R.id.btn_result_02)
    LinearLayout btnResult02;
    @BindView(R.id.img_03)
    ImageView img03;
    @BindView(R.id.btn_result_03)
    LinearLayout btnResult03;
    @BindView(R.id.tv_record_date)
    TextView tvRecordDate;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.btn_select_01)
    RelativeLayout btnSelect01;
    @BindView(R.id.btn_select_02)
    RelativeLayout btnSelect02;
    @BindView(R.id.btn_select_03)
    RelativeLayout btnSelect03;
    @BindView(R.id.v_line_01)
    View vLine01;
    @BindView(R.id.v_line_02)
    View vLine02;
    @BindView(R.id.v_line_03)
    View vLine03;


    private ArrayList<View> viewList;
    /**
     * The chosen result: 0 means none, and 1 to 3 match the three result buttons and images. Save
     * is refused while it is 0.
     */
    private int nResult;
    /**
     * Day text from the intent. It is shown in tvRecordDate and reused to build the request date.
     */
    private String strTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ovulate_paper);

        ButterKnife.bind(this);

        initView();

    }

    /**
     * initData runs on every resume, so each time the screen comes back nResult is reset to the
     * intent's value, replacing any choice that was not saved.
     */
    @Override
    protected void onResume() {
        super.onResume();

        initData();

    }

    private void initView() {

        setTitle(R.string.calendar_ovulate_d);

        // The three pages share one layout and differ only in the text set below.
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_calendar_ovulate_content, vpContent, false);
        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_calendar_ovulate_content, vpContent, false);
        View view3 = LayoutInflater.from(this).inflate(R.layout.layout_calendar_ovulate_content, vpContent, false);

        TextView tvContent1 = (TextView) view1.findViewById(R.id.tv_content);
        TextView tvContent2 = (TextView) view2.findViewById(R.id.tv_content);
        TextView tvContent3 = (TextView) view3.findViewById(R.id.tv_content);

        tvContent1.setText(getResources().getString(R.string.calendar_ovulate_use_time_detail));
        tvContent2.setText(getResources().getString(R.string.calendar_ovulate_use_method_content));
        tvContent3.setText(getResources().getString(R.string.calendar_ovulate_notes_content));

        viewList = new ArrayList<View>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);


        MyPagerAdaper adaper = new MyPagerAdaper();
        adaper.setList(viewList);
        vpContent.setAdapter(adaper);
        // This listener drives the header highlight in onPageSelected.
        vpContent.addOnPageChangeListener(this);
        vpContent.setCurrentItem(0);


    }

    private void initData() {

        Intent intent = getIntent();
        // A missing extra gives 0, which leaves the layout's default images in place.
        nResult = intent.getIntExtra("ovuPaper", 0);
        strTime = intent.getStringExtra("time");

        ILog.x(getTAG() + " : time = " + strTime );

        ILog.x(getTAG() + " : nResult = " + nResult );
        if (nResult != 0) {
            setOvuPaperResult();
        }

        tvRecordDate.setText(String.format(getString(R.string.calendar_ovulate_time), strTime));



    }

    /**
     * Each code gives one of the three images its selected drawable and the other two their plain
     * ones. For example, 2 selects img02 and resets img01 and img03. Any other value changes
     * nothing.
     */
    private void setOvuPaperResult() {
        switch (nResult) {
            case 1:
                img01.setImageDrawable(getResources().getDrawable(R.drawable.img_ovulate_p_s));
                img02.setImageDrawable(getResources().getDrawable(R.drawable.img_ovulate_f));
                img03.setImageDrawable(getResources().getDrawable(R.drawable.img_ovulate_no));
                break;
            case 2:
                img01.setImageDrawable(getResources().getDrawable(R.drawable.img_ovulate_p));
                img02.setImageDrawable(getResources().getDrawable(R.drawable.img_ovulate_f_s));
                img03.setImageDrawable(getResources().getDrawable(R.drawable.img_ovulate_no));
                break;
            case 3:
                img01.setImageDrawable(getResources().getDrawable(R.drawable.img_ovulate_p));
                img02.setImageDrawable(getResources().getDrawable(R.drawable.img_ovulate_f));
                img03.setImageDrawable(getResources().getDrawable(R.drawable.img_ovulate_no_s));
                break;
            default:
                break;

        }
    }

    private void commitData() {

        String url = HostProfile.getInstance().getGarneraHealthPath() + "/readytopreg/setOvulatePaper.do";
        final SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", "" + LogonState.get().getUserId());
        // The date sent is strTime passed through DateTimeUtils.removeCn, with "000000" appended.
        // It therefore comes from the same intent time that is shown on screen.
        params.put("date", DateTimeUtils.removeCn(strTime)+"000000");
        // nResult is non-zero here, because onViewClicked checks it before calling commitData.
        params.put("ovuPaper", "" + nResult);

        showProgressDialog();

        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String responseData) {
                // The dialog is dismissed on both paths. A reply that is not JSON, or that lacks
                // code, only prints a stack trace.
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
            // 上传成功 means the upload succeeded; the screen then closes.
            showToast("上传成功！");
            finish();

        } else {
            // A non-zero code is only logged; the screen stays open and the user sees no message.
            ILog.x(getTAG() + " : code =" + code);

        }

    }


    /**
     * The select buttons move the pager, which fires onPageSelected when the page changes. The
     * result buttons store a code and redraw the images. Save sends the result only when one has
     * been chosen.
     */
    @OnClick({R.id.btn_select_01, R.id.btn_select_02, R.id.btn_select_03, R.id.btn_result_01, R.id.btn_result_02, R.id.btn_result_03, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_select_01:
                vpContent.setCurrentItem(0);
                break;
            case R.id.btn_select_02:
                vpContent.setCurrentItem(1);
                break;
            case R.id.btn_select_03:
                vpContent.setCurrentItem(2);
                break;
            case R.id.btn_result_01:
                nResult = 1;
                setOvuPaperResult();
                break;
            case R.id.btn_result_02:
                nResult = 2;
                setOvuPaperResult();
                break;
            case R.id.btn_result_03:
                nResult = 3;
                setOvuPaperResult();
                break;
            case R.id.btn_save:

                if (nResult !=0 ){

                    commitData();
                }else {
                    // 请选择试纸结果 asks the user to choose a test result first.
                    showToast("请选择试纸结果");
                }


                break;
        }
    }

    /**
     * Highlights the header of the selected page: its underline is shown and its title colored,
     * while the other two underlines are hidden and their titles greyed. Positions outside 0 to 2
     * change nothing.
     */
    @Override
    public void onPageSelected(int position) {

        switch (position) {
            case 0:
                vLine01.setVisibility(View.VISIBLE);
                vLine02.setVisibility(View.GONE);
                vLine03.setVisibility(View.GONE);

                tvTitle1.setTextColor(getResources().getColor(R.color.health_yunqi));
                tvTitle2.setTextColor(getResources().getColor(R.color.garnera_txt_grey));
                tvTitle3.setTextColor(getResources().getColor(R.color.garnera_txt_grey));
                break;
            case 1:
                vLine01.setVisibility(View.GONE);
                vLine02.setVisibility(View.VISIBLE);
                vLine03.setVisibility(View.GONE);

                tvTitle1.setTextColor(getResources().getColor(R.color.garnera_txt_grey));
                tvTitle2.setTextColor(getResources().getColor(R.color.health_yunqi));
                tvTitle3.setTextColor(getResources().getColor(R.color.garnera_txt_grey));
                break;
            case 2:
                vLine01.setVisibility(View.GONE);
                vLine02.setVisibility(View.GONE);
                vLine03.setVisibility(View.VISIBLE);

                tvTitle1.setTextColor(getResources().getColor(R.color.garnera_txt_grey));
                tvTitle2.setTextColor(getResources().getColor(R.color.garnera_txt_grey));
                tvTitle3.setTextColor(getResources().getColor(R.color.health_yunqi));
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


}
