/*
 * Covers start-up up to the main shell against the fake backend: the splash and its version check,
 * the intro pager, password sign-in and its checks, sessions restored from a stored TGT,
 * registration, password reset, the agreement pages and the tab shell's double-back exit. Backend
 * state such as accounts, the version record and ticket expiry is set before launch, because the
 * splash reads it on start. splashThenNext lets the splash's delay pass, and callers use next() to
 * reach the screen it started. loginScreen writes FIRST_INTO first, so the splash skips the intro
 * and goes straight to login.
 */
package com.garnera.u_smile_garnera.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.garnera.u_smile_garnera.AppTest;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.LoginActivity;
import com.garnera.u_smile_garnera.activity.MainActivity;
import com.garnera.u_smile_garnera.activity.NavigationActivity;
import com.garnera.u_smile_garnera.activity.ResetPwdActivity;
import com.garnera.u_smile_garnera.activity.WelcomActivity;
import com.garnera.u_smile_garnera.activity.personal.AgreementActivity;
import com.garnera.u_smile_garnera.activity.personal.FindPwdActivity;
import com.garnera.u_smile_garnera.activity.XieyiActivity;
import com.garnera.u_smile_garnera.activity.pre.PerfectInfoActivity;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.MD5;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Splash and update check, intro, sign-in, register, password reset, shell. */
public class StartTest extends AppTest {

    /**
     * Three seconds of simulated time pass the splash delay. The splash activity itself is
     * returned so the caller can ask what it started.
     */
    private Activity splashThenNext() throws Exception {
        Activity welcome = launch();
        passTime(Duration.ofSeconds(3));
        return welcome;
    }

    @Test
    public void firstRunShowsIntroPagesThenLogin() throws Exception {
        Activity welcome = splashThenNext();
        assertTrue(welcome instanceof WelcomActivity);
        Activity nav = next(welcome);
        assertTrue(nav instanceof NavigationActivity);
        ViewPager pager = (ViewPager) nav.findViewById(R.id.navigation_viewpager);
        // The intro has four pages; the experience button is clicked on the last one, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        settle();
        click(nav, R.id.experience_btn);
        assertTrue(next(nav) instanceof LoginActivity);
        // Finishing the intro stores FIRST_INTO "1", the same value loginScreen writes to skip the
        // intro.
        assertEquals("1", app.getSharedPreferences("FIRST_INTO", 0).getString("FIRST_INTO", ""));
    }

