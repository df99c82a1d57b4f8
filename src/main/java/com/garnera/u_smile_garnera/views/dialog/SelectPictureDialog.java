/*
 * Offers three picture actions plus a cancel entry in a dialog. The three caller listeners are
 * attached unchanged to their rows in onCreate, and only the cancel row dismisses the dialog, so
 * the caller's handlers must close it themselves if that is wanted.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garnera.u_smile_garnera.R;

public class SelectPictureDialog extends Dialog {
    private View.OnClickListener takePhotoListener;
    private View.OnClickListener chooseListener;
    private View.OnClickListener lookpicListener;

    public SelectPictureDialog(Context context, View.OnClickListener takePhotoListener, View.OnClickListener chooseListener
    , View.OnClickListener lookpicListener) {
        super(context, R.style.dialog);
        this.takePhotoListener = takePhotoListener;
        this.chooseListener = chooseListener;
        this.lookpicListener = lookpicListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_personal_phone);
        // Cancel is the only row wired inside the dialog; it just closes it without telling the
        // caller.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_phone_takepic).setOnClickListener(takePhotoListener);
        findViewById(R.id.tv_phone_choosepic).setOnClickListener(chooseListener);
        findViewById(R.id.tv_lookpic).setOnClickListener(lookpicListener);
    }
}
