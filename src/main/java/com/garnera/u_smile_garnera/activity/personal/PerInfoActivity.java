/*
 * Shows the signed-in user's masked phone number, head image, job and status from the shared
 * UserInfo, and opens sub-screens to edit the job, phone and password. The head-image button opens
 * a picture dialog with three listeners: take a photo (after a CAMERA permission check), pick one
 * from the gallery, or view the current image. Both picker paths return to onActivityResult, which
 * decodes a bitmap, hands it with imageFile to LoadingPictureUtil, and then posts the profile
 * update. When the update returns code 1000, the archive is fetched again and its head image URL
 * is stored and displayed. initData runs on every resume, so values changed in the sub-screens
 * show up on return.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;
import com.garnera.u_smile_garnera.utils.LoadingPictureUtil;
import com.garnera.u_smile_garnera.views.AvatarScanHelper;
import com.garnera.u_smile_garnera.views.dialog.SelectPictureDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PerInfoActivity extends HttpSupportBaseActivity implements View.OnClickListener {
    /**
     * Request codes 1 (camera) and 2 (gallery) share one branch in onActivityResult. Code 3 is
     * used only for the CAMERA permission request.
     */
    private static final int REQ_CODE_PICK_PHOTO = 1;
    private static final int REQ_CODE_CHOOOSE_PHOTO = 2;
    private static final int REQUEST_TAKE_PHOTO_PERMISSION = 3;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    private DisplayImageOptions options;
    @BindView(R.id.img_personal_head)
    ImageView imgPersonalHead;
    @BindView(R.id.btn_personal_head)
    RelativeLayout btnPersonalHead;
    private SelectPictureDialog selectPicDialog;
    /**
     * Set in onActivityResult only when a bitmap was decoded, and attached as "file" by
     * loadSaveUserInfo when non-null. It is never reset, so a later upload with no new bitmap
     * sends the file from the previous pick.
     */
    private File imageFile;
    private TextView text_userstatus, text_job;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per_info);
        ButterKnife.bind(this);
        setActionBar();
        initView();
    }

    @Override
    protected void onResume() {
        // Refilled on every resume rather than only in onCreate, so edits made in
        // UpdateJopActivity or UpdatePhoneActivity appear when the user comes back.
        initData();
        super.onResume();
    }

    private void setActionBar() {
        setTitle(getString(R.string.title_personal_center));
    }

    private void initView() {
        options = ImageLoaderUtil.getDisplayHeadOptions();
        findViewById(R.id.rl_job).setOnClickListener(this);
        findViewById(R.id.btn_bound_phone).setOnClickListener(this);
        findViewById(R.id.btn_update_pwd).setOnClickListener(this);
        findViewById(R.id.btn_personal_head).setOnClickListener(this);
        text_userstatus = (TextView) findViewById(R.id.text_userstatus);
        text_job = (TextView) findViewById(R.id.text_job);
        // Read once in onCreate and not refreshed on resume. Status "1" selects the first label
        // and any other non-empty value selects the second. An empty status leaves the layout's
        // default text.
        if (!AndroidUtils.isEmpty(UserInfo.get().getuStatus())) {
            if (UserInfo.get().getuStatus().equals("1")) {
                text_userstatus.setText("怀孕中");
            } else {
                text_userstatus.setText("已结束");
            }
        }
    }

    private void initData() {
        if (!AndroidUtils.isEmpty(UserInfo.get().getMobile())) {
            // Keeps characters 0 to 2 and everything from index 7, hiding indexes 3 to 6. For
            // example, 13812345678 becomes 138****5678. The number must have at least 7 characters
            // for substring(7, ...) to succeed.
            String phone = UserInfo.get().getMobile().substring(0, 3) + "****" + UserInfo.get().getMobile().substring(7, UserInfo.get().getMobile().length());
            tvPhone.setText(phone);
        }
        // The empty case sets the default drawable explicitly, so an image from an earlier display
        // does not remain.
        if (!AndroidUtils.isEmpty(UserInfo.get().getImgUrl())) {
            ImageLoader.getInstance().displayImage(UserInfo.get().getImgUrl(), imgPersonalHead, options);
        } else {
            imgPersonalHead.setImageResource(R.drawable.img_head_default);
        }
        if (!AndroidUtils.isEmpty(UserInfo.get().getUwork())) {
            text_job.setText(UserInfo.get().getUwork());
        } else {
            text_job.setText("未填写");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_job:
                startActivity(new Intent(this, UpdateJopActivity.class));
                break;
            case R.id.btn_bound_phone:
                startActivity(new Intent(this, UpdatePhoneActivity.class));
                break;
            case R.id.btn_update_pwd:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.btn_personal_head:
                showSelectDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch depends only on data being non-null and never looks at resultCode. A null
        // intent skips both the image step and the upload.
        switch (requestCode) {
            case REQ_CODE_CHOOOSE_PHOTO:
            case REQ_CODE_PICK_PHOTO:
                ILog.x(" requestCode = " + requestCode);
                if (data != null) {
                    Bitmap bm = null;
                    // A gallery pick arrives as a content Uri. A camera capture started without
                    // EXTRA_OUTPUT (as takePhoto does) arrives as a thumbnail bitmap under the
                    // extras key "data".
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // A decode failure is only printed and leaves bm null, so no new image
                            // file is prepared.
                            bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            bm = extras.getParcelable("data");
                        }
                    }

                    if (bm != null) {
                        // imageFile is fetched first because setupPhoto receives it together with
                        // the compressed bitmap, and loadSaveUserInfo later attaches the same
                        // file.
                        imageFile = LoadingPictureUtil.getImageFile(imgPersonalHead, PerInfoActivity.this);
                        LoadingPictureUtil.setupPhoto(LoadingPictureUtil.ImageCompress(bm), imgPersonalHead, imageFile);
                    }
                    // Runs for any non-null result intent, even when no bitmap was obtained.
                    try {
                        loadSaveUserInfo();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Closes the dialog before the permission check, so a permission prompt or the camera is not
     * shown over it.
     */
    View.OnClickListener takePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPicDialog.dismiss();
            judgePermission();
        }
    };

    /**
     * Only checks for null, so an empty stored URL still opens the viewer.
     */
    View.OnClickListener lookpicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPicDialog.dismiss();
            if (UserInfo.get().getImgUrl() != null) {
                AvatarScanHelper avatarScanHelper = new AvatarScanHelper(PerInfoActivity.this, UserInfo.get().getImgUrl());
                avatarScanHelper.show();
            } else {
                showToast("未找到图片路径~");
            }
        }
    };

    View.OnClickListener choosePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPicDialog.dismiss();
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQ_CODE_CHOOOSE_PHOTO);
            } catch (ActivityNotFoundException e) {
            }
        }
    };


    /**
     * Created lazily on first use and reused afterwards, so the three listeners are bound once.
     */
    private void showSelectDialog() {
        if (selectPicDialog == null) {
            selectPicDialog = new SelectPictureDialog(this, takePhotoListener, choosePhotoListener, lookpicListener);
            selectPicDialog.setCanceledOnTouchOutside(true);
            selectPicDialog.getWindow().setWindowAnimations(R.style.dialog);
        }
        selectPicDialog.show();
    }

    private void takePhoto() {
        try {
            // No EXTRA_OUTPUT is supplied, which is why onActivityResult reads a thumbnail from
            // the extras.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQ_CODE_PICK_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * If CAMERA is already granted, the camera opens at once. Otherwise the flow continues in
     * onRequestPermissionsResult with request code 3.
     */
    private void judgePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_TAKE_PHOTO_PERMISSION);
        } else {
            takePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                showToast(R.string.tips_quest_camera_permission);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loadSaveUserInfo() throws UnsupportedEncodingException {
        // Posts the user id, a headImg URL and, if present, the image file as a multipart "file"
        // part.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/updateAppArchivesVO";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("id", LogonState.get().getUserId());
        // Sends the currently stored URL, or a fixed default URL when none is stored.
        if (!AndroidUtils.isEmpty(UserInfo.get().getImgUrl())) {
            params.put("headImg", UserInfo.get().getImgUrl());
        } else {
            params.put("headImg", "http://avatars.example/default.png");
        }
        if (imageFile != null) {
            try {
                // If the file cannot be opened, the part is left out and the request is still
                // sent.
                params.put("file", imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Any exception thrown while parsing the response, including a missing "code" key, is
        // printed and shown to the user as nothing.
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    onUserInfoHttpResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }

        });

    }

    private void onUserInfoHttpResponse(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        int code = object.getInt("code");
        // 1000 is the only success code. After success, the archive is read again so the head URL
        // the server stored replaces the local one. Any other code shows the server's "desc".
        if (code == 1000) {
            showToast(R.string.tips_uploading_succ);
            doQuestUserInfo();
        } else {
            showToast(object.optString("desc"));
        }
    }

    private void doQuestUserInfo() {
        // Identifies the user by the login mobile number saved in shared preferences, appended as
        // the last path segment.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/app/getAppArchivesVO/"
                + AndroidUtils.getSharedPreferencesString(this, "login_mobile");

        httpGet(url, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    onUserInfoHttpinResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }
        });
    }

    private void onUserInfoHttpinResponse(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        // optInt yields 0 when "code" is missing, which sends it to the error branch.
        // getJSONObject throws if "extras" is missing, and the handler catches that.
        if (object.optInt("code") == 1000) {
            JSONObject obuserInfo = object.getJSONObject("extras");
            obuserInfo = obuserInfo.optJSONObject("appArchivesVO");
            LogonState.get().save();
            if (obuserInfo != null) {
                // optString gives "" for a missing headImg, so the stored URL becomes empty rather
                // than null and the display call below still runs.
                UserInfo.get().setImgUrl(obuserInfo.optString("headImg"));
                LogonState.get().save();
            }
            if (UserInfo.get().getImgUrl() != null) {
                ILog.x("head img url = " + UserInfo.get().getImgUrl());
                ImageLoader.getInstance().displayImage(UserInfo.get().getImgUrl(), imgPersonalHead, options);
            }
        } else {
            showToast(object.optString("desc"));
        }
    }

}
