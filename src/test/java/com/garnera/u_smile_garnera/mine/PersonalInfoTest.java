/*
 * Exercises the personal-info screen reached from the mine tab's avatar, signing in through the
 * login screen each time. It covers changing the avatar from camera or gallery, saving a job,
 * moving the bound phone in two code-checked steps, and changing the password. Results are read
 * from the backend's account record under the phone, from the app's cached user and login state,
 * and from the screens' toasts and finishing state. Uploads complete asynchronously, so the avatar
 * tests note the backend log length before returning the picture and wait only on later entries.
 */
package com.garnera.u_smile_garnera.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.LoginActivity;
import com.garnera.u_smile_garnera.activity.personal.UpdatePhone1Activity;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.MD5;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs Me2-Me5: personal info, avatar, job, bound phone, password. */
public class PersonalInfoTest extends MineTest {

    /**
     * Returns the live archive object the backend keeps for that phone, so properties added here
     * before sign-in are what the app later loads.
     */
    private JsonObject archive(String phone) {
        return backend.accounts.byPhone.get(phone).getAsJsonObject("archive");
    }

    private Intent pickFromDialog(Activity per, int row) throws Exception {
        click(per, R.id.btn_personal_head);
        // The avatar row opens a chooser dialog, and clicking one of its rows starts the camera or
        // gallery for a result. That intent is returned so the test can answer it.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        return shadowOf(per).getNextStartedActivityForResult().intent;
    }

    /** Waits for the upload's reply and the archive read after it (the upload may take a while). */
    private void uploaded(int from) throws Exception {
        // Polls until the log, from index from onward, shows the archive read that follows a
        // finished upload. Earlier entries are skipped so that a read made during sign-in cannot
        // end the wait.
        waitFor(() -> {
            // The backend appends to its log from its own thread, so the list is read under the
            // backend's lock.
            synchronized (backend) {
                return backend.log.subList(from, backend.log.size()).toString().contains("updateAppArchivesVO, GET");
            }
        });
        // settle then runs the app's pending work, so the toast and cached user reflect the reply.
        settle();
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndShown() throws Exception {
        account("13800000001", "abc123", 100);
        Activity per = open(mineTab("13800000001", "abc123"), R.id.img_head);
        // The phone is shown with its middle four digits masked: 13800000001 keeps 138 and 0001.
        assertEquals("138****0001", text(per, R.id.tv_phone));
        assertEquals("怀孕中", text(per, R.id.text_userstatus));
        assertEquals("未填写", text(per, R.id.text_job));
        // Camera refused first, then allowed.
        click(per, R.id.btn_personal_head);
        // The first tap asks for the camera permission. The denial is fed straight into the result
        // method and must produce the permission toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_takepic).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(per).getLastRequestedPermission().requestedPermissions[0]);
        per.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.tips_quest_camera_permission), toast());
        // Once the permission is granted, the same dialog row starts the capture intent instead of
        // asking again.
        shadowOf(per.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent camera = pickFromDialog(per, R.id.tv_phone_takepic);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture result carries a 320×240 bitmap as its data extra, the thumbnail the app
        // uploads.
        Bitmap thumb = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // The log length before the result is the starting index that uploaded searches from.
        int from = backend.log.size();
        shadowOf(per).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        uploaded(from);
        assertEquals(app.getString(R.string.tips_uploading_succ), toast());
        String head = archive("13800000001").get("headImg").getAsString();
        assertTrue(head.contains("/upload/"));
        assertEquals(head, UserInfo.get().getImgUrl());
        // The archive's head image now points at an upload path that the cached user also holds,
        // and the backend kept non-empty uploaded bytes.
        assertTrue(backend.accounts.uploads.values().iterator().next().length > 0);
        // The uploaded picture opens full screen.
        click(per, R.id.btn_personal_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_lookpic).performClick();
        // The view-picture row opens a dialog showing the picture full screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void avatarFromTheGalleryReplacesTheOldOne() throws Exception {
        account("13800000002", "xyz789", 30);
        // An existing head image is seeded, so the test shows that the upload replaces it rather
        // than filling an empty field.
        archive("13800000002").addProperty("headImg", "http://avatars.example/old.png");
        Activity per = open(mineTab("13800000002", "xyz789"), R.id.img_head);
        Intent gallery = pickFromDialog(per, R.id.tv_phone_choosepic);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // A solid red 600×400 PNG is registered as the content behind the gallery uri, so the app
        // reads real image bytes when it opens the returned uri.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        int from = backend.log.size();
        shadowOf(per).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        uploaded(from);
        assertEquals(app.getString(R.string.tips_uploading_succ), toast());
        String head = archive("13800000002").get("headImg").getAsString();
        assertTrue(head.contains("/upload/"));
        assertEquals(head, UserInfo.get().getImgUrl());
    }

