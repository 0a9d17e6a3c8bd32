/*
 * Maps Content objects to rows of the CONTENT table and back. The nine columns keep one fixed
 * order that Properties, createTable, bindValues, readEntity and readKey all depend on: ordinal i
 * is cursor offset i and statement parameter i + 1, with the key GUID at ordinal 1. Entities read
 * through this DAO are attached to the session so that their lazy card and theme lists can load.
 * deleteCascade relies on that attachment to unlink children before removing the content row.
 */
package com.elvelix.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cz.jalmevel.greendao.EternalDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "CONTENT".
*/
public class ContentDao extends EternalDao<Content, Long> {

    public static final String TABLENAME = "CONTENT";

    /**
     * Properties of entity Content.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the offsets used when reading.
         * Only Guid is flagged as the primary key.
         */
        public final static Property CheckContentUrl = new Property(0, String.class, "checkContentUrl", false, "CHECK_CONTENT_URL");
        public final static Property Guid = new Property(1, Long.class, "guid", true, "GUID");
        public final static Property Language = new Property(2, String.class, "language", false, "LANGUAGE");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property UpdateBadge = new Property(4, String.class, "updateBadge", false, "UPDATE_BADGE");
        public final static Property UpdateContentUrl = new Property(5, String.class, "updateContentUrl", false, "UPDATE_CONTENT_URL");
        public final static Property TripAdvisorKey = new Property(6, String.class, "tripAdvisorKey", false, "TRIP_ADVISOR_KEY");
        public final static Property OnlineMapUrlPattern = new Property(7, String.class, "onlineMapUrlPattern", false, "ONLINE_MAP_URL_PATTERN");
        public final static Property OnlineMapProjection = new Property(8, String.class, "onlineMapProjection", false, "ONLINE_MAP_PROJECTION");
    }

    /**
     * Null when the one-argument constructor was used. attachEntity then hands null to each
     * entity, and that entity's relation getters and its delete, update and refresh helpers throw
     * DaoException.
     */
    private DaoSession daoSession;


    public ContentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the constructor DaoSession uses, so entities loaded here can reach the session's
     * other DAOs.
     */
    public ContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'CONTENT' (...),
        // so a second call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GUID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting a
        // null guid gets a generated key. updateKeyAfterInsert copies that key back to the entity.
        db.execSQL("CREATE TABLE " + constraint + "'CONTENT' (" + //
                "'CHECK_CONTENT_URL' TEXT," + // 0: checkContentUrl
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 1: guid
                "'LANGUAGE' TEXT," + // 2: language
                "'TIMESTAMP' INTEGER," + // 3: timestamp
                "'UPDATE_BADGE' TEXT," + // 4: updateBadge
                "'UPDATE_CONTENT_URL' TEXT," + // 5: updateContentUrl
                "'TRIP_ADVISOR_KEY' TEXT," + // 6: tripAdvisorKey
                "'ONLINE_MAP_URL_PATTERN' TEXT," + // 7: onlineMapUrlPattern
                "'ONLINE_MAP_PROJECTION' TEXT);"); // 8: onlineMapProjection
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Content entity) {
        // Clearing first matters because the null fields below are skipped rather than bound.
        // Unbound parameters are NULL in SQLite, but without clearing, a reused statement would
        // keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String checkContentUrl = entity.getCheckContentUrl();
        if (checkContentUrl != null) {
            // Parameters are one-based, so ordinal 0 binds at 1, ordinal 1 (guid) at 2, and so on
            // up to ordinal 8 at 9.
            stmt.bindString(1, checkContentUrl);
        }
 
        Long guid = entity.getGuid();
        if (guid != null) {
            // A null guid stays unbound, which lets SQLite assign the key on insert.
            stmt.bindLong(2, guid);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(3, language);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        String updateBadge = entity.getUpdateBadge();
        if (updateBadge != null) {
            stmt.bindString(5, updateBadge);
        }
 
        String updateContentUrl = entity.getUpdateContentUrl();
        if (updateContentUrl != null) {
            stmt.bindString(6, updateContentUrl);
        }
 
        String tripAdvisorKey = entity.getTripAdvisorKey();
        if (tripAdvisorKey != null) {
            stmt.bindString(7, tripAdvisorKey);
        }

        String OnlineMapUrlPattern = entity.getOnlineMapUrlPattern();
        if(OnlineMapUrlPattern != null) {
            stmt.bindString(8, OnlineMapUrlPattern);
        }

        String OnlineMapProjection = entity.getOnlineMapProjection();
        if(OnlineMapProjection != null) {
            stmt.bindString(9, OnlineMapProjection);
        }
    }

    /**
     * Called for entities this DAO loads or stores. Wiring in the session is what makes
     * Content.getContentCards, getContentThemes and the delete and update helpers usable
     * afterwards.
     */
    @Override
    protected void attachEntity(Content entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column, so it is read at offset + 1, not at offset.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Content readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column yields a null field rather
        // than a primitive default. The argument order matches the Content constructor, which also
        // takes checkContentUrl before guid.
        Content entity = new Content( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // checkContentUrl
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // language
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // updateBadge
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateContentUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tripAdvisorKey
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // online map url pattern
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // online map projection
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Content entity, int offset) {
        // Overwrites an existing instance in place using the same column order, which serves to
        // refresh an entity already held.
        entity.setCheckContentUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUpdateBadge(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateContentUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTripAdvisorKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOnlineMapUrlPattern(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOnlineMapProjection(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Content entity, long rowId) {
        // The rowid from the insert becomes the guid, consistent with GUID being the rowid alias.
        // For example, inserting with a null guid and getting row 42 sets guid to 42.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Content entity) {
        // A null entity gives a null key instead of throwing.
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

    /** Detaches the content's cards and themes, then deletes the content. */
    @Override
    public void deleteCascade(Content entity) {
        {
            // Unlinks every card first. The entity must be attached or getContentCards throws
            // DaoException, and a list loaded earlier is reused as cached rather than queried
            // again. Each card keeps its row and only loses its cardContent key.
            CardDao targetDao = (CardDao) getSession().getDao(Card.class);
            List<Card>  cards = entity.getContentCards();
            for (Card card : cards ) {
                card.setCardContent(null);
                targetDao.update(card);
            }
        }
        {
            // Unlinks themes the same way, through their themeContent key.
            ThemeDao targetDao = (ThemeDao) getSession().getDao(Theme.class);
            List<Theme>  themes = entity.getContentThemes();
            for (Theme theme : themes ) {
                theme.setThemeContent(null);
                targetDao.update(theme);
            }
        }
        // The content row is deleted only after both child lists are updated, so no card or theme
        // is left pointing at a guid that no longer exists.
        delete(entity);
    }

}
