/*
 * Test base that gives every test its own Backend: it is started before each test, stopped after
 * it, and pointAppAt routes the app to it. The helpers drive the app under Robolectric the way a
 * user would. launch and start build activities, next follows the intent an activity fired, and
 * click, type, pick and tab act on views. Every step that may cause network work ends in settle.
 * settle pumps the main looper until the backend, the HTTP pool threads and the looper are all
 * quiet, because replies are delivered on the main looper.
 */
package com.garnera.u_smile_garnera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.MD5;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a backend stand-in per test, the app pointed at it through its
 * settings (HostProfile's ip and port, the JVM's http proxy for the fixed URLs), and helpers to
 * drive screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    protected Context app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // The Robolectric application context; storeSignIn writes its shared preferences.
        app = RuntimeEnvironment.getApplication();
        // Runs after Backend.start because the app is pointed at the port that backend got.
        pointAppAt(backend);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The settings that lead the app to the backend stand-in. */
    protected static void pointAppAt(Backend backend) {
        // System properties last for the whole JVM, so each later pointAppAt overwrites them with
        // the next backend's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        HostProfile.getInstance().setIp("127.0.0.1");
        HostProfile.getInstance().setPort(String.valueOf(backend.port()));
        HostProfile.getInstance().save();
        // Stored user data is cleared and the logon state reloaded once the new host is saved.
        UserInfo.get().clearAll();
        LogonState.get().reload();
    }

    // ------------------------------------------------------------ accounts

    /** A registered account with a pregnancy archive whose last period was daysAgo days ago. */
    protected JsonObject account(String phone, String password, int daysAgo) {
        // The backend keeps the MD5.md5s form of the password, not the plain text.
        JsonObject u = backend.accounts.create(phone, MD5.md5s(password));
        // A negative daysAgo leaves the account without an archive; 0 puts the last period on
        // today.
        if (daysAgo >= 0) {
            Calendar c = Calendar.getInstance();
            // Example: daysAgo 120 moves the calendar back 120 days, possibly across months and
            // years, and the result is formatted yyyy-MM-dd.
            c.add(Calendar.DAY_OF_MONTH, -daysAgo);
            JsonObject a = Backend.obj("archiveId", String.valueOf(backend.nextId()), "ustatus", "1",
                    "name", "小美", "birthday", "1992-05-01", "uheight", "160", "beforeWeight", "50",
                    "weight", "55", "strength", "轻度劳动", "strengthId", "1", "symptom", "正常",
                    "lastPeriod", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), "headImg", "");
            u.add("archive", a);
        }
        return u;
    }

    /** Stores a live TGT, ticket and phone as sign-in does, so the app starts signed in. */
    protected void storeSignIn(String phone) {
        // signIn returns two values: the first is stored as TGT_ID, the second as TICKET.
        String[] t = backend.accounts.signIn(phone);
        AndroidUtils.writeSharedPreferencesString(app, "TGT_ID", t[0]);
        AndroidUtils.writeSharedPreferencesString(app, "TICKET", t[1]);
        AndroidUtils.writeSharedPreferencesString(app, "login_mobile", phone);
        // FIRST_INTO lives in its own private preferences file (mode 0) and is written with
        // commit, so it is on disk before the launch.
        app.getSharedPreferences("FIRST_INTO", 0).edit().putString("FIRST_INTO", "1").commit();
    }

    /** Starts the app from its launcher with a stored sign-in and returns the screen it reaches. */
    protected Activity startSignedIn(String phone) throws Exception {
        storeSignIn(phone);
        Activity welcome = launch();
        return next(welcome);
    }

    // ------------------------------------------------------------ screens

    /** Starts the launcher activity through the manifest's MAIN/LAUNCHER intent. */
    protected Activity launch() throws Exception {
        // The class to start comes from this intent's component.
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(i);
    }

    protected Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets any network work the new screen started finish before the caller inspects it.
        settle();
        return a;
    }

    protected <T extends Activity> T start(Class<T> cls) throws Exception {
        return cls.cast(start(new Intent(app, cls)));
    }

    /** Waits for the screen to start another one, starts that one with its intent and returns it. */
    protected Activity next(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each started screen is
        // followed only once. The one-element array carries the intent out of the lambda.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The old activity is left as it is; only the new one is created.
        return start(started[0]);
    }

    protected Intent nextIntent(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Same wait as next, but the intent is returned unstarted so its extras or target can be
        // checked.
        return started[0];
    }

    protected void click(Activity a, int id) throws Exception {
        View v = a.findViewById(id);
        // Fails with the id's resource name rather than throwing a NullPointerException on the
        // click.
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        settle();
    }

    /**
     * Sets the text directly, with no key events, and does not settle; the click that follows
     * settles.
     */
    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog on top. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Turns a wheel of the dialog on top to the entry showing text, as a user's scroll does. */
    protected static void pick(int wheelId, String text) {
        NumberPicker wheel = (NumberPicker) dialog().findViewById(wheelId);
        // The wheel's value is minValue plus the index into its displayed values. With minValue 1
        // and the text at index 2, the value turned to is 3.
        int i = Arrays.asList(wheel.getDisplayedValues()).indexOf(text);
        assertTrue("no " + text + " on the wheel", i >= 0);
        turn(wheel, wheel.getMinValue() + i);
    }

    /** Turns a wheel to a value the way a finger does, so its listener hears of it. */
    protected static void turn(View wheel, int value) {
        // The private setValueInternal, called with notify true, calls the value change listener,
        // which the public setValue does not.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /** The first view of a tree that shows exactly this text, or null. */
    protected static View find(View v, String text) {
        // Depth-first, parent before children; Buttons and EditTexts are TextViews too, so they
        // match on their text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Every visible text of a view tree, joined by " | ". */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under an INVISIBLE or
        // GONE parent is collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) {
                // Each text is trimmed, and line breaks become spaces so one screen prints on one
                // line; empty texts add no separator.
                sb.append(sb.length() > 0 ? " | " : "").append(t.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Taps tab i of the main shell (0 home, 1 diet, 2 body, 3 mine) and returns the shell. */
    protected <A extends Activity> A tab(A main, int i) throws Exception {
        ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(i).performClick();
        // Settles so any work the new tab started has finished when the shell is returned.
        settle();
        return main;
    }

    // ------------------------------------------------------------ waiting

    /**
     * Runs the main looper until the backend has been quiet and nothing is queued for a few rounds
     * (replies come back on the main looper), at most 30 s.
     */
    protected void settle() throws InterruptedException {
        settle(backend);
    }

    protected static void settle(Backend backend) throws InterruptedException {
        // The deadline uses wall-clock time, not the looper's own clock.
        long deadline = System.currentTimeMillis() + 30000;
        int quiet = 0;
        // Starting at -1 makes the first round only record the count, as long as handled() never
        // returns -1.
        int last = -1;
        while (quiet < 4) {
            shadowOf(Looper.getMainLooper()).idle();
            int seen = backend.handled();
            // A round is quiet when the backend handled no new request since the last round and is
            // not busy, no HTTP pool thread is working, and the looper has nothing due.
            boolean idle = seen == last && !backend.busy() && !clientBusy() && shadowOf(Looper.getMainLooper()).isIdle();
            // Any activity resets the count; the wait ends after four quiet rounds in a row, at
            // least 20 ms apart.
            quiet = idle ? quiet + 1 : 0;
            last = seen;
            if (System.currentTimeMillis() > deadline) {
                fail("the app did not settle");
            }
            // The sleep gives the backend and the pool threads time to run between rounds.
            Thread.sleep(20);
        }
    }

    /**
     * True while a thread of the afinal stand-in's pool works on a request (a pool thread that is
     * not waiting for its next task), so a request handed over but not yet received counts too.
     */
    private static boolean clientBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // Only threads named FinalHttp count.
            if (!e.getKey().getName().equals("FinalHttp")) {
                continue;
            }
            boolean waiting = false;
            for (StackTraceElement f : e.getValue()) {
                // getTask is where a ThreadPoolExecutor worker waits for its next task, so a pool
                // thread with it on its stack is idle.
                waiting |= f.getMethodName().equals("getTask");
            }
            if (!waiting && e.getKey().isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** Advances the main looper's clock (animations, delayed messages), then settles. */
    protected void passTime(Duration d) throws InterruptedException {
        // idleFor moves the looper's clock forward and runs whatever falls due, which real
        // sleeping would not do.
        shadowOf(Looper.getMainLooper()).idleFor(d);
        settle();
    }

    /** Runs the main looper until the condition holds, at most 30 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        // The condition is checked before the first idle, so one that already holds returns at
        // once without pumping the looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets background threads post their work to the looper between
            // checks.
            Thread.sleep(10);
        }
    }
}
