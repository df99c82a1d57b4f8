package com.garnera.u_smile_garnera;

import android.app.Activity;
import android.content.Intent;

import com.garnera.u_smile_garnera.activity.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherIntentStartsWelcome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garnera.u_smile_garnera");
        assertEquals(WelcomActivity.class.getName(), launch.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(WelcomActivity.class, launch).setup().get();
        assertFalse(a.isFinishing());
    }
}
