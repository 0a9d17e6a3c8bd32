/*
 * Holds one row of the THEME table: map URLs and paths, an image path, a name, a sort index, four
 * Float edge coordinates and themeContent, the guid of a Content row; guid and timestamp come from
 * SyncObject. Once ThemeDao attaches a DaoSession through __setDaoSession, the entity lazily loads
 * its Content and its card, POI and tour lists through the session's DAOs, and can delete, update
 * or refresh itself through its ThemeDao. updateProperty and getProperty let generic code read and
 * write fields by name, handing unknown names to SyncObject. Any relation or active call made
 * before a session is attached throws DaoException.
 */
package com.elvelix.entity;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.importer.SyncObject;

/**
 * Entity mapped to table "THEME".
 */
public class Theme extends SyncObject {

    private String detailMapUrl;
    private String detailMapPath;
    private String previewMapPath;
    private Float eastLongitude;
    private String imagePath;
    private String name;
    private Float northLatitude;
    private Integer sortIndex;
    private Float southLatitude;
    private Float westLongitude;
    /**
     * Foreign key to Content.guid, stored in column THEME_CONTENT; getContent reads it and
     * setContent writes it.
     */
    private Long themeContent;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ThemeDao myDao;

    /**
     * Cached Content; content__resolvedKey records which themeContent value it was loaded for, so
     * that a changed key forces a reload.
     */
    private Content content;
    private Long content__resolvedKey;

    /**
     * Each list stays null until its first get or after a reset, and null means "query on the next
     * get".
     */
    private List<Card> themeCards;
    private List<Poi> themePois;
    private List<Tour> themeTours;

    public Theme() {
    }

    public Theme(Long guid) {
        this.guid = guid;
    }

    /**
     * Parameter order follows the column order that readEntity reads, so guid comes fifth and
     * timestamp eleventh; both are inherited fields.
     */
    public Theme(String detailMapUrl, String detailMapPath, String previewMapPath, Float eastLongitude, Long guid, String imagePath, String name, Float northLatitude, Integer sortIndex, Float southLatitude, Long timestamp, Float westLongitude, Long themeContent) {
        this.detailMapUrl = detailMapUrl;
        this.detailMapPath = detailMapPath;
        this.previewMapPath = previewMapPath;
        this.eastLongitude = eastLongitude;
        this.guid = guid;
        this.imagePath = imagePath;
        this.name = name;
        this.northLatitude = northLatitude;
        this.sortIndex = sortIndex;
        this.southLatitude = southLatitude;
        this.timestamp = timestamp;
        this.westLongitude = westLongitude;
        this.themeContent = themeContent;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao follows the session, so passing null detaches both, and every active method then
        // throws.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getThemeDao() : null;
    }

    public String getDetailMapUrl() {
        return detailMapUrl;
    }

    public void setDetailMapUrl(String detailMapUrl) {
        this.detailMapUrl = detailMapUrl;
    }

    public String getDetailMapPath() {
        return detailMapPath;
    }

    public void setDetailMapPath(String detailMapPath) {
        this.detailMapPath = detailMapPath;
    }

    public String getPreviewMapPath() {
        return previewMapPath;
    }

    public void setPreviewMapPath(String previewMapPath) {
        this.previewMapPath = previewMapPath;
    }

    public Float getEastLongitude() {
        return eastLongitude;
    }

