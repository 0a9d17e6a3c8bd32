/*
 * Creates and owns one DAO per entity type, nine in all, for a single SQLiteDatabase. The
 * constructor clones each DAO's config from the given map and gives the clone an identity scope of
 * the requested type. It then builds the DAO on that config with this session and registers it
 * under its entity class, so code such as ContentDao.deleteCascade can look up a DAO by class.
 * clear empties all nine identity scopes at once.
 */
package com.elvelix.entity;

import android.database.sqlite.SQLiteDatabase;

import cz.jalmevel.greendao.EternalDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of all entities.
 * 
 * @see de.greenrobot.dao.identityscope.IdentityScopeType
 */
public class DaoSession extends EternalDaoSession {

    /**
     * The configs are kept, not just the DAOs, because clear reaches each identity scope through
     * them.
     */
    private final DaoConfig contentDaoConfig;

    private final DaoConfig cardDaoConfig;

    private final DaoConfig poiDaoConfig;

    private final DaoConfig tagDaoConfig;

    private final DaoConfig themeDaoConfig;

    private final DaoConfig tourDaoConfig;

    private final DaoConfig tourPartDaoConfig;

    private final DaoConfig tourPartPoiDaoConfig;

    private final DaoConfig periodDaoConfig;

    private final ContentDao contentDao;

    private final CardDao cardDao;

    private final PoiDao poiDao;

    private final TagDao tagDao;

    private final ThemeDao themeDao;

    private final TourDao tourDao;

    private final TourPartDao tourPartDao;

    private final TourPartPoiDao tourPartPoiDao;

    private final PeriodDao periodDao;

    /**
     * daoConfigMap must hold an entry for each of the nine DAO classes. A missing entry makes get
     * return null, and the clone call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope initialised next is not
        // shared with other sessions built from the same map.
        contentDaoConfig = daoConfigMap.get(ContentDao.class).clone();
        contentDaoConfig.initIdentityScope(type);

        cardDaoConfig = daoConfigMap.get(CardDao.class).clone();
        cardDaoConfig.initIdentityScope(type);

        poiDaoConfig = daoConfigMap.get(PoiDao.class).clone();
        poiDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        themeDaoConfig = daoConfigMap.get(ThemeDao.class).clone();
        themeDaoConfig.initIdentityScope(type);

        tourDaoConfig = daoConfigMap.get(TourDao.class).clone();
        tourDaoConfig.initIdentityScope(type);

        tourPartDaoConfig = daoConfigMap.get(TourPartDao.class).clone();
        tourPartDaoConfig.initIdentityScope(type);

        tourPartPoiDaoConfig = daoConfigMap.get(TourPartPoiDao.class).clone();
        tourPartPoiDaoConfig.initIdentityScope(type);

        periodDaoConfig = daoConfigMap.get(PeriodDao.class).clone();
        periodDaoConfig.initIdentityScope(type);

        // Each DAO receives this session, and ContentDao passes it on to the entities it attaches.
        contentDao = new ContentDao(contentDaoConfig, this);
        cardDao = new CardDao(cardDaoConfig, this);
        poiDao = new PoiDao(poiDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        themeDao = new ThemeDao(themeDaoConfig, this);
        tourDao = new TourDao(tourDaoConfig, this);
        tourPartDao = new TourPartDao(tourPartDaoConfig, this);
        tourPartPoiDao = new TourPartPoiDao(tourPartPoiDaoConfig, this);
        periodDao = new PeriodDao(periodDaoConfig, this);

        // Registration by entity class is what getSession().getDao(Card.class) and
        // getDao(Theme.class) rely on in ContentDao.deleteCascade.
        registerDao(Content.class, contentDao);
        registerDao(Card.class, cardDao);
        registerDao(Poi.class, poiDao);
        registerDao(Tag.class, tagDao);
        registerDao(Theme.class, themeDao);
        registerDao(Tour.class, tourDao);
        registerDao(TourPart.class, tourPartDao);
        registerDao(TourPartPoi.class, tourPartPoiDao);
        registerDao(Period.class, periodDao);
    }
    
    /**
     * Drops cached entities from every scope. Objects already handed out are not changed, but the
     * next load creates fresh instances instead of returning them.
     */
    public void clear() {
        contentDaoConfig.getIdentityScope().clear();
        cardDaoConfig.getIdentityScope().clear();
        poiDaoConfig.getIdentityScope().clear();
        tagDaoConfig.getIdentityScope().clear();
        themeDaoConfig.getIdentityScope().clear();
        tourDaoConfig.getIdentityScope().clear();
        tourPartDaoConfig.getIdentityScope().clear();
        tourPartPoiDaoConfig.getIdentityScope().clear();
        periodDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the single DAO built in the constructor.
     */
    public ContentDao getContentDao() {
        return contentDao;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public PoiDao getPoiDao() {
        return poiDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public ThemeDao getThemeDao() {
        return themeDao;
    }

    public TourDao getTourDao() {
        return tourDao;
    }

    public TourPartDao getTourPartDao() {
        return tourPartDao;
    }

    public TourPartPoiDao getTourPartPoiDao() {
        return tourPartPoiDao;
    }

    public PeriodDao getPeriodDao() {
        return periodDao;
    }

}
