/*
 * Wraps every screen's layout in a shared frame. onCreate inflates base_title_layout and passes it
 * to the framework's setContentView; after that, the overridden setContentView methods only
 * replace what sits inside fl_base_content, so subclasses must call super.onCreate before setting
 * their layout. The title-bar setters work on views looked up once in onCreate.
 * getLocationPermission and onRequestPermissionsResult share isShowToast and isHasPermissions: the
 * first records whether the test should start, and the second finishes that decision once the
 * system's permission prompt returns.
 */
package com.garnera.u_smile_garnera.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.EmptyAdapter;
import com.garnera.u_smile_garnera.adapter.EmptyRecyclerAdapter;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;
import com.garnera.u_smile_garnera.views.ProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of every screen: the app's own title bar (back button with optional text, centred title in
 * llCenter, a text or image button on the right) above the content, toasts, the progress and
 * measuring dialogs, and the location check that Bluetooth scanning needs before onStartTest().
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Request code that lets onRequestPermissionsResult pick out the location request from any
     * other result.
     */
    protected static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 2;
    /**
     * Last dialog from showProgressDialog, kept so it can be dismissed before a new one replaces
     * it.
     */
    protected Dialog progressDialog;
    protected boolean isHasFragment;
    /**
     * True only after location is on and coarse location is granted, or on API levels below 23;
     * set by both permission methods.
     */
    protected boolean isHasPermissions;
    protected EmptyAdapter mEmptyAdapter;
    protected EmptyRecyclerAdapter mEmptyRecylerAdapter;
    protected DisplayImageOptions options;
    protected LinearLayout llCenter;
    private View titleLayout;
    private FrameLayout contentLayout;
    private TextView txtTitle;
    private TextView txtLeft;
    private View btnLeft;
    private TextView btnRight;
    private ImageButton btnRightImage;
    private Dialog testDialog;
    /**
     * Holds the argument of the last getLocationPermission call, so the later permission result
     * knows whether to toast and start the test.
     */
    private boolean isShowToast;

    /**
     * Runs once the location check passes, but only when that check was made with isShowToast
     * true.
     */
    protected abstract void onStartTest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All title-bar views are looked up from this root once, so the setters below fail if
        // called before onCreate.
        View root = LayoutInflater.from(this).inflate(R.layout.base_title_layout, null);
        titleLayout = root.findViewById(R.id.rl_base_title);
        contentLayout = (FrameLayout) root.findViewById(R.id.fl_base_content);
        llCenter = (LinearLayout) root.findViewById(R.id.ll_base_center);
        txtTitle = (TextView) root.findViewById(R.id.action_bar_title);
        txtLeft = (TextView) root.findViewById(R.id.action_bar_left_text);
        btnLeft = root.findViewById(R.id.action_bar_left);
        btnRight = (TextView) root.findViewById(R.id.action_bar_right);
        btnRightImage = (ImageButton) root.findViewById(R.id.action_bar_right_image_button);
        // Default back action closes the screen; setLeftTextOnClick replaces this listener.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be super: this class's own setContentView would try to put root inside
        // contentLayout, which lives in root.
        super.setContentView(root);
        mEmptyAdapter = new EmptyAdapter(this);
        mEmptyRecylerAdapter = new EmptyRecyclerAdapter(this);
        options = ImageLoaderUtil.getDisplayImageOptions();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second call swap the content instead of stacking it; the title
        // bar is left alone.
        contentLayout.removeAllViews();
        // attachToRoot true adds the layout to contentLayout and applies its layout params from
        // that parent.
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        txtTitle.setText(titleId);
    }

    public void setLeftButton(boolean show) {
        btnLeft.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLeftTitle(String title) {
        txtLeft.setText(title);
    }

    /**
     * Replaces the listener on the whole left button, so the default finish() no longer runs on
     * tap.
     */
    protected void setLeftTextOnClick(String title, View.OnClickListener listener) {
        txtLeft.setText(title);
        btnLeft.setOnClickListener(listener);
    }

    /**
     * Toggles both right-hand buttons together, unlike setupRightActionShow, which toggles only
     * the text one.
     */
    public void setTitleRightLayout(boolean show) {
        btnRight.setVisibility(show ? View.VISIBLE : View.GONE);
        btnRightImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleRightImageView(View.OnClickListener listener, int drawableId) {
        btnRightImage.setImageResource(drawableId);
        btnRightImage.setOnClickListener(listener);
        btnRightImage.setVisibility(View.VISIBLE);
    }

    public void setupRightActionButton(String text, View.OnClickListener listener) {
        btnRight.setText(text);
        btnRight.setOnClickListener(listener);
        btnRight.setVisibility(View.VISIBLE);
    }

    public void setupRightActionButton(int textId, View.OnClickListener listener) {
        setupRightActionButton(getString(textId), listener);
    }

    /**
     * Changes only the text; the listener and visibility stay as they were.
     */
    public void setupRightActionButton(String text) {
        btnRight.setText(text);
    }

    public void setupRightActionShow(boolean show) {
        btnRight.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Simple name of the concrete subclass, not of BaseActivity.
     */
    public String getTAG() {
        return getClass().getSimpleName();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId, int duration) {
        // Any duration above LENGTH_SHORT (0) becomes LENGTH_LONG: 1 or 3500 shows long, while 0
        // or a negative number shows short.
        Toast.makeText(this, resId, duration > Toast.LENGTH_SHORT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.tips_loading));
    }

    public void showProgressDialog(String msg) {
        // Dismissing first keeps only one progress dialog on screen and stops the field losing
        // track of a showing one.
        hideProgressDialog();
        progressDialog = ProgressHUD.show(this, msg, true);
    }

    public void hideProgressDialog() {
        // The null check covers calls made before any dialog was shown; the field is kept after
        // dismiss, so a second call does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The dialog shown while a device measures. */
    protected void startTestsDialog() {
        // Same one-at-a-time rule as the progress dialog, but with its own field, so the two
        // dialogs can be open together.
        stopTestDialog();
        testDialog = ProgressHUD.show(this, getString(R.string.health_begin_checking), true);
    }

    protected void stopTestDialog() {
        if (testDialog != null && testDialog.isShowing()) {
            testDialog.dismiss();
        }
    }

    /**
     * Affects only this activity's window; the flag is cleared again by calling with false.
     */
    protected void keepScreenLongLight(boolean keep) {
        if (keep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    protected String getDateTwo() {
        // A new formatter on each call, using the default locale and time zone; HH is 24-hour, so
        // 2 pm prints as 14:00:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Shares PermissionFragment's 5 s window. */
    protected static boolean isFastDoubleClick() {
        return PermissionFragment.isFastDoubleClick();
    }

    /**
     * As PermissionFragment.getLocationPermission: from API 23 location must be on and
     * ACCESS_COARSE_LOCATION granted before onStartTest() runs (only when isShowToast).
     */
    protected void getLocationPermission(boolean isShowToast) {
        // Stored before any early return, so onRequestPermissionsResult sees the same choice.
        this.isShowToast = isShowToast;
        // Below API 23 neither the location service nor the runtime permission is checked, and the
        // method falls straight through to granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Either the network provider or GPS being on is enough; with both off the method
            // stops without requesting anything.
            if (!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                isHasPermissions = false;
                if (isShowToast) {
                    showToast("请打开GPS");
                }
                return;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                isHasPermissions = false;
                // The request is asynchronous: the method returns here, and
                // onRequestPermissionsResult picks up with the same request code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                if (isShowToast) {
                    showToast("自Android 6.0开始，应用需要打开位置权限才能搜索到蓝牙设备");
                }
                return;
            }
        }
        isHasPermissions = true;
        // With isShowToast false the call only refreshes isHasPermissions, as a silent check.
        if (isShowToast) {
            onStartTest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only this request code whose first permission is ACCESS_COARSE_LOCATION; any
        // other result goes to super alone.
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION
                && permissions.length > 0 && Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[0])) {
            // An empty grantResults, as when the prompt is cancelled, counts as denied.
            isHasPermissions = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            ILog.x(isHasPermissions ? "获得了使用位置权限" : "没有获得使用位置权限");
            // A denial toasts and a grant starts the test only when isShowToast is set, so a
            // silent check never starts anything.
            if (!isHasPermissions && isShowToast) {
                showToast(R.string.tips_quest_location_permission);
            } else if (isShowToast) {
                onStartTest();
            }
        }
    }
}
