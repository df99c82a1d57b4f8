/*
 * Opens each metric's list screen with a selectDate extra and compares its range header, summary
 * values and rows with the readings stored beforehand. Further tests cover the date pickers
 * refusing an inverted range, paging by pull-up (including after visiting the chart), and the
 * blood-sugar grid that shows one month by day. requests counts matching lines in the backend log,
 * so a test can prove that a refused pick sent no request. Rows read through rows() are newest
 * first and formatted "date | value ...".
 */
package com.garnera.u_smile_garnera.monitor;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.list.BmrListActivity;
import com.garnera.u_smile_garnera.activity.health.list.BoneListActivity;
import com.garnera.u_smile_garnera.activity.health.list.BpListActivity;
import com.garnera.u_smile_garnera.activity.health.list.BsListActivity;
import com.garnera.u_smile_garnera.activity.health.list.FatListActivity;
import com.garnera.u_smile_garnera.activity.health.list.HrListActivity;
import com.garnera.u_smile_garnera.activity.health.list.MuscleListActivity;
import com.garnera.u_smile_garnera.activity.health.list.TemListActivity;
import com.garnera.u_smile_garnera.activity.health.list.ThinListActivity;
import com.garnera.u_smile_garnera.activity.health.list.VfatListActivity;
import com.garnera.u_smile_garnera.activity.health.list.WaterListActivity;
import com.garnera.u_smile_garnera.activity.health.list.WeightListActivity;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The per-metric range lists, as the monitor's tiles open them (range ending on the picked day). */
public class RangeListTest extends MonitorTest {

    /**
     * Counts only exact matches of the method plus the full path.
     */
    private int requests(String path) {
        return Collections.frequency(backend.log, "POST /GarneraHealthTest" + path);
    }

    @Test
    public void weightListShowsTheRangeAndTheGain() throws Exception {
        bodyReadings();
        Activity a = start(WeightListActivity.class, "selectDate", day(2));
        // The range starts one month before the picked end day.
        assertEquals(DateTimeUtils.getSomeMonthDay(day(2), -1), text(a, R.id.tv_date_1));
        assertEquals(day(2), text(a, R.id.tv_date_2));
        // expected by week 14 at a BMI of 19.5: 2.0 + 0.42; gained: 56.2 - 50
        assertEquals("2.4 kg", text(a, R.id.tv_theory));
        // The gain uses the latest weight, from day 1, although the range ends on day 2.
        assertEquals("6.2 kg", text(a, R.id.tv_practical));
        // Newest first, last column weight minus 50 (55.6 gives 5.6); day 1 is after the end and
        // day 40 before a start about a month back.
        assertEquals(day(5) + " | 55.6 | 5.6\n" + day(10) + " | 55.1 | 5.1\n" + day(20) + " | 54.5 | 4.5", rows(a));

        // the end moved to today takes yesterday in
        a.findViewById(R.id.tv_date_2).performClick();
        // Moving the end to today reloads the rows with day 1 included.
        pickDate(day(0));
        assertEquals(day(0), text(a, R.id.tv_date_2));
        assertTrue(rows(a).startsWith(day(1) + " | 56.2 | 6.2\n" + day(5)));
        ((PullToRefreshListView) a.findViewById(R.id.lv_graph)).pullUpToRefresh();
        passTime(Duration.ofSeconds(1));
        // A pull-up with nothing left to load shows this toast.
        assertEquals("没有更多数据了", toast());
    }

