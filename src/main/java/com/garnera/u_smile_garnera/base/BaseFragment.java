/*
 * Gives fragments the toast and loading-dialog helpers that BaseActivity has. They are built on
 * getActivity(), which is null while the fragment is detached, so they should only be used while
 * it is attached.
 */
package com.garnera.u_smile_garnera.base;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.views.ProgressHUD;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the app's fragments: initUI builds the view, plus toasts and the progress dialog.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Only one loading dialog is tracked; showProgressDialog dismisses the old one before
     * replacing it.
     */
    private Dialog progressDialog;

    /**
     * Subclasses build their views here; nothing in this class calls it.
     */
    protected abstract void initUI();

    public String getTAG() {
        return getClass().getSimpleName();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg, int duration) {
        // Durations above LENGTH_SHORT become LENGTH_LONG, for example 1 or 3500, while 0 stays
        // short.
        Toast.makeText(getActivity(), msg, duration > Toast.LENGTH_SHORT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        hideProgressDialog();
        progressDialog = ProgressHUD.show(getActivity(), getString(R.string.tips_loading), true);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Today as "yyyy-MM-dd". */
    protected String getDate() {
        // A new formatter on each call, in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
