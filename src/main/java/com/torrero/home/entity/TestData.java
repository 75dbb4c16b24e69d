package com.torrero.home.entity;

/**
 * One entry of the flash-sale strips (HorizontalLRvAdapter1/2): a title, a picture url and
 * whether the entry is the selected one.
 */
public class TestData {
    /**
     * title and url have no setters, so only parsing fills them. selected is local state.
     */
    private String title;
    private String url;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The class doc speaks of one selected entry per strip. When another entry is set, clear the
     * previous one.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
