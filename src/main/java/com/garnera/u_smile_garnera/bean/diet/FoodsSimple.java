/*
 * Holder for one appraisal row with id, category, image url and text, all set through setters and
 * null or 0 until then.
 */
package com.garnera.u_smile_garnera.bean.diet;

/**
 * One row of the food appraisal table: image url and appraisal text of a food category.
 */
public class FoodsSimple {

    private int id;
    private String type;
    private String url;
    /**
     * Appraisal text for the category named in type.
     */
    private String des;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
