// Stand-in for the org.importer library (not served in any registry): a many-to-many link between
// two entities, as ObjectFactory.createRelation makes it from a feed record's "relations".
package org.importer;

/**
 * A link made by {@link ObjectFactory#createRelation}; {@link ObjectContext#saveRelation} stores it.
 */
public interface RelationObject {
}
