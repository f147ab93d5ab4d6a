/*
 * Maps LocalCount to the LOCAL_COUNT table for greenDAO. The static methods create and drop the
 * table, bindValues writes an entity into an insert or update statement, and readEntity and
 * readKey rebuild entities from a cursor. The CREATE statement, the Properties ordinals, the bind
 * indexes and the cursor offsets all share one column order, so a column change must touch all
 * four.
 */
package com.evtemex.kf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table LOCAL_COUNT.
 */
public class LocalCountDao extends AbstractDao<LocalCount, Long> {

    public static final String TABLENAME = "LOCAL_COUNT";

    /**
     * Properties of entity LocalCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind index n + 1. For example, Count is ordinal 2, so
         * it is bound at 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Count = new Property(2, int.class, "count", false, "COUNT");
    }

    public LocalCountDao(DaoConfig config) {
        super(config);
    }

    public LocalCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite assign _id when the entity's id is null. COUNT is NOT NULL
        // because it maps to a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "'LOCAL_COUNT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'EVENT_ID' INTEGER," + // 1: eventId
                "'COUNT' INTEGER NOT NULL );"); // 2: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCAL_COUNT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalCount entity) {
        // Statements are reused, so clearing first makes a null id or eventId bind NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
        stmt.bindLong(3, entity.getCount());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected LocalCount readEntity(Cursor cursor, int offset) {
        // The nullable columns are checked with isNull first because getLong returns 0 for NULL,
        // which would turn a missing eventId into event 0.
        return new LocalCount(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
                cursor.getInt(offset + 2) // count
        );
    }

    @Override
    protected void readEntity(Cursor cursor, LocalCount entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(LocalCount entity, long rowId) {
        // Writes the SQLite row id back, so the caller's entity holds its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(LocalCount entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
