/*
 * Opens the checklist screen directly and checks ticking, deleting and adding items against the
 * backend table rpGoodPregTool. The three tabs are pages held in the activity's viewList field,
 * each with a RecyclerView of item rows and a percentage text. rows selects a tab and waits
 * briefly before reading the children, so the page is laid out. row and the buy and delete buttons
 * then rely on that same layout. Adding goes through AddThingsActivity, started either from a
 * tab's add button or alone with a type extra. The tool controller is kept so a test can pause and
 * resume the list to make it reload.
 */
package com.garnera.u_smile_garnera.pre;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.pre.AddThingsActivity;
import com.garnera.u_smile_garnera.activity.pre.GoodPregToolActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 好孕清单 checklist (tick bought, delete) and adding an item to it. */
public class GoodPregToolTest extends PreTest {
    /**
     * Kept so that a test can pause and resume this same screen after an add finishes.
     */
    private ActivityController<GoodPregToolActivity> tool;

    private GoodPregToolActivity openTool() throws Exception {
        // setup runs the activity through create, start and resume before settle, so the list load
        // has been requested.
        tool = Robolectric.buildActivity(GoodPregToolActivity.class, new Intent(app, GoodPregToolActivity.class)).setup();
        settle();
        return tool.get();
    }

    /** The page of a tab (0 备孕女孩, 1 待产妈妈, 2 新生宝宝). */
    private static View page(GoodPregToolActivity g, int tab) {
        // The explicit type argument lets the reflective field read return the list of tab pages.
        return ReflectionHelpers.<ArrayList<View>>getField(g, "viewList").get(tab);
    }

