/*
 * Holds one tour row for the greenDAO-backed store. Its fields can be read and written through
 * typed getters and setters, or by property name through updateProperty and getProperty, which
 * pass names they do not match to SyncObject. When TourDao loads or inserts a tour it calls
 * __setDaoSession. After that, the entity can lazily load its Card and TourPart lists and run
 * delete, update and refresh on itself. The guid and timestamp values come from SyncObject and act
 * as the key and a plain column. Each relation list is cached after its first load until it is
 * reset or replaced through its setter.
 */
package com.elvelix.entity;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.importer.SyncObject;

/**
 * Entity mapped to table "TOUR".
 */
public class Tour extends SyncObject {

    private String bookingText;
    /**
     * Persisted by TourDao as epoch milliseconds in an INTEGER column, so only millisecond
     * precision survives a round trip.
     */
    private java.util.Date dateFrom;
    private java.util.Date dateTo;
    private String interestingText;
    private Float distance;
    private String name;
    private String nameNormalized;
    private String perex;
    private Integer sightsNumber;
    private String text;
    private String thumbnailPath;
    private Integer type;
    private String nodeId;
    /**
     * Foreign key value that TourDao._queryTheme_ThemeTours matches when a theme lists its tours;
     * stored in TOUR_THEME.
     */
    private Long tourTheme;
    /**
     * Foreign key value that TourDao._queryTag_TagTours matches when a tag lists its tours; stored
     * in TOUR_TAG.
     */
    private Long tourTag;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TourDao myDao;

    /**
     * Cached result of getTourCards. Null means not loaded yet or reset, and the next get queries
     * CardDao by this tour's guid.
     */
    private List<Card> tourCards;
    /**
     * Cached result of getTourTourParts. Null means not loaded yet or reset, and the next get
     * queries TourPartDao by this tour's guid.
     */
    private List<TourPart> tourTourParts;

    public Tour() {
    }

    /**
     * Creates a tour carrying only its key; every other field stays null until set or read from
     * the database.
     */
    public Tour(Long guid) {
        this.guid = guid;
    }

    /**
     * Argument order mirrors the column order of TourDao.Properties (guid fourth, timestamp
     * thirteenth), and TourDao.readEntity relies on it when it builds a tour from a cursor row.
     */
    public Tour(String bookingText, java.util.Date dateFrom, java.util.Date dateTo, Long guid, String interestingText, Float distance, String name, String nameNormalized, String perex, Integer sightsNumber, String text, String thumbnailPath, Long timestamp, Integer type, String nodeId, Long tourTheme, Long tourTag) {
        this.bookingText = bookingText;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.guid = guid;
        this.interestingText = interestingText;
        this.distance = distance;
        this.name = name;
        this.nameNormalized = nameNormalized;
        this.perex = perex;
        this.sightsNumber = sightsNumber;
        this.text = text;
        this.thumbnailPath = thumbnailPath;
        this.timestamp = timestamp;
        this.type = type;
        this.nodeId = nodeId;
        this.tourTheme = tourTheme;
        this.tourTag = tourTag;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw DaoException once
        // the tour is detached.
        myDao = daoSession != null ? daoSession.getTourDao() : null;
    }

    public String getBookingText() {
        return bookingText;
    }

    public void setBookingText(String bookingText) {
        this.bookingText = bookingText;
    }

