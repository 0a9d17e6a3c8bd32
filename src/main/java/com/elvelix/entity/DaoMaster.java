/*
 * Ties the nine DAO classes of schema version 1 together: it creates or drops all their tables,
 * registers each DAO class so its configuration lands in daoConfigMap, and opens DaoSession
 * objects built from that map. A database is set up through a subclass of OpenHelper, whose
 * onCreate creates every table on a new file, and then passed to the DaoMaster constructor before
 * newSession is called.
 */
package com.elvelix.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs registered in DaoSession.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and AbstractDaoMaster; raising it makes SQLiteOpenHelper
     * call onUpgrade on existing databases, which OpenHelper leaves to its subclasses.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ContentDao.createTable(db, ifNotExists);
        CardDao.createTable(db, ifNotExists);
        PoiDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        ThemeDao.createTable(db, ifNotExists);
        TourDao.createTable(db, ifNotExists);
        TourPartDao.createTable(db, ifNotExists);
        TourPartPoiDao.createTable(db, ifNotExists);
        PeriodDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ContentDao.dropTable(db, ifExists);
        CardDao.dropTable(db, ifExists);
        PoiDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        ThemeDao.dropTable(db, ifExists);
        TourDao.dropTable(db, ifExists);
        TourPartDao.dropTable(db, ifExists);
        TourPartPoiDao.dropTable(db, ifExists);
        PeriodDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade, required by SQLiteOpenHelper, is not implemented here.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A newly created database file has no tables, so the plain CREATE TABLE form is used.
            createAllTables(db, false);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Exactly the DAOs DaoSession reads from daoConfigMap.
        registerDaoClass(ContentDao.class);
        registerDaoClass(CardDao.class);
        registerDaoClass(PoiDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(ThemeDao.class);
        registerDaoClass(TourDao.class);
        registerDaoClass(TourPartDao.class);
        registerDaoClass(TourPartPoiDao.class);
        registerDaoClass(PeriodDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same row twice returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
