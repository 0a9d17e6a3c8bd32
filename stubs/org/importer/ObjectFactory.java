// Stand-in for the org.importer library (not served in any registry): maps the feed's entity
// names to the application's entity classes.
package org.importer;

import java.util.Comparator;

public interface ObjectFactory {

	/** The class of the entity called name in the feed; throws ImporterException for an unknown name. */
	Class<? extends SyncObject> resolveClass(String name);

	/** A new entity called name in the feed, with the given guid. */
	SyncObject createEntity(String name, long guid);

	/** The link called name from the entity meGuid to the entity refGuid; the importer does not call it. */
	RelationObject createRelation(String name, long meGuid, long refGuid);

	/** The order in which entities are written, so that referenced rows come first. */
	Comparator<SyncObject> getEntityComparator();
}
