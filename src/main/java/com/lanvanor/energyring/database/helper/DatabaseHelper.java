/*
 * Defines the app's local SQLite schema as an SQLiteOpenHelper subclass. Public constants name
 * thirteen tables, and private CREATE statements define their columns. The Android framework calls
 * onCreate when the database file does not exist yet, and calls onUpgrade when the version stored
 * in an existing file is lower than DB_VERSION. onCreate builds every table and then hands off to
 * onUpgrade, so both paths share one upgrade loop keyed by version number.
 */
package com.lanvanor.energyring.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name the framework opens in the app's databases directory; changing it makes the helper
     * open, and create, a separate empty database rather than reuse the old one.
     */
    static final String DB_NAME = "database.db";

    /**
     * Compared by the framework with the version stored in the file; raising it makes the
     * framework call onUpgrade with the stored value as oldVersion and this value as newVersion,
     * and only the steps that onUpgrade's switch handles will change anything.
     */
    static final int DB_VERSION = 1;

    /**
     * Passing a null cursor factory selects the default cursors; the file is opened only when a
     * readable or writable database is first requested, not in this constructor.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    // table name ===========================
    public static final String TABLE_ADV = "adv";
    /**
     * These names are shared by the CREATE statements below and by callers that query the tables;
     * since onCreate runs only for a new file, renaming one here leaves existing installs with the
     * old table name.
     */
    public static final String TABLE_PK_PROJECT = "pk_project";
    public static final String TABLE_STUDY_LIST = "study_list";
    public static final String TABLE_STUDY_ARTICLE_COMMENT = "study_article_comment";
    public static final String TABLE_ENERGY_RING_ARTICLE_LIST = "energy_ring_article_list";
    public static final String TABLE_STUDY_SEARCH = "study_search";
    public static final String TABLE_STUDY_TAB = "study_tab";
    public static final String TABLE_COURSE_SIGN_UP_INFO = "course_sign_up_info";
    public static final String TABLE_ENERGY_RING_COMMENT = "energy_ring_comment";
    public static final String TABLE_PK_DAILY_RANK = "pk_daily_rank";
    public static final String TABLE_PK_ADVANCE_POST_TYPE = "pk_advance_post_type";
    public static final String TABLE_PK_ADVANCE_DETAIL = "pk_advance_detail";
    public static final String TABLE_PK_ADVANCE_COMMENT = "pk_advance_comment";


    // sql ==================================
    /**
     * 创建广告产品表SQL语句
     */
    private static final String CREATE_TABLE_ADV_SQL = "CREATE TABLE " + TABLE_ADV + " (  "
            + "picUrl TEXT NOT NULL UNIQUE,  "
            + "title TEXT"
            + ")";

    /**
     * 创建PK产品表SQL语句
     */
    private static final String CREATE_TABLE_PK_PROJECT_SQL = "CREATE TABLE " + TABLE_PK_PROJECT + " (  "
            + "id INTEGER PRIMARY KEY UNIQUE,  "
            + "name VARCHAR(10) NOT NULL,  "
            + "unit VARCHAR(10) NOT NULL,  "
            + "orderId INTEGER ,  "
            + "picUrl TEXT NOT NULL "
            +
            ")";

    /**
     * 创建备考文章表SQL语句
     */
    private static final String CREATE_TABLE_STUDY_LIST_SQL = "CREATE TABLE " + TABLE_STUDY_LIST + " (  "
            + "id INTEGER PRIMARY KEY UNIQUE,  "
            + "title TEXT NOT NULL,  "
            + "summary TEXT,  "
            + "contents TEXT NOT NULL,  "
            + "img TEXT ,  "
            + "readCount INTEGER ,  "
            + "goodCount INTEGER ,  "
            + "badCount INTEGER ,  "
            + "commentCount INTEGER ,  "
            + "addTime TEXT ,  "
            + "tabName VARCHAR(8),  "
            + "isGood INTEGER ,  "
            + "isBad INTEGER ,  "
            + "studyType VARCHAR(8) "
            + ")";

    /**
     * 创建备考文章评论表SQL语句
     */
    private static final String CREATE_TABLE_STUDY_ARTICLE_COMMENT_SQL = "CREATE TABLE " + TABLE_STUDY_ARTICLE_COMMENT + " ("
            + "id INTEGER PRIMARY KEY UNIQUE,"
            + "studyId  INTEGER ,"
            + "pid    INTEGER DEFAULT 0,"
            + "comment TEXT ,"
            + "back1 TEXT ,"
            + "addTime VARCHAR(30),"
            + "userId    INTEGER,"
            + "nickname TEXT ,"
            + "photoUrl TEXT )";

    /**
     * 创建能量环文章表SQL语句
     */
    private static final String CREATE_TABLE_ENERGY_RING_ARTICLE_LIST_SQL = "CREATE TABLE " + TABLE_ENERGY_RING_ARTICLE_LIST + " (  "
            + "artId INTEGER PRIMARY KEY UNIQUE,  "
            + "artTitle TEXT NOT NULL ,  "
            + "artContent TEXT,  "
            + "artPic TEXT,  "
            + "videoUrl TEXT,  "
            + "createTime TEXT,  "
            + "likeNum INTEGER,  "
            + "noLikeNum INTEGER,  "
            + "commentNum INTEGER,  "
            + "userId INTEGER,  "
            + "nickName TEXT,  "
            + "photoUrl TEXT,  "
            + "videoFirstImg TEXT,  "
            + "videoTitle TEXT,  "
            + "isHasLike INTEGER,  "
            + "isHasNoLike INTEGER,  "
            + "isNewest BOOLEAN,  "
            + "isHottest BOOLEAN,  "
            + "isChoice BOOLEAN,  "
            + "isAttention BOOLEAN,  "
            + "oldOrderNumber INTEGER,  "
            + "insertTime TIMESTAMP default (datetime('now', 'localtime')) ,  "
            + "commentList TEXT "
            + ")";

    /**
     * 创建能量环评论表SQL语句
     */
    private static final String CREATE_TABLE_ENERGY_RING_COMMENT_SQL = "CREATE TABLE " + TABLE_ENERGY_RING_COMMENT + " ("
            + "commId INTEGER PRIMARY KEY UNIQUE,"
            + "artId  INTEGER ,"
            + "pId    INTEGER DEFAULT 0,"
            + "commContent TEXT ,"
            + "commTime VARCHAR(30),"
            + "commUserId    INTEGER,"
            + "commNickName TEXT ,"
            + "commPhotoUrl TEXT )";

    /**
     * 创建热搜表SQL语句
     */
    private static final String CREATE_TABLE_STUDY_SEARCH_SQL = "CREATE TABLE " + TABLE_STUDY_SEARCH + " ( "
            + "_id INTEGER PRIMARY KEY UNIQUE, "
            + "hotSearchId INTEGER , "
            + "hotSearchWord TEXT UNIQUE, "
            + "courseTypeId INTEGER , "
            + "courseTypeName TEXT UNIQUE , "
            + "searchCategory INTEGER"
            + ")";

    /**
     * 创建备考Tab栏目SQL语句
     */
    private static final String CREATE_TABLE_STUDY_TAB_TABLE_SQL = "CREATE TABLE " + TABLE_STUDY_TAB + " ( "
            + "T_ID INTEGER PRIMARY KEY UNIQUE, "
            + "T_NAME VARCHAR(10) UNIQUE, "
            + "T_ORDERID INTEGER UNIQUE"
            + ")";

    /**
     * 创建课程报名信息表SQL语句
     */
    private static final String CREATE_TABLE_COURSE_SIGN_UP_INFO_TABLE_SQL = "CREATE TABLE " + TABLE_COURSE_SIGN_UP_INFO + " ( "
            + "u_id INTEGER PRIMARY KEY UNIQUE,"
            + "people VARCHAR(8) ,"
            + "coursePath TEXT ,"
            + "stuName VARCHAR(20) ,"
            + "stuSex VARCHAR(2) ,"
            + "stuBirth VARCHAR(16) ,"
            + "stuPhone VARCHAR(20) ,"
            + "stuEmail TEXT ,"
            + "stuCity TEXT ,"
            + "stuAddress TEXT ,"
            + "stuGrade TEXT ,"
            + "stuFatherName VARCHAR(20) ,"
            + "stuFatherPhone VARCHAR(20) ,"
            + "stuMotherName VARCHAR(20) , "
            + "stuMotherPhone VARCHAR(20) "
            + ")";

    /**
     * 创建PK每日榜表SQL语句
     */
    private static final String CREATE_TABLE_PK_DAILY_RANK_SQL = "CREATE TABLE " + TABLE_PK_DAILY_RANK + " ("
            + "repId INTEGER PRIMARY KEY UNIQUE,"
            + "repItemId INTEGER ,"
            + "repItemNum INTEGER ,"
            + "orderNum INTEGER ,"
            + "repDate TEXT ,"
            + "userId INTEGER ,"
            + "nickname VARCHAR(30) ,"
            + "photoUrl TEXT ,"
            + "pkImg TEXT ,"
            + "unit VARCHAR(6) , "
            + "insertTime TIMESTAMP default (datetime('now', 'localtime')) , "
            + "projectId INTEGER ,"
            + "hasLike INTEGER "//是否已经点赞
            + ")";

    /**
     * 创建PK进阶帖子分类表SQL语句
     */
    private static final String CREATE_TABLE_PK_ADVANCE_POST_TYPE_SQL = "CREATE TABLE " + TABLE_PK_ADVANCE_POST_TYPE + " ("
            + "id INTEGER PRIMARY KEY UNIQUE,"
            + "name VARCHAR(30) ,"
            + "orderNum INTEGER UNIQUE"
            + ")";

    /**
     * 创建PK进阶帖子详情表SQL语句
     */
    private static final String CREATE_TABLE_PK_ADVANCE_DETAIL_SQL = "CREATE TABLE " + TABLE_PK_ADVANCE_DETAIL + " ("
            + "postId INTEGER PRIMARY KEY UNIQUE,"
            + "userId INTEGER ,"
            + "nickName TEXT ,"
            + "photoUrl TEXT ,"
            + "postType TEXT ,"
            + "title TEXT ,"
            + "content TEXT ,"
            + "videoUrl TEXT ,"
            + "hits INTEGER ,"
            + "daysHits INTEGER ,"
            + "commNum INTEGER ,"
            + "isHasLike INTEGER ,"
            + "videoTitle TEXT ,"
            + "videoFirstImg TEXT "
            + ")";

    /**
     * 创建PK进阶帖子评论表SQL语句
     */
    private static final String CREATE_TABLE_PK_ADVANCE_COMMENT_SQL = "CREATE TABLE " + TABLE_PK_ADVANCE_COMMENT + " ("
            + "commId INTEGER PRIMARY KEY UNIQUE,"
            + "postId INTEGER ,"
            + "pId INTEGER DEFAULT 0,"
            + "commContent TEXT ,"
            + "commTime TEXT ,"
            + "commUserId INTEGER ,"
            + "commNickName TEXT ,"
            + "commPhotoUrl TEXT "
            + ")";

    /**
     * Runs only when the database file is new; tables are created one statement at a time in the
     * order below.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表格的SQL语句
        db.execSQL(CREATE_TABLE_ADV_SQL);
        // In the tables created here, an id declared INTEGER PRIMARY KEY is the SQLite rowid, so
        // inserting a row without an id assigns the next free one, while inserting an id already
        // present fails unless a conflict algorithm is given.
        db.execSQL(CREATE_TABLE_PK_PROJECT_SQL);
        db.execSQL(CREATE_TABLE_STUDY_LIST_SQL);
        // insertTime defaults to datetime('now', 'localtime'), so a row inserted without that
        // column gets the device's local time as text.
        db.execSQL(CREATE_TABLE_ENERGY_RING_ARTICLE_LIST_SQL);
        // hotSearchWord and courseTypeName are each UNIQUE, but SQLite allows many NULLs in a
        // UNIQUE column, so a row holding only a hot word and a row holding only a course type can
        // coexist.
        db.execSQL(CREATE_TABLE_STUDY_SEARCH_SQL);
        // T_NAME and T_ORDERID are both UNIQUE, so two tabs cannot share a name or a position; a
        // second insert with an existing T_ORDERID raises a constraint error.
        db.execSQL(CREATE_TABLE_STUDY_TAB_TABLE_SQL);
        db.execSQL(CREATE_TABLE_COURSE_SIGN_UP_INFO_TABLE_SQL);
        db.execSQL(CREATE_TABLE_ENERGY_RING_COMMENT_SQL);
        db.execSQL(CREATE_TABLE_STUDY_ARTICLE_COMMENT_SQL);
        // Like the energy ring article table, this one stamps insertTime with local time on
        // insert.
        db.execSQL(CREATE_TABLE_PK_DAILY_RANK_SQL);
        db.execSQL(CREATE_TABLE_PK_ADVANCE_POST_TYPE_SQL);
        db.execSQL(CREATE_TABLE_PK_ADVANCE_DETAIL_SQL);
        db.execSQL(CREATE_TABLE_PK_ADVANCE_COMMENT_SQL);
        // oldVersion and newVersion are equal here, so the loop in onUpgrade starts at DB_VERSION
        // + 1 and never runs; with DB_VERSION 1, i starts at 2 and 2 <= 1 is false.
        onUpgrade(db, DB_VERSION, DB_VERSION);
    }

    /**
     * Called by the framework when the stored version is below DB_VERSION, and by onCreate with
     * equal versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Walks each version step after oldVersion up to newVersion in order, so a file at version
        // 1 opened with DB_VERSION 3 runs case 2 and then case 3; a file already at 2 runs only
        // case 3.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                // Moving to version 2 adds column b to data1 as text.
                case 2:
                    db.execSQL("ALTER TABLE data1  ADD COLUMN b text");
                    break;
                // Moving to version 3 adds column c to data1 as text.
                case 3:
                    db.execSQL("ALTER TABLE data1  ADD COLUMN c text");
                    break;
                // Any step number without its own case, including versions above 3, changes
                // nothing.
                default:
                    break;
            }
        }
    }
}
