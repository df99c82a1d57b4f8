/*
 * Drives the health calendar and the screens it opens, then reads the results back from the
 * history lists and from the fake backend. Each test signs in with a last period forty days back,
 * opens the calendar through the shared PreTest steps, records something, and then checks it. A
 * check either compares against a row text built by month and row, or reads the backend's day
 * record for the user. The history screen is reached by the action bar image button, and page
 * switches its tabs before reading a list. The memo test also reopens a memo from the history and
 * edits it again.
 */
package com.garnera.u_smile_garnera.pre;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.pre.HealthCalendarActivity;
import com.garnera.u_smile_garnera.activity.pre.MemoActivity;
import com.garnera.u_smile_garnera.activity.pre.MensesActivity;
import com.garnera.u_smile_garnera.activity.pre.OvulatePaperActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** History lists, ovulation test result, day memo: reached from the health calendar. */
public class CalendarRecordsTest extends PreTest {

    /** A history row as the list shows it: "dd日 EE | content". */
    private static String row(LocalDate d, String content) {
        // The day is taken at the start of the day in the system zone, so the formatted day and
        // weekday match the local day the list shows. A LocalDate on the 10th gives "10日" followed
        // by the short weekday name of the default locale.
        Date date = Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
        return new SimpleDateFormat("dd日 EE").format(date) + " | " + content;
    }

    /**
     * Year, then the month zero-padded to two digits, so month 3 appears as "03" between the two
     * suffixes.
     */
    private static String month(LocalDate d) {
        return d.getYear() + "年" + String.format("%02d", d.getMonthValue()) + "月";
    }

    @Test
    public void historyListsGroupDaysByMonth() throws Exception {
        // The same forty-day start is used by every test here; the offset is turned into days by
        // PreTest.signIn.
        signIn(LocalDate.now().minusDays(40));
        HealthCalendarActivity a = openCalendar();
        click(a, R.id.btn_mood);
        // Picks the first mood option for today before the calendar moves away from this month.
        tap(box(a, R.id.rg_mood_1, 0));
        // Pages back one month so last month's tenth has a cell; tapDay throws an AssertionError
        // for a day outside the shown grid.
        click(a, R.id.img_date_left);
        LocalDate tenth = LocalDate.now().minusMonths(1).withDayOfMonth(10);
        tapDay(a, tenth);
        // Records love on the tapped tenth, so that day has love but no mood, and today has mood
        // but no love.
        tap(a.findViewById(R.id.tbtn_aiai));

        click(a, R.id.action_bar_right_image_button);
        // The history activity is the one the calendar started last.
        Activity m = next(a);
        assertTrue(m instanceof MensesActivity);
        // Tab 3 is the mood list: the tenth shows the empty text because it has no mood, and today
        // shows the text of the tapped option. Month groups run oldest first.
        assertEquals(month(tenth) + " | " + row(tenth, "无") + " | " + month(LocalDate.now()) + " | " + row(LocalDate.now(), "满足"),
                page(m, 3, "lvMood"));
        // Tab 5 is the love list, with the two days reversed: the tenth has a record and today
        // does not.
        assertEquals(month(tenth) + " | " + row(tenth, "有") + " | " + month(LocalDate.now()) + " | " + row(LocalDate.now(), "无"),
                page(m, 5, "lvLove"));
    }

    /** The texts of one tab of the history. */
    private String page(Activity m, int tab, String list) throws Exception {
        ((ViewPager) m.findViewById(R.id.vp_content)).setCurrentItem(tab);
        // The short wait lets the pager switch and lay out the list before its texts are read.
        passTime(java.time.Duration.ofMillis(100));
        // The list is read from the activity field of that name by reflection, so renaming the
        // field breaks this lookup.
        return texts((View) ReflectionHelpers.getField(m, list));
    }

    @Test
    public void ovulationResultIsRequiredThenStoredAndShown() throws Exception {
        // The account JSON is kept for its id, which dayRecord matches against stored rows.
        JsonObject u = signIn(LocalDate.now().minusDays(40));
        HealthCalendarActivity a = openCalendar();
        click(a, R.id.btn_ovulate);
        Activity o = next(a);
        assertTrue(o instanceof OvulatePaperActivity);
        // The record date defaults to today in ISO form.
        assertEquals("记录日期：" + LocalDate.now(), text(o, R.id.tv_record_date));
        // The backend request count taken before the save proves that the refused save below sends
        // nothing.
        int requests = backend.log.size();
        click(o, R.id.btn_save);
        assertEquals("请选择试纸结果", toast());
        assertEquals(requests, backend.log.size());

        // Result button 02 is stored as "2", and the calendar shows it with the text asserted at
        // the end.
        click(o, R.id.btn_result_02);
        click(o, R.id.btn_save);
        assertEquals("上传成功！", toast());
        // A successful save closes the screen.
        assertTrue(o.isFinishing());
        assertEquals("2", str(dayRecord(u.get("id").getAsString(), LocalDate.now()), "ovulatePaper"));
        // Pausing and resuming the calendar runs its resume code, so the new result shows.
        backToCalendar();
        assertEquals("阴性", text(a, R.id.tv_ovulate_result));
    }

    @Test
    public void memoIsEditedSavedAndOpenedFromTheHistory() throws Exception {
        JsonObject u = signIn(LocalDate.now().minusDays(40));
        HealthCalendarActivity a = openCalendar();
        click(a, R.id.btn_memo);
        Activity memo = next(a);
        assertTrue(memo instanceof MemoActivity);
        // The first click on the right action bar item switches the memo to editing, and its label
        // becomes the save text.
        click(memo, R.id.action_bar_right);
        assertEquals("保存", text(memo, R.id.action_bar_right));
        // An empty memo is not saved: the request count stays the same.
        int requests = backend.log.size();
        click(memo, R.id.action_bar_right);
        assertEquals(requests, backend.log.size());
        type(memo, R.id.edit_content, "记得买叶酸");
        click(memo, R.id.action_bar_right);
        assertEquals("上传成功！", toast());
        assertTrue(memo.isFinishing());
        assertEquals("记得买叶酸", str(dayRecord(u.get("id").getAsString(), LocalDate.now()), "memo"));
        backToCalendar();
        // The recorded marker becomes visible once today has a stored memo.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_recorded).getVisibility());

        // The memo row of the history opens that day's memo.
        click(a, R.id.action_bar_right_image_button);
        Activity m = next(a);
        // Tab 6 is the memo list.
        assertEquals(month(LocalDate.now()) + " | " + row(LocalDate.now(), "记得买叶酸"), page(m, 6, "lvMemo"));
        ExpandableListView memos = ReflectionHelpers.getField(m, "lvMemo");
        // Child 0 is the month group, so child 1 at flat position 1 is the first day row under it.
        memos.performItemClick(memos.getChildAt(1), 1, 0);
        Activity again = next(m);
        assertTrue(again instanceof MemoActivity);
        assertEquals("记得买叶酸", text(again, R.id.edit_content));
        // Switches this memo to editing again before typing.
        click(again, R.id.action_bar_right);
        type(again, R.id.edit_content, "记得买叶酸和钙片");
        // back from another app, the edit is still there
        new Instrumentation().callActivityOnResume(again);
        click(again, R.id.action_bar_right);
        assertEquals("记得买叶酸和钙片", str(dayRecord(u.get("id").getAsString(), LocalDate.now()), "memo"));
    }
}
