/*
 * Checks the calendar's day marks, its daily record form, and its refusal of days after today,
 * using PreTest's helpers for cells, boxes and stored records. mark reads a day cell's circle view
 * and turns its drawable resource into one of three words, so every day of a month can be compared
 * against expected ranges. The record test ticks options and checks which boxes stay checked;
 * groups that keep one choice lose the earlier tick, while others keep several. It then reads the
 * stored codes and texts from the backend's rpDetail table. signInWithCycle edits the account's
 * archive before signing in, so the profile carries the cycle values.
 */
package com.garnera.u_smile_garnera.pre;

import android.view.View;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.pre.HealthCalendarActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pre-pregnancy health calendar. */
public class HealthCalendarTest extends PreTest {

    /** Which mark a day cell shows: pink (period), green (ovulation) or none. */
    private String mark(HealthCalendarActivity a, LocalDate d) {
        // A hidden circle counts as no mark even if it still has a drawable.
        View circle = cell(a, d).findViewById(R.id.item_bg_circle);
        int res = circle.getVisibility() == View.VISIBLE ? drawable(circle) : 0;
        // Any drawable other than the pink or green circle also maps to "-".
        return res == R.drawable.shape_circle_pink ? "period" : res == R.drawable.shape_circle_green ? "ovulate" : "-";
    }

    @Test
    public void marksPeriodAndOvulationDaysFromTheCycle() throws Exception {
        // Next period on the 22nd of this month, a 30-day cycle, 6 days of bleeding.
        LocalDate next = LocalDate.now().withDayOfMonth(22);
        // The last period is 30 days before the 22nd, the cycle is 30 days, and bleeding lasts 6
        // days.
        signInWithCycle(next.minusDays(30), "30", "6");
        HealthCalendarActivity a = openCalendar();

        // Every day of the month is checked. The 22nd through the 27th is the six-day period, the
        // 3rd through the 12th is the expected ovulation span, and the rest have no mark; the date
        // text in each failure message names the failing day.
        for (int day = 1; day <= next.lengthOfMonth(); day++) {
            LocalDate d = next.withDayOfMonth(day);
            String want = day >= 22 && day <= 27 ? "period" : day >= 3 && day <= 12 ? "ovulate" : "-";
            assertEquals(d.toString(), want, mark(a, d));
        }
        // The next month shows the period after that.
        click(a, R.id.img_date_right);
        // Waits after the right arrow so the next month's grid is rebuilt before its cells are
        // read.
        passTime(java.time.Duration.ofMillis(100));
        // 30 days after the 22nd always falls in the next month, because 22 + 30 is more than 31.
        LocalDate after = next.plusDays(30);
        assertEquals(after.getYear() + "年" + String.format("%02d", after.getMonthValue()) + "月", text(a, R.id.tv_title_date));
        assertEquals("period", mark(a, after));
        // plusDays(5) is the sixth and last bleeding day, and plusDays(6) is the first day after
        // it.
        assertEquals("period", mark(a, after.plusDays(5)));
        assertEquals("-", mark(a, after.plusDays(6)));
    }

