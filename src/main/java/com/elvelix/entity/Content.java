package com.elvelix.entity;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.importer.SyncObject;

/**
 * Common properties for the entire mobile application.
 *
 * Entity relations:
 * Content [1] --> [n] Theme,
 * Content [1] --> [n] Card.
 */
public class Content extends SyncObject {

    /** URL used to check for the content update. */
    private String checkContentUrl;
    /** Language of the displayed content. */
    private String language;
    /** Badge specifying what content is displayed to the user. */
    private String updateBadge;
    /** URL used to download content update. */
    private String updateContentUrl;
    /** TripAdvisor key. */
    private String tripAdvisorKey;
    /** online map background tiles URL pattern */
    private String onlineMapUrlPattern;
    /** online map background projection */
    private String onlineMapProjection;

    /** Dynamic content articles (cards) belonging to content. */
    private List<Card> contentCards;

    /** Themes belonging to content. */
    private List<Theme> contentThemes;

    /**
     * These are transient and stay null until ContentDao.attachEntity sets them. While they are
     * null, the to-many getters and delete, deleteCascade, update and refresh throw DaoException.
     */
    private transient DaoSession daoSession;
    private transient ContentDao myDao;

    public Content() {}

    public Content(final Long guid) {
        this.guid = guid;
    }

    /**
     * Parameters follow the CONTENT column order, with checkContentUrl before guid.
     * ContentDao.readEntity passes cursor columns 0 to 8 in exactly this order.
     */
    public Content(final String checkContentUrl, final Long guid,
                   final String language, final Long timestamp,
                   final String updateBadge, final String updateContentUrl,
                   final String tripAdvisorKey, final String onlineMapUrlPattern, final String onlineMapProjection) {
        this.checkContentUrl = checkContentUrl;
        this.guid = guid;
        this.language = language;
        this.timestamp = timestamp;
        this.updateBadge = updateBadge;
        this.updateContentUrl = updateContentUrl;
        this.tripAdvisorKey = tripAdvisorKey;
        this.onlineMapUrlPattern = onlineMapUrlPattern;
        this.onlineMapProjection = onlineMapProjection;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao then becomes null as well, and every DAO
        // convenience call fails.
        myDao = daoSession != null ? daoSession.getContentDao() : null;
    }

    public String getCheckContentUrl() {
        return checkContentUrl;
    }

    public void setCheckContentUrl(String checkContentUrl) {
        this.checkContentUrl = checkContentUrl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUpdateBadge() {
        return updateBadge;
    }

    public void setUpdateBadge(String updateBadge) {
        this.updateBadge = updateBadge;
    }

    public String getUpdateContentUrl() {
        return updateContentUrl;
    }

    public void setUpdateContentUrl(String updateContentUrl) {
        this.updateContentUrl = updateContentUrl;
    }

    public String getTripAdvisorKey() {
        return tripAdvisorKey;
    }

    public void setTripAdvisorKey(String tripAdvisorKey) {
        this.tripAdvisorKey = tripAdvisorKey;
    }

    public String getOnlineMapUrlPattern() { return onlineMapUrlPattern; }

    public void setOnlineMapUrlPattern(String onlineMapUrlPattern) {
        this.onlineMapUrlPattern = onlineMapUrlPattern;
    }

    public String getOnlineMapProjection() { return onlineMapProjection; }

    public void setOnlineMapProjection(String onlineMapProjection) {
        this.onlineMapProjection = onlineMapProjection;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Card> getContentCards() {
        // The cached list is returned as-is on later calls. Only a reset or a null passed to
        // setContentCards makes the next call query again.
        if (contentCards == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CardDao targetDao = daoSession.getCardDao();
            // The query runs outside the lock, so two threads may both query. The re-check below
            // keeps the first stored list, and every caller then gets that same instance.
            List<Card> contentCardsNew = targetDao._queryContent_ContentCards(guid);
            synchronized (this) {
                if(contentCards == null) {
                    contentCards = contentCardsNew;
                }
            }
        }
        return contentCards;
    }

    /**
     * This only replaces the cached list and writes nothing to the database. Passing null behaves
     * like resetContentCards, except that it is not synchronized.
     */
    public void setContentCards(List<Card> list) {
        contentCards = list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContentCards() {
        contentCards = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Theme> getContentThemes() {
        if (contentThemes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ThemeDao targetDao = daoSession.getThemeDao();
            // The query uses this entity's guid, so it finds only themes whose content reference
            // equals that guid.
            List<Theme> contentThemesNew = targetDao._queryContent_ContentThemes(guid);
            synchronized (this) {
                if(contentThemes == null) {
                    contentThemes = contentThemesNew;
                }
            }
        }
        return contentThemes;
    }

    public void setContentThemes(List<Theme> list) {
        contentThemes = list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContentThemes() {
        contentThemes = null;
    }

    /** Convenient call for {@link ContentDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link ContentDao#deleteCascade(Content)}. Entity must be attached to an entity context. */
    public void deleteCascade() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.deleteCascade(this);
    }

    /** Convenient call for {@link ContentDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link ContentDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * The same rules as Card.updateProperty apply: exact names, values already of the field type,
     * and unknown names going to SyncObject. contentCards and contentThemes have no branch here,
     * so they go to the superclass.
     */
    @Override
    public void updateProperty(String attributeName, Object attributeValue) {
        final boolean newAttribute = false;
        if (!newAttribute) {
            if (attributeName.equals("checkContentUrl")) {
                this.checkContentUrl = (String) attributeValue;
            } else if (attributeName.equals("language")) {
                this.language = (String) attributeValue;
            } else if (attributeName.equals("updateBadge")) {
                this.updateBadge = (String) attributeValue;
            } else if (attributeName.equals("updateContentUrl")) {
                this.updateContentUrl = (String) attributeValue;
            } else if (attributeName.equals("tripAdvisorKey")) {
                this.tripAdvisorKey = (String) attributeValue;
            } else if (attributeName.equals("onlineMapUrlPattern")) {
                this.onlineMapUrlPattern = (String) attributeValue;
            } else if (attributeName.equals("onlineMapProjection")) {
                this.onlineMapProjection = (String) attributeValue;
            } else {
                super.updateProperty(attributeName, attributeValue);
            }
        }
    }

    @Override
    public Object getProperty(String attributeName) {
        final boolean newAttribute = false;
        if (newAttribute) {
            return null;
        }

        if (attributeName.equals("checkContentUrl")) {
            return this.checkContentUrl;
        } else if (attributeName.equals("language")) {
            return this.language;
        } else if (attributeName.equals("updateBadge")) {
            return this.updateBadge;
        } else if (attributeName.equals("updateContentUrl")) {
            return this.updateContentUrl;
        } else if (attributeName.equals("tripAdvisorKey")) {
            return this.tripAdvisorKey;
        } else if (attributeName.equals("onlineMapUrlPattern")) {
            return this.onlineMapUrlPattern;
        } else if (attributeName.equals("onlineMapProjection")) {
            return this.onlineMapProjection;
        } else if (attributeName.equals("contentCards")) {
            return this.getContentCards();
        } else if (attributeName.equals("contentThemes")) {
            return this.getContentThemes();
        } else {
            return super.getProperty(attributeName);
        }
    }

}
