/*
 * Maps Poi entities to and from the SQLite table POI through a fixed layout of 34 columns, where
 * each property's ordinal is also its column position. createTable and dropTable manage the table,
 * bindValues copies an entity into a prepared statement using 1-based parameter indexes, and both
 * readEntity variants rebuild entity fields from a cursor row starting at a caller-given offset.
 * GUID is the key: readKey and getKey read it, and updateKeyAfterInsert writes the new row id back
 * into it. Two lazily built, cached queries return the Poi rows that point at a given tag or
 * theme. deleteCascade detaches cards, tour part entries and periods from a Poi before deleting
 * it.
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

import java.util.Date;
import java.util.List;

/**
 * Generic over Poi with a Long key, which matches the nullable GUID column returned by readKey and
 * getKey.
 */
public class PoiDao extends EternalDao<Poi, Long> {

    /**
     * Same name as the quoted table name in the createTable and dropTable SQL; changing one
     * without the other would send the DDL and the queries to different tables.
     */
    public static final String TABLENAME = "POI";

    /**
     * Properties of entity Poi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It must equal the column's position in createTable
         * and the cursor index relative to offset in readEntity, and be one less than the bind
         * index in bindValues: Address at 0 is bound at parameter 1 and read at offset + 0.
         */
        public final static Property Address = new Property(0, String.class, "address", false, "ADDRESS");
        public final static Property ContactText = new Property(1, String.class, "contactText", false, "CONTACT_TEXT");
        /**
         * Dates go into an INTEGER column as milliseconds since the epoch, via getTime on write
         * and new Date(long) on read.
         */
        public final static Property DateFrom = new Property(2, java.util.Date.class, "dateFrom", false, "DATE_FROM");
        public final static Property DateTo = new Property(3, java.util.Date.class, "dateTo", false, "DATE_TO");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        /**
         * Float fields map to REAL columns; they are bound with bindDouble and read back with
         * getFloat.
         */
        public final static Property FeeFamily = new Property(5, Float.class, "feeFamily", false, "FEE_FAMILY");
        public final static Property FeeFull = new Property(6, Float.class, "feeFull", false, "FEE_FULL");
        public final static Property FeeHalf = new Property(7, Float.class, "feeHalf", false, "FEE_HALF");
        public final static Property FeeNotice = new Property(8, String.class, "feeNotice", false, "FEE_NOTICE");
        public final static Property FeeSenior = new Property(9, Float.class, "feeSenior", false, "FEE_SENIOR");
        public final static Property FoursquareId = new Property(10, String.class, "foursquareId", false, "FOURSQUARE_ID");
        /**
         * The fourth argument marks the primary key; Guid is the only property here with true, and
         * it maps to the INTEGER PRIMARY KEY column.
         */
        public final static Property Guid = new Property(11, Long.class, "guid", true, "GUID");
        /**
         * Stored as INTEGER 1 or 0; reading treats any nonzero value as true.
         */
        public final static Property IsFavourite = new Property(12, Boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property Latitude = new Property(13, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(14, Float.class, "longitude", false, "LONGITUDE");
        public final static Property MarkerId = new Property(15, String.class, "markerId", false, "MARKER_ID");
        public final static Property Name = new Property(16, String.class, "name", false, "NAME");
        public final static Property NameNormalized = new Property(17, String.class, "nameNormalized", false, "NAME_NORMALIZED");
        public final static Property OnlineUrl = new Property(18, String.class, "onlineUrl", false, "ONLINE_URL");
        public final static Property Perex = new Property(19, String.class, "perex", false, "PEREX");
        public final static Property Phone = new Property(20, String.class, "phone", false, "PHONE");
        public final static Property Stars = new Property(21, Float.class, "stars", false, "STARS");
        public final static Property Text = new Property(22, String.class, "text", false, "TEXT");
        public final static Property ThumbnailPath = new Property(23, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property ThumbnailUrl = new Property(24, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        /**
         * Kept as a plain Long in an INTEGER column, with no Date conversion, unlike DateFrom,
         * DateTo and VisitedDate.
         */
        public final static Property Timestamp = new Property(25, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property TripAdvisorId = new Property(26, String.class, "tripAdvisorId", false, "TRIP_ADVISOR_ID");
        /**
         * An Integer bound with bindLong and read back with getInt.
         */
        public final static Property Type = new Property(27, Integer.class, "type", false, "TYPE");
        public final static Property VisitedDate = new Property(28, java.util.Date.class, "visitedDate", false, "VISITED_DATE");
        public final static Property UserStars = new Property(29, Float.class, "userStars", false, "USER_STARS");
        public final static Property Web = new Property(30, String.class, "web", false, "WEB");
        public final static Property NodeId = new Property(31, String.class, "nodeId", false, "NODE_ID");
        /**
         * PoiTheme and PoiTag hold the keys of the related theme and tag; the two relationship
         * queries below filter on these columns.
         */
        public final static Property PoiTheme = new Property(32, Long.class, "poiTheme", false, "POI_THEME");
        public final static Property PoiTag = new Property(33, Long.class, "poiTag", false, "POI_TAG");
    };

    /**
     * Set only by the two-argument constructor and passed to every entity in attachEntity; with
     * the one-argument constructor it stays null, so attached entities receive a null session.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryTag_TagPois under a lock on this DAO and reused afterwards; each
     * call takes a per-thread copy before setting the parameter.
     */
    private Query<Poi> tag_TagPoisQuery;
    /**
     * Same lazy, cached pattern as tag_TagPoisQuery, filtering on POI_THEME for
     * _queryTheme_ThemePois.
     */
    private Query<Poi> theme_ThemePoisQuery;

    /**
     * Leaves daoSession null; see attachEntity.
     */
    public PoiDao(DaoConfig config) {
        super(config);
    }

    public PoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here so attachEntity can hand the session to each entity it attaches.
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'POI' (...), so
        // it does not fail on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is the ordinal order of Properties and must stay in step with
        // bindValues and readEntity. Declaring GUID as INTEGER PRIMARY KEY makes it SQLite's row
        // id alias, which is what lets updateKeyAfterInsert use the insert row id as the GUID.
        db.execSQL("CREATE TABLE " + constraint + "'POI' (" + //
                "'ADDRESS' TEXT," + // 0: address
                "'CONTACT_TEXT' TEXT," + // 1: contactText
                "'DATE_FROM' INTEGER," + // 2: dateFrom
                "'DATE_TO' INTEGER," + // 3: dateTo
                "'EMAIL' TEXT," + // 4: email
                "'FEE_FAMILY' REAL," + // 5: feeFamily
                "'FEE_FULL' REAL," + // 6: feeFull
                "'FEE_HALF' REAL," + // 7: feeHalf
                "'FEE_NOTICE' TEXT," + // 8: feeNotice
                "'FEE_SENIOR' REAL," + // 9: feeSenior
                "'FOURSQUARE_ID' TEXT," + // 10: foursquareId
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 11: guid
                "'IS_FAVOURITE' INTEGER," + // 12: isFavourite
                "'LATITUDE' REAL," + // 13: latitude
                "'LONGITUDE' REAL," + // 14: longitude
                "'MARKER_ID' TEXT," + // 15: markerId
                "'NAME' TEXT," + // 16: name
                "'NAME_NORMALIZED' TEXT," + // 17: nameNormalized
                "'ONLINE_URL' TEXT," + // 18: onlineUrl
                "'PEREX' TEXT," + // 19: perex
                "'PHONE' TEXT," + // 20: phone
                "'STARS' REAL," + // 21: stars
                "'TEXT' TEXT," + // 22: text
                "'THUMBNAIL_PATH' TEXT," + // 23: thumbnailPath
                "'THUMBNAIL_URL' TEXT," + // 24: thumbnailUrl
                "'TIMESTAMP' INTEGER," + // 25: timestamp
                "'TRIP_ADVISOR_ID' TEXT," + // 26: tripAdvisorId
                "'TYPE' INTEGER," + // 27: type
                "'VISITED_DATE' INTEGER," + // 28: visitedDate
                "'USER_STARS' REAL," + // 29: userStars
                "'WEB' TEXT," + // 30: web
                "'NODE_ID' TEXT," + // 31: nodeId
                "'POI_THEME' INTEGER," + // 32: poiTheme
                "'POI_TAG' INTEGER);"); // 33: poiTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true the
        // statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POI'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Poi entity) {
        // The statement is reused across entities, so old bindings are cleared first. Each field
        // skipped below because it is null is then bound as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        String address = entity.getAddress();
        if (address != null) {
            // Bind indexes are the property ordinal plus one because SQLite parameters are
            // 1-based: address has ordinal 0 and binds at 1, guid has ordinal 11 and binds at 12.
            stmt.bindString(1, address);
        }

        String contactText = entity.getContactText();
        if (contactText != null) {
            stmt.bindString(2, contactText);
        }

        java.util.Date dateFrom = entity.getDateFrom();
        if (dateFrom != null) {
            // A Date is stored as its epoch milliseconds, so a Date 1000 ms after the epoch binds
            // as 1000.
            stmt.bindLong(3, dateFrom.getTime());
        }

        java.util.Date dateTo = entity.getDateTo();
        if (dateTo != null) {
            stmt.bindLong(4, dateTo.getTime());
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        Float feeFamily = entity.getFeeFamily();
        if (feeFamily != null) {
            // Float values are widened to double for bindDouble, so 12.5f binds as 12.5.
            stmt.bindDouble(6, feeFamily);
        }

        Float feeFull = entity.getFeeFull();
        if (feeFull != null) {
            stmt.bindDouble(7, feeFull);
        }

        Float feeHalf = entity.getFeeHalf();
        if (feeHalf != null) {
            stmt.bindDouble(8, feeHalf);
        }

        String feeNotice = entity.getFeeNotice();
        if (feeNotice != null) {
            stmt.bindString(9, feeNotice);
        }

        Float feeSenior = entity.getFeeSenior();
        if (feeSenior != null) {
            stmt.bindDouble(10, feeSenior);
        }

        String foursquareId = entity.getFoursquareId();
        if (foursquareId != null) {
            stmt.bindString(11, foursquareId);
        }

        Long guid = entity.getGuid();
        if (guid != null) {
            // A null guid leaves the key parameter as NULL, so SQLite picks a new row id on
            // insert; updateKeyAfterInsert then stores that id on the entity.
            stmt.bindLong(12, guid);
        }

        Boolean isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            // Booleans become 1 or 0 in the INTEGER column.
            stmt.bindLong(13, isFavourite ? 1L : 0L);
        }

        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(14, latitude);
        }

        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(15, longitude);
        }

        String markerId = entity.getMarkerId();
        if (markerId != null) {
            stmt.bindString(16, markerId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(17, name);
        }

        String nameNormalized = entity.getNameNormalized();
        if (nameNormalized != null) {
            stmt.bindString(18, nameNormalized);
        }

        String onlineUrl = entity.getOnlineUrl();
        if (onlineUrl != null) {
            stmt.bindString(19, onlineUrl);
        }

        String perex = entity.getPerex();
        if (perex != null) {
            stmt.bindString(20, perex);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(21, phone);
        }

        Float stars = entity.getStars();
        if (stars != null) {
            stmt.bindDouble(22, stars);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(23, text);
        }

        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(24, thumbnailPath);
        }

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(25, thumbnailUrl);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(26, timestamp);
        }

        String tripAdvisorId = entity.getTripAdvisorId();
        if (tripAdvisorId != null) {
            stmt.bindString(27, tripAdvisorId);
        }

        Integer type = entity.getType();
        if (type != null) {
            // The Integer type is widened to long for bindLong.
            stmt.bindLong(28, type);
        }

        java.util.Date visitedDate = entity.getVisitedDate();
        if (visitedDate != null) {
            stmt.bindLong(29, visitedDate.getTime());
        }

        Float userStars = entity.getUserStars();
        if (userStars != null) {
            stmt.bindDouble(30, userStars);
        }

        String web = entity.getWeb();
        if (web != null) {
            stmt.bindString(31, web);
        }

        String nodeId = entity.getNodeId();
        if (nodeId != null) {
            stmt.bindString(32, nodeId);
        }

        Long poiTheme = entity.getPoiTheme();
        if (poiTheme != null) {
            stmt.bindLong(33, poiTheme);
        }

        Long poiTag = entity.getPoiTag();
        if (poiTag != null) {
            // Parameter 34 is the last one, matching the 34 columns of createTable; adding a
            // column means extending this method, both readEntity methods, Properties and the
            // CREATE statement together.
            stmt.bindLong(34, poiTag);
        }
    }

