// Stand-in for the org.importer library (not served in any registry): the importer's link to the
// application's database (cz.jalmevel.http.ObjectContextImpl implements it for greenDAO).
package org.importer;

public interface ObjectContext {

	/** The stored entity called name in the feed with the given guid, or null. */
	SyncObject find(String name, long guid);

	/** Inserts the entity, or updates the stored one with the same guid. */
	void save(SyncObject object);

	/** Deletes the stored entity called name with the given guid; false if there is none. */
	boolean delete(String name, long guid);

	void beginTransaction();

	/** Marks the open transaction as successful, so that endTransaction commits it. */
	void setTransactionSuccessful();

	/** Commits the open transaction if it was marked successful, or else rolls it back. */
	void endTransaction();
}
