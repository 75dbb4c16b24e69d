/*
 * Holds the material library page as parsed from get_material_library. The categories list
 * describes the tabs, each with its icons, list style and optional ad carousel entries. material
 * holds one page of items and the total page count. Most values, counts and sizes included, are
 * strings and must be parsed before use as numbers. Only an item's like flag and its like and
 * comment counts have setters, so those can be changed in place after parsing.
 */
package com.torrero.dynamic.entity;

import java.util.List;

/**
 * 素材库（get_material_library）：分类和素材列表
 */
public class DynamicBean {

    private List<CategoriesBean> categories;
    private MaterialBean material;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public MaterialBean getMaterial() {
        return material;
    }

    /**
     * One category: its id, title, icons, list style and ad entries.
     */
    public static class CategoriesBean {
        private String id;
        private String title;
        private String icon_font;
        private String icon_back;
        /**
         * "1" 分类带按钮图标（标签栏加高）
         */
        private String icon_button;
        /**
         * 列表样式 "1".."4"
         */
        private String model;
        /**
         * "1" 显示广告轮播
         */
        private String ad_button;
        /**
         * Path and link pairs, one per ad entry of the category.
         */
        private List<AdArrBean> ad_arr;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon_font() {
            return icon_font;
        }

        public String getIcon_back() {
            return icon_back;
        }

        public String getIcon_button() {
            return icon_button;
        }

        public String getModel() {
            return model;
        }

        public String getAd_button() {
            return ad_button;
        }

        public List<AdArrBean> getAd_arr() {
            return ad_arr;
        }

        public static class AdArrBean {
            private String path;
            private String link;

            public String getPath() {
                return path;
            }

            public String getLink() {
                return link;
            }
        }
    }

    public static class MaterialBean {
        /**
         * 总页数
         */
        private String pages;
        /**
         * The materials of the current page.
         */
        private List<ItemsBean> items;

        public String getPages() {
            return pages;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One material in the list; its thumb says whether it is a video or shows a cover picture.
         */
        public static class ItemsBean {
            private String id;
            private String title;
            private String content;
            private String create_time;
            private String app_icon;
            private String app_name;
            private List<ImagesBean> images;
            private ThumbBean thumb;
            /**
             * Link of the material's product page.
             */
            private String custom_link;
            /**
             * "1" 已赞
             */
            private String is_do_like;
            private String like_num;
            /**
             * Has a setter, so the count can be changed in place, for example from a
             * CommentNumNotify with the same id.
             */
            private String comment_num;
            private String share_num;
            /**
             * 点赞用户的头像
             */
            private List<String> like_user;
            /**
             * Tag texts of the material, in server order.
             */
            private List<String> tag;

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

            public String getApp_icon() {
                return app_icon;
            }

            public String getApp_name() {
                return app_name;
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

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public String getShare_num() {
                return share_num;
            }

            public List<String> getLike_user() {
                return like_user;
            }

            public List<String> getTag() {
                return tag;
            }

            /**
             * One picture of a material. width and height are strings, e.g. "750" and "1000", and
             * must be parsed before computing an aspect ratio.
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
             * Cover of a list item. It has no video path; VideoDetailActivity takes that from
             * DynamicDetailBean.ThumbBean.
             */
            public static class ThumbBean {
                /**
                 * "1" 视频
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
    }
}