    public java.util.Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(java.util.Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public java.util.Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(java.util.Date dateTo) {
        this.dateTo = dateTo;
    }

    public String getInterestingText() {
        return interestingText;
    }

    public void setInterestingText(String interestingText) {
        this.interestingText = interestingText;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameNormalized() {
        return nameNormalized;
    }

    public void setNameNormalized(String nameNormalized) {
        this.nameNormalized = nameNormalized;
    }

    public String getPerex() {
        return perex;
    }

    public void setPerex(String perex) {
        this.perex = perex;
    }

    public Integer getSightsNumber() {
        return sightsNumber;
    }

    public void setSightsNumber(Integer sightsNumber) {
        this.sightsNumber = sightsNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Long getTourTheme() {
        return tourTheme;
    }

    public void setTourTheme(Long tourTheme) {
        this.tourTheme = tourTheme;
    }

    public Long getTourTag() {
        return tourTag;
    }

    public void setTourTag(Long tourTag) {
        this.tourTag = tourTag;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Card> getTourCards() {
        // Double-checked load: the query runs outside the lock, so two threads may both query, but
        // only the first result is stored and both callers then return that stored list.
        if (tourCards == null) {
            if (daoSession == null) {
                // A tour built with a constructor and never loaded or inserted through TourDao has
                // no session, so its relations cannot be resolved.
                throw new DaoException("Entity is detached from DAO context");
            }
            CardDao targetDao = daoSession.getCardDao();
            // Cards are matched by this tour's guid, so the guid must already be set for the list
            // to find anything.
            List<Card> tourCardsNew = targetDao._queryTour_TourCards(guid);
            synchronized (this) {
                if (tourCards == null) {
                    tourCards = tourCardsNew;
                }
            }
        }
        return tourCards;
    }

    /**
     * Replaces the cached list without touching the database; getTourCards returns this list until
     * resetTourCards is called.
     */
    public void setTourCards(List<Card> tourCards) {
        this.tourCards = tourCards;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTourCards() {
        tourCards = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TourPart> getTourTourParts() {
        // Same lazy, double-checked load as getTourCards, querying TourPartDao by this tour's
        // guid.
        if (tourTourParts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TourPartDao targetDao = daoSession.getTourPartDao();
            List<TourPart> tourTourPartsNew = targetDao._queryTour_TourTourParts(guid);
            synchronized (this) {
                if (tourTourParts == null) {
                    tourTourParts = tourTourPartsNew;
                }
            }
        }
        return tourTourParts;
    }

    /**
     * Replaces the cached list without touching the database; getTourTourParts returns it until
     * resetTourTourParts is called.
     */
    public void setTourTourParts(List<TourPart> tourTourParts) {
        this.tourTourParts = tourTourParts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTourTourParts() {
        tourTourParts = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Unlike delete, this goes through TourDao.deleteCascade, which first clears the tour
     * reference on every related Card and TourPart and then deletes this row.
     */
    public void deleteCascade() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.deleteCascade(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    @Override
    public void updateProperty(String attributeName, Object attributeValue) {
        if (true) {
            if(attributeName.equals("bookingText")) {
                bookingText = (String) attributeValue;
            }else if(attributeName.equals("dateFrom")) {
                dateFrom = (java.util.Date) attributeValue;
            }else if(attributeName.equals("dateTo")) {
                dateTo = (java.util.Date) attributeValue;
            }else if(attributeName.equals("interestingText")) {
                interestingText = (String) attributeValue;
            }else if(attributeName.equals("distance")) {
                distance = (Float) attributeValue;
            }else if(attributeName.equals("name")) {
                name = (String) attributeValue;
            }else if(attributeName.equals("nameNormalized")) {
                nameNormalized = (String) attributeValue;
            }else if(attributeName.equals("perex")) {
                perex = (String) attributeValue;
            }else if(attributeName.equals("sightsNumber")) {
                sightsNumber = (Integer) attributeValue;
            }else if(attributeName.equals("text")) {
                text = (String) attributeValue;
            }else if(attributeName.equals("thumbnailPath")) {
                thumbnailPath = (String) attributeValue;
            }else if(attributeName.equals("type")) {
                type = (Integer) attributeValue;
            }else if(attributeName.equals("nodeId")) {
                nodeId = (String) attributeValue;
            }else if(attributeName.equals("tourTheme")) {
                tourTheme = (Long) attributeValue;
            }else if(attributeName.equals("tourTag")) {
                tourTag = (Long) attributeValue;
            }else {
                // Any name not listed above, including guid and timestamp, is handed to
                // SyncObject.
                super.updateProperty(attributeName, attributeValue);
            }
        }
    }

    @Override
    public Object getProperty(String attributeName) {
        if (true) {
            return attributeName.equals("bookingText") ? bookingText : attributeName.equals("dateFrom") ? dateFrom : attributeName.equals("dateTo") ? dateTo : attributeName.equals("interestingText") ? interestingText : attributeName.equals("distance") ? distance : attributeName.equals("name") ? name : attributeName.equals("nameNormalized") ? nameNormalized : attributeName.equals("perex") ? perex : attributeName.equals("sightsNumber") ? sightsNumber : attributeName.equals("text") ? text : attributeName.equals("thumbnailPath") ? thumbnailPath : attributeName.equals("type") ? type : attributeName.equals("nodeId") ? nodeId : attributeName.equals("tourTheme") ? tourTheme : attributeName.equals("tourTag") ? tourTag : attributeName.equals("tourCards") ? getTourCards() : attributeName.equals("tourTourParts") ? getTourTourParts() : super.getProperty(attributeName);
        } else return null;

    }

}
