package cz.jalmevel.greendao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Base of the app's DAOs: a greenDAO DAO that can also delete an entity together with its links,
 * so that code holding only the entity class (the importer) can remove it cleanly.
 */
public abstract class EternalDao<T, K> extends AbstractDao<T, K> {

    public EternalDao(DaoConfig config) {
        super(config);
    }

    public EternalDao(DaoConfig config, EternalDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Deletes the entity after unlinking or deleting the rows that refer to it.
     */
    public abstract void deleteCascade(T entity);

}
