package com.torrero.me.entity;

/**
 * getExpCenter 的 data；签到页只用 Gson 解析其中的 check_info 列表
 */
public class SignBean {

    /**
     * check_info 中的一天：签到可得的经验值 value、第几天 day、show 与 is_do（"1" 为已签）
     */
    public static class CheckInfoBean {
        private String value;
        private String day;
        private String show;
        private String is_do;

        /**
         * Gson binds these by field name, so each name must stay the JSON key; every value arrives
         * as text.
         */
        public String getValue() {
            return value;
        }

        public String getDay() {
            return day;
        }

        public String getShow() {
            return show;
        }

        public String getIs_do() {
            return is_do;
        }
    }
}
