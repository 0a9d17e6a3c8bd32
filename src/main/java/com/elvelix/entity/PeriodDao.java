/*
 * Persists Period objects in the SQLite table PERIOD through greenDAO, with EternalDao as base
 * class. Properties fixes each column's ordinal, and createTable, bindValues and both readEntity
 * methods depend on that order: column n is bound at statement index n+1 and read at cursor
 * offset+n. GUID is the INTEGER PRIMARY KEY, so SQLite's row id becomes the entity's guid after an
 * insert. _queryPoi_PoiPeriods lists the periods whose PERIOD_POI equals a given value, using one
 * lazily built query shared by all threads.
 */
package com.elvelix.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cz.jalmevel.greendao.EternalDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table PERIOD.
*/
public class PeriodDao extends EternalDao<Period, Long> {

    public static final String TABLENAME = "PERIOD";

    /**
     * Properties of entity Period.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as the cursor offset and, plus one, as
         * the bind index. Guid is the only property flagged true as primary key. A new column
         * needs the next ordinal here and matching changes in createTable, bindValues and both
         * readEntity methods.
         */
        public final static Property Friday = new Property(0, String.class, "friday", false, "FRIDAY");
        public final static Property FromDay = new Property(1, Short.class, "fromDay", false, "FROM_DAY");
        public final static Property FromMonth = new Property(2, Short.class, "fromMonth", false, "FROM_MONTH");
        public final static Property Guid = new Property(3, Long.class, "guid", true, "GUID");
        public final static Property Monday = new Property(4, String.class, "monday", false, "MONDAY");
        public final static Property Saturday = new Property(5, String.class, "saturday", false, "SATURDAY");
        public final static Property Sunday = new Property(6, String.class, "sunday", false, "SUNDAY");
        public final static Property Thursday = new Property(7, String.class, "thursday", false, "THURSDAY");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property ToDay = new Property(9, Short.class, "toDay", false, "TO_DAY");
        public final static Property ToMonth = new Property(10, Short.class, "toMonth", false, "TO_MONTH");
        public final static Property Tuesday = new Property(11, String.class, "tuesday", false, "TUESDAY");
        public final static Property Wednesday = new Property(12, String.class, "wednesday", false, "WEDNESDAY");
        public final static Property PeriodPoi = new Property(13, Long.class, "periodPoi", false, "PERIOD_POI");
    };

    /**
     * Built on the first call to _queryPoi_PoiPeriods and reused afterwards; it is assigned only
     * while holding this DAO's monitor.
     */
    private Query<Period> poi_PoiPeriodsQuery;

    public PeriodDao(DaoConfig config) {
        super(config);
    }
    
    public PeriodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Properties ordinal order, and GUID declared as INTEGER PRIMARY KEY
        // acts as an alias of SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "'PERIOD' (" + //
                "'FRIDAY' TEXT," + // 0: friday
                "'FROM_DAY' INTEGER," + // 1: fromDay
                "'FROM_MONTH' INTEGER," + // 2: fromMonth
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 3: guid
                "'MONDAY' TEXT," + // 4: monday
                "'SATURDAY' TEXT," + // 5: saturday
                "'SUNDAY' TEXT," + // 6: sunday
                "'THURSDAY' TEXT," + // 7: thursday
                "'TIMESTAMP' INTEGER," + // 8: timestamp
                "'TO_DAY' INTEGER," + // 9: toDay
                "'TO_MONTH' INTEGER," + // 10: toMonth
                "'TUESDAY' TEXT," + // 11: tuesday
                "'WEDNESDAY' TEXT," + // 12: wednesday
                "'PERIOD_POI' INTEGER);"); // 13: periodPoi
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERIOD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Period entity) {
        // The statement is reused, and a null field skips its bind call. Clearing first makes such
        // fields bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String friday = entity.getFriday();
        if (friday != null) {
            stmt.bindString(1, friday);
        }
 
        Short fromDay = entity.getFromDay();
        if (fromDay != null) {
            // Short values widen to long for bindLong, and SQLite stores them as INTEGER.
            stmt.bindLong(2, fromDay);
        }
 
        Short fromMonth = entity.getFromMonth();
        if (fromMonth != null) {
            stmt.bindLong(3, fromMonth);
        }
 
        Long guid = entity.getGuid();
        if (guid != null) {
            // guid goes to index 4 because its ordinal is 3. A null guid leaves the key NULL,
            // which lets SQLite assign a rowid on insert.
            stmt.bindLong(4, guid);
        }
 
        String monday = entity.getMonday();
        if (monday != null) {
            stmt.bindString(5, monday);
        }
 
        String saturday = entity.getSaturday();
        if (saturday != null) {
            stmt.bindString(6, saturday);
        }
 
        String sunday = entity.getSunday();
        if (sunday != null) {
            stmt.bindString(7, sunday);
        }
 
        String thursday = entity.getThursday();
        if (thursday != null) {
            stmt.bindString(8, thursday);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
 
        Short toDay = entity.getToDay();
        if (toDay != null) {
            stmt.bindLong(10, toDay);
        }
 
        Short toMonth = entity.getToMonth();
        if (toMonth != null) {
            stmt.bindLong(11, toMonth);
        }
 
        String tuesday = entity.getTuesday();
        if (tuesday != null) {
            stmt.bindString(12, tuesday);
        }
 
        String wednesday = entity.getWednesday();
        if (wednesday != null) {
            stmt.bindString(13, wednesday);
        }
 
        Long periodPoi = entity.getPeriodPoi();
        if (periodPoi != null) {
            stmt.bindLong(14, periodPoi);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 3, the same slot readEntity uses for guid.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public Period readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because getShort, getLong and their kin return
        // primitives and cannot yield null. Without the check, a NULL column would become a value
        // such as 0 in the entity.
        Period entity = new Period( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // friday
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1), // fromDay
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2), // fromMonth
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // guid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // monday
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // saturday
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sunday
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // thursday
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // timestamp
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9), // toDay
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10), // toMonth
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tuesday
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // wednesday
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // periodPoi
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Period entity, int offset) {
        // Refills an existing entity in place, including guid and timestamp. Every field is
        // overwritten from the row, and NULL columns reset their fields to null.
        entity.setFriday(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFromDay(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1));
        entity.setFromMonth(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2));
        entity.setGuid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMonday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSaturday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSunday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThursday(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setToDay(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9));
        entity.setToMonth(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10));
        entity.setTuesday(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWednesday(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPeriodPoi(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Period entity, long rowId) {
        // rowId equals the GUID value because GUID aliases the rowid. An entity inserted with a
        // null guid gets SQLite's generated key here.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Period entity) {
        // Returns null both for a null entity and for an entity whose guid is not yet set.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "poiPeriods" to-many relationship of Poi. */
    public List<Period> _queryPoi_PoiPeriods(Long periodPoi) {
        // The build is synchronized so two threads cannot both create the shared query. eq(null)
        // leaves a placeholder parameter on PERIOD_POI that setParameter fills below.
        synchronized (this) {
            if (poi_PoiPeriodsQuery == null) {
                QueryBuilder<Period> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PeriodPoi.eq(null));
                poi_PoiPeriodsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setting parameter 0 does not disturb
        // other threads using the same query. For example, periodPoi 42 returns every Period whose
        // PERIOD_POI is 42.
        Query<Period> query = poi_PoiPeriodsQuery.forCurrentThread();
        query.setParameter(0, periodPoi);
        return query.list();
    }

    @Override
    public void deleteCascade(Period entity) {
        // Deletes only this row through delete; no row in another table is removed with it.
        delete(entity);
    }

}
