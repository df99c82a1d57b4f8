/*
 * Base for the mine-tab tests. It offers two ways to reach the main shell on its fourth tab (index
 * 3), a direct probe of the sign-on service on the backend's port, and a helper that turns a tap
 * into the activity it starts.
 */
package com.garnera.u_smile_garnera.mine;

import android.app.Activity;

import com.garnera.u_smile_garnera.AppTest;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.LoginActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertTrue;

/** Shared start of the mine-tab tests: sign in on the login screen, open the mine tab. */
abstract class MineTest extends AppTest {

    /** Starts the app with a stored sign-in and returns the main shell on tab 4. */
    protected Activity mineTab(String phone) throws Exception {
        // Skips the login screen; the stored sign-in lands straight on the main shell.
        return tab(startSignedIn(phone), 3);
    }

    /** Signs in with the phone and password as a user does and returns the main shell on tab 4. */
    protected Activity mineTab(String phone, String pwd) throws Exception {
        // Marks the first start as done, so the welcome screen leads to the login screen after its
        // three-second wait, as the next assertion checks.
        app.getSharedPreferences("FIRST_INTO", 0).edit().putString("FIRST_INTO", "1").commit();
        Activity login = launch();
        passTime(java.time.Duration.ofSeconds(3));
        login = next(login);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.edit_mobile, phone);
        type(login, R.id.edit_pwd, pwd);
        click(login, R.id.btn_login);
        return tab(next(login), 3);
    }

    /** Asks the SSO stand-in whether a TGT is still live (getStatus answers 200 for a live one). */
    protected boolean tgtLive(String tgt) throws Exception {
        // setDoOutput turns the request into a POST, with the ticket sent as the form field id.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/oauth/v1/getStatus").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("id=" + tgt).getBytes("UTF-8"));
        // Any status other than 200 counts as not live.
        return c.getResponseCode() == 200;
    }

    /** Follows a tap on the mine tab (or any screen) to the screen it starts. */
    protected Activity open(Activity from, int id) throws Exception {
        click(from, id);
        // next reads the activity that the tap asked the framework to start.
        return next(from);
    }
}
