/*
 * Groups status fields with three chart lists: full body-measurement rows, weight increments as
 * Float, and date/weight points. BodyData and WeightData are non-static inner classes, so each
 * instance needs an enclosing BodyGraphBean. Inside this class the name BodyData means the inner
 * class, not the package's top-level BodyData.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BodyGraphBean implements Serializable {
	public String code;
	public String message;
	public boolean response;
	public List<BodyData> data;
	public List<Float> weightIncreList;
	public ArrayList<WeightData> weightList;


	public class BodyData implements Serializable {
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
		public String source;
		public String version;
	}

	public class WeightData implements Serializable {
		public long date;//测试时间
		public double weight;//体重
	}
}
