/*
 * Exercises the manual entry of blood pressure, heart rate and temperature from the body tab, then
 * checks that each saved reading reaches the backend table, the history list and the week (and,
 * for temperature, month) chart. Each test first stores an older reading in a backend table, so
 * that the list and chart have two points to show. The shared path is enter (open the measuring
 * screen, then its entry screen, then save) followed by historyAndChart (history list, then
 * chart). The expected strings are built from the current date, so the helpers below adjust them
 * for days that start a week or a month.
 */
package com.garnera.u_smile_garnera.health;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBpActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphHrActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphTemActivity;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Blood pressure, heart rate and temperature by hand, their lists and charts. */
public class PressureRateTemperatureTest extends HealthTest {

    /**
     * Callback that sets the reading's values on the entry screen, so one entry flow serves
     * readings with one or two wheels. It may throw because the wheel helpers do.
     */
    interface Values {
        void pick(Activity write) throws Exception;
    }

    /**
     * Body tab -> the reading's measuring screen -> its manual-entry row; checks the entry's toasts
     * (time first, then the value), takes the time as offered (now), picks the values and saves.
     * Returns the measuring screen, which closes on the entry's result.
     */
    private Activity enter(Activity main, int tab, int entryRow, String valueToast, Values values) throws Exception {
        // Both taps go through tapBody on the main activity, so the measuring screen is started
        // from the body tab's view rather than from a separate activity.
        tapBody(main, tab);
        tapBody(main, R.id.text_button);
        Activity meter = next(main);
        click(meter, entryRow);
        Activity write = next(meter);
        click(write, R.id.bt_test);
        // Saving is tried three times on purpose: with no time set, then with a time and no value,
        // then complete. Each attempt must give its own toast in that order, so the checks on
        // required fields are covered before the save.
        assertEquals("请选择测量时间", toast());
        click(write, R.id.rl_time);
        // Pressing OK without scrolling keeps the time the dialog offers, so the new reading falls
        // on today. The list and chart checks compare it with now() and day(0).
        ok();
        click(write, R.id.bt_test);
        assertEquals(valueToast, toast());
        values.pick(write);
        click(write, R.id.bt_test);
        assertEquals("保存数据成功", toast());
        // The entry screen's result is handed back to the measuring screen. The test then requires
        // the measuring screen to finish, although it is still used afterwards to open the
        // history.
        returnResult(meter, write);
        assertTrue(meter.isFinishing());
        return meter;
    }

    /** Opens a one-wheel dialog from a row and picks text. */
    private void wheel(Activity write, int row, String text) throws Exception {
        click(write, row);
        // Only wheel_speed is scrolled, so this serves dialogs with a single wheel. Temperature,
        // which has separate whole and decimal wheels, picks its values inline instead.
        pick(R.id.wheel_speed, text);
        ok();
    }

    /** The list of the history screen opened from the measuring screen, and then its chart. */
    private Activity[] historyAndChart(Activity meter) throws Exception {
        click(meter, R.id.text_history);
        Activity history = next(meter);
        // text_right on the history screen opens the chart, so the two activities are returned
        // together, list first and chart second.
        click(history, R.id.text_right);
        return new Activity[]{history, next(history)};
    }

    private static String rows(Activity history) {
        // The list is read through getRefreshableView because PullToRefreshListView wraps the real
        // ListView. texts then joins the row texts with " | ".
        return texts(((PullToRefreshListView) history.findViewById(R.id.lv_graph)).getRefreshableView());
    }

    private String now() {
        // Same yyyy-MM-dd form as day(n), so today's row can be compared directly with the stored
        // row's date.
        return DateTimeUtils.getCurrDate("yyyy-MM-dd");
    }

    /** Today's and yesterday's points on a week chart (yesterday only if in this week, Sunday first). */
    private static String week(String yesterday, String today) {
        // Weeks start on Sunday here. On a Sunday the day before is the last day of the previous
        // week and is missing from this week's chart. On any other day both points appear,
        // yesterday first, each as "weekday:value".
        boolean sameWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
        return (sameWeek ? DateTimeUtils.getDayofWeek(day(1)) + ":" + yesterday + " " : "") + DateTimeUtils.getDayofWeek(day(0)) + ":" + today;
    }

