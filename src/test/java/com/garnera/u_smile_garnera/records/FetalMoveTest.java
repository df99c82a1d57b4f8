/*
 * Exercises the fetal movement counter and its history. Starting a count makes the screen start
 * ClockService; clock builds and starts that service from the captured intent, so the countdown
 * moves as test time passes. Every tap is counted, but a tap is effective only when five minutes
 * have passed since the last effective one; savedSession sets this up by writing the
 * SharedPreferences the screen reads when it opens. Ending before thirty minutes asks for
 * confirmation and drops the session, while later it uploads to the quickening table. After a full
 * hour the screen stops and waits for a save. The history screen groups sessions by day and charts
 * daily totals.
 */
package com.garnera.u_smile_garnera.records;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.assistant.HistoryGraphFetalMoveActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolFetalMoveActivity;
import com.garnera.u_smile_garnera.service.ClockService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static backend.Backend.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Counting fetal movements for an hour, and their history; the 5-minute and 30-minute rules. */
public class FetalMoveTest extends RecordsTest {

    /**
     * Clicks btn_fetalmove on the given tools screen and expects a ToolFetalMoveActivity.
     */
    private ToolFetalMoveActivity open(Activity tools) throws Exception {
        return open(tools, R.id.btn_fetalmove, ToolFetalMoveActivity.class);
    }

    /** Runs the ClockService the screen started, as the system does with its intent. */
    private ServiceController<ClockService> clock(Activity a) {
        // Takes the service intent the screen started and checks that it names ClockService.
        Intent i = shadowOf(a).getNextStartedService();
        assertEquals(ClockService.class.getName(), i.getComponent().getClassName());
        // Creates the service and delivers one start command with flags 0 and start id 1.
        return Robolectric.buildService(ClockService.class, i).create().startCommand(0, 1);
    }

    /** The countdown shown, in seconds. */
    private int remaining(Activity a) {
        String[] mmss = text(a, R.id.tv_remaining_time).split(":");
        // Reads the countdown as minutes and seconds: "40:00" gives 2400.
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    @Test
    public void countsAnHourAndUploads() throws Exception {
        ToolFetalMoveActivity a = open(tools());
        assertEquals("--", text(a, R.id.text_count));

        // The first tap only starts the session; after three more taps the count is 3.
        click(a, R.id.rl_point); // 开始记录
        clock(a);
        for (int i = 0; i < 3; i++) {
            click(a, R.id.rl_point);
        }
        passTime(Duration.ofMinutes(20));
        // After 20 of 60 minutes, 40 minutes remain, within one second.
        assertEquals(40 * 60, remaining(a), 1);
        assertEquals("结束", text(a, R.id.bt_test));
        assertEquals("3", text(a, R.id.text_count));
        // Three taps a few moments apart count once as effective.
        assertEquals("1", text(a, R.id.text_count_effective)); // taps within 5 minutes count once

        passTime(Duration.ofMinutes(40));
        assertEquals("一小时计时结束，保存当前数据", text(a, R.id.txt_tip));
        assertEquals("保存", text(a, R.id.bt_test));
        // After the full hour the tip changes, the button turns to save, and the start time text
        // ends with the end marker.
        assertTrue(text(a, R.id.tv_begintime).endsWith("结束"));

        click(a, R.id.bt_test);
        assertEquals("上传成功", toast());
        Intent history = nextIntent(a);
        assertEquals(HistoryGraphFetalMoveActivity.class.getName(), history.getComponent().getClassName());
        // Saving uploads, starts the history screen, and resets the count.
        assertEquals("--", text(a, R.id.text_count));

        JsonObject r = backend.table("quickening").get(0);
        assertEquals(archiveId(), r.get("archivesId").getAsString());
        assertEquals("3", r.get("clickNum").getAsString());
        assertEquals("1", r.get("effectiveNum").getAsString());
        assertEquals(LocalDate.now().toString(), r.get("recordDate").getAsString());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Start and end times are stored exactly one hour apart, 3600000 ms.
        assertEquals(3600000L, f.parse(r.get("endTime").getAsString()).getTime() - f.parse(r.get("startTime").getAsString()).getTime());
    }

    @Test
    public void aTapAfterTheHourStartsANewCount() throws Exception {
        ToolFetalMoveActivity a = open(tools());
        click(a, R.id.rl_point);
        clock(a);
        click(a, R.id.rl_point);
        passTime(Duration.ofMinutes(60));
        click(a, R.id.rl_point);
        // A tap after the hour ends starts a new count at 0 instead of adding to the old one.
        assertEquals("0", text(a, R.id.text_count));
        assertEquals("胎儿动一下，点一下按钮计数", text(a, R.id.txt_tip));
    }

    private void session(LocalDate day, String from, String to, int clicks, int effective) {
        // Stores a finished session directly, with times as day plus clock text.
        backend.table("quickening").add(obj("id", backend.nextId(), "archivesId", archiveId(),
                "startTime", day + " " + from, "endTime", day + " " + to, "clickNum", String.valueOf(clicks),
                "effectiveNum", String.valueOf(effective), "recordDate", day.toString()));
    }

    @Test
    public void historyListsDaysWithTotalsAndCharts() throws Exception {
        Activity tools = tools();
        LocalDate d1 = LocalDate.now().minusDays(2), d2 = LocalDate.now().minusDays(1);
        session(d1, "08:00:00", "09:00:00", 5, 3);
        session(d2, "07:30:00", "08:30:00", 6, 4);
        session(d2, "20:00:00", "21:00:00", 2, 2);

        HistoryGraphFetalMoveActivity h = open(open(tools), R.id.text_right, HistoryGraphFetalMoveActivity.class);
        ExpandableListView list = (ExpandableListView) h.findViewById(R.id.exlist_lol);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        StringBuilder shown = new StringBuilder();
        for (int g = 0; g < rows.getGroupCount(); g++) {
            assertTrue(list.isGroupExpanded(g));
            shown.append(texts(rows.getGroupView(g, true, null, list))).append(" | ");
            for (int c = 0; c < rows.getChildrenCount(g); c++) {
                shown.append(texts(rows.getChildView(g, c, false, null, list))).append(" | ");
            }
        }
        // Days run newest first, and sessions within a day run latest first. The group header sums
        // the effective counts, so 4 + 2 = 6.
        assertEquals(d2 + " | 有效胎动 6 次 | 20:00~21:00 | 点击 2 次 | 有效 2 次 | 07:30~08:30 | 点击 6 次 | 有效 4 次 | "
                + d1 + " | 有效胎动 3 次 | 08:00~09:00 | 点击 5 次 | 有效 3 次 | ", shown.toString());

        // The chart runs from the oldest day, after the "(天)" slot, padded to six days.
        LineData data = ((LineChart) h.findViewById(R.id.line_chart)).getData();
        String md1 = d1.toString().substring(5), md2 = d2.toString().substring(5);
        // The first label is the unit slot, then each day as MM-dd, oldest first, padded with
        // blanks to seven labels.
        assertEquals(Arrays.asList("(天)", md1, md2, " ", " ", " ", " "), data.getXVals());
        List<Entry> points = data.getDataSetByIndex(0).getYVals();
        // The oldest day sits at x index 1 with 3 effective movements, and the next at index 2
        // with 6.
        assertEquals(3f, points.get(0).getVal(), 0);
        assertEquals(1, points.get(0).getXIndex());
        assertEquals(6f, points.get(1).getVal(), 0);
        assertEquals(2, points.get(1).getXIndex());
    }

    /** A session begun earlier, with the last effective tap minutesAgo minutes ago. */
    private void savedSession(int count, int effective, int minutesAgo) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // The screen reads this as a session begun 20 minutes ago, with the given counts. The last
        // effective tap was minutesAgo minutes back, in milliseconds.
        app.getSharedPreferences("SharedPreferencesName", 0).edit().putBoolean("ISBEGINBoolean", true)
                .putString("STARTTIME", f.format(new Date(now - 20 * 60000L)))
                .putString("count", String.valueOf(count)).putString("count_effective", String.valueOf(effective))
                .putLong("time_effective", now - minutesAgo * 60000L).commit();
    }

