/*
 * Holds a message id and a timestamp string; the id is set only by the constructor, while the
 * timestamp can later be replaced.
 */
package com.torrero.im.entity;

public class JPushData {
    private String msg_id;  //如果是notification中的msg_id和自动回复中的msgId 都是回复的Id
    private String timeStamp;

    public JPushData(String msg_id, String timeStamp) {
        this.msg_id = msg_id;
        this.timeStamp = timeStamp;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

}
