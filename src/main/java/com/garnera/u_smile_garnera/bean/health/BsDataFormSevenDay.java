/*
 * Pairs a date string with a list of BsDataToChart readings. BsDataToChart is a non-static inner
 * class, so new instances need an enclosing object, as in outer.new BsDataToChart(). Its long date
 * sits beside the outer String date, and nothing here converts between them.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.io.Serializable;
import java.util.List;

public class BsDataFormSevenDay implements Serializable{

	private String date;
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * Null until setList is called; getList returns the stored reference itself, not a copy.
	 */
	private List<BsDataToChart> list;
	public void setList(List<BsDataToChart> list) {
		this.list = list;
	}
	public String getDate() {
		return date;
	}
	public List<BsDataToChart> getList() {
		return list;
	}


	public class BsDataToChart implements Serializable {
		private double bloodSugar;
		private int dataState;// 数据状态 0 没有 测量时间在此条数据之前 1有
		private long date;// 测量时间
		private int id;
		/**
		 * Stored as a plain int; no range is checked, and this class attaches no meaning to
		 * particular values.
		 */
		private int mealTimes;
		private int userId;


		public double getBloodSugar() {
			return bloodSugar;
		}
		public int getDataState() {
			return dataState;
		}
		public long getDate() {
			return date;
		}
		public int getId() {
			return id;
		}
		public int getMealTimes() {
			return mealTimes;
		}
		public int getUserId() {
			return userId;
		}
		public void setBloodSugar(double bloodSugar) {
			this.bloodSugar = bloodSugar;
		}
		public void setDataState(int dataState) {
			this.dataState = dataState;
		}
		public void setDate(long date) {
			this.date = date;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setMealTimes(int mealTimes) {
			this.mealTimes = mealTimes;
		}
		public void setUserId(int userId) {
			this.userId = userId;
		}


	}

}
