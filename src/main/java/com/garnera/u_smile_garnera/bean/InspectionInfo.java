/*
 * Row data that is fixed by the constructor (number, title, week text and items), except for the
 * check and select flags, which the screens can flip. Being Serializable lets a whole row travel
 * in an Intent extra.
 */
package com.garnera.u_smile_garnera.bean;

import java.io.Serializable;

/**
 * One row of a check list: a prenatal check-up (InspectionRecordActivity, FragmentHome) or an
 * item of the hospital bag (ToolWaitFordeliveryActivity). Passed to InspectionDetailActivity as
 * the "inspection" extra.
 */
public class InspectionInfo implements Serializable {

    private int num;
    private String title;
    private String text_week;
    private String check_items;
    /**
     * check and select are separate flags with their own setters; changing one never touches the
     * other.
     */
    private boolean check;
    private boolean select;

    public InspectionInfo(int num, String title, String text_week, String check_items, boolean check, boolean select) {
        this.num = num;
        this.title = title;
        this.text_week = text_week;
        this.check_items = check_items;
        this.check = check;
        this.select = select;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getText_week() {
        return text_week;
    }

    public String getCheck_items() {
        return check_items;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