    @Test
    public void aMovementIsEffectiveOnlyFiveMinutesAfterTheLastEffectiveOne() throws Exception {
        Activity tools = tools();
        // The last effective tap was 4 minutes ago, so the next tap is counted but is not
        // effective.
        savedSession(4, 2, 4);
        ToolFetalMoveActivity a = open(tools);
        assertEquals("4", text(a, R.id.text_count));
        assertEquals("2", text(a, R.id.text_count_effective));
        click(a, R.id.rl_point);
        assertEquals("5", text(a, R.id.text_count));
        assertEquals("2", text(a, R.id.text_count_effective));

        a.finish();
        // With the last effective tap 6 minutes ago, a fresh screen is opened on the new saved
        // values.
        savedSession(5, 2, 6);
        a = open(tools);
        click(a, R.id.rl_point);
        click(a, R.id.rl_point);
        assertEquals("7", text(a, R.id.text_count));
        // The count goes 5 + 2 = 7 and the effective count goes from 2 to 3.
        assertEquals("3", text(a, R.id.text_count_effective)); // the first tap counts, the next is too soon
    }

    @Test
    public void underThirtyMinutesIsDiscardedFromThirtyItUploads() throws Exception {
        ToolFetalMoveActivity a = open(tools());
        click(a, R.id.rl_point);
        clock(a);
        click(a, R.id.rl_point);
        click(a, R.id.rl_point);
        passTime(Duration.ofMinutes(10));
        click(a, R.id.bt_test);
        assertEquals("计数未满30分钟，结束将无法保存记录，是否结束？", texts(dialog().findViewById(R.id.tv_dialog_title)));
        // Cancel closes the dialog and the count continues.
        tapIn(dialog(), R.id.btn_cancel); // keeps counting
        passTime(Duration.ofMinutes(21));
        // 10 + 21 = 31 minutes have passed, so 29 minutes remain, and ending now uploads without
        // the dialog.
        assertEquals(29 * 60, remaining(a), 1);
        click(a, R.id.bt_test);
        assertEquals("上传成功", toast());
        // The starting tap is not counted, so two clicks are stored.
        assertEquals("2", backend.table("quickening").get(0).get("clickNum").getAsString());

        // A second session ended after 5 minutes is dropped.
        click(a, R.id.rl_point);
        ServiceController<ClockService> clock = clock(a);
        click(a, R.id.rl_point);
        passTime(Duration.ofMinutes(5));
        click(a, R.id.bt_test);
        // Confirming the end of a five-minute session drops it.
        tapIn(dialog(), R.id.btn_ok);
        assertEquals("--", text(a, R.id.text_count));
        assertEquals("重新记录", text(a, R.id.tv_text1));
        assertEquals(View.GONE, a.findViewById(R.id.bt_test).getVisibility());
        // The clock service stops itself and the saved session flag is cleared, so reopening
        // starts fresh.
        assertTrue(shadowOf(clock.get()).isStoppedBySelf());
        SharedPreferences p = app.getSharedPreferences("SharedPreferencesName", 0);
        assertFalse(p.getBoolean("ISBEGINBoolean", true));
        // Only the first session reached the table.
        assertEquals(1, backend.table("quickening").size());
    }
}
