/*
 * Counts down the static ToolFetalMoveActivity.TIME on the main looper and announces each step by
 * broadcast. The service keeps no time of its own, so the remaining value is read from that field.
 * Starting the service starts ticking; a control broadcast pauses, resumes or stops it, and
 * reaching zero stops it too.
 */
package com.garnera.u_smile_garnera.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garnera.u_smile_garnera.activity.assistant.ToolFetalMoveActivity;

/**
 * 数胎动倒计时：每秒把 ToolFetalMoveActivity.TIME 减 1000（到 0 为止）并发送 CLOCK_ACTION 广播。
 * 接收 "clock_service_actoin" 广播，extra "method"：continue 继续，pause 暂停，stop 停止服务。
 */
public class ClockService extends Service {

    private static final String CONTROL_ACTION = "clock_service_actoin";
    private static final int INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With TIME at 1500, one tick leaves 500 and the next gives -500, which is clamped to
            // 0. Listeners therefore read exactly 0 on the last broadcast.
            ToolFetalMoveActivity.TIME -= INTERVAL;
            if (ToolFetalMoveActivity.TIME <= 0) {
                ToolFetalMoveActivity.TIME = 0;
            }
            sendBroadcast(new Intent(ToolFetalMoveActivity.CLOCK_ACTION));
            if (ToolFetalMoveActivity.TIME == 0) { // 一小时到，计时结束
                ticking = false;
                stopSelf();
                return;
            }
            // Rescheduled after the work, so each interval is measured from the end of the
            // previous tick.
            handler.postDelayed(this, INTERVAL);
        }
    };

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String method = intent.getStringExtra("method");
            if ("continue".equals(method)) {
                startTicking();
            } else if ("pause".equals(method)) {
                stopTicking();
            } else if ("stop".equals(method)) {
                stopTicking();
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(CONTROL_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED, available from API 33, keeps other apps from delivering the
            // control broadcast.
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The ticking guard makes repeated starts harmless: a second startService does not add a
        // second tick chain.
        startTicking();
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopTicking();
        unregisterReceiver(controlReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startTicking() {
        if (!ticking) {
            ticking = true;
            // The first decrement happens one INTERVAL after start, not immediately.
            handler.postDelayed(tick, INTERVAL);
        }
    }

    private void stopTicking() {
        ticking = false;
        handler.removeCallbacks(tick);
    }
}
