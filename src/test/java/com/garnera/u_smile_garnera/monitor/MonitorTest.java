/*
 * Shared setup and helpers for the health-monitor tests. signIn runs before every test, creates
 * the account, records its user and archive ids and starts the app signed in. store then writes
 * rows carrying those ids straight into the backend tables, so subclasses must store readings
 * before starting a screen that loads them. day builds relative dates; rows, pickDate and tapDay
 * read list screens and drive the date wheels and the monitor's calendar.
 */
package com.garnera.u_smile_garnera.monitor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnera.u_smile_garnera.AppTest;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.views.calendar.CalendarView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/**
 * Base of the health-monitor tests: an account pregnant for 100 days (160 cm, 50 kg before
 * pregnancy), signed in from the launcher; the monitor's screens are started from the manifest as
 * their old callers did. Helpers store readings as the app's saves do and work the pickers.
 */
public abstract class MonitorTest extends AppTest {
    protected static final String PHONE = "13900000031";
    /**
     * Taken from the account response; store stamps both ids on every row so the backend ties it
     * to this account.
     */
    protected String userId;
    protected String archiveId;

    @Before
    public void signIn() throws Exception {
        // The 100 is the pregnancy length in days used by every subclass's expectations.
        JsonObject u = account(PHONE, "abc123", 100);
        userId = u.get("id").getAsString();
        archiveId = u.getAsJsonObject("archive").get("archiveId").getAsString();
        startSignedIn(PHONE);
        // the account name an earlier sign-in by password stored (the old /baby API sends it)
        LogonState.get().setAccount(PHONE);
        // save persists the account name, not only the in-memory state.
        LogonState.get().save();
    }

    /** Stores a reading as the app's saves do: createTime "yyyy-MM-dd HH:mm" in seconds. */
    protected void store(String table, String time, Object... fields) {
        // Fields come as alternating name and value arguments, e.g. "weight", "56.2".
        JsonObject r = Backend.obj(fields);
        r.addProperty("userId", userId);
        r.addProperty("archiveId", archiveId);
        // Every stored row gets the same fixed sourceType and status.
        r.addProperty("sourceType", "2");
        r.addProperty("status", "1");
        // ":00" adds seconds so the string has the full form dateToStamp is given.
        r.addProperty("createTime", DateTimeUtils.dateToStamp(time + ":00"));
        r.addProperty("id", backend.nextId());
        // Rows are appended without de-duplication, so two readings on one day both stay.
        backend.table(table).add(r);
    }

    /** Body composition over several days (pregnancy weeks 9, 12, 13, 14, 15); some readings weight only. */
    protected void bodyReadings() {
        // Full sets on days 40, 20 and 5; day 10 has weight only and day 1 weight and fat, which
        // is why some curves and lists skip those days.
        store("ingredients", day(40) + " 08:00", "weight", "53.0", "fat", "25.0", "water", "50.1", "muscle", "40.2",
                "bone", "2.1", "kcal", "1350", "viscera", "3", "thin", "15.1");
        store("ingredients", day(20) + " 08:00", "weight", "54.5", "fat", "26.0", "water", "51.0", "muscle", "41.0",
                "bone", "2.2", "kcal", "1380", "viscera", "3.5", "thin", "15.4");
        store("ingredients", day(10) + " 08:00", "weight", "55.1");
        store("ingredients", day(5) + " 08:00", "weight", "55.6", "fat", "26.8", "water", "51.9", "muscle", "40.5",
                "bone", "2.3", "kcal", "1401.4", "viscera", "4", "thin", "15.9");
        store("ingredients", day(1) + " 08:00", "weight", "56.2", "fat", "27.1");
    }

    /** The day daysAgo days before today, "yyyy-MM-dd". */
    protected static String day(int daysAgo) {
        // Uses the current clock and default time zone; a negative daysAgo gives a future day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    protected Activity start(Class<? extends Activity> cls, String key, String value) throws Exception {
        return start(new Intent(app, cls).putExtra(key, value));
    }

    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The rows of a list screen's PullToRefreshListView as shown, "a | b" each. */
    protected static String rows(Activity a) {
        // The pull-to-refresh view wraps the real ListView.
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_graph)).getRefreshableView();
        ListAdapter ad = lv.getAdapter();
        // Headers or footers wrap the adapter; unwrapping keeps them out of the row count.
        if (ad instanceof HeaderViewListAdapter) {
            ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            // Each row is inflated fresh from the adapter and rows are joined with newlines.
            sb.append(i > 0 ? "\n" : "").append(texts(ad.getView(i, null, lv)));
        }
        return sb.toString();
    }

    /** Picks "yyyy-MM-dd" on the date wheels and presses OK. */
    protected void pickDate(String day) throws Exception {
        // Fixed substring positions, so day must be exactly "yyyy-MM-dd".
        pick(R.id.wheel_year, day.substring(0, 4));
        pick(R.id.wheel_month, day.substring(5, 7));
        pick(R.id.wheel_day, day.substring(8, 10));
        // OK is pressed on the latest dialog, so the wheels must belong to it.
        dialog().findViewById(R.id.btn_ok).performClick();
        settle();
    }

    /** Opens the monitor's calendar from the title, pages to the day's month and taps the day. */
    protected void tapDay(Activity monitor, String day) throws Exception {
        // Opens the calendar only when hidden, so an open calendar is not clicked again.
        if (monitor.findViewById(R.id.ll_calendar).getVisibility() != View.VISIBLE) {
            click(monitor, R.id.action_bar_right_image_button);
            passTime(Duration.ofSeconds(1));
        }
        CalendarView cal = (CalendarView) monitor.findViewById(R.id.calendar);
        // the month shown, as the header names it ("2024年3月")
        String[] shown = text(monitor, R.id.tv_show_date).split("[年月]");
        // Months between the header and the target: header 2024年3月 and target 2024-05-10 give
        // 2024*12+5 - 2024*12-3 = 2 pages forward; a negative count pages back.
        int months = Integer.parseInt(day.substring(0, 4)) * 12 + Integer.parseInt(day.substring(5, 7))
                - Integer.parseInt(shown[0]) * 12 - Integer.parseInt(shown[1]);
        // false jumps to the page without a smooth scroll.
        cal.setCurrentItem(cal.getCurrentItem() + months, false);
        passTime(Duration.ofSeconds(1));
        // Today's cell is labelled "今" instead of its number.
        String label = day.equals(day(0)) ? "今" : String.valueOf(Integer.parseInt(day.substring(8, 10)));
        // The calendar keeps neighbour pages as children; the shown one is the page whose left
        // edge equals the scroll offset.
        for (int i = 0; i < cal.getChildCount(); i++) {
            View page = cal.getChildAt(i);
            if (page.getLeft() == cal.getScrollX()) {
                View cell = find(page, label);
                // The label's parent is clicked, since the cell rather than its text takes the
                // tap.
                assertNotNull("no day " + day, cell);
                ((View) cell.getParent()).performClick();
                passTime(Duration.ofSeconds(1));
                return;
            }
        }
        // Reached only when no child page lines up with the scroll offset.
        throw new AssertionError("no month page shown");
    }

}
