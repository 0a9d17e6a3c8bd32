package cz.jalmevel.action;

import java.io.Serializable;

/**
 * How an action ended: a key ({@link #SUCCESS} or one of the error keys), a detail message for
 * errors and, for a {@link GetAction}, the bodies it fetched. Serializable, so that it travels in
 * the result Intent of the action screen.
 */
public class ActionResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String SUCCESS = "SUCCESS";
	/** The action failed in a way none of the keys below names. */
	public static final String ERROR = "IMPORT_ERROR";
	public static final String TIMEOUT = "IMPORT_TIMEOUT";
	public static final String NO_CONNECTION = "NO_CONNECTION";
	public static final String NO_SPACE = "NO_SPACE";
	public static final String UNAUTHORIZED = "UNAUTHORIZED";
	public static final String TOO_MANY_ATTEMPTS = "TOO_MANY_ATTEMPTS";
	public static final String CONFLICT = "CONFLICT";
	public static final String NOT_ACCEPTED = "NOT_ACCEPTED";
	public static final String RESOURCE_NOT_FOUND = "RESOURCE_NOT_FOUND";
	public static final String SOURCE_DELETED = "SOURCE_DELETED";

	private final String key;
	private final String message;
	private final String[] data;

	private ActionResult(String key, String message, String[] data) {
		this.key = key;
		this.message = message;
		this.data = data;
	}

	public static ActionResult success(String... data) {
		return new ActionResult(SUCCESS, null, data);
	}

	public static ActionResult error(String key, String message) {
		return new ActionResult(key, message, null);
	}

	/** The error key for a failed HTTP request with the given status. */
	public static String keyForHttpStatus(int status) {
		switch (status) {
			case 401:
			case 403:
				return UNAUTHORIZED;
			case 404:
				return RESOURCE_NOT_FOUND;
			case 406:
				return NOT_ACCEPTED;
			case 409:
				return CONFLICT;
			case 410:
				return SOURCE_DELETED;
			case 429:
				return TOO_MANY_ATTEMPTS;
			default:
				return ERROR;
		}
	}

	public boolean is(String key) {
		return this.key.equals(key);
	}

	public String getKey() {
		return key;
	}

	/** What the action fetched (a GetAction's bodies, one per URL), or null. */
	public String[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return message != null ? key + ": " + message : key;
	}
}
