/*
 * Wraps a blood-sugar list; its inner BsData shadows the package's top-level BsData inside this
 * class.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

public class HealthBsInfo {
	public String code;
	public String message;
	public boolean response;
	public List<BsData> data;
	public class BsData{
		public int id;
		public int userId;
		public long date;
		public double bloodSugar;
		public int mealTimes;
		public int dataState;
	}
}
