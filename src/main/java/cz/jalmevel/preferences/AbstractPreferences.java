/*
 * Wraps one named, private SharedPreferences file: typed values are saved, each write committed on
 * its own, and read back with a default or null for a missing key. Collections of longs or ints
 * are stored as one string joined by semicolons and parsed back into a set or a list. A context
 * and a file name must be set, through a constructor or the setters, before any read or write,
 * because every call fetches the preferences from them.
 */
package cz.jalmevel.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import cz.jalmevel.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AbstractPreferences {
	
	public static final String PREFERENCES_FILE_NAME = "APPLICATION_PREFERENCES";
	
	private Context context;
	private String name;
	
	/**
	 * Leaves context and name null, so setContext and setName must be called before any access.
	 */
	public AbstractPreferences() {
		// do nothing
	}
	
	public AbstractPreferences(Context context) {
		this(context, PREFERENCES_FILE_NAME);
	}
	
	public AbstractPreferences(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	// SHARED PREFERENCES

	public SharedPreferences getPreferences() {
		// Fetched on every call rather than held, so a changed context or name takes effect on the
		// next access.
		return context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE);
	}
	
	public SharedPreferences.Editor getEditor() {
		return getPreferences().edit();
	}

	// SAVE VALUES

	public void putBoolean(String codeName, boolean value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(codeName, value);
		// commit writes synchronously, and its success flag is ignored.
		editor.commit();
	}
	
	public void putInteger(String codeName, int value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(codeName, value);
		editor.commit();
	}
	
	public void putLong(String codeName, long value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putLong(codeName, value);
		editor.commit();
	}
	
	public void putString(String codeName, String value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(codeName, value);
		editor.commit();
	}

	// READ VALUES

	public int getInteger(String codeName, int defaultValue) {
		return getPreferences().getInt(codeName, defaultValue);
	}

	public Integer getInteger(String codeName) {
		// MIN_VALUE marks a missing key, so a stored Integer.MIN_VALUE also reads back as null.
		int defaultValue = Integer.MIN_VALUE;
		int result = getInteger(codeName, defaultValue);
		return result == defaultValue ? null : result;
	}

	public long getLong(String codeName, long defaultValue) {
		return getPreferences().getLong(codeName, defaultValue);
	}

	public Long getLong(String codeName) {
		long defaultValue = Long.MIN_VALUE;
		long result = getLong(codeName, defaultValue);
		return result == defaultValue ? null : result;
	}

	public boolean getBoolean(String codeName, boolean defaultValue) {
		return getPreferences().getBoolean(codeName, defaultValue);
	}

	public boolean getBoolean(String codeName) {
		// A missing key reads as false, so absence and a stored false cannot be told apart.
		return getBoolean(codeName, false);
	}

	public String getString(String codeName) {
		return getString(codeName, null);
	}

	public String getString(String codeName, String defaultValue) {
		return getPreferences().getString(codeName, defaultValue);
	}

	// READ/SAVE COLLECTIONS

	public Set<Long> getLongSet(String codeName, Set<Long> defaultValue) {
		Set<Long> result = new HashSet<Long>();
		String value = getString(codeName);
		if (StringUtils.isNotEmpty(value)) {
			// E.g. "3;5;3" gives the set {3, 5}, while getLongList gives [3, 5, 3]; a part that is
			// not a number makes Long.valueOf throw NumberFormatException.
			String[] codes = value.split(";");
			for (String code : codes) {
				result.add(Long.valueOf(code));
			}
		} else {
			// When the stored text is null or empty, the caller's own default object is returned,
			// and it may be null.
			result = defaultValue;
		}
		return result;
	}
	
	public List<Long> getLongList(String codeName, List<Long> defaultValue) {
		List<Long> result = new ArrayList<Long>();
		String value = getString(codeName);
		if (StringUtils.isNotEmpty(value)) {
			String[] codes = value.split(";");
			for (String code : codes) {
				result.add(Long.valueOf(code));
			}
		} else {
			result = defaultValue;
		}
		return result;
	}
	
	public void putLongCollection(String codeName, Collection<Long> values) {
		if (values != null) {
			StringBuilder sb = new StringBuilder();
			for (Long object: values) {
				if (sb.length() > 0) {
					sb.append(";");
				}
				// Elements are joined in the collection's iteration order, so a list keeps its
				// order and a set stores whatever order it yields.
				sb.append(object);
			}
			putString(codeName, sb.toString());
		} else {
			// SharedPreferences treats a null string as removal, so later reads fall back to the
			// default.
			putString(codeName, null);
		}
	}
	
	public void putLongList(String codeName, List<Long> values) {
		putLongCollection(codeName, values);
	}
	
	public void putLongSet(String codeName, Set<Long> values) {
		putLongCollection(codeName, values);
	}
	
	public Set<Integer> getIntSet(String codeName, Set<Integer> defaultValue) {
		Set<Integer> result = new HashSet<Integer>();
		String value = getString(codeName);
		if (StringUtils.isNotEmpty(value)) {
			String[] codes = value.split(";");
			for (String code : codes) {
				// Integer.valueOf throws NumberFormatException for any part that is not numeric or
				// is outside int range, such as a large value written as a long.
				result.add(Integer.valueOf(code));
			}
		} else {
			result = defaultValue;
		}
		return result;
	}
	
	public List<Integer> getIntList(String codeName, List<Integer> defaultValue) {
		List<Integer> result = new ArrayList<Integer>();
		String value = getString(codeName);
		if (StringUtils.isNotEmpty(value)) {
			String[] codes = value.split(";");
			for (String code : codes) {
				result.add(Integer.valueOf(code));
			}
		} else {
			result = defaultValue;
		}
		return result;
	}
	
	public void putIntCollection(String codeName, Collection<Integer> values) {
		if (values != null) {
			StringBuilder sb = new StringBuilder();
			for (Integer object: values) {
				if (sb.length() > 0) {
					sb.append(";");
				}
				sb.append(object);
			}
			putString(codeName, sb.toString());
		} else {
			putString(codeName, null);
		}
	}
	
	public void putIntList(String codeName, List<Integer> values) {
		putIntCollection(codeName, values);
	}
	
	public void putIntSet(String codeName, Set<Integer> values) {
		putIntCollection(codeName, values);
	}
	
}
