package com.garnera.u_smile_garnera.devices;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.RadioGroup;

import com.garnera.u_smile_garnera.AppTest;
import com.garnera.u_smile_garnera.R;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the device tests: a signed-in account (pregnant 100 days, 160 cm, born 1992) on a phone
 * with Bluetooth LE switched on and location allowed, as Bluetooth scanning needs.
 */
public abstract class DeviceTest extends AppTest {
    protected static final String PHONE = "13900000021";
    protected String userId;
    protected Radio radio;

    @Before
    public void phone() {
        JsonObject u = account(PHONE, "abc123", 100);
        userId = u.get("id").getAsString();
        radio = new Radio((Application) app);
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Starts the app signed in and opens the body tab; returns the main screen. */
    protected Activity bodyTab() throws Exception {
        Activity main = startSignedIn(PHONE);
        ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(2).performClick();
        settle();
        return main;
    }

    /** On the body tab: selects a tile, presses its button and returns the screen it opens. */
    protected Activity tile(int icon) throws Exception {
        Activity main = bodyTab();
        click(main, icon);
        click(main, R.id.text_button);
        return next(main);
    }

    /** Presses a measuring button: the app scans, the devices in range answer, one is connected. */
    protected void measure(Activity screen, int button) throws Exception {
        click(screen, button);
        radio.advertise();
        settle();
    }

    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The last record stored in a backend table. */
    protected JsonObject last(String table) {
        List<JsonObject> t = backend.table(table);
        return t.isEmpty() ? null : t.get(t.size() - 1);
    }
}