    @Test
    public void jobIsSavedAndShownOnReturn() throws Exception {
        account("13800000001", "abc123", 100);
        Activity main = mineTab("13800000001", "abc123");
        Activity job = open(open(main, R.id.img_head), R.id.rl_job);
        click(job, R.id.btn_action);
        // An empty job gives the prompt toast and keeps the screen open.
        assertEquals("请输入您的职业", toast());
        type(job, R.id.edit_job, "教师");
        click(job, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_uploading_succ), toast());
        assertTrue(job.isFinishing());
        assertEquals("教师", archive("13800000001").get("uwork").getAsString());
        // The personal screen is opened again from the mine tab, so the job text is read fresh
        // after the save.
        assertEquals("教师", text(open(main, R.id.img_head), R.id.text_job));
    }

    /**
     * Fills the phone field and asks the backend for a code; both phone steps use it, since their
     * layouts share these ids.
     */
    private void sendCode(Activity a, String phone) throws Exception {
        type(a, R.id.edit_mobile_new, phone);
        click(a, R.id.btn_getsms);
    }

    @Test
    public void boundPhoneChangesInTwoVerifiedSteps() throws Exception {
        account("13800000001", "abc123", 100);
        Activity step1 = open(open(mineTab("13800000001", "abc123"), R.id.img_head), R.id.btn_bound_phone);
        sendCode(step1, "13800000001");
        assertEquals(app.getString(R.string.tips_code_send_succ), toast());
        // The code typed is the one the backend issued for that number.
        type(step1, R.id.edit_new_pwd_2, backend.accounts.smsCode("13800000001"));
        Activity step2 = open(step1, R.id.btn_action);
        assertTrue(step2 instanceof UpdatePhone1Activity);
        // Step one finishes when step two starts, so back does not return to it.
        assertTrue(step1.isFinishing());
        sendCode(step2, "13900000003");
        type(step2, R.id.edit_new_pwd_2, backend.accounts.smsCode("13900000003"));
        click(step2, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_change_succ), toast());
        assertTrue(step2.isFinishing());
        // The backend re-keys the account under the new number, and the app's login state and
        // stored login_mobile follow it.
        assertTrue(backend.accounts.byPhone.containsKey("13900000003"));
        assertFalse(backend.accounts.byPhone.containsKey("13800000001"));
        assertEquals("13900000003", LogonState.get().getAccount());
        assertEquals("13900000003", AndroidUtils.getSharedPreferencesString(app, "login_mobile"));
    }

    @Test
    public void phoneStepsCheckTheNumberAndTheCode() throws Exception {
        account("13800000001", "abc123", 100);
        account("13800000002", "xyz789", 30);
        Activity step1 = open(open(mineTab("13800000001", "abc123"), R.id.img_head), R.id.btn_bound_phone);
        // Step-one checks come in order, each with its own toast. They run through an empty
        // number, a number the format check rejects, and a valid number not bound to this account.
        // With the right number they then check an empty code and a wrong code.
        click(step1, R.id.btn_getsms);
        assertEquals(app.getString(R.string.tips_phone_empty), toast());
        sendCode(step1, "2380000000");
        assertEquals(app.getString(R.string.tips_phone_format_error), toast());
        sendCode(step1, "13800000002");
        assertEquals("请输入您已绑定的手机号", toast());
        sendCode(step1, "13800000001");
        click(step1, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_code_empty), toast());
        String code = backend.accounts.smsCode("13800000001");
        // Picks a code that surely differs from the issued one: 222222 if the issued code is
        // 111111, otherwise 111111.
        type(step1, R.id.edit_new_pwd_2, code.equals("111111") ? "222222" : "111111");
        click(step1, R.id.btn_action);
        assertEquals(app.getString(R.string.tips_code_error), toast());
        type(step1, R.id.edit_new_pwd_2, code);
        Activity step2 = open(step1, R.id.btn_action);
        sendCode(step2, "13800000001");
        // Step two refuses the number that is already bound.
        assertEquals(app.getString(R.string.tips_new_phone_error), toast());
        // Another account's number: the code checks out, the server refuses it.
        sendCode(step2, "13800000002");
        type(step2, R.id.edit_new_pwd_2, backend.accounts.smsCode("13800000002"));
        click(step2, R.id.btn_action);
        assertEquals("该手机号已注册", toast());
        // The refused change leaves step two open and the signed-in account unchanged.
        assertFalse(step2.isFinishing());
        assertEquals("13800000001", LogonState.get().getAccount());
    }

    private Activity passwordScreen(String phone, String pwd) throws Exception {
        // Signs in through the login screen, opens personal info from the avatar, then the
        // password page.
        return open(open(mineTab(phone, pwd), R.id.img_head), R.id.btn_update_pwd);
    }

    private void change(Activity a, String old, String pwd, String again) throws Exception {
        // Fills all three fields every time, so each call replaces whatever the previous call
        // left.
        type(a, R.id.edit_pwd_old, old);
        type(a, R.id.edit_pwd_new, pwd);
        type(a, R.id.edit_pwd_new_again, again);
        click(a, R.id.btn_action);
    }

    @Test
    public void passwordChangeSignsOutToLogin() throws Exception {
        account("13800000002", "xyz789", 30);
        Activity pwd = passwordScreen("13800000002", "xyz789");
        // The ticket is read before the change so it can be probed after the sign-out.
        String tgt = AndroidUtils.getSharedPreferencesString(app, "TGT_ID");
        change(pwd, "xyz789", "new456", "new456");
        assertEquals(app.getString(R.string.tips_change_succ), toast());
        Intent login = shadowOf(pwd).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Exactly these two flags, so the login screen starts in a cleared task with no earlier
        // screens behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // The backend's stored value must equal MD5.md5s of the new password.
        assertEquals(MD5.md5s("new456"), backend.accounts.byPhone.get("13800000002").get("pwd").getAsString());
        // The sign-out after the change empties the stored ticket, posts logout, ends the ticket
        // on the sign-on service and turns remember-password off.
        assertEquals("", AndroidUtils.getSharedPreferencesString(app, "TGT_ID"));
        assertTrue(backend.log.contains("POST /oauth/v1/logout"));
        assertFalse(tgtLive(tgt));
        assertFalse(LogonState.get().isRememberPwd());
    }

    @Test
    public void passwordChecksWithTheirToasts() throws Exception {
        account("13800000001", "abc123", 100);
        Activity pwd = passwordScreen("13800000001", "abc123");
        // Each case fails one check, in order. They are an empty old password, an empty new one,
        // an empty repeat, a mismatched repeat, a new password equal to the old, and a
        // three-character new password the format check rejects. Only then comes a wrong old
        // password, which the backend answers.
        change(pwd, "", "new456", "new456");
        assertEquals(app.getString(R.string.tips_old_pwd_empty), toast());
        change(pwd, "abc123", "", "new456");
        assertEquals(app.getString(R.string.tips_new_pwd_empty), toast());
        change(pwd, "abc123", "new456", "");
        assertEquals(app.getString(R.string.tips_again_pwd_empty), toast());
        change(pwd, "abc123", "new456", "new457");
        assertEquals(app.getString(R.string.tips_twice_pwd_error), toast());
        change(pwd, "abc123", "abc123", "abc123");
        assertEquals(app.getString(R.string.tips_pwd_same_error), toast());
        change(pwd, "abc123", "ab1", "ab1");
        assertEquals(app.getString(R.string.tips_password_eror), toast());
        change(pwd, "abc124", "new456", "new456");
        assertEquals("原密码错误", toast());
        // After every refusal the screen stays open and the stored hash is still that of the old
        // password.
        assertFalse(pwd.isFinishing());
        assertEquals(MD5.md5s("abc123"), backend.accounts.byPhone.get("13800000001").get("pwd").getAsString());
    }
}