    public void setEastLongitude(Float eastLongitude) {
        this.eastLongitude = eastLongitude;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getNorthLatitude() {
        return northLatitude;
    }

    public void setNorthLatitude(Float northLatitude) {
        this.northLatitude = northLatitude;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public Float getSouthLatitude() {
        return southLatitude;
    }

    public void setSouthLatitude(Float southLatitude) {
        this.southLatitude = southLatitude;
    }

    public Float getWestLongitude() {
        return westLongitude;
    }

    public void setWestLongitude(Float westLongitude) {
        this.westLongitude = westLongitude;
    }

    public Long getThemeContent() {
        return themeContent;
    }

    /**
     * Changing the key here leaves the cached content in place; getContent notices that
     * content__resolvedKey no longer matches and reloads.
     */
    public void setThemeContent(Long themeContent) {
        this.themeContent = themeContent;
    }

    /** To-one relationship, resolved on first access. */
    public Content getContent() {
        // Example: content was loaded for key 5 and themeContent is then set to 7; the keys
        // differ, so Content 7 is loaded and cached with resolved key 7.
        Long __key = this.themeContent;
        // A null resolved key counts as unresolved, so a null themeContent is looked up again on
        // every call.
        if (content__resolvedKey == null || !content__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContentDao targetDao = daoSession.getContentDao();
            // The load runs outside the lock; the lock only makes content and its resolved key
            // change together.
            Content contentNew = targetDao.load(__key);
            synchronized (this) {
                content = contentNew;
            	content__resolvedKey = __key;
            }
        }
        return content;
    }

    public void setContent(Content content) {
        synchronized (this) {
            this.content = content;
            // The foreign key and the resolved key are set together, so a later getContent returns
            // this object without a query; passing null clears both.
            themeContent = content == null ? null : content.getGuid();
            content__resolvedKey = themeContent;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Card> getThemeCards() {
        // Double-checked: if two threads query at once, the first list stored wins and the other
        // result is dropped.
        if (themeCards == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CardDao targetDao = daoSession.getCardDao();
            // The cards are selected by this theme's guid.
            List<Card> themeCardsNew = targetDao._queryTheme_ThemeCards(guid);
            synchronized (this) {
                if(themeCards == null) {
                    themeCards = themeCardsNew;
                }
            }
        }
        return themeCards;
    }

    /**
     * Replaces the cached list only; nothing is written, and the next get returns this list until
     * a reset.
     */
    public void setThemeCards(List<Card> cards) {
        themeCards = cards;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetThemeCards() {
        // Synchronized on the same monitor that the getter uses when it stores a list.
        themeCards = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Poi> getThemePois() {
        if (themePois == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PoiDao targetDao = daoSession.getPoiDao();
            List<Poi> themePoisNew = targetDao._queryTheme_ThemePois(guid);
            synchronized (this) {
                if(themePois == null) {
                    themePois = themePoisNew;
                }
            }
        }
        return themePois;
    }

    public void setThemePois(List<Poi> pois) {
        themePois = pois;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetThemePois() {
        themePois = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Tour> getThemeTours() {
        if (themeTours == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TourDao targetDao = daoSession.getTourDao();
            List<Tour> themeToursNew = targetDao._queryTheme_ThemeTours(guid);
            synchronized (this) {
                if(themeTours == null) {
                    themeTours = themeToursNew;
                }
            }
        }
        return themeTours;
    }

    public void setThemeTours(List<Tour> tours) {
        themeTours = tours;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetThemeTours() {
        themeTours = null;
    }

    /** Convenient call for the DAO's delete. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is null until ThemeDao attaches this entity with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link ThemeDao#deleteCascade(Theme)}. Entity must be attached to an entity context. */
    public void deleteCascade() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // ThemeDao.deleteCascade first clears the theme reference on related cards, POIs and
        // tours, and only then deletes this row.
        myDao.deleteCascade(this);
    }

    /** Convenient call for the DAO's update. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for the DAO's refresh. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public void updateProperty(String propertyName, Object value) {
        // Each value is cast to the field's type, so a wrong type throws ClassCastException;
        // setting themeContent here leaves the cached content untouched, just like
        // setThemeContent.
        boolean updated = false;

        if (!updated) {
            if (propertyName.equals("detailMapUrl")) {
                this.detailMapUrl = (String) value;
            }
            else if (propertyName.equals("detailMapPath")) {
                this.detailMapPath = (String) value;
            }
            else if (propertyName.equals("previewMapPath")) {
                this.previewMapPath = (String) value;
            }
            else if (propertyName.equals("eastLongitude")) {
                this.eastLongitude = (Float) value;
            }
            else if (propertyName.equals("imagePath")) {
                this.imagePath = (String) value;
            }
            else if (propertyName.equals("name")) {
                this.name = (String) value;
            }
            else if (propertyName.equals("northLatitude")) {
                this.northLatitude = (Float) value;
            }
            else if (propertyName.equals("sortIndex")) {
                this.sortIndex = (Integer) value;
            }
            else if (propertyName.equals("southLatitude")) {
                this.southLatitude = (Float) value;
            }
            else if (propertyName.equals("westLongitude")) {
                this.westLongitude = (Float) value;
            }
            else if (propertyName.equals("themeContent")) {
                this.themeContent = (Long) value;
            }
            else {
                // Names not matched above, such as guid or timestamp, are handled by SyncObject.
                super.updateProperty(propertyName, value);
            }
        }
    }  
    
    @Override
    public Object getProperty(String propertyName) {
        // The names match those in updateProperty, plus three relation names whose getters may run
        // a query and throw DaoException when the entity is detached.
        boolean updated = false;

        return updated
                ? null
                : propertyName.equals("detailMapUrl")
                ? detailMapUrl
                : propertyName.equals("detailMapPath")
                ? detailMapPath
                : propertyName.equals("previewMapPath")
                ? previewMapPath
                : propertyName.equals("eastLongitude")
                ? eastLongitude
                : propertyName.equals("imagePath")
                ? imagePath
                : propertyName.equals("name")
                ? name
                : propertyName.equals("northLatitude")
                ? northLatitude
                : propertyName.equals("sortIndex")
                ? sortIndex
                : propertyName.equals("southLatitude")
                ? southLatitude
                : propertyName.equals("westLongitude")
                ? westLongitude
                : propertyName.equals("themeContent")
                ? themeContent
                : propertyName.equals("themeCards")
                ? getThemeCards()
                : propertyName.equals("themePois")
                ? getThemePois()
                : propertyName.equals("themeTours")
                ? getThemeTours()
                : super.getProperty(propertyName);
    }

}
