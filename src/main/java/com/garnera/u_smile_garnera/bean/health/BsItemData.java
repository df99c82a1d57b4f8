/*
 * Holds one day label and ten String slots, mealTime1 to mealTime10, each stored and returned
 * unchanged and null until set. Nothing here converts a slot to a number or checks its format, so
 * callers parse the text themselves.
 */
package com.garnera.u_smile_garnera.bean.health;

/**
 * The ten slots are separate fields rather than an array, so code that walks them by index has to
 * map each index to its own accessor, for example index 3 to getMealTime3.
 */
public class BsItemData {
    /**
     * Free text; no date format is checked.
     */
    private String day;
    private String mealTime1;
    private String mealTime2;
    private String mealTime3;
    private String mealTime4;
    private String mealTime5;
    private String mealTime6;
    private String mealTime7;
    private String mealTime8;
    private String mealTime9;
    /**
     * Named mealTime10 with accessors getMealTime10 and setMealTime10, whereas
     * BsData.ExtrasBean.BloodBean spells its tenth slot mealTim10, so copying between the two
     * needs that pairing written out by hand.
     */
    private String mealTime10;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMealTime1() {
        return mealTime1;
    }

    public void setMealTime1(String mealTime1) {
        this.mealTime1 = mealTime1;
    }

    public String getMealTime2() {
        return mealTime2;
    }

    public void setMealTime2(String mealTime2) {
        this.mealTime2 = mealTime2;
    }

    public String getMealTime3() {
        return mealTime3;
    }

    public void setMealTime3(String mealTime3) {
        this.mealTime3 = mealTime3;
    }

    public String getMealTime4() {
        return mealTime4;
    }

    public void setMealTime4(String mealTime4) {
        this.mealTime4 = mealTime4;
    }

    public String getMealTime5() {
        return mealTime5;
    }

    public void setMealTime5(String mealTime5) {
        this.mealTime5 = mealTime5;
    }

    public String getMealTime6() {
        return mealTime6;
    }

    public void setMealTime6(String mealTime6) {
        this.mealTime6 = mealTime6;
    }

    public String getMealTime7() {
        return mealTime7;
    }

    public void setMealTime7(String mealTime7) {
        this.mealTime7 = mealTime7;
    }

    public String getMealTime8() {
        return mealTime8;
    }

    public void setMealTime8(String mealTime8) {
        this.mealTime8 = mealTime8;
    }

    public String getMealTime9() {
        return mealTime9;
    }

    public void setMealTime9(String mealTime9) {
        this.mealTime9 = mealTime9;
    }

    public String getMealTime10() {
        return mealTime10;
    }

    public void setMealTime10(String mealTime10) {
        this.mealTime10 = mealTime10;
    }
}
