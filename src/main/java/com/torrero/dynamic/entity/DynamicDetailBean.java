/*
 * Holds one material as parsed from get_material_detail data. VideoDetailActivity reads the thumb
 * for the video page, each image for one further page, the title, and the content as HTML. The
 * other fields, tip, custom_link, share_link and the like and comment counts, are parsed here but
 * not read by that activity. comment_num is the only value with a setter.
 */
package com.torrero.dynamic.entity;

import java.util.List;

/**
 * One material (get_material_detail data).
 */
public class DynamicDetailBean {

    private String title;
    /**
     * Rendered with Html.fromHtml by VideoDetailActivity, so it may contain HTML tags.
     */
    private String content;
    /**
     * One pager page per entry after the video page; only the url of each is kept.
     */
    private List<ImagesBean> images;
    private ThumbBean thumb;
    /**
     * A list of tip texts, in server order.
     */
    private List<String> tip;
    private String custom_link;
    private String share_link;
    private String is_do_like;
    private String like_num;
    private String comment_num;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public ThumbBean getThumb() {
        return thumb;
    }

    public List<String> getTip() {
        return tip;
    }

    public String getCustom_link() {
        return custom_link;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getIs_do_like() {
        return is_do_like;
    }

    public String getLike_num() {
        return like_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    /**
     * The only setter, so only the comment count can be updated after parsing.
     */
    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public static class ImagesBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * The cover and, for a video material, the address of the video.
     */
    public static class ThumbBean {

        private String cover;
        /**
         * Source of the video on the pager's first page.
         */
        private String video_path;

        public String getCover() {
            return cover;
        }

        public String getVideo_path() {
            return video_path;
        }
    }
}
