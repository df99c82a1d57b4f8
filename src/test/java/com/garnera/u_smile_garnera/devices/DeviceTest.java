/*
 * Before each test this base creates the account, keeps its backend id for checking saved records,
 * and builds a fresh Radio for the phone. Subclasses reach a measuring screen with tile and start
 * a reading with measure. They then read the screen with shown and the backend with saved.
 */
package com.garnera.u_smile_garnera.devices;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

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
        // A new Radio is built for every test, so devices added in one test are never in range in
        // the next.
        radio = new Radio((Application) app);
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Starts the app signed in and opens the body tab; returns the main screen. */
    protected Activity bodyTab() throws Exception {
        return tab(startSignedIn(PHONE), 2);
    }

    /** On the body tab: selects a tile, presses its button and returns the screen it opens. */
    protected Activity tile(int icon) throws Exception {
        Activity main = bodyTab();
        click(main, icon);
        // The tile click only selects the tile. The measuring screen opens on text_button, and
        // next returns the activity that press started.
        click(main, R.id.text_button);
        return next(main);
    }

    /** Presses a measuring button: the app scans, the devices in range answer, one is connected. */
    protected void measure(Activity screen, int button) throws Exception {
        click(screen, button);
        // Advertising has to follow the click, because only LE scans that are already running
        // receive the devices. With no scan running it does nothing.
        radio.advertise();
        settle();
    }

    /** The texts of these views, joined by spaces. */
    protected String shown(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // The separator depends on what is already built, so an empty first text adds no
            // space: texts "" and "a" give "a".
            sb.append(sb.length() > 0 ? " " : "").append(text(a, id));
        }
        return sb.toString();
    }

    /** These fields of the last record stored in a backend table, joined by spaces. */
    protected String saved(String table, String... keys) {
        List<JsonObject> t = backend.table(table);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            // Only the table's last record is read, and an empty table makes get(-1) throw.
            sb.append(sb.length() > 0 ? " " : "").append(t.get(t.size() - 1).get(k).getAsString());
        }
        return sb.toString();
    }
}
