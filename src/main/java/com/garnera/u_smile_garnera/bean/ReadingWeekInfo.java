/*
 * Filled only through setters. Only title and url have getters, so id and week are written but
 * never read back by this class.
 */
package com.garnera.u_smile_garnera.bean;

/**
 * One article of the daily reading list on the home screen.
 */
public class ReadingWeekInfo {

    private int id;
    private String title;
    private String url;
    /**
     * Kept as text, not as a number.
     */
    private String week;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Pregnancy week the article belongs to. */
    public void setWeek(String week) {
        this.week = week;
    }
}
