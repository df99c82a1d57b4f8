/*
 * Describes one food entry as a mutable Serializable bean. It holds identifying data (meal id,
 * name, code, period, image path), two quantity figures, an energy value and fifteen nutrient
 * values, each behind a plain getter and setter. No method derives or scales one field from
 * another, so calorie and the nutrients are stored exactly as set, whatever amount or num hold.
 */
package com.garnera.u_smile_garnera.bean.diet;

import java.io.Serializable;

public class FoodsInfo implements Serializable {
    /**
     * meals_id starts at 0 and the String fields start as null; no setter rejects null, empty or
     * negative input.
     */
    private int meals_id;
    // 食物名
    private String name;
    // 食物code
    private String foodcode;
    // 期间
    private String period;
    /**
     * amount and num are independent doubles, and changing either leaves calorie and every
     * nutrient unchanged. A caller that rescales a portion, e.g. doubling amount from 100 to 200,
     * must also set every value it expects to change.
     */
    private double amount;
    // 卡路里
    private double calorie;
    // 图片路径
    private String img_url;
    private double num;
    // 水分
    private double shuifen;
    // 蛋白质
    private double danbaizhi;
    // 脂肪
    private double zhifang;
    // 膳食纤维
    private double xianwei;
    // 碳水化合物
    private double tanshui;
    // VA
    private double wei_a;
    // VB1
    private double wei_b1;
    // VB2
    private double wei_b2;
    // 烟酸
    private double yansuan;
    // VE
    private double wei_e;
    // 钠
    private double na;
    // 钙
    private double gai;
    // 铁
    private double tie;
    // 胆固醇
    private double danguchun;
    // VC
    private double wei_c;

    /**
     * This getter sits apart from setFoodcode further down; both use the same field, so moving
     * either one does not change behaviour.
     */
    public String getFoodcode() {
        return foodcode;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setFoodcode(String foodcode) {
        this.foodcode = foodcode;
    }

    public int getMeals_id() {
        return meals_id;
    }

    public void setMeals_id(int meals_id) {
        this.meals_id = meals_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Energy is spelled calorie here but calori in FoodanalysisresultInfo, so a copy by property
     * name between the two classes leaves this value behind.
     */
    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    /**
     * From shuifen to wei_c, the fifteen nutrient accessors match FoodanalysisresultInfo in name
     * and order, so those values carry across between the two classes by property name.
     */
    public double getShuifen() {
        return shuifen;
    }

    public void setShuifen(double shuifen) {
        this.shuifen = shuifen;
    }

    public double getDanbaizhi() {
        return danbaizhi;
    }

    public void setDanbaizhi(double danbaizhi) {
        this.danbaizhi = danbaizhi;
    }

    public double getZhifang() {
        return zhifang;
    }

    public void setZhifang(double zhifang) {
        this.zhifang = zhifang;
    }

    public double getXianwei() {
        return xianwei;
    }

    public void setXianwei(double xianwei) {
        this.xianwei = xianwei;
    }

    public double getTanshui() {
        return tanshui;
    }

    public void setTanshui(double tanshui) {
        this.tanshui = tanshui;
    }

    public double getWei_a() {
        return wei_a;
    }

    public void setWei_a(double wei_a) {
        this.wei_a = wei_a;
    }

    public double getWei_b1() {
        return wei_b1;
    }

    public void setWei_b1(double wei_b1) {
        this.wei_b1 = wei_b1;
    }

    public double getWei_b2() {
        return wei_b2;
    }

    public void setWei_b2(double wei_b2) {
        this.wei_b2 = wei_b2;
    }

    public double getYansuan() {
        return yansuan;
    }

    public void setYansuan(double yansuan) {
        this.yansuan = yansuan;
    }

    public double getWei_e() {
        return wei_e;
    }

    public void setWei_e(double wei_e) {
        this.wei_e = wei_e;
    }

    public double getNa() {
        return na;
    }

    public void setNa(double na) {
        this.na = na;
    }

    public double getGai() {
        return gai;
    }

    public void setGai(double gai) {
        this.gai = gai;
    }

    public double getTie() {
        return tie;
    }

    public void setTie(double tie) {
        this.tie = tie;
    }

    public double getDanguchun() {
        return danguchun;
    }

    public void setDanguchun(double danguchun) {
        this.danguchun = danguchun;
    }

    public double getWei_c() {
        return wei_c;
    }

    public void setWei_c(double wei_c) {
        this.wei_c = wei_c;
    }
}
