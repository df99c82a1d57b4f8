/*
 * Keeps one lazily created instance whose fields hold the latest weighing as display strings.
 * Callers reach it only through get(), and the values last until the process ends.
 */
package com.garnera.u_smile_garnera.bean.health;

/**
 * The last saved weighing (values as shown on screen), held for the running process.
 */
public class WeightDataInfo {

    /**
     * Created on the first get() call and never replaced, so every caller sees the same values.
     */
    private static WeightDataInfo info;

    private String weight;
    private String weightS;
    private String bmi;
    private String fat;
    private String vfat;
    private String water;
    private String muscle;
    private String bone;
    private String bmr;
    private String thin;

    private WeightDataInfo() {
    }

    /**
     * Repeated calls return the same object, and a field keeps its old value until its setter
     * overwrites it.
     */
    public static WeightDataInfo get() {
        if (info == null) {
            info = new WeightDataInfo();
        }
        return info;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /** Weight from the old monitor screen. */
    public void setWeightS(String weightS) {
        this.weightS = weightS;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setVfat(String vfat) {
        this.vfat = vfat;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public void setThin(String thin) {
        this.thin = thin;
    }
}
