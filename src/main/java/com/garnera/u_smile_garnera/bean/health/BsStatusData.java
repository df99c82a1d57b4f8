/*
 * Holds one selectable configuration entry: code, configId, name, textual minValue and maxValue,
 * and a selected flag, all stored and returned unchanged.
 */
package com.garnera.u_smile_garnera.bean.health;

public class BsStatusData {
    private String code;
    private String configId;
    /**
     * Both bounds are String, so comparing a reading with them needs parsing first; compared as
     * text, "10" orders before "9".
     */
    private String maxValue;
    private String minValue;
    private String name;
    /**
     * A Boolean object rather than boolean, so it is null when never set, and unboxing it in a
     * condition such as if (getselected()) then throws NullPointerException.
     */
    private Boolean selected;


    /**
     * 获取code属性值
     */
    public String getcode() {
        return code;
    }

    /**
     * 设置code属性值
     */
    public void setcode(String code) {
        this.code = code;
    }

    /**
     * 获取maxValue属性值
     */
    public String getmaxValue() {
        return maxValue;
    }

    /**
     * 设置maxValue属性值
     */
    public void setmaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 获取minValue属性值
     */
    public String getminValue() {
        return minValue;
    }

    /**
     * 设置minValue属性值
     */
    public void setminValue(String minValue) {
        this.minValue = minValue;
    }

    /**
     * 获取configId属性值
     */
    public String getconfigId() {
        return configId;
    }

    /**
     * 设置configId属性值
     */
    public void setconfigId(String configId) {
        this.configId = configId;
    }

    /**
     * 获取selected属性值
     */
    public Boolean getselected() {
        return selected;
    }

    /**
     * 设置selected属性值
     */
    public void setselected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * 获取name属性值
     */
    public String getname() {
        return name;
    }

    /**
     * 设置name属性值
     */
    public void setname(String name) {
        this.name = name;
    }
}