    @Test
    public void recordsDaysAndShowsThemAgain() throws Exception {
        JsonObject u = signIn(LocalDate.now().minusDays(40));
        String userId = u.get("id").getAsString();
        HealthCalendarActivity a = openCalendar();
        // A new account has no records, so opening the calendar shows the no-data toast.
        assertEquals("暂无数据", toast());

        // Today: love, period detail, sleep, mood and symptoms.
        tap(a.findViewById(R.id.tbtn_aiai));
        click(a, R.id.btn_menses_detail);
        // rg_menstrual_detail_2 keeps one choice: index 3 is replaced by index 1, as the asserts
        // on both boxes show.
        tap(box(a, R.id.rg_menstrual_detail_2, 3));
        tap(box(a, R.id.rg_menstrual_detail_1, 1));
        tap(box(a, R.id.rg_menstrual_detail_2, 1));
        click(a, R.id.btn_sleep_mass);
        tap(box(a, R.id.ll_sleep_mass, 0));
        // The sleep group keeps several choices, stored as "0,8" with the matching texts.
        tap(box(a, R.id.ll_sleep_mass, 8));
        click(a, R.id.btn_mood);
        tap(box(a, R.id.rg_mood_1, 2));
        // Picking in rg_mood_3 clears the pick in rg_mood_1, so only one mood is kept across the
        // mood groups.
        tap(box(a, R.id.rg_mood_3, 1));
        click(a, R.id.btn_state);
        tap(box(a, R.id.ll_state, 4));
        assertTrue(box(a, R.id.rg_menstrual_detail_1, 1).isChecked() && box(a, R.id.rg_menstrual_detail_2, 1).isChecked());
        assertFalse(box(a, R.id.rg_menstrual_detail_2, 3).isChecked() || box(a, R.id.rg_mood_1, 2).isChecked());

        // Each tap is saved on its own, so the backend already holds the day record without any
        // save button.
        JsonObject today = dayRecord(userId, LocalDate.now());
        assertEquals("1", str(today, "makeLove"));
        // The code and content lists line up slot by slot: unset slots are -1 in the codes and
        // empty in the content.
        assertEquals("1,1,-1,-1", str(today, "monstrualDetailCode"));
        assertEquals("痛经中度,流量较少,,", str(today, "monstrualDetailContent"));
        assertEquals("0,8", str(today, "sleepStateCode"));
        assertEquals("失眠,多梦", str(today, "sleepStateContent"));
        assertEquals("11", str(today, "moodStateCode"));
        assertEquals("郁闷", str(today, "moodStateContent"));
        assertEquals("4", str(today, "symptomCode"));
        assertEquals("头痛发热", str(today, "symptom"));

        // Two days of last month: the tapped day is the one highlighted and recorded.
        click(a, R.id.img_date_left);
        LocalDate tenth = LocalDate.now().minusMonths(1).withDayOfMonth(10);
        tapDay(a, tenth);
        tap(a.findViewById(R.id.tbtn_aiai));
        // Moves the selection to two days later without recording anything there.
        tapDay(a, tenth.plusDays(2));
        // The day left behind gets the grey frame and the selected day gets the orange one.
        assertEquals(R.drawable.shape_bg_grey_frame, drawable(cell(a, tenth)));
        assertEquals(R.drawable.shape_bg_orange_frame, drawable(cell(a, tenth.plusDays(2))));
        assertEquals("1", str(dayRecord(userId, tenth), "makeLove"));
        // Only selecting a day stores nothing for it.
        assertNull(dayRecord(userId, tenth.plusDays(2)));

        // Back on today, the form shows what was stored.
        click(a, R.id.img_date_right);
        // Tapping today reloads the form from the stored record.
        tapDay(a, LocalDate.now());
        assertTrue(((android.widget.ToggleButton) a.findViewById(R.id.tbtn_aiai)).isChecked());
        assertTrue(box(a, R.id.rg_menstrual_detail_1, 1).isChecked());
        assertTrue(box(a, R.id.rg_menstrual_detail_2, 1).isChecked());
        assertTrue(box(a, R.id.ll_sleep_mass, 0).isChecked() && box(a, R.id.ll_sleep_mass, 8).isChecked());
        assertTrue(box(a, R.id.rg_mood_3, 1).isChecked());
        assertTrue(box(a, R.id.ll_state, 4).isChecked());
        // Taking an option back is stored too.
        tap(box(a, R.id.rg_menstrual_detail_1, 1));
        tap(box(a, R.id.ll_sleep_mass, 0));
        assertEquals("-1,1,-1,-1", str(dayRecord(userId, LocalDate.now()), "monstrualDetailCode"));
        assertEquals("8", str(dayRecord(userId, LocalDate.now()), "sleepStateCode"));
        assertEquals("多梦", str(dayRecord(userId, LocalDate.now()), "sleepStateContent"));
    }

    @Test
    public void refusesADayAfterToday() throws Exception {
        signIn(LocalDate.now().minusDays(40));
        HealthCalendarActivity a = openCalendar();
        // The request count shows that a refused future day loads nothing from the backend.
        int requests = backend.log.size();
        click(a, R.id.img_date_right);
        LocalDate later = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        tapDay(a, later);
        assertEquals("不能选择今天以后的日期", toast());
        assertEquals(requests, backend.log.size());
        // The refused day is not selected, so it keeps the grey frame.
        assertEquals(R.drawable.shape_bg_grey_frame, drawable(cell(a, later)));
    }

    /** Signs in with the cycle and period length the profile holds. */
    private void signInWithCycle(LocalDate lastPeriod, String cycle, String days) throws Exception {
        // The days between the last period and today become the account's offset. The archive is
        // edited before startSignedIn, so the profile reply carries the cycle and period length.
        JsonObject u = account(PHONE, "abc123", (int) java.time.temporal.ChronoUnit.DAYS.between(lastPeriod, LocalDate.now()));
        u.getAsJsonObject("archive").addProperty("menstrualCycle", cycle);
        u.getAsJsonObject("archive").addProperty("mensesDays", days);
        startSignedIn(PHONE);
    }
}
