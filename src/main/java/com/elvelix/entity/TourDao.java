/*
 * Maps Tour entities to the SQLite table TOUR for greenDAO: it creates and drops the table, binds
 * entity fields into insert and update statements, and rebuilds entities from cursor rows.
 * Properties, createTable, bindValues (1-based indexes) and readEntity (0-based offsets) share one
 * column order, so a change to one must be matched in all four. attachEntity hands the session to
 * each tour it attaches so the tour's relation getters work. The two _query methods serve the
 * reverse relations from themes and tags, and deleteCascade clears back-references on related
 * cards and tour parts before removing the tour.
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

import java.util.Iterator;
import java.util.List;

/**
 * DAO for table "TOUR".
*/
public class TourDao extends EternalDao<Tour, Long> {

    public static final String TABLENAME = "TOUR";

    /**
     * Properties of entity Tour.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property BookingText = new Property(0, String.class, "bookingText", false, "BOOKING_TEXT");
        public final static Property DateFrom = new Property(1, java.util.Date.class, "dateFrom", false, "DATE_FROM");
        public final static Property DateTo = new Property(2, java.util.Date.class, "dateTo", false, "DATE_TO");
        public final static Property Guid = new Property(3, Long.class, "guid", true, "GUID");
        public final static Property InterestingText = new Property(4, String.class, "interestingText", false, "INTERESTING_TEXT");
        public final static Property Distance = new Property(5, Float.class, "distance", false, "DISTANCE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property NameNormalized = new Property(7, String.class, "nameNormalized", false, "NAME_NORMALIZED");
        public final static Property Perex = new Property(8, String.class, "perex", false, "PEREX");
        public final static Property SightsNumber = new Property(9, Integer.class, "sightsNumber", false, "SIGHTS_NUMBER");
        public final static Property Text = new Property(10, String.class, "text", false, "TEXT");
        public final static Property ThumbnailPath = new Property(11, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property Timestamp = new Property(12, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Type = new Property(13, Integer.class, "type", false, "TYPE");
        public final static Property NodeId = new Property(14, String.class, "nodeId", false, "NODE_ID");
        public final static Property TourTheme = new Property(15, Long.class, "tourTheme", false, "TOUR_THEME");
        public final static Property TourTag = new Property(16, Long.class, "tourTag", false, "TOUR_TAG");
    };

    /**
     * Passed to every attached entity by attachEntity. It stays null when the one-argument
     * constructor is used, so tours attached by such a DAO can neither resolve relations nor run
     * delete, update or refresh.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then reused; each call takes a per-thread copy before setting
     * its parameter.
     */
    private Query<Tour> theme_ThemeToursQuery;
    private Query<Tour> tag_TagToursQuery;

    public TourDao(DaoConfig config) {
        super(config);
    }

    public TourDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS 'TOUR' (...), which
        // SQLite skips when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates go into INTEGER columns as epoch milliseconds and distance into REAL. Because GUID
        // is an INTEGER PRIMARY KEY, SQLite assigns the row id as the key when an insert leaves it
        // null.
        db.execSQL("CREATE TABLE " + constraint + "'TOUR' (" + //
                "'BOOKING_TEXT' TEXT," + // 0: bookingText
                "'DATE_FROM' INTEGER," + // 1: dateFrom
                "'DATE_TO' INTEGER," + // 2: dateTo
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 3: guid
                "'INTERESTING_TEXT' TEXT," + // 4: interestingText
                "'DISTANCE' REAL," + // 5: distance
                "'NAME' TEXT," + // 6: name
                "'NAME_NORMALIZED' TEXT," + // 7: nameNormalized
                "'PEREX' TEXT," + // 8: perex
                "'SIGHTS_NUMBER' INTEGER," + // 9: sightsNumber
                "'TEXT' TEXT," + // 10: text
                "'THUMBNAIL_PATH' TEXT," + // 11: thumbnailPath
                "'TIMESTAMP' INTEGER," + // 12: timestamp
                "'TYPE' INTEGER," + // 13: type
                "'NODE_ID' TEXT," + // 14: nodeId
                "'TOUR_THEME' INTEGER," + // 15: tourTheme
                "'TOUR_TAG' INTEGER);"); // 16: tourTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOUR'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Tour entity) {
        // The statement is reused, and a null field is simply left unbound. Without this clear, a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String bookingText = entity.getBookingText();
        if (bookingText != null) {
            stmt.bindString(1, bookingText);
        }
 
        java.util.Date dateFrom = entity.getDateFrom();
        if (dateFrom != null) {
            // Stored as milliseconds since the epoch; for example, a date one second after the
            // epoch binds 1000.
            stmt.bindLong(2, dateFrom.getTime());
        }
 
