package com.mddb.dblibrary.entity;

/**
 * One article of an article message ("2" one article, "3" several): its title, author, cover,
 * source and page links, digest and date. messageBean is the message it belongs to; saving the
 * article saves that message first if it has no id yet.
 */
public class ImgTxtBean {

    /**
     * 0 until saved; ImgTxtDao then sets it to the row id.
     */
    private long id;
    /**
     * Must be set before saving, because ImgTxtDao reads its id and adds this article to its list.
     * Beans read back point at the message they were read with.
     */
    private MessageBean messageBean;
    private String title;
    private String author;
    private String cover_img;
    private String content_source_url;
    private String url;
    private String digest;
    /**
     * Stored and read back as plain text, never parsed.
     */
    private String date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getContent_source_url() {
        return content_source_url;
    }

    public void setContent_source_url(String content_source_url) {
        this.content_source_url = content_source_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
