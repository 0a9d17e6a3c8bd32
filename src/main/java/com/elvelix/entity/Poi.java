/*
 * Holds one point of interest as a greenDAO entity on top of SyncObject, which supplies the guid
 * and timestamp fields assigned here. Its three to-many lists (cards, tour part pois, periods) are
 * fetched lazily: each getter calls the matching DAO query with this guid, caches the result and
 * keeps it until the reset method clears it. __setDaoSession must have attached a session before
 * those getters or delete, deleteCascade, update and refresh can run; otherwise they throw
 * DaoException. updateProperty and getProperty give string-keyed access to every column field, and
 * getProperty also exposes the three relations.
 */
package com.elvelix.entity;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.importer.SyncObject;

/**
 * Point-of-interest entity.
 */
public class Poi extends SyncObject  {

    private String address;
    private String contactText;
    private java.util.Date dateFrom;
    private java.util.Date dateTo;
    private String email;
    private Float feeFamily;
    private Float feeFull;
    private Float feeHalf;
    private String feeNotice;
    private Float feeSenior;
    private String foursquareId;
    /**
     * A Boolean rather than a boolean, so an unknown state is null rather than false.
     */
    private Boolean isFavourite;
    private Float latitude;
    private Float longitude;
    private String markerId;
    private String name;
    private String nameNormalized;
    private String onlineUrl;
    private String perex;
    private String phone;
    private Float stars;
    private String text;
    private String thumbnailPath;
    private String thumbnailUrl;
    private String tripAdvisorId;
    private Integer type;
    private java.util.Date visitedDate;
    private Float userStars;
    private String web;
    private String nodeId;
    /**
     * poiTheme and poiTag are plain Long ids kept in fields of their own; no lazily loaded object
     * is attached to them here.
     */
    private Long poiTheme;
    private Long poiTag;

    /**
     * The session and DAO are transient, so Java serialization skips them and a deserialized Poi
     * is detached until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;
    private transient PoiDao myDao;

    /**
     * The three relation caches use null to mean not yet loaded; an empty list means loaded and
     * empty.
     */
    private List<Card> poiCards;
    private List<TourPartPoi> poiTourPartPois;
    private List<Period> poiPeriods;

    public Poi() {
    }

    /**
     * guid is not declared in this class, so this assigns the field inherited from SyncObject.
     */
    public Poi(Long guid) {
        this.guid = guid;
    }

