/*
 * Builds the blood-sugar dialogs directly on a BsListActivity instead of reaching them through the
 * UI. The diabetes-question dialog is checked for saving the answer to the fake userInfos table
 * from both of its buttons and for ticking the saved answer next time. The test-time picker must
 * require a choice, highlight only the last slot tapped, and pass nothing back on cancel. The two
 * date wheels must default to the current date when none is given.
 */
package com.garnera.u_smile_garnera.monitor;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.list.BsListActivity;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.views.dialog.BloodSugarDialog;
import com.garnera.u_smile_garnera.views.dialog.ChooseBsTestTimeDialog;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialogThree;
import com.garnera.u_smile_garnera.views.dialog.WheelTimeDialogTwo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first blood-sugar entry dialog and the test-time picker, created on a blood-sugar screen. */
public class DialogTest extends MonitorTest {

    /**
     * Shows the dialog and settles, since opening it looks up the saved answer and its outcome
     * (the ticked radio or an error toast) arrives only afterwards.
     */
    private BloodSugarDialog open(Activity on) throws Exception {
        BloodSugarDialog d = new BloodSugarDialog(on, R.style.dialog, R.layout.dialog_blood_sugar);
        d.show();
        settle();
        return d;
    }

    /**
     * Reads which answer is ticked in rg_xuetang, as a radio button id.
     */
    private static int checked(BloodSugarDialog d) {
        return ((RadioGroup) d.findViewById(R.id.rg_xuetang)).getCheckedRadioButtonId();
    }

    @Test
    public void diabetesAnswerIsKept() throws Exception {
        Activity a = start(BsListActivity.class);
        BloodSugarDialog d = open(a);
        // With nothing saved yet, radio_wu is ticked.
        assertEquals(R.id.radio_wu, checked(d));
        d.findViewById(R.id.radio_you).performClick();
        // btn_now saves the answer on screen, "1" for radio_you, and closes the dialog.
        d.findViewById(R.id.btn_now).performClick();
        settle();
        assertFalse(d.isShowing());
        assertEquals("1", backend.table("userInfos").get(0).get("info").getAsString());

        // next time the saved answer is ticked; closing with 下次再说 saves the answer shown
        d = open(a);
        assertEquals(R.id.radio_you, checked(d));
        d.findViewById(R.id.radio_wu).performClick();
        d.findViewById(R.id.btn_next).performClick();
        settle();
        // Saving again updates the existing row rather than adding one, so the table keeps one row
        // and its info becomes "0".
        assertEquals(1, backend.table("userInfos").size());
        assertEquals("0", backend.table("userInfos").get(0).get("info").getAsString());

        // an account the old API doesn't know
        LogonState.get().setAccount("13900000099");
        // Opening alone triggers the lookup, so the unknown account shows up as the 用户不存在 toast.
        open(a);
        assertEquals("用户不存在", toast());
    }

    @Test
    public void testTimeMustBePicked() throws Exception {
        Activity a = start(BsListActivity.class);
        // A one-element array lets the lambda write back the picked slot.
        final int[] picked = {-1};
        ChooseBsTestTimeDialog c = new ChooseBsTestTimeDialog(a, R.style.dialog);
        c.setListener(id -> picked[0] = id);
        c.show();
        // Confirming with no slot picked toasts and leaves the dialog open.
        c.findViewById(R.id.tv_bs_testtime_confirm).performClick();
        assertEquals("请选择测量时段", toast());
        assertTrue(c.isShowing());

        // Picking slot 3 after slot 0 turns 3 black and sets 0 back to grey, and confirm passes
        // only 3 to the listener.
        c.findViewById(R.id.tv_bs_testtime_0).performClick();
        c.findViewById(R.id.tv_bs_testtime_3).performClick();
        assertEquals(Color.BLACK, ((TextView) c.findViewById(R.id.tv_bs_testtime_3)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.garnera_txt_grey), ((TextView) c.findViewById(R.id.tv_bs_testtime_0)).getCurrentTextColor());
        c.findViewById(R.id.tv_bs_testtime_confirm).performClick();
        assertEquals(3, picked[0]);
        assertFalse(c.isShowing());

        // cancel passes nothing back
        picked[0] = -1;
        // The same dialog is shown again after dismissal, and cancel must leave the -1 marker in
        // place.
        c.show();
        c.findViewById(R.id.tv_bs_testtime_cancel).performClick();
        assertEquals(-1, picked[0]);
        assertFalse(c.isShowing());
    }

    @Test
    public void dateWheelsWithoutAGivenDateOpenOnNow() throws Exception {
        Activity a = start(BsListActivity.class);
        final String[] back = new String[2];
        // With no date given, OK returns the current month as yyyy-MM.
        WheelTimeDialogTwo month = new WheelTimeDialogTwo(a, R.style.dialog);
        month.setListener(selected -> back[0] = selected);
        month.show();
        month.findViewById(R.id.btn_ok).performClick();
        assertEquals(DateTimeUtils.getCurrDate("yyyy-MM"), back[0]);

        // The time dialog's selection starts with today's date as getCurrDate() formats it.
        WheelTimeDialogThree time = new WheelTimeDialogThree(a, "时间");
        time.setListener((showTime, selected) -> back[1] = selected);
        time.show();
        time.findViewById(R.id.btn_ok).performClick();
        assertTrue(back[1].startsWith(DateTimeUtils.getCurrDate()));
    }
}
