/*
 * Checks the home dashboard computed from the account's last period date and from today's
 * readings. Each test creates an account whose period began a given number of days ago, then
 * optionally stores weight and blood sugar readings stamped now, starts signed in, and reads the
 * header, countdown, baby size, next check and reading tiles. A tile's tap opens the entry screen
 * while no reading of today exists, and the chart once one does. The second test shows that the
 * tiles refresh on resume.
 */
package com.garnera.u_smile_garnera.home;

import android.app.Activity;
import android.view.View;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.HealthBloodSugarActivity;
import com.garnera.u_smile_garnera.activity.health.HealthWeightActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBsActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphWeightActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import backend.Backend;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;

/** The home dashboard: week and day, due-date countdown, baby size, next check, today's readings. */
public class HomeDashboardTest extends HomeTestBase {

    private static String today(String pattern) {
        // Formats the current moment with pattern, giving the same date string as the dashboard
        // header.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Date n days from today, n negative for the past, in yyyy-MM-dd form as the next-check line
     * shows it.
     */
    private static String daysFromNow(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Stores a reading of now as the body screens store it. */
    private void reading(String table, String userId, Object... kv) {
        // Backend.obj turns alternating key and value arguments into the record's fields, to which
        // the owner and time are added.
        com.google.gson.JsonObject r = Backend.obj(kv);
        r.addProperty("userId", userId);
        // createTime is Unix seconds, not milliseconds, and is set to now so the reading counts as
        // today's.
        r.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        backend.table(table).add(r);
    }

    private boolean shown(Activity a, int id) {
        // Only VISIBLE counts. Both INVISIBLE and GONE read as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void weekCountdownBabyCheckAndTodaysReadings() throws Exception {
        // Day 100 is 14 weeks and 2 days. 280 − 100 leaves 180 days to the due date.
        String id = account("13800000001", "abc123", 100).get("id").getAsString();
        reading("ingredients", id, "weight", "66.5");
        reading("bloods", id, "bloodValue", "7.2", "key1", "37");
        Activity main = startSignedIn("13800000001");

        assertEquals(today("MM月dd日") + "   孕14周+2天", text(main, R.id.text_date));
        assertEquals("距预产期", text(main, R.id.text_distance));
        assertEquals("180天", text(main, R.id.text_distance_days));
        assertEquals("胎儿体重\n15g", text(main, R.id.text_baby_weight));
        assertEquals("胎儿身长\n6.1cm", text(main, R.id.text_baby_height));
        assertEquals("宝宝五官基本成形，开始会吮吸手指。", text(main, R.id.text_babydetile));
        // first check (weeks 6-13) not done: due on day 42, 58 days ago
        assertEquals("已超出", text(main, R.id.text_1));
        assertEquals("58", text(main, R.id.text_tipsdays));
        assertEquals("下次检查：" + daysFromNow(-58), text(main, R.id.text_tipsdate));
        // 66.5 kg at 160 cm: BMI 26.0; 7.2 after breakfast (4.4-6.7)
        assertEquals("66.5", text(main, R.id.text_weight_num));
        assertEquals("超重", text(main, R.id.tv_biaozhun_weight));
        assertEquals("7.2", text(main, R.id.text_blood_num));
        assertEquals("偏高", text(main, R.id.tv_biaozhun));
        assertEquals("早餐后", text(main, R.id.text_blood_time));
        // Readings of today exist, so both tiles open their charts.
        assertEquals(GraphWeightActivity.class.getName(), tap(main, R.id.rl_weight).getComponent().getClassName());
        assertEquals(GraphBsActivity.class.getName(), tap(main, R.id.rl_blood).getComponent().getClassName());
    }

    @Test
    public void noReadingsTodayThenAReadingShowsOnReturn() throws Exception {
        String id = account("13800000002", "abc123", 30).get("id").getAsString();
        Activity main = startSignedIn("13800000002");

        assertEquals(today("MM月dd日") + "   孕4周+2天", text(main, R.id.text_date));
        // Day 30 is 4 weeks and 2 days, with 280 − 30 = 250 days left. The first check, due on day
        // 42, is 12 days away, so the dashboard says "still" rather than "overdue".
        assertEquals("250天", text(main, R.id.text_distance_days));
        assertEquals("胎儿体重\n0g", text(main, R.id.text_baby_weight));
        assertEquals("还有", text(main, R.id.text_1));
        assertEquals("12", text(main, R.id.text_tipsdays));
        // With no reading today the weight shows "--", and the rating and time labels are hidden.
        assertEquals("--", text(main, R.id.text_weight_num));
        assertEquals(false, shown(main, R.id.tv_biaozhun_weight));
        assertEquals(false, shown(main, R.id.tv_biaozhun));
        assertEquals(false, shown(main, R.id.text_blood_time));
        // Without today's readings the tiles open the entry screens instead of the charts.
        assertEquals(HealthWeightActivity.class.getName(), tap(main, R.id.rl_weight).getComponent().getClassName());
        assertEquals(HealthBloodSugarActivity.class.getName(), tap(main, R.id.rl_blood).getComponent().getClassName());

        // back from the entry screens with readings of today: 45 kg (BMI 17.6), 3.0 fasting (3.3-5.3)
        reading("ingredients", id, "weight", "45.0");
        reading("bloods", id, "bloodValue", "3.0", "key1", "76");
        // Pausing and resuming the main activity stands in for coming back from the entry screen.
        // The readings just stored appear only after this refresh.
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
        settle();
        assertEquals("45.0", text(main, R.id.text_weight_num));
        assertEquals("偏瘦", text(main, R.id.tv_biaozhun_weight));
        assertEquals("3.0", text(main, R.id.text_blood_num));
        assertEquals("偏低", text(main, R.id.tv_biaozhun));
        assertEquals("空腹", text(main, R.id.text_blood_time));
        // With a reading of today the weight tile now opens the chart.
        assertEquals(GraphWeightActivity.class.getName(), tap(main, R.id.rl_weight).getComponent().getClassName());
    }

    @Test
    public void pastTheDueDateOnAWholeWeek() throws Exception {
        Activity main = home("13800000003", 287);
        // 287 days: 41 weeks and no day, 7 days past the due date
        assertEquals(today("MM月dd日") + "   孕41周", text(main, R.id.text_date));
        assertEquals("超出预产期", text(main, R.id.text_distance));
        // 287 − 280 = 7 days past.
        assertEquals("7天", text(main, R.id.text_distance_days));
        assertEquals("胎儿体重\n3300g", text(main, R.id.text_baby_weight));
    }
}
