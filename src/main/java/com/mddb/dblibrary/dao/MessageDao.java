package com.mddb.dblibrary.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mddb.dblibrary.entity.ImgTxtBean;
import com.mddb.dblibrary.entity.MessageBean;

import java.util.ArrayList;
import java.util.List;

import static com.mddb.dblibrary.dao.DatabaseHelper.*;

/**
 * The chat history of each user on the device. Lists come newest first (by time stamp, then by
 * order of saving), except the failed messages, which come in the order they were sent. Every
 * message read comes with its articles. Callers run these on a background thread.
 */
public class MessageDao {

    /**
     * The id breaks ties between equal time stamps; ids grow with each save, so the later save
     * comes first.
     */
    private static final String NEWEST_FIRST = MESSAGE_TIME_STAMP + " DESC, " + COLUMN_ID + " DESC";
    private static final String OLDEST_FIRST = MESSAGE_TIME_STAMP + " ASC, " + COLUMN_ID + " ASC";

    private DatabaseHelper helper;

    public MessageDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * Saves the message as a new row and gives the bean its id.
     */
    public void createData(MessageBean messageBean) {
        // Throws SQLException if the insert fails, and the bean's id is then left unchanged.
        long id = helper.getWritableDatabase().insertOrThrow(TABLE_MESSAGE, null, toValues(messageBean));
        messageBean.setId(id);
    }

    /**
     * Writes the message over its saved row, e.g. after its send state changed; a message without
     * a saved row is saved as a new one.
     */
    public void creatOrUpdateData(MessageBean messageBean) {
        // Id 0 means never saved. A nonzero id whose row is gone updates nothing and falls through
        // to an insert, which gives the bean a new id.
        if (messageBean.getId() != 0) {
            int updated = helper.getWritableDatabase().update(TABLE_MESSAGE, toValues(messageBean),
                    COLUMN_ID + " = ?", new String[]{String.valueOf(messageBean.getId())});
            if (updated > 0) {
                return;
            }
        }
        createData(messageBean);
    }

    /**
     * The newest message of the user, the one just saved, as a list of at most one.
     */
    public List<MessageBean> queryLimit(String userId) {
        // Offset 0 and limit 1: the newest row by time stamp, then by id.
        return queryLimit(0, 1, userId);
    }

    /**
     * A page of the user's history: limit messages, newest first, after skipping offset.
     */
    public List<MessageBean> queryLimit(int offset, int limit, String userId) {
        // Example: offset 20 and limit 20 give the clause "20,20", the 21st to 40th newest
        // messages.
        return query(MESSAGE_USER_ID + " = ?", new String[]{userId}, NEWEST_FIRST, offset, limit);
    }

    /**
     * The next older page: limit messages from before timeStamp (the oldest one shown), newest
     * first, after skipping offset.
     */
    public List<MessageBean> queryLimit(int offset, int limit, String userId, long timeStamp) {
        // Strictly less than, so messages sharing the oldest shown time stamp are left out of this
        // page.
        return query(MESSAGE_USER_ID + " = ? AND " + MESSAGE_TIME_STAMP + " < ?",
                new String[]{userId, String.valueOf(timeStamp)}, NEWEST_FIRST, offset, limit);
    }

    /**
     * The user's sent messages that still wait to reach the server, oldest first.
     */
    public List<MessageBean> queryMsgBySendFail(String userId) {
        // Only sent messages (isSend 1) with sendFail set, and no limit, so every such message is
        // returned.
        return query(MESSAGE_USER_ID + " = ? AND " + MESSAGE_IS_SEND + " = ? AND " + MESSAGE_SEND_FAIL + " = ?",
                new String[]{userId, "1", "1"}, OLDEST_FIRST, 0, -1);
    }

    /**
     * The newest message the user received and has not read, as a list of at most one.
     */
    public List<MessageBean> queryLimitReceive(String userId) {
        // Only received (isSend 2) and unread (isRead 0) rows.
        return query(MESSAGE_USER_ID + " = ? AND " + MESSAGE_IS_SEND + " = ? AND " + MESSAGE_IS_READ + " = ?",
                new String[]{userId, "2", "0"}, NEWEST_FIRST, 0, 1);
    }

