/*
 * One chart slice: a value and a color int that PieView draws.
 */
package com.garnera.u_smile_garnera.views.pie;

public class Pie {
    public double PieValue; //数值
    public int PieColor;    //颜色
    public String PieString;//所代表的字符

    public Pie(double value, int color){
        PieValue = value;
        PieColor = color;
    }
}
