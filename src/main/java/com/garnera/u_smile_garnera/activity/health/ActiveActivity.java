/*
 * Activates a scanned device code for the logged-in user. The scanned text arrives as the "result"
 * intent extra and is shown in text_no. Pressing btn_jihuo checks the text, strips punctuation
 * with StringFilter, URL-encodes it and sends it with the user id to the checkCode endpoint.
 * onJihuoHttpResponse then either shows the server's description or, on code 1000, shows a success
 * toast and closes the screen. Two dialogs are used: the base class progressDialog covers the
 * request, and mYprogressDialog is built lazily and dismissed in onDestroy.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.HealthData;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.MyToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ActiveActivity extends HttpSupportBaseActivity
        implements View.OnClickListener
{
    /**
     * Raw scanned text from the intent; it stays null when the extra is absent, and onClick treats
     * that like a failed scan.
     */
    private String result;
    private TextView text_no;
    private ProgressDialog mYprogressDialog;
    /**
     * Set on the first success reply; a later success while it is true only toasts a wait message
     * and does not finish again. Any non-1000 reply clears it.
     */
    private boolean isJiaoyan=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jihuo);
        setActionBar();
        initView();
    }

    private void setActionBar()
    {
        setTitle("设备绑定");
    }

    private void initView()
    {
        if(getIntent()!=null)
        {
            result = getIntent().getStringExtra("result");
        }
        text_no = findViewById(R.id.text_no);
        text_no.setText(result);
        findViewById(R.id.btn_jihuo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.btn_jihuo:
                // Null and the literal no-result placeholder both mean nothing usable was scanned,
                // so no request is sent.
                if(result==null||result.equals("没有扫描出结果"))
                {
                    MyToast.toast(getApplicationContext(),"请先扫描二维码！");
                    return;
                }
                setJihuo();
                break;
        }
    }
    /**
     * Removes every character listed in the class (ASCII and full-width punctuation), then trims
     * both ends; letters, digits, inner spaces and '-' are kept. Example: "A#B.1 " becomes "AB1".
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
      String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
      Pattern p = Pattern.compile(regEx);
      Matcher m = p.matcher(str);
      return m.replaceAll("").trim();
     }
    /*
    激活
     */
    private void setJihuo()
    {
        String url = HostProfile.getInstance().getGarneraHealthPath()+"/app/checkCode";
        List<String> fileName = new LinkedList<>();
        try {
            // Slot 0 must be filled before slot 1 is inserted at index 1. UTF-8 is a charset every
            // Java platform supports, so the catch is not reached in practice.
            fileName.add(0, URLEncoder.encode(StringFilter(result),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        fileName.add(1, LogonState.get().getUserId());
        showProgressDialog();
        this.httpGetNew(url, fileName, new SimpleResponseHandler(this)
        {
            @Override
            protected void onResponse(String json)
            {
                System.out.println(json);
                progressDialog.dismiss();
                onJihuoHttpResponse(json);
            }

            @Override
            protected void onError(int errorNo, Throwable e)
            {
                progressDialog.dismiss();
               showToast(R.string.tips_add_timeout);
            }
        });
    }

    /*
    激活结果处理
     */
    private void onJihuoHttpResponse(String json)
    {
        HealthData currentData = parseCurrentData(json);
        // 1000 is the only success code; anything else shows the server's desc text.
        if (currentData.getCode() == 1000)
        {
            startProgressDialog("正在激活人体成分分析仪...");
            if(isJiaoyan)
            {
                MyToast.toast(getApplicationContext(), "正在激活中，请稍后！");
                return;
            }
            isJiaoyan=true;
            showToast(R.string.tips_active_succ);
            finish();
        }else{
            isJiaoyan=false;
            showToast(currentData.getDesc());
        }
    }

    protected HealthData parseCurrentData(String json)
    {
        return new Gson().fromJson(json, HealthData.class);
    }
    private void startProgressDialog(String tips) {
        // Built once and reused; later calls only change the message.
        if (mYprogressDialog == null) {
            mYprogressDialog = new ProgressDialog(this);
            mYprogressDialog.setCancelable(true);
            mYprogressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }

        // Already visible, so only the text is updated instead of calling show() again.
        if (mYprogressDialog.isShowing()) {
            mYprogressDialog.setMessage(tips);
            return;
        }
        mYprogressDialog.setCanceledOnTouchOutside(false);
        mYprogressDialog.setMessage(tips);
        mYprogressDialog.show();
    }

    private void stopProgressDialog() {
        if (mYprogressDialog != null) {
            mYprogressDialog.dismiss();
            // Cleared so that a later startProgressDialog builds a fresh dialog.
            mYprogressDialog = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        stopProgressDialog();
        super.onDestroy();
    }
}
