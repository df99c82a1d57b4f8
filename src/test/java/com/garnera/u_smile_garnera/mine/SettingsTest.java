/*
 * Tests the settings page opened from the mine tab and the feedback page below it. Most tests sign
 * in with a stored account through settings(). The logout test and the empty-types test sign in
 * themselves, because they need the main shell or must change backend data between sign-in and
 * opening the page. Checks read views, toasts, dialogs and popups through Robolectric shadows,
 * along with shared preferences and the backend's accounts, log and feedback table.
 */
package com.garnera.u_smile_garnera.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.LoginActivity;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.Constant;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import ch.ielse.view.SwitchView;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs Me7-Me12: settings (cache, push, share, rating, log out) and feedback. */
public class SettingsTest extends MineTest {

    private Activity settings() throws Exception {
        // Seeds the default account and opens settings from the mine tab.
        account("13800000001", "abc123", 100);
        return open(mineTab("13800000001"), R.id.rl_setting);
    }

    @Test
    public void cacheSizeIsShownAndCleaned() throws Exception {
        // A 5 KiB file under the cache directory and a stored food-search history give the cleaner
        // something to remove, so the shown size starts above 0.0M.
        File junk = new File(app.getCacheDir(), "pictures/a.tmp");
        junk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[5 * 1024]);
        out.close();
        AndroidUtils.writeSharedPreferencesString(app, Constant.SEACH_FOOD_HISTORY, "苹果");
        Activity set = settings();
        assertNotEquals("0.0M", text(set, R.id.tv_cache));
        click(set, R.id.btn_clean_cache);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_title_clean_cache), ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
        // Confirming runs the clean, and settle lets it finish before the size, the file and the
        // history are read.
        d.findViewById(R.id.btn_ok).performClick();
        settle();
        assertEquals(app.getString(R.string.tips_clean_succ), toast());
        assertEquals("0.0M", text(set, R.id.tv_cache));
        assertFalse(junk.exists());
        assertEquals("", AndroidUtils.getSharedPreferencesString(app, Constant.SEACH_FOOD_HISTORY));
        // A second tap with nothing left gives the already-clean toast.
        click(set, R.id.btn_clean_cache);
        assertEquals("亲，已经是最干净的了！", toast());
    }

    @Test
    public void pushSwitchStopsAndResumesPush() throws Exception {
        Activity set = settings();
        SwitchView push = (SwitchView) set.findViewById(R.id.v_push_able);
        assertTrue(push.isOpened());
        push.performClick();
        // The switch flips only after the app handles the tap, so the test polls instead of
        // reading at once.
        waitFor(() -> !push.isOpened());
        assertTrue(JPushInterface.isPushStopped(app));
        push.performClick();
        waitFor(push::isOpened);
        assertEquals("推送服务开启完成", toast());
        assertFalse(JPushInterface.isPushStopped(app));
        // Turning push back on also leaves settings_push_able true in the named preference file.
        assertTrue(app.getSharedPreferences("SharedPreferencesName", 0).getBoolean("settings_push_able", false));
    }

    @Test
    public void shareOpensThePanelAndGoesToTheShareService() throws Exception {
        Activity set = settings();
        click(set, R.id.rl_share);
        PopupWindow panel = shadowOf(set.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // The page's window is dimmed to half alpha while the share panel shows, and restored to
        // full once a target is picked.
        assertEquals(0.5f, set.getWindow().getAttributes().alpha, 0.001);
        panel.getContentView().findViewById(R.id.weibo).performClick();
        settle();
        assertFalse(panel.isShowing());
        assertEquals(1f, set.getWindow().getAttributes().alpha, 0.001);
        // The plain share stand-in has no Weibo client: the app reports the failure.
        assertEquals("SINA 分享失败啦", toast());
    }

    @Test
    public void rateOpensTheMarketOrTheWebPage() throws Exception {
        Activity set = settings();
        click(set, R.id.rl_prise);
        // With no activity resolving the market intent, the app toasts and falls back to the
        // package's web page.
        assertEquals("无法打开应用市场", toast());
        Intent web = shadowOf(set).getNextStartedActivity();
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.garnera.u_smile_garnera", web.getDataString());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "market.example";
        store.activityInfo.name = "market.example.Details";
        // Registering a resolver for the market details intent makes the same tap open the market
        // instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        click(set, R.id.rl_prise);
        assertEquals(market.getData(), shadowOf(set).getNextStartedActivity().getData());
    }

    @Test
    public void logoutEndsTheTgtAndReturnsToLogin() throws Exception {
        account("13800000002", "xyz789", 30);
        Activity main = mineTab("13800000002");
        Activity set = open(main, R.id.rl_setting);
        String tgt = AndroidUtils.getSharedPreferencesString(app, "TGT_ID");
        click(set, R.id.text_button);
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancelling the confirm dialog closes it and leaves the ticket live on the sign-on
        // service.
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
        assertTrue(tgtLive(tgt));
        click(set, R.id.rl_zhuxiao);
        // Confirming this row's dialog signs out. Login starts, both settings and the main shell
        // finish, the stored ticket is emptied and ended on the service, and remember-password is
        // off.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(set.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", AndroidUtils.getSharedPreferencesString(app, "TGT_ID"));
        assertFalse(tgtLive(tgt));
        assertFalse(LogonState.get().isRememberPwd());
        // The next start goes to the login screen.
        Activity welcome = launch();
        passTime(java.time.Duration.ofSeconds(3));
        // With no ticket stored, the welcome screen leads to login.
        assertTrue(next(welcome) instanceof LoginActivity);
    }

    private Activity feedback() throws Exception {
        return open(settings(), R.id.rl_feedback);
    }

    @Test
    public void feedbackIsSentWithItsType() throws Exception {
        Activity fb = feedback();
        ViewGroup tags = (ViewGroup) fb.findViewById(R.id.search_page_flowlayout);
        assertEquals("功能建议 | 界面体验 | 数据有误 | 其他问题", texts(tags));
        // Child 1 is the second tag; a tag must be picked before feedback is sent.
        tags.getChildAt(1).performClick();
        type(fb, R.id.edit_job, "希望增加产检提醒");
        // The counter shows typed length against the 500 limit, and the content here is 8
        // characters.
        assertEquals("8/500", text(fb, R.id.text_nums));
        click(fb, R.id.btn_action);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).startsWith("感谢您的反馈"));
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(fb.isFinishing());
        JsonObject sent = backend.table("feedbacks").get(0);
        assertEquals("希望增加产检提醒", sent.get("contents").getAsString());
        // The sent record carries the value expected for the second tag as Key1, and the signed-in
        // account's id as operatorId.
        assertEquals("122", sent.get("Key1").getAsString());
        assertEquals(backend.accounts.byPhone.get("13800000001").get("id").getAsString(), sent.get("operatorId").getAsString());
    }

    @Test
    public void feedbackChecksTypeContentAndLength() throws Exception {
        Activity fb = feedback();
        click(fb, R.id.btn_action);
        assertEquals("请选择反馈类型", toast());
        ((ViewGroup) fb.findViewById(R.id.search_page_flowlayout)).getChildAt(3).performClick();
        click(fb, R.id.btn_action);
        assertEquals("请输入反馈内容", toast());
        char[] text = new char[499];
        Arrays.fill(text, '好');
        type(fb, R.id.edit_job, new String(text));
        assertEquals("499/500", text(fb, R.id.text_nums));
        // 501 characters are typed but the field keeps 500, so the counter stops at 500/500 and
        // the limit toast appears.
        type(fb, R.id.edit_job, new String(text) + "好好");
        assertEquals("500/500", text(fb, R.id.text_nums));
        assertEquals("亲，字数已达上限", toast());
        // None of the refused attempts reached the backend.
        assertTrue(backend.table("feedbacks").isEmpty());
    }

    @Test
    public void feedbackWithoutTypesFromTheServerStillOpens() throws Exception {
        account("13800000001", "abc123", 100);
        Activity main = mineTab("13800000001");
        // The types are removed after sign-in but before the page opens, so the page loads an
        // empty list. The loop drops the first element until none is left.
        while (backend.content("feedbackTypes").size() > 0) {
            backend.content("feedbackTypes").remove(0);
        }
        Activity fb = open(open(main, R.id.rl_setting), R.id.rl_feedback);
        assertEquals(0, ((ViewGroup) fb.findViewById(R.id.search_page_flowlayout)).getChildCount());
        type(fb, R.id.edit_job, "没有类型可选");
        click(fb, R.id.btn_action);
        // With no tag to pick, sending is still refused with the choose-type toast.
        assertEquals("请选择反馈类型", toast());
    }
}
