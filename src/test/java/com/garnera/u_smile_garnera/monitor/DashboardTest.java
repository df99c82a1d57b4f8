/*
 * Exercises NewHealthMonitorActivity: the tile values for today and for a day tapped on its
 * calendar, the refusal of a future day, the two-step guide overlay whose flag LogonState keeps,
 * and the tile choice stored under "HealthShowItem" and edited on HealthDeviceActivity. Readings
 * are written to the backend tables before the screen starts, and tapDay from MonitorTest opens
 * and pages the calendar. The tile test uses ActivityControllers instead of start so it can pause,
 * stop and resume both screens in the order navigation would.
 */
package com.garnera.u_smile_garnera.monitor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.HealthDeviceActivity;
import com.garnera.u_smile_garnera.activity.health.NewHealthMonitorActivity;
import com.garnera.u_smile_garnera.activity.health.list.TemListActivity;
import com.garnera.u_smile_garnera.activity.health.list.WeightListActivity;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.AndroidUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar dashboard with its first-run guide, and the choice of tiles. */
public class DashboardTest extends MonitorTest {

    /**
     * Day 1 gets a full set across three tables while today gets only a weight, so every tile but
     * weight reads "--" until day 1 is tapped.
     */
    private void readings() {
        // "kcal" feeds the metabolic-rate tile and "viscera" 4 is shown as "4.0".
        store("ingredients", day(1) + " 08:10", "weight", "56.2", "fat", "27.1", "water", "52.3", "kcal", "1402", "viscera", "4");
        store("sphygmometers", day(1) + " 09:00", "shrink", "118", "diastolic", "76", "rate", "82");
        store("temperatures", day(1) + " 21:30", "temperature", "36.6");
        store("ingredients", day(0) + " 07:55", "weight", "56.8");
    }

