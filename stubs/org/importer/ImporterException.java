// Stand-in for the org.importer library (not served in any registry): the importer's unchecked
// failure, with the reason the caller can test.
package org.importer;

public class ImporterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public enum Reason {
		UNKNOWN_ENTITY_CLASS,
		CANNOT_CREATE_ENTITY,
		UNKNOWN_ATTRIBUTE,
		/** The feed is not what the importer reads, or a value does not fit its attribute. */
		BAD_DATA,
		/** The server could not be reached. */
		NO_CONNECTION,
		/** The server did not answer in time. */
		TIMEOUT,
		/** The server answered with a status other than 2xx; see {@link #getHttpStatus()}. */
		HTTP_STATUS,
		/** The storage has no room for a file. */
		NO_SPACE,
		/** A file could not be read or written. */
		STORAGE,
		/** The database refused a write. */
		DATABASE
	}

	private final Reason reason;
	private int httpStatus;

	public ImporterException(Reason reason, String message) {
		super(message);
		this.reason = reason;
	}

	public ImporterException(Reason reason, String message, Throwable cause) {
		super(message, cause);
		this.reason = reason;
	}

	public ImporterException(int httpStatus, String message) {
		super(message);
		this.reason = Reason.HTTP_STATUS;
		this.httpStatus = httpStatus;
	}

	public Reason getReason() {
		return reason;
	}

	/** The HTTP status of a HTTP_STATUS failure, otherwise 0. */
	public int getHttpStatus() {
		return httpStatus;
	}
}
