package com.dralevan.libres;

/**
 * One row of the notice marquee: a title, a second title and a time.
 */
public class ComplexItemEntity {
    private String title;
    private String secondTitle;
    private String time;

    /**
     * Values are kept as given, nulls included. There are no setters.
     */
    public ComplexItemEntity(String title, String secondTitle, String time) {
        this.title = title;
        this.secondTitle = secondTitle;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getTime() {
        return time;
    }
}
