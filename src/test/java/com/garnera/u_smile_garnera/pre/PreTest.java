/*
 * Base for the pre-pregnancy tests, built on AppTest. It signs a fixed phone account in, opens the
 * health calendar with a plain intent, and finds the calendar's cells and form boxes. Cells are
 * found by matching the ISO date text against the DateMonthAdapter data and taking the GridView
 * child at that index. For that, the day must lie in the grid shown and the grid must be laid out.
 * The calendar controller is kept so backToCalendar can pause and resume the same instance.
 * dayRecord and str read stored rows out of the fake backend for assertions.
 */
package com.garnera.u_smile_garnera.pre;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import com.garnera.u_smile_garnera.AppTest;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.pre.HealthCalendarActivity;
import com.garnera.u_smile_garnera.adapter.DateMonthAdapter;
import com.garnera.u_smile_garnera.bean.pre.DateEntity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the pre-pregnancy tests: a signed-in user, the health calendar started from the
 * manifest (its old caller sent no extras), its day cells and option boxes.
 */
abstract class PreTest extends AppTest {
    /**
     * The one phone number behind every pre-pregnancy account; signIn and
     * HealthCalendarTest.signInWithCycle both create it.
     */
    static final String PHONE = "13900000009";
    protected ActivityController<HealthCalendarActivity> calendar;

    /** Signs in (the profile reply fills UserInfo) with the last period on the given day. */
    protected JsonObject signIn(LocalDate lastPeriod) throws Exception {
        // The offset is counted in days from the given day to today, so a day forty days back
        // gives 40.
        JsonObject u = account(PHONE, "abc123", (int) ChronoUnit.DAYS.between(lastPeriod, LocalDate.now()));
        startSignedIn(PHONE);
        return u;
    }

    protected HealthCalendarActivity openCalendar() throws Exception {
        // The calendar is built from a plain intent with no extras and set up before settle runs.
        calendar = Robolectric.buildActivity(HealthCalendarActivity.class, new Intent(app, HealthCalendarActivity.class)).setup();
        settle();
        return calendar.get();
    }

    /** The calendar again after another screen started from it has closed. */
    protected void backToCalendar() throws Exception {
        // Pause and resume rerun the calendar's resume code after the child screen has finished;
        // the short wait lets it redraw.
        calendar.pause().resume();
        passTime(java.time.Duration.ofMillis(100));
    }

    protected int position(HealthCalendarActivity a, LocalDate day) {
        List<DateEntity> days = ((DateMonthAdapter) ((GridView) a.findViewById(R.id.gv_calendar)).getAdapter()).getData();
        for (int i = 0; i < days.size(); i++) {
            // Adapter entries hold their date as ISO text, so the comparison uses
            // LocalDate.toString.
            if (day.toString().equals(days.get(i).date)) {
                return i;
            }
        }
        // A day outside the shown grid, such as one in another month, fails the test with its date
        // instead of returning -1.
        throw new AssertionError("no cell for " + day);
    }

    protected View cell(HealthCalendarActivity a, LocalDate day) {
        // The child index equals the adapter index only while the first cell is child 0, that is,
        // when the grid is not scrolled.
        return ((GridView) a.findViewById(R.id.gv_calendar)).getChildAt(position(a, day));
    }

    protected void tapDay(HealthCalendarActivity a, LocalDate day) throws Exception {
        GridView gv = (GridView) a.findViewById(R.id.gv_calendar);
        int p = position(a, day);
        // The position is passed as both position and id of the click.
        gv.performItemClick(gv.getChildAt(p), p, p);
        passTime(java.time.Duration.ofMillis(100));
    }

    /** The resource a view's background (or, for the day circle, its drawable) was made from. */
    protected static int drawable(View v) {
        // Returns 0 for a view without a background; otherwise it returns the resource id
        // Robolectric recorded when the drawable was made.
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** A finger tap: the view is pressed while its click runs, as on a device. */
    protected void tap(View v) throws Exception {
        // The pressed state is set during the click only, for listeners that look at isPressed.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        passTime(java.time.Duration.ofMillis(100));
    }

    protected CheckBox box(HealthCalendarActivity a, int group, int index) {
        // The index counts the group's direct children, which are cast to CheckBox.
        return (CheckBox) ((ViewGroup) a.findViewById(group)).getChildAt(index);
    }

    /** The stored day record of the user (yyyyMMdd), or null. */
    protected JsonObject dayRecord(String userId, LocalDate day) {
        // Removing the dashes from the ISO date gives the eight-digit yyyyMMdd form the table
        // stores.
        String d = day.toString().replace("-", "");
        for (JsonObject r : backend.table("rpDetail")) {
            if (r.get("userId").getAsString().equals(userId) && r.get("day").getAsString().equals(d)) {
                return r;
            }
        }
        return null;
    }

    protected static String str(JsonObject o, String k) {
        // A missing key gives null instead of an exception, so absent fields can be compared
        // directly.
        return o.has(k) ? o.get(k).getAsString() : null;
    }
}