    @Override
    protected void attachEntity(Poi entity) {
        // The superclass attaches first, then the entity receives this DAO's session, which is
        // null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // GUID sits at ordinal 11, so its cursor index is offset + 11; with offset 5 it is read
        // from column 16. A NULL column yields a null key rather than 0.
        return cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
    }

    /** @inheritdoc */
    @Override
    public Poi readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order exactly. Each isNull check keeps SQL NULL as a Java
        // null instead of the 0, false or epoch-zero Date that reading the column directly would
        // produce.
        Poi entity = new Poi( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // address
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactText
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dateFrom
                cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // dateTo
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // feeFamily
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // feeFull
                cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // feeHalf
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // feeNotice
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // feeSenior
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // foursquareId
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // guid
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isFavourite
                cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // latitude
                cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // longitude
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // markerId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // name
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // nameNormalized
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // onlineUrl
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // perex
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // phone
                cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // stars
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // text
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // thumbnailPath
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // thumbnailUrl
                cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // timestamp
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // tripAdvisorId
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // type
                cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)), // visitedDate
                cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29), // userStars
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // web
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // nodeId
                cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // poiTheme
                cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33) // poiTag
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Poi entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the
        // constructor-based readEntity, so the two methods must change together.
        entity.setAddress(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContactText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateFrom(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setDateTo(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFeeFamily(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setFeeFull(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setFeeHalf(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setFeeNotice(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFeeSenior(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setFoursquareId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGuid(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // Read with getShort and compared to 0, so 1 or any other nonzero value becomes true.
        entity.setIsFavourite(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setLatitude(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setLongitude(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setMarkerId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNameNormalized(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOnlineUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPerex(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPhone(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStars(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setText(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setThumbnailPath(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setThumbnailUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTimestamp(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setTripAdvisorId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setType(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setVisitedDate(cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)));
        entity.setUserStars(cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29));
        entity.setWeb(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setNodeId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPoiTheme(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setPoiTag(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Poi entity, long rowId) {
        // Because GUID is the INTEGER PRIMARY KEY, the insert row id is the GUID; writing it back
        // keeps the in-memory entity keyed like its row, so row id 42 sets guid 42.
        entity.setGuid(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Poi entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on Poi rows; the Card, TourPartPoi and Period updates
        // in deleteCascade go through their own DAOs.
        return true;
    }

    /** Internal query to resolve the "tagPois" to-many relationship of Tag. */
    public List<Poi> _queryTag_TagPois(Long poiTag) {
        // Locking on this DAO makes sure the shared query is built only once, even when two
        // threads reach this point together.
        synchronized (this) {
            if (tag_TagPoisQuery == null) {
                QueryBuilder<Poi> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real tag key is set on each call below.
                queryBuilder.where(Properties.PoiTag.eq(null));
                tag_TagPoisQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query bound to the calling thread, so setting its parameter
        // does not disturb another thread using the same cached query.
        Query<Poi> query = tag_TagPoisQuery.forCurrentThread();
        // Tag.getTagPois passes its own guid here, so a tag with guid 7 gets every POI row whose
        // POI_TAG is 7.
        query.setParameter(0, poiTag);
        // Runs the query and loads all matching rows into a list at once.
        return query.list();
    }

    /** Internal query to resolve the "themePois" to-many relationship of Theme. */
    public List<Poi> _queryTheme_ThemePois(Long poiTheme) {
        // Same once-only build under the DAO lock as the tag query.
        synchronized (this) {
            if (theme_ThemePoisQuery == null) {
                QueryBuilder<Poi> queryBuilder = queryBuilder();
                // Placeholder for parameter 0, replaced by poiTheme on each call.
                queryBuilder.where(Properties.PoiTheme.eq(null));
                theme_ThemePoisQuery = queryBuilder.build();
            }
        }
        Query<Poi> query = theme_ThemePoisQuery.forCurrentThread();
        // The caller's theme key becomes the POI_THEME filter value on this thread's copy of the
        // query.
        query.setParameter(0, poiTheme);
        return query.list();
    }

    /**
     * Before deleting a Poi, clears the poi reference on each related Card, TourPartPoi and Period
     * and saves that change. Those rows remain but no longer point at the deleted Poi; none of
     * them is deleted.
     */
    @Override
    public void deleteCascade(Poi obj) {
        // Card["poi"]
        CardDao myCardDao = (CardDao) getSession().getDao(Card.class);
        // Each card's link is set to null and written with its own update call, one statement per
        // row.
        for (Card myRel : obj.getPoiCards()) {
            myRel.setCardPoi(null);
            myCardDao.update(myRel);
        }

        // TourPartPoi["poi"]
        TourPartPoiDao myTourPartPoiDao = (TourPartPoiDao) getSession().getDao(TourPartPoi.class);
        // Tour part entries are handled like cards: link cleared, row updated.
        for (TourPartPoi myRel : obj.getPoiTourPartPois()) {
            myRel.setTourPartPoiPoi(null);
            myTourPartPoiDao.update(myRel);
        }

        // Period["poi"]
        PeriodDao myPeriodDao = (PeriodDao) getSession().getDao(Period.class);
        // Periods likewise keep their rows, with the poi link emptied.
        for (Period myRel : obj.getPoiPeriods()) {
            myRel.setPeriodPoi(null);
            myPeriodDao.update(myRel);
        }

        // The Poi row is deleted only after all references are cleared; if an update above throws,
        // this line is not reached and the Poi stays.
        delete(obj);
    }

}