        java.util.Date dateTo = entity.getDateTo();
        if (dateTo != null) {
            stmt.bindLong(3, dateTo.getTime());
        }
 
        Long guid = entity.getGuid();
        if (guid != null) {
            // Left unbound when null, so an insert gets a new row id from SQLite, which
            // updateKeyAfterInsert then copies back.
            stmt.bindLong(4, guid);
        }
 
        String interestingText = entity.getInterestingText();
        if (interestingText != null) {
            stmt.bindString(5, interestingText);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // The Float widens to double for binding, and readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(6, distance);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String nameNormalized = entity.getNameNormalized();
        if (nameNormalized != null) {
            stmt.bindString(8, nameNormalized);
        }
 
        String perex = entity.getPerex();
        if (perex != null) {
            stmt.bindString(9, perex);
        }
 
        Integer sightsNumber = entity.getSightsNumber();
        if (sightsNumber != null) {
            stmt.bindLong(10, sightsNumber);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(11, text);
        }
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(12, thumbnailPath);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(13, timestamp);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(14, type);
        }
 
        String nodeId = entity.getNodeId();
        if (nodeId != null) {
            stmt.bindString(15, nodeId);
        }
 
        Long tourTheme = entity.getTourTheme();
        if (tourTheme != null) {
            stmt.bindLong(16, tourTheme);
        }
 
        Long tourTag = entity.getTourTag();
        if (tourTag != null) {
            stmt.bindLong(17, tourTag);
        }
    }

    @Override
    protected void attachEntity(Tour entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the fourth column, so it is read at offset + 3, relative to wherever the
        // query places this entity's columns.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public Tour readEntity(Cursor cursor, int offset) {
        // Column order here must match the Tour constructor's parameter order. Each NULL column
        // becomes a null field rather than a zero or empty value.
        Tour entity = new Tour( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookingText
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dateFrom
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dateTo
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // guid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // interestingText
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // distance
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nameNormalized
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // perex
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sightsNumber
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // text
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumbnailPath
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // timestamp
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // nodeId
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // tourTheme
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // tourTag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tour entity, int offset) {
        // Fills an existing instance in place rather than creating one. The tour's cached relation
        // lists are left as they are.
        entity.setBookingText(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDateFrom(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDateTo(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setGuid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setInterestingText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDistance(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNameNormalized(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPerex(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSightsNumber(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setThumbnailPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTimestamp(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setNodeId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTourTheme(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setTourTag(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Tour entity, long rowId) {
        // Copies SQLite's row id into guid; because GUID is an INTEGER PRIMARY KEY, the row id and
        // the key are the same value.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Tour entity) {
        // Returns null both for a null entity and for a tour whose guid has not been set yet.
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
    
    /** Internal query to resolve the "themeTours" to-many relationship of Theme. */
    public List<Tour> _queryTheme_ThemeTours(Long tourTheme) {
        synchronized (this) {
            if (theme_ThemeToursQuery == null) {
                QueryBuilder<Tour> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TourTheme.eq(null));
                theme_ThemeToursQuery = queryBuilder.build();
            }
        }
        Query<Tour> query = theme_ThemeToursQuery.forCurrentThread();
        query.setParameter(0, tourTheme);
        return query.list();
    }

    /** Internal query to resolve the "tagTours" to-many relationship of Tag. */
    public List<Tour> _queryTag_TagTours(Long tourTag) {
        synchronized (this) {
            if (tag_TagToursQuery == null) {
                QueryBuilder<Tour> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TourTag.eq(null));
                tag_TagToursQuery = queryBuilder.build();
            }
        }
        Query<Tour> query = tag_TagToursQuery.forCurrentThread();
        query.setParameter(0, tourTag);
        return query.list();
    }

    @Override
    public void deleteCascade(Tour entity) {
        CardDao cardDao = (CardDao) getSession().getDao(Card.class);
        Card card;
        for (Iterator<Card> i = entity.getTourCards().iterator(); i.hasNext();) {
            card = i.next();
            card.setCardTour(null);
            cardDao.update(card);
        }
        
        TourPartDao tourPartDao = (TourPartDao) getSession().getDao(TourPart.class);
        TourPart tourPart;
        for (Iterator<TourPart> i = entity.getTourTourParts().iterator(); i.hasNext();) {
            tourPart = i.next();
            tourPart.setTourPartTour(null);
            tourPartDao.update(tourPart);
        }
        
        // Runs only after both loops finish, so an exception while updating a child leaves the
        // tour row in place.
        delete(entity);
    }

}
