/*
 * Opens the prenatal check list from the tools screen and checks ticking and unticking rows
 * against the pregnancyCheckRecords table. It then toggles the same record from the detail screen.
 * done collects stored check ids in table order and asserts that each row belongs to the signed-in
 * user and archive. tick waits briefly before reading a row's tick background, because the row is
 * redrawn after its request.
 */
package com.garnera.u_smile_garnera.records;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ListView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.assistant.InspectionDetailActivity;
import com.garnera.u_smile_garnera.activity.assistant.InspectionRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prenatal check list with its ticks, and one check in detail. */
public class CheckupTest extends RecordsTest {

    private InspectionRecordActivity list() throws Exception {
        // Clicks ll_manual on the tools screen and expects an InspectionRecordActivity.
        return open(tools(), R.id.ll_manual, InspectionRecordActivity.class);
    }

    /** The check ids the user has marked done, as stored. */
    private List<String> done() {
        List<String> ids = new ArrayList<String>();
        for (JsonObject r : backend.table("pregnancyCheckRecords")) {
            // Every stored row must carry this user's id and the current archive id.
            assertEquals(user.get("id").getAsString(), r.get("userId").getAsString());
            assertEquals(archiveId(), r.get("archiveId").getAsString());
            ids.add(r.get("checkId").getAsString());
        }
        return ids;
    }

    private int tick(ListView lv, int row) throws Exception {
        passTime(Duration.ofMillis(100));
        // Returns the background resource of the row's tick view, compared against the checked and
        // unchecked images.
        return background(lv.getChildAt(row).findViewById(R.id.tv_ischeck));
    }

    @Test
    public void ticksAndUnticksChecksInTheList() throws Exception {
        InspectionRecordActivity a = list();
        ListView lv = (ListView) a.findViewById(R.id.lv_inspection);
        assertEquals(5, lv.getCount());
        // The full text is passed as the message, so a failure shows what the screen listed.
        assertTrue(all(a), all(a).startsWith("返回 | 产检记录 | 第1次 产检 | 孕6-13周 | 建档、血常规、尿常规、B超 | 第2次 产检 | 孕11-14周 | NT检查、唐氏筛查"));
        assertEquals(R.mipmap.btn_unchecked, tick(lv, 0));

        tap(lv.getChildAt(0).findViewById(R.id.rl_check));
        assertEquals("提交成功", toast());
        tap(lv.getChildAt(1).findViewById(R.id.rl_check));
        tap(lv.getChildAt(3).findViewById(R.id.rl_check));
        // Ticking rows 0, 1 and 3 stores ids "1", "2" and "4", so the check id is the row number
        // plus one.
        assertEquals(java.util.Arrays.asList("1", "2", "4"), done());
        assertEquals(R.mipmap.btn_checked, tick(lv, 1));

        tap(lv.getChildAt(1).findViewById(R.id.rl_check));
        assertEquals("记录已删除", toast());
        // Tapping a ticked row deletes its record, and the remaining ids keep their order.
        assertEquals(java.util.Arrays.asList("1", "4"), done());
        assertEquals(R.mipmap.btn_unchecked, tick(lv, 1));
        assertEquals(R.mipmap.btn_checked, tick(lv, 3));
    }

    @Test
    public void showsOneCheckAndTogglesIt() throws Exception {
        InspectionRecordActivity a = list();
        ListView lv = (ListView) a.findViewById(R.id.lv_inspection);
        // Marks check id 2 as done before its detail is opened later.
        tap(lv.getChildAt(1).findViewById(R.id.rl_check)); // the second check is done already

        // Row 2 opens check id 3, which starts out undone.
        shadowOf(lv).performItemClick(2);
        InspectionDetailActivity d = (InspectionDetailActivity) next(a);
        assertEquals("返回 | 产检详情 | 大排畸B超 | [孕20-24周] | 本次产检 | 未完成 | 无需憋尿 | 系统超声检查胎儿各器官发育，排查结构畸形。", all(d));
        click(d, R.id.cb_inspection);
        assertEquals("提交成功", toast());
        assertEquals("已完成", text(d, R.id.txt_remember));
        // The detail's checkbox stores id 3 after the existing id 2.
        assertEquals(java.util.Arrays.asList("2", "3"), done());
        // the list shows it on return
        new Instrumentation().callActivityOnResume(a);
        settle();
        assertEquals(R.mipmap.btn_checked, tick(lv, 2));
        // The status text also toggles, and removes id 3 again.
        click(d, R.id.txt_remember);
        assertEquals("未完成", text(d, R.id.txt_remember));
        assertEquals(java.util.Arrays.asList("2"), done());

        shadowOf(lv).performItemClick(1);
        Activity d2 = next(a);
        // Row 1's detail shows done because id 2 is still stored.
        assertEquals("已完成", text(d2, R.id.txt_remember));
        assertTrue(all(d2).contains("NT检查、唐氏筛查 | [孕11-14周]"));
    }
}
