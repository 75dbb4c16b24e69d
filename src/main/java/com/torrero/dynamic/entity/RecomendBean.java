/*
 * Holds one recommended material as parsed from getMaterialRecommend items. It carries the id,
 * title, thumb, product link, like state and counts. Only the like flag and the like count have
 * setters, so a like can be shown without a new request. The comment count can only be read.
 */
package com.torrero.dynamic.entity;

/**
 * One recommended material (getMaterialRecommend items).
 */
public class RecomendBean {

    private String id;
    private String title;
    /**
     * Its own ThumbBean type, a separate class from the one in DynamicBean even though the fields
     * are the same.
     */
    private ThumbBean thumb;
    private String custom_link;
    private String is_do_like;
    private String like_num;
    private String comment_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ThumbBean getThumb() {
        return thumb;
    }

    public String getCustom_link() {
        return custom_link;
    }

    public String getIs_do_like() {
        return is_do_like;
    }

    public void setIs_do_like(String is_do_like) {
        this.is_do_like = is_do_like;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public static class ThumbBean {

        /**
         * "1" marks a video, as in the other thumb beans.
         */
        private String is_video;
        private String cover;
        private String cover_width;
        private String cover_height;

        public String getIs_video() {
            return is_video;
        }

        public String getCover() {
            return cover;
        }

        public String getCover_width() {
            return cover_width;
        }

        public String getCover_height() {
            return cover_height;
        }
    }
}
