/*
 * Holder for a plan's display name and indexNo; they stay null and 0 until set.
 */
package com.garnera.u_smile_garnera.bean.diet;

/**
 * A recipe plan of the drop-down: its name and its plan id.
 */
public class DietPlanBean {

    private String name;
    private int indexNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndexNo() {
        return indexNo;
    }

    public void setIndexNo(int indexNo) {
        this.indexNo = indexNo;
    }
}
