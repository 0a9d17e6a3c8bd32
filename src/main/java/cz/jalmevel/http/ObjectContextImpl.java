package cz.jalmevel.http;

import android.database.sqlite.SQLiteDatabase;

import cz.jalmevel.greendao.EternalDao;
import cz.jalmevel.greendao.EternalDaoSession;

import de.greenrobot.dao.AbstractDao;

import org.importer.ObjectContext;
import org.importer.ObjectFactory;
import org.importer.SyncObject;

/**
 * The importer's link to greenDAO: entities are found by their guid (the primary key) through the
 * session's DAOs, written with insertOrReplace and deleted with the DAO's deleteCascade.
 */
public class ObjectContextImpl implements ObjectContext {

	private final EternalDaoSession session;
	private final ObjectFactory factory;
	private boolean successful;

	public ObjectContextImpl(EternalDaoSession session, ObjectFactory factory) {
		this.session = session;
		this.factory = factory;
	}

	@Override
	public SyncObject find(String name, long guid) {
		return (SyncObject) dao(factory.resolveClass(name)).load(guid);
	}

	@Override
	public void save(SyncObject object) {
		dao(object.getClass()).insertOrReplace(object);
	}

	@Override
	public boolean delete(String name, long guid) {
		AbstractDao<Object, Object> dao = dao(factory.resolveClass(name));
		Object object = dao.load(guid);
		if (object == null) {
			return false;
		}
		((EternalDao<Object, Object>) dao).deleteCascade(object);
		return true;
	}

	@Override
	public void beginTransaction() {
		successful = false;
		session.getDatabase().beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		successful = true;
		session.getDatabase().setTransactionSuccessful();
	}

	/**
	 * After a rollback the session's cached entities are dropped, since they hold the changes that
	 * were not stored.
	 */
	@Override
	public void endTransaction() {
		SQLiteDatabase db = session.getDatabase();
		db.endTransaction();
		if (!successful) {
			session.clear();
		}
	}

	@SuppressWarnings("unchecked")
	private AbstractDao<Object, Object> dao(Class<?> entityClass) {
		return (AbstractDao<Object, Object>) session.getDao(entityClass);
	}
}
