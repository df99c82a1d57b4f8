/*
 * Checks the diet tab end to end. Seeded or added records show as the day's calories, per-group
 * grams and per-meal lists. The calendar picks the day, adding and deleting write to dietRecords,
 * the food search keeps a history in shared preferences, and the analysis screen scores a day. The
 * meal radio buttons choose which meal lv_zao lists. Both the checked radio and the tapped day
 * stay in place as a test goes on, so later steps depend on earlier clicks. Records are seeded
 * with eat before dietTab opens the tab.
 */
package com.garnera.u_smile_garnera.diet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MainActivity;
import com.garnera.u_smile_garnera.activity.diet.DietAddFoodActivity;
import com.garnera.u_smile_garnera.activity.diet.DietAnalysisActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The diet tab (a day's diet, adding, search history, details, deleting, analysis) and their rules. */
public class DietDayTest extends DietBase {
    // ------------------------------------------------------------ a day's diet

    @Test
    public void dayShowsIntakeGroupsMealsAndMarks() throws Exception {
        // Today: oatmeal 50 g and milk 250 g at meal 1, then rice 200 g and lean pork 100 g at
        // meal 3. Yesterday: egg 50 g at meal 1 and apple 200 g at meal 2.
        eat(day(0), 2, 1, 50);
        eat(day(0), 4, 1, 250);
        eat(day(0), 1, 3, 200);
        eat(day(0), 7, 3, 100);
        eat(day(-1), 6, 1, 50);
        eat(day(-1), 12, 2, 200);
        MainActivity main = dietTab(true);
        // The total is the sum of today's rows only: 184 + 135 + 232 + 143 = 694 kcal.
        assertEquals("694", text(main, R.id.text_progresswave));
        assertEquals("已记录", text(main, R.id.text_ishasfood));
        assertEquals("孕中期", text(main, R.id.text_huaiyun));
        // Group totals add grams by food group: oatmeal 50 + rice 200 = 250 g of grains, milk 250
        // g, pork 100 g, and no fruit.
        assertEquals("250g", text(main, R.id.tv_gushu_total));
        assertEquals("250g", text(main, R.id.tv_nailei_total));
        assertEquals("100g", text(main, R.id.tv_roudan_total));
        assertEquals("0g", text(main, R.id.tv_shuiguo_total));
        View list = main.findViewById(R.id.lv_zao);
        assertEquals("燕麦片 | 50g  184kcal | 删除 | 牛奶 | 250g  135kcal | 删除", texts(list));
        // The meal radios switch the same list between meals; radio_2 has no rows today, so the
        // list shows its empty message.
        click(main, R.id.radio_3);
        assertEquals("米饭 | 200g  232kcal | 删除 | 猪瘦肉 | 100g  143kcal | 删除", texts(list));
        click(main, R.id.radio_2);
        assertEquals("还没有添加食物哦", texts(list));
        // mSchemes holds the calendar's marks keyed by the date without dashes (yyyyMMdd), and a
        // day with records carries one.
        Map<String, ?> marks = ReflectionHelpers.getField(main.findViewById(R.id.calendarView), "mSchemes");
        assertTrue(marks.containsKey(day(0).replace("-", "")));

        // radio_2 is still checked, so after moving to yesterday the list shows yesterday's meal 2
        // (apple 200 g, 104 kcal), and the total is 72 + 104 = 176.
        tapDay(main, -1);
        assertEquals("176", text(main, R.id.text_progresswave));
        assertEquals("0g", text(main, R.id.tv_gushu_total));
        assertEquals("200g", text(main, R.id.tv_shuiguo_total));
        assertEquals("苹果 | 200g  104kcal | 删除", texts(list));
        click(main, R.id.radio_1);
        assertEquals("鸡蛋 | 50g  72kcal | 删除", texts(list));
        assertTrue(marks.containsKey(day(-1).replace("-", "")));
        // back from another screen, the header still shows the day whose data is on screen
        back();
        // The header shows the month and day without leading zeros, taken from yesterday's date,
        // next to that day's 176.
        String[] ymd = day(-1).split("-");
        assertEquals(Integer.parseInt(ymd[1]) + "月" + Integer.parseInt(ymd[2]) + "日 176",
                text(main, R.id.tv_month_day) + " " + text(main, R.id.text_progresswave));
    }

    // ------------------------------------------------------------ adding

    @Test
    public void addFoodsToTwoMealsOnTwoDays() throws Exception {
        MainActivity main = dietTab(true);
        // Meal 3 is chosen before the add screen opens, and the dialog below gets no meal cell, so
        // the record is stored with mealtimesId 3.
        click(main, R.id.radio_3);
        click(main, R.id.rl_addfood);
        Activity add = next(main);
        assertTrue(add instanceof DietAddFoodActivity);
        ((RadioGroup) add.findViewById(R.id.rg_foodtype)).getChildAt(4).performClick();
        settle();
        // The fifth type button, clicked above, filters the list, and each row shows the grams
        // that make 90 kcal of that food.
        View rows = add.findViewById(R.id.lv_graph);
        assertEquals("鸡蛋 | 62g  90kcal | 猪瘦肉 | 63g  90kcal | 草鱼 | 80g  90kcal", rows(add, R.id.lv_graph));
        inRow(rows, "猪瘦肉", R.id.btn_jiaohuan).performClick();
        settle();
        // Confirming with no wheel turned is refused with a toast and stores nothing, so the
        // dialog is opened again for the real pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settle();
        assertEquals("请选择食物克数", toast());
        assertEquals(0, records().size());
        inRow(rows, "猪瘦肉", R.id.btn_jiaohuan).performClick();
        settle();
        // Wheels 1, 5, 0 make 150 g of lean pork (foodId 7); at 143 kcal per 100 g that is 214.5,
        // shown as 214.
        addDialog(1, 5, 0, -1);
        assertEquals("添加成功", toast());
        JsonObject r = records().get(0);
        assertEquals("7 3 150.0 " + day(0), r.get("foodId") + " " + r.get("mealtimesId") + " " + r.get("amount").getAsDouble()
                + " " + r.get("createDate").getAsString());
        // The add screen is finished by hand, and back() resumes the main screen, which then lists
        // the new row for today.
        add.finish();
        back();
        assertEquals("猪瘦肉 | 150g  214kcal | 删除", texts(main.findViewById(R.id.lv_zao)));
        assertEquals("214", text(main, R.id.text_progresswave));

        tapDay(main, -1);
        click(main, R.id.radio_1);
        click(main, R.id.rl_addfood);
        add = next(main);
        // The term has a space inside and still finds milk, and the history test below stores a
        // spaced term without its space.
        type(add, R.id.edit_search, "牛 奶");
        click(add, R.id.btn_search);
        inRow(add.findViewById(R.id.lv_graph), "牛奶", R.id.btn_jiaohuan).performClick();
        settle();
        // Meal cell 3 is picked even though radio_1 was checked, and the record is stored with
        // mealtimesId 2 on yesterday's date, the day tapped before.
        addDialog(2, 5, 0, 3);
        r = records().get(1);
        assertEquals("4 2 250.0 " + day(-1), r.get("foodId") + " " + r.get("mealtimesId") + " " + r.get("amount").getAsDouble()
                + " " + r.get("createDate").getAsString());
        add.finish();
        back();
        click(main, R.id.radio_2);
        assertEquals("牛奶 | 250g  135kcal | 删除", texts(main.findViewById(R.id.lv_zao)));
    }

    // ------------------------------------------------------------ search history

    @Test
    public void searchHistoryKeptDeletedCleared() throws Exception {
        MainActivity main = dietTab(true);
        click(main, R.id.rl_addfood);
        Activity add = next(main);
        // Two searches are made in a row, and the result list shows only the second term's food.
        for (String term : new String[]{"米饭", "鸡 蛋"}) {
            type(add, R.id.edit_search, term);
            click(add, R.id.btn_search);
        }
        assertEquals("鸡蛋 | 62g  90kcal", rows(add, R.id.lv_graph));
        // Clicking the search field shows the history panel, newest term first, each term with a
        // delete mark.
        click(add, R.id.edit_search);
        View panel = add.findViewById(R.id.ll_history);
        assertEquals("搜索历史 | 鸡蛋 | × | 米饭 | × | 清除搜索历史", texts(panel));
        // Deleting one term rewrites the stored history at once; clearing then leaves an empty
        // string and hides the panel.
        inRow(panel, "米饭", R.id.rl_delete).performClick();
        settle();
        assertEquals("鸡蛋", history());
        click(add, R.id.tv_clear_history);
        assertEquals("", history());
        assertEquals(View.GONE, panel.getVisibility());
    }

    // ------------------------------------------------------------ details

    @Test
    public void foodDetailsAddedWithTypedGrams() throws Exception {
        MainActivity main = dietTab(true);
        // Day -1 and meal 3 are chosen first, and the record written from the detail screen takes
        // both.
        tapDay(main, -1);
        click(main, R.id.radio_3);
        click(main, R.id.rl_addfood);
        Activity add = next(main);
        ((RadioGroup) add.findViewById(R.id.rg_foodtype)).getChildAt(8).performClick();
        settle();
        tapRow(list(add, R.id.lv_graph), "菠菜");
        Activity detail = next(add);
        assertEquals("菠菜", text(detail, R.id.tv_foodname));
        // One portion is 90 kcal, and at 24 kcal per 100 g that is 90 / 24 × 100 = 375 g.
        assertEquals("1份90(kcal)=375g", text(detail, R.id.tv_formula));
        assertEquals("24kcal 2.6g 1.7g 487ug 0.04mg 32mg 66mg 2.9mg", text(detail, R.id.tv_nengliang) + " "
                + text(detail, R.id.tv_danbaizhi) + " " + text(detail, R.id.tv_xianwei) + " " + text(detail, R.id.tv_va)
                + " " + text(detail, R.id.tv_vb1) + " " + text(detail, R.id.tv_vc) + " " + text(detail, R.id.tv_gai)
                + " " + text(detail, R.id.tv_tie));
        assertEquals(View.GONE, detail.findViewById(R.id.text_detile).getVisibility());
        type(detail, R.id.edit_keshu, "200");
        // Once grams are typed, the formula shows their energy: 200 g × 24 kcal / 100 g = 48 kcal.
        assertEquals("200g=48kcal", text(detail, R.id.tv_formula));
        click(detail, R.id.btn_appraise);
        assertEquals("添加成功", toast());
        // A successful add closes the detail screen, and the stored row has foodId 10, meal 3 and
        // 200 g on yesterday's date.
        assertTrue(detail.isFinishing());
        JsonObject r = records().get(0);
        assertEquals("10 3 200.0 " + day(-1), r.get("foodId") + " " + r.get("mealtimesId") + " "
                + r.get("amount").getAsDouble() + " " + r.get("createDate").getAsString());
        // the same food opened from its picture on the tab is added to the day on screen
        back();
        // The picture in a tab row opens the same detail screen, and since the tab still shows
        // yesterday, the second record is dated day(-1) too.
        inRow(main.findViewById(R.id.lv_zao), "菠菜", R.id.img_food).performClick();
        detail = next(main);
        type(detail, R.id.edit_keshu, "100");
        click(detail, R.id.btn_appraise);
        assertEquals(day(-1), records().get(1).get("createDate").getAsString());
    }

    // ------------------------------------------------------------ deleting

    @Test
    public void deleteOneRecord() throws Exception {
        eat(day(0), 2, 1, 50);
        eat(day(0), 4, 1, 250);
        MainActivity main = dietTab(true);
        // In the tab's list the row button deletes at once, without a confirm dialog, and the
        // totals drop with it: 319 − 184 = 135 kcal, with grains back to 0 g.
        inRow(main.findViewById(R.id.lv_zao), "燕麦片", R.id.btn_jiaohuan).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals(1, records().size());
        assertEquals("牛奶 | 250g  135kcal | 删除", texts(main.findViewById(R.id.lv_zao)));
        assertEquals("135", text(main, R.id.text_progresswave));
        assertEquals("0g", text(main, R.id.tv_gushu_total));
    }

    @Test
    public void clearAWholeDay() throws Exception {
        eat(day(0), 2, 1, 50);
        eat(day(0), 1, 3, 200);
        eat(day(-1), 6, 1, 50);
        MainActivity main = dietTab(true);
        // Clearing asks for confirmation first and then removes only the shown day's records, so
        // yesterday's row stays in the table.
        click(main, R.id.rl_clear);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确认是否全部清空？", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
        d.findViewById(R.id.btn_ok).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals(1, records().size());
        assertEquals(day(-1), records().get(0).get("createDate").getAsString());
        assertEquals("未记录", text(main, R.id.text_ishasfood));
        assertEquals("还没有添加食物哦", texts(main.findViewById(R.id.lv_zao)));
        assertEquals("0g", text(main, R.id.tv_gushu_total));
        Map<String, ?> marks = ReflectionHelpers.getField(main.findViewById(R.id.calendarView), "mSchemes");
        // Today's calendar mark goes away once that day has no records.
        assertFalse(marks.containsKey(day(0).replace("-", "")));
    }

    // ------------------------------------------------------------ analysis

    @Test
    public void dietAnalysisOfADay() throws Exception {
        eat(day(0), 2, 1, 50);
        eat(day(0), 4, 1, 250);
        eat(day(0), 1, 3, 200);
        eat(day(0), 7, 3, 100);
        MainActivity main = dietTab(true);
        click(main, R.id.rl_foodanalysis);
        // The analysis screen is built from the intent the tab sent, so whatever that intent
        // carries reaches it, and its controller is kept for the pause and resume below.
        ActivityController<DietAnalysisActivity> ctl = Robolectric.buildActivity(DietAnalysisActivity.class, nextIntent(main)).setup();
        settle();
        Activity a = ctl.get();
        assertEquals("（推荐摄入2100kcal） 693", text(a, R.id.tv_kaluli_total_num) + " " + text(a, R.id.tv_kaluli_num));
        // Grains: 300 g recommended, 250 g eaten (oatmeal 50 + rice 200), with a range of 275~325.
        assertEquals("谷薯 300 250 275~325", text(a, R.id.tv_name1) + " " + text(a, R.id.tv_gushu_total) + " "
                + text(a, R.id.tv_gushu_already) + " " + text(a, R.id.tv_gushu_left));
        // Per-meal energy: meal 1 is 184 + 135 = 319 kcal, meal 3 is 232 + 143 = 375 kcal, and the
        // meal between has none.
        assertEquals("319kcal 0kcal 375kcal", text(a, R.id.tv_zao_eat) + " " + text(a, R.id.tv_zaojiao_eat) + " "
                + text(a, R.id.tv_wu_eat));
        // Each energy share is shown to one decimal, so the three add up to 99.9 rather than 100.
        assertEquals("22.9% 53.9% 23.1%", text(a, R.id.tv_protein_eat) + " " + text(a, R.id.tv_carbohydrate_eat) + " "
                + text(a, R.id.tv_fat_eat));
        assertEquals("37%", text(a, R.id.text_ca_per));
        assertEquals("44.6", text(a, R.id.text_score));
        // The pie values are read only after a pause and resume, and for this day the two charts
        // hold 6 and 3 slices.
        ctl.pause().resume();
        settle();
        List<?> slices = ReflectionHelpers.getField(a.findViewById(R.id.PieView), "mPieValue");
        List<?> macro = ReflectionHelpers.getField(a.findViewById(R.id.PieView1), "mPieValue");
        assertEquals(6 + " " + 3, slices.size() + " " + macro.size());
    }

    // ------------------------------------------------------------ rules

    @Test
    public void emptySearchAndZeroGramsAreRefused() throws Exception {
        MainActivity main = dietTab(true);
        click(main, R.id.rl_addfood);
        Activity add = next(main);
        // A term of spaces only is refused before any request, since the log of backend calls
        // keeps its size across the click.
        type(add, R.id.edit_search, "  ");
        int seen = backend.log.size();
        click(add, R.id.btn_search);
        assertEquals("食物名称不能为空", toast());
        assertEquals(seen, backend.log.size());
        tapRow(list(add, R.id.lv_graph), "米饭");
        Activity detail = next(add);
        // Empty text, a zero and a lone dot are all refused with the same toast, and no record is
        // written.
        for (String grams : new String[]{"", "0", "."}) {
            type(detail, R.id.edit_keshu, grams);
            click(detail, R.id.btn_appraise);
            assertEquals("请输入正确的食物克数", toast());
        }
        assertEquals(0, records().size());
    }

    @Test
    public void aFutureDateIsRefused() throws Exception {
        MainActivity main = dietTab(true);
        // Tomorrow is refused with a toast, and afterwards the add button starts no screen.
        tapDay(main, 1);
        assertEquals("超出当天日期", toast());
        click(main, R.id.rl_addfood);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRefusedPermissionShowsTheHospitalDialog() throws Exception {
        // Without the grant, the add button shows a dialog instead of starting a screen, and
        // closing the dialog starts nothing.
        MainActivity main = dietTab(false);
        click(main, R.id.rl_addfood);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("提示 未有权限，请到医院开通。", ((TextView) d.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) d.findViewById(R.id.tv_context)).getText());
        d.findViewById(R.id.btn_finish).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The analysis screen does start but shows the same dialog; closing it finishes that
        // screen, and no fooddetail request is made.
        click(main, R.id.rl_foodanalysis);
        Activity analysis = next(main);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_finish).performClick();
        assertTrue(analysis.isFinishing());
        assertFalse(backend.log.toString().contains("fooddetail"));
    }

    @Test
    public void searchHistoryKeepsTheTenNewestFirst() throws Exception {
        MainActivity main = dietTab(true);
        click(main, R.id.rl_addfood);
        Activity add = next(main);
        // Twelve searches with eleven different terms: the repeated last term moves to the front
        // instead of appearing twice, and only ten are kept, so the first term is dropped.
        String[] terms = {"米饭", "燕麦", "馒头", "牛奶", "酸奶", "鸡蛋", "猪肉", "草鱼", "豆腐", "菠菜", "苹果", "草鱼"};
        for (String term : terms) {
            type(add, R.id.edit_search, term);
            click(add, R.id.btn_search);
        }
        // The history is stored comma-joined, newest first.
        assertEquals("草鱼,苹果,菠菜,豆腐,猪肉,鸡蛋,酸奶,牛奶,馒头,燕麦", history());
    }
}
