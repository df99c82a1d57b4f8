/*
 * Record holding an integer id plus string fields for a click count, an effective count, start and
 * end times, a record date and a duration. Counts and times are all kept as strings, so any
 * parsing or arithmetic on them has to happen in the caller.
 */
package com.garnera.u_smile_garnera.bean;

public class Item {
	private int iId;
	

	private String iName;

	private String clickNum;
	private String effectiveNum;

	private String startTime;

	private String endTime;
	private String recordDate;

	private String duration;

	// 构造函数
	public Item() {
		super();
	}

	/**
	 * Sets every field except iName, which stays null until setiName is called.
	 */
	public Item(int iId, String clickNum, String effectiveNum,
			String startTime, String endTime, String recordDate, String duration) {
		super();
		// 初始化
		this.iId = iId;
		this.clickNum = clickNum;
		this.effectiveNum = effectiveNum;
		this.startTime = startTime;
		this.endTime = endTime;
		this.recordDate = recordDate;
		this.duration = duration;

	}

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getiName() {
		return iName;
	}

	public void setiName(String iName) {
		this.iName = iName;
	}

	public String getclickNum() {
		return clickNum;
	}

	public void setclickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String geteffectiveNum() {
		return effectiveNum;
	}

	public void seteffectiveNum(String effectiveNum) {
		this.effectiveNum = effectiveNum;
	}

	
	public String getendTime() {
		return endTime;
	}

	public void setendTime(String endTime) {
		this.endTime = endTime;
	}

	
	public String getrecordDate() {
		return recordDate;
	}

	public void setrecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
	public String getstartTime() {
		return startTime;
	}

	public void setstartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getduration() {
		return duration;
	}

	public void setduration(String duration) {
		this.duration = duration;
	}
}
