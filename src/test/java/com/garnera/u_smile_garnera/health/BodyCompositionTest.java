/*
 * Tests body-composition readings: manual entry on the scale's screen, the bone range check, the
 * history of a chosen day and the weight chart by pregnancy week. openEntry goes from the body tab
 * to the scale screen and its manual-entry screen. wheel fills one numeric row through its whole
 * and tenths wheels. values reads the shown value and rating of paired views. Readings are saved
 * through the app or seeded with store(), then checked in the "ingredients" table, on the
 * dashboard or on the chart.
 */
package com.garnera.u_smile_garnera.health;

import android.app.Activity;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.HealthBloodSugarActivity;
import com.garnera.u_smile_garnera.activity.health.HealthWeightActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBsActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphWeightActivity;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Body composition and the weight chart: body composition by hand, by day, by pregnancy week. */
public class BodyCompositionTest extends HealthTest {

    /** Body tab -> the scale's screen -> its manual-entry row. */
    private Activity[] openEntry(Activity main) throws Exception {
        // The scale's screen is returned along with the entry screen, so tests can use its history
        // button or deliver the entry's result to it.
        tapBody(main, R.id.img_tichengfen);
        tapBody(main, R.id.text_button);
        Activity scale = next(main);
        assertEquals(HealthWeightActivity.class, scale.getClass());
        click(scale, R.id.rl_sd_weight);
        return new Activity[]{scale, next(scale)};
    }

    /**
     * Opens one row's dialog, sets the whole and tenths wheels, and confirms: "58" and "4" give
     * 58.4.
     */
    private void wheel(Activity write, int row, String whole, String tenth) throws Exception {
        click(write, row);
        pick(R.id.wheel_num, whole);
        pick(R.id.wheel_decimal, tenth);
        ok();
    }

    /** Value and rating of weight, fat, visceral fat and water (or of the given views), as shown. */
    private String values(Activity a, int... ids) {
        // With no ids given, it reads weight, fat, visceral fat and water.
        if (ids.length == 0) {
            ids = new int[]{R.id.tv_bmi_num, R.id.tv_bmi_biaozhun, R.id.tv_fat, R.id.tv_fat_biaozhun,
                    R.id.tv_vfat, R.id.tv_vfat_biaozhun, R.id.tv_water, R.id.tv_water_biaozhun};
        }
        StringBuilder sb = new StringBuilder();
        // The ids are read in pairs of value view and rating view, joined by " | ".
        for (int i = 0; i < ids.length; i += 2) {
            sb.append(i > 0 ? " | " : "").append(text(a, ids[i])).append(' ').append(text(a, ids[i + 1]));
        }
        return sb.toString();
    }

    @Test
    public void enterBodyCompositionByHand() throws Exception {
        Activity main = bodyTab();
        Activity[] s = openEntry(main);
        Activity write = s[1];
        // Saving with no weight entered is refused.
        click(write, R.id.text_button);
        assertEquals("请输入体重", toast());

        String yesterday = day(1);
        click(write, R.id.rl_date);
        pickDate(yesterday);
        wheel(write, R.id.rl_w, "58", "4");
        wheel(write, R.id.rl_w1, "27", "5");
        wheel(write, R.id.rl_w3, "2", "3");
        click(write, R.id.text_button);
        assertEquals("保存数据成功", toast());
        assertTrue(write.isFinishing());
        JsonObject saved = table("ingredients").get(0);
        assertEquals("58.4", saved.get("weight").getAsString());
        assertEquals("27.5", saved.get("fat").getAsString());
        // createTime is the start-of-day stamp of the picked date, not the moment of saving.
        assertEquals(DateTimeUtils.dateToStampStart(yesterday), saved.get("createTime").getAsString());
        assertEquals(archiveId, saved.get("archiveId").getAsString());
        returnResult(s[0], write);
        assertTrue(s[0].isFinishing());

        // today's entry shows on the dashboard, yesterday's does not
        comeBack(main);
        // Only yesterday's entry exists, so today's dashboard value stays "--".
        assertEquals("--", ((android.widget.TextView) body(main, R.id.text_test_num)).getText().toString());
        s = openEntry(main);
        wheel(s[1], R.id.rl_w, "61", "0");
        click(s[1], R.id.text_button);
        comeBack(main);
        // An entry with today's preset date shows on the dashboard after it reloads.
        assertEquals("61.0", ((android.widget.TextView) body(main, R.id.text_test_num)).getText().toString());
    }

