/*
 * Drives the hospital-bag checklist, reached from the tools hub, and checks each action twice:
 * once in the list on screen and once in the fake backend's "bag" table. row and items let 100 ms
 * of simulated time pass before reading the RecyclerView, so they see the list after pending work
 * has run. stored finds a backend record by its item name. The text_right button toggles edit
 * mode. In edit mode a row tap deletes an own item or refuses a default one; outside edit mode the
 * same tap ticks or unticks the item.
 */
package com.garnera.u_smile_garnera.records;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.assistant.ToolWaitFordeliveryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hospital-bag checklist: tick, add, delete; the add checks, default items kept. */
public class HospitalBagTest extends RecordsTest {

    private ToolWaitFordeliveryActivity bag() throws Exception {
        return open(tools(), R.id.btn_waitfordelivery, ToolWaitFordeliveryActivity.class);
    }

    /**
     * Returns the i-th child of the RecyclerView, which is the i-th laid-out row; an index past
     * the bound rows gives null from getChildAt, so the caller's findViewById would throw.
     */
    private View row(ToolWaitFordeliveryActivity a, int i) throws Exception {
        passTime(Duration.ofMillis(100));
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(i);
    }

    /**
     * As the assertions show, the result alternates item name and count, joined by " | ".
     */
    private String items(ToolWaitFordeliveryActivity a) throws Exception {
        passTime(Duration.ofMillis(100));
        return texts(a.findViewById(R.id.recycler_view));
    }

    /**
     * Linear scan that returns the first exact itemName match, or null. Callers chain get on the
     * result, so a missing item fails with a NullPointerException rather than a clean assertion.
     */
    private JsonObject stored(String name) {
        for (JsonObject r : backend.table("bag")) {
            if (r.get("itemName").getAsString().equals(name)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Opens the add dialog, fills both fields and saves; each step looks the dialog up again
     * through dialog().
     */
    private void add(ToolWaitFordeliveryActivity a, String name, String num) throws Exception {
        click(a, R.id.rl_add);
        typeIn(dialog(), R.id.text_name, name);
        typeIn(dialog(), R.id.text_num, num);
        tapIn(dialog(), R.id.btn_save_pop);
    }

    @Test
    public void ticksAddsAndDeletesItems() throws Exception {
        ToolWaitFordeliveryActivity a = bag();
        // The first tab starts with three default items, each shown as a name followed by its
        // count.
        assertEquals("产妇卫生巾 | 2包 | 哺乳文胸 | 2件 | 拖鞋 | 1双", items(a));
        tap(row(a, 0).findViewById(R.id.rl_check));
        assertEquals("上传成功", toast());
        // Ticks the third row while the first stays ticked; the stored status "1" checked next
        // confirms that both reached the backend.
        tap(row(a, 2).findViewById(R.id.rl_check));
        assertEquals("1", stored("产妇卫生巾").get("status").getAsString());
        assertEquals("1", stored("拖鞋").get("status").getAsString());
        assertEquals(R.mipmap.home_record_selected, background(row(a, 2).findViewById(R.id.tv_ischeck)));
        // A second tap on a ticked row unticks it, and the stored status returns to "0".
        tap(row(a, 0).findViewById(R.id.rl_check));
        assertEquals("0", stored("产妇卫生巾").get("status").getAsString());

        // radio_2 switches to the second category, which has its own three default items.
        click(a, R.id.radio_2);
        assertEquals("纸尿裤 | 1包 | 婴儿衣服 | 3套 | 奶瓶 | 2个", items(a));
        click(a, R.id.text_right); // 管理
        assertEquals("完成", text(a, R.id.text_right));
        // Each add appends after the defaults, in the order added; the new record is stored with
        // type "1", the value this second tab uses.
        add(a, "隔尿垫", "5片");
        add(a, "湿巾", "2包");
        assertEquals("纸尿裤 | 1包 | 婴儿衣服 | 3套 | 奶瓶 | 2个 | 隔尿垫 | 5片 | 湿巾 | 2包", items(a));
        assertEquals("1", stored("湿巾").get("type").getAsString());
        // Row 3 is the first own item. In edit mode it shows the delete icon, while default rows
        // such as row 0 hide the check view entirely.
        View own = row(a, 3).findViewById(R.id.tv_ischeck);
        assertEquals(View.VISIBLE, own.getVisibility());
        assertEquals(R.mipmap.icons_detele_pink, background(own));
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.tv_ischeck).getVisibility());

        // In edit mode a tap on an own row deletes it, so the later own item moves up to index 3.
        tap(row(a, 3).findViewById(R.id.rl_check));
        assertEquals("删除成功", toast());
        assertEquals("纸尿裤 | 1包 | 婴儿衣服 | 3套 | 奶瓶 | 2个 | 湿巾 | 2包", items(a));
        // Leaving edit mode turns the same tap on row 3 into a tick instead of a delete.
        click(a, R.id.text_right);
        tap(row(a, 3).findViewById(R.id.rl_check)); // ticks the own item now
        assertEquals("1", stored("湿巾").get("status").getAsString());
    }

    @Test
    public void addNeedsNameAndNumberAndDefaultItemsStay() throws Exception {
        ToolWaitFordeliveryActivity a = bag();
        // Edit mode is entered first, then the add dialog is opened.
        click(a, R.id.text_right);
        click(a, R.id.rl_add);
        Dialog pop = dialog();
        // Only the count is filled, so the save is refused with the name prompt and the dialog
        // stays open.
        typeIn(pop, R.id.text_num, "1个");
        tapIn(pop, R.id.btn_save_pop);
        assertEquals("请输入物品名称", toast());
        assertTrue(pop.isShowing());
        typeIn(pop, R.id.text_name, "吸奶器");
        // A single space is treated as no count: the save is refused again and the dialog stays
        // open.
        typeIn(pop, R.id.text_num, " ");
        tapIn(pop, R.id.btn_save_pop);
        assertEquals("请输入物品数量", toast());
        assertTrue(pop.isShowing());
        // Six records means neither refused save inserted anything.
        assertEquals(6, backend.table("bag").size()); // the default items only

        // A default item's row, tapped in edit mode, is refused.
        tap(row(a, 1).findViewById(R.id.rl_check));
        assertEquals("默认物品不可删除哦~", toast());
        // Both the list and the table are unchanged after the refused delete.
        assertEquals("产妇卫生巾 | 2包 | 哺乳文胸 | 2件 | 拖鞋 | 1双", items(a));
        assertEquals(6, backend.table("bag").size());
    }
}
