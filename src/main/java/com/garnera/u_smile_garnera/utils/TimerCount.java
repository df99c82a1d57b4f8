/*
 * Counts down on a Button during a verification-code wait. While ticking, the button cannot be
 * clicked and shows the remaining whole seconds. When the count ends, it is clickable again with
 * its prompt text back. If no button is given, the callbacks do nothing.
 */
package com.garnera.u_smile_garnera.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimerCount extends CountDownTimer {
    private Button bnt;

    public TimerCount(long millisInFuture, long countDownInterval, Button bnt) {
        super(millisInFuture, countDownInterval);
        this.bnt = bnt;
    }

    public TimerCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }


    @Override
    public void onFinish() { // 计时完毕时触发
        if (bnt == null) return;
        bnt.setClickable(true);
        bnt.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) { // 计时过程显示
        if (bnt == null) return;
        bnt.setClickable(false); //在倒计时过程中，设置按钮不可点击
        // Integer division drops the remainder, so 59999 ms shows "59s".
        bnt.setText(millisUntilFinished / 1000 + "s");
    }

}
