/*
 * Base for the pregnancy-record tests, built on AppTest. user holds the account object created for
 * PHONE, and archiveId reads from it. tools() signs in and reaches the hub the other record
 * screens are opened from. open asserts which class the tap's intent targets before starting it,
 * so a wrong route fails naming both classes. The remaining helpers tap views, fill dialog fields,
 * pick wheel dates and read background resources.
 */
package com.garnera.u_smile_garnera.records;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnera.u_smile_garnera.AppTest;
import com.garnera.u_smile_garnera.R;
import com.google.gson.JsonObject;



import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the pregnancy-record tests: a signed-in start that reaches the tools hub from the
 * home tab, taps, the open dialog and its wheels.
 */
abstract class RecordsTest extends AppTest {
    /**
     * All record tests share this phone; account(...) is called with it, and archive lookups in
     * subclasses key on it.
     */
    static final String PHONE = "13700000008";
    protected JsonObject user;

    /** Signs in as a user 100 days pregnant and opens the tools hub from the home tab's "更多". */
    protected Activity tools() throws Exception {
        user = account(PHONE, "abc123", 100);
        Activity main = startSignedIn(PHONE);
        click(main, R.id.ll_more);
        return next(main);
    }

    /** Taps a view of the tools hub (or any screen) and starts the screen it opens, of class cls. */
    protected <T extends Activity> T open(Activity a, int id, Class<T> cls) throws Exception {
        click(a, id);
        Intent i = nextIntent(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return cls.cast(start(i));
    }

    /**
     * Needs user to hold an archive object, so call it only after an account with a day count has
     * been created.
     */
    protected String archiveId() {
        return user.getAsJsonObject("archive").get("archiveId").getAsString();
    }

    /**
     * performClick runs the listener, and settle follows so its effects can be asserted right
     * away.
     */
    protected void tap(View v) throws Exception {
        v.performClick();
        settle();
    }

    protected static String all(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Sets the text directly without key events; the dialog must already be showing.
     */
    protected void typeIn(Dialog d, int id, String s) {
        ((TextView) d.findViewById(id)).setText(s);
    }

    protected void tapIn(Dialog d, int id) throws Exception {
        tap(d.findViewById(id));
    }

    /** Picks a yyyy-MM-dd date on the open date wheel (year, then month, then day, as a user does). */
    protected void pickDate(String date) throws Exception {
        // The fixed substring offsets need the zero-padded yyyy-MM-dd form, which
        // LocalDate.toString produces.
        pick(R.id.wheel_year, date.substring(0, 4));
        pick(R.id.wheel_month, date.substring(5, 7));
        pick(R.id.wheel_day, date.substring(8, 10));
    }

    /** The resource a view's background was made from. */
    protected static int background(View v) {
        // Uses Robolectric's shadow to recover the resource id the drawable was created from,
        // which lets tests compare it with R.mipmap values.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
