/*
 * Exercises the pregnancy profile form, both for a new account forced onto it at sign-in and for
 * an existing account opening it from the Mine tab. Each field is filled through its own picker:
 * name and work intensity in child activities that return a result, height and weight on wheels,
 * and dates on a date wheel, each in a dialog. forResult hands the child's result back to the
 * form, so the chosen value reaches it. After a save, archive() reads the record the fake backend
 * holds for PHONE, so the assertions check what was sent. The third test walks the save checks in
 * field order and the birthday and last-period range limits.
 */
package com.garnera.u_smile_garnera.records;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MainActivity;
import com.garnera.u_smile_garnera.activity.personal.PowerOfWorkActivity;
import com.garnera.u_smile_garnera.activity.personal.UpdateNameActivity;
import com.garnera.u_smile_garnera.activity.pre.PerfectInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pregnancy profile, with its name and work-intensity screens; the profile checks. */
public class ProfileTest extends RecordsTest {

    /** A new account without a profile: sign-in leads to the profile screen. */
    private PerfectInfoActivity newUser() throws Exception {
        // The -1 day count produces the account without a profile; signing in then lands on the
        // form with the complete-your-information toast.
        user = account(PHONE, "abc123", -1);
        Activity a = startSignedIn(PHONE);
        assertEquals("请完善个人信息", toast());
        return (PerfectInfoActivity) a;
    }

