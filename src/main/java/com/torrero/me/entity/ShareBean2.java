package com.torrero.me.entity;

import java.util.List;

/**
 * One shared material of getPeosonMaterialLog (another user's shares), with the date it was
 * shared on.
 */
public class ShareBean2 {

    private String id;
    private String title;
    private String custom_link;
    /**
     * Month and day use different formats, so compare each field only with the same field. For
     * example, month "03" never equals "3".
     */
    private String year;
    /**
     * Two digits, e.g. "03".
     */
    private String month;
    /**
     * Without a leading zero, e.g. "5".
     */
    private String day;
    private String comment_num;
    private String like_num;
    private List<ImagesBean> images;
    /**
     * Read is_video through getIs_video before showing images. The thumb may be null when the
     * response omits it.
     */
    private ThumbBean thumb;
    /**
     * Local state of the row: the year (or the whole date) is the same as the row above.
     */
    private boolean goneYear;
    /**
     * Unlike ShareBean's public fields, this is set through setters. Both default to false, so a
     * fresh row shows its full date.
     */
    private boolean goneDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCustom_link() {
        return custom_link;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public ThumbBean getThumb() {
        return thumb;
    }

    public boolean isGoneYear() {
        return goneYear;
    }

    /**
     * Recompute these flags for every row after the list changes. A stale flag would hide a date
     * that now starts a group.
     */
    public void setGoneYear(boolean goneYear) {
        this.goneYear = goneYear;
    }

    public boolean isGoneDate() {
        return goneDate;
    }

    public void setGoneDate(boolean goneDate) {
        this.goneDate = goneDate;
    }

    public static class ImagesBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ThumbBean {
        /**
         * "1" for a video material.
         */
        private String is_video;

        public String getIs_video() {
            return is_video;
        }
    }
}
