/*
 * Checks what the mine tab shows for a signed-in account and where its rows lead. It covers the
 * profile summary and hospital dialog, the archive shortcut when no hospital is bound, and the
 * about page when nothing newer exists. It also checks that a version published from the
 * maintenance screen is offered at the next start and can be downloaded from about. Backend data
 * is shaped before mineTab signs in, because the tab reads it while opening.
 */
package com.garnera.u_smile_garnera.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.personal.AgreementActivity;
import com.garnera.u_smile_garnera.activity.pre.PerfectInfoActivity;
import com.garnera.u_smile_garnera.zzz.UiTestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs Me1 (profile summary, hospital), Me6 (about, update link), Me15 (publishing a version). */
public class MineTabTest extends MineTest {

    @Test
    public void profileSummaryAndTheHospitalOfTheArchive() throws Exception {
        // The hospital is added to the seeded archive before sign-in, so the tab reads it on its
        // first load.
        account("13800000001", "abc123", 100).getAsJsonObject("archive").addProperty("hospitalName", "市妇幼保健院");
        Activity main = mineTab("13800000001");
        // The expected due date is today plus 180 days, formatted as the tab prints it, so the
        // assertion holds on whatever day the test runs.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 180);
        assertEquals("小美", text(main, R.id.text_username));
        assertEquals("怀孕中", text(main, R.id.text_userstatus));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()), text(main, R.id.text_duedate));
        assertEquals("19.5", text(main, R.id.text_bmi));
        assertEquals("市妇幼保健院", text(main, R.id.text_hospital));
        assertEquals("V2.3.2.25", text(main, R.id.text_version));
        click(main, R.id.rl_my_hospital);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's texts are joined with " | ": the title, the message naming the hospital,
        // then the confirm button.
        assertEquals("市妇幼保健院 | 您已在市妇幼保健院建立档案，如有问题请前往医院咨询专业人士。 | 确定",
                texts(d.getWindow().getDecorView()));
    }

    @Test
    public void withoutHospitalATapSaysSoAndTheArchiveOpens() throws Exception {
        account("13800000002", "xyz789", 30);
        Activity main = mineTab("13800000002");
        // With no hospital in the archive the label stays empty, and the row answers with a toast
        // instead of a dialog.
        assertEquals("", text(main, R.id.text_hospital));
        click(main, R.id.rl_my_hospital);
        assertEquals("您尚未绑定医院", toast());
        assertTrue(open(main, R.id.rl_doc_pregnancy) instanceof PerfectInfoActivity);
    }

    @Test
    public void aboutWithoutNewVersion() throws Exception {
        account("13800000001", "abc123", 100);
        Activity about = open(mineTab("13800000001"), R.id.rl_about);
        assertEquals("V2.3.2.25", text(about, R.id.tv_version));
        click(about, R.id.rl_update);
        // Only the first text of the update dialog is compared, the message saying nothing newer
        // was found.
        assertEquals("未检测到新版本", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).split(" \\| ")[0]);
        assertTrue(open(about, R.id.rl_agreement) instanceof AgreementActivity);
    }

    @Test
    public void aPublishedVersionIsOfferedAtStartAndInAbout() throws Exception {
        account("13800000001", "abc123", 100);
        // Stored sign-in makes the later launch go past the login screen to the main shell.
        storeSignIn("13800000001");
        // The maintenance screen (manifest only) publishes through its fixed address, which the
        // proxy setting leads to the stand-in.
        Activity publish = start(UiTestActivity.class);
        // Both the number field and the address field get the new version, and the download
        // address checked at the end embeds it.
        type(publish, R.id.et_number, "2.3.2.26");
        type(publish, R.id.et_type, "2");
        type(publish, R.id.et_force, "1");
        type(publish, R.id.et_address_type, "2.3.2.26");
        type(publish, R.id.et_remark, "修复问题～～提升速度");
        click(publish, R.id.btn_action);
        assertTrue(backend.log.contains("POST /health/config/addVersion"));
        // The remark is stored with the typed "～～" turned into a line break.
        assertEquals("修复问题\n提升速度", backend.accounts.version.get("remark").getAsString());
        click(publish, R.id.btn_test);
        assertTrue(backend.log.contains("POST /BaseData/sysHospitals/getLatestVersion"));

        Activity welcome = launch();
        // The welcome screen waits three seconds before it checks for a new version and offers it.
        passTime(Duration.ofSeconds(3));
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer shows the remark with its line break read back as a space in the flattened
        // text.
        assertTrue(texts(offer.getWindow().getDecorView()).contains("修复问题 提升速度"));
        // Cancelling the offer lets the welcome screen carry on to the main shell, where tab index
        // 3 is the mine tab.
        offer.findViewById(R.id.btn_cancel).performClick();
        Activity main = tab(next(welcome), 3);
        Activity about = open(main, R.id.rl_about);
        click(about, R.id.rl_update);
        // Once a newer version is known, the update row starts a view intent for the package file
        // instead of showing the no-update dialog.
        Intent download = nextIntent(about);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://203.0.113.10:8080/apks/xingyuner_v_2.3.2.26.apk", download.getDataString());
    }
}
