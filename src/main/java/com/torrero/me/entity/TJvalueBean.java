/*
 * The outer class declares no fields of its own. Only the nested scale and daily value beans carry
 * data, and both hold strings that need parsing before plotting.
 */
package com.torrero.me.entity;

/**
 * getExpChart 的 data：纵轴刻度 chart_value_list 与每天的经验值 chart_info
 */
public class TJvalueBean {

    /**
     * 纵轴的一个刻度
     */
    public static class ChartValueListBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * 一天的经验值：日期 time 与数值 value
     */
    public static class ChartInfoBean {
        private String time;
        private String value;

        public String getTime() {
            return time;
        }

        public String getValue() {
            return value;
        }
    }
}
