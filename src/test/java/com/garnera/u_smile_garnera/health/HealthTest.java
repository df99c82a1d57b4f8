/*
 * Base for the body-reading tests. Before each test it creates the PHONE account, keeps its user
 * and archive ids, and grants GLUCOSE. Subclasses then seed readings with store(), which fills in
 * these ids and a createTime, and open screens with bodyTab and tapBody. Dialog helpers turn
 * wheels and confirm with ok(). chart() and the date helpers turn screen state and day offsets
 * into strings the tests compare. Every helper that acts on the UI settles afterwards, so the next
 * check sees the updated screen.
 */
package com.garnera.u_smile_garnera.health;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garnera.u_smile_garnera.AppTest;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.fragment.FragmentBody;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the body-readings tests: a signed-in account (pregnant 100 days, 160 cm) with the
 * hospital's blood-sugar permission, and helpers to work the wheel dialogs as a user does.
 */
public abstract class HealthTest extends AppTest {
    /**
     * The shared account's phone number, which the tests also use to sign in.
     */
    protected static final String PHONE = "13900000011";
    protected String userId;
    protected String archiveId;

    @Before
    public void createAccount() {
        // An account 100 days pregnant, the base of the pregnancy-week numbers on the weight
        // chart.
        JsonObject u = account(PHONE, "abc123", 100);
        userId = u.get("id").getAsString();
        archiveId = u.getAsJsonObject("archive").get("archiveId").getAsString();
        // Without this grant the blood-sugar entry screen closes behind a permission dialog.
        backend.accounts.grant(userId, "GLUCOSE");
    }

    /** Starts the app signed in and opens the body tab; returns the main screen. */
    protected Activity bodyTab() throws Exception {
        // Index 2 is the body tab.
        return tab(startSignedIn(PHONE), 2);
    }

    /** A view of the body tab (other tabs use the same ids). */
    protected View body(Activity main, int id) {
        // Other tabs reuse the same ids, so the search is limited to the body fragment's views. It
        // fails if that fragment is not attached.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentBody) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no body tab");
    }

    /** Taps a view of the body tab. */
    protected void tapBody(Activity main, int id) throws Exception {
        body(main, id).performClick();
        settle();
    }

    /** The user comes back to a screen: it pauses and resumes (its fragments reload). */
    protected void comeBack(Activity a) throws Exception {
        // Pausing and then resuming through the instrumentation stands in for the user coming
        // back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        settle();
    }

    /** Presses OK on the dialog on top. */
    protected void ok() throws Exception {
        // Uses the OK button of whichever dialog is on top.
        dialog().findViewById(R.id.btn_ok).performClick();
        settle();
    }

    /** Picks "yyyy-MM-dd HH:mm" on the time dialog (WheelTimeDialogThree) and confirms. */
    protected void pickTime(String time) throws Exception {
        // Fixed positions in "yyyy-MM-dd HH:mm": year 0–4, month 5–7, day 8–10, hour 11–13, minute
        // 14–16.
        pick(R.id.wheel_year, time.substring(0, 4));
        pick(R.id.wheel_month, time.substring(5, 7));
        pick(R.id.wheel_day, time.substring(8, 10));
        pick(R.id.wheel_hour, time.substring(11, 13));
        pick(R.id.wheel_minute, time.substring(14, 16));
        ok();
    }

    /** Picks "yyyy-MM-dd" on the date dialog (WheelTimeDialog) and confirms. */
    protected void pickDate(String day) throws Exception {
        pick(R.id.wheel_year, day.substring(0, 4));
        pick(R.id.wheel_month, day.substring(5, 7));
        pick(R.id.wheel_day, day.substring(8, 10));
        ok();
    }

    /** The points of a screen's chart, per line: "x:value x:value|...". */
    protected static String chart(Activity a) {
        LineData data = ((LineChart) a.findViewById(R.id.line_chart)).getData();
        StringBuilder sb = new StringBuilder();
        // Within a line, points print as xIndex:value separated by spaces; lines are separated by
        // "|".
        for (LineDataSet set : data.getDataSets()) {
            StringBuilder line = new StringBuilder();
            for (Entry e : set.getYVals()) {
                line.append(line.length() > 0 ? " " : "").append(e.getXIndex()).append(':').append(e.getVal());
            }
            sb.append(sb.length() > 0 ? "|" : "").append(line);
        }
        return sb.toString();
    }

    protected static String screen(Activity a) {
        // Collects the texts of the whole window.
        return texts(a.getWindow().getDecorView());
    }

    /** The day daysAgo days before today at hh:mm, "yyyy-MM-dd HH:mm". */
    protected static String at(int daysAgo, String hhmm) {
        return day(daysAgo) + " " + hhmm;
    }

    /** The day daysAgo days before today, "yyyy-MM-dd". */
    protected static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        // The offset is negated, so day(1) is yesterday and a negative daysAgo gives a future day.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The screen started for a result, with the result it sent back delivered to its parent. */
    protected void returnResult(Activity parent, Activity child) {
        // Hands the parent the intent it last started for a result, together with the child's
        // result code and data.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Stores a reading as the app's save does (createTime "yyyy-MM-dd HH:mm" in seconds). */
    protected JsonObject store(String table, String time, Object... fields) {
        // Builds the row from the field name and value pairs, then adds the account's ids, source
        // type "2", the stamp and a fresh id.
        JsonObject r = Backend.obj(fields);
        r.addProperty("userId", userId);
        r.addProperty("archiveId", archiveId);
        r.addProperty("sourceType", "2");
        // ":00" is added because the stamp is taken from a time with seconds.
        r.addProperty("createTime", DateTimeUtils.dateToStamp(time + ":00"));
        r.addProperty("id", backend.nextId());
        backend.table(table).add(r);
        return r;
    }

    protected List<JsonObject> table(String name) {
        return backend.table(name);
    }
}