    @Test
    public void boneOutsideItsRangeIsRefused() throws Exception {
        Activity write = openEntry(bodyTab())[1];
        wheel(write, R.id.rl_w, "60", "0");
        // A bone value of 0.3 is below the range and 8.1 is above it, so both are refused and
        // nothing is stored.
        wheel(write, R.id.rl_w3, "0", "3");
        click(write, R.id.text_button);
        assertEquals("骨量的选择范围：0.5~8", toast());
        wheel(write, R.id.rl_w3, "8", "1");
        click(write, R.id.text_button);
        assertEquals("骨量的选择范围：0.5~8", toast());
        assertTrue(table("ingredients").isEmpty());
        // The bound 0.5 itself is accepted and saved as is.
        wheel(write, R.id.rl_w3, "0", "5");
        click(write, R.id.text_button);
        assertEquals("保存数据成功", toast());
        assertEquals("0.5", table("ingredients").get(0).get("bone").getAsString());
    }

    @Test
    public void bodyCompositionOfAChosenDay() throws Exception {
        store("ingredients", at(1, "08:00"), "weight", "58.0", "fat", "31.0", "bone", "2.4", "kcal", "1350",
                "water", "38.5", "muscle", "40", "viscera", "11", "thin", "17");
        store("ingredients", at(0, "00:00"), "weight", "58.6");
        Activity scale = openEntry(bodyTab())[0];
        click(scale, R.id.text_history);
        Activity history = next(scale);
        // Today has only a weight, so every other pair shows "--".
        assertEquals("58.6kg 标准 | -- -- | -- -- | -- --", values(history));

        click(history, R.id.rl_date);
        pickDate(day(1));
        // Picking yesterday shows all of its stored fields with their ratings.
        assertEquals("58.0kg 标准 | 31.0% 偏高 | 11.0 偏高 | 38.5% 偏低 | 40.0% 标准 | 2.4kg 标准 | 1350Kcal 标准 | 17.0 标准",
                values(history) + " | " + values(history, R.id.tv_muscle, R.id.tv_muscle_biaozhun, R.id.tv_bone,
                        R.id.tv_bone_biaozhun, R.id.tv_bmr, R.id.tv_bmr_biaozhun, R.id.tv_thin, R.id.tv_thin_biaozhun));

        // its trend button: the weight of each pregnancy week (day 1 = the last period)
        click(history, R.id.text_history);
        Activity chart = next(history);
        assertEquals(GraphWeightActivity.class, chart.getClass());
        // At 100 days pregnant, today falls in week 15. Only one point, 58.6, is plotted for that
        // week, although yesterday also has a reading.
        assertEquals("15:58.6", chart(chart));
    }

    @Test
    public void homeTilesOpenTheChartsOnceMeasured() throws Exception {
        Activity main = startSignedIn(PHONE);
        click(main, R.id.rl_weight);
        // Before any reading, the tiles open the measuring screens.
        assertEquals(HealthWeightActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        click(main, R.id.rl_blood);
        assertEquals(HealthBloodSugarActivity.class.getName(), nextIntent(main).getComponent().getClassName());

        store("ingredients", at(10, "08:00"), "weight", "56.0");
        store("ingredients", at(0, "00:00"), "weight", "58.6");
        store("bloods", at(0, "00:00"), "bloodValue", "5.0", "key1", "76");
        comeBack(main);
        click(main, R.id.rl_weight);
        Activity weight = next(main);
        assertEquals(GraphWeightActivity.class, weight.getClass());
        // Ten days earlier the pregnancy is 90 days in, which falls in week 13, beside today's
        // week 15.
        assertEquals("13:56.0 15:58.6", chart(weight));
        click(main, R.id.rl_blood);
        assertEquals(GraphBsActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }
}
