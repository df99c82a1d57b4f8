/*
 * Covers weighing on LE scales, activating a scale through its QR code, and the raw readout
 * screen. Each weighing test first stores an activation record for the account, then brings a
 * scale into range and starts the measurement. The tests check the values and ratings on screen,
 * the toasts and the saved record. The activation tests go through the QR scanner, whose preview
 * frames camera pushes in.
 */
package com.garnera.u_smile_garnera.devices;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MipcaActivityCapture;
import com.garnera.u_smile_garnera.activity.health.ActiveActivity;
import com.garnera.u_smile_garnera.activity.health.HealthWeightActivity;
import com.garnera.u_smile_garnera.activity.health.TESTActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Backend;
import device.CameraStandIn;
import device.EbodyScale;
import device.IcomonScale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weighing on the scales, activating a scale by its QR code, the raw scale readout. */
public class ScaleTest extends DeviceTest {
    /**
     * Weight first, then each derived quantity followed by its rating view, in screen order.
     */
    private static final int[] VALUES = {R.id.tv_weight, R.id.tv_bmi, R.id.tv_bmi_biaozhun, R.id.tv_fat, R.id.tv_fat_biaozhun,
            R.id.tv_vfat, R.id.tv_vfat_biaozhun, R.id.tv_water, R.id.tv_water_biaozhun, R.id.tv_muscle, R.id.tv_muscle_biaozhun,
            R.id.tv_bone, R.id.tv_bone_biaozhun, R.id.tv_bmr, R.id.tv_bmr_biaozhun, R.id.tv_thin, R.id.tv_thin_biaozhun};

    private void activated() {
        // An activations record for the account counts its scale as activated. Tests that leave it
        // out get the activation dialog.
        backend.table("activations").add(Backend.obj("code", "GS18050001", "userId", userId));
    }

    /** The weighing screen from the body tab, connected to the eBody scale. */
    private Activity weighing(EbodyScale scale) throws Exception {
        activated();
        radio.add(scale);
        Activity w = tile(R.id.img_tichengfen);
        measure(w, R.id.bt_test);
        return w;
    }

    @Test
    public void weighOnEbodyScaleAndSave() throws Exception {
        EbodyScale scale = new EbodyScale("eBody-Fat-Scale");
        Activity w = weighing(scale);
        assertEquals("已连接", text(w, R.id.text_isconnected));
        // the app reads the scale before anyone is on it
        passTime(Duration.ofSeconds(2));
        assertEquals("数据异常，请重新上秤", toast());

        scale.stepOn(55.3, 24.5, 45.2, 52.1, 2.4, 6, 1250);
        settle();
        // BMI comes from the account's 160 cm: 55.3 / 1.6² = 21.6.
        assertEquals("55.3 21.6 标准 24.5% 标准 6.0 标准 52.1% 标准 45.2% 标准 2.4kg 标准 1250kcal 偏低 16.3 标准", shown(w, VALUES));
        click(w, R.id.text_button);
        assertEquals("保存数据成功", toast());
        // Saving closes the weighing screen.
        assertTrue(w.isFinishing());
        // stepOn takes its values as weight, fat, muscle, water, bone, viscera and kcal, which is
        // a different order from the saved fields.
        assertEquals("55.3 24.5 6 52.1 45.2 2.4 1250 16.3 2 " + userId, saved("ingredients",
                "weight", "fat", "viscera", "water", "muscle", "bone", "kcal", "thin", "sourceType", "userId"));
    }

    @Test
    public void weighOnIcomonScaleFromHomeTab() throws Exception {
        activated();
        IcomonScale scale = new IcomonScale("icomon-scale");
        radio.add(scale);
        // 421 ohms is 01 A5: the impedance frame holds the weight frame's mark as well
        scale.stepOn(61.6, 421);
        // The scale holds its reading before the app even starts. The reading reaches the screen
        // only after measuring connects and a second passes.
        Activity main = startSignedIn(PHONE);
        click(main, R.id.rl_weight);
        Activity w = next(main);
        assertTrue(w instanceof HealthWeightActivity);
        measure(w, R.id.bt_test);
        passTime(Duration.ofSeconds(1));
        // weight and impedance frames; the body values are worked out on the phone (BMI 61.6/1.6²)
        assertEquals("61.6 24.1 标准", shown(w, R.id.tv_weight, R.id.tv_bmi, R.id.tv_biaozhun));
        click(w, R.id.text_button);
        assertEquals("保存数据成功", toast());
        assertEquals("61.6", saved("ingredients", "weight"));
    }

