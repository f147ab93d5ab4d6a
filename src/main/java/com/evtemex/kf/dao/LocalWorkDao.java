/*
 * Maps LocalWork to the LOCAL_WORK table for greenDAO. The static methods issue the DDL, and
 * bindValues copies the twelve fields into a prepared insert or update. readEntity either builds a
 * new LocalWork or refills an existing one from a cursor row, while readKey, getKey and
 * updateKeyAfterInsert handle the _id key. The twelve columns keep one order everywhere: the
 * CREATE statement, the Properties ordinals, the bind indexes (one higher) and the cursor offsets.
 * Adding or moving a column therefore means changing all of them, together with the entity's long
 * constructor.
 */
package com.evtemex.kf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table LOCAL_WORK.
 */
public class LocalWorkDao extends AbstractDao<LocalWork, Long> {

    /**
     * Kept equal to the literal table name written into the CREATE and DROP statements.
     */
    public static final String TABLENAME = "LOCAL_WORK";

    /**
     * Properties of entity LocalWork.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind index n + 1; for example, SourceId is ordinal 11,
         * so it is bound at 12 and read at offset + 11. Long and String properties may be null,
         * while the int properties map to NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property CustomerId = new Property(2, Long.class, "customerId", false, "CUSTOMER_ID");
        public final static Property PageType = new Property(3, int.class, "pageType", false, "PAGE_TYPE");
        public final static Property TabType = new Property(4, int.class, "tabType", false, "TAB_TYPE");
        public final static Property Context = new Property(5, String.class, "context", false, "CONTEXT");
        public final static Property Show = new Property(6, String.class, "show", false, "SHOW");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property IsRegist = new Property(8, int.class, "isRegist", false, "IS_REGIST");
        public final static Property RecordId = new Property(9, Long.class, "recordId", false, "RECORD_ID");
        public final static Property OtherId = new Property(10, Long.class, "otherId", false, "OTHER_ID");
        public final static Property SourceId = new Property(11, Long.class, "sourceId", false, "SOURCE_ID");
    }

    public LocalWorkDao(DaoConfig config) {
        super(config);
    }

    public LocalWorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table throws, which DaoMaster's
        // upgrade path avoids by dropping first.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id has a key constraint. The other columns are nullable except the four that back
        // primitive ints.
        db.execSQL("CREATE TABLE " + constraint + "'LOCAL_WORK' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' INTEGER," + // 1: userId
                "'CUSTOMER_ID' INTEGER," + // 2: customerId
                "'PAGE_TYPE' INTEGER NOT NULL ," + // 3: pageType
                "'TAB_TYPE' INTEGER NOT NULL ," + // 4: tabType
                "'CONTEXT' TEXT," + // 5: context
                "'SHOW' TEXT," + // 6: show
                "'STATUS' INTEGER NOT NULL ," + // 7: status
                "'IS_REGIST' INTEGER NOT NULL ," + // 8: isRegist
                "'RECORD_ID' INTEGER," + // 9: recordId
                "'OTHER_ID' INTEGER," + // 10: otherId
                "'SOURCE_ID' INTEGER);"); // 11: sourceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCAL_WORK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalWork entity) {
        // Clearing first matters because the statement is reused: a skipped bind for a null field
        // then leaves NULL rather than the previous row's value. With a null id, _id stays unbound
        // and AUTOINCREMENT supplies it.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(3, customerId);
        }
        // The int fields are bound unconditionally; a LocalWork whose ints were never set stores 0
        // for them.
        stmt.bindLong(4, entity.getPageType());
        stmt.bindLong(5, entity.getTabType());
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(6, context);
        }
        String show = entity.getShow();
        if (show != null) {
            stmt.bindString(7, show);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getIsRegist());
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(10, recordId);
        }
        Long otherId = entity.getOtherId();
        if (otherId != null) {
            stmt.bindLong(11, otherId);
        }
        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(12, sourceId);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The offset shifts every read, so the entity's columns may start later in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected LocalWork readEntity(Cursor cursor, int offset) {
        // Nullable Long columns are checked with isNull because getLong returns 0 for NULL, which
        // would turn a missing customerId into 0. The int columns are NOT NULL, so they are read
        // directly.
        return new LocalWork(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // customerId
                cursor.getInt(offset + 3), // pageType
                cursor.getInt(offset + 4), // tabType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // context
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // show
                cursor.getInt(offset + 7), // status
                cursor.getInt(offset + 8), // isRegist
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // recordId
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // otherId
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // sourceId
        );
    }

    @Override
    protected void readEntity(Cursor cursor, LocalWork entity, int offset) {
        // Refills an existing instance field by field, using the same offsets as the constructor
        // path, so an entity the caller already holds shows the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCustomerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPageType(cursor.getInt(offset + 3));
        entity.setTabType(cursor.getInt(offset + 4));
        entity.setContext(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShow(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setIsRegist(cursor.getInt(offset + 8));
        entity.setRecordId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setOtherId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSourceId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(LocalWork entity, long rowId) {
        // Stores the SQLite row id on the entity, so it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(LocalWork entity) {
        // Returns null for a null entity or one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets updates write the entity's current fields back to its row.
        return true;
    }

}
