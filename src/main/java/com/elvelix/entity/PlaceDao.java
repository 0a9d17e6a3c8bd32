/*
 * Maps Place objects to rows of the SQLite table PLACE and back, as a greenDAO AbstractDao keyed
 * by the Long guid. createTable and dropTable manage the table. bindValues writes an entity's
 * fields into a reused insert or update statement, and the two readEntity methods read a cursor
 * row back into an entity. The column order must be identical in the Properties ordinals, the
 * CREATE TABLE text, the bind indices and the cursor offsets. _queryPoi_PoiPlaces lazily compiles
 * one shared query that selects the places with a given PLACE_POI value, ordered by SORT_INDEX.
 */
package com.elvelix.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table PLACE.
*/
public class PlaceDao extends AbstractDao<Place, Long> {

    /**
     * Table name used by greenDAO; the SQL strings below spell it out as 'PLACE' on their own, so
     * both must change together.
     */
    public static final String TABLENAME = "PLACE";

    /**
     * Properties of entity Place.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. GUID, at position 1, is the only
         * one flagged as primary key (the fourth argument), so the key is not the first column.
         */
        public final static Property City = new Property(0, String.class, "city", false, "CITY");
        public final static Property Guid = new Property(1, Long.class, "guid", true, "GUID");
        public final static Property Latitude = new Property(2, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Float.class, "longitude", false, "LONGITUDE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property SortIndex = new Property(5, Integer.class, "sortIndex", false, "SORT_INDEX");
        public final static Property Street = new Property(6, String.class, "street", false, "STREET");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
        /**
         * The column that _queryPoi_PoiPlaces filters on; Poi's relation getters pass a Poi guid
         * to queries of this kind.
         */
        public final static Property PlacePoi = new Property(8, Long.class, "placePoi", false, "PLACE_POI");
    };

    /**
     * Compiled once on first use and shared by all threads; each caller works on its own
     * forCurrentThread copy.
     */
    private Query<Place> poi_PoiPlacesQuery;

    public PlaceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the session so that greenDAO can attach it to the entities this DAO loads.
     */
    public PlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'PLACE', so
        // calling it on an existing schema is a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because GUID is INTEGER PRIMARY KEY, SQLite uses it as the rowid alias. An insert with
        // no guid bound gets a fresh rowid, which updateKeyAfterInsert then copies back into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "'PLACE' (" + //
                "'CITY' TEXT," + // 0: city
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 1: guid
                "'LATITUDE' REAL," + // 2: latitude
                "'LONGITUDE' REAL," + // 3: longitude
                "'NAME' TEXT," + // 4: name
                "'SORT_INDEX' INTEGER," + // 5: sortIndex
                "'STREET' TEXT," + // 6: street
                "'TIMESTAMP' INTEGER," + // 7: timestamp
                "'PLACE_POI' INTEGER);"); // 8: placePoi
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLACE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Place entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without clearing, a column that is null now would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        String city = entity.getCity();
        if (city != null) {
            // Bind indices are 1-based, so each index is the Property ordinal plus one; city,
            // ordinal 0, binds at 1.
            stmt.bindString(1, city);
        }
 
        Long guid = entity.getGuid();
        if (guid != null) {
            stmt.bindLong(2, guid);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            // The Float is widened to double for binding and stored as REAL; readEntity narrows it
            // back with getFloat.
            stmt.bindDouble(3, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            // The Integer is bound as a long; readEntity reads it back with getInt.
            stmt.bindLong(6, sortIndex);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(7, street);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }
 
        Long placePoi = entity.getPlacePoi();
        if (placePoi != null) {
            // A null placePoi leaves PLACE_POI as NULL, so that row is not returned by a query on
            // a specific placePoi value.
            stmt.bindLong(9, placePoi);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the second column, so it is read at offset + 1; a NULL guid gives a null
        // key.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Place readEntity(Cursor cursor, int offset) {
        // Column index is offset plus ordinal, so a cursor whose Place columns start at, say,
        // position 5 reads city from 5 and guid from 6. Every SQL NULL becomes a Java null, never
        // 0.
        Place entity = new Place( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // city
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sortIndex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // street
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // timestamp
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // placePoi
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Place entity, int offset) {
        // In-place variant, used to overwrite an existing instance, for example on refresh. Every
        // field is assigned, so NULL columns reset fields to null.
        entity.setCity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortIndex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStreet(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPlacePoi(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Place entity, long rowId) {
        // rowId is the rowid SQLite assigned on insert, which equals GUID because GUID is the
        // rowid alias.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Place entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets greenDAO run UPDATE statements for Place.
        return true;
    }
    
    /** Internal query for the places belonging to a Poi, ordered by sort index. */
    public List<Place> _queryPoi_PoiPlaces(Long placePoi) {
        // The lock covers only building the shared query, so two first callers cannot both build
        // and assign it; running the query happens outside the lock.
        synchronized (this) {
            if (poi_PoiPlacesQuery == null) {
                QueryBuilder<Place> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder condition PLACE_POI = ?; the real value is
                // supplied per call as parameter 0.
                queryBuilder.where(Properties.PlacePoi.eq(null));
                // Raw SQL fragment, so it must use the column name SORT_INDEX as it appears in the
                // table.
                queryBuilder.orderRaw("SORT_INDEX ASC");
                poi_PoiPlacesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so setting the parameter here
        // cannot change the value another thread is about to run with.
        Query<Place> query = poi_PoiPlacesQuery.forCurrentThread();
        query.setParameter(0, placePoi);
        // Runs the query and loads every matching row into a new list; no rows gives an empty
        // list.
        return query.list();
    }

}
