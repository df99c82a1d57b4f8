/*
 * Groups status fields with four lists, each typed by one of four non-static inner classes that
 * need an enclosing HealthDataBean to be created. Inside this class BsData and BodyData name the
 * inner classes, not the package's top-level ones. This BodyData keeps version as int, where
 * BodyGraphBean's BodyData keeps it as String.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

public class HealthDataBean {
	public String code;
	public String message;
	public boolean response;
	public List<BsData> bloodSuperlist;//血糖数据
	public List<BpData> bloodPresslist;//血压数据
	public List<BodyData> zfclist;//体脂称数据
	public List<TemData> temperlist;//温度数据
	public class BsData{
		public int id;
		public int userId;
		public long date;
		public double bloodSugar;
		public int mealTimes;
		public int dataState;
	}
	public class BpData{
		public int id;
		public int userId;
		public long date;
		public double sysPress;
		public double diaPress;
		public int heartRate;
		public int dataState;
	}
	public class BodyData{
		public int id;
		public int userId;
		public long date;
		public double water;//水分，
		public double muscle;//肌肉，
		public double weight;//体重
		public double kcal;//卡路里
		public double fat;//脂肪
		public double viscerafat;//内脏脂肪
		public double bone;//骨骼
		public String devName;
		public double bmi;//bmi
		public String account;//设备号
		public String userName;
		public int version;
		public String source;

	}//体脂秤
	public class TemData{
		public int id;
		public int userId;
		public long date;
		public double temperature;
		public int dataState;
	}
}
