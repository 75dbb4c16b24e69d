/*
 * Holds one shared material row: a title, the date split into year, month and day strings, comment
 * and like counts, a cover and an image list. The two public flags are its only mutable state and
 * default to false, so each row shows its year and date until it is marked as repeating the row
 * above.
 */
package com.torrero.me.entity;

import java.util.List;

/**
 * getMaterialLog 的 data.items 中的一项：我分享过的素材。goneYear、goneDate 不来自服务端：
 * MyShareActivity 在同一年、同一天的后续条目上直接写这两个字段，ShareAdapter 由 isGoneYear、
 * isGoneDate 读取，以隐藏重复的年份和日期
 */
public class ShareBean {

    private String id;
    private String title;
    private String year;
    private String month;
    private String day;
    private String comment_num;
    private String like_num;
    private String custom_link;
    private ThumbBean thumb;
    /**
     * Null when never set, so check it before reading the first image.
     */
    private List<ImagesBean> images;
    /**
     * Public and without a setter, unlike the server fields. Writing true here hides the year on
     * this row only; every other row is left unchanged.
     */
    public boolean goneYear;
    public boolean goneDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public String getCustom_link() {
        return custom_link;
    }

    public ThumbBean getThumb() {
        return thumb;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public boolean isGoneYear() {
        return goneYear;
    }

    public boolean isGoneDate() {
        return goneDate;
    }

    /**
     * 封面：is_video 为 "1" 表示视频素材
     */
    public static class ThumbBean {
        private String is_video;

        public String getIs_video() {
            return is_video;
        }
    }

    public static class ImagesBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
