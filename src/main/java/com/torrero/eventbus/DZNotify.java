/*
 * Carries a material id with its new like count and like flag, all as strings.
 */
package com.torrero.eventbus;

/**
 * 点赞变化事件：素材 id 的点赞数和是否已赞（"1" 已赞，"0" 未赞）
 */
public class DZNotify {
    private String num;
    private String id;
    /**
     * Compared as a string, "1" or "0", not as a boolean.
     */
    private String isdolike;

    public DZNotify(String num, String id, String isdolike) {
        this.num = num;
        this.id = id;
        this.isdolike = isdolike;
    }

    public String getNum() {
        return num;
    }

    public String getId() {
        return id;
    }

    public String getIsdolike() {
        return isdolike;
    }
}
