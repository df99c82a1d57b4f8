/*
 * Holds the current user's profile in one lazily created in-memory instance: name, image URL,
 * height, birthday, weights, cycle data, contact details, week counters and status. Unlike
 * LogonState, nothing here is read from or written to storage. Values exist only while the process
 * keeps the instance. clearAll() drops the shared instance, so the next get() starts again from
 * default field values.
 */
package com.garnera.u_smile_garnera.bean;

import java.io.Serializable;

/**
 * Serialization covers only instance fields. A deserialized copy is a separate object, not the one
 * get() hands out.
 */
public class UserInfo implements Serializable{

	/**
	 * Set on demand by get() and reset to null by clearAll().
	 */
	private static UserInfo userInfo;

	private int workRankId;// 工作排名情况

	/**
	 * Builds a new instance on the first call, and on the first call after clearAll(). Ints start
	 * at 0, booleans at false and strings at null.
	 */
	public static UserInfo get() {
		if (userInfo == null)
			userInfo = new UserInfo();

		return userInfo;
	}

	public int getWorkRankId() {
		return workRankId;
	}

	public void setWorkRankId(int workRankId) {
		this.workRankId = workRankId;
	}

	public String getuStatus() {
		return uStatus;
	}

	public void setuStatus(String uStatus) {
		this.uStatus = uStatus;
	}

	private UserInfo() {

	}

	/**
	 * Clears only the static reference. A reference obtained before this call keeps its old
	 * values, so fetch through get() afterwards to see the reset state.
	 */
	public void clearAll() {
		userInfo = null;
	}

	private int t_kaluli;

	public int getT_kaluli() {
		return t_kaluli;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public void setT_kaluli(int t_kaluli) {
		this.t_kaluli = t_kaluli;
	}

	// 字段
	private String imgUrl;
	private String userName;
	/**
	 * Height, birthday and both weights are stored as strings, so turning them into numbers or
	 * dates is left to callers.
	 */
	private String tall;
	private String birthday;
	private String workRank;
	private String preWeight;
	private String weight;

	private String menstrualCycle;// 月经周期
	private String menses_days;// 经期天数
	private String menstrualdate;// 末次来月经时间
	private String userId;
	private String archiveId;
	/**
	 * Int fields start at 0 on a fresh instance, so a stored 0 cannot be told apart from a value
	 * that was never set.
	 */
	private int yihuanyun;
	private int dayofweek;

	private String mobile;
	private String email;
	private String uwork;
	private String symptom;

	private int week;
	private int daysRemaining;

	private String uStatus;
	private int pregType;

	public int getDayofweek() {
		return dayofweek;
	}

	public void setDayofweek(int dayofweek) {
		this.dayofweek = dayofweek;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTall() {
		return tall;
	}

	public void setTall(String tall) {
		this.tall = tall;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getWorkRank() {
		return workRank;
	}

	public void setWorkRank(String workRank) {
		this.workRank = workRank;
	}

	public String getPreWeight() {
		return preWeight;
	}

	public void setPreWeight(String preWeight) {
		this.preWeight = preWeight;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getMenstrualdate() {
		return menstrualdate;
	}

	public void setMenstrualdate(String menstrualdate) {
		this.menstrualdate = menstrualdate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getArchiveId() {
		return archiveId;
	}

	public void setArchiveId(String archiveId) {
		this.archiveId = archiveId;
	}

	public int getYihuanyun() {
		return yihuanyun;
	}

	public void setYihuanyun(int yihuanyun) {
		this.yihuanyun = yihuanyun;
	}

	public String getMenstrualCycle() {
		return menstrualCycle;
	}

	public void setMenstrualCycle(String menstrualCycle) {
		this.menstrualCycle = menstrualCycle;
	}

	public String getMensesDays() {
		return menses_days;
	}

	public void setMensesDays(String menses_days) {
		this.menses_days = menses_days;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUwork() {
		return uwork;
	}

	public void setUwork(String uwork) {
		this.uwork = uwork;
	}

	/**
	 * Declared among the accessors rather than with the other fields; like them, it starts at its
	 * default, false, on each new instance.
	 */
	private boolean isEdit;

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public int getDaysRemaining() {
		return daysRemaining;
	}

	public void setDaysRemaining(int daysRemaining) {
		this.daysRemaining = daysRemaining;
	}

	public int getPregType() {
		return pregType;
	}

	public void setPregType(int pregType) {
		this.pregType = pregType;
	}

}
