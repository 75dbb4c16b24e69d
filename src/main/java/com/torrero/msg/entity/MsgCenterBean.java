package com.torrero.msg.entity;

import java.util.List;

/**
 * messageCenter's data: the menu entries at the top of the message centre (its materials are read
 * separately as DynamicBean items).
 */
public class MsgCenterBean {

    /**
     * Null when data has no message key, since Gson leaves the field unset; check before
     * iterating.
     */
    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {
        /**
         * "1" opens the system notices, "2" the activity list.
         */
        private String menu_type;
        private String menu_title;
        private String title;
        private String time;
        /**
         * "0" while the entry has something unread.
         */
        private String is_view;
        private String icon;

        /**
         * Compared as text, so "1" and "2" must be matched as strings, not numbers.
         */
        public String getMenu_type() {
            return menu_type;
        }

        public String getMenu_title() {
            return menu_title;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getIs_view() {
            return is_view;
        }

        public String getIcon() {
            return icon;
        }
    }
}
