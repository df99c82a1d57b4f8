/*
 * Keeps six on/off switches in one shared instance, loaded from the "com.u_smile.follow-manager"
 * private preferences file when that instance is first built. Setters change only the in-memory
 * fields. Nothing reaches disk until save() writes all six in a single commit. reload() re-reads
 * the file and so discards unsaved changes. A switch whose key is missing from the file reads as
 * on.
 */
package com.garnera.u_smile_garnera.bean;

import android.app.Activity;
import android.content.SharedPreferences;

import com.garnera.u_smile_garnera.app.App;

public class FollowManager {

	/**
	 * Preference keys shared by reload() and save(), so each field is read back under the same key
	 * it was written with.
	 */
	public static final String DIET = "diet";
	public static final String WATER = "water";
	public static final String REMIND = "remind";
	public static final String MONITOR = "monitor";
	public static final String REMIND_BEIYUN = "remindbeiyun";
	public static final String DIET_FOOD = "dietfood";

	public static final String PREFS_NAME = "com.u_smile.follow-manager";
	/**
	 * Created lazily by get(); the constructor is private, so callers only ever reach this one
	 * instance.
	 */
	private static FollowManager state;

	private boolean remind;
	private boolean monitor;
	private boolean diet;
	private boolean water;
	private boolean remindBeiyun;
	private boolean dietFood;
	private FollowManager() {
		reload();
	}

	public static FollowManager get() {
		if (state == null) {
			state = new FollowManager();
		}
		return state;
	}

	/**
	 * Every key defaults to true, so on first run or after clear() all six switches come back on.
	 */
	public void reload() {
		SharedPreferences setting = App.get().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		remind = setting.getBoolean(REMIND, true);
		monitor = setting.getBoolean(MONITOR, true);
		diet = setting.getBoolean(DIET, true);
		water = setting.getBoolean(WATER, true);
		remindBeiyun = setting.getBoolean(REMIND_BEIYUN, true);
		dietFood = setting.getBoolean(DIET_FOOD, true);
	}

	public boolean save() {
		SharedPreferences setting = App.get().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(REMIND, remind);
		editor.putBoolean(MONITOR, monitor);
		editor.putBoolean(DIET, diet);
		editor.putBoolean(WATER, water);
		editor.putBoolean(REMIND_BEIYUN, remindBeiyun);
		editor.putBoolean(DIET_FOOD, dietFood);
		// commit() writes synchronously and reports whether the write succeeded; that result is
		// passed straight back to the caller.
		return editor.commit();
	}

	/**
	 * Empties the file but leaves the fields as they are. A later save() writes the current
	 * in-memory values back, while a later reload() turns every switch on.
	 */
	public boolean clear() {
		SharedPreferences setting = App.get().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		return editor.clear().commit();
	}

	public boolean isRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}

	public boolean isMonitor() {
		return monitor;
	}

	public void setMonitor(boolean monitor) {
		this.monitor = monitor;
	}

	public boolean isDiet() {
		return diet;
	}

	public void setDiet(boolean diet) {
		this.diet = diet;
	}

	public boolean isWater() {
		return water;
	}

	public void setWater(boolean water) {
		this.water = water;
	}

	public boolean isRemindBeiyun() {
		return remindBeiyun;
	}

	public void setRemindBeiyun(boolean remindBeiyun) {
		this.remindBeiyun = remindBeiyun;
	}

	public boolean isDietFood() {
		return dietFood;
	}

	public void setDietFood(boolean dietFood) {
		this.dietFood = dietFood;
	}

	

}
