/*
 * Drives screens that are reached by starting them directly rather than through the mine tab.
 * Where a screen reads the account, the test signs in first. The personal-center test follows each
 * tap on that screen to the activity it starts and walks on through help, dialing, rating, about,
 * agreement and contact. The email test steps through the checks on one screen, then reads the
 * result back from the backend account and from the cached user. The last two tests only check
 * that the screen closes.
 */
package com.garnera.u_smile_garnera.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.personal.AboutActivity;
import com.garnera.u_smile_garnera.activity.personal.AgreementActivity;
import com.garnera.u_smile_garnera.activity.personal.ContactUsActivity;
import com.garnera.u_smile_garnera.activity.personal.PersonalCenterActivity;
import com.garnera.u_smile_garnera.activity.personal.SettingActivity;
import com.garnera.u_smile_garnera.activity.personal.UpdateEmailActivity;
import com.garnera.u_smile_garnera.activity.pre.PerfectInfoActivity;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.wbapi.WBShareActivity;
import com.garnera.u_smile_garnera.zzz.NewImageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs Me13, Me14, Me16, Me17: screens only the manifest starts. */
public class ManifestScreensTest extends MineTest {

    @Test
    public void personalCenterHelpAndContact() throws Exception {
        // Seeded with 30, which matches the asserted 4 weeks and 2 days (30 = 4 × 7 + 2).
        account("13800000002", "xyz789", 30);
        mineTab("13800000002");
        // Written before the screen starts, so the screen's creation already sees the flag and
        // shows the red point.
        AndroidUtils.writeSharedPreferencesBoolean(app, "haveNewVersion", true);
        Activity center = start(PersonalCenterActivity.class);
        assertEquals("小美", text(center, R.id.tv_name));
        assertEquals("当前状态：孕早期", text(center, R.id.tv_state));
        assertEquals("已怀孕4周2天", text(center, R.id.tv_baby_days));
        assertEquals(View.VISIBLE, center.findViewById(R.id.img_red_point).getVisibility());
        assertTrue(open(center, R.id.btn_mystate) instanceof PerfectInfoActivity);
        assertTrue(open(center, R.id.btn_setting) instanceof SettingActivity);
        Activity help = open(center, R.id.btn_help);
        click(help, R.id.btn_tel);
        // The phone button starts a dial intent instead of a new screen, so the test reads the
        // queued intent rather than following it with open.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        // The rating button starts a view intent for the package's web page; only its data string
        // is compared.
        click(help, R.id.btn_haoping);
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.garnera.u_smile_garnera",
                shadowOf(help).getNextStartedActivity().getDataString());
        assertTrue(open(help, R.id.btn_about) instanceof AboutActivity);
        assertTrue(open(help, R.id.btn_agreement) instanceof AgreementActivity);
        Activity contact = open(help, R.id.btn_contactus);
        assertTrue(contact instanceof ContactUsActivity);
        // texts flattens every visible text of the window, so contains finds the hotline line
        // among the other labels.
        assertTrue(texts(contact.getWindow().getDecorView()).contains("客服电话：400-000-0000"));
    }

    @Test
    public void emailIsCheckedAndChanged() throws Exception {
        account("13800000001", "abc123", 100);
        mineTab("13800000001");
        Activity email = start(UpdateEmailActivity.class);
        // The checks come in order. Empty input gives the empty toast, an address without a dot
        // after the @ gives the format toast, and only the valid address gives the success toast
        // and finishes the screen.
        click(email, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_email_empty), toast());
        type(email, R.id.et_email, "mei@example");
        click(email, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_email_error), toast());
        type(email, R.id.et_email, "mei@example.com");
        click(email, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_change_succ), toast());
        assertTrue(email.isFinishing());
        // The change is checked in two places: the account record the backend keeps under the
        // phone, and the in-memory user the app holds.
        assertEquals("mei@example.com", backend.accounts.byPhone.get("13800000001").get("email").getAsString());
        assertEquals("mei@example.com", UserInfo.get().getEmail());
    }

    @Test
    public void qrImagePageClosesOnAnyTap() throws Exception {
        // A fresh page is started for each tap target, because every tap finishes the page it
        // lands on.
        for (int id : new int[]{R.id.action_bar_right, R.id.img_qr, R.id.ll_screen}) {
            Activity page = start(NewImageActivity.class);
            // The title and cancel label lead the flattened text, which shows the right layout is
            // up before the tap.
            assertTrue(texts(page.getWindow().getDecorView()).startsWith("扫一扫 | 取消"));
            click(page, id);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void weiboCallbackScreenCloses() throws Exception {
        // The callback screen finishes during its own start, so isFinishing is already true when
        // start returns.
        assertTrue(start(WBShareActivity.class).isFinishing());
    }
}
