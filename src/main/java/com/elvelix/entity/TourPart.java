/*
 * Holds one tour part row as a mutable object whose fields mirror the TOUR_PART columns, with guid
 * and timestamp inherited from SyncObject. TourPartDao builds it through the full constructor when
 * reading a cursor and, on attach, gives it a session through __setDaoSession. After that, delete,
 * deleteCascade, update and refresh delegate to the session's TourPartDao, and the linked
 * TourPartPoi list loads lazily through TourPartPoiDao. updateProperty and getProperty give
 * name-based access to the same fields and pass unknown names on to SyncObject.
 */
package com.elvelix.entity;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.importer.SyncObject;

/**
 * Entity mapped to table TOUR_PART.
 */
public class TourPart extends SyncObject {
	private Float distance;
	private Float duration;
	private String gpxPath;
	private String name;
	private String sightsText;
	private String itinerary;
	private Integer sortIndex;
	private String text;
	private String tipsText;
	private String transportationText;
	private String nodeId;
	/**
	 * Guid of the owning tour; TourPartDao's tour query matches rows on this column and orders
	 * them by sortIndex.
	 */
	private Long tourPartTour;
	/**
	 * Cached result of the lazy TourPartPoi query; null means not loaded yet, so the next getter
	 * call queries the database again.
	 */
	private List<TourPartPoi> tourPartTourPartPois;
	/**
	 * Transient and set only through __setDaoSession; while null the entity counts as detached,
	 * and delete, deleteCascade, update and refresh throw DaoException.
	 */
	private transient TourPartDao myDao;
	private transient DaoSession daoSession;

	public TourPart() {
	}

	public TourPart(Long guid) {
		this.guid = guid;
	}

	/**
	 * Argument order follows the column order used by TourPartDao.readEntity, with guid fourth and
	 * timestamp tenth; those two go to fields inherited from SyncObject.
	 */
	public TourPart(Float distance, Float duration, String gpxPath, Long guid,
			String name, String sightsText, String itinerary,
			Integer sortIndex, String text, Long timestamp, String tipsText,
			String transportationText, String nodeId, Long tourPartTour) {
		this.distance = distance;
		this.duration = duration;
		this.gpxPath = gpxPath;
		this.guid = guid;
		this.name = name;
		this.sightsText = sightsText;
		this.itinerary = itinerary;
		this.sortIndex = sortIndex;
		this.text = text;
		this.timestamp = timestamp;
		this.tipsText = tipsText;
		this.transportationText = transportationText;
		this.nodeId = nodeId;
		this.tourPartTour = tourPartTour;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null clears both references, so later shortcut calls and a first access to the
		// TourPartPoi list fail with DaoException.
		myDao = daoSession != null ? daoSession.getTourPartDao() : null;
	}

