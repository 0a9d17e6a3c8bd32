/*
 * Maps Card objects to rows of the CARD table: createTable and dropTable manage the schema,
 * bindValues writes a card's 17 fields into an insert or update statement, and readKey and both
 * readEntity methods read them back from a cursor starting at a given column offset. The column
 * order is shared by Properties, the CREATE statement, the bind indexes and the cursor offsets, so
 * adding or moving a column means changing all four together. Four lazily built queries return the
 * cards of one POI, theme, content or tour by matching the owner's guid in one CARD_* column,
 * ordered by SORT_INDEX.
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
 * DAO for table CARD. A card belongs to a POI, theme, content or tour through the CARD_* guid
 * columns.
 */
public class CardDao extends EternalDao<Card, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "CARD";

    /**
     * Properties of entity Card.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the Card constructor and are the column positions in createTable,
         * bindValues (ordinal + 1) and readEntity (offset + ordinal).
         */
        public final static Property Guid = new Property(0, Long.class, "guid", true, "GUID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Perex = new Property(3, String.class, "perex", false, "PEREX");
        public final static Property PreviewPath = new Property(4, String.class, "previewPath", false, "PREVIEW_PATH");
        public final static Property PreviewUrl = new Property(5, String.class, "previewUrl", false, "PREVIEW_URL");
        public final static Property SortIndex = new Property(6, Integer.class, "sortIndex", false, "SORT_INDEX");
        public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Type = new Property(9, Integer.class, "type", false, "TYPE");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property ThumbnailPath = new Property(11, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property NodeId = new Property(12, String.class, "nodeId", false, "NODE_ID");
        /**
         * The four CARD_* columns hold the guid of the owning POI, theme, content or tour, and
         * each one is the match column of one of the _query methods below.
         */
        public final static Property CardPoi = new Property(13, Long.class, "cardPoi", false, "CARD_POI");
        public final static Property CardTheme = new Property(14, Long.class, "cardTheme", false, "CARD_THEME");
        public final static Property CardContent = new Property(15, Long.class, "cardContent", false, "CARD_CONTENT");
        public final static Property CardTour = new Property(16, Long.class, "cardTour", false, "CARD_TOUR");
    };

    /**
     * Each query is built on its first use inside a synchronized block and then kept for the life
     * of this DAO; callers never use it directly but take a per-thread copy with forCurrentThread.
     */
    private Query<Card> poi_PoiCardsQuery;
    private Query<Card> theme_ThemeCardsQuery;
    private Query<Card> content_ContentCardsQuery;
    private Query<Card> tour_TourCardsQuery;

    public CardDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession, which passes itself in.
     */
    public CardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing; DaoMaster.OpenHelper passes false for a new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GUID is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid, so a card inserted
        // with a null guid gets a key assigned by the database, and updateKeyAfterInsert then
        // stores it on the entity.
        db.execSQL("CREATE TABLE " + constraint + "'CARD' (" + //
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 0: guid
                "'NAME' TEXT," + // 1: name
                "'PATH' TEXT," + // 2: path
                "'PEREX' TEXT," + // 3: perex
                "'PREVIEW_PATH' TEXT," + // 4: previewPath
                "'PREVIEW_URL' TEXT," + // 5: previewUrl
                "'SORT_INDEX' INTEGER," + // 6: sortIndex
                "'TEXT' TEXT," + // 7: text
                "'TIMESTAMP' INTEGER," + // 8: timestamp
                "'TYPE' INTEGER," + // 9: type
                "'URL' TEXT," + // 10: url
                "'THUMBNAIL_PATH' TEXT," + // 11: thumbnailPath
                "'NODE_ID' TEXT," + // 12: nodeId
                "'CARD_POI' INTEGER," + // 13: cardPoi
                "'CARD_THEME' INTEGER," + // 14: cardTheme
                "'CARD_CONTENT' INTEGER," + // 15: cardContent
                "'CARD_TOUR' INTEGER);"); // 16: cardTour
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is already gone does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Card entity) {
        // The statement is reused for many cards, and null fields below are skipped rather than
        // bound; without clearing, a card with a null name would be written with the previous
        // card's name instead of NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one more than the property ordinal: guid (ordinal 0) goes to
        // index 1 and cardTour (ordinal 16) to index 17.
        Long guid = entity.getGuid();
        if (guid != null) {
            stmt.bindLong(1, guid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String perex = entity.getPerex();
        if (perex != null) {
            stmt.bindString(4, perex);
        }
 
        String previewPath = entity.getPreviewPath();
        if (previewPath != null) {
            stmt.bindString(5, previewPath);
        }
 
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(6, previewUrl);
        }
 
        // The Integer is widened to long for bindLong and read back with getInt in readEntity.
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            stmt.bindLong(7, sortIndex);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(12, thumbnailPath);
        }
 
        String nodeId = entity.getNodeId();
        if (nodeId != null) {
            stmt.bindString(13, nodeId);
        }
 
        Long cardPoi = entity.getCardPoi();
        if (cardPoi != null) {
            stmt.bindLong(14, cardPoi);
        }
 
        Long cardTheme = entity.getCardTheme();
        if (cardTheme != null) {
            stmt.bindLong(15, cardTheme);
        }
 
        Long cardContent = entity.getCardContent();
        if (cardContent != null) {
            stmt.bindLong(16, cardContent);
        }
 
        Long cardTour = entity.getCardTour();
        if (cardTour != null) {
            stmt.bindLong(17, cardTour);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first Card column at offset, so the same code works when the Card columns
        // start later in a wider cursor; a NULL GUID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Card readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull first, because getLong and getInt return 0 for SQL
        // NULL; a card with no owning tour thus gets cardTour null rather than 0, which would look
        // like a reference to guid 0.
        Card entity = new Card( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // perex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // previewPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // previewUrl
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sortIndex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // timestamp
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumbnailPath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // nodeId
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // cardPoi
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // cardTheme
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // cardContent
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // cardTour
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Card entity, int offset) {
        // Overwrites the fields of an instance already held, with the same column mapping as the
        // constructor form above, so the object keeps its identity while its values are reloaded.
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPerex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPreviewPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPreviewUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortIndex(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setThumbnailPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNodeId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCardPoi(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCardTheme(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCardContent(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCardTour(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Card entity, long rowId) {
        // rowId is what the SQLite insert returned; because GUID is the rowid alias, this is the
        // card's key whether it was given or assigned.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Card entity) {
        // A null card yields a null key instead of throwing.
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

    /** Internal query to resolve the "poiCards" to-many relationship of Poi. */
    public List<Card> _queryPoi_PoiCards(Long cardPoi) {
        // Locking on the DAO makes two threads that arrive together on the first call build the
        // query only once.
        synchronized (this) {
            if (poi_PoiCardsQuery == null) {
                QueryBuilder<Card> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0, which each call fills with
                // the owner's guid.
                queryBuilder.where(Properties.CardPoi.eq(null));
                // Cards come back in SORT_INDEX order, so a card added with the next index
                // comes last.
                queryBuilder.orderRaw("SORT_INDEX ASC");
                poi_PoiCardsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter on one thread
        // cannot change the value a query on another thread is using.
        Query<Card> query = poi_PoiCardsQuery.forCurrentThread();
        // With a null cardPoi the condition becomes CARD_POI = NULL, which is never true in SQL,
        // so the list comes back empty.
        query.setParameter(0, cardPoi);
        return query.list();
    }

    /** Internal query to resolve the "themeCards" to-many relationship of Theme. */
    public List<Card> _queryTheme_ThemeCards(Long cardTheme) {
        synchronized (this) {
            if (theme_ThemeCardsQuery == null) {
                QueryBuilder<Card> queryBuilder = queryBuilder();
                // Same pattern as the POI query, matched on CARD_THEME and cached in
                // theme_ThemeCardsQuery.
                queryBuilder.where(Properties.CardTheme.eq(null));
                // Cards come back in SORT_INDEX order, so a card added with the next index
                // comes last.
                queryBuilder.orderRaw("SORT_INDEX ASC");
                theme_ThemeCardsQuery = queryBuilder.build();
            }
        }
        Query<Card> query = theme_ThemeCardsQuery.forCurrentThread();
        query.setParameter(0, cardTheme);
        return query.list();
    }

    /** Internal query to resolve the "contentCards" to-many relationship of Content. */
    public List<Card> _queryContent_ContentCards(Long cardContent) {
        synchronized (this) {
            if (content_ContentCardsQuery == null) {
                QueryBuilder<Card> queryBuilder = queryBuilder();
                // Same pattern as the POI query, matched on CARD_CONTENT and cached in
                // content_ContentCardsQuery.
                queryBuilder.where(Properties.CardContent.eq(null));
                // Cards come back in SORT_INDEX order, so a card added with the next index
                // comes last.
                queryBuilder.orderRaw("SORT_INDEX ASC");
                content_ContentCardsQuery = queryBuilder.build();
            }
        }
        Query<Card> query = content_ContentCardsQuery.forCurrentThread();
        query.setParameter(0, cardContent);
        return query.list();
    }

    /** Internal query to resolve the "tourCards" to-many relationship of Tour. */
    public List<Card> _queryTour_TourCards(Long cardTour) {
        synchronized (this) {
            if (tour_TourCardsQuery == null) {
                QueryBuilder<Card> queryBuilder = queryBuilder();
                // Same pattern as the POI query, matched on CARD_TOUR and cached in
                // tour_TourCardsQuery.
                queryBuilder.where(Properties.CardTour.eq(null));
                // Cards come back in SORT_INDEX order, so a card added with the next index
                // comes last.
                queryBuilder.orderRaw("SORT_INDEX ASC");
                tour_TourCardsQuery = queryBuilder.build();
            }
        }
        Query<Card> query = tour_TourCardsQuery.forCurrentThread();
        // A null cardTour matches no rows here either, giving an empty list.
        query.setParameter(0, cardTour);
        return query.list();
    }

    /**
     * Overrides the cascading delete of EternalDao for cards.
     */
    @Override
    public void deleteCascade(Card entity) {
        // Nothing refers to a card, so only its own row goes.
        delete(entity);
    }

}
