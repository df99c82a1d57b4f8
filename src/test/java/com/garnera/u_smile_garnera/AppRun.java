/*
 * A runnable walkthrough built on AppTest. It creates an account on the test backend, grants it
 * two permissions, launches the app from its launcher intent and moves from screen to screen
 * through next. It prints each screen's visible text with show. The intro and the main tabs are
 * handled only if their views are found, so the walk also completes when they are absent.
 */
package com.garnera.u_smile_garnera;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import org.junit.Test;

import java.time.Duration;

/**
 * The README's start command (not part of `mvn test`): starts the backend stand-in and the
 * launcher activity under Robolectric, then walks the first-run path (intro pages, sign-in with the
 * account -Dphone/-Dpassword, 13800000000/abc123 by default, which the stand-in holds with a
 * pregnancy archive and the hospital's diet and blood-sugar permissions, the four tabs of the main
 * shell), printing each screen it reaches.
 */
public class AppRun extends AppTest {

    @Test
    public void run() throws Exception {
        String phone = System.getProperty("phone", "13800000000");
        String password = System.getProperty("password", "abc123");
        // The account's archive puts the last period 120 days before today.
        String userId = account(phone, password, 120).get("id").getAsString();
        backend.accounts.grant(userId, "FOODMANAGE");
        backend.accounts.grant(userId, "GLUCOSE");
        System.out.println("backend stand-in on 127.0.0.1:" + backend.port());

        Activity screen = launch();
        show(screen);
        // Advances the looper clock by 3 s so delayed messages of the first screen run before next
        // looks for a started activity.
        passTime(Duration.ofSeconds(3));
        screen = next(screen);
        show(screen);
        if (screen.findViewById(R.id.navigation_viewpager) != null) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.navigation_viewpager);
            // Jumps to the last intro page, where experience_btn is clicked next.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            settle();
            show(screen);
            click(screen, R.id.experience_btn);
            screen = next(screen);
            show(screen);
        }
        type(screen, R.id.edit_mobile, phone);
        type(screen, R.id.edit_pwd, password);
        click(screen, R.id.btn_login);
        if (toast() != null) {
            System.out.println("toast: " + toast());
        }
        screen = next(screen);
        show(screen);
        RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.rg_main);
        if (tabs != null) {
            // Starts at 1, since tab 0 is the screen printed just above.
            for (int i = 1; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                settle();
                show(screen);
            }
        }
    }

    private void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
    }
}
