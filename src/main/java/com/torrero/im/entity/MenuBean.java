/*
 * Holds the chat menu as parsed from custom_menu data. It is a two-level list: first-level menus,
 * each with text, an int type, a value and its child entries. Children carry the same three fields
 * but have no children of their own, so the menu is never deeper than two levels. All fields have
 * setters, so the menu can also be built in code rather than only parsed.
 */
package com.torrero.im.entity;

import java.util.List;

/**
 * The data of custom_menu: the first-level menus of the chat, each with its second-level children
 * (an empty child list makes the menu a single item).
 */
public class MenuBean {

    private List<MenusBean> menus;

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    public static class MenusBean {
        private String text;
        /**
         * An int here, unlike the string flags used in most other beans.
         */
        private int type;
        private String value;
        /**
         * Second-level entries; a menu whose list is empty is treated as a single item.
         */
        private List<ChildBean> child;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ChildBean {
            private String text;
            /**
             * Same int type as the parent menu, with no deeper children.
             */
            private int type;
            private String value;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
