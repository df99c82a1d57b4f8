/*
 * Drives the fetal heart rate screen over classic Bluetooth. The screen is built directly with its
 * bound service, discovery finds the monitor, and the connection is saved as a test record. Frames
 * written to the monitor's stream update the rate field, and closing that stream drops the link
 * and restarts discovery. leave tears the screen down and closes the stream after each test.
 */
package com.garnera.u_smile_garnera.devices;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.HealthRecordFhrActivity;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.service.fhr.BluetoothService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;

import device.FhrMonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Fetal heart rate from the classic-Bluetooth monitor (a screen only the manifest starts). */
public class FhrTest extends DeviceTest {
    private ActivityController<HealthRecordFhrActivity> screen;
    private OutputStream monitor;

    @After
    public void leave() throws Exception {
        // Both fields stay null when a test fails before creating them.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (monitor != null) {
            monitor.close();
        }
    }

    @Test
    public void fetalHeartRateFromTheMonitor() throws Exception {
        startSignedIn(PHONE);
        // The stored logon state holds the phone number, which the saved test record's account
        // field is checked against below.
        LogonState.get().setAccount(PHONE);
        LogonState.get().save();
        radio.addClassic(FhrMonitor.NAME, FhrMonitor.ADDRESS);
        // the system runs the app's service when it is bound
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        Intent bind = new Intent(app, BluetoothService.class);
        // Registers the service's binder, so the screen's bindService for this intent connects to
        // this service instance.
        shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BluetoothService.class), service.onBind(bind));

        screen = Robolectric.buildActivity(HealthRecordFhrActivity.class).setup();
        settle();
        // Comes after settle so the screen has already started discovery; otherwise discover sends
        // nothing.
        radio.discover();
        settle();
        waitFor(() -> "连接成功".equals(toast()));
        settle();
        assertEquals("1 000001 " + PHONE, saved("numberOfTests", "choosenumber", "completed", "account"));

        monitor = radio.serial();
        monitor.write(FhrMonitor.frames(142, 150));
        monitor.flush();
        TextView fhr = (TextView) screen.get().findViewById(R.id.et_fhr);
        // The frames carry 142 and then 150, and the field ends on the last one.
        waitFor(() -> "150".equals(fhr.getText().toString()));
        monitor.write(FhrMonitor.lostSignal());
        monitor.flush();
        waitFor(() -> "0".equals(fhr.getText().toString()));

        // the monitor is switched off: the link is lost and the search starts again
        monitor.close();
        waitFor(() -> "连接断开".equals(toast()));
        assertEquals(true, radio.adapter.isDiscovering());
        // Losing the link adds no second test record.
        assertEquals(1, backend.table("numberOfTests").size());
    }
}