    @Test
    public void ratingsFollowTheRangesOnRemeasuring() throws Exception {
        EbodyScale scale = new EbodyScale("eBody-Fat-Scale");
        Activity w = weighing(scale);
        scale.stepOn(50.0, 17.0, 60.0, 71.0, 1.7, 10, 1500);
        settle();
        // BMI 19.5 (50 / 2.56) keeps the rating of 21.6, while fat, viscera, water, muscle, bone
        // and thin all change rating. A weight of 50.0 shows as "50" and water 71.0 as "71%",
        // whereas fat and viscera keep one decimal.
        assertEquals("50 19.5 标准 17.0% 偏低 10.0 偏高 71% 偏高 60% 偏高 1.7kg 偏低 1500kcal 标准 16.2 偏高", shown(w, VALUES));

        // re-measuring clears the screen, drops the link and finds the scale again
        scale.stepOff();
        click(w, R.id.bt_agintest);
        assertEquals("--", text(w, R.id.tv_weight));
        // Re-measuring dropped the link, so the scale has to advertise again to the new scan.
        radio.advertise();
        settle();
        // 82 / 2.56 = 32.0 gives a further BMI rating, and bone 4.0 rates differently from 2.4.
        scale.stepOn(82.0, 33.0, 36.0, 38.0, 4.0, 16, 2000);
        settle();
        assertEquals("82 32.0 肥胖 33.0% 偏高 16.0 严重偏高 38% 偏低 36% 偏低 4kg 偏高 2000kcal 偏高 21.4 偏低", shown(w, VALUES));
        // Further readings on the same link update the screen without re-measuring. 70 / 2.56 =
        // 27.3 and 45 / 2.56 = 17.6 reach two more BMI ratings, and bone 1.2 rates like 1.7.
        scale.stepOn(70.0, 20.0, 40.0, 55.0, 3.0, 5, 1400);
        settle();
        assertEquals("超重", text(w, R.id.tv_bmi_biaozhun));
        scale.stepOn(45.0, 20.0, 40.0, 55.0, 1.2, 5, 1400);
        settle();
        assertEquals("偏瘦 偏低", shown(w, R.id.tv_bmi_biaozhun, R.id.tv_bone_biaozhun));
    }

    @Test
    public void errorFramesAreRefusedWithTheirToasts() throws Exception {
        EbodyScale ebody = new EbodyScale("eBody-Fat-Scale");
        Activity w = weighing(ebody);
        ebody.stepOnWithoutContact(58.0);
        settle();
        assertEquals("检测数据有误，请重新测量!", toast());
        // A reading without contact is refused with a toast, yet its weight is still shown, with
        // fat and viscera at zero.
        assertEquals("58 0.0% 0.0", shown(w, R.id.tv_weight, R.id.tv_fat, R.id.tv_vfat));

        // that scale is switched off; measuring again finds an icomon scale whose weight does not settle
        radio.remove(ebody);
        // The first scale is gone, so the scan below finds only this one.
        IcomonScale icomon = new IcomonScale("icomon-scale");
        radio.add(icomon);
        // The reading is set before measuring, so the unsteady weight arrives once the app
        // connects.
        icomon.stepOnUnsteadily(480);
        // Here measure presses the re-measure button, and the scan it starts reaches the new
        // scale.
        measure(w, R.id.bt_agintest);
        passTime(Duration.ofSeconds(1));
        assertEquals("检测数据有误，已连接，请重新上秤!", toast());
        assertEquals("--", text(w, R.id.tv_weight));
    }

    @Test
    public void locationAskedOnFirstWeighing() throws Exception {
        activated();
        shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA);
        // Location is denied only in this test, since DeviceTest grants it by default.
        shadowOf((Application) app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity w = tile(R.id.img_tichengfen);
        click(w, R.id.bt_test);
        assertEquals("自Android 6.0开始，应用需要打开位置权限才能搜索到蓝牙设备", toast());
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(w).getLastRequestedPermission();
        // The permission answer is delivered by hand, after the grant above, so the answer agrees
        // with the app's state.
        w.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals("正在搜索设备…", toast());
        assertTrue(radio.scanning());
        // the answer to the location request does not open the QR scanner
        for (Intent i; (i = shadowOf(w).getNextStartedActivity()) != null; ) {
            // Drains every activity the screen started; none of them may be the QR scanner.
            assertTrue(i.toString(), i.getComponent() == null || !i.getComponent().getClassName().endsWith("MipcaActivityCapture"));
        }
    }

