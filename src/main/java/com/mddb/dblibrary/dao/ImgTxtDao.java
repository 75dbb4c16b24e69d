package com.mddb.dblibrary.dao;

import android.content.ContentValues;
import android.content.Context;

import com.mddb.dblibrary.entity.ImgTxtBean;
import com.mddb.dblibrary.entity.MessageBean;

import static com.mddb.dblibrary.dao.DatabaseHelper.*;

/**
 * The articles of article messages. MessageDao reads them back with their message.
 */
public class ImgTxtDao {

    private DatabaseHelper helper;
    private MessageDao messageDao;

    public ImgTxtDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        // Uses the same helper, so the message and its articles go to one database.
        messageDao = new MessageDao(context);
    }

    /**
     * Saves the article under its message and gives it its id. The first article saved for a new
     * message saves the message too, so the articles of one message all point at one row.
     */
    public void createData(ImgTxtBean imgTxtBean) {
        MessageBean messageBean = imgTxtBean.getMessageBean();
        // Id 0 marks a message not yet saved; after createData it carries the new row id used for
        // message_id.
        if (messageBean.getId() == 0) {
            messageDao.createData(messageBean);
        }
        ContentValues values = new ContentValues();
        values.put(IMG_TXT_MESSAGE_ID, messageBean.getId());
        values.put(IMG_TXT_TITLE, imgTxtBean.getTitle());
        values.put(IMG_TXT_AUTHOR, imgTxtBean.getAuthor());
        values.put(IMG_TXT_COVER_IMG, imgTxtBean.getCover_img());
        values.put(IMG_TXT_CONTENT_SOURCE_URL, imgTxtBean.getContent_source_url());
        values.put(IMG_TXT_URL, imgTxtBean.getUrl());
        values.put(IMG_TXT_DIGEST, imgTxtBean.getDigest());
        values.put(IMG_TXT_DATE, imgTxtBean.getDate());
        // Throws SQLException if the insert fails; a message saved just above then stays without
        // this article.
        long id = helper.getWritableDatabase().insertOrThrow(TABLE_IMG_TXT, null, values);
        imgTxtBean.setId(id);
        // Also adds the article to the in-memory message, keeping its list in save order.
        messageBean.getImgTxtBeans().add(imgTxtBean);
    }
}
