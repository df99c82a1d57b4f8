/*
 * Plain holder for a tag's text; tv stays null until setTv is called.
 */
package com.garnera.u_smile_garnera.bean;

/**
 * Text of one tag in a flow layout.
 */
public class FlowLayoutBean {

    private String tv;

    public String getTv() {
        return tv;
    }

    public void setTv(String tv) {
        this.tv = tv;
    }
}