    /**
     * Argument order follows the column order; guid and timestamp go to inherited fields, and no
     * relation list is set, so every relation loads on first access.
     */
    public Poi(String address, String contactText, java.util.Date dateFrom, java.util.Date dateTo, String email, Float feeFamily, Float feeFull, Float feeHalf, String feeNotice, Float feeSenior, String foursquareId, Long guid, Boolean isFavourite, Float latitude, Float longitude, String markerId, String name, String nameNormalized, String onlineUrl, String perex, String phone, Float stars, String text, String thumbnailPath, String thumbnailUrl, Long timestamp, String tripAdvisorId, Integer type, java.util.Date visitedDate, Float userStars, String web, String nodeId, Long poiTheme, Long poiTag) {
        this.address = address;
        this.contactText = contactText;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.email = email;
        this.feeFamily = feeFamily;
        this.feeFull = feeFull;
        this.feeHalf = feeHalf;
        this.feeNotice = feeNotice;
        this.feeSenior = feeSenior;
        this.foursquareId = foursquareId;
        this.guid = guid;
        this.isFavourite = isFavourite;
        this.latitude = latitude;
        this.longitude = longitude;
        this.markerId = markerId;
        this.name = name;
        this.nameNormalized = nameNormalized;
        this.onlineUrl = onlineUrl;
        this.perex = perex;
        this.phone = phone;
        this.stars = stars;
        this.text = text;
        this.thumbnailPath = thumbnailPath;
        this.thumbnailUrl = thumbnailUrl;
        this.timestamp = timestamp;
        this.tripAdvisorId = tripAdvisorId;
        this.type = type;
        this.visitedDate = visitedDate;
        this.userStars = userStars;
        this.web = web;
        this.nodeId = nodeId;
        this.poiTheme = poiTheme;
        this.poiTag = poiTag;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both fields, which detaches the entity and makes every DAO-backed
        // method throw.
        myDao = daoSession != null ? daoSession.getPoiDao() : null;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactText() {
        return contactText;
    }

    public void setContactText(String contactText) {
        this.contactText = contactText;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Float getFeeFamily() {
        return feeFamily;
    }

    public void setFeeFamily(Float feeFamily) {
        this.feeFamily = feeFamily;
    }

    public Float getFeeFull() {
        return feeFull;
    }

    public void setFeeFull(Float feeFull) {
        this.feeFull = feeFull;
    }

    public Float getFeeHalf() {
        return feeHalf;
    }

    public void setFeeHalf(Float feeHalf) {
        this.feeHalf = feeHalf;
    }

    public String getFeeNotice() {
        return feeNotice;
    }

    public void setFeeNotice(String feeNotice) {
        this.feeNotice = feeNotice;
    }

    public Float getFeeSenior() {
        return feeSenior;
    }

    public void setFeeSenior(Float feeSenior) {
        this.feeSenior = feeSenior;
    }

    public String getFoursquareId() {
        return foursquareId;
    }

    public void setFoursquareId(String foursquareId) {
        this.foursquareId = foursquareId;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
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

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public String getPerex() {
        return perex;
    }

    public void setPerex(String perex) {
        this.perex = perex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Float getStars() {
        return stars;
    }

    public void setStars(Float stars) {
        this.stars = stars;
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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTripAdvisorId() {
        return tripAdvisorId;
    }

    public void setTripAdvisorId(String tripAdvisorId) {
        this.tripAdvisorId = tripAdvisorId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public java.util.Date getVisitedDate() {
        return visitedDate;
    }

    public void setVisitedDate(java.util.Date visitedDate) {
        this.visitedDate = visitedDate;
    }

    public Float getUserStars() {
        return userStars;
    }

    public void setUserStars(Float userStars) {
        this.userStars = userStars;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Long getPoiTheme() {
        return poiTheme;
    }

    public void setPoiTheme(Long poiTheme) {
        this.poiTheme = poiTheme;
    }

    public Long getPoiTag() {
        return poiTag;
    }

    public void setPoiTag(Long poiTag) {
        this.poiTag = poiTag;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Card> getPoiCards() {
        // Fast path: once a list is cached, no session is needed and no query runs.
        if (poiCards == null) {
            if (daoSession == null) {
                // Thrown only when the cards still have to be loaded; a Poi that already has a
                // cached list works without a session.
                throw new DaoException("Entity is detached from DAO context");
            }
            CardDao targetDao = daoSession.getCardDao();
            // The query runs outside the lock. If guid is null, as for a Poi never inserted, it is
            // still passed through as the filter value.
            List<Card> poiCardsNew = targetDao._queryPoi_PoiCards(guid);
            // Two threads may both run the query, but only the first result is stored, and both
            // callers then return that same stored list.
            synchronized (this) {
                if(poiCards == null) {
                    poiCards = poiCardsNew;
                }
            }
        }
        return poiCards;
    }

    /** Sets the cached to-many relationship list. */
    public void setPoiCards(List<Card> list) {
        // Only replaces the cached list; nothing is written to the database, and passing null
        // forces a reload on the next get.
        poiCards = list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPoiCards() {
        // Synchronized on this, the same monitor the getters use when storing a result, so a reset
        // cannot interleave with that check-and-assign.
        poiCards = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TourPartPoi> getPoiTourPartPois() {
        if (poiTourPartPois == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TourPartPoiDao targetDao = daoSession.getTourPartPoiDao();
            // The same load-once pattern as getPoiCards, using TourPartPoiDao with this guid.
            List<TourPartPoi> poiTourPartPoisNew = targetDao._queryPoi_PoiTourPartPois(guid);
            synchronized (this) {
                if(poiTourPartPois == null) {
                    poiTourPartPois = poiTourPartPoisNew;
                }
            }
        }
        return poiTourPartPois;
    }

    /** Sets the cached to-many relationship list. */
    public void setPoiTourPartPois(List<TourPartPoi> list) {
        poiTourPartPois = list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPoiTourPartPois() {
        poiTourPartPois = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Period> getPoiPeriods() {
        if (poiPeriods == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PeriodDao targetDao = daoSession.getPeriodDao();
            // The same load-once pattern as getPoiCards, using PeriodDao with this guid.
            List<Period> poiPeriodsNew = targetDao._queryPoi_PoiPeriods(guid);
            synchronized (this) {
                if(poiPeriods == null) {
                    poiPeriods = poiPeriodsNew;
                }
            }
        }
        return poiPeriods;
    }

    /** Sets the cached to-many relationship list. */
    public void setPoiPeriods(List<Period> list) {
        poiPeriods = list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPoiPeriods() {
        poiPeriods = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Uses myDao rather than daoSession; both are set together by __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#deleteCascade(Object)}. Entity must attached to an entity context. */
    public void deleteCascade() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Delegates to PoiDao's deleteCascade with this entity.
        myDao.deleteCascade(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Writes every current field back to the row with this guid.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Reloads the fields from the database into this instance.
        myDao.refresh(this);
    }

    @Override
    public void updateProperty(String attributeName, Object attributeValue) {
        boolean audit = false;
        if(!audit) {
            // Names are the Java field names, compared case-sensitively. The value is cast to the
            // field's type, so a value of the wrong type throws ClassCastException, while null is
            // accepted for every field.
            if(attributeName.equals("address")) {
                address = (String)attributeValue;
            } else if(attributeName.equals("contactText")) {
                contactText = (String)attributeValue;
            } else if(attributeName.equals("dateFrom")) {
                dateFrom = (java.util.Date)attributeValue;
            } else if(attributeName.equals("dateTo")) {
                dateTo = (java.util.Date)attributeValue;
            } else if(attributeName.equals("email")) {
                email = (String)attributeValue;
            } else if(attributeName.equals("feeFamily")) {
                feeFamily = (Float)attributeValue;
            } else if(attributeName.equals("feeFull")) {
                feeFull = (Float)attributeValue;
            } else if(attributeName.equals("feeHalf")) {
                feeHalf = (Float)attributeValue;
            } else if(attributeName.equals("feeNotice")) {
                feeNotice = (String)attributeValue;
            } else if(attributeName.equals("feeSenior")) {
                feeSenior = (Float)attributeValue;
            } else if(attributeName.equals("foursquareId")) {
                foursquareId = (String)attributeValue;
            } else if(attributeName.equals("isFavourite")) {
                isFavourite = (Boolean)attributeValue;
            } else if(attributeName.equals("latitude")) {
                latitude = (Float)attributeValue;
            } else if(attributeName.equals("longitude")) {
                longitude = (Float)attributeValue;
            } else if(attributeName.equals("markerId")) {
                markerId = (String)attributeValue;
            } else if(attributeName.equals("name")) {
                name = (String)attributeValue;
            } else if(attributeName.equals("nameNormalized")) {
                nameNormalized = (String)attributeValue;
            } else if(attributeName.equals("onlineUrl")) {
                onlineUrl = (String)attributeValue;
            } else if(attributeName.equals("perex")) {
                perex = (String)attributeValue;
            } else if(attributeName.equals("phone")) {
                phone = (String)attributeValue;
            } else if(attributeName.equals("stars")) {
                stars = (Float)attributeValue;
            } else if(attributeName.equals("text")) {
                text = (String)attributeValue;
            } else if(attributeName.equals("thumbnailPath")) {
                thumbnailPath = (String)attributeValue;
            } else if(attributeName.equals("thumbnailUrl")) {
                thumbnailUrl = (String)attributeValue;
            } else if(attributeName.equals("tripAdvisorId")) {
                tripAdvisorId = (String)attributeValue;
            } else if(attributeName.equals("type")) {
                type = (Integer)attributeValue;
            } else if(attributeName.equals("visitedDate")) {
                visitedDate = (java.util.Date)attributeValue;
            } else if(attributeName.equals("userStars")) {
                userStars = (Float)attributeValue;
            } else if(attributeName.equals("web")) {
                web = (String)attributeValue;
            } else if(attributeName.equals("nodeId")) {
                nodeId = (String)attributeValue;
            } else if(attributeName.equals("poiTheme")) {
                poiTheme = (Long)attributeValue;
            } else if(attributeName.equals("poiTag")) {
                poiTag = (Long)attributeValue;
            } else {
                // Every other name, including guid, timestamp and the three relation names, is
                // handed to SyncObject.
                super.updateProperty(attributeName, attributeValue);
            }
        }
    }

    @Override
    public Object getProperty(String attributeName) {
        boolean audit = false;
        if(!audit) {
            // The lookup names mirror updateProperty, and primitive-like fields come back boxed or
            // null.
            if(attributeName.equals("address")) {
                return address;
            } else if(attributeName.equals("contactText")) {
                return contactText;
            } else if(attributeName.equals("dateFrom")) {
                return dateFrom;
            } else if(attributeName.equals("dateTo")) {
                return dateTo;
            } else if(attributeName.equals("email")) {
                return email;
            } else if(attributeName.equals("feeFamily")) {
                return feeFamily;
            } else if(attributeName.equals("feeFull")) {
                return feeFull;
            } else if(attributeName.equals("feeHalf")) {
                return feeHalf;
            } else if(attributeName.equals("feeNotice")) {
                return feeNotice;
            } else if(attributeName.equals("feeSenior")) {
                return feeSenior;
            } else if(attributeName.equals("foursquareId")) {
                return foursquareId;
            } else if(attributeName.equals("isFavourite")) {
                return isFavourite;
            } else if(attributeName.equals("latitude")) {
                return latitude;
            } else if(attributeName.equals("longitude")) {
                return longitude;
            } else if(attributeName.equals("markerId")) {
                return markerId;
            } else if(attributeName.equals("name")) {
                return name;
            } else if(attributeName.equals("nameNormalized")) {
                return nameNormalized;
            } else if(attributeName.equals("onlineUrl")) {
                return onlineUrl;
            } else if(attributeName.equals("perex")) {
                return perex;
            } else if(attributeName.equals("phone")) {
                return phone;
            } else if(attributeName.equals("stars")) {
                return stars;
            } else if(attributeName.equals("text")) {
                return text;
            } else if(attributeName.equals("thumbnailPath")) {
                return thumbnailPath;
            } else if(attributeName.equals("thumbnailUrl")) {
                return thumbnailUrl;
            } else if(attributeName.equals("tripAdvisorId")) {
                return tripAdvisorId;
            } else if(attributeName.equals("type")) {
                return type;
            } else if(attributeName.equals("visitedDate")) {
                return visitedDate;
            } else if(attributeName.equals("userStars")) {
                return userStars;
            } else if(attributeName.equals("web")) {
                return web;
            } else if(attributeName.equals("nodeId")) {
                return nodeId;
            } else if(attributeName.equals("poiTheme")) {
                return poiTheme;
            } else if(attributeName.equals("poiTag")) {
                return poiTag;
            } else if(attributeName.equals("poiCards")) {
                // Reading a relation by name triggers its lazy load, so it can run a query or
                // throw DaoException when the entity is detached.
                return getPoiCards();
            } else if(attributeName.equals("poiTourPartPois")) {
                return getPoiTourPartPois();
            } else if(attributeName.equals("poiPeriods")) {
                return getPoiPeriods();
            } else {
                // Names not matched here, such as guid and timestamp, are answered by SyncObject.
                return super.getProperty(attributeName);
            }
        }
        return null;
    }
}
