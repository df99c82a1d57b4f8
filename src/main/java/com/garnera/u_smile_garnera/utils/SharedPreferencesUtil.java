package com.garnera.u_smile_garnera.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private SharedPreferences sp;// 定义一个SharedPreferences接口对象
    private SharedPreferences.Editor editor;// 定义一个SharedPreferences编辑器接口对象

    public SharedPreferencesUtil(Context context) {
        // 实例化SharedPreferences对象，第一个参数是本地保存的xml文件名，
        // 第二个参数是这个xml文件的权限设置，Context.MODE_PRIVATE为私有权限
        sp = context.getSharedPreferences("SharedPreferencesName", Context.MODE_PRIVATE);
        editor = sp.edit();// 获得编辑器接口对象
    }

    /**
     * 本地保存用户数据（字符串）
     *
     * @param key   键
     * @param value 值
     * @return
     */
    public boolean saveString(String key, String value) {
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 读取本地保存的用户数据（字符串）
     *
     * @param key   键
     * @return
     */
    public String readString(String key) {
        return sp.getString(key, null);
    }

    /**
     * 本地保存用户数据（布尔）
     *
     * @param key   键
     * @param value 值
     * @return
     */
    public boolean saveBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 读取本地保存的用户数据（布尔）
     *
     * @param key   键
     * @return
     */
    public Boolean readBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * 本地保存用户数据（Long）
     *
     * @param key   键
     * @param value 值
     * @return
     */
    public boolean saveLong(String key, long value) {
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 读取本地保存的用户数据（Long）
     *
     * @param key   键
     * @return
     */
    public Long readLong(String key) {
        return sp.getLong(key, 0);
    }
}
