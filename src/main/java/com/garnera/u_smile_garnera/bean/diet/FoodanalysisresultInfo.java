/*
 * Holds one set of nutrient values as sixteen double fields with plain getters and setters; it is
 * Serializable and does no computation. Fifteen of these fields share their names and order with
 * the nutrient fields in FoodsInfo, from shuifen to wei_c. The energy field is the exception,
 * spelled calori here.
 */
package com.garnera.u_smile_garnera.bean.diet;

import java.io.Serializable;

/**
 * All fields start at 0.0, so reading a getter cannot tell an unset nutrient from a measured zero.
 */
public class FoodanalysisresultInfo implements Serializable {

    // 热量
    private double calori;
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
     * The accessor pair is getCalori and setCalori, so the bean property name is calori. Code that
     * copies this value by property name from another bean must find a property with exactly that
     * spelling, or copy the value explicitly.
     */
    public double getCalori() {
        return calori;
    }

    public void setCalori(double calori) {
        this.calori = calori;
    }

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

    /**
     * The na, gai and tie accessors return the stored doubles unchanged, with no unit conversion
     * or rounding, so the units are whatever the caller stored.
     */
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
