/*
 * Lazy singleton: get() builds the instance on its first call and reads the preferences then, and
 * later writes to the file are not seen until reload() is called. It uses App.get(), so it must
 * not be touched before the Application's onCreate has run. get() is not synchronized, so the
 * first call should come from a single thread.
 */
package com.garnera.u_smile_garnera.bean.health;

import android.app.Activity;
import android.content.SharedPreferences;

import com.garnera.u_smile_garnera.app.App;

/**
 * The user's scale settings (sex, level, height in cm, age), kept in the PREFS_NAME preferences
 * file and read back by reload(). Every value is a number as text; unset values fall back to
 * the defaults below.
 */
public class SettingInfo {

    public static final String PREFS_NAME = "com.u_smile.setting-info";
    public static final String SEX = "sex";
    public static final String LEVEL = "level";
    public static final String HEIGHT = "height";
    public static final String AGE = "age";

    private static SettingInfo info;

    private String sex;
    private String level;
    private String height;
    private String age;

    private SettingInfo() {
        reload();
    }

    public static SettingInfo get() {
        if (info == null) {
            info = new SettingInfo();
        }
        return info;
    }

    public void reload() {
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences setting = App.get().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        // 2 = female, level 0 = ordinary
        sex = setting.getString(SEX, "2");
        level = setting.getString(LEVEL, "0");
        // Defaults apply key by key, so a file with only height set still gives sex "2" and age
        // "24".
        height = setting.getString(HEIGHT, "160");
        age = setting.getString(AGE, "24");
    }

    public String getSex() {
        return sex;
    }

    public String getLevel() {
        return level;
    }

    public String getHeight() {
        return height;
    }

    public String getAge() {
        return age;
    }
}
