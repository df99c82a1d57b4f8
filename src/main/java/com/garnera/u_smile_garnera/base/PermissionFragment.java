/*
 * Gates a test start on location access. getLocationPermission checks that a location provider is
 * on and that ACCESS_COARSE_LOCATION is granted, requesting the permission if needed. It calls the
 * subclass's onStartTest once both hold and isShowToast is true. The permission dialog's result
 * and the return from the system location settings screen both end in onRequestPermissionsResult,
 * which updates isHasPermissions and then either starts the test or shows a hint.
 * isFastDoubleClick adds a static 5-second click guard.
 */
package com.garnera.u_smile_garnera.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.utils.ILog;

public abstract class PermissionFragment extends CommonFragment {
    /**
     * True when the last check found a network or GPS provider enabled; only updated on API 23 and
     * above.
     */
    protected boolean isOpenGPS;
    /**
     * Keeps the flag from the last getLocationPermission call, so the later asynchronous results
     * know whether to show hints and call onStartTest.
     */
    private boolean isShowToast;
    protected boolean isHasPermissions = false;
    /**
     * Set to true on every getLocationPermission call and not cleared in this class.
     */
    protected boolean isBlueOpen = false;
    /**
     * Code 2 tags the runtime permission request and code 3 the settings screen; both are handled
     * in onRequestPermissionsResult.
     */
    protected static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 2;
    protected static final int REQUEST_CODE_LOCATION_SETTINGS = 3;
    /**
     * Static, so the click window is shared by all instances and subclasses.
     */
    private static long lastClickTime;
    protected abstract void onStartTest();

    /**
     * With isShowToast false, only the flags change: there is no toast and no onStartTest.
     */
    protected void getLocationPermission(boolean isShowToast) {
        this.isShowToast = isShowToast;
        isBlueOpen = true;
        // Runtime permission checks apply from API 23 (M); below that, access is assumed and
        // location providers are not checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With location off, the permission is not requested at all; the caller can open
                // settings through isLocationPermission.
                if (!isLocationEnable()) {
                    isHasPermissions = false;
                    isOpenGPS = false;
                    if (isShowToast) {
                        showToast("请打开GPS");
                    }
                }else{
                    isOpenGPS = true;
                    //判断是否获得了权限, 没有则进行申请
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        isHasPermissions = false;
                        //申请ACCESS_COARSE_LOCATION权限
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                        if (isShowToast) {
                            showToast("自Android 6.0开始，应用需要打开位置权限才能搜索到蓝牙设备", 5);
                        }
                    } else {
                        isHasPermissions = true;
                        if (isShowToast) {
                            onStartTest();
                        }
                    }
                }
        } else {
            //如果运行的设备版本在6.0以下，则直接设置isHasPermissions 为true，因为6.0以下不需要动态申请android.permission.ACCESS_COARSE_LOCATION权限
            isHasPermissions = true;
            if (isShowToast) {
                onStartTest();
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                // An empty result array, as from a cancelled dialog, is handled as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    isHasPermissions = false;
                    ILog.x("没有获得使用位置权限");
                    if (isShowToast) {
                        showToast(R.string.tips_quest_location_permission);
                    }
                } else {
                    ILog.x("获得了使用位置权限");
                    isHasPermissions = true;
                    if (isShowToast) {
                        onStartTest();
                    }
                }
                break;
            }
            // Reached via onActivityResult with empty arrays, so the location state is read again
            // instead of any grant results. If location is on now, the whole check restarts with
            // hints enabled.
            case REQUEST_CODE_LOCATION_SETTINGS: {
                ILog.x("获取打开GPS结果");
                if (isLocationEnable()) {
                    //定位已开启
                    getLocationPermission(true);
                }else{
                    isHasPermissions = false;
                    if (isShowToast) {
                        showToast(R.string.tips_quest_gps_permission);
                    }
                }
                break;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            // resultCode and data are not used; the shared handler re-reads the provider state
            // instead.
            onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        }
    }
    /**
     * 打开系统定位设置, 询问是否开启定位
     */
    protected void isLocationPermission() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);//自定义的code
    }
    /**
     * 判断定位是否开启
     */
    private boolean isLocationEnable() {
        LocationManager locationManager = (LocationManager) this.getActivity().getSystemService( Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (networkProvider || gpsProvider) return true;
        return false;
    }
    /**
     * Returns true for a call within 5000 ms of the last accepted one; lastClickTime moves only
     * when false is returned. Example: a click accepted at 0 makes a call at 3000 return true,
     * while a call at 6000 returns false and 6000 becomes the new base. A zero or negative gap
     * also returns false and resets the base.
     */
    protected static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        ILog.x("timeD = "+timeD);
        if (0 < timeD && timeD < 5000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
