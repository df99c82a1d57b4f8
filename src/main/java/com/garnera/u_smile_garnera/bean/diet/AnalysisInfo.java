/*
 * Holds one analysis entry as a mutable JavaBean. It has two int fields and six String fields, and
 * each is read and written only through its own getter and setter, with no checks and no derived
 * values. It is Serializable, so its field names and types are part of any serialized form.
 */
package com.garnera.u_smile_garnera.bean.diet;

import java.io.Serializable;

public class AnalysisInfo implements Serializable {
    private int indexNo;
    /**
     * Each String field starts as null and stays null until its setter runs, so code that reads
     * eat, recommend and the rest must allow for null.
     */
    private String eat;
    private String recommend;
    private String microelement;
    private String msg;
    /**
     * Like indexNo, this starts at 0 and keeps whatever int is set; no range is enforced.
     */
    private int analyze;
    private String name; // 比如：膳食纤维
    private String recommendUL; // 推荐UL

    public int getIndexNo() {
        return indexNo;
    }

    public void setIndexNo(int indexNo) {
        this.indexNo = indexNo;
    }

    public String getEat() {
        return eat;
    }

    public void setEat(String eat) {
        this.eat = eat;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getMicroelement() {
        return microelement;
    }

    public void setMicroelement(String microelement) {
        this.microelement = microelement;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAnalyze() {
        return analyze;
    }

    public void setAnalyze(int analyze) {
        this.analyze = analyze;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecommendUL() {
        return recommendUL;
    }

    public void setRecommendUL(String recommendUL) {
        this.recommendUL = recommendUL;
    }
}
