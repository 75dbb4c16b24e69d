package com.torrero.msg.entity;

/**
 * One system notice of getSystemNoticeList.
 */
public class SysBean {

    /**
     * showAll is not in the JSON, so Gson leaves it false for every new notice.
     */
    private String title;
    private String content;
    /**
     * Local state of the row: whether its content is unfolded.
     */
    private boolean showAll;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}