	public Float getDistance() {
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public Float getDuration() {
		return duration;
	}

	public void setDuration(Float duration) {
		this.duration = duration;
	}

	public String getGpxPath() {
		return gpxPath;
	}

	public void setGpxPath(String gpxPath) {
		this.gpxPath = gpxPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSightsText() {
		return sightsText;
	}

	public void setSightsText(String sightsText) {
		this.sightsText = sightsText;
	}

	public String getItinerary() {
		return itinerary;
	}

	public void setItinerary(String itinerary) {
		this.itinerary = itinerary;
	}

	public Integer getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTipsText() {
		return tipsText;
	}

	public void setTipsText(String tipsText) {
		this.tipsText = tipsText;
	}

	public String getTransportationText() {
		return transportationText;
	}

	public void setTransportationText(String transportationText) {
		this.transportationText = transportationText;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public Long getTourPartTour() {
		return tourPartTour;
	}

	public void setTourPartTour(Long tourPartTour) {
		this.tourPartTour = tourPartTour;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<TourPartPoi> getTourPartTourPartPois() {
		// Only an unloaded list triggers a query; a detached entity still returns a list that was
		// already cached or set.
		if (tourPartTourPartPois == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			TourPartPoiDao targetDao = daoSession.getTourPartPoiDao();
			// The query runs outside the lock, so two threads can both query; the first to assign
			// wins and the other result is dropped.
			List<TourPartPoi> tourPartTourPartPoisNew = targetDao._queryTourPart_TourPartTourPartPois(guid);
			// Re-checks under the lock so a list stored meanwhile by another thread is not
			// overwritten.
			synchronized (this) {
				if(tourPartTourPartPois == null) {
					tourPartTourPartPois = tourPartTourPartPoisNew;
				}
			}
		}
		return tourPartTourPartPois;
	}

	/**
	 * Only replaces the cached list; nothing is written to the database, and a null argument makes
	 * the next getter call query again.
	 */
	public void setTourPartTourPartPois(List<TourPartPoi> list) {
		tourPartTourPartPois = list;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetTourPartTourPartPois() {
		tourPartTourPartPois = null;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}
	
	/**
	 * Convenient call for TourPartDao.deleteCascade(P)
	 */
	public void deleteCascade() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.deleteCascade(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * Matches the exact, case-sensitive field name and casts the value to that field's type. For
	 * example, passing a Double for distance throws ClassCastException, and a null name throws
	 * NullPointerException. A null value just clears the field. Any other name, including guid and
	 * timestamp, goes to SyncObject.
	 */
	public void updateProperty(String attributeName, Object attributeValue) {
		if (attributeName.equals("distance")) {
			distance = (Float) attributeValue;
		}
		else if (attributeName.equals("duration")) {
			duration = (Float) attributeValue;
		}
		else if (attributeName.equals("gpxPath")) {
			gpxPath = (String) attributeValue;
		}
		else if (attributeName.equals("name")) {
			name = (String) attributeValue;
		}
		else if (attributeName.equals("sightsText")) {
			sightsText = (String) attributeValue;
		}
		else if (attributeName.equals("itinerary")) {
			itinerary = (String) attributeValue;
		}
		else if (attributeName.equals("sortIndex")) {
			sortIndex = (Integer) attributeValue;
		}
		else if (attributeName.equals("text")) {
			text = (String) attributeValue;
		}
		else if (attributeName.equals("tipsText")) {
			tipsText = (String) attributeValue;
		}
		else if (attributeName.equals("transportationText")) {
			transportationText = (String) attributeValue;
		}
		else if (attributeName.equals("nodeId")) {
			nodeId = (String) attributeValue;
		}
		else if (attributeName.equals("tourPartTour")) {
			tourPartTour = (Long) attributeValue;
		}
		else {
			super.updateProperty(attributeName, attributeValue);
		}
	}

	/**
	 * Reads the same names as updateProperty, plus tourPartTourPartPois, which can only be read
	 * here.
	 */
	public Object getProperty(String attributeName) {
		if (attributeName.equals("distance")) {
			return distance;
		}
		else if (attributeName.equals("duration")) {
			return duration;
		}
		else if (attributeName.equals("gpxPath")) {
			return gpxPath;
		}
		else if (attributeName.equals("name")) {
			return name;
		}
		else if (attributeName.equals("sightsText")) {
			return sightsText;
		}
		else if (attributeName.equals("itinerary")) {
			return itinerary;
		}
		else if (attributeName.equals("sortIndex")) {
			return sortIndex;
		}
		else if (attributeName.equals("text")) {
			return text;
		}
		else if (attributeName.equals("tipsText")) {
			return tipsText;
		}
		else if (attributeName.equals("transportationText")) {
			return transportationText;
		}
		else if (attributeName.equals("nodeId")) {
			return nodeId;
		}
		else if (attributeName.equals("tourPartTour")) {
			return tourPartTour;
		}
		else if (attributeName.equals("tourPartTourPartPois")) {
			// Goes through the lazy getter, so reading this name can run a database query or throw
			// DaoException when the entity is detached.
			return getTourPartTourPartPois();
		}
		return super.getProperty(attributeName);		
	}

}
