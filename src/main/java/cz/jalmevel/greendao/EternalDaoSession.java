package cz.jalmevel.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * Base of the app's DAO session; its DAOs are {@link EternalDao}s, reached with getDao(Class).
 */
public abstract class EternalDaoSession extends AbstractDaoSession {

    public EternalDaoSession(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Empties the identity scopes of all DAOs, so that later loads read the rows afresh.
     */
    public abstract void clear();

}
