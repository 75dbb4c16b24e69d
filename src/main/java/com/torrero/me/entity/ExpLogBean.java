package com.torrero.me.entity;

/**
 * getExpLog 的 data；明细列表用 Gson 解析其中的 items
 */
public class ExpLogBean {

    /**
     * 一条经验值记录：变动值 value、来源 type、时间 time
     */
    public static class ItemsBean {
        /**
         * ExpLogBean itself declares no items list, so items are parsed directly into ItemsBean.
         * All three fields are strings.
         */
        private String value;
        private String type;
        private String time;

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }
    }
}
