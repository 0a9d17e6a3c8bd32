// Stand-in for the org.importer library (not served in any registry): orders entities by their
// entity name's place in a given list.
package org.importer;

import java.util.Comparator;
import java.util.List;

/**
 * Compares entities by the position of their class's simple name in the list; names not in the
 * list come last.
 */
public class EntityOrderComparator implements Comparator<SyncObject> {

	private final List<String> entityNames;

	public EntityOrderComparator(List<String> entityNames) {
		this.entityNames = entityNames;
	}

	@Override
	public int compare(SyncObject a, SyncObject b) {
		return Integer.compare(rank(a), rank(b));
	}

	private int rank(SyncObject object) {
		int index = entityNames.indexOf(object.getClass().getSimpleName());
		return index < 0 ? Integer.MAX_VALUE : index;
	}
}
