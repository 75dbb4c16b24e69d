/*
 * Holds the payload of the logged-sync response. MainPresenter has Gson turn the JSON object under
 * data.last_data into one LoggedSyncBean, passes it to MainIView.getLoggdDataAndJudge, then reads
 * its version to pick the lightweight or standard layout. Gson fills fields by reflection using
 * their exact names, so each Java field name is also the JSON key it reads, and nested objects go
 * into the four static nested classes. Values are kept as raw strings. Any key absent from the
 * JSON leaves its field null, so readers must handle null. Getters and setters only read and write
 * fields, with no checks or conversions.
 */
package com.torrero;

/**
 * No constructor is declared, so Java supplies the public no-argument one, which Gson uses to
 * create the instance before filling its fields.
 */
public class LoggedSyncBean {

    /**
     * Fields are named in snake_case to match the JSON keys one for one; no name annotations are
     * used, so renaming a field silently stops Gson from filling it.
     */
    private String avatar;
    private String headimgurl;
    /**
     * Filled from the nested "user_info" object; stays null when the response has no such key or
     * the value is JSON null.
     */
    private UserInfoBean user_info;
    /**
     * Filled from the nested "shop_info" object, whose switches are likewise kept as strings.
     */
    private ShopInfoBean shop_info;
    /**
     * Kept as a String even for flag-like values: Gson's string reading accepts a JSON number or
     * boolean and stores its text, so 1 arrives as "1" and true as "true", and comparisons must
     * use those exact strings.
     */
    private String need_bind_wechat;
    /**
     * Has the same four keys as share_info but maps to its own class, so the two objects are not
     * interchangeable in code.
     */
    private OfficeAccountBannedShareBean office_account_banned_share;
    private String custom_url;
    private String store_icon_text;
    private String store_icon;
    private String public_msg;
    private String public_msg_enable;
    private String chat_avatar;
    private String home_bg;
    private String download_bg;
    private String download_tips;
    private String chat_page_title;
    private String home_icon_text;
    private String home_icon;
    private String user_tags;
    private String store_icon_link;
    private String store_icon_show;
    private String default_home;
    /**
     * MainPresenter compares this with "5": "5" selects theCurrentVersionIsLightweight, and any
     * other value, for example "4", selects theCurrentVersionIsStandard.
     */
    private String version;

    public String getDefault_home() {
        return default_home;
    }

    public void setDefault_home(String default_home) {
        this.default_home = default_home;
    }

    public String getCustom_url() {
        return custom_url;
    }

    public void setCustom_url(String custom_url) {
        this.custom_url = custom_url;
    }

    public String getHome_icon_text() {
        return home_icon_text;
    }

    public void setHome_icon_text(String home_icon_text) {
        this.home_icon_text = home_icon_text;
    }

    public String getHome_icon() {
        return home_icon;
    }

    public void setHome_icon(String home_icon) {
        this.home_icon = home_icon;
    }

    public String getStore_icon_text() {
        return store_icon_text;
    }

    public void setStore_icon_text(String store_icon_text) {
        this.store_icon_text = store_icon_text;
    }

    public String getStore_icon() {
        return store_icon;
    }

    public void setStore_icon(String store_icon) {
        this.store_icon = store_icon;
    }

    public String getPublic_msg() {
        return public_msg;
    }

    public void setPublic_msg(String public_msg) {
        this.public_msg = public_msg;
    }

    public String getPublic_msg_enable() {
        return public_msg_enable;
    }

    public void setPublic_msg_enable(String public_msg_enable) {
        this.public_msg_enable = public_msg_enable;
    }

    public String getChat_avatar() {
        return chat_avatar;
    }

    public void setChat_avatar(String chat_avatar) {
        this.chat_avatar = chat_avatar;
    }

    public String getHome_bg() {
        return home_bg;
    }

    public void setHome_bg(String home_bg) {
        this.home_bg = home_bg;
    }

    public String getDownload_bg() {
        return download_bg;
    }

    public void setDownload_bg(String download_bg) {
        this.download_bg = download_bg;
    }

    public String getDownload_tips() {
        return download_tips;
    }

    public void setDownload_tips(String download_tips) {
        this.download_tips = download_tips;
    }

    public String getChat_page_title() {
        return chat_page_title;
    }

    public void setChat_page_title(String chat_page_title) {
        this.chat_page_title = chat_page_title;
    }

    public String getStore_icon_link() {
        return store_icon_link;
    }

