/*
 * Holds one home page module as parsed from get_model. The type decides how the module is drawn
 * and layoutStyle picks among that type's layouts. sort is its place on the page. dataset holds
 * its items and extend_data its header. All values, including prices, counts and sort, are strings
 * or lists of strings. There are no setters, so a module is read-only once parsed.
 */
package com.torrero.home.entity;

import java.util.List;

/**
 * One module of the home page (get_model, data.LModel[]): its type ("banner", "category",
 * "recommend", "lastMinute", "hotCommodity", "video", "cascadeGoods", "label", "title", "notice",
 * "advert"), its layout style ("1", "2", ...), its place on the page (sort), its items (dataset)
 * and the module's own header data (extend_data).
 */
public class ModelBean {
    private String type;
    /**
     * Kept as a string, such as "1" or "2", so it is compared as text.
     */
    private String layoutStyle;
    /**
     * A string, so ordering modules by it needs parsing; as text, "10" sorts before "2".
     */
    private String sort;
    /**
     * The module's items; which fields of each item are filled depends on the module's type.
     */
    private List<DatasetBean> dataset;
    /**
     * Header data for the module; null for a reply without extend_data.
     */
    private ExtendDataBean extend_data;

    public String getType() {
        return type;
    }

    public String getLayoutStyle() {
        return layoutStyle;
    }

    public String getSort() {
        return sort;
    }

    public List<DatasetBean> getDataset() {
        return dataset;
    }

    public ExtendDataBean getExtend_data() {
        return extend_data;
    }

    /**
     * One item of a module: a picture with its link, texts, prices, tags and colours.
     */
    public static class DatasetBean {
        /**
         * Main picture of the item; subpath is a second picture path.
         */
        private String path;
        private String subpath;
        private String link;
        private String title;
        private String subtitle;
        /**
         * preprice and cprice are two price texts; parse them before doing any arithmetic with
         * them.
         */
        private String preprice;
        private String cprice;
        private String discount;
        /**
         * num and residue_num are counts kept as strings.
         */
        private String num;
        private String residue_num;
        private String percent;
        /**
         * btime and etime are the item's start and end times, as strings.
         */
        private String btime;
        private String etime;
        /**
         * Colours arrive as strings, so they must be parsed before use as colour values.
         */
        private String color;
        private String subcolor;
        private String background_color;
        /**
         * Kept as a string, not a boolean, as with the is_video flags in the other beans.
         */
        private String have_video;
        /**
         * Three separate tag lists, all read as given.
         */
        private List<String> tag;
        private List<String> tag_one;
        private List<String> tag_two;

        public String getPath() {
            return path;
        }

        public String getSubpath() {
            return subpath;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPreprice() {
            return preprice;
        }

        public String getCprice() {
            return cprice;
        }

        public String getDiscount() {
            return discount;
        }

        public String getNum() {
            return num;
        }

        public String getResidue_num() {
            return residue_num;
        }

        public String getPercent() {
            return percent;
        }

        public String getBtime() {
            return btime;
        }

        public String getEtime() {
            return etime;
        }

        public String getColor() {
            return color;
        }

        public String getSubcolor() {
            return subcolor;
        }

        public String getBackground_color() {
            return background_color;
        }

        public String getHave_video() {
            return have_video;
        }

        public List<String> getTag() {
            return tag;
        }

        public List<String> getTag_one() {
            return tag_one;
        }

        public List<String> getTag_two() {
            return tag_two;
        }
    }

    /**
     * The module's header: title, price, countdown window (btime/etime, seconds), tags, its
     * "more" link and its pictures.
     */
    public static class ExtendDataBean {
        private String title;
        private String subtitle;
        private String preprice;
        /**
         * The countdown window in seconds, kept as strings; the remaining time is etime minus the
         * current time, once both are parsed as numbers.
         */
        private String btime;
        private String etime;
        private String link;
        /**
         * The "more" link is separate from link, which belongs to the header itself.
         */
        private String more_link;
        private List<String> tag;
        /**
         * Pictures of the header, each a path with its own link.
         */
        private List<ImgBean> img;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPreprice() {
            return preprice;
        }

        public String getBtime() {
            return btime;
        }

        public String getEtime() {
            return etime;
        }

        public String getLink() {
            return link;
        }

        public String getMore_link() {
            return more_link;
        }

        public List<String> getTag() {
            return tag;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public static class ImgBean {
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
}
