/*
 * Maps TourPartPoi entities to the TOUR_PART_POI SQLite table: it creates and drops the table,
 * binds entity fields into insert and update statements, and rebuilds entities from cursor rows.
 * Column positions are kept in step across the Properties ordinals, the bind indexes (ordinal plus
 * one) and the cursor offsets, so all three must change together. Two cached queries fetch the
 * rows linked to a given tour part or poi through their foreign-key columns. deleteCascade removes
 * only the row itself.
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

public class TourPartPoiDao extends EternalDao<TourPartPoi, Long> {

    public static final String TABLENAME = "TOUR_PART_POI";

    /**
     * Properties of entity TourPartPoi.<br/>
    * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; its column is declared INTEGER PRIMARY KEY, so in SQLite
         * it is an alias for the rowid.
         */
        public final static Property Guid = new Property(0, Long.class, "guid", true, "GUID");
        public final static Property SortIndex = new Property(1, Integer.class, "sortIndex", false, "SORT_INDEX");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
        /**
         * Holds the guid of the linked Poi; _queryPoi_PoiTourPartPois filters on this column.
         */
        public final static Property TourPartPoiPoi = new Property(3, Long.class, "tourPartPoiPoi", false, "TOUR_PART_POI_POI");
        /**
         * Holds the guid of the owning TourPart; _queryTourPart_TourPartTourPartPois filters on
         * this column.
         */
        public final static Property TourPartPoiTourPart = new Property(4, Long.class, "tourPartPoiTourPart", false, "TOUR_PART_POI_TOUR_PART");
    };

    /**
     * Built on first use and then reused; its query method builds it inside synchronized(this).
     */
    private Query<TourPartPoi> tourPart_TourPartTourPartPoisQuery;
    private Query<TourPartPoi> poi_PoiTourPartPoisQuery;

    public TourPartPoiDao(DaoConfig config) {
        super(config);
    }
    
    public TourPartPoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TOUR_PART_POI' (" + //
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 0: guid
                "'SORT_INDEX' INTEGER," + // 1: sortIndex
                "'TIMESTAMP' INTEGER," + // 2: timestamp
                "'TOUR_PART_POI_POI' INTEGER," + // 3: tourPartPoiPoi
                "'TOUR_PART_POI_TOUR_PART' INTEGER);"); // 4: tourPartPoiTourPart
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOUR_PART_POI'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TourPartPoi entity) {
        // Bindings are cleared first because null fields are skipped below, so a skipped index
        // binds as SQL NULL instead of keeping the value from the previous entity.
        stmt.clearBindings();
 
        Long guid = entity.getGuid();
        if (guid != null) {
            // Bind indexes are one-based, one more than the Property ordinal; a null guid leaves
            // the key NULL, so SQLite assigns a rowid on insert.
            stmt.bindLong(1, guid);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            stmt.bindLong(2, sortIndex);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
 
        Long tourPartPoiPoi = entity.getTourPartPoiPoi();
        if (tourPartPoiPoi != null) {
            stmt.bindLong(4, tourPartPoiPoi);
        }
 
        Long tourPartPoiTourPart = entity.getTourPartPoiTourPart();
        if (tourPartPoiTourPart != null) {
            stmt.bindLong(5, tourPartPoiTourPart);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the row, for example after
        // another table's columns in a joined cursor; a NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TourPartPoi readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order 0 to 4; sortIndex is read with getInt to
        // match its Integer property type.
        TourPartPoi entity = new TourPartPoi( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // sortIndex
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // tourPartPoiPoi
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // tourPartPoiTourPart
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TourPartPoi entity, int offset) {
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSortIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTourPartPoiPoi(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTourPartPoiTourPart(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TourPartPoi entity, long rowId) {
        // Copies the SQLite rowid into guid, which is the same value because GUID aliases the
        // rowid; for example, an insert with a null guid that gets rowid 17 leaves the entity with
        // guid 17.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TourPartPoi entity) {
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
    
    /** Internal query to resolve the "tourPartPois" to-many relationship of TourPart. */
    public List<TourPartPoi> _queryTourPart_TourPartTourPartPois(Long tourPartPoiTourPart) {
        synchronized (this) {
            if (tourPart_TourPartTourPartPoisQuery == null) {
                QueryBuilder<TourPartPoi> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real tour part guid is set on each call
                // with setParameter below.
                queryBuilder.where(Properties.TourPartPoiTourPart.eq(null));
                // Rows come back ordered by SORT_INDEX ascending, so the to-many list keeps its
                // sort order.
                queryBuilder.orderRaw("SORT_INDEX ASC");
                tourPart_TourPartTourPartPoisQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a Query instance for the calling thread, so setting its parameter
        // does not disturb other threads that share the cached query.
        Query<TourPartPoi> query = tourPart_TourPartTourPartPoisQuery.forCurrentThread();
        query.setParameter(0, tourPartPoiTourPart);
        return query.list();
    }

    /** Internal query to resolve the "tourPartPois" to-many relationship of Poi. */
    public List<TourPartPoi> _queryPoi_PoiTourPartPois(Long tourPartPoiPoi) {
        synchronized (this) {
            if (poi_PoiTourPartPoisQuery == null) {
                QueryBuilder<TourPartPoi> queryBuilder = queryBuilder();
                // Unlike the tour part query, no ordering is set here, so the rows come back in
                // whatever order SQLite returns them.
                queryBuilder.where(Properties.TourPartPoiPoi.eq(null));
                poi_PoiTourPartPoisQuery = queryBuilder.build();
            }
        }
        Query<TourPartPoi> query = poi_PoiTourPartPoisQuery.forCurrentThread();
        query.setParameter(0, tourPartPoiPoi);
        return query.list();
    }

    @Override
    public void deleteCascade(TourPartPoi object) {
        // Only this row is deleted; no related entities are removed.
        delete(object);
    }

}
