package com.garnera.u_smile_garnera.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.garnera.u_smile_garnera.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.robolectric.Shadows.shadowOf;

public class MineProbe extends MineTest {
    @Test
    public void probe() throws Exception {
        account("13800000002", "xyz789", 30).getAsJsonObject("archive").addProperty("headImg", "http://avatars.example/old.png");
        Activity per = open(mineTab("13800000002", "xyz789"), R.id.img_head);
        click(per, R.id.btn_personal_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_choosepic).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(per).getNextStartedActivityForResult();
        System.out.println("REQ " + r.intent + " code " + r.requestCode);
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        System.out.println("PNG " + png.size());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        
        int before = backend.log.size();
        shadowOf(per).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        System.out.println("LOG " + backend.log.subList(before, backend.log.size()) + " toast " + toast());
    }
}
