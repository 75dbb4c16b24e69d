/*
 * Holds the home page data as parsed from index/index. It has the banner slides, the header
 * panels, the public and welcome lines, and one page of materials. Panels are told apart only by
 * their place in the list. Each material has its own image and thumb types, and only the like flag
 * and like count have setters. Counts and sizes are strings throughout.
 */
package com.torrero.home.entity;

import java.util.List;

/**
 * data of index/index: the banner, the header panels, the notice and welcome lines, and one page
 * of materials.
 */
public class HomeDataBean {

    private String public_msg;
    private String welcome_msg;
    /**
     * Banner slides, each a picture path with the link it opens.
     */
    private List<BannerBean> banner;
    /**
     * The header panels; the shop and introduction entries are found only by position, so a
     * reordered or shorter list changes which link is which.
     */
    private List<PanelBean> panel;
    /**
     * One page of materials for the home list.
     */
    private List<MaterialsBean> materials;

    public String getPublic_msg() {
        return public_msg;
    }

    public String getWelcome_msg() {
        return welcome_msg;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<PanelBean> getPanel() {
        return panel;
    }

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    /**
     * A slide: its picture path and the link it opens.
     */
    public static class BannerBean {
        private String path;
        private String link;

        public String getPath() {
            return path;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Index 0 is the shop, index 2 the introduction.
     */
    public static class PanelBean {
        /**
         * The only field; a panel carries just its link.
         */
        private String link;

        public String getLink() {
            return link;
        }
    }

    /**
     * One material in the home list; like DynamicBean's item but without the app name, app icon,
     * like users or tags.
     */
    public static class MaterialsBean {
        private String id;
        private String title;
        private String content;
        private String create_time;
        private List<ImagesBean> images;
        private ThumbBean thumb;
        private String custom_link;
        private String is_do_like;
        private String like_num;
        /**
         * There is no setter, so the comment count cannot be updated in place, unlike the like
         * values.
         */
        private String comment_num;
        private String share_num;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<ImagesBean> getImages() {
            return images;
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

        public String getShare_num() {
            return share_num;
        }

        /**
         * One picture of a material; width and height are strings and must be parsed before use as
         * numbers.
         */
        public static class ImagesBean {
            private String url;
            private String width;
            private String height;

            public String getUrl() {
                return url;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }
        }

        /**
         * is_video "1" marks a video; cover and its size are read by HomeAdapter2.
         */
        public static class ThumbBean {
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
}
