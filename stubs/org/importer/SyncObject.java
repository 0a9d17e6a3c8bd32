// Stand-in for the org.importer library (not served in any registry): the base class of every
// entity the importer creates, updates or deletes. Written from its callers in com.elvelix.entity.
package org.importer;

/**
 * An entity that the import keeps in sync with the server, identified by its guid.
 * Subclasses handle their own attribute names in updateProperty/getProperty and pass unknown ones
 * here; this class handles "guid" and "timestamp".
 */
public abstract class SyncObject {

	protected Long guid;
	protected Long timestamp;

	public Long getGuid() {
		return guid;
	}

	public void setGuid(Long guid) {
		this.guid = guid;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Sets the attribute with the given name. The value must already have the field's type.
	 *
	 * @throws ImporterException with reason UNKNOWN_ATTRIBUTE for a name no class handles.
	 */
	public void updateProperty(String name, Object value) {
		if ("guid".equals(name)) {
			guid = (Long) value;
		} else if ("timestamp".equals(name)) {
			timestamp = (Long) value;
		} else {
			throw new ImporterException(ImporterException.Reason.UNKNOWN_ATTRIBUTE,
					"Unknown attribute " + name + " of " + getClass().getSimpleName());
		}
	}

	/**
	 * Returns the attribute with the given name.
	 *
	 * @throws ImporterException with reason UNKNOWN_ATTRIBUTE for a name no class handles.
	 */
	public Object getProperty(String name) {
		if ("guid".equals(name)) {
			return guid;
		} else if ("timestamp".equals(name)) {
			return timestamp;
		}
		throw new ImporterException(ImporterException.Reason.UNKNOWN_ATTRIBUTE,
				"Unknown attribute " + name + " of " + getClass().getSimpleName());
	}
}
