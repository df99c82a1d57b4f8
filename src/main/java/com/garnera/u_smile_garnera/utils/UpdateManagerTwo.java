/*
 * Shows a dialog that cannot be dismissed, using the update text stored in preferences. Its
 * positive button opens the stored download URL with an ACTION_VIEW intent. A "later" button is
 * added only when the stored force flag is false.
 */
package com.garnera.u_smile_garnera.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * New-version download prompt. The version check (WelcomActivity) stores the new version's
 * "apkDescribe", "apkUrl" and "isForceUpdate" in the preferences; the download is handed to the
 * browser.
 */
public class UpdateManagerTwo {

    /**
     * Implemented by the screen that owns the update flow: asks for the storage permission, then
     * shows the download dialog.
     */
    public interface PermissionListener {
        void quest();
    }

    /**
     * The activity that builds the dialog, reads the preferences and starts the download intent.
     */
    private Activity activity;

    public UpdateManagerTwo(Activity activity) {
        this.activity = activity;
    }

    /**
     * 下载对话框：确定后用浏览器打开下载地址
     */
    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("版本更新");
        // The message and URL are read from preferences each time, so they reflect the most recent
        // version check.
        builder.setMessage(AndroidUtils.getSharedPreferencesString(activity, "apkDescribe"));
        builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AndroidUtils.getSharedPreferencesString(activity, "apkUrl")));
                // FLAG_ACTIVITY_NEW_TASK opens the viewer in its own task instead of on this
                // activity's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        // A forced update offers no way around the download.
        if (!AndroidUtils.getSharedPreferencesBoolean(activity, "isForceUpdate", false)) {
            // A null listener only closes the dialog, with no further action.
            builder.setNegativeButton("以后再说", null);
        }
        // Neither the back key nor a tap outside closes the dialog, so a forced update leaves only
        // the download button.
        builder.setCancelable(false);
        builder.show();
    }
}
