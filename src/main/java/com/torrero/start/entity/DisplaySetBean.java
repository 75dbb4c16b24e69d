/*
 * Holds the display_setting object as a nested class of String fields with a getter and setter for
 * each, which Gson can fill by matching field names to JSON keys. MobileLoginActivity reads intent
 * extras whose names match several of these fields and uses them to set up the register entry.
 */
package com.torrero.start.entity;

/**
 * data of display_setting: the login screen's icon, name and register settings.
 */
public class DisplaySetBean {

    private DisplaySettingBean display_setting;

    public DisplaySettingBean getDisplay_setting() {
        return display_setting;
    }

    public void setDisplay_setting(DisplaySettingBean display_setting) {
        this.display_setting = display_setting;
    }

    public static class DisplaySettingBean {
        private String app_icon;
        private String app_name;
        /**
         * In MobileLoginActivity an extra of this name equal to "1" opens the register dialog
         * instead of RegisterActivity.
         */
        private String register_remind;
        /**
         * In MobileLoginActivity an extra of this name equal to "0" hides the register entry.
         */
        private String register_enabled;
        private String register_remind_title;
        private String register_remind_text;
        private String ghz_qrcode;
        /**
         * MobileLoginActivity passes an extra of this name on to RegisterActivity, which opens it
         * from the agreement text.
         */
        private String user_agreement_link;

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getRegister_remind() {
            return register_remind;
        }

        public void setRegister_remind(String register_remind) {
            this.register_remind = register_remind;
        }

        public String getRegister_enabled() {
            return register_enabled;
        }

        public void setRegister_enabled(String register_enabled) {
            this.register_enabled = register_enabled;
        }

        public String getRegister_remind_title() {
            return register_remind_title;
        }

        public void setRegister_remind_title(String register_remind_title) {
            this.register_remind_title = register_remind_title;
        }

        public String getRegister_remind_text() {
            return register_remind_text;
        }

        public void setRegister_remind_text(String register_remind_text) {
            this.register_remind_text = register_remind_text;
        }

        public String getGhz_qrcode() {
            return ghz_qrcode;
        }

        public void setGhz_qrcode(String ghz_qrcode) {
            this.ghz_qrcode = ghz_qrcode;
        }

        public String getUser_agreement_link() {
            return user_agreement_link;
        }

        public void setUser_agreement_link(String user_agreement_link) {
            this.user_agreement_link = user_agreement_link;
        }
    }
}
