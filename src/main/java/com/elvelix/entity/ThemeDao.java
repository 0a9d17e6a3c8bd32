/*
 * Maps Theme entities to the THEME SQLite table: Properties fixes each field's column index and
 * name, createTable and dropTable manage the schema, and bindValues, readKey and readEntity move
 * values between entities and statements or cursors at matching positions. When built with a
 * DaoSession, the DAO gives that session to each attached Theme so its relations resolve. The
 * deep-load methods join CONTENT onto THEME in one query and fill each Theme's Content from the
 * extra columns. _queryContent_ContentThemes serves Content's list of themes, and deleteCascade
 * unlinks related cards, POIs and tours before deleting the row.
 */
package com.elvelix.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cz.jalmevel.greendao.EternalDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "THEME".
*/
public class ThemeDao extends EternalDao<Theme, Long> {

    public static final String TABLENAME = "THEME";

    /**
     * Properties of entity Theme.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–12 are also the cursor offsets in readEntity and readKey, and bindValues uses
         * ordinal plus one because SQLite bind indices start at 1; moving a column means changing
         * createTable, bindValues and both readEntity methods together.
         */
        public final static Property DetailMapUrl = new Property(0, String.class, "detailMapUrl", false, "DETAIL_MAP_URL");
        public final static Property DetailMapPath = new Property(1, String.class, "detailMapPath", false, "DETAIL_MAP_PATH");
        public final static Property PreviewMapPath = new Property(2, String.class, "previewMapPath", false, "PREVIEW_MAP_PATH");
        public final static Property EastLongitude = new Property(3, Float.class, "eastLongitude", false, "EAST_LONGITUDE");
        /**
         * Guid is the only property flagged as the primary key.
         */
        public final static Property Guid = new Property(4, Long.class, "guid", true, "GUID");
        public final static Property ImagePath = new Property(5, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property NorthLatitude = new Property(7, Float.class, "northLatitude", false, "NORTH_LATITUDE");
        public final static Property SortIndex = new Property(8, Integer.class, "sortIndex", false, "SORT_INDEX");
        public final static Property SouthLatitude = new Property(9, Float.class, "southLatitude", false, "SOUTH_LATITUDE");
        public final static Property Timestamp = new Property(10, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property WestLongitude = new Property(11, Float.class, "westLongitude", false, "WEST_LONGITUDE");
        public final static Property ThemeContent = new Property(12, Long.class, "themeContent", false, "THEME_CONTENT");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null, so
     * entities stay detached.
     */
    private DaoSession daoSession;

    /**
     * Built once under this DAO's lock in _queryContent_ContentThemes and reused afterwards.
     */
    private Query<Theme> content_ContentThemesQuery;

    /**
     * Cached SQL prefix for deep loads, built on first use by getSelectDeep.
     */
    private String selectDeep;

    public ThemeDao(DaoConfig config) {
        super(config);
    }
    
    public ThemeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Properties ordinals, because rows are read by position.
        // Since GUID is INTEGER PRIMARY KEY, SQLite assigns the rowid when a row is inserted with
        // a null guid, and updateKeyAfterInsert copies it back.
        db.execSQL("CREATE TABLE " + constraint + "'THEME' (" + //
                "'DETAIL_MAP_URL' TEXT," + // 0: detailMapUrl
                "'DETAIL_MAP_PATH' TEXT," + // 1: detailMapPath
                "'PREVIEW_MAP_PATH' TEXT," + // 2: previewMapPath
                "'EAST_LONGITUDE' REAL," + // 3: eastLongitude
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 4: guid
                "'IMAGE_PATH' TEXT," + // 5: imagePath
                "'NAME' TEXT," + // 6: name
                "'NORTH_LATITUDE' REAL," + // 7: northLatitude
                "'SORT_INDEX' INTEGER," + // 8: sortIndex
                "'SOUTH_LATITUDE' REAL," + // 9: southLatitude
                "'TIMESTAMP' INTEGER," + // 10: timestamp
                "'WEST_LONGITUDE' REAL," + // 11: westLongitude
                "'THEME_CONTENT' INTEGER);"); // 12: themeContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'THEME'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Theme entity) {
        // The statement may be reused, so old bindings are cleared first; any slot skipped below
        // because its field is null is then bound as NULL.
        stmt.clearBindings();
 
        String detailMapUrl = entity.getDetailMapUrl();
        if (detailMapUrl != null) {
            stmt.bindString(1, detailMapUrl);
        }
 
        String detailMapPath = entity.getDetailMapPath();
        if (detailMapPath != null) {
            stmt.bindString(2, detailMapPath);
        } 
        String previewMapPath = entity.getPreviewMapPath();
        if (previewMapPath != null) {
            stmt.bindString(3, previewMapPath);
        }
 
        Float eastLongitude = entity.getEastLongitude();
        if (eastLongitude != null) {
            // The Float is widened to double for binding, and readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(4, eastLongitude);
        }
 
        Long guid = entity.getGuid();
        if (guid != null) {
            stmt.bindLong(5, guid);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(6, imagePath);
        } 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        Float northLatitude = entity.getNorthLatitude();
        if (northLatitude != null) {
            stmt.bindDouble(8, northLatitude);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            // The Integer is widened to long; the column is read back with getInt.
            stmt.bindLong(9, sortIndex);
        }
 
        Float southLatitude = entity.getSouthLatitude();
        if (southLatitude != null) {
            stmt.bindDouble(10, southLatitude);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(11, timestamp);
        }
 
        Float westLongitude = entity.getWestLongitude();
        if (westLongitude != null) {
            stmt.bindDouble(12, westLongitude);
        }
 
        Long themeContent = entity.getThemeContent();
        if (themeContent != null) {
            stmt.bindLong(13, themeContent);
        }
    }

    @Override
    protected void attachEntity(Theme entity) {
        super.attachEntity(entity);
        // From this point the entity can resolve relations and run active calls, provided
        // daoSession is non-null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 4 is the GUID column; a NULL there yields a null key.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public Theme readEntity(Cursor cursor, int offset) {
        // The offset lets THEME's columns start later in a joined row; loadCurrentDeep reads them
        // at 0 and CONTENT's after them.
        Theme entity = new Theme( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // detailMapUrl
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // detailMapPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // previewMapPath
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // eastLongitude
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // guid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imagePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // northLatitude
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sortIndex
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // southLatitude
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // timestamp
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // westLongitude
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // themeContent
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Theme entity, int offset) {
        // Overwrites every column field of an existing instance, guid included, but leaves
        // relation caches alone; getContent compares keys to notice a changed themeContent.
        entity.setDetailMapUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDetailMapPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPreviewMapPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEastLongitude(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setGuid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setImagePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNorthLatitude(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setSortIndex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSouthLatitude(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setTimestamp(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setWestLongitude(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setThemeContent(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Theme entity, long rowId) {
        // The rowid returned by the insert becomes guid, which is the same value because GUID is
        // the rowid alias.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Theme entity) {
        // A null entity yields a null key rather than an exception.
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
    
    /** Internal query to resolve the to-many relationship of Content to its themes. */
    public List<Theme> _queryContent_ContentThemes(Long themeContent) {
        // The lock makes sure only one thread builds the shared query; forCurrentThread then gives
        // each thread its own copy, so setParameter on one thread does not affect another.
        synchronized (this) {
            if (content_ContentThemesQuery == null) {
                QueryBuilder<Theme> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0, which is set to themeContent on each call;
                // results come back ordered by SORT_INDEX ascending.
                queryBuilder.where(Properties.ThemeContent.eq(null));
                queryBuilder.orderRaw("SORT_INDEX ASC");
                content_ContentThemesQuery = queryBuilder.build();
            }
        }
        Query<Theme> query = content_ContentThemesQuery.forCurrentThread();
        query.setParameter(0, themeContent);
        return query.list();
    }

    protected String getSelectDeep() {
        // Not synchronized; threads that race here each build an identical string, so the result
        // is the same.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Every column is prefixed with its alias, giving "SELECT T.'DETAIL_MAP_URL',…,T0.…
            // FROM THEME T LEFT JOIN CONTENT T0 ON …" with a trailing space, so callers can append
            // a WHERE clause directly.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getContentDao().getAllColumns());
            builder.append(" FROM THEME T");
            // LEFT JOIN keeps themes that have no matching Content; their T0 columns come back
            // NULL.
            builder.append(" LEFT JOIN CONTENT T0 ON T.'THEME_CONTENT'=T0.'GUID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Theme loadCurrentDeep(Cursor cursor, boolean lock) {
        Theme entity = loadCurrent(cursor, 0, lock);
        // The offset equals THEME's column count, 13, so CONTENT's columns start at cursor index
        // 13.
        int offset = getAllColumns().length;

        Content content = loadCurrentOther(daoSession.getContentDao(), cursor, offset);
        // setContent also rewrites themeContent from the Content that was loaded (or null), so the
        // joined result decides the stored key as well.
        entity.setContent(content);

        return entity;    
    }

    public Theme loadDeep(Long key) {
        // The WHERE clause built below assumes exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as a string argument to the single placeholder appended for GUID.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, more than one row throws IllegalStateException, and exactly one
            // row is loaded with per-entity locking.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Theme objects. */
    public List<Theme> loadAllDeepFromCursor(Cursor cursor) {
        // The cursor's row count sizes the list and the identity-scope reservation before any row
        // is read.
        int count = cursor.getCount();
        List<Theme> list = new ArrayList<Theme>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch, which is why loadCurrentDeep is
                // called with lock set to false; the unlock in finally runs even if a row fails to
                // load.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Theme> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed even when loading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Theme> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the SELECT prefix, so it must start with WHERE
        // (or another clause), and columns must carry the T or T0 prefix because GUID exists in
        // both tables; arguments are bound as strings.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /** Clears the theme reference of the related cards, POIs and tours, then deletes the entity. */
    @Override
    public void deleteCascade(Theme entity) {

        {
            // getThemeCards loads the list through the entity, so this throws DaoException if the
            // entity is detached; each card's theme is set to null and written back.
            CardDao dao = (CardDao) getSession().getDao(Card.class);
            List<Card> list = entity.getThemeCards();
            for (Card item : list) {
                item.setCardTheme(null);
                dao.update(item);
            }
        }

        {
            // POIs are unlinked and saved one at a time, in the same way as the cards.
            PoiDao dao = (PoiDao) getSession().getDao(Poi.class);
            List<Poi> list = entity.getThemePois();
            for (Poi item : list) {
                item.setPoiTheme(null);
                dao.update(item);
            }
        }

        {
            // Tours are unlinked and saved one at a time, in the same way as the cards.
            TourDao dao = (TourDao) getSession().getDao(Tour.class);
            List<Tour> list = entity.getThemeTours();
            for (Tour item : list) {
                item.setTourTheme(null);
                dao.update(item);
            }
        }

        // The theme row is deleted only after every related row has been updated, and its cached
        // relation lists are left as they were.
        delete(entity);
    }

}
