/*
 * Shows a record screen with today's date, a live clock and a FragmentRecordFhrZD placed in the
 * layout's container. initData starts a background thread running this activity's run loop, which
 * formats the current time once a second and sends it to a main-thread Handler that writes it into
 * tv_time. onDestroy interrupts that thread and drops any queued messages. The buy button only
 * shows a toast.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.fragment.health.FragmentRecordFhrZD;
import com.garnera.u_smile_garnera.utils.MyToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HealthRecordFhrActivity extends HttpSupportBaseActivity implements View.OnClickListener, Runnable {
    private TextView tv_date;// 日期
    private TextView tv_time;// 时间
    private TextView tv_buy;// 购买
    private FragmentManager fragmentManager;// 碎片管理器
    /**
     * Created in initData on the main thread, so handleMessage updates the view there. It must
     * exist before clockThread starts, because run calls it immediately.
     */
    private Handler handler;
    private Thread clockThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        isHasFragment = true;
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setContentView(R.layout.activity_health_record);
        tv_buy = (TextView) this.findViewById(R.id.tv_buy);
        tv_buy.setText(R.string.health_buyfhr);
        tv_buy.setOnClickListener(this);
        tv_date=(TextView)this.findViewById(R.id.tv_date);
        // getDate returns eight digits as yyyyMMdd; progressDate cuts them into lengths 4, 2 and 2
        // and joins them with dots, giving yyyy.MM.dd.
        tv_date.setText(progressDate(getDate()));
        tv_time = (TextView) this.findViewById(R.id.tv_time);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace puts the fragment into fl_record_weight, taking the place of anything already
        // added there.
        transaction.replace(R.id.fl_record_weight, new FragmentRecordFhrZD());
        transaction.commit();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String string = (String) msg.obj;
                tv_time.setText(string);
            }
        };
        // The activity itself is the Runnable, so the thread executes run below.
        clockThread = new Thread(this);
        clockThread.start();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        findViewById(R.id.time_bar).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                MyToast.toast(getApplicationContext(), getResources().getString(R.string.health_cannotbuy));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (clockThread != null) {
            // An interrupt while sleeping, or just before the next sleep, makes Thread.sleep
            // throw, which ends the loop in run.
            clockThread.interrupt();
            clockThread = null;
        }
        // A null token removes every pending clock message, so none reaches tv_time after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setActionBar() {
        setTitle(getString(R.string.health_recordfhr));
        setLeftButton(true);
    }

    private String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    private String progressDate(String dateStr) {
        StringBuilder stringBuilder = new StringBuilder();
        String year = dateStr.substring(0, 4);
        String month = dateStr.substring(4, 6);
        String day = dateStr.substring(6, 8);
        stringBuilder.append(year).append(".").append(month).append(".").append(day);
        return stringBuilder.toString();
    }

    @Override
    public void run() {
        try {
            // Each pass formats HH:mm:ss, sends it, then sleeps 1000 ms, so tv_time stays blank
            // until the first message is handled.
            while (true) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String time = formatter.format(curDate);
                // The what value 100 is not read by handleMessage, which uses only obj.
                Message msg = handler.obtainMessage(100, time);
                handler.sendMessage(msg);
                Thread .sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