    /** The rows of a tab: name and number of each item. */
    private List<String> rows(GoodPregToolActivity g, int tab) throws Exception {
        ((ViewPager) g.findViewById(R.id.vp_content)).setCurrentItem(tab);
        passTime(Duration.ofMillis(100));
        RecyclerView list = (RecyclerView) page(g, tab).findViewById(R.id.list_content);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_thing_name);
            // A child with no name view is recorded as "-", so a non-item row shows up in the list
            // instead of failing.
            rows.add(name == null ? "-" : name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_thing_number)).getText());
        }
        return rows;
    }

    private View row(GoodPregToolActivity g, int tab, int i) {
        // getChildAt only sees laid-out children, so the tab must have been shown, for example by
        // rows, before a row is taken.
        return ((RecyclerView) page(g, tab).findViewById(R.id.list_content)).getChildAt(i);
    }

    private String done(GoodPregToolActivity g, int tab) {
        return ((TextView) page(g, tab).findViewById(R.id.tv_precentage)).getText().toString();
    }

    /**
     * A linear search by toolName over the stored rows; returns null when no row has that name, as
     * after a delete.
     */
    private JsonObject item(String name) {
        for (JsonObject t : backend.table("rpGoodPregTool")) {
            if (t.get("toolName").getAsString().equals(name)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void ticksBoughtItemsAndDeletesOne() throws Exception {
        signIn(LocalDate.now().minusDays(40));
        GoodPregToolActivity g = openTool();
        // The seeded items of tab 0 and tab 2, each shown as name and then number with unit.
        assertEquals("[叶酸片 3盒, 排卵试纸 1盒, 基础体温计 1个]", rows(g, 0).toString());
        assertEquals("[纸尿裤 2包, 奶瓶 2个, 婴儿连体衣 3套]", rows(g, 2).toString());
        // Shows tab 0 again, because reading tab 2 left the pager there and tab 0's rows must be
        // laid out to be clicked.
        rows(g, 0);
        row(g, 0, 0).findViewById(R.id.img_thing_buy).performClick();
        settle();
        row(g, 0, 2).findViewById(R.id.img_thing_buy).performClick();
        settle();
        // Two of three items are bought, 2/3, and the text shows 67%.
        assertEquals("已完成67%", done(g, 0));
        // The tick is stored right away as alreadyBuy "1".
        assertEquals("1", item("叶酸片").get("alreadyBuy").getAsString());
        row(g, 0, 0).findViewById(R.id.img_thing_buy).performClick();
        settle();
        // Unticking the first item leaves 1/3, shown as 33%, and stores "0".
        assertEquals("已完成33%", done(g, 0));
        assertEquals("0", item("叶酸片").get("alreadyBuy").getAsString());

        row(g, 0, 1).findViewById(R.id.tv_thing_delete).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals("[叶酸片 3盒, 基础体温计 1个]", rows(g, 0).toString());
        // Deleting the unbought second item leaves two items with one bought, 1/2, shown as 50%.
        assertEquals("已完成50%", done(g, 0));
        assertEquals(null, item("排卵试纸"));
    }

    @Test
    public void addsAnItemToTheShownTab() throws Exception {
        signIn(LocalDate.now().minusDays(40));
        GoodPregToolActivity g = openTool();
        // Shows tab 2 first, so the add button clicked belongs to that page and carries its
        // catalogue.
        rows(g, 2);
        page(g, 2).findViewById(R.id.btn_add).performClick();
        Activity add = next(g);
        assertTrue(add instanceof AddThingsActivity);
        assertEquals("新生宝宝", text(add, R.id.tv_catalogue));
        type(add, R.id.et_name, "婴儿湿巾");
        type(add, R.id.et_num, "3");
        ((Spinner) add.findViewById(R.id.sp_unit)).setSelection(2);
        passTime(Duration.ofMillis(100));
        click(add, R.id.action_bar_right);
        assertEquals("保存成功！", toast());
        assertTrue(add.isFinishing());
        // An item added from tab 2 is stored with pregnancyState "2".
        assertEquals("2", item("婴儿湿巾").get("pregnancyState").getAsString());

        // Pausing and resuming makes the list reload, and the new item is appended after the
        // seeded ones.
        tool.pause().resume();
        settle();
        assertEquals("[纸尿裤 2包, 奶瓶 2个, 婴儿连体衣 3套, 婴儿湿巾 3包]", rows(g, 2).toString());
    }

    @Test
    public void addChecksItsFieldsAndKeepsTheTabCatalogue() throws Exception {
        signIn(LocalDate.now().minusDays(40));
        // Started on its own with type 0; the catalogue asserted later is the first tab's.
        Activity add = start(new Intent(app, AddThingsActivity.class).putExtra("type", 0));
        // All three refused saves below only show a toast and send no request.
        int requests = backend.log.size();
        click(add, R.id.action_bar_right);
        assertEquals("请完善信息", toast());
        type(add, R.id.et_name, "维生素E");
        click(add, R.id.action_bar_right);
        assertEquals("请完善信息", toast());
        type(add, R.id.et_num, "0");
        click(add, R.id.action_bar_right);
        // A number of 0 is refused with its own message, while an empty field gives the generic
        // one.
        assertEquals("数量必须大于1", toast());
        assertEquals(requests, backend.log.size());

        // The catalogue wheel opens on the tab's catalogue; OK keeps it.
        click(add, R.id.btn_catalogue);
        // The latest dialog is the catalogue wheel just opened by the button.
        Dialog wheel = ShadowDialog.getLatestDialog();
        // Pressing OK without scrolling keeps the catalogue the wheel opened on.
        wheel.findViewById(R.id.btn_ok).performClick();
        assertEquals("备孕女孩", text(add, R.id.tv_catalogue));
        type(add, R.id.et_num, "2");
        click(add, R.id.action_bar_right);
        assertEquals("保存成功！", toast());
        // Type 0 is stored as pregnancyState "1".
        assertEquals("1", item("维生素E").get("pregnancyState").getAsString());
        // toolNumber is stored as the number joined to the unit text; the spinner was not touched,
        // so this is its default unit.
        assertEquals("2个", item("维生素E").get("toolNumber").getAsString());
    }
}