    @Test
    public void unactivatedScaleIsActivatedByItsQrCode() throws Exception {
        shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA);
        Activity w = tile(R.id.img_tichengfen);
        click(w, R.id.bt_test);
        assertEquals("未激活设备，前往激活？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Activity scanner = next(w);
        assertTrue(scanner instanceof MipcaActivityCapture);

        // the camera shows a blank field, then the code on the scale
        assertEquals(false, camera(scanner, CameraStandIn.blankFrame()));
        // A blank frame leaves the scanner running, while the frame with the code finishes it and
        // opens the activation screen with that code.
        assertEquals(true, camera(scanner, CameraStandIn.qrFrame("GS18050002")));
        Activity active = next(scanner);
        assertTrue(active instanceof ActiveActivity);
        assertEquals("GS18050002", text(active, R.id.text_no));
        click(active, R.id.btn_jihuo);
        assertEquals("设备激活成功", toast());
        assertTrue(active.isFinishing());
        // This account had no activation record before, so the last record is the new one linking
        // the scanned code to it.
        assertEquals("GS18050002 " + userId, saved("activations", "code", "userId"));

        // now the scale measures: the button starts the search
        click(w, R.id.bt_test);
        // With the record in place, the same button skips the dialog and starts the search.
        assertEquals("正在搜索设备…", toast());
        assertTrue(radio.scanning());
    }

    @Test
    public void unknownOrMissingCodeIsRefused() throws Exception {
        shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA);
        Activity main = bodyTab();
        // The body tab's right title button opens the scanner directly, without going through a
        // scale tile.
        click(main, R.id.text_right);
        Activity scanner = next(main);
        camera(scanner, CameraStandIn.qrFrame("GS-9999-0000"));
        click(next(scanner), R.id.btn_jihuo);
        assertEquals("激活码无效", toast());
        // An invalid code stores nothing.
        assertEquals(0, backend.table("activations").size());

        // nothing scanned in a minute: the scanner gives up
        Activity scanner2 = start(MipcaActivityCapture.class);
        // After a minute without a code, the scanner opens the activation screen empty, and
        // activating there is refused.
        passTime(Duration.ofMinutes(1));
        click(next(scanner2), R.id.btn_jihuo);
        assertEquals("请先扫描二维码！", toast());
    }

    /** The scanner's camera delivers a 640x480 preview frame; true if the scanner moved on. */
    private boolean camera(Activity scanner, byte[] frame) throws Exception {
        // The scanner keeps its camera in a private field named camera, which is read by
        // reflection.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Parameters p = camera.getParameters();
        // The preview size is set to the frame's dimensions, so the scanner decodes the bytes at
        // the size they were made for.
        p.setPreviewSize(CameraStandIn.WIDTH, CameraStandIn.HEIGHT);
        camera.setParameters(p);
        shadowOf(camera).invokePreviewCallback(frame);
        settle();
        return scanner.isFinishing();
    }

    @Test
    public void rawReadoutOfTheIcomonScale() throws Exception {
        IcomonScale scale = new IcomonScale("icomon-scale");
        radio.add(scale);
        startSignedIn(PHONE);
        Activity t = start(TESTActivity.class);
        measure(t, R.id.bt_test);
        scale.stepOn(61.6, 500);
        passTime(Duration.ofSeconds(1));
        // The readout lists the frame's weight and impedance with the account's height, age and
        // sex value, then the BMI: 61.6 / 2.56 = 24.0625, shown as 24.06.
        assertTrue(text(t, R.id.text_target_num).startsWith("体重：61.6 kg \nheight：160\nage：24\nadc：500\nsex：2\n身体指数BMI：24.06"));
        assertTrue(text(t, R.id.text_target_num).endsWith("结束~"));
        scale.stepOn(48.2, 620);
        settle();
        // A second reading replaces the readout. 48.2 / 2.56 = 18.828 is shown starting 18.82, so
        // the BMI is cut to two places, not rounded.
        assertTrue(text(t, R.id.text_target_num).startsWith("体重：48.2 kg \nheight：160\nage：24\nadc：620\nsex：2\n身体指数BMI：18.82"));
        scale.stepOnUnsteadily(700);
        settle();
        // An unsteady reading shows a weight of 0.0 together with the impedance it carried.
        assertTrue(text(t, R.id.text_target_num).startsWith("体重：0.0 kg \nheight：160\nage：24\nadc：700"));
    }
}
