/*
 * Holds one reading record with six String fields: bloodValue, hour, key1, monitorId, monitorValue
 * and type. Each accessor pair stores and returns its field unchanged and nothing is parsed, so a
 * missing value reads back as null rather than 0.
 */
package com.garnera.u_smile_garnera.bean.health;

public class BstodayData {
	private String bloodValue;
	/**
	 * Hour is text here, so any arithmetic or ordering by hour needs a parse first, since "10"
	 * sorts before "9" as a string.
	 */
	private String hour;
	private String key1;
	private String monitorId;
	private String monitorValue;
	private String type;

	/**
	 * 获取bloodValue属性值
	 */
	public String getbloodValue() {
		return bloodValue;
	}

	/**
	 * 设置bloodValue属性值
	 */
	public void setbloodValue(String bloodValue) {
		this.bloodValue = bloodValue;
	}

	/**
	 * 获取hour属性值
	 */
	public String gethour() {
		return hour;
	}

	/**
	 * 设置hour属性值
	 */
	public void sethour(String hour) {
		this.hour = hour;
	}

	/**
	 * 获取key1属性值
	 */
	public String getkey1() {
		return key1;
	}

	/**
	 * 设置key1属性值
	 */
	public void setkey1(String key1) {
		this.key1 = key1;
	}

	/**
	 * 获取monitorId属性值
	 */
	public String getmonitorId() {
		return monitorId;
	}

	/**
	 * 设置monitorId属性值
	 */
	public void setmonitorId(String monitorId) {
		this.monitorId = monitorId;
	}

	/**
	 * 获取monitorValue属性值
	 */
	public String getmonitorValue() {
		return monitorValue;
	}

	/**
	 * 设置monitorValue属性值
	 */
	public void setmonitorValue(String monitorValue) {
		this.monitorValue = monitorValue;
	}

	/**
	 * 获取type属性值
	 */
	public String gettype() {
		return type;
	}

	/**
	 * 设置type属性值
	 */
	public void settype(String type) {
		this.type = type;
	}

}
