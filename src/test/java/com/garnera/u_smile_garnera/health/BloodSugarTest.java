/*
 * Tests blood-sugar readings on the body tab: manual entry through wheel dialogs, the hospital
 * permission gate, today's list, the month table and the chart. Readings are seeded with store()
 * into the fake backend's "bloods" table, each with a key1 slot code and a createTime. The screens
 * are then read back from their views or adapters. openEntry goes from the body tab through the
 * meter screen to the manual-entry screen and returns both, so a test can close the entry and
 * deliver its result to the meter screen. Times come from at() and day(), so the expected values
 * follow the current date.
 */
package com.garnera.u_smile_garnera.health;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.HealthBloodSugarActivity;
import com.garnera.u_smile_garnera.activity.health.HealthTodayBSHistoryActivity;
import com.garnera.u_smile_garnera.adapter.GridAdapterBs;
import com.garnera.u_smile_garnera.bean.health.BsItemData;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.views.dialog.PermissionDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Blood sugar by hand, today's list, the month's table, the chart. */
public class BloodSugarTest extends HealthTest {

    /** Body tab -> blood sugar -> the meter's screen (no value today) -> its manual-entry row. */
    private Activity[] openEntry(Activity main) throws Exception {
        // With no blood-sugar value today, the tab's button leads to the meter's screen, and its
        // manual row opens the entry screen.
        tapBody(main, R.id.img_blood);
        tapBody(main, R.id.text_button);
        Activity meter = next(main);
        assertEquals(HealthBloodSugarActivity.class, meter.getClass());
        click(meter, R.id.rl_sd);
        // Index 0 is the meter screen and index 1 is the entry screen.
        return new Activity[]{meter, next(meter)};
    }

    @Test
    public void enterBloodSugarByHand() throws Exception {
        Activity main = bodyTab();
        Activity[] s = openEntry(main);
        Activity write = s[1];
        // Saving reports the first missing field in order: time, then slot, then value. Each step
        // fills one field and checks the next message.
        click(write, R.id.bt_test);
        assertEquals("请选择测量时间", toast());
        click(write, R.id.rl_time);
        pickTime(at(1, "21:30"));
        click(write, R.id.bt_test);
        assertEquals("请选择测量时段", toast());
        click(write, R.id.rl_num);
        pick(R.id.wheel_speed, "睡前");
        ok();
        click(write, R.id.bt_test);
        assertEquals("请输入血糖值", toast());
        click(write, R.id.rl_num2);
        // The value is built from the whole and tenths wheels, so 6 and 1 give 6.1.
        pick(R.id.wheel_num, "6");
        pick(R.id.wheel_decimal, "1");
        ok();
        click(write, R.id.bt_test);
        assertEquals("保存数据成功", toast());
        JsonObject saved = table("bloods").get(0);
        // The saved row holds the value and the slot picked on the wheel as key1 42. Its
        // createTime is the stamp of the picked time with ":00" seconds added.
        assertEquals("6.1 42 " + DateTimeUtils.dateToStamp(at(1, "21:30:00")),
                saved.get("bloodValue").getAsString() + " " + saved.get("key1").getAsString() + " " + saved.get("createTime").getAsString());
        // The entry's result is delivered to the meter screen, which then finishes.
        returnResult(s[0], write);
        assertTrue(s[0].isFinishing());

        // now, fasting: the dashboard rates it against the fasting slot
        s = openEntry(main);
        click(s[1], R.id.rl_time);
        // Confirming at once keeps the dialog's preset time.
        ok();
        click(s[1], R.id.rl_num);
        pick(R.id.wheel_speed, "空腹");
        ok();
        click(s[1], R.id.rl_num2);
        pick(R.id.wheel_num, "5");
        // Only the whole wheel is turned, so the value is 5 with a zero tenth, shown as 5.0.
        ok();
        click(s[1], R.id.bt_test);
        comeBack(main);
        tapBody(main, R.id.img_blood);
        // After the body tab reloads, the 5.0 fasting reading is rated against the fasting range.
        assertEquals("5.0 标准", texts(body(main, R.id.text_test_num)) + " " + texts(body(main, R.id.tv_biaozhun)));
    }

    @Test
    public void withoutTheHospitalsPermissionTheEntryIsClosed() throws Exception {
        // This account never gets the GLUCOSE grant that createAccount gives PHONE.
        account("13900000012", "abc123", 100);
        Activity write = openEntry(tab(startSignedIn("13900000012"), 2))[1];
        // The permission dialog shows as soon as the entry screen opens, and tapping a row still
        // meets it.
        assertTrue(dialog() instanceof PermissionDialog && dialog().isShowing());
        click(write, R.id.rl_num);
        assertTrue(dialog() instanceof PermissionDialog);
        // Its finish button closes the entry screen without saving anything.
        dialog().findViewById(R.id.btn_finish).performClick();
        assertTrue(write.isFinishing());
        assertTrue(table("bloods").isEmpty());
    }

