package com.torrero.shop.entity;

/**
 * The whole answer of user_login_store_init: status "0" is a new user, "1" an old one; data holds
 * the link, title and description that the "find user" button shares.
 */
public class ShopInitBean {

    /**
     * Kept as text; "0" here means a new user, not a failed call, so compare it as a string, never
     * as an error flag.
     */
    private String status;
    /**
     * Null when the answer has no data object; check before reading the share fields.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String link;
        private String title;
        private String description;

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
    }
}
