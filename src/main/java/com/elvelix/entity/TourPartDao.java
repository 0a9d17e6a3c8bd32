/*
 * Maps TourPart objects to the TOUR_PART SQLite table, building on EternalDao. Property ordinals 0
 * to 13 give each column's cursor position. bindValues binds the same fields in that order one
 * place higher, because statement parameters start at 1, and createTable declares them in that
 * order too. Entities are attached so they receive this DAO's session, which their lazy
 * TourPartPoi list and shortcut methods need. The class also answers the tour-to-parts query for
 * the Tour side and implements a cascade delete that unlinks child TourPartPoi rows before
 * removing the part.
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
 * DAO for table TOUR_PART.
*/
public class TourPartDao extends EternalDao<TourPart, Long> {

	public static final String TABLENAME = "TOUR_PART";

	/**
	 * Properties of entity TourPart.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		/**
		 * Each ordinal is the column offset used by readEntity and readKey, and bindValues binds
		 * ordinal n at parameter n+1. Guid at ordinal 3 is the only property flagged as primary
		 * key.
		 */
		public final static Property Distance = new Property(0, Float.class, "distance", false, "DISTANCE");
		public final static Property Duration = new Property(1, Float.class, "duration", false, "DURATION");
		public final static Property GpxPath = new Property(2, String.class, "gpxPath", false, "GPX_PATH");
		public final static Property Guid = new Property(3, Long.class, "guid", true, "GUID");
		public final static Property Name = new Property(4, String.class, "name", false, "NAME");
		public final static Property SightsText = new Property(5, String.class, "sightsText", false, "SIGHTS_TEXT");
		public final static Property Itinerary = new Property(6, String.class, "itinerary", false, "ITINERARY");
		public final static Property SortIndex = new Property(7, Integer.class, "sortIndex", false, "SORT_INDEX");
		public final static Property Text = new Property(8, String.class, "text", false, "TEXT");
		public final static Property Timestamp = new Property(9, Long.class, "timestamp", false, "TIMESTAMP");
		public final static Property TipsText = new Property(10, String.class, "tipsText", false, "TIPS_TEXT");
		public final static Property TransportationText = new Property(11, String.class, "transportationText", false, "TRANSPORTATION_TEXT");
		public final static Property NodeId = new Property(12, String.class, "nodeId", false, "NODE_ID");
		public final static Property TourPartTour = new Property(13, Long.class, "tourPartTour", false, "TOUR_PART_TOUR");
	};

	/**
	 * Kept here so attachEntity can hand it to each entity; with the one-argument constructor it
	 * stays null and attached entities end up detached.
	 */
	private DaoSession daoSession;

	/**
	 * Built lazily once under this DAO's lock, then shared by all calls.
	 */
	private Query<TourPart> tour_TourTourPartsQuery;

	public TourPartDao(DaoConfig config) {
		super(config);
	}
	
	public TourPartDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists set, the statement does nothing when the table already exists, so
		// repeated calls do not fail.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "'TOUR_PART' (" + //
				"'DISTANCE' REAL," + // 0: distance
				"'DURATION' REAL," + // 1: duration
				"'GPX_PATH' TEXT," + // 2: gpxPath
				"'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 3: guid
				"'NAME' TEXT," + // 4: name
				"'SIGHTS_TEXT' TEXT," + // 5: sightsText
				"'ITINERARY' TEXT," + // 6: itinerary
				"'SORT_INDEX' INTEGER," + // 7: sortIndex
				"'TEXT' TEXT," + // 8: text
				"'TIMESTAMP' INTEGER," + // 9: timestamp
				"'TIPS_TEXT' TEXT," + // 10: tipsText
				"'TRANSPORTATION_TEXT' TEXT," + // 11: transportationText
				"'NODE_ID' TEXT," + // 12: nodeId
				"'TOUR_PART_TOUR' INTEGER);"); // 13: tourPartTour
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists set, dropping a missing table does not raise an SQL error.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOUR_PART'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, TourPart entity) {
		// The statement is reused, and a null field skips its bind. Clearing first makes that
		// parameter SQL NULL instead of keeping the previous entity's value.
		stmt.clearBindings();
 
		Float distance = entity.getDistance();
		if (distance != null) {
			// The Float is widened to double for bindDouble and is read back narrowed with
			// getFloat.
			stmt.bindDouble(1, distance);
		}
 
		Float duration = entity.getDuration();
		if (duration != null) {
			stmt.bindDouble(2, duration);
		}
 
		String gpxPath = entity.getGpxPath();
		if (gpxPath != null) {
			stmt.bindString(3, gpxPath);
		}
 
		// A null guid leaves parameter 4 NULL, so on insert SQLite's INTEGER PRIMARY KEY assigns a
		// new rowid, which updateKeyAfterInsert then copies back.
		Long guid = entity.getGuid();
		if (guid != null) {
			stmt.bindLong(4, guid);
		}
 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(5, name);
		}
 
		String sightsText = entity.getSightsText();
		if (sightsText != null) {
			stmt.bindString(6, sightsText);
		}
 
		String itinerary = entity.getItinerary();
		if (itinerary != null) {
			stmt.bindString(7, itinerary);
		}
 
		Integer sortIndex = entity.getSortIndex();
		if (sortIndex != null) {
			// The Integer is widened to long for bindLong and is read back with getInt.
			stmt.bindLong(8, sortIndex);
		}
 
		String text = entity.getText();
		if (text != null) {
			stmt.bindString(9, text);
		}
 
		Long timestamp = entity.getTimestamp();
		if (timestamp != null) {
			stmt.bindLong(10, timestamp);
		}
 
		String tipsText = entity.getTipsText();
		if (tipsText != null) {
			stmt.bindString(11, tipsText);
		}
 
		String transportationText = entity.getTransportationText();
		if (transportationText != null) {
			stmt.bindString(12, transportationText);
		}
 
		String nodeId = entity.getNodeId();
		if (nodeId != null) {
			stmt.bindString(13, nodeId);
		}
 
		Long tourPartTour = entity.getTourPartTour();
		if (tourPartTour != null) {
			stmt.bindLong(14, tourPartTour);
		}
	}

	@Override
	protected void attachEntity(TourPart entity) {
		super.attachEntity(entity);
		// Runs after the superclass attach and gives the entity this DAO's session, so its lazy
		// list and shortcut methods work.
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is the cursor index of this table's first column, and guid sits three columns
		// later.
		return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
	}    
	
	/** @inheritdoc */
	@Override
	public TourPart readEntity(Cursor cursor, int offset) {
		// Every column is null-checked first because the cursor's primitive getters cannot return
		// null, and a missing value must stay null in the entity.
		TourPart entity = new TourPart( //
			cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0), // distance
			cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // duration
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gpxPath
			cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // guid
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sightsText
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // itinerary
			cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sortIndex
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text
			cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // timestamp
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tipsText
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // transportationText
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // nodeId
			cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // tourPartTour
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, TourPart entity, int offset) {
		// Overwrites every field of an existing instance in place, guid and timestamp included,
		// using the same offsets as the constructing variant.
		entity.setDistance(cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0));
		entity.setDuration(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
		entity.setGpxPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setGuid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
		entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setSightsText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setItinerary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setSortIndex(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
		entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
		entity.setTipsText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setTransportationText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setNodeId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setTourPartTour(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
	}
	
	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(TourPart entity, long rowId) {
		// GUID is the INTEGER PRIMARY KEY column, so SQLite's rowid equals it; an insert that gets
		// rowid 42 leaves getGuid() at 42.
		entity.setGuid(rowId);
		return rowId;
	}
	
	/** @inheritdoc */
	@Override
	public Long getKey(TourPart entity) {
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
		// Returning true lets readEntity with an existing instance and refresh fill entities in
		// place.
		return true;
	}
	
	/**
	 * Internal query to resolve the "tourTourParts" to-many relationship of Tour.
	 */
	public List<TourPart> _queryTour_TourTourParts(Long tourPartTour) {
		// The lock guards only the one-time build; forCurrentThread then gives each thread its own
		// query copy, so setParameter below cannot disturb other threads.
		synchronized (this) {
			if (tour_TourTourPartsQuery == null) {
				QueryBuilder<TourPart> queryBuilder = queryBuilder();
				// eq(null) only reserves parameter slot 0; the actual tour guid is set on each
				// call.
				queryBuilder.where(Properties.TourPartTour.eq(null));
				// Parts come back in ascending sortIndex order, and SQLite sorts rows with a NULL
				// SORT_INDEX first.
				queryBuilder.orderRaw("SORT_INDEX ASC");
				tour_TourTourPartsQuery = queryBuilder.build();
			}
		}
		Query<TourPart> query = tour_TourTourPartsQuery.forCurrentThread();
		query.setParameter(0, tourPartTour);
		return query.list();
	}

	/**
	 * Clears the reference to this entity in its TourPartPoi children, then deletes the entity.
	 */
	@Override
	public void deleteCascade(TourPart entity) {
		TourPartPoiDao targetDao = (TourPartPoiDao) getSession().getDao(TourPartPoi.class);
		// The children come from the entity's lazy getter, so a detached entity throws
		// DaoException before anything changes, and an already cached list is used as it is.
		for(TourPartPoi sub: entity.getTourPartTourPartPois()) {
			// Each child is unlinked and written back one at a time before the parent row is
			// deleted, so children survive with a null parent reference. No transaction is opened
			// in this method.
			sub.setTourPartPoiTourPart(null);
			targetDao.update(sub);
		}
		// The parent is deleted only after every child update has returned.
		this.delete(entity);
	}

}
