/*
 * Holds the shared steps of the home-tab tests, built on AppTest: an account with a given last
 * period date started signed in on the home tab, taps that capture or start the next screen, and
 * confirming the wheel dialogs used by the tools and entry screens. The wheel steps expect one
 * dialog open at a time, since ok presses OK on the latest one.
 */
package com.garnera.u_smile_garnera.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garnera.u_smile_garnera.AppTest;
import com.garnera.u_smile_garnera.R;

import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;

/** Helpers of the home-tab tests: a signed-in start on the home tab, the tools' wheel dialogs. */
abstract class HomeTestBase extends AppTest {

    /** Starts the app signed in as a new account whose last period was daysAgo days ago. */
    protected Activity home(String phone, int daysAgo) throws Exception {
        // Every account uses the same password. Only the phone must differ between tests.
        account(phone, "abc123", daysAgo);
        return startSignedIn(phone);
    }

    /** Taps a view and returns the intent of the screen it starts. */
    protected Intent tap(Activity a, int id) throws Exception {
        click(a, id);
        // The screen is not started, so a test can check where a tap leads without running the
        // target.
        return nextIntent(a);
    }

    /** Taps a view and starts the screen it opens, which must be of class cls. */
    protected <T extends Activity> T open(Activity a, int id, Class<T> cls) throws Exception {
        Intent i = tap(a, id);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The class is checked before the intent is started, so a wrong link fails on the name
        // instead of on the cast.
        return cls.cast(start(i));
    }

    /** Presses OK in the open wheel dialog. */
    protected void ok() throws Exception {
        // The latest dialog shown is the wheel just opened, so ok must follow its opening with no
        // other dialog in between.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
        // OK's handler updates the screen asynchronously, and settle lets that run before the
        // caller reads it.
        settle();
    }

    /** Opens a wheel with the button, scrolls the wheel to text and presses OK. */
    protected void choose(Activity a, int button, int wheel, String text) throws Exception {
        click(a, button);
        pick(wheel, text);
        ok();
    }
}
