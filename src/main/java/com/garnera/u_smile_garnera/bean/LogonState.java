/*
 * Caches login and session details in one shared instance backed by the "com.u_smile.logon-state"
 * private preferences file: account, user name, password, ids, token, a stored MAC string, and
 * several flags. The constructor loads the file and setters change memory only. save() writes
 * every persisted field in one commit. getUserId and getArchiveId re-read the whole file when
 * their value is empty, so they can pick up values another code path saved without an explicit
 * reload().
 */
package com.garnera.u_smile_garnera.bean;

import android.app.Activity;
import android.content.SharedPreferences;

import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.utils.AndroidUtils;

public class LogonState {

	public static final String STATUS = "status";
	public static final String ISMODIFYSTATUS = "is-modify-status";
	public static final String ISDIETFIRST = "is-dietfirst";
	public static final String ISHEALTHFIRST = "is-healthfirst";
	public static final String REMEMBER_PWD = "remember-pwd";
	public static final String TOKEN = "token";
	public static final String USER_NAME = "user-name";
	public static final String USER_ID = "user-id";
	public static final String ARCHIVEID = "archiveId";
	public static final String USER_PASSWORD = "user-password";
	public static final String ACCOUNT = "account";
	public static final String BLE_MAC = "ble_mac";

	public static final String PREFS_NAME = "com.u_smile.logon-state";
	/**
	 * Single instance created lazily by get(); the private constructor keeps other code from
	 * building its own.
	 */
	private static LogonState state;

	private boolean isDietFirst;
	private boolean isHealthFirst;
	private boolean rememberPwd;
	private String token;
	private String userName;
	private String userId;
	private String archiveId;
	/**
	 * Not touched by reload(), save() or clear(), so these two paths last only as long as this
	 * in-memory instance.
	 */
	private String picBigPath;
	private String picSamllPath;
	private String user_password;
	private String account;
	private String status;
	private boolean isModifyStatus;
	private String ble_mac;

	private LogonState() {
		reload();
	}

	public static LogonState get() {
		if (state == null) {
			state = new LogonState();
		}
		return state;
	}

	/**
	 * Missing keys give defaults: both first-time flags are true, rememberPwd and isModifyStatus
	 * are false, and each persisted string is "". Persisted string fields therefore hold "" rather
	 * than null right after a load.
	 */
	public void reload() {
		SharedPreferences setting = App.get().getSharedPreferences(
				PREFS_NAME, Activity.MODE_PRIVATE);
		isDietFirst = setting.getBoolean(ISDIETFIRST, true);
		isHealthFirst = setting.getBoolean(ISHEALTHFIRST, true);
		rememberPwd = setting.getBoolean(REMEMBER_PWD, false);
		userName = setting.getString(USER_NAME, "");
		account = setting.getString(ACCOUNT, "");
		user_password = setting.getString(USER_PASSWORD, "");
		userId = setting.getString(USER_ID, "");
		archiveId = setting.getString(ARCHIVEID, "");
		token = setting.getString(TOKEN, "");
		ble_mac = setting.getString(BLE_MAC, "");
		isModifyStatus = setting.getBoolean(ISMODIFYSTATUS, false);
		status = setting.getString(STATUS, "");
	}

	/**
	 * Writes all twelve persisted fields in one editor; the two picture paths are not included.
	 */
	public boolean save() {
		SharedPreferences setting = App.get().getSharedPreferences(
				PREFS_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(LogonState.ISDIETFIRST, isDietFirst);
		editor.putBoolean(LogonState.ISHEALTHFIRST, isHealthFirst);
		editor.putBoolean(LogonState.REMEMBER_PWD, rememberPwd);
		editor.putString(LogonState.ACCOUNT, account);
		editor.putString(LogonState.USER_NAME, userName);
		editor.putString(LogonState.USER_ID, userId);
		editor.putString(LogonState.ARCHIVEID, archiveId);
		editor.putString(LogonState.USER_PASSWORD, user_password);
		editor.putString(LogonState.TOKEN, token);
		editor.putString(LogonState.BLE_MAC, ble_mac);
		editor.putBoolean(LogonState.ISMODIFYSTATUS, isModifyStatus);
		editor.putString(LogonState.STATUS, status);
		return editor.commit();
	}

	/**
	 * Removes every key from the file without resetting the fields, so this instance keeps its
	 * values until reload() runs. After that, the defaults above apply.
	 */
	public boolean clear() {
		SharedPreferences setting = App.get().getSharedPreferences(
				PREFS_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		return editor.clear().commit();
	}

	public boolean isDietFirst() {
		return isDietFirst;
	}

	public void setDietFirst(boolean isDietFirst) {
		this.isDietFirst = isDietFirst;
	}

	public boolean isHealthFirst() {
		return isHealthFirst;
	}

	public void setHealthFirst(boolean isHealthFirst) {
		this.isHealthFirst = isHealthFirst;
	}

	public boolean isRememberPwd() {
		return rememberPwd;
	}

	public void setRememberPwd(boolean rememberPwd) {
		this.rememberPwd = rememberPwd;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPicBigPath() {
		return picBigPath;
	}

	public void setPicBigPath(String picBigPath) {
		this.picBigPath = picBigPath;
	}

	public String getPicSamllPath() {
		return picSamllPath;
	}

	public void setPicSamllPath(String picSamllPath) {
		this.picSamllPath = picSamllPath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUser_password() {
		return user_password;
	}

	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public String getBle_mac() {
		return ble_mac;
	}

	public void setBle_mac(String ble_mac) {
		this.ble_mac = ble_mac;
	}

	public boolean isModifyStatus() {
		return isModifyStatus;
	}

	public void setModifyStatus(boolean isModifyStatus) {
		this.isModifyStatus = isModifyStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * When the id is empty, reload() re-reads every field, not just userId, and any unsaved setter
	 * changes on this instance are lost. Example: setToken("x") followed by getUserId() with an
	 * empty id puts token back to its stored value.
	 */
	public String getUserId() {
		if (AndroidUtils.isEmpty(userId))
			reload();
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Same fallback as getUserId: an empty archiveId triggers a full reload(), which discards
	 * unsaved changes in the other fields.
	 */
	public String getArchiveId() {
		if (AndroidUtils.isEmpty(archiveId))
			reload();
		return archiveId;
	}

	public void setArchiveId(String archiveId) {
		this.archiveId = archiveId;
	}

}