    /**
     * A limit below 0 reads every matching row.
     */
    private List<MessageBean> query(String selection, String[] selectionArgs, String orderBy, int offset, int limit) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // SQLite's "offset,count" form, e.g. "0,1". A null clause means no LIMIT, and the offset
        // is then ignored.
        String limitClause = limit < 0 ? null : offset + "," + limit;
        List<MessageBean> messageBeans = new ArrayList<>();
        Cursor cursor = db.query(TABLE_MESSAGE, null, selection, selectionArgs, null, null, orderBy, limitClause);
        // The cursor is closed even when reading a row throws.
        try {
            while (cursor.moveToNext()) {
                messageBeans.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        // Articles are read only after the message cursor is closed, with one query per message.
        for (MessageBean messageBean : messageBeans) {
            messageBean.setImgTxtBeans(queryImgTxt(db, messageBean));
        }
        return messageBeans;
    }

    private List<ImgTxtBean> queryImgTxt(SQLiteDatabase db, MessageBean messageBean) {
        List<ImgTxtBean> imgTxtBeans = new ArrayList<>();
        // Oldest saved article first, matching the order ImgTxtDao added them.
        Cursor cursor = db.query(TABLE_IMG_TXT, null, IMG_TXT_MESSAGE_ID + " = ?",
                new String[]{String.valueOf(messageBean.getId())}, null, null, COLUMN_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                ImgTxtBean imgTxtBean = new ImgTxtBean();
                imgTxtBean.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                imgTxtBean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(IMG_TXT_TITLE)));
                imgTxtBean.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow(IMG_TXT_AUTHOR)));
                imgTxtBean.setCover_img(cursor.getString(cursor.getColumnIndexOrThrow(IMG_TXT_COVER_IMG)));
                imgTxtBean.setContent_source_url(cursor.getString(cursor.getColumnIndexOrThrow(IMG_TXT_CONTENT_SOURCE_URL)));
                imgTxtBean.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(IMG_TXT_URL)));
                imgTxtBean.setDigest(cursor.getString(cursor.getColumnIndexOrThrow(IMG_TXT_DIGEST)));
                imgTxtBean.setDate(cursor.getString(cursor.getColumnIndexOrThrow(IMG_TXT_DATE)));
                // Each article points back at the bean just read, so message and articles refer to
                // each other.
                imgTxtBean.setMessageBean(messageBean);
                imgTxtBeans.add(imgTxtBean);
            }
        } finally {
            cursor.close();
        }
        return imgTxtBeans;
    }

    private static ContentValues toValues(MessageBean messageBean) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_USER_ID, messageBean.getUserId());
        values.put(MESSAGE_TYPE, messageBean.getType());
        values.put(MESSAGE_ACTION, messageBean.getAction());
        values.put(MESSAGE_VALUE, messageBean.getValue());
        values.put(MESSAGE_TITLE, messageBean.getTitle());
        values.put(MESSAGE_CONTENT, messageBean.getContent());
        values.put(MESSAGE_URL, messageBean.getUrl());
        values.put(MESSAGE_IS_READ, messageBean.getIsRead());
        values.put(MESSAGE_IS_SEND, messageBean.getIsSend());
        // Stored as 1 or 0; fromCursor treats only 1 as true.
        values.put(MESSAGE_SEND_FAIL, messageBean.isSendFail() ? 1 : 0);
        values.put(MESSAGE_TIME_STAMP, messageBean.getTimeStamp());
        return values;
    }

    private static MessageBean fromCursor(Cursor cursor) {
        MessageBean messageBean = new MessageBean();
        // Columns are looked up by name, so column order does not matter; a missing column throws
        // IllegalArgumentException.
        messageBean.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
        messageBean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE_USER_ID)));
        messageBean.setType(cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE_TYPE)));
        messageBean.setAction(cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE_ACTION)));
        messageBean.setValue(cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE_VALUE)));
        messageBean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE_TITLE)));
        messageBean.setContent(cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE_CONTENT)));
        messageBean.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE_URL)));
        messageBean.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow(MESSAGE_IS_READ)));
        messageBean.setIsSend(cursor.getInt(cursor.getColumnIndexOrThrow(MESSAGE_IS_SEND)));
        messageBean.setSendFail(cursor.getInt(cursor.getColumnIndexOrThrow(MESSAGE_SEND_FAIL)) == 1);
        messageBean.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow(MESSAGE_TIME_STAMP)));
        return messageBean;
    }
}
