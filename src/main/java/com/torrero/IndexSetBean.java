/*
 * Holds a model and a list of tab settings as plain fields with getters and setters. Nothing is
 * checked or defaulted, so any field may be null until it is set.
 */
package com.torrero;

import java.util.List;

/**
 * data of getIndexSetting: the home model and the four bottom tabs.
 */
public class IndexSetBean {
    private ModelBean model;
    /**
     * Held by reference: the getter returns the very list given to the setter, and changes to it
     * show through.
     */
    private List<MenuSettingBean> menu_setting;

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public List<MenuSettingBean> getMenu_setting() {
        return menu_setting;
    }

    public void setMenu_setting(List<MenuSettingBean> menu_setting) {
        this.menu_setting = menu_setting;
    }

    /**
     * Carries only the type string; its values are described by the comment on the field.
     */
    public static class ModelBean {
        //default 为默认首页，其他为模块首页
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One bottom-tab entry made of four strings, name, url, sel_url and color. None of them is
     * parsed or validated here.
     */
    public static class MenuSettingBean {
        private String name;
        private String url;
        private String sel_url;
        private String color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSel_url() {
            return sel_url;
        }

        public void setSel_url(String sel_url) {
            this.sel_url = sel_url;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
