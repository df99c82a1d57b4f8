/*
 * One mutable holder reused for foods, diet records, plan items and sports, so several fields
 * change meaning with the screen, as their notes say. Every field starts at its Java default
 * (null, 0.0, 0 or false) except foodDELETEvisible, which starts at 1 so the row's button shows
 * unless it is cleared.
 */
package com.garnera.u_smile_garnera.bean.diet;

import java.io.Serializable;

/**
 * One food (or one sport, in the sport screens) as the lists show it: a system food, a diet record
 * of a day or a food of a recipe plan. Passed between screens as the "food" extra.
 * A row whose imgSrc is null is a placeholder ("no records yet").
 */
public class FoodsInfoNew implements Serializable {

    private String name;
    private String imgSrc;
    /** 可食部 / 克数 (sport: minutes) */
    private double comestible;
    /** kcal */
    private double calorie;
    /** system food id */
    private int foodid;
    /** diet record id (a plan row keeps the plan id here) */
    private int foodRecordId;
    /** recipe plan food id (sport: sport type) */
    private int foodItemsId;
    /** food category */
    private int foodType;
    /** kcal as text */
    private String foodcode;
    /** meal 1..6 */
    private int foodmealId;
    /** 0 hides the row's delete/add/swap button */
    private int foodDELETEvisible = 1;
    /**
     * List selection flag; it starts false and is set only through setSelect.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public double getComestible() {
        return comestible;
    }

    /**
     * Grams, or minutes for a sport; this class does no unit conversion.
     */
    public void setComestible(double comestible) {
        this.comestible = comestible;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        // calorie and foodcode are not kept in step: setting one leaves the other unchanged.
        this.calorie = calorie;
    }

    public int getFoodid() {
        return foodid;
    }

    public void setFoodid(int foodid) {
        this.foodid = foodid;
    }

    public int getFoodRecordId() {
        return foodRecordId;
    }

    public void setFoodRecordId(int foodRecordId) {
        this.foodRecordId = foodRecordId;
    }

    public int getFoodItemsId() {
        return foodItemsId;
    }

    public void setFoodItemsId(int foodItemsId) {
        this.foodItemsId = foodItemsId;
    }

    public int getFoodType() {
        return foodType;
    }

    public void setFoodType(int foodType) {
        this.foodType = foodType;
    }

    public String getFoodcode() {
        return foodcode;
    }

    public void setFoodcode(String foodcode) {
        this.foodcode = foodcode;
    }

    public int getFoodmealId() {
        return foodmealId;
    }

    public void setFoodmealId(int foodmealId) {
        // Stored as given; the 1..6 range is not checked here.
        this.foodmealId = foodmealId;
    }

    public int getFoodDELETEvisible() {
        return foodDELETEvisible;
    }

    public void setFoodDELETEvisible(int foodDELETEvisible) {
        // The setter accepts any int; only 0 carries the hiding meaning noted on the field.
        this.foodDELETEvisible = foodDELETEvisible;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
