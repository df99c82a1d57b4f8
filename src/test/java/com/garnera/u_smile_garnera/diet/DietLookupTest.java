/*
 * Exercises the food-compare and food-appraisal screens through the UI under Robolectric, against
 * the fake backend inherited from DietBase. compareTwoFoods signs in, opens the compare screen
 * from the home tab, fills each side through pick, checks both sides' values joined by column,
 * clears one side, then checks that the tools hub routes to the same screen.
 * foodAppraisalByCategory walks the appraisal list through category buttons, pull-up paging, an
 * empty category and one holding more rows than a page, then checks two other entry points. Each
 * action that loads data is followed by settle before anything is asserted.
 */
package com.garnera.u_smile_garnera.diet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MainActivity;
import com.garnera.u_smile_garnera.activity.diet.DietContrastActivity;
import com.garnera.u_smile_garnera.activity.diet.DietFoodAppraiseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comparing two foods and the appraisal table, from the home tab and the tools hub. */
public class DietLookupTest extends DietBase {

    /** Picks a food on the compare screen's side (its search screen answers with the result). */
    void pick(Activity contrast, int side, String search, String food) throws Exception {
        // Tapping a side's image starts the picker, and the intent captured right after is the one
        // handed back through receiveResult below, so the result answers the request the compare
        // screen made.
        click(contrast, side);
        Intent i = nextIntent(contrast);
        Activity picker = start(i);
        // A null search keeps the picker's initial list; otherwise the query is typed and
        // submitted before the row is looked for.
        if (search != null) {
            type(picker, R.id.edit_search, search);
            click(picker, R.id.btn_search);
        }
        // The row's btn_jiaohuan button selects the food, and the picker has to finish with a
        // result for the hand-back below to mean anything.
        inRow(list(picker, R.id.lv_graph), food, R.id.btn_jiaohuan).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver activity results by itself, so the picker's result code and
        // intent are passed to the compare screen by hand.
        shadowOf(contrast).receiveResult(i, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /**
     * Joins the views' texts with single spaces in the order the ids are given, so one assertion
     * covers a whole side; with no ids the result is "".
     */
    String column(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() > 0 ? " " : "").append(text(a, id));
        }
        return sb.toString();
    }

    @Test
    public void compareTwoFoods() throws Exception {
        MainActivity main = signIn(true);
        click(main, R.id.ll_nutritinpk);
        Activity contrast = next(main);
        assertTrue(contrast instanceof DietContrastActivity);
        // The left food comes from the unfiltered list and the right one through the search "香",
        // so both picker paths are covered.
        pick(contrast, R.id.img_food_l, null, "燕麦片");
        pick(contrast, R.id.img_food_r, "香", "香蕉");
        // Each expected string follows the order of the ids passed: name, then the four values
        // with their units.
        assertEquals("燕麦片 367kcal 15.0g 3.07mg 186mg", column(contrast, R.id.text_name_l, R.id.tv_nengliang_l,
                R.id.tv_danbaizhi_l, R.id.tv_ve_l, R.id.tv_ca_l));
        assertEquals("香蕉 91kcal 1.4g 0.24mg 7mg", column(contrast, R.id.text_name_r, R.id.tv_nengliang_r,
                R.id.tv_danbaizhi_r, R.id.tv_ve_r, R.id.tv_ca_r));
        // Deleting the left food resets its name to 选择食物 and its values to --, hides its own
        // delete button, and must leave the right side untouched.
        click(contrast, R.id.btn_delete_l);
        assertEquals("选择食物 -- --", column(contrast, R.id.text_name_l, R.id.tv_nengliang_l, R.id.tv_ca_l));
        assertEquals(View.GONE, contrast.findViewById(R.id.btn_delete_l).getVisibility());
        assertEquals("香蕉 91kcal", column(contrast, R.id.text_name_r, R.id.tv_nengliang_r));

        // Only the intent from the tools hub is checked; the compare screen is not started a
        // second time.
        click(main, R.id.ll_more);
        Activity tools = next(main);
        click(tools, R.id.ll_nutritinpk);
        assertEquals(DietContrastActivity.class.getName(), nextIntent(tools).getComponent().getClassName());
    }

    @Test
    public void foodAppraisalByCategory() throws Exception {
        MainActivity main = signIn(true);
        click(main, R.id.ll_food_gu);
        Activity a = next(main);
        assertTrue(a instanceof DietFoodAppraiseActivity);
        // Rows are joined with " | ", so the first category holds two rows.
        assertEquals("燕麦、糙米：推荐。粗细搭配，每天全谷物50~150克。 | 油条、炸糕：少吃。油脂多，还可能含铝。", rows(a, R.id.lv_graph));
        ((PullToRefreshListView) a.findViewById(R.id.lv_graph)).pullUpToRefresh();
        settle();
        // Pulling up at the end of the first category moves on to the next one: rb_2 becomes
        // checked and its single row replaces the list.
        assertTrue(((RadioButton) a.findViewById(R.id.rb_2)).isChecked());
        assertEquals("牛奶、酸奶：推荐。每天300~500克，补钙好来源。", rows(a, R.id.lv_graph));
        // Tapping a category button loads that category directly, without paging.
        click(a, R.id.rb_3);
        assertEquals("瘦肉、鱼虾：推荐。孕中晚期每天增加50~125克。 | 生鱼片、溏心蛋：不宜。可能带有细菌和寄生虫。", rows(a, R.id.lv_graph));
        // an empty category, picked after that pull-up, shows as empty and stays checked
        click(a, R.id.rb_4);
        assertTrue(((RadioButton) a.findViewById(R.id.rb_4)).isChecked());
        assertEquals("", rows(a, R.id.lv_graph));
        // a pull-down there ends its refresh, though the page is empty
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_graph);
        lv.pullDownToRefresh();
        settle();
        assertFalse(lv.isRefreshing());
        // the last category, a row longer than a page: pulling up past its end adds nothing
        for (int i = 1; i <= 41; i++) {
            // The 41 rows, ids 101 to 141 with type 8, are added to the fake table before rb_8 is
            // tapped, so its first load already sees them.
            backend.content("dietEstimates").add(Backend.obj("id", 100 + i, "type", 8, "content", "样" + i));
        }
        click(a, R.id.rb_8);
        // Three pull-ups reach the later pages and then try to go past the end, since rb_8 is the
        // last category.
        for (int i = 0; i < 3; i++) {
            lv.pullUpToRefresh();
            settle();
        }
        // The pull-to-refresh list wraps its adapter with headers, so the wrapped adapter counts
        // data rows alone; exactly 41 means later pages neither repeat rows nor switch category.
        assertEquals(41, ((HeaderViewListAdapter) list(a, R.id.lv_graph).getAdapter()).getWrappedAdapter().getCount());

        // The tools hub and the add-food screen on main's second tab, through its text_history
        // link, must both open DietFoodAppraiseActivity.
        click(main, R.id.ll_more);
        Activity tools = next(main);
        click(tools, R.id.ll_food_gu);
        assertEquals(DietFoodAppraiseActivity.class.getName(), nextIntent(tools).getComponent().getClassName());
        tab(main, 1);
        click(main, R.id.rl_addfood);
        Activity add = next(main);
        click(add, R.id.text_history);
        assertEquals(DietFoodAppraiseActivity.class.getName(), nextIntent(add).getComponent().getClassName());
    }
}