    public void setStore_icon_link(String store_icon_link) {
        this.store_icon_link = store_icon_link;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStore_icon_show() {
        return store_icon_show;
    }

    public void setStore_icon_show(String store_icon_show) {
        this.store_icon_show = store_icon_show;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUser_tags() {
        return user_tags;
    }

    public void setUser_tags(String user_tags) {
        this.user_tags = user_tags;
    }

    /**
     * Returns the nested object itself, so changes made through it show up in this bean.
     */
    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public String getNeed_bind_wechat() {
        return need_bind_wechat;
    }

    public void setNeed_bind_wechat(String need_bind_wechat) {
        this.need_bind_wechat = need_bind_wechat;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public OfficeAccountBannedShareBean getOffice_account_banned_share() {
        return office_account_banned_share;
    }

    public void setOffice_account_banned_share(OfficeAccountBannedShareBean office_account_banned_share) {
        this.office_account_banned_share = office_account_banned_share;
    }

    /**
     * Reads share_info, whose field is declared below the accessors; where a field is declared has
     * no effect on Java or on Gson's mapping.
     */
    public ShareInfoBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfoBean share_info) {
        this.share_info = share_info;
    }

    /**
     * Filled from the nested "share_info" object; null when the key is absent.
     */
    private ShareInfoBean share_info;

    /**
     * Static, so Gson can build it without an enclosing LoggedSyncBean instance; holds the nested
     * user_info values as strings.
     */
    public static class UserInfoBean {

        private String is_bind_store_init;
        /**
         * Each of the three values is read on its own; nothing here derives one from another.
         */
        private String mobile;
        private String mobile_exist;


        public String getIs_bind_store_init() {
            return is_bind_store_init;
        }

        public void setIs_bind_store_init(String is_bind_store_init) {
            this.is_bind_store_init = is_bind_store_init;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile_exist() {
            return mobile_exist;
        }

        public void setMobile_exist(String mobile_exist) {
            this.mobile_exist = mobile_exist;
        }
    }

    /**
     * Static holder for the shop_info object. Every field is a String, including the *_enable
     * switches, so tests against them are string comparisons, not boolean ones.
     */
    public static class ShopInfoBean {

        private String docking_type;
        private String docking_shop_url;


        /**
         * The switches from here down carry no defaults: a key missing from the JSON leaves its
         * field null, not false.
         */
        private String old_data_model_enable;
        private String register_and_login_enable;
        private String bind_referrer_id_enable;
        private String init_new_user_login_store_enable;
        private String bind_wechat_enable;
        private String office_account_banned;
        private String forget_password_enable;

        public String getDocking_type() {
            return docking_type;
        }

        public void setDocking_type(String docking_type) {
            this.docking_type = docking_type;
        }

        public String getDocking_shop_url() {
            return docking_shop_url;
        }

        public void setDocking_shop_url(String docking_shop_url) {
            this.docking_shop_url = docking_shop_url;
        }

        public String getOld_data_model_enable() {
            return old_data_model_enable;
        }

        public void setOld_data_model_enable(String old_data_model_enable) {
            this.old_data_model_enable = old_data_model_enable;
        }

        public String getRegister_and_login_enable() {
            return register_and_login_enable;
        }

        public void setRegister_and_login_enable(String register_and_login_enable) {
            this.register_and_login_enable = register_and_login_enable;
        }

        public String getBind_referrer_id_enable() {
            return bind_referrer_id_enable;
        }

        public void setBind_referrer_id_enable(String bind_referrer_id_enable) {
            this.bind_referrer_id_enable = bind_referrer_id_enable;
        }

        public String getInit_new_user_login_store_enable() {
            return init_new_user_login_store_enable;
        }

        public void setInit_new_user_login_store_enable(String init_new_user_login_store_enable) {
            this.init_new_user_login_store_enable = init_new_user_login_store_enable;
        }

        public String getBind_wechat_enable() {
            return bind_wechat_enable;
        }

        public void setBind_wechat_enable(String bind_wechat_enable) {
            this.bind_wechat_enable = bind_wechat_enable;
        }

        public String getOffice_account_banned() {
            return office_account_banned;
        }

        public void setOffice_account_banned(String office_account_banned) {
            this.office_account_banned = office_account_banned;
        }

        public String getForget_password_enable() {
            return forget_password_enable;
        }

        public void setForget_password_enable(String forget_password_enable) {
            this.forget_password_enable = forget_password_enable;
        }
    }

    /**
     * Static holder for the office_account_banned_share object. Its shape matches ShareInfoBean
     * field for field, but the classes share no type, so a value of one cannot be assigned to the
     * other.
     */
    public static class OfficeAccountBannedShareBean {
        /**
         * link :
         * title :
         * description :
         * image :
         */

        private String link;
        private String title;
        private String description;
        private String image;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Static holder for the share_info object, with the same four string fields as
     * OfficeAccountBannedShareBean; a missing key leaves its field null.
     */
    public static class ShareInfoBean {
        /**
         * link :
         * title :
         * description :
         * image :
         */

        private String link;
        private String title;
        private String description;
        private String image;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
