package com.elvelix.entity;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.importer.SyncObject;

/**
 * A synced Tag with lazy to-many lists of Pois and Tours. It reads them through the session that
 * the DAO attaches.
 */
public class Tag extends SyncObject {

    private String name;
    private Integer type;
    /** Used for active entity operations. */
    private transient DaoSession daoSession;
    /**
     * Set only through __setDaoSession. While it is null, delete, update, refresh and
     * deleteCascade all throw DaoException.
     */
    private transient TagDao myDao;

    private List<Poi> tagPois;
    private List<Tour> tagTours;

    public Tag() {
    }

    public Tag(Long guid) {
        this.guid = guid;
    }

    public Tag(Long guid, String name, Long timestamp, Integer type) {
        this.guid = guid;
        this.name = name;
        this.timestamp = timestamp;
        this.type = type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, which clears both the session and the DAO.
        myDao = daoSession != null ? daoSession.getTagDao() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Poi> getTagPois() {
        // The list is loaded once and then cached until resetTagPois. Rows added later do not show
        // up until a reset.
        if (tagPois == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PoiDao targetDao = daoSession.getPoiDao();
            // The query runs outside the lock, so two threads may both run it on first access.
            List<Poi> tagPoisNew = targetDao._queryTag_TagPois(guid);
            // The second check keeps whichever list got here first, so every caller sees the same
            // cached instance.
            synchronized (this) {
                if (tagPois == null) {
                    tagPois = tagPoisNew;
                }
            }
        }
        return tagPois;
    }

    /**
     * This replaces only the cache and writes nothing to the database.
     */
    public void setTagPois(List<Poi> list) {
        this.tagPois = list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTagPois() {
        tagPois = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Tour> getTagTours() {
        if (tagTours == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TourDao targetDao = daoSession.getTourDao();
            List<Tour> tagToursNew = targetDao._queryTag_TagTours(guid);
            synchronized (this) {
                if (tagTours == null) {
                    tagTours = tagToursNew;
                }
            }
        }
        return tagTours;
    }

    public void setTagTours(List<Tour> list) {
        this.tagTours = list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTagTours() {
        tagTours = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
        myDao.deleteCascade(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public void updateProperty(String attributeName, Object attributeValue) {
        boolean isAutomatic = false;

        if (!isAutomatic) {
            // A value of the wrong type throws ClassCastException here. Names not matched here
            // fall through to the superclass.
            if (attributeName.equals("name")) {
                this.name = (String)attributeValue;
                return;
            }
            
            if (attributeName.equals("type")) {
                this.type = (Integer)attributeValue;
                return;
            }
            
        }

        super.updateProperty(attributeName, attributeValue);
    }

    @Override
    public Object getProperty(String attributeName) {
        boolean isAutomatic = false;

        if (isAutomatic) {
            return null;
        }

        if (attributeName.equals("name")) {
            return name;
        }
        
        if (attributeName.equals("type")) {
            return type;
        }
        
        // Asking for a relation name triggers its lazy load, which throws DaoException on a
        // detached Tag.
        if (attributeName.equals("tagPois")) {
            return getTagPois();
        }

        if (attributeName.equals("tagTours")) {
            return getTagTours();
        }
        
        // Names this class does not know, guid and timestamp among them, are resolved by
        // SyncObject.
        return super.getProperty(attributeName);
    }
}