    /** Opens a screen for a result, lets it act, and hands its result back as the system does. */
    private void forResult(Activity a, int button, Class<? extends Activity> cls, Step step) throws Exception {
        // Order matters here. The child must finish inside step (asserted below); only then are
        // its result code and intent delivered to a through receiveResult. Without that delivery
        // the form would never see the child's choice.
        click(a, button);
        Intent request = nextIntent(a);
        assertEquals(cls.getName(), request.getComponent().getClassName());
        Activity child = start(request);
        step.run(child);
        assertTrue(child.isFinishing());
        shadowOf(a).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /**
     * Unlike Runnable or Consumer, this allows a lambda that throws checked exceptions.
     */
    interface Step {
        void run(Activity a) throws Exception;
    }

    private void name(Activity a, String name) throws Exception {
        // The name is typed into edit_job on UpdateNameActivity and confirmed with btn_action.
        forResult(a, R.id.btn_name, UpdateNameActivity.class, n -> {
            type(n, R.id.edit_job, name);
            click(n, R.id.btn_action);
        });
    }

    private void work(Activity a, int row) throws Exception {
        forResult(a, R.id.btn_work, PowerOfWorkActivity.class, w -> {
            // Selects a list position. As the assertions show, position 1 gives "中度劳动" with
            // strengthId "2", position 2 "重度劳动" and position 0 "轻度劳动".
            shadowOf((ListView) w.findViewById(R.id.lv_main)).performItemClick(row);
            click(w, R.id.btn_action);
        });
    }

    /**
     * For a field picked on a single wheel: open the dialog, pick the value and confirm.
     */
    private void wheel(Activity a, int button, int wheel, String value) throws Exception {
        click(a, button);
        pick(wheel, value);
        tapIn(dialog(), R.id.btn_ok);
    }

    private void date(Activity a, int button, String day) throws Exception {
        click(a, button);
        pickDate(day);
        tapIn(dialog(), R.id.btn_ok);
    }

    /**
     * Reads the stored archive fresh on each call, so an assertion always sees the state after the
     * latest save.
     */
    private JsonObject archive() {
        return backend.accounts.byPhone.get(PHONE).getAsJsonObject("archive");
    }

    @Test
    public void aNewUserCompletesTheProfile() throws Exception {
        PerfectInfoActivity a = newUser();
        // Because the birthday is one day short of 31 years ago, the form must show 30; an age
        // computed from the year alone would show 31.
        String birthday = LocalDate.now().minusYears(31).plusDays(1).toString(); // 31 tomorrow
        String last = LocalDate.now().minusDays(60).toString();
        name(a, "王小丽");
        wheel(a, R.id.btn_tall, R.id.wheel_speed, "165");
        date(a, R.id.btn_age, birthday);
        work(a, 1);
        // Weight uses two wheels, whole and decimal: 52 and 5 give "52.5kg" on screen and "52.5"
        // in the archive.
        click(a, R.id.btn_weight_menstrual);
        pick(R.id.wheel_num, "52");
        pick(R.id.wheel_decimal, "5");
        tapIn(dialog(), R.id.btn_ok);
        date(a, R.id.btn_last_menstruation, last);
        // The full screen text is the failure message. The current-weight row has no value, so its
        // label is followed directly by the next label.
        assertTrue(all(a), all(a).contains("姓名 | 王小丽 | > | 身高 | 165cm | > | 年龄 | 30岁 | > | 工作强度 | 中度劳动 | > "));
        assertTrue(all(a), all(a).contains("孕前体重 | 52.5kg | > | 当前体重 | 末次月经 | " + last));

        click(a, R.id.text_button);
        assertEquals("上传成功", toast());
        JsonObject ar = archive();
        assertEquals("王小丽", ar.get("name").getAsString());
        assertEquals("165", ar.get("uheight").getAsString());
        assertEquals(birthday, ar.get("birthday").getAsString());
        assertEquals("中度劳动", ar.get("strength").getAsString());
        assertEquals("2", ar.get("strengthId").getAsString());
        assertEquals("52.5", ar.get("beforeWeight").getAsString());
        assertEquals(last, ar.get("lastPeriod").getAsString());
        // After a save the new user is stored with ustatus "1", and the form starts MainActivity
        // and finishes.
        assertEquals("1", ar.get("ustatus").getAsString());
        assertEquals(MainActivity.class.getName(), nextIntent(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editsTheProfileFromTheMineTab() throws Exception {
        user = account(PHONE, "abc123", 100);
        // Tab index 3 is the tab that holds rl_doc_pregnancy.
        Activity main = tab(startSignedIn(PHONE), 3);
        PerfectInfoActivity a = open(main, R.id.rl_doc_pregnancy, PerfectInfoActivity.class);
        String last = archive().get("lastPeriod").getAsString();
        // The expected age is computed from the account's birthday and today's date, so it stays
        // correct whenever the suite runs.
        assertTrue(all(a), all(a).contains("姓名 | 小美 | > | 身高 | 160cm | > | 年龄 | "
                + Period.between(LocalDate.parse("1992-05-01"), LocalDate.now()).getYears() + "岁 | > | 工作强度 | 轻度劳动"));
        assertTrue(all(a), all(a).contains("孕前体重 | 50kg | > | 当前体重 | 末次月经 | " + last));

        wheel(a, R.id.btn_tall, R.id.wheel_speed, "158");
        work(a, 2);
        click(a, R.id.text_button);
        assertEquals("上传成功", toast());
        // Only the edited fields change; the name and last period keep their stored values.
        assertEquals("158", archive().get("uheight").getAsString());
        assertEquals("重度劳动", archive().get("strength").getAsString());
        assertEquals("小美", archive().get("name").getAsString());
        assertEquals(last, archive().get("lastPeriod").getAsString());
        assertTrue(a.isFinishing());
        // Opened from the Mine tab, a save only finishes the form and starts nothing, unlike the
        // new-user path.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    private void save(Activity a, String toast) throws Exception {
        click(a, R.id.text_button);
        assertEquals(toast, toast());
    }

    @Test
    public void theProfileChecksEachFieldAndTheDateLimits() throws Exception {
        PerfectInfoActivity a = newUser();
        // Back is consumed (returns true) and prompts the user, so a new user cannot leave the
        // form unfinished.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("请完善信息", toast());
        // The save checks fields in order (name, height, birthday, work intensity, pre-pregnancy
        // weight, last period) and reports only the first one missing.
        save(a, "请输入姓名");
        forResult(a, R.id.btn_name, UpdateNameActivity.class, n -> {
            // An empty name is refused inside the child, which stays open until a name is given.
            click(n, R.id.btn_action);
            assertEquals("请输入姓名", toast());
            assertFalse(n.isFinishing());
            type(n, R.id.edit_job, "Lily");
            click(n, R.id.btn_action);
        });
        save(a, "请选择身高");
        wheel(a, R.id.btn_tall, R.id.wheel_speed, "160");
        save(a, "请选择出生日期");

        // A 5-year-old birthday is outside the 10–98 range: the dialog stays open, and cancelling
        // leaves the birthday unset, so the next save still asks for it.
        date(a, R.id.btn_age, LocalDate.now().minusYears(5).toString());
        assertEquals("请选择正确的出生日期（10-98岁）", toast());
        assertTrue(dialog().isShowing());
        tapIn(dialog(), R.id.btn_cancel);
        save(a, "请选择出生日期");
        date(a, R.id.btn_age, LocalDate.now().minusYears(25).toString());
        save(a, "请选择工作强度");
        work(a, 0);
        save(a, "请选择孕前体重");
        // Picking only the whole-number wheel gives 48, which is stored as "48.0".
        wheel(a, R.id.btn_weight_menstrual, R.id.wheel_num, "48");
        save(a, "请选择末次月经日期");

        // 281 days ago is refused while exactly 280 days ago is accepted, so the limit is
        // inclusive at 280.
        date(a, R.id.btn_last_menstruation, LocalDate.now().minusDays(281).toString());
        assertEquals("末次月经不能早于280天前", toast());
        assertTrue(dialog().isShowing());
        pickDate(LocalDate.now().minusDays(280).toString());
        tapIn(dialog(), R.id.btn_ok);
        assertEquals(LocalDate.now().minusDays(280).toString(), text(a, R.id.tv_last_menstruation));
        // None of the refused saves sent an archive update to the backend.
        assertFalse(backend.log.toString().contains("updateAppArchivesVO"));

        click(a, R.id.text_button);
        assertEquals("Lily", archive().get("name").getAsString());
        assertEquals("48.0", archive().get("beforeWeight").getAsString());
        assertEquals("轻度劳动", archive().get("strength").getAsString());
    }
}