    @Test
    public void bloodPressureByHandListAndChart() throws Exception {
        // The older reading is stored one day back at 08:00 (day(1) below), so in the list it
        // sorts under today's entry.
        store("sphygmometers", at(1, "08:00"), "shrink", "118", "diastolic", "76");
        Activity main = bodyTab();
        Activity meter = enter(main, R.id.img_xueya, R.id.rl_gowrite, "请输入血压值", w -> {
            wheel(w, R.id.rl_num, "150");
            wheel(w, R.id.rl_num2, "95");
        });
        // Index 1 is the new record, because the stored older reading takes index 0 in the table.
        JsonObject saved = table("sphygmometers").get(1);
        assertEquals("150/95 " + userId, saved.get("shrink").getAsString() + "/" + saved.get("diastolic").getAsString() + " " + saved.get("userId").getAsString());

        Activity[] h = historyAndChart(meter);
        assertEquals(now() + " | 150 | 95 | " + day(1) + " | 118 | 76", rows(h[0]));
        assertEquals(GraphBpActivity.class, h[1].getClass());
        // The chart gives one line per series, separated by "|". Sorting makes the order fixed:
        // both lines start with the same weekday, and the systolic value begins with "1" while the
        // diastolic value begins with "7" or "9", so the systolic line comes first whether or not
        // today is a Sunday.
        String[] lines = chart(h[1]).split("\\|");
        Arrays.sort(lines);
        assertEquals(week("118.0", "150.0") + "|" + week("76.0", "95.0"), lines[0] + "|" + lines[1]);
    }

    @Test
    public void heartRateByHandListAndChart() throws Exception {
        store("heartrates", at(1, "08:00"), "rate", "70");
        // Heart rate opens its entry row from rl_sd rather than rl_gowrite, and needs only one
        // wheel.
        Activity meter = enter(bodyTab(), R.id.img_heart, R.id.rl_sd, "请输入心率", w -> wheel(w, R.id.rl_num, "55"));
        assertEquals("55", table("heartrates").get(1).get("rate").getAsString());

        Activity[] h = historyAndChart(meter);
        assertEquals(now() + " | 55 | " + day(1) + " | 70", rows(h[0]));
        assertEquals(GraphHrActivity.class, h[1].getClass());
        assertEquals(week("70.0", "55.0"), chart(h[1]));
    }

    @Test
    public void temperatureByHandListAndChart() throws Exception {
        store("temperatures", at(1, "08:00"), "temperature", "36.6");
        Activity meter = enter(bodyTab(), R.id.img_temple, R.id.rl_sd, "请输入体温", w -> {
            click(w, R.id.rl_num);
            // Whole degrees and tenths come from two wheels: 37 and 8 give the stored 37.8.
            pick(R.id.wheel_num, "37");
            pick(R.id.wheel_decimal, "8");
            ok();
        });
        assertEquals("37.8", table("temperatures").get(1).get("temperature").getAsString());

        Activity[] h = historyAndChart(meter);
        assertEquals(now() + " | 37.8 | " + day(1) + " | 36.6", rows(h[0]));
        assertEquals(GraphTemActivity.class, h[1].getClass());
        assertEquals(week("36.6", "37.8"), chart(h[1]));
        // Already on the current week, moving right gives a toast and no chart change.
        click(h[1], R.id.rl_right);
        assertEquals("已到当前周", toast());
        click(h[1], R.id.radio_2);
        // radio_2 switches to the month chart, which labels points by day of month. substring(8)
        // takes the day from yyyy-MM-dd and parseInt drops its leading zero, for example "05"
        // becomes 5. On the 1st, yesterday belongs to last month, so only today's point is
        // expected.
        boolean sameMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1;
        assertEquals((sameMonth ? Integer.parseInt(day(1).substring(8)) + ":36.6 " : "") + Integer.parseInt(day(0).substring(8)) + ":37.8", chart(h[1]));
    }

    @Test
    public void historyPagesToTheEnd() throws Exception {
        // Seventeen readings go back from 20 to 4 days ago, with systolic values 100 to 116. The
        // newest (i = 16, 4 days ago) is 116 and the oldest is 100.
        for (int i = 0; i < 17; i++) {
            store("sphygmometers", at(20 - i, "08:00"), "shrink", String.valueOf(100 + i), "diastolic", "70");
        }
        Activity main = bodyTab();
        tapBody(main, R.id.img_xueya);
        tapBody(main, R.id.text_button);
        Activity meter = next(main);
        click(meter, R.id.text_history);
        Activity history = next(meter);
        PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.lv_graph);
        ListView rows = list.getRefreshableView();
        // The first page holds 15 rows, newest first, so row 0 is 116.
        assertEquals("15 116", shrinks(rows, 0));
        list.pullUpToRefresh();
        settle();
        // One pull up loads the remaining 2 rows, giving 17, and the last row (index 16) is the
        // oldest reading, 100.
        assertEquals("17 100", shrinks(rows, 16));
        list.pullUpToRefresh();
        // A third pull has nothing left to load. Time is advanced so the "no more data" toast is
        // shown, and the list must still hold 17 rows with the same first row.
        passTime(Duration.ofSeconds(1));
        assertEquals("没有更多数据了", toast());
        assertEquals("17 116", shrinks(rows, 0));
    }

    /** The number of rows and the systolic value of row i. */
    private static String shrinks(ListView rows, int i) {
        // The pull-to-refresh list adds header views, so its adapter is a HeaderViewListAdapter.
        // Unwrapping it makes i index data rows only, and getCount excludes the headers.
        ListAdapter a = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        return a.getCount() + " " + ((TextView) a.getView(i, null, rows).findViewById(R.id.tv_value)).getText();
    }
}