    @Test
    public void todaysReadingsAreRatedBySlot() throws Exception {
        // Yesterday's reading stays out of today's list. Today's three readings are a minute
        // apart, so their order is fixed.
        store("bloods", at(1, "07:00"), "bloodValue", "4.8", "key1", "76");
        store("bloods", at(0, "00:00"), "bloodValue", "3.1", "key1", "76");
        store("bloods", at(0, "00:01"), "bloodValue", "6.5", "key1", "37");
        store("bloods", at(0, "00:02"), "bloodValue", "8.0", "key1", "43");
        Activity main = bodyTab();
        tapBody(main, R.id.img_blood);
        tapBody(main, R.id.text_button);
        Activity today = next(main);
        assertEquals(HealthTodayBSHistoryActivity.class, today.getClass());
        // Each row shows the slot, the value and a rating for that slot: 3.1 fasting is low, 6.5
        // under key1 37 is normal, and 8.0 under key1 43 is high.
        assertEquals("空腹 | 3.1mmol/L | 偏低 | 早餐后 | 6.5mmol/L | 正常 | 随机 | 8.0mmol/L | 偏高", texts(today.findViewById(R.id.lv_graph)));
        click(today, R.id.bt_test);
        assertEquals(HealthBloodSugarActivity.class.getName(), nextIntent(today).getComponent().getClassName());
    }

    @Test
    public void monthTableHasADayPerColumn() throws Exception {
        Calendar c = Calendar.getInstance();
        // The day is set to the 10th after stepping back a month, so the seeded reading falls
        // inside last month.
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 10);
        String lastMonth = new java.text.SimpleDateFormat("yyyy-MM").format(c.getTime());
        store("bloods", lastMonth + "-10 06:30", "bloodValue", "4.6", "key1", "35");
        store("bloods", at(0, "00:00"), "bloodValue", "5.0", "key1", "76");
        store("bloods", at(0, "00:01"), "bloodValue", "6.0", "key1", "41");
        store("bloods", at(0, "00:02"), "bloodValue", "6.2", "key1", "41");
        Activity main = bodyTab();
        tapBody(main, R.id.img_blood);
        tapBody(main, R.id.text_button);
        Activity today = next(main);
        click(today, R.id.text_right);
        Activity month = next(today);
        // Used later: after switching to last month, the table has this many columns.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int thisMonthDays = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        int d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // columns run from the month's last day down to the 1st; a slot per row
        assertEquals(d + " null 5.0 null null null null null 6.2 null null", column(month, thisMonthDays - d));

        click(month, R.id.rl_date);
        pick(R.id.wheel_year, lastMonth.substring(0, 4));
        pick(R.id.wheel_month, lastMonth.substring(5, 7));
        ok();
        // There is one adapter item per day of the chosen month.
        assertEquals(days, ((RecyclerView) month.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        assertEquals("10 4.6 null null null null null null null null null", column(month, days - 10));
    }

    private static String column(Activity month, int position) {
        // Reads the adapter's data list directly rather than the drawn cells.
        BsItemData i = ((GridAdapterBs) ((RecyclerView) month.findViewById(R.id.rv_content)).getAdapter()).getDataList().get(position);
        // The day is parsed to an int, so a leading zero drops. The ten meal-time slots follow in
        // order, and a missing slot prints as null.
        return Integer.parseInt(i.getDay()) + " " + i.getMealTime1() + " " + i.getMealTime2() + " " + i.getMealTime3() + " " + i.getMealTime4()
                + " " + i.getMealTime5() + " " + i.getMealTime6() + " " + i.getMealTime7() + " " + i.getMealTime8()
                + " " + i.getMealTime9() + " " + i.getMealTime10();
    }

    @Test
    public void chartByDayWeekAndMonth() throws Exception {
        store("bloods", at(1, "07:00"), "bloodValue", "4.8", "key1", "76");
        store("bloods", at(1, "19:00"), "bloodValue", "6.6", "key1", "41");
        store("bloods", at(0, "00:00"), "bloodValue", "5.0", "key1", "76");
        Activity main = startSignedIn(PHONE);
        click(main, R.id.rl_blood);
        Activity chart = next(main);
        // The day view uses the hour as the x index, so the midnight reading sits at 0.
        assertEquals("0:5.0", chart(chart));
        click(chart, R.id.rl_right);
        // The right arrow is refused on today.
        assertEquals("已到当前日", toast());
        click(chart, R.id.rl_left);
        assertEquals(day(1), text(chart, R.id.text_date));
        assertEquals("7:4.8 19:6.6", chart(chart));

        // week and month: the mean of each day, at its weekday / day of month
        Calendar today = Calendar.getInstance();
        String t = day(0), y = day(1);
        click(chart, R.id.radio_1);
        boolean sameWeek = today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
        // Week view plots each day's mean: (4.8 + 6.6) / 2 = 5.7 for yesterday. If today is
        // Sunday, yesterday falls in the previous week and is left out.
        assertEquals((sameWeek ? DateTimeUtils.getDayofWeek(y) + ":5.7 " : "") + DateTimeUtils.getDayofWeek(t) + ":5.0", chart(chart));
        click(chart, R.id.radio_2);
        boolean sameMonth = today.get(Calendar.DAY_OF_MONTH) > 1;
        // Month view does the same by day of month. On the 1st, yesterday falls in the previous
        // month.
        assertEquals((sameMonth ? Integer.parseInt(y.substring(8)) + ":5.7 " : "") + Integer.parseInt(t.substring(8)) + ":5.0", chart(chart));
        click(chart, R.id.rl_right);
        assertEquals("已到当前月", toast());
        click(chart, R.id.rl_left);
        // Going back one month, today's point is gone from the end.
        assertFalse(chart(chart).endsWith(":5.0"));
    }
}
