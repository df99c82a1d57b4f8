/*
 * Shared set-up and gestures for the diet tests. Each test gets a fresh account before it runs and
 * can seed diet records straight into the dietRecords table with eat. It then signs in and drives
 * the screens with list taps, calendar touches and dialog wheels. Dates are local yyyy-MM-dd
 * strings, so seeded records, calendar taps and asserted createDate values agree. mainCtl is set
 * by signIn and is what back() pauses and resumes, so back() must only follow signIn.
 */
package com.garnera.u_smile_garnera.diet;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garnera.u_smile_garnera.AppTest;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MainActivity;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertNotNull;

/** Helpers of the diet tests: an account, the diet tab, the calendar, list rows, the add dialog. */
public abstract class DietBase extends AppTest {
    static final String PHONE = "13800000001";
    JsonObject user;
    ActivityController<MainActivity> mainCtl;

    @Before
    public void makeAccount() {
        // A fresh account is made before every test; user keeps its JSON, from which archiveId and
        // the id used for the grant are read.
        user = account(PHONE, "abc123", 100);
    }

    String archiveId() {
        return user.getAsJsonObject("archive").get("archiveId").getAsString();
    }

    /** Started from the launcher, signed in, with or without the hospital's diet permission. */
    MainActivity signIn(boolean allowed) throws Exception {
        if (allowed) {
            // The grant goes in before the sign-in and the activity start, so the permission is
            // already in place when the main screen first loads.
            backend.accounts.grant(user.get("id").getAsString(), "FOODMANAGE");
        }
        storeSignIn(PHONE);
        // The controller is kept so that back() can pause and resume this same main screen.
        mainCtl = Robolectric.buildActivity(MainActivity.class, nextIntent(launch())).setup();
        settle();
        return mainCtl.get();
    }

    /** Signed in, on the diet tab. */
    MainActivity dietTab(boolean allowed) throws Exception {
        return tab(signIn(allowed), 1);
    }

    /** The list inside a pull-to-refresh list. */
    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Taps the row that shows the text. */
    void tapRow(ListView lv, String text) throws Exception {
        View v = find(lv, text);
        assertNotNull("no row " + text + " in " + texts(lv), v);
        // find may return a view nested inside the row; climbing until the parent is the list
        // gives the row itself, which getPositionForView needs.
        while (v.getParent() != lv) {
            v = (View) v.getParent();
        }
        int pos = lv.getPositionForView(v);
        // performItemClick calls the list's item listener with the row's position and id, as a
        // real tap would.
        lv.performItemClick(v, pos, lv.getItemIdAtPosition(pos));
        settle();
    }

    /** The rows' texts without the pull-to-refresh labels. */
    static String rows(Activity a, int id) {
        // texts joins the texts with " | ", so the pull-to-refresh label is removed together with
        // its separator on either side; when there are no rows, the result is an empty string.
        return texts(list(a, id)).replace(" | 你可劲拉，拉...", "").replace("你可劲拉，拉... | ", "");
    }

    /** Back on the main screen after another screen. */
    void back() throws Exception {
        // Pausing and resuming the kept controller runs the lifecycle that a return from another
        // screen goes through.
        mainCtl.pause().resume();
        settle();
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // The offset counts days from today on the local calendar, so day(-1) on the first of a
        // month gives the last day of the month before.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A stored diet record, as the stand-in keeps them. */
    void eat(String date, int foodId, int meal, double grams) {
        // The rows are keyed by this account's archiveId and a yyyy-MM-dd createDate, which are
        // the fields the tests later read back through records().
        backend.table("dietRecords").add(Backend.obj("id", backend.nextId(), "archiveId", archiveId(), "foodId", foodId,
                "mealtimesId", meal, "amount", grams, "createDate", date, "createTime", date + " 08:00:00"));
    }

    /** The stored food-search history. */
    String history() {
        return AndroidUtils.getSharedPreferencesString(app, "SEARCH_FOOD_HISTORY");
    }

    List<JsonObject> records() {
        return backend.table("dietRecords");
    }

    /** Taps a day of the diet tab's calendar, showing its month first. */
    void tapDay(Activity main, int offset) throws Exception {
        CalendarView cal = (CalendarView) main.findViewById(R.id.calendarView);
        Calendar now = Calendar.getInstance(), d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, offset);
        // The month difference is counted as year*12+month, so a step from December to January
        // still gives 1; with offsets of a day, at most one scroll is needed.
        int months = d.get(Calendar.YEAR) * 12 + d.get(Calendar.MONTH) - now.get(Calendar.YEAR) * 12 - now.get(Calendar.MONTH);
        if (months > 0) {
            cal.scrollToNext();
        } else if (months < 0) {
            cal.scrollToPre();
        }
        settle();
        Calendar first = (Calendar) d.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // This is the cell index in a Sunday-first grid: the blank cells before the 1st plus the
        // day's index. For example, a month whose 1st is a Wednesday (DAY_OF_WEEK 4) and day 10
        // give 3+9 = 12, which is column 5, row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + d.get(Calendar.DAY_OF_MONTH) - 1;
        // The view is split into a 7 by 7 grid and the centre of the cell is touched, with the
        // extra row in y skipping the top seventh. For cell 12 this gives x = 5.5·width/7 and y =
        // 2.5·height/7.
        float x = (cell % 7 + 0.5f) * cal.getWidth() / 7f, y = (cell / 7 + 1.5f) * cal.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap that the calendar takes as a
        // day selection.
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The view with this id in the row (under the list) that shows the text. */
    static View inRow(View list, String text, int id) {
        View v = find(list, text);
        assertNotNull("no row " + text + " in " + texts(list), v);
        // The climb starts at the text's view and stops at the first ancestor that contains the
        // id, so the view returned belongs to that same row.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Turns a wheel of the add dialog as a finger does (its listener hears of it). */
    static void wheel(Dialog d, int id, int value) {
        turn(d.findViewById(id), value);
    }

    /** Picks grams (three digits) and optionally a meal cell in the add dialog, then confirms. */
    void addDialog(int hundreds, int tens, int ones, int mealCell) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // The three wheels hold digits for hundreds, tens and ones, so 1, 5, 0 gives 150 g.
        wheel(d, R.id.wheel_num, hundreds);
        wheel(d, R.id.wheel_decimal_one, tens);
        wheel(d, R.id.wheel_decimal_two, ones);
        // A negative mealCell leaves the meal the dialog already has; otherwise the grid cell at
        // that index is clicked, with the index used as both position and id.
        if (mealCell >= 0) {
            GridView g = (GridView) d.findViewById(R.id.gridview);
            g.performItemClick(g.getChildAt(mealCell), mealCell, mealCell);
        }
        d.findViewById(R.id.btn_ok).performClick();
        settle();
    }
}
