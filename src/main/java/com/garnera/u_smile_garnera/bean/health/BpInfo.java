/*
 * Wraps a blood-pressure response of status fields plus MyData rows, an inner class needing an
 * enclosing BpInfo.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

public class BpInfo {
	public String code;
	public String message;
	public boolean response;
	public List<MyData> data;
	public class MyData{
		public int id;
		public int userId;
		public long date;
		public double sysPress;
		public double diaPress;
		public int heartRate;
		public int dataState;
	}
}
