/*
 * Runs the body tab's measuring tiles against LE devices in range: a blood sugar meter and two
 * kinds of cuff, used for blood pressure and heart rate. Each test opens a tile, starts a scan
 * with measure, lets the device send a reading or an error, and checks the screen, the toasts and
 * the record that saving stores. After an error or a reading, the measuring button is pressed
 * again before the device sends its next event.
 */
package com.garnera.u_smile_garnera.devices;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.GridView;

import com.garnera.u_smile_garnera.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import device.BiolandMeter;
import device.BltCuff;
import device.YreCuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blood sugar from the meter, blood pressure and heart rate from the cuffs. */
public class MeterTest extends DeviceTest {
    /**
     * The two pressures, their difference line and the rating sentence, in display order.
     */
    private static final int[] RESULT = {R.id.text_high, R.id.tv_low, R.id.text_cha, R.id.text_result_describe};

    @Test
    public void measureBloodSugarAndSave() throws Exception {
        // The blood sugar tests grant GLUCOSE to the account first; the pressure and heart rate
        // tests do without it.
        backend.accounts.grant(userId, "GLUCOSE");
        BiolandMeter meter = new BiolandMeter("Bioland-BGM");
        radio.add(meter);
        Activity s = tile(R.id.img_blood);
        measure(s, R.id.bt_test);
        passTime(Duration.ofSeconds(2));
        // 108 mg/dL / 18 gives 6.0 mmol/L, the value the screen shows.
        meter.measure(108);
        settle();
        assertEquals("6.0", text(s, R.id.tv_bs));
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_testover).getVisibility());

        // Saving before a time slot is chosen is refused with a toast.
        click(s, R.id.text_button);
        assertEquals("请选择测量时段", toast());
        slot(s, 1);
        assertEquals("3.3 ~ 5.3mmol/L", text(s, R.id.text_target_num));
        click(s, R.id.text_button);
        assertEquals("保存数据成功", toast());
        assertEquals("6.0 76 " + userId, saved("bloods", "bloodValue", "key1", "userId"));
    }

    @Test
    public void meterFramesAndErrors() throws Exception {
        backend.accounts.grant(userId, "GLUCOSE");
        BiolandMeter meter = new BiolandMeter("Bioland-BGM");
        radio.add(meter);
        Activity s = tile(R.id.img_blood);
        measure(s, R.id.bt_test);
        passTime(Duration.ofSeconds(2));
        // a failed strip: the error frame is not a reading
        meter.fail(BiolandMeter.ERROR_TOO_LITTLE_BLOOD);
        settle();
        assertEquals("--", text(s, R.id.tv_bs));
        assertEquals(View.GONE, s.findViewById(R.id.ll_testover).getVisibility());
        // 100 mg/dL is 5.56 mmol/L, shown rounded half up
        meter.measure(100);
        settle();
        assertEquals("5.6", text(s, R.id.tv_bs));
    }

    /** Taps a time slot of the grid. */
    private void slot(Activity s, int position) throws Exception {
        GridView g = (GridView) s.findViewById(R.id.gridview);
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
        settle();
    }

    @Test
    public void measureBloodPressureWithYreCuffAndSave() throws Exception {
        YreCuff cuff = new YreCuff("Bluetooth BP");
        radio.add(cuff);
        Activity bp = tile(R.id.img_xueya);
        assertEquals("收缩压：90~140mmHg\n舒张压：60~90mmHg", text(bp, R.id.text_target_num));
        measure(bp, R.id.bt_test);
        passTime(Duration.ofSeconds(1));
        // Within a second of connecting, the app has told the cuff to start measuring.
        assertTrue(cuff.isMeasuring());
        cuff.measured(128, 84, 76);
        settle();
        // The difference line is 128 - 84 = 44 mmHg.
        assertEquals("128 84 脉压差：44mmHg 您的血压结果为正常", shown(bp, RESULT));
        click(bp, R.id.text_button);
        assertEquals("保存数据成功", toast());
        assertEquals("128 84 76 " + userId, saved("sphygmometers", "shrink", "diastolic", "rate", "userId"));
    }

    @Test
    public void cuffErrorsAndRatings() throws Exception {
        YreCuff cuff = new YreCuff("Bluetooth BP");
        radio.add(cuff);
        Activity bp = tile(R.id.img_xueya);
        measure(bp, R.id.bt_test);
        passTime(Duration.ofSeconds(1));
        cuff.fail(YreCuff.ERROR_LOW_BATTERY);
        settle();
        assertEquals("设备电量低，请更换电池", toast());
        click(bp, R.id.bt_test);
        cuff.fail(YreCuff.ERROR_MEASUREMENT);
        settle();
        assertEquals("测量错误，请重新测量", toast());
        click(bp, R.id.bt_test);
        // All-zero pressures count as a failed measurement rather than a reading, and the result
        // panel stays hidden.
        cuff.measured(0, 0, 0);
        settle();
        assertEquals("测量错误，请重新测量", toast());
        assertEquals(View.GONE, bp.findViewById(R.id.ll_testover).getVisibility());
        // 140/80 gets the same rating as 145/85, while 100/90 gets the rating of 128/84. So a
        // systolic of 140 is already outside the normal range, and a diastolic of 90 is still
        // inside it. 120/55, with only the diastolic low, gets a rating of its own.
        String[][] cases = {{"145", "85", "高血压"}, {"85", "55", "低血压"}, {"120", "55", "异常"}, {"130", "95", "高血压"}, {"140", "80", "高血压"}, {"100", "90", "正常"}};
        for (String[] c : cases) {
            click(bp, R.id.bt_test);
            cuff.measured(Integer.parseInt(c[0]), Integer.parseInt(c[1]), 70);
            settle();
            // The regex strips the fixed start of the rating sentence, with or without its
            // optional character, so only the rating is compared. The message names the pair that
            // failed.
            assertEquals(c[0] + "/" + c[1], c[2], text(bp, R.id.text_result_describe).replaceAll("您的血压结果(为)?", ""));
        }
    }

    @Test
    public void bluetoothSwitchedOnWhenAsked() throws Exception {
        // Bluetooth is off before the screen opens, so pressing the button makes the screen ask
        // the system to switch it on.
        shadowOf(radio.adapter).setEnabled(false);
        radio.add(new YreCuff("Bluetooth BP"));
        Activity bp = tile(R.id.img_xueya);
        click(bp, R.id.bt_test);
        ShadowActivity.IntentForResult ask = shadowOf(bp).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        shadowOf(bp).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("请打开蓝牙", toast());
        assertEquals(false, radio.scanning());

        click(bp, R.id.bt_test);
        ask = shadowOf(bp).getNextStartedActivityForResult();
        // The adapter is enabled before the OK result is delivered, so the screen finds it on when
        // it handles the answer.
        shadowOf(radio.adapter).setEnabled(true);
        shadowOf(bp).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("正在搜索设备…", toast());
        radio.advertise();
        settle();
        assertEquals("已连接", text(bp, R.id.text_lanyatips));
    }

    @Test
    public void measureBloodPressureWithBltCuff() throws Exception {
        BltCuff cuff = new BltCuff("BLT_WBP-01");
        radio.add(cuff);
        Activity bp = tile(R.id.img_xueya);
        measure(bp, R.id.bt_test);
        passTime(Duration.ofSeconds(1));
        // This cuff's failure carries no error code, yet it gives the same toast as a YreCuff
        // measurement error.
        cuff.fail();
        settle();
        assertEquals("测量错误，请重新测量", toast());
        click(bp, R.id.bt_test);
        cuff.measured(150, 95, 88);
        settle();
        // 150 - 95 = 55 mmHg, and 150/95 rates the same as 145/85.
        assertEquals("150 95 脉压差：55mmHg 您的血压结果为高血压", shown(bp, RESULT));
        click(bp, R.id.text_button);
        assertEquals("150 95 88", saved("sphygmometers", "shrink", "diastolic", "rate"));
    }

    @Test
    public void measureHeartRateAndSave() throws Exception {
        BltCuff cuff = new BltCuff("BLT_WBP-01");
        radio.add(cuff);
        Activity hr = tile(R.id.img_heart);
        measure(hr, R.id.bt_test);
        passTime(Duration.ofSeconds(1));
        // The screen shows only the third value, the rate; the pressures still go into the saved
        // record.
        cuff.measured(118, 76, 105);
        settle();
        assertEquals("105 您的心率偏高", shown(hr, R.id.tv_num, R.id.text_result_describe));
        click(hr, R.id.text_button);
        assertEquals("保存数据成功", toast());
        assertEquals("105 118 " + userId, saved("sphygmometers", "rate", "shrink", "userId"));
    }

    @Test
    public void heartRateRatingsAndErrors() throws Exception {
        YreCuff cuff = new YreCuff("Bluetooth BP");
        radio.add(cuff);
        Activity hr = tile(R.id.img_heart);
        measure(hr, R.id.bt_test);
        passTime(Duration.ofSeconds(1));
        // A zero rate is refused as an error even when the pressures are valid.
        cuff.measured(120, 80, 0);
        settle();
        assertEquals("测量错误，请重新测量", toast());
        click(hr, R.id.bt_test);
        cuff.fail(YreCuff.ERROR_LOW_BATTERY);
        settle();
        assertEquals("设备电量低，请更换电池", toast());
        // These are the edges of the heart rate rating: 60 and 100 both rate normal, while 59 and
        // 101 fall outside.
        String[][] cases = {{"59", "偏低"}, {"60", "正常"}, {"100", "正常"}, {"101", "偏高"}};
        for (String[] c : cases) {
            click(hr, R.id.bt_test);
            cuff.measured(120, 80, Integer.parseInt(c[0]));
            settle();
            assertEquals(c[0] + " 您的心率" + c[1], shown(hr, R.id.tv_num, R.id.text_result_describe));
        }
    }
}
