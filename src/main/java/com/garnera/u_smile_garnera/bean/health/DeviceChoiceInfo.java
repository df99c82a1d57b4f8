/*
 * Wraps a response of device entries in MyData, an inner class whose two count fields are text.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

public class DeviceChoiceInfo {
	public String code;
	public String message;
	public boolean response;
	public List<MyData> data;
	public class MyData{
		public int id;
		public String account;
		public String username;
		public String totalnumber;
		public String selectednumber;
	}
}