    @Test
    public void dashboardShowsThePickedDay() throws Exception {
        readings();
        // Started without extras, so it shows today.
        Activity m = start(NewHealthMonitorActivity.class);
        // 100 days pregnant
        assertEquals("孕中期 180", text(m, R.id.tv_yunqi) + " " + text(m, R.id.tv_yuchan));
        assertEquals("56.8 kg", text(m, R.id.tv_weight));
        assertEquals("--", text(m, R.id.tv_bp));
        assertEquals("--", text(m, R.id.tv_fat));

        // Tapping day 1 switches every tile to that day's readings.
        tapDay(m, day(1));
        assertEquals("56.2 kg", text(m, R.id.tv_weight));
        assertEquals("27.1%", text(m, R.id.tv_fat));
        assertEquals("4.0", text(m, R.id.tv_vfat));
        assertEquals("1402 kcal", text(m, R.id.tv_bmr));
        assertEquals("118/76 mmHg", text(m, R.id.tv_bp));
        assertEquals("82 次/分", text(m, R.id.tv_hr));
        assertEquals("36.6 ℃", text(m, R.id.tv_tem));
        // No blood-sugar reading was stored, so the tile keeps "--".
        assertEquals("--", text(m, R.id.tv_bs));
        // The calendar closes after a day is picked.
        assertEquals(View.GONE, m.findViewById(R.id.ll_calendar).getVisibility());

        // a tile opens its range list ending on the picked day
        click(m, R.id.ll_graph_weight);
        // The tile's intent carries the picked day (day 1), not today, as selectDate.
        Intent list = nextIntent(m);
        assertEquals(WeightListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(day(1), list.getStringExtra("selectDate"));
        // This tile starts nothing and only shows a toast.
        click(m, R.id.ll_graph_fhr);
        assertEquals("该功能暂未开放", toast());
    }

    @Test
    public void futureDayIsRefused() throws Exception {
        readings();
        Activity m = start(NewHealthMonitorActivity.class);
        // The month header before any paging, compared again after the refusal.
        String header = text(m, R.id.tv_show_date);
        tapDay(m, day(1));
        // The first of the month 40 days ahead: 40 days is more than any month, so that first day
        // always lies in a later month than today and is in the future.
        String next = day(-40).substring(0, 8) + "01";
        tapDay(m, next);
        assertEquals("不能选择今天以后的日期", toast());
        // back to today: its values and its month
        assertEquals("56.8 kg", text(m, R.id.tv_weight));
        assertEquals("--", text(m, R.id.tv_bp));
        // The header is back on today's month although tapDay paged forward.
        assertEquals(header, text(m, R.id.tv_show_date));
        click(m, R.id.ll_graph_tem);
        Intent list = nextIntent(m);
        assertEquals(TemListActivity.class.getName(), list.getComponent().getClassName());
        // The picked day was reset to today, not left on day 1.
        assertEquals(day(0), list.getStringExtra("selectDate"));
    }

    @Test
    public void guideIsShownOnce() throws Exception {
        // A fresh account sees the guide overlay with the title bar hidden.
        Activity m = start(NewHealthMonitorActivity.class);
        assertEquals(View.VISIBLE, m.findViewById(R.id.rl_touming).getVisibility());
        assertEquals(View.GONE, ((NewHealthMonitorActivity) m).getTitleLayout().getVisibility());
        // The first tap swaps guide image 1 for image 2.
        click(m, R.id.rl_touming);
        assertEquals(View.VISIBLE, m.findViewById(R.id.img_guide_2).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.img_guide_1).getVisibility());
        // The second tap closes the overlay, shows the title and clears the first-run flag.
        click(m, R.id.rl_touming);
        assertEquals(View.GONE, m.findViewById(R.id.rl_touming).getVisibility());
        assertEquals(View.VISIBLE, ((NewHealthMonitorActivity) m).getTitleLayout().getVisibility());
        assertFalse(LogonState.get().isHealthFirst());

        // A new start reads the cleared flag and skips the guide.
        Activity again = start(NewHealthMonitorActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.rl_touming).getVisibility());
        assertEquals(View.VISIBLE, ((NewHealthMonitorActivity) again).getTitleLayout().getVisibility());
    }

    @Test
    public void tileChoiceIsKeptAcrossResumes() throws Exception {
        // setup() runs the full create-start-resume cycle; settle lets pending work finish before
        // preferences are read.
        ActivityController<NewHealthMonitorActivity> mc = Robolectric.buildActivity(NewHealthMonitorActivity.class).setup();
        settle();
        NewHealthMonitorActivity m = mc.get();
        // The first start writes five 1s; the later "1,1,0,1,0" shows blood pressure is the third
        // position and heart rate the fifth.
        assertEquals("1,1,1,1,1", AndroidUtils.getSharedPreferencesString(app, "HealthShowItem"));
        click(m, R.id.ll_todevice);
        Intent toDevice = nextIntent(m);
        // The monitor is stopped as it would be when the device screen covers it.
        mc.pause().stop();

        // the user turns blood pressure and heart rate off and leaves the screen
        ActivityController<HealthDeviceActivity> dc = Robolectric.buildActivity(HealthDeviceActivity.class, toDevice).setup();
        HealthDeviceActivity d = dc.get();
        assertTrue(((ToggleButton) d.findViewById(R.id.tb_bp)).isChecked());
        // performClick flips the toggle, from checked to unchecked here.
        d.findViewById(R.id.tb_bp).performClick();
        d.findViewById(R.id.tb_hr).performClick();
        dc.pause().stop();
        // The string is checked only after the device screen has stopped.
        assertEquals("1,1,0,1,0", AndroidUtils.getSharedPreferencesString(app, "HealthShowItem"));
        // coming back, the toggles show the choice
        dc.restart().resume();
        assertFalse(((ToggleButton) d.findViewById(R.id.tb_bp)).isChecked());
        assertTrue(((ToggleButton) d.findViewById(R.id.tb_tem)).isChecked());
        click(d, R.id.ll_device_tobuy);
        // The buy row starts a screen with its link in the "url" extra.
        assertEquals("http://shop.example/s/100000000", nextIntent(d).getStringExtra("url"));
        dc.pause().stop().destroy();

        // Resuming the monitor re-reads the string and hides tiles whose flag is 0.
        mc.restart().resume();
        settle();
        assertEquals(View.GONE, m.findViewById(R.id.ll_graph_bp).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.ll_graph_hr).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_graph_tem).getVisibility());
        // The tip stays hidden while any tile is shown.
        assertEquals(View.GONE, m.findViewById(R.id.text_tips).getVisibility());

        // every tile off: the tip shows
        AndroidUtils.writeSharedPreferencesString(app, "HealthShowItem", "0,0,0,0,0");
        // A full stop and restart so the resume re-reads the all-zero string.
        mc.pause().stop().restart().resume();
        settle();
        // With every flag 0 even the weight tile is hidden and the tip shows.
        assertEquals(View.GONE, m.findViewById(R.id.ll_weight_num).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.text_tips).getVisibility());
    }
}
