/*
 * Serializable item pairing a title with an integer id, both given to the constructor, plus a
 * checked flag. The flag starts false and changes only through setChecked.
 */
package com.garnera.u_smile_garnera.bean;

import java.io.Serializable;

/**
 * 工作情况模型
 *
 */
public class PersonWorkBean implements Serializable{
	private String Title;
	private int Id;
	private boolean isChecked;

	public PersonWorkBean(String title, int id) {
		super();
		Title = title;
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
