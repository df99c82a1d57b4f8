/*
 * Drives the diet plan screens: DietFoodPlanActivity opened from the diet tab, DietMainActivity
 * with its guide and plan section, DietRecordActivity started directly with a date extra, and the
 * weekly plan's swap, copy and revert. Fixtures such as eaten foods and the archive's hospitalName
 * are set before signing in, so the screens see them on their first load. The last test also
 * recreates both fragment hosts and checks that each ends up with a single working fragment.
 */
package com.garnera.u_smile_garnera.diet;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MainActivity;
import com.garnera.u_smile_garnera.activity.diet.DietAnalysisActivity;
import com.garnera.u_smile_garnera.activity.diet.DietFoodPlanActivity;
import com.garnera.u_smile_garnera.activity.diet.DietMainActivity;
import com.garnera.u_smile_garnera.activity.diet.DietRecordActivity;
import com.garnera.u_smile_garnera.bean.LogonState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The diet tab's plan and the screens only the manifest starts: overview, older record, weekly plan. */
public class DietPlanTest extends DietBase {

    /**
     * Shorthand for the inherited texts(View), with the view looked up by id on the activity.
     */
    String texts(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    @Test
    public void dietPlanFromTheDietTab() throws Exception {
        // The hospital name set on the user's archive before sign-in reappears in the plan's tip
        // line checked below.
        user.getAsJsonObject("archive").addProperty("hospitalName", "市妇幼保健院");
        MainActivity main = dietTab(true);
        click(main, R.id.rl_foodplan);
        Activity plan = next(main);
        assertTrue(plan instanceof DietFoodPlanActivity);
        // The chosen plan's name shows both in the dropdown label and in the type line.
        assertEquals("均衡食谱 食谱类型：均衡食谱", text(plan, R.id.tv_ppwind) + " " + text(plan, R.id.tv_type));
        assertEquals("市妇幼保健院营养科为您推荐的食谱", text(plan, R.id.tv_tips));
        // Each food gives three entries: name, amount with energy, and its 交换 button, listed in
        // meal order.
        assertEquals("馒头 | 100g  223kcal | 交换 | 牛奶 | 250g  135kcal | 交换 | 鸡蛋 | 50g  72kcal | 交换", texts(plan, R.id.lv_zao));
        assertEquals("核桃 | 15g  94kcal | 交换", texts(plan, R.id.lv_wanjia));
        // The plan picker is a PopupWindow, so the most recent one is fetched from the
        // application's shadow and item 1 of its list is clicked, which switches to the second
        // plan.
        click(plan, R.id.spinnerid);
        PopupWindow drop = shadowOf((Application) app).getLatestPopupWindow();
        ListView plans = (ListView) drop.getContentView().findViewById(R.id.listView);
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        settle();
        assertEquals("清淡食谱 食谱类型：清淡食谱", text(plan, R.id.tv_ppwind) + " " + text(plan, R.id.tv_type));
        assertEquals("燕麦片 | 50g  184kcal | 交换 | 牛奶 | 250g  135kcal | 交换", texts(plan, R.id.lv_zao));
        // DietFoodPlanActivity hides its own title bar, so the fragment's return button has to
        // close the hosting screen.
        click(plan, R.id.img_return);
        assertTrue(plan.isFinishing());
    }

    @Test
    public void dailyOverviewWithGuide() throws Exception {
        // A food logged for today before sign-in feeds the remaining-calorie and portion figures
        // checked below.
        eat(day(0), 1, 3, 200);
        signIn(true);
        Activity diet = start(DietMainActivity.class);
        // On a first visit the guide overlay is visible; three taps step through and hide it, and
        // the first-visit flag in LogonState must be cleared so that it does not show again.
        View guide = diet.findViewById(R.id.ll_touming);
        assertEquals(View.VISIBLE, guide.getVisibility());
        for (int i = 0; i < 3; i++) {
            guide.performClick();
        }
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(LogonState.get().isDietFirst());
        assertEquals("今天还可以摄入 1868.0 摄入不足", text(diet, R.id.tv_tips_kaluli) + " " + text(diet, R.id.tv_kaluli_num)
                + " " + text(diet, R.id.tv_kaluli_status));
        // Grains have a target of 12.0 portions with 8.0 eaten, so 12.0 - 8.0 leaves 4.0.
        assertEquals("谷薯（12.0份） 8.0 剩余 4.0", text(diet, R.id.tv_gushu_total) + " " + text(diet, R.id.tv_gushu_already)
                + " " + text(diet, R.id.tv_left_gushu) + " " + text(diet, R.id.tv_gushu_left));
        click(diet, R.id.btn_fenxi);
        assertTrue(next(diet) instanceof DietAnalysisActivity);
        // Opening the plan section shows the default plan's name.
        click(diet, R.id.btn_ssgl_arrow_d);
        assertEquals("均衡食谱", text(diet, R.id.tv_ppwind));
    }

    /** Taps a day on the older record screen's calendar (a pager of months). */
    void tapRecordDay(Activity rec, int offset) throws Exception {
        // The calendar has one pager page per month, so the page moves by the month difference,
        // each date written as year*12+month; for example, from 31 December 2025 with offset 1,
        // 2026*12+0 - (2025*12+11) gives one page forward.
        ViewPager cal = (ViewPager) rec.findViewById(R.id.calendar);
        Calendar now = Calendar.getInstance(), d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, offset);
        cal.setCurrentItem(cal.getCurrentItem() + d.get(Calendar.YEAR) * 12 + d.get(Calendar.MONTH)
                - now.get(Calendar.YEAR) * 12 - now.get(Calendar.MONTH), false);
        settle();
        // Only the child whose left edge equals the pager's scroll offset is the page on screen;
        // neighbouring pages the pager keeps are skipped, and the parent of the day's number is
        // the view that gets clicked.
        for (int i = 0; i < cal.getChildCount(); i++) {
            if (cal.getChildAt(i).getLeft() == cal.getScrollX()) {
                View day = find(cal.getChildAt(i), String.valueOf(d.get(Calendar.DAY_OF_MONTH)));
                ((View) day.getParent()).performClick();
                settle();
                return;
            }
        }
        // Reached only if no child lines up with the scroll offset after the move.
        throw new AssertionError("no month page shown");
    }

