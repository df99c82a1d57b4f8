/*
 * Checks the fetal development screen opened from the home tab for an account whose last period
 * was a given number of days ago. The screen has 294 day tabs. The tab for day d of the pregnancy
 * sits at position d − 1 and is labelled with its weeks, days and calendar date. The tests check
 * the tab chosen on opening, the baby and mother texts of that day, stepping with the arrow
 * buttons, and the clamp to the last tab once the pregnancy is past 294 days.
 */
package com.garnera.u_smile_garnera.home;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.assistant.BabyMomActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Fetal development day by day, opened on today's day of the pregnancy. */
public class BabyMomTest extends HomeTestBase {

    /**
     * Day label of a tab: today moved by daysFromNow days, in MM月dd日 form. Negative values go
     * back.
     */
    private static String date(int daysFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromNow);
        return new SimpleDateFormat("MM月dd日").format(c.getTime());
    }

    private String selected(Activity a) {
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_layout);
        // "position: label", so a test checks both which tab is selected and what it shows.
        TabLayout.Tab t = tabs.getTabAt(tabs.getSelectedTabPosition());
        return t.getPosition() + ": " + t.getText();
    }

    /** Taps an arrow and lets its delayed selection and the reply run. */
    private void step(Activity a, int arrow) throws Exception {
        click(a, arrow);
        // The arrow selects its tab after a delay, and the content loads after that; 200 ms covers
        // both.
        passTime(Duration.ofMillis(200));
    }

    @Test
    public void opensOnTodayAndStepsDayByDay() throws Exception {
        // Day 84 is 12 whole weeks. Its tab is position 83, labelled with no extra days and with
        // today's date.
        Activity main = home("13800000021", 84);
        BabyMomActivity baby = open(main, R.id.img_baby, BabyMomActivity.class);
        passTime(Duration.ofMillis(200));
        assertEquals(294, ((TabLayout) baby.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("83: 12周\n" + date(0), selected(baby));
        assertEquals("胎儿体重\n1g", text(baby, R.id.text_baby_weight));
        assertEquals("胎儿身长\n1.6cm", text(baby, R.id.text_baby_height));
        assertEquals("宝宝已经有了心跳，小手小脚开始萌出。", text(baby, R.id.tv_content_baby));

        // One step right moves to position 84, which is 12 weeks and 1 day and falls tomorrow.
        step(baby, R.id.img_right);
        assertEquals("84: 12周+1天\n" + date(1), selected(baby));
        assertEquals("胎儿体重\n15g", text(baby, R.id.text_baby_weight));
        assertEquals("孕吐渐轻，记得去医院建档，做第一次产检。", text(baby, R.id.tv_content_mom));

        // Two steps left from position 84 land on 82, which is 11 weeks and 6 days and was
        // yesterday. The weight goes back to that week's value.
        step(baby, R.id.img_left);
        step(baby, R.id.img_left);
        assertEquals("82: 11周+6天\n" + date(-1), selected(baby));
        assertEquals("胎儿体重\n1g", text(baby, R.id.text_baby_weight));
    }

    @Test
    public void pastTheLastDayOpensOnTheLastTab() throws Exception {
        // Day 300 is past the last tab, so the screen opens on position 293 instead.
        Activity main = home("13800000022", 300);
        BabyMomActivity baby = open(main, R.id.ll_babymom, BabyMomActivity.class);
        passTime(Duration.ofMillis(200));
        // day 294 of a pregnancy now on day 300 was six days ago
        assertEquals("293: 42周\n" + date(-6), selected(baby));
        assertEquals("宝宝已经足月，随时准备和你见面。", text(baby, R.id.tv_content_baby));
        step(baby, R.id.img_right);
        // At the last tab the right arrow leaves the selection unchanged.
        assertEquals("293: 42周\n" + date(-6), selected(baby));
    }
}
