/*
 * Runs four calculators opened from the home tab or the tools hub: child height, fetal weight,
 * child blood type and due date. Each test first confirms with nothing chosen and checks the toast
 * naming the first missing input, then fills the inputs one at a time with the same check in
 * between. Results are compared with figures worked out by hand in the comments. Values are
 * entered through wheel dialogs, using size and date here and the inherited choose and pick
 * helpers.
 */
package com.garnera.u_smile_garnera.home;

import android.app.Activity;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.assistant.ToolBloodTypeActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolDueDateActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolMainActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolTallActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolWeightActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The calculators opened from the home tab, with their "please choose" toasts. */
public class ToolsTest extends HomeTestBase {

    /** Opens the wheel of a ultrasound size and picks whole, tenths and hundredths. */
    private void size(Activity a, int button, String whole, String tenths, String hundredths) throws Exception {
        // The three wheels together give one value, so "8", "5", "5" enters 8.55; the value is
        // shown with two decimals, such as "9.00 cm" for 9, 0, 0.
        click(a, button);
        pick(R.id.wheel_num, whole);
        pick(R.id.wheel_decimal_one, tenths);
        pick(R.id.wheel_decimal_two, hundredths);
        ok();
    }

    /**
     * Sets year, month and day of the last period on three wheels, which the due-date screen then
     * shows as yyyy-MM-dd.
     */
    private void date(Activity a, String y, String m, String d) throws Exception {
        click(a, R.id.btn_last_menstruation);
        pick(R.id.wheel_year, y);
        pick(R.id.wheel_month, m);
        pick(R.id.wheel_day, d);
        ok();
    }

    @Test
    public void childHeightFromBothParents() throws Exception {
        ToolTallActivity t = open(home("13800000031", 100), R.id.ll_height, ToolTallActivity.class);
        // Confirming before all inputs are set only toasts, asking for the mother's height first
        // and then the father's.
        click(t, R.id.btn_confirm);
        assertEquals("请选择妈妈身高", toast());
        choose(t, R.id.btn_mom_tall, R.id.wheel_speed, "160");
        click(t, R.id.btn_confirm);
        assertEquals("请选择爸爸身高", toast());
        choose(t, R.id.btn_dad_tall, R.id.wheel_speed, "175");
        // Results are rounded to whole centimetres: 180.9 shows as 181, and the girl's (160 +
        // 161.525) / 2 = 160.76 shows as 161.
        click(t, R.id.btn_confirm);
        // boy (160 + 175) * 1.08 / 2 = 180.9; girl (160 + 175 * 0.923) / 2 = 160.8
        assertEquals("男宝    181cm\n\n女宝    161cm", text(t, R.id.tv_baby_tall));

        // Changing an input after a result shows the new value at once; the result only changes on
        // the next confirm.
        choose(t, R.id.btn_mom_tall, R.id.wheel_speed, "155");
        choose(t, R.id.btn_dad_tall, R.id.wheel_speed, "182");
        assertEquals("155cm", text(t, R.id.tv_mom_tall));
        click(t, R.id.btn_confirm);
        // boy 337 * 1.08 / 2 = 181.98; girl (155 + 167.986) / 2 = 161.49
        assertEquals("男宝    182cm\n\n女宝    161cm", text(t, R.id.tv_baby_tall));
    }

