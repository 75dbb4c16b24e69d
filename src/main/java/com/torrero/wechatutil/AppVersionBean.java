/*
 * Holds three text fields of the latest-version data: the version code, kept as a string, the
 * download address and the content. Each has a plain getter and setter.
 */
package com.torrero.wechatutil;

/**
 * data of get_app_last_version.
 */
public class AppVersionBean {
    private String version_code;
    private String download_url;
    private String content;

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
