/*
 * A mutable holder for one checklist item, with a getter and a setter for each field. necessary
 * and alreadyBuy are int flags where 1 means set.
 */
package com.garnera.u_smile_garnera.bean.pre;

/**
 * One item of the 好孕工具 shopping checklist.
 */
public class ThingsBean {

    private int id;
    private String toolName;
    /** 1 = must-have */
    private int necessary;
    private int pregnancyState;
    private String toolDescribe;
    /** 1 = bought */
    private int alreadyBuy;
    /** number with unit, e.g. "2个" */
    private String toolNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public int getNecessary() {
        return necessary;
    }

    public void setNecessary(int necessary) {
        this.necessary = necessary;
    }

    public int getPregnancyState() {
        return pregnancyState;
    }

    public void setPregnancyState(int pregnancyState) {
        this.pregnancyState = pregnancyState;
    }

    public String getToolDescribe() {
        return toolDescribe;
    }

    public void setToolDescribe(String toolDescribe) {
        this.toolDescribe = toolDescribe;
    }

    public int getAlreadyBuy() {
        return alreadyBuy;
    }

    public void setAlreadyBuy(int alreadyBuy) {
        this.alreadyBuy = alreadyBuy;
    }

    public String getToolNumber() {
        return toolNumber;
    }

    /**
     * The value keeps its unit text, so it parses as a number only after the unit is stripped.
     */
    public void setToolNumber(String toolNumber) {
        this.toolNumber = toolNumber;
    }
}