    @Test
    public void bodyListsShowTheirMetricOnly() throws Exception {
        bodyReadings();
        // Each row: list class, expected max, expected min and the first row; values come from the
        // day 5 and day 20 readings, e.g. water max 51.9 and min 51.0.
        Object[][] lists = {
                {WaterListActivity.class, "51.9%", "51.0%", day(5) + " | 51.9"},
                {MuscleListActivity.class, "41.0%", "40.5%", day(5) + " | 40.5"},
                {BoneListActivity.class, "2.3 kg", "2.2 kg", day(5) + " | 2.3"},
                {FatListActivity.class, "26.8%", "26.0%", day(5) + " | 26.8"},
                {BmrListActivity.class, "1401 kcal", "1380 kcal", day(5) + " | 1401"},
                {VfatListActivity.class, "4.0", "3.5", day(5) + " | 4.0"},
                {ThinListActivity.class, "15.9", "15.4", day(5) + " | 15.9"}};
        for (Object[] l : lists) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<? extends Activity>) l[0], "selectDate", day(2));
            // The class name is the failure message, so a mismatch names the metric.
            String name = ((Class<?>) l[0]).getSimpleName();
            assertEquals(name, l[1] + " " + l[2], text(a, R.id.tv_max) + " " + text(a, R.id.tv_min));
            // the weight-only reading of day 10 is left out
            String[] rows = rows(a).split("\n");
            // Only days 5 and 20 fall in range with this metric; day 10 lacks it and day 1 is
            // after the end.
            assertEquals(name, 2, rows.length);
            assertEquals(name, l[3], rows[0]);
            assertTrue(name, rows[1].startsWith(day(20)));
        }
    }

    @Test
    public void pressureRateAndTemperatureLists() throws Exception {
        // Day 40 is outside the range, so its 150/95 must not reach the max fields.
        store("sphygmometers", day(40) + " 09:00", "shrink", "150", "diastolic", "95", "rate", "88");
        store("sphygmometers", day(20) + " 09:00", "shrink", "112", "diastolic", "72", "rate", "80");
        store("sphygmometers", day(6) + " 09:00", "shrink", "126", "diastolic", "84", "rate", "76");
        // Heart-rate rows come from their own table; the pressure readings' rates are not in this
        // list.
        store("heartrates", day(15) + " 10:00", "rate", "78");
        store("heartrates", day(4) + " 10:00", "rate", "91");
        store("heartrates", day(1) + " 10:00", "rate", "120");
        store("temperatures", day(12) + " 21:00", "temperature", "36.5");
        store("temperatures", day(3) + " 21:00", "temperature", "37.1");
        store("temperatures", day(1) + " 21:00", "temperature", "38.2");

        Activity bp = start(BpListActivity.class, "selectDate", day(2));
        // Max and min per side over the day 6 and day 20 readings only.
        assertEquals("126mmHg 112mmHg 84mmHg 72mmHg", text(bp, R.id.tv_max_bps) + " " + text(bp, R.id.tv_min_bps) + " "
                + text(bp, R.id.tv_max_bpd) + " " + text(bp, R.id.tv_min_bpd));
        assertEquals(day(6) + " | 126 | 84\n" + day(20) + " | 112 | 72", rows(bp));

        Activity hr = start(HrListActivity.class, "selectDate", day(2));
        // Average of 91 and 78 is 84.5, shown as 85; day 1's 120 is after the end.
        assertEquals("91bpm 78bpm 85bpm", text(hr, R.id.tv_max) + " " + text(hr, R.id.tv_min) + " " + text(hr, R.id.tv_average));
        assertEquals(day(4) + " | 91\n" + day(15) + " | 78", rows(hr));

        Activity tem = start(TemListActivity.class, "selectDate", day(2));
        // (37.1 + 36.5) / 2 = 36.8.
        assertEquals("37.1 36.5 36.8", text(tem, R.id.tv_max) + " " + text(tem, R.id.tv_min) + " " + text(tem, R.id.tv_average));
        assertEquals(day(3) + " | 37.1\n" + day(12) + " | 36.5", rows(tem));
    }

    @Test
    public void pagingGoesOnAfterTheChartAndANewRangeReplacesTheRows() throws Exception {
        // Twenty readings on days 3 to 22, all inside the range ending on day 2.
        for (int i = 0; i < 20; i++) {
            store("sphygmometers", day(3 + i) + " 09:00", "shrink", "120", "diastolic", "80", "rate", "70");
        }
        Activity bp = start(BpListActivity.class, "selectDate", day(2));
        PullToRefreshListView lv = (PullToRefreshListView) bp.findViewById(R.id.lv_graph);
        // The first page holds 15 rows; the pull-up loads the other 5.
        assertEquals(15, rows(bp).split("\n").length);
        lv.pullUpToRefresh();
        settle();
        assertEquals(20, rows(bp).split("\n").length);

        // back from the chart, a pull-up finds no more pages instead of adding page 2 again
        click(bp, R.id.action_bar_right);
        // Resume is run directly on the list after the chart click, as if returning from the
        // chart.
        new Instrumentation().callActivityOnResume(bp);
        lv.pullUpToRefresh();
        passTime(Duration.ofSeconds(1));
        assertEquals("没有更多数据了", toast());
        // Rows are not duplicated by the extra pull-up.
        assertEquals(20, rows(bp).split("\n").length);

        // page 2 comes back empty, then a new range shows that range's rows only
        bp = start(BpListActivity.class, "selectDate", day(2));
        // Drops the last five stored rows (days 18 to 22), so page 2 comes back empty.
        for (int i = 0; i < 5; i++) {
            backend.table("sphygmometers").remove(backend.table("sphygmometers").size() - 1);
        }
        ((PullToRefreshListView) bp.findViewById(R.id.lv_graph)).pullUpToRefresh();
        settle();
        // A new start day reloads the range instead of adding to the 15 rows shown.
        bp.findViewById(R.id.tv_date_1).performClick();
        pickDate(day(5));
        // Range day 5 to day 2 keeps days 5, 4 and 3.
        assertEquals(day(3) + " | 120 | 80\n" + day(4) + " | 120 | 80\n" + day(5) + " | 120 | 80", rows(bp));
    }

    @Test
    public void sugarListShowsTheMonthByDay() throws Exception {
        // Two readings on one day, with different key1 values, appear in the same day's column.
        store("bloods", day(0) + " 07:00", "key1", "76", "bloodValue", "5.1");
        store("bloods", day(0) + " 09:00", "key1", "37", "bloodValue", "6.9");
        store("bloods", day(40) + " 07:00", "key1", "76", "bloodValue", "4.6");
        // opened from a day of an earlier month
        Activity a = start(BsListActivity.class, "selectDate", day(40));
        // The month screen shows the start as "yyyy-MM".
        assertEquals(day(40).substring(0, 7), text(a, R.id.tv_date_1));
        assertEquals(day(40).substring(5, 7) + "月/天", text(a, R.id.tv_month));
        // Position 0 holds day 40's day of month and its single value.
        assertEquals(day(40).substring(8, 10) + "日 | 4.6", column(a, 0));
        assertEquals("4.6 mmol/L", text(a, R.id.tv_max));

        // another month from the month wheel
        a.findViewById(R.id.tv_date_1).performClick();
        // The month picker has only year and month wheels, so pickDate, which also sets a day, is
        // not used.
        pick(R.id.wheel_year, day(0).substring(0, 4));
        pick(R.id.wheel_month, day(0).substring(5, 7));
        dialog().findViewById(R.id.btn_ok).performClick();
        settle();
        // Max and min span every reading of the picked month.
        assertEquals("6.9 mmol/L 5.1 mmol/L", text(a, R.id.tv_max) + " " + text(a, R.id.tv_min));
        assertEquals(day(0).substring(8, 10) + "日 | 5.1 | 6.9", column(a, 0));
    }

    @SuppressWarnings("unchecked")
    private static String column(Activity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_content);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        // A fresh holder of view type 0 is bound to position i, so the text is read without
        // relying on laid-out children.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, i);
        return texts(h.itemView);
    }

    @Test
    public void reversedRangesAreRefused() throws Exception {
        bodyReadings();
        Activity a = start(FatListActivity.class, "selectDate", day(2));
        String start = text(a, R.id.tv_date_1);
        // Requests so far, compared later to prove the refused picks sent none.
        int asked = requests("/preg/selectBy");

        // a start after the end
        a.findViewById(R.id.tv_date_1).performClick();
        // Day 1 is after the end day 2.
        pickDate(day(1));
        assertEquals("所选日期不能晚于结束日期", toast());
        // The picker stays open after a refusal.
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.btn_cancel).performClick();
        // an end before the start
        a.findViewById(R.id.tv_date_2).performClick();
        // Day 45 is before the start, which lies about a month back.
        pickDate(day(45));
        assertEquals("所选日期不能早于开始日期", toast());
        dialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(start, text(a, R.id.tv_date_1));
        assertEquals(day(2), text(a, R.id.tv_date_2));
        // Neither refused pick reached the backend.
        assertEquals(asked, requests("/preg/selectBy"));

        // a start on the end day is allowed: that day only
        a.findViewById(R.id.tv_date_1).performClick();
        pickDate(day(5));
        // Only the day 5 fat reading remains, so max and min equal it.
        assertEquals(day(5) + " | 26.8", rows(a));
        assertEquals("26.8% 26.8%", text(a, R.id.tv_max) + " " + text(a, R.id.tv_min));
    }
}
