package com.mddb.dblibrary.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat message kept on the device for the user userId.
 * <ul>
 * <li>type: "0" system, "1" text, "2" one article, "3" several articles, "4" image, "5" goods,
 * "6" order, "7" points, "8" balance;</li>
 * <li>isSend: 1 sent by the user, 2 received;</li>
 * <li>isRead: 0 unread, 1 read;</li>
 * <li>sendFail: a sent message that has not reached the server yet;</li>
 * <li>value: the text, or the image url; title, content and url belong to points and balance
 * messages;</li>
 * <li>timeStamp: when it was sent or received, in the app's time-stamp unit;</li>
 * <li>imgTxtBeans: the articles of an article message, in the order they were saved.</li>
 * </ul>
 * id is 0 until the message is saved.
 */
public class MessageBean {

    /**
     * 0 marks an unsaved message: ImgTxtDao saves it before its first article, and
     * creatOrUpdateData inserts instead of updating.
     */
    private long id;
    private String userId;
    private String type;
    private String action;
    private String value;
    private String title;
    private String content;
    private String url;
    private int isRead;
    /**
     * Stored as is. The send-fail and received queries match only 1 and 2, so other values are
     * saved but never selected by them.
     */
    private int isSend;
    /**
     * Saved as 1 or 0.
     */
    private boolean sendFail;
    /**
     * Sorts the history, and equal stamps fall back to save order. The default 0 sorts as the
     * oldest possible.
     */
    private long timeStamp;
    /**
     * Starts empty; reading from the database replaces it with the saved articles.
     */
    private List<ImgTxtBean> imgTxtBeans = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public boolean isSendFail() {
        return sendFail;
    }

    public void setSendFail(boolean sendFail) {
        this.sendFail = sendFail;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<ImgTxtBean> getImgTxtBeans() {
        return imgTxtBeans;
    }

    public void setImgTxtBeans(List<ImgTxtBean> imgTxtBeans) {
        // Replaces the list; the given reference is kept, not copied.
        this.imgTxtBeans = imgTxtBeans;
    }
}
