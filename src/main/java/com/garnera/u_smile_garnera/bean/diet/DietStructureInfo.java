/*
 * Holds an energy breakdown as plain double fields: an overall total, already-consumed and
 * remaining figure, then the same three figures for each of eight food categories. Every field is
 * independent, because the getters and setters only store and return values. No method computes
 * one figure from the others or keeps them consistent. The class is Serializable, so its field
 * names and types are part of any serialized form.
 */
package com.garnera.u_smile_garnera.bean.diet;

import java.io.Serializable;

public class DietStructureInfo implements Serializable {

    /**
     * The three overall figures are set separately. For example, after setEnergy_total(2000) and
     * setEnergy_already(500), getEnergy_last() still returns 0.0 until a value such as 1500 is
     * set, because nothing subtracts automatically.
     */
    private double energy_total; // 总热量
    private double energy_already; // 已摄入热量
    private double energy_last; // 剩余热量

    /**
     * The total group holds one suggested figure per category; nothing here checks that the eight
     * category totals add up to energy_total.
     */
    private double rice_total; // 建议谷薯类热量
    private double milk_total; // 建议奶及奶制品热量
    private double meat_total; // 建议动物性食品热量
    private double bean_total; // 建议大豆制品热量
    private double vegetable_total; // 建议蔬菜热量
    private double fruit_total; // 建议水果热量
    private double nut_total; // 建议坚果热量
    private double fat_total; // 建议用油热量

    /**
     * The consumed figures start at 0.0, and each setter call replaces the stored value rather
     * than adding to it. To record another meal, a caller reads the old value, adds to it and sets
     * the sum.
     */
    private double rice_already; // 已经摄入谷薯类热量
    private double milk_already; // 已经摄入奶及奶制品热量
    private double meat_already; // 已经摄入动物性食品热量
    private double bean_already; // 已经摄入大豆制品热量
    private double vegetable_already; // 已经摄入蔬菜热量
    private double fruit_already; // 已经摄入水果热量
    private double nut_already; // 已经摄入坚果热量
    private double fat_already; // 已经摄入用油热量

    /**
     * Remaining figures are stored as given and may be negative or larger than the matching total.
     * A caller that wants rice_left to equal rice_total minus rice_already must compute it and set
     * it, e.g. 600 minus 450 gives 150.
     */
    private double rice_left; // 谷薯类剩余热量
    private double milk_left; // 奶及奶制品剩余热量
    private double meat_left; // 动物性食品剩余热量
    private double bean_left; // 大豆制品剩余热量
    private double vegetable_left; // 蔬菜类剩余热量
    private double fruit_left; // 水果类剩余热量
    private double nut_left; // 坚果类剩余热量
    private double fat_left; // 用油剩余热量

    /**
     * Accessor names keep the underscores, so JavaBean introspection reports this property as
     * energy_total rather than a camel-case name. Any mapping by property name must use these
     * exact spellings.
     */
    public double getEnergy_total() {
        return energy_total;
    }

    public void setEnergy_total(double energy_total) {
        this.energy_total = energy_total;
    }

    public double getEnergy_already() {
        return energy_already;
    }

    public void setEnergy_already(double energy_already) {
        this.energy_already = energy_already;
    }

    /**
     * The overall remaining figure is spelled with last, while the remaining figure for each
     * category is spelled with left, so code that builds property names from a pattern must treat
     * this one separately.
     */
    public double getEnergy_last() {
        return energy_last;
    }

    public void setEnergy_last(double energy_last) {
        this.energy_last = energy_last;
    }

    public double getRice_total() {
        return rice_total;
    }

    public void setRice_total(double rice_total) {
        this.rice_total = rice_total;
    }

    public double getMilk_total() {
        return milk_total;
    }

    public void setMilk_total(double milk_total) {
        this.milk_total = milk_total;
    }

    public double getMeat_total() {
        return meat_total;
    }

    public void setMeat_total(double meat_total) {
        this.meat_total = meat_total;
    }

    public double getBean_total() {
        return bean_total;
    }

    public void setBean_total(double bean_total) {
        this.bean_total = bean_total;
    }

    public double getVegetable_total() {
        return vegetable_total;
    }

    public void setVegetable_total(double vegetable_total) {
        this.vegetable_total = vegetable_total;
    }

    public double getFruit_total() {
        return fruit_total;
    }

    public void setFruit_total(double fruit_total) {
        this.fruit_total = fruit_total;
    }

    public double getNut_total() {
        return nut_total;
    }

    public void setNut_total(double nut_total) {
        this.nut_total = nut_total;
    }

    public double getFat_total() {
        return fat_total;
    }

    public void setFat_total(double fat_total) {
        this.fat_total = fat_total;
    }

    public double getRice_already() {
        return rice_already;
    }

    public void setRice_already(double rice_already) {
        this.rice_already = rice_already;
    }

    public double getMilk_already() {
        return milk_already;
    }

    public void setMilk_already(double milk_already) {
        this.milk_already = milk_already;
    }

    public double getMeat_already() {
        return meat_already;
    }

    public void setMeat_already(double meat_already) {
        this.meat_already = meat_already;
    }

    public double getBean_already() {
        return bean_already;
    }

    public void setBean_already(double bean_already) {
        this.bean_already = bean_already;
    }

    public double getVegetable_already() {
        return vegetable_already;
    }

    public void setVegetable_already(double vegetable_already) {
        this.vegetable_already = vegetable_already;
    }

    public double getFruit_already() {
        return fruit_already;
    }

    public void setFruit_already(double fruit_already) {
        this.fruit_already = fruit_already;
    }

    public double getNut_already() {
        return nut_already;
    }

    public void setNut_already(double nut_already) {
        this.nut_already = nut_already;
    }

    public double getFat_already() {
        return fat_already;
    }

    public void setFat_already(double fat_already) {
        this.fat_already = fat_already;
    }

    /**
     * The left accessors follow the same one-pair-per-field pattern as the total and already ones,
     * with the categories in the same order: rice, milk, meat, bean, vegetable, fruit, nut, fat.
     */
    public double getRice_left() {
        return rice_left;
    }

    public void setRice_left(double rice_left) {
        this.rice_left = rice_left;
    }

    public double getMilk_left() {
        return milk_left;
    }

    public void setMilk_left(double milk_left) {
        this.milk_left = milk_left;
    }

    public double getMeat_left() {
        return meat_left;
    }

    public void setMeat_left(double meat_left) {
        this.meat_left = meat_left;
    }

    public double getBean_left() {
        return bean_left;
    }

    public void setBean_left(double bean_left) {
        this.bean_left = bean_left;
    }

    public double getVegetable_left() {
        return vegetable_left;
    }

    public void setVegetable_left(double vegetable_left) {
        this.vegetable_left = vegetable_left;
    }

    public double getFruit_left() {
        return fruit_left;
    }

    public void setFruit_left(double fruit_left) {
        this.fruit_left = fruit_left;
    }

    public double getNut_left() {
        return nut_left;
    }

    public void setNut_left(double nut_left) {
        this.nut_left = nut_left;
    }

    public double getFat_left() {
        return fat_left;
    }

    public void setFat_left(double fat_left) {
        this.fat_left = fat_left;
    }

}
