/*
 * Plain holder pairing a group name with a time string, filled through the two-argument
 * constructor or the setters.
 */
package com.garnera.u_smile_garnera.bean;

public class Group {
	private String gName;

	private String time;
	

	//构造函数
	public Group() {
		super();
	}

	public Group(String gName, String time) {
		super();
		this.gName = gName;		
		this.time = time;
	}

	public String getgName() {
		return gName;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public String gettime() {
		return time;
	}

	public void settime(String time) {
		this.time = time;
	}

}