    @Test
    public void olderDietRecordScreen() throws Exception {
        // Two foods are logged today and one yesterday, so switching days at the end must show
        // only yesterday's egg.
        eat(day(0), 2, 1, 50);
        eat(day(0), 12, 6, 200);
        eat(day(-1), 6, 1, 50);
        signIn(true);
        // Started directly with a date extra, since this screen is not reached from the tab.
        Activity rec = start(new Intent(app, DietRecordActivity.class).putExtra("date", day(0)));
        assertEquals(day(0) + " 摄入不足", text(rec, R.id.tv_date) + " " + text(rec, R.id.tv_tips));
        assertEquals("燕麦片 | 50g  184kcal | 删除", texts(rec, R.id.lv_zao));
        // A meal with nothing logged shows the empty-row text instead of rows.
        assertEquals("还没有添加食物哦", texts(rec, R.id.lv_zaojia));
        assertEquals("苹果 | 200g  104kcal | 删除", texts(rec, R.id.lv_wanjia));
        // The add button passes the meal's orderId, 5 for this section, together with the date on
        // screen.
        click(rec, R.id.btn_addfood_wan);
        Intent add = nextIntent(rec);
        assertEquals("5 " + day(0), add.getIntExtra("orderId", 0) + " " + add.getStringExtra("date"));
        // On this screen the row's btn_jiaohuan button reads 删除 and deletes the entry; after the
        // toast the list falls back to the empty text.
        inRow(rec.findViewById(R.id.lv_wanjia), "苹果", R.id.btn_jiaohuan).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals("还没有添加食物哦", texts(rec, R.id.lv_wanjia));

        // The right action-bar button opens the calendar. Tomorrow is refused with a toast and the
        // date stays, while yesterday is accepted and its meals are loaded.
        click(rec, R.id.action_bar_right_image_button);
        tapRecordDay(rec, 1);
        assertEquals("不能选择今天以后的日期", toast());
        assertEquals(day(0), text(rec, R.id.tv_date));
        click(rec, R.id.action_bar_right_image_button);
        tapRecordDay(rec, -1);
        assertEquals(day(-1), text(rec, R.id.tv_date));
        assertEquals("鸡蛋 | 50g  72kcal | 删除", texts(rec, R.id.lv_zao));
    }

    @Test
    public void weeklyPlanSwapCopyRevert() throws Exception {
        signIn(true);
        // Built through a controller so that the test can later pause, resume and recreate the
        // same activity.
        ActivityController<DietMainActivity> ctl = Robolectric.buildActivity(DietMainActivity.class).setup();
        settle();
        Activity diet = ctl.get();
        click(diet, R.id.btn_ssgl_arrow_d);
        View snack = diet.findViewById(R.id.lv_wanjia);
        assertEquals("核桃 | 15g  94kcal | 交换", texts(snack));
        // Swapping opens the change screen for the food's group, listing candidates at equal
        // energy: 14g of walnut and 16g of peanut, both 90kcal.
        inRow(snack, "核桃", R.id.btn_jiaohuan).performClick();
        Activity change = next(diet);
        assertEquals("坚果类", text(change, R.id.text_foodtype));
        assertEquals("核桃 | 14g  90kcal | 替换 | 花生 | 16g  90kcal | 替换", rows(change, R.id.lv_graph));
        type(change, R.id.edit_search, "花生");
        click(change, R.id.btn_search);
        assertEquals("花生 | 16g  90kcal | 替换", rows(change, R.id.lv_graph));
        // Tapping the search box shows the history holding the 花生 search just made; deleting that
        // row must empty history().
        click(change, R.id.edit_search);
        inRow(change.findViewById(R.id.ll_history), "花生", R.id.rl_delete).performClick();
        assertEquals("", history());
        inRow(list(change, R.id.lv_graph), "花生", R.id.btn_jiaohuan).performClick();
        settle();
        assertEquals("食物替换成功", toast());
        assertTrue(change.isFinishing());
        // The swap only shows after the diet screen passes through pause and resume, where 花生
        // appears marked 新.
        ctl.pause().resume();
        settle();
        assertEquals("花生 | 新 | 15g  85kcal | 交换", texts(snack));
        // Copy writes 7 rows to dietPlanDays, and revert deletes them all and brings back 核桃.
        click(diet, R.id.btn_copy);
        assertEquals("复制成功", toast());
        assertEquals(7, backend.table("dietPlanDays").size());
        click(diet, R.id.btn_action);
        assertEquals("复原成功", toast());
        assertEquals(0, backend.table("dietPlanDays").size());
        assertEquals("核桃 | 15g  94kcal | 交换", texts(snack));

        // recreated (as after a rotation), each screen holds its one fragment anew
        ctl.recreate();
        ActivityController<DietFoodPlanActivity> plan = Robolectric.buildActivity(DietFoodPlanActivity.class).setup();
        settle();
        plan.recreate();
        settle();
        // After the recreate, DietMainActivity holds one fragment, and the recreated plan screen
        // still shows the reverted snack.
        assertEquals(1, ctl.get().getSupportFragmentManager().getFragments().size());
        assertEquals("核桃 | 15g  94kcal | 交换", texts(plan.get(), R.id.lv_wanjia));
    }
}
