// Stand-in for the org.importer library (not served in any registry): a many-to-many link between
// two entities, the type ObjectFactory.createRelation returns.
package org.importer;

/**
 * A link made by {@link ObjectFactory#createRelation}. The importer reads no relations from the
 * feed, so it neither makes nor stores one.
 */
public interface RelationObject {
}
