/*
 * Holds the server ip and port for building request URLs, as a lazily created single instance. The
 * constructor and reload read both values from private SharedPreferences, falling back to the
 * defaults. The setters change only memory until save commits them, and the path getters build
 * URLs from the current values.
 */
package com.garnera.u_smile_garnera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnera.u_smile_garnera.app.App;

public class HostProfile {

	public static final boolean LOG_PRINT = false;
	
	public static final boolean IS_BETA = false;
	
	public static final String CURRENT_ENVIRONMENT = "试运行_";
	
	public static final String PREFS_NAME = "com.garnera.host-profile";
	public static final String KEY_IP = "ip";
	public static final String KEY_PORT = "port";
	public static final String DEFAULT_HOST_IP = "resources.app-host.example";
	public static final String DEFAULT_HOST_PORT = "";
	public static final String GARNERA_HEALTH_PATH = "GarneraHealthTest";
	public static final String BASE_DATA_PATH = "BaseData";
	public static final String OAUTH_PATH = "http://passport.app-host.example";
	private static HostProfile instance = null;
	
	private String ip;
	private String port;
	
	private HostProfile() {
		reload();
	}
	
	public static HostProfile getInstance() {
		// Created on first use; App.get() must already give a Context, since the constructor reads
		// preferences.
		if (instance == null) {
			instance = new HostProfile();
		}
		return instance;
	}
	
	/**
	 * Overwrites unsaved setter changes with the stored values or the defaults.
	 */
	public void reload() {
		SharedPreferences sharedPreferences = App.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ip = sharedPreferences.getString(KEY_IP, DEFAULT_HOST_IP);
		port = sharedPreferences.getString(KEY_PORT, DEFAULT_HOST_PORT);
	}
	
	public boolean save() {
		SharedPreferences sharedPreferences = App.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		editor.putString(KEY_IP, ip);
		editor.putString(KEY_PORT, port);
		// commit writes synchronously and returns false if the write fails.
		return editor.commit();
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
	
	
	public String getHost(){
		// Always adds the colon, so an empty port ends the string with ":".
		return "http://"+getIp()+":"+getPort();
	}
	
	public String getGarneraHealthPath(){
		return "http://"+getIp()+(getPort().length()>0?":"+getPort():"")+"/"+GARNERA_HEALTH_PATH;
	}
	
	public String getBaseDataPath(){
		return "http://"+getIp()+(getPort().length()>0?":"+getPort():"")+"/"+BASE_DATA_PATH;
	}
}
