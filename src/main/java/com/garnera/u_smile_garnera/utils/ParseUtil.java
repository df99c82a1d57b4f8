/*
 * A single shared instance holds the values decoded from the last scale frame as display strings.
 * parse and parseEbody overwrite the fields, and the getters return whatever was stored last.
 * Values not yet set read as "0".
 */
package com.garnera.u_smile_garnera.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Decodes the result frames of the Bluetooth body-composition scales (HealthWeightActivity, data
 * on fff0/fff4). Values are kept until the next frame and read back as text: whole numbers without
 * ".0", so an empty reading gives a weight of exactly "0".
 *
 * Multi-byte fields are unsigned big-endian; "x0.1" fields hold tenths.
 *
 * 16-byte frame (parse): 0 header | 1 user group | 2 age | 3 height cm | 4-5 weight x0.1 kg |
 * 6-7 body fat x0.1 % | 8 bone x0.1 kg | 9-10 muscle x0.1 % | 11 visceral fat level |
 * 12-13 water x0.1 % | 14-15 BMR kcal. BMI is worked out from weight and height.
 *
 * 20-byte eBody frame (parseEbody): 0 header | 1 user group | 2 age | 3 height cm |
 * 4-5 weight x0.1 kg | 6-7 BMI x0.1 | 8-9 BMR kcal | 10 bone x0.1 kg |
 * 11-12 body fat x0.1 % (0xFFFx = the scale could not measure the body, only the weight is valid) |
 * 13 visceral fat level | 14-15 muscle x0.1 % | 16-17 water x0.1 % | 18 reserved | 19 checksum.
 */
public class ParseUtil {

    /**
     * Created on first use by get(), with no locking, and shared by every caller.
     */
    private static ParseUtil instance;

    /**
     * "0.#" prints at most one decimal and drops a trailing zero. Locale.US keeps the decimal
     * separator a dot on every device locale.
     */
    private final DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * All fields start at "0", so the getters return "0" before any frame arrives.
     */
    private String tizhong = "0";   // 体重 kg
    private String bmi = "0";
    private String zhifang = "0";   // 脂肪率 %
    private String neizang = "0";   // 内脏脂肪等级
    private String jirou = "0";     // 肌肉率 %
    private String guge = "0";      // 骨量 kg
    private String bmr = "0";       // 基础代谢 kcal
    private String shuifen = "0";   // 水分 %

    private ParseUtil() {
    }

    public static ParseUtil get() {
        if (instance == null) {
            instance = new ParseUtil();
        }
        return instance;
    }

    /**
     * 16-byte frame of the body-fat scale.
     */
    public void parse(byte[] data) {
        // Height is read as a single byte in centimetres.
        int height = u8(data, 3);
        int weight = u16(data, 4);
        tizhong = tenths(weight);
        zhifang = tenths(u16(data, 6));
        guge = tenths(u8(data, 8));
        jirou = tenths(u16(data, 9));
        neizang = format.format(u8(data, 11));
        shuifen = tenths(u16(data, 12));
        // BMR is a plain integer, so it is formatted without the tenths scaling.
        bmr = format.format(u16(data, 14));
        // A zero height would divide by zero, so BMI falls back to "0" instead.
        if (height > 0) {
            double meter = height / 100.0;
            // weight is still in tenths, so the quotient is BMI × 10, which is rounded and then
            // scaled. For example, 170 cm and raw 650 (65.0 kg) give 650 / 2.89 = 224.9, which
            // rounds to 225 and prints "22.5".
            bmi = tenths((int) Math.round(weight / (meter * meter)));
        } else {
            bmi = "0";
        }
    }

    /**
     * 20-byte frame of the eBody scale.
     */
    public void parseEbody(byte[] data) {
        tizhong = tenths(u16(data, 4));
        bmi = tenths(u16(data, 6));
        // Byte 11 = 0xFF with high nibble 0xF in byte 12 marks a failed body measurement.
        if (u8(data, 11) == 0xFF && (u8(data, 12) & 0xF0) == 0xF0) {
            bmr = "0";
            guge = "0";
            zhifang = "0";
            neizang = "0";
            jirou = "0";
            shuifen = "0";
            return;
        }
        bmr = format.format(u16(data, 8));
        guge = tenths(u8(data, 10));
        zhifang = tenths(u16(data, 11));
        neizang = format.format(u8(data, 13));
        jirou = tenths(u16(data, 14));
        shuifen = tenths(u16(data, 16));
    }

    private static int u8(byte[] data, int index) {
        // Java bytes are signed; masking gives 0..255, so 0xC8 reads as 200, not -56.
        return data[index] & 0xFF;
    }

    private static int u16(byte[] data, int index) {
        // The high byte comes first: 0x02, 0x8A gives 512 + 138 = 650.
        return (u8(data, index) << 8) | u8(data, index + 1);
    }

    private String tenths(int raw) {
        // For example, 650 gives "65" and 653 gives "65.3".
        return format.format(raw / 10.0);
    }

    public String getTizhong() {
        return tizhong;
    }

    public String getBmi() {
        return bmi;
    }

    public String getZhifang() {
        return zhifang;
    }

    public String getNeizang() {
        return neizang;
    }

    public String getJirou() {
        return jirou;
    }

    public String getGuge() {
        return guge;
    }

    public String getBMR() {
        return bmr;
    }

    public String getShuifen() {
        return shuifen;
    }
}
