/*
 * Drives the exercise screen and its record screen. Each row's add button opens a minute wheel
 * dialog, and OK stores a row in the exercise table. The record screen sums one day's rows into
 * total minutes and calories and lists them. logged puts rows straight into the backend with a
 * timestamp at 9:00 local time in epoch seconds, so another day can be shown without using the UI.
 */
package com.garnera.u_smile_garnera.records;

import android.app.Activity;
import android.widget.ListView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.assistant.ToolSportInvestiActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolSportRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import static backend.Backend.obj;
import static org.junit.Assert.assertEquals;

/** Logging exercise minutes, and a day's exercise record. */
public class ExerciseTest extends RecordsTest {

    private ToolSportInvestiActivity sports() throws Exception {
        return open(tools(), R.id.btn_sportinvesti, ToolSportInvestiActivity.class);
    }

    /** Taps 添加 on a row, scrolls the minute wheel (null: keep the preset 30) and confirms. */
    private void log(Activity a, int list, int row, String minutes) throws Exception {
        // Waits so the list rows are laid out before the button of one is tapped.
        passTime(Duration.ofMillis(100));
        tap(((ListView) a.findViewById(list)).getChildAt(row).findViewById(R.id.btn_jiaohuan));
        // With null the wheel is left alone and the preset 30 minutes is confirmed.
        if (minutes != null) {
            pick(R.id.wheel_speed, minutes);
        }
        tapIn(dialog(), R.id.btn_ok);
    }

    @Test
    public void logsExerciseMinutes() throws Exception {
        ToolSportInvestiActivity a = sports();
        // Two lists, each row giving its preset minutes and calories followed by the add button
        // text.
        assertEquals("返回 | 孕期运动 | 运动记录 | 每次30分钟的运动 | 散步 | 30分钟           75 kcal | 添加 | 孕妇瑜伽 | 30分钟           90 kcal | 添加"
                + " | 每次60分钟的运动 | 游泳 | 60分钟           300 kcal | 添加 | 孕妇操 | 60分钟           180 kcal | 添加", all(a));
        log(a, R.id.lv_zao, 0, "60");
        assertEquals("添加成功", toast());
        // Adds swimming with the preset 30 minutes.
        log(a, R.id.lv_zaojia, 0, null);
        assertEquals(2, backend.table("exercise").size());
        JsonObject walk = backend.table("exercise").get(0);
        // The first row of lv_zao is stored as exerciseId "1".
        assertEquals("1", walk.get("exerciseId").getAsString());
        assertEquals("60", walk.get("duration").getAsString());
        assertEquals(archiveId(), walk.get("archivesId").getAsString());
        // exerciseDate is in epoch seconds and must lie within 60 seconds of now.
        assertEquals(System.currentTimeMillis() / 1000, walk.get("exerciseDate").getAsLong(), 60);
        assertEquals("30", backend.table("exercise").get(1).get("duration").getAsString());
    }

    private void logged(LocalDate day, String exerciseId, String minutes) {
        // 9:00 local time keeps the row well inside that day in the system zone.
        long seconds = day.atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        backend.table("exercise").add(obj("id", backend.nextId(), "archivesId", archiveId(), "exerciseId", exerciseId,
                "duration", minutes, "exerciseDate", String.valueOf(seconds)));
    }

    @Test
    public void showsADaysRecordWithTotals() throws Exception {
        ToolSportInvestiActivity a = sports();
        log(a, R.id.lv_zao, 0, "60");
        log(a, R.id.lv_zaojia, 0, null);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Yoga, id "2", for 45 minutes yesterday, added without the UI.
        logged(yesterday, "2", "45");

        ToolSportRecordActivity r = open(a, R.id.text_right, ToolSportRecordActivity.class);
        passTime(Duration.ofMillis(100));
        // Totals for today: 60 + 30 = 90 minutes, and 150 + 150 = 300 kcal. Walking is 75 kcal per
        // 30 minutes, so 60 minutes give 150; swimming is 300 per 60, so 30 minutes give 150.
        assertEquals("返回 | 运动记录 | 选择日期 | 记录日期  " + LocalDate.now() + " | 总时长：90分钟 | 300 | 消耗热量（kcal） | 运动明细"
                + " | 散步 | 60分钟           150 kcal | 游泳 | 30分钟           150 kcal", all(r));

        click(r, R.id.text_right);
        pickDate(yesterday.toString());
        tapIn(dialog(), R.id.btn_ok);
        passTime(Duration.ofMillis(100));
        assertEquals("记录日期  " + yesterday, text(r, R.id.text_date));
        assertEquals("总时长：45分钟", text(r, R.id.text_alltime));
        // Yoga at 90 kcal per 30 minutes gives 135 for 45 minutes.
        assertEquals("135", text(r, R.id.text_kcal));
        assertEquals("孕妇瑜伽 | 45分钟           135 kcal", texts(r.findViewById(R.id.lv_sport)));

        click(r, R.id.text_right);
        pickDate(yesterday.minusDays(1).toString());
        tapIn(dialog(), R.id.btn_ok);
        passTime(Duration.ofMillis(100));
        assertEquals("总时长：0分钟", text(r, R.id.text_alltime));
        assertEquals("0", text(r, R.id.text_kcal));
        // A day with no rows shows zero totals and a placeholder row with zero values.
        assertEquals("暂无运动记录 | 0分钟           0 kcal", texts(r.findViewById(R.id.lv_sport)));
    }
}