    @Test
    public void fetalWeightFromUltrasoundSizes() throws Exception {
        ToolWeightActivity w = open(home("13800000032", 200), R.id.ll_weight, ToolWeightActivity.class);
        click(w, R.id.btn_confirm);
        assertEquals("请选择双顶径", toast());
        size(w, R.id.btn_baby_diameter, "9", "0", "0");
        click(w, R.id.btn_confirm);
        assertEquals("请选择腹围", toast());
        size(w, R.id.btn_baby_ac, "30", "0", "0");
        click(w, R.id.btn_confirm);
        assertEquals("请选择股骨长", toast());
        size(w, R.id.btn_baby_fl, "7", "0", "0");
        assertEquals("9.00 cm", text(w, R.id.tv_baby_diameter));
        // The weight is shown in kilograms to at most two decimals, so 2.67003 reads 2.67.
        click(w, R.id.btn_confirm);
        // (1.07 * 9^3 + 0.3 * 30^2 * 7) / 1000 = 2.67003
        assertEquals("2.67kg", text(w, R.id.tv_result));

        size(w, R.id.btn_baby_diameter, "8", "5", "5");
        size(w, R.id.btn_baby_ac, "28", "0", "0");
        size(w, R.id.btn_baby_fl, "6", "5", "0");
        // 2.1976 rounds to 2.20, and the trailing zero is dropped, giving "2.2kg".
        click(w, R.id.btn_confirm);
        // (1.07 * 8.55^3 + 0.3 * 28^2 * 6.5) / 1000 = 2.1976
        assertEquals("2.2kg", text(w, R.id.tv_result));
    }

    @Test
    public void childBloodTypeOdds() throws Exception {
        ToolBloodTypeActivity b = open(home("13800000033", 100), R.id.ll_bloodtype, ToolBloodTypeActivity.class);
        click(b, R.id.btn_confirm);
        assertEquals("请选择妈妈血型", toast());
        choose(b, R.id.btn_mom_blood_type, R.id.wheel_speed, "A");
        click(b, R.id.btn_confirm);
        assertEquals("请选择爸爸血型", toast());
        choose(b, R.id.btn_dad_blood_type, R.id.wheel_speed, "B");
        click(b, R.id.btn_confirm);
        // For A and B parents the four odds, 19 + 19 + 56 + 6, add up to 100%.
        assertEquals("A型血概率为：19%", text(b, R.id.tv_a_possible));
        assertEquals("B型血概率为：19%", text(b, R.id.tv_b_possible));
        assertEquals("AB型血概率为：56%", text(b, R.id.tv_ab_possible));
        assertEquals("O型血概率为：6%", text(b, R.id.tv_o_possible));

        choose(b, R.id.btn_mom_blood_type, R.id.wheel_speed, "O");
        choose(b, R.id.btn_dad_blood_type, R.id.wheel_speed, "O");
        assertEquals("O", text(b, R.id.tv_mom_blood_type));
        click(b, R.id.btn_confirm);
        // Zero odds are shown as a bare "0" without a percent sign, while 100% keeps its sign.
        assertEquals("A型血概率为：0", text(b, R.id.tv_a_possible));
        assertEquals("O型血概率为：100%", text(b, R.id.tv_o_possible));
    }

    @Test
    public void dueDateFromTheLastPeriod() throws Exception {
        ToolMainActivity hub = open(home("13800000034", 100), R.id.ll_more, ToolMainActivity.class);
        ToolDueDateActivity d = open(hub, R.id.btn_tool_yuchan, ToolDueDateActivity.class);
        click(d, R.id.btn_confirm);
        assertEquals("请选择末次月经日期", toast());
        // The due date is the last period plus nine months and seven days: 2026-03-05 becomes
        // 2026-12-12.
        date(d, "2026", "03", "05");
        assertEquals("2026-03-05", text(d, R.id.tv_last_menstruation));
        click(d, R.id.btn_confirm);
        // nine months and seven days later
        assertEquals("2026-12-12", text(d, R.id.tv_due_date));

        // 2025-11-28 plus nine months is 2026-08-28, and seven more days crosses into September,
        // giving 2026-09-04.
        date(d, "2025", "11", "28");
        click(d, R.id.btn_confirm);
        assertEquals("2026-09-04", text(d, R.id.tv_due_date));

        // the cycle-length wheel opens from its row
        choose(d, R.id.btn_menstruation_days, R.id.wheel_speed, "30天");
        assertEquals("30天", text(d, R.id.tv_menstruation_days));
        // a cycle two days longer moves the due date two days later
        click(d, R.id.btn_confirm);
        assertEquals("2026-09-06", text(d, R.id.tv_due_date));
    }
}
