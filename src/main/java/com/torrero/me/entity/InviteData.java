/*
 * Holds the invite page's QR code image, share link and title, and the invited count. The count
 * stays a string and needs parsing before arithmetic.
 */
package com.torrero.me.entity;

/**
 * invite_friends 的 data：邀请二维码、分享链接与标题、已邀请人数
 */
public class InviteData {

    private String invite_qrcode;
    private String link;
    private String title;
    private String my_invite_num;

    public String getInvite_qrcode() {
        return invite_qrcode;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getMy_invite_num() {
        return my_invite_num;
    }
}
