/*
 * Drives the temperature tile against a simulated thermometer added to the radio. The tile is
 * opened and measuring starts; readings pushed with rising and stable then show as the current
 * number, and once the measuring timer runs out the result can be saved. Both tests let one second
 * pass after measure before they check or push anything. The timer is a java.util.Timer, so
 * fiveMinutesPass makes its queued tasks due now instead of moving Robolectric's clock.
 */
package com.garnera.u_smile_garnera.devices;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import device.ModtThermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Temperature from the thermometer. */
public class ThermometerTest extends DeviceTest {

    @Test
    public void measureTemperatureAndSave() throws Exception {
        ModtThermometer thermometer = new ModtThermometer("BLT_MODT-2");
        radio.add(thermometer);
        Activity t = tile(R.id.img_temple);
        assertEquals("36.0℃~37.3℃", text(t, R.id.text_target_num));
        measure(t, R.id.bt_test);
        passTime(Duration.ofSeconds(1));
        assertTrue(thermometer.isMeasuring());
        assertEquals("测量需要5分钟，请稍后...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        // A rising reading already replaces the shown number, and the later stable 37.2 is the
        // value that is saved at the end.
        thermometer.rising(36.5);
        settle();
        assertEquals("36.5", text(t, R.id.tv_num));
        thermometer.stable(37.2);
        settle();
        assertEquals("37.2", text(t, R.id.tv_num));

        fiveMinutesPass(t);
        assertEquals(View.VISIBLE, t.findViewById(R.id.ll_testover).getVisibility());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        click(t, R.id.text_button);
        assertEquals("保存数据成功", toast());
        // saved joins the named columns of the stored temperatures row with a space, so this
        // checks the stable value and the signed-in user's id together.
        assertEquals("37.2 " + userId, saved("temperatures", "temperature", "userId"));
    }

    @Test
    public void probeErrorShowsZero() throws Exception {
        ModtThermometer thermometer = new ModtThermometer("BLT_MODT-2");
        radio.add(thermometer);
        Activity t = tile(R.id.img_temple);
        measure(t, R.id.bt_test);
        passTime(Duration.ofSeconds(1));
        // On a probe error, with no reading pushed before it, a toast reports the error and the
        // number shows 0.0.
        thermometer.probeError();
        settle();
        assertEquals("测量错误", toast());
        assertEquals("0.0", text(t, R.id.tv_num));
    }

    /**
     * The measuring time is a java.util.Timer of 5 minutes on the wall clock, which Robolectric's
     * clock does not move: its pending tasks are made due now, then the main looper runs.
     */
    private void fiveMinutesPass(Activity t) throws Exception {
        // The activity's own Timer is read by field name, so renaming that field breaks this
        // helper.
        Timer timer = ReflectionHelpers.getField(t, "timer");
        // java.util is closed to reflection: its fields are reached through sun.misc.Unsafe
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field f = unsafe.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object u = f.get(null);
        Method offset = unsafe.getMethod("objectFieldOffset", Field.class);
        Method get = unsafe.getMethod("getObject", Object.class, long.class);
        // Timer's queue field holds the task queue object, and that object's own field, also named
        // queue, is the backing TimerTask array, whose unused slots are null.
        Object queue = get.invoke(u, timer, offset.invoke(u, Timer.class.getDeclaredField("queue")));
        TimerTask[] tasks = (TimerTask[]) get.invoke(u, queue, offset.invoke(u, queue.getClass().getDeclaredField("queue")));
        Object next = offset.invoke(u, TimerTask.class.getDeclaredField("nextExecutionTime"));
        for (TimerTask task : tasks) {
            if (task != null) {
                // Setting nextExecutionTime to the current wall-clock time makes each pending task
                // due at once, but the timer thread only looks at the queue again when it is
                // woken.
                unsafe.getMethod("putLong", Object.class, long.class, long.class).invoke(u, task, next, System.currentTimeMillis());
            }
        }
        // The timer thread waits on the queue's monitor, so notifyAll under that same lock wakes
        // it to run the tasks that are now due.
        synchronized (queue) {
            queue.notifyAll();
        }
        // The tasks run on the timer thread, so the test polls until the finished panel is visible
        // before it settles.
        waitFor(() -> t.findViewById(R.id.ll_testover).getVisibility() == View.VISIBLE);
        settle();
    }
}
