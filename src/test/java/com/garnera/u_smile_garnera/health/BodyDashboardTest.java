/*
 * Tests the body tab's dashboard. For each reading type the tab shows today's newest value with a
 * rating, and the measuring button carries the rating limits. reading taps a type's icon and joins
 * its title, status, value and badge into one string, so each check covers all four. The ratings
 * test seeds one reading per case, each a minute later than the last so it becomes today's newest,
 * then reloads the tab and compares the value and badge.
 */
package com.garnera.u_smile_garnera.health;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.HealthBloodPressureActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The body tab's dashboard of today's readings and its ratings. */
public class BodyDashboardTest extends HealthTest {

    /** The reading a tab shows: status, value and badge ("-" when hidden). */
    private String reading(Activity main, int tab) throws Exception {
        // The icon switches which reading the shared dashboard views show.
        tapBody(main, tab);
        TextView badge = (TextView) body(main, R.id.tv_biaozhun);
        // A hidden badge prints as "-", so an unmeasured type can be told from an empty badge
        // text.
        return bodyText(main, R.id.text_select) + " " + bodyText(main, R.id.text_select_status) + " "
                + bodyText(main, R.id.text_test_num) + " " + (badge.getVisibility() == View.VISIBLE ? badge.getText() : "-");
    }

    private String bodyText(Activity main, int id) {
        return ((TextView) body(main, id)).getText().toString();
    }

    @Test
    public void dashboardShowsTodaysLatestReadings() throws Exception {
        // Yesterday's rows are ignored. Of today's two weights, the later 60.1 at 00:05 wins.
        store("ingredients", at(1, "08:00"), "weight", "58.0");
        store("ingredients", at(0, "00:00"), "weight", "60.3", "fat", "26");
        store("ingredients", at(0, "00:05"), "weight", "60.1");
        store("bloods", at(1, "07:00"), "bloodValue", "4.8", "key1", "76");
        store("bloods", at(0, "00:01"), "bloodValue", "4.9", "key1", "35");
        store("sphygmometers", at(0, "00:02"), "shrink", "118", "diastolic", "76", "rate", "72");
        store("temperatures", at(1, "08:00"), "temperature", "36.6");
        Activity main = bodyTab();

        assertEquals("体成分 已测量 60.1 标准", reading(main, R.id.img_tichengfen));
        assertEquals("血糖 已测量 4.9 标准", reading(main, R.id.img_blood));
        assertEquals("血压 已测量 118/76 标准", reading(main, R.id.img_xueya));
        assertEquals("心率 已测量 72 标准", reading(main, R.id.img_heart));
        // Temperature has only a reading from yesterday, so it shows as unmeasured with no badge.
        assertEquals("体温 未测量 -- -", reading(main, R.id.img_temple));

        // the button opens the measuring screen of the tab, with the limits
        tapBody(main, R.id.img_xueya);
        tapBody(main, R.id.text_button);
        Activity bp = next(main);
        assertEquals(HealthBloodPressureActivity.class, bp.getClass());
        // The limits reach the blood-pressure screen as string extras.
        assertEquals("140", bp.getIntent().getStringExtra("shrinkMax"));
        assertEquals("60", bp.getIntent().getStringExtra("diastolicMin"));
    }

    @Test
    public void ratingsFollowTheLimits() throws Exception {
        Activity main = bodyTab();
        // {table, tab, field, value, [field, value,] expected value and badge}; each one is today's newest
        Object[][] cases = {
                {"ingredients", R.id.img_tichengfen, "weight", "45.0", "45.0 偏瘦"},     // BMI 17.6 (160 cm)
                {"ingredients", R.id.img_tichengfen, "weight", "47.4", "47.4 标准"},     // 18.5
                {"ingredients", R.id.img_tichengfen, "weight", "64.0", "64.0 超重"},     // 25.0
                {"ingredients", R.id.img_tichengfen, "weight", "76.8", "76.8 肥胖"},     // 30.0
                {"bloods", R.id.img_blood, "bloodValue", "5.3", "key1", "76", "5.3 标准"}, // 空腹 3.3-5.3
                {"bloods", R.id.img_blood, "bloodValue", "5.4", "key1", "76", "5.4 偏高"},
                {"bloods", R.id.img_blood, "bloodValue", "3.2", "key1", "76", "3.2 偏低"},
                {"bloods", R.id.img_blood, "bloodValue", "6.5", "key1", "37", "6.5 标准"}, // 早餐后 4.4-6.7
                {"sphygmometers", R.id.img_xueya, "shrink", "140", "diastolic", "80", "140/80 高血压"},
                {"sphygmometers", R.id.img_xueya, "shrink", "89", "diastolic", "60", "89/60 低血压"},
                {"sphygmometers", R.id.img_xueya, "shrink", "120", "diastolic", "59", "120/59 异常"},
                {"sphygmometers", R.id.img_xueya, "shrink", "120", "diastolic", "90", "120/90 高血压"},
                {"sphygmometers", R.id.img_xueya, "shrink", "139", "diastolic", "89", "139/89 标准"},
                {"heartrates", R.id.img_heart, "rate", "59", "59 偏低"},
                {"heartrates", R.id.img_heart, "rate", "100", "100 标准"},
                {"heartrates", R.id.img_heart, "rate", "101", "101 偏高"},
                {"temperatures", R.id.img_temple, "temperature", "35.9", "35.9 偏低"},
                {"temperatures", R.id.img_temple, "temperature", "37.3", "37.3 标准"},
                {"temperatures", R.id.img_temple, "temperature", "37.4", "37.4 偏高"},
        };
        // Earlier cases stay in the tables, so each one is stored at 00:ii to become the newest
        // reading.
        for (int i = 0; i < cases.length; i++) {
            Object[] c = cases[i];
            // Leaves out the table, the tab and the expected text. For the seven-item blood cases
            // that leaves four field items, copied from index 2.
            Object[] fields = new Object[c.length - 3];
            System.arraycopy(c, 2, fields, 0, fields.length);
            store((String) c[0], at(0, String.format("00:%02d", i)), fields);
            // Reloading the tab makes it pick up the new row.
            comeBack(main);
            String shown = reading(main, (Integer) c[1]);
            // Cuts the text after the status word and its space, four characters, so only the
            // value and badge are compared.
            assertEquals(c[c.length - 1], shown.substring(shown.indexOf("已测量 ") + 4));
        }
    }
}