    @Test
    public void optionalUpdateOffersCancelThatContinues() throws Exception {
        // forceUpdate 1 is the optional case: the dialog keeps its cancel button. Cancelling
        // continues to the intro (FIRST_INTO is unset here) and leaves haveNewVersion set to true.
        backend.accounts.version = Backend.obj("number", "2.3.2.26", "platform", "2", "forceUpdate", 1,
                "url", "http://apk.example/new.apk", "remark", "修复问题");
        Activity welcome = splashThenNext();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_cancel).getVisibility());
        d.findViewById(R.id.btn_cancel).performClick();
        settle();
        assertTrue(next(welcome) instanceof NavigationActivity);
        assertTrue(AndroidUtils.getSharedPreferencesBoolean(app, "haveNewVersion", false));
    }

    @Test
    public void forcedUpdateHidesCancelAndOpensTheDownload() throws Exception {
        // forceUpdate 2 hides cancel, and OK sends an ACTION_VIEW intent carrying the download
        // URL.
        backend.accounts.version = Backend.obj("number", "2.4.0", "platform", "2", "forceUpdate", 2,
                "url", "http://apk.example/new.apk", "remark", "必须升级");
        Activity welcome = splashThenNext();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.btn_cancel).getVisibility());
        d.findViewById(R.id.btn_ok).performClick();
        Intent view = nextIntent(welcome);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://apk.example/new.apk", view.getDataString());
    }

    @Test
    public void serverErrorAtStartToastsAndGoesToLogin() throws Exception {
        // With a version number that does not parse, the start shows the server-error toast and
        // goes to login, skipping the intro even on a first run.
        backend.accounts.version = Backend.obj("number", "bad", "platform", "2");
        Activity welcome = splashThenNext();
        assertTrue(next(welcome) instanceof LoginActivity);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.tips_server_error)));
    }

    private Activity loginScreen() throws Exception {
        // commit writes synchronously, so the preference is in place before the splash reads it.
        app.getSharedPreferences("FIRST_INTO", 0).edit().putString("FIRST_INTO", "1").commit();
        Activity login = next(splashThenNext());
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /**
     * Only types and clicks; each caller asserts the outcome itself.
     */
    private void login(Activity login, String phone, String pwd) throws Exception {
        type(login, R.id.edit_mobile, phone);
        type(login, R.id.edit_pwd, pwd);
        click(login, R.id.btn_login);
    }

    @Test
    public void loginWithPasswordOpensTheMainShell() throws Exception {
        account("13800000001", "abc123", 100);
        account("13800000002", "xyz789", 30);
        Activity login = loginScreen();
        // The first account's password is used for the second account and must be rejected.
        login(login, "13800000002", "abc123");
        assertEquals(app.getString(R.string.tips_login_error), toast());
        login(login, "13800000002", "xyz789");
        assertTrue(next(login) instanceof MainActivity);
        // A successful sign-in stores the TGT-, the ST- ticket and the phone used.
        String tgt = AndroidUtils.getSharedPreferencesString(app, "TGT_ID");
        assertTrue(tgt.startsWith("TGT-"));
        assertTrue(AndroidUtils.getSharedPreferencesString(app, "TICKET").startsWith("ST-"));
        assertEquals("13800000002", AndroidUtils.getSharedPreferencesString(app, "login_mobile"));
    }

    @Test
    public void loginChecksPhoneAndPassword() throws Exception {
        Activity login = loginScreen();
        // The checks run in order: empty phone, bad format (a 10-digit number starting with 2),
        // empty password, then a password that is too short.
        login(login, "", "abc123");
        assertEquals(app.getString(R.string.tips_phone_empty), toast());
        login(login, "2380000000", "abc123");
        assertEquals(app.getString(R.string.tips_phone_format_error), toast());
        login(login, "13800000001", "");
        assertEquals(app.getString(R.string.tips_password_empty), toast());
        login(login, "13800000001", "ab");
        assertEquals(app.getString(R.string.tips_password_eror), toast());
        // handled() equals 1, so only one request ran in the whole test and none of the four
        // refused sign-ins reached the backend.
        assertEquals(0, backend.handled() - 1);
    }

    @Test
    public void accountWithoutArchiveGoesToTheProfileForm() throws Exception {
        account("13800000001", "abc123", 100);
        account("13800000003", "abc123", -1);
        Activity login = loginScreen();
        login(login, "13800000001", "abc123");
        assertTrue(next(login) instanceof MainActivity);
        // the next user, after a logout, sees none of the last one's profile
        login = start(new Intent(app, LoginActivity.class));
        login(login, "13800000003", "abc123");
        Activity form = next(login);
        assertTrue(form instanceof PerfectInfoActivity);
        assertEquals("LoginActivity", form.getIntent().getStringExtra("fromActivity"));
        // The two texts joined by one space equal " " only when both fields are empty, meaning
        // nothing carried over from the previous user.
        assertEquals(" ", text(form, R.id.text_name) + " " + text(form, R.id.tv_work));
    }

    @Test
    public void storedTgtSignsInAutomatically() throws Exception {
        account("13800000001", "abc123", 100);
        assertTrue(startSignedIn("13800000001") instanceof MainActivity);
    }

    @Test
    public void archiveWithoutLastPeriodStillSignsIn() throws Exception {
        account("13800000001", "abc123", 100).getAsJsonObject("archive").remove("lastPeriod");
        assertTrue(startSignedIn("13800000001") instanceof MainActivity);
    }

    @Test
    public void deadTgtAtStartLeadsToLoginAndIsCleared() throws Exception {
        account("13800000001", "abc123", 100);
        // A sign-in is stored, then its TGT is replaced with one the backend does not know.
        // Start-up must fall back to login and clear the stored TGT to "".
        storeSignIn("13800000001");
        AndroidUtils.writeSharedPreferencesString(app, "TGT_ID", "TGT-gone");
        assertTrue(next(splashThenNext()) instanceof LoginActivity);
        assertEquals("", AndroidUtils.getSharedPreferencesString(app, "TGT_ID"));
    }

    @Test
    public void endedPregnancyLeadsToTheProfileForm() throws Exception {
        // An archive with ustatus "2" sends the user to the form with the no-longer-pregnant
        // toast.
        account("13800000001", "abc123", 100).getAsJsonObject("archive").addProperty("ustatus", "2");
        Activity form = startSignedIn("13800000001");
        assertTrue(form instanceof PerfectInfoActivity);
        assertEquals("您已不属于怀孕状态，请完善个人信息", toast());
    }

    @Test
    public void expiredSessionSignsInAgainSilently() throws Exception {
        account("13800000001", "abc123", 100);
        Activity main = startSignedIn("13800000001");
        String ticket = AndroidUtils.getSharedPreferencesString(app, "TICKET");
        // The tickets expire and the cached user is cleared, so the request made on switching to
        // tab 3 must renew the session through getStatus without leaving the screen.
        backend.accounts.expireTickets();
        UserInfo.get().clearAll();
        tab(main, 3);
        String renewed = AndroidUtils.getSharedPreferencesString(app, "TICKET");
        assertNotEquals(ticket, renewed);
        assertTrue(backend.log.contains("POST /oauth/v1/getStatus"));
        assertFalse(main.isFinishing());
        // The re-login ends with the archive, read with the renewed ticket.
        assertEquals("GET /GarneraHealthTest/app/getAppArchivesVO/13800000001", backend.log.get(backend.log.size() - 1));
        // The user name is refilled from the archive read during the re-login.
        assertEquals("小美", UserInfo.get().getUserName());
    }

    private Activity register(Activity login) throws Exception {
        click(login, R.id.text_register);
        return next(login);
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        Activity reg = register(loginScreen());
        type(reg, R.id.et_email, "13900000009");
        click(reg, R.id.btn_getsms);
        // The SMS code is read from the fake backend after the request. The stored password is the
        // MD5 of the typed one.
        type(reg, R.id.edit_new_pwd_2, backend.accounts.smsCode("13900000009"));
        type(reg, R.id.edit_pwd, "pass123");
        ((CheckBox) reg.findViewById(R.id.chekbox_agreement)).setChecked(true);
        click(reg, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_register_succ), toast());
        assertTrue(reg.isFinishing());
        assertEquals(MD5.md5s("pass123"), backend.accounts.byPhone.get("13900000009").get("pwd").getAsString());
    }

    @Test
    public void registerChecksEachFieldAndTheCode() throws Exception {
        Activity reg = register(loginScreen());
        // Each click shows the first failing check: phone for SMS, empty phone, bad format, empty
        // code, empty password, a password with a space, unticked agreement. Finally the backend
        // rejects the wrong code and creates no account.
        click(reg, R.id.btn_getsms);
        assertEquals("手机号不能为空", toast());
        click(reg, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_phone_empty), toast());
        type(reg, R.id.et_email, "1390000000");
        click(reg, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_phone_format_error), toast());
        type(reg, R.id.et_email, "13900000009");
        click(reg, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_code_empty), toast());
        type(reg, R.id.edit_new_pwd_2, "111111");
        click(reg, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_password_empty), toast());
        type(reg, R.id.edit_pwd, "pass 1");
        click(reg, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_password_eror), toast());
        type(reg, R.id.edit_pwd, "pass12");
        click(reg, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_select_agreement), toast());
        ((CheckBox) reg.findViewById(R.id.chekbox_agreement)).setChecked(true);
        click(reg, R.id.btn_action);
        assertEquals("验证码错误", toast());
        assertFalse(backend.accounts.byPhone.containsKey("13900000009"));
    }

    @Test
    public void forgotPasswordThenResetIt() throws Exception {
        account("13800000001", "abc123", 100);
        Activity login = loginScreen();
        click(login, R.id.text_forget_pwd);
        Activity find = next(login);
        assertTrue(find instanceof FindPwdActivity);
        type(find, R.id.et_email, "13800000001");
        click(find, R.id.btn_getsms);
        // Picks a code certain to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(find, R.id.edit_new_pwd_2, "000000".equals(backend.accounts.smsCode("13800000001")) ? "111111" : "000000");
        click(find, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_code_error), toast());
        type(find, R.id.edit_new_pwd_2, backend.accounts.smsCode("13800000001"));
        click(find, R.id.btn_action);
        Activity reset = next(find);
        assertTrue(reset instanceof ResetPwdActivity);
        // On the reset screen, et_email holds the new password and edit_new_pwd_2 its repeat; a
        // mismatch is refused before anything is sent.
        type(reset, R.id.et_email, "new456");
        type(reset, R.id.edit_new_pwd_2, "new457");
        click(reset, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_twice_pwd_error), toast());
        type(reset, R.id.edit_new_pwd_2, "new456");
        click(reset, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_change_succ), toast());
        assertTrue(next(reset) instanceof LoginActivity);
        assertEquals(MD5.md5s("new456"), backend.accounts.byPhone.get("13800000001").get("pwd").getAsString());
    }

    @Test
    public void agreementOpensFromRegisterAndTheOtherFromTheManifest() throws Exception {
        Activity reg = register(loginScreen());
        click(reg, R.id.txt_agreement);
        Activity agreement = next(reg);
        assertTrue(agreement instanceof AgreementActivity);
        // More than 50 characters only shows that the agreement text loaded.
        assertTrue(texts(agreement.getWindow().getDecorView()).length() > 50);
        // XieyiActivity is started by class rather than through a button.
        Activity xieyi = start(XieyiActivity.class);
        assertTrue(texts(xieyi.getWindow().getDecorView()).length() > 50);
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() throws Exception {
        account("13800000001", "abc123", 100);
        MainActivity main = (MainActivity) startSignedIn("13800000001");
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main);
        // shown[i - 1] is a view that is visible only while tab i is selected.
        int[] shown = {R.id.text_datenong, R.id.text_right, R.id.text_username};
        for (int i = 1; i <= 3; i++) {
            tabs.getChildAt(i).performClick();
            settle();
            assertTrue(main.findViewById(shown[i - 1]).isShown());
        }
        // The first back press returns false and only shows the press-again toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) == false);
        assertEquals("再按一次退出程序", toast());
        SecurityManager before = System.getSecurityManager();
        // Makes System.exit throw a SecurityException carrying its status, so exit() can run
        // without stopping the JVM. checkPermission is left empty so every other check passes; the
        // finally block restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.exit();
            // Reached only if exit() returns without calling System.exit.
            fail("the second back press exits");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            // The activity is already finishing when System.exit(0) is called.
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
