/*
 * Every DAO in this package imports these schema names statically and gets its database through
 * the single helper from getInstance. The first open of the file runs onCreate, which builds both
 * tables and their indexes. Table and column names are defined here and nowhere else, so a rename
 * here reaches every query.
 */
package com.mddb.dblibrary.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat history database: table message, and table img_txt holding the articles of article
 * messages, each row pointing at its message. One helper serves the whole app, so the DAOs of
 * every screen and thread share one connection.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "chat_history.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * it is higher, so a schema change needs this raised together with steps in onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_MESSAGE = "message";
    static final String TABLE_IMG_TXT = "img_txt";

    static final String COLUMN_ID = "_id";

    static final String MESSAGE_USER_ID = "user_id";
    static final String MESSAGE_TYPE = "type";
    static final String MESSAGE_ACTION = "action";
    static final String MESSAGE_VALUE = "value";
    static final String MESSAGE_TITLE = "title";
    static final String MESSAGE_CONTENT = "content";
    static final String MESSAGE_URL = "url";
    static final String MESSAGE_IS_READ = "is_read";
    static final String MESSAGE_IS_SEND = "is_send";
    static final String MESSAGE_SEND_FAIL = "send_fail";
    static final String MESSAGE_TIME_STAMP = "time_stamp";

    /**
     * The _id of the message row the article belongs to; title and url below repeat the strings of
     * MESSAGE_TITLE and MESSAGE_URL, which works because each table has its own columns.
     */
    static final String IMG_TXT_MESSAGE_ID = "message_id";
    static final String IMG_TXT_TITLE = "title";
    static final String IMG_TXT_AUTHOR = "author";
    static final String IMG_TXT_COVER_IMG = "cover_img";
    static final String IMG_TXT_CONTENT_SOURCE_URL = "content_source_url";
    static final String IMG_TXT_URL = "url";
    static final String IMG_TXT_DIGEST = "digest";
    static final String IMG_TXT_DATE = "date";

    private static DatabaseHelper instance;

    /**
     * Synchronized so two threads calling at once cannot build two helpers; it keeps the
     * application context, so the singleton holds no screen's context alive.
     */
    static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids start at 1 and are not reused, so an id of 0 stays free to mark an
        // unsaved bean, which MessageDao and ImgTxtDao check before inserting or updating.
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MESSAGE_USER_ID + " TEXT, "
                + MESSAGE_TYPE + " TEXT, "
                + MESSAGE_ACTION + " TEXT, "
                + MESSAGE_VALUE + " TEXT, "
                + MESSAGE_TITLE + " TEXT, "
                + MESSAGE_CONTENT + " TEXT, "
                + MESSAGE_URL + " TEXT, "
                + MESSAGE_IS_READ + " INTEGER NOT NULL DEFAULT 0, "
                + MESSAGE_IS_SEND + " INTEGER NOT NULL DEFAULT 0, "
                + MESSAGE_SEND_FAIL + " INTEGER NOT NULL DEFAULT 0, "
                + MESSAGE_TIME_STAMP + " INTEGER NOT NULL DEFAULT 0)");
        // Serves MessageDao's reads, which filter on user_id and sort by or compare time_stamp.
        db.execSQL("CREATE INDEX message_user_time ON " + TABLE_MESSAGE
                + " (" + MESSAGE_USER_ID + ", " + MESSAGE_TIME_STAMP + ")");
        db.execSQL("CREATE TABLE " + TABLE_IMG_TXT + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + IMG_TXT_MESSAGE_ID + " INTEGER NOT NULL REFERENCES " + TABLE_MESSAGE + "(" + COLUMN_ID + "), "
                + IMG_TXT_TITLE + " TEXT, "
                + IMG_TXT_AUTHOR + " TEXT, "
                + IMG_TXT_COVER_IMG + " TEXT, "
                + IMG_TXT_CONTENT_SOURCE_URL + " TEXT, "
                + IMG_TXT_URL + " TEXT, "
                + IMG_TXT_DIGEST + " TEXT, "
                + IMG_TXT_DATE + " TEXT)");
        // Lets the articles of a message be found without scanning img_txt, as MessageDao does
        // once for each message it reads.
        db.execSQL("CREATE INDEX img_txt_message ON " + TABLE_IMG_TXT + " (" + IMG_TXT_MESSAGE_ID + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version so far.
    }
}
