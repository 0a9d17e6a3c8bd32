/*
 * Supplies search suggestions by matching the typed text against POI names and perexes within the
 * current theme, tour names and perexes, and tour part names. The constructor registers with the
 * recent-suggestions base class using AUTHORITY and MODE. query fills one MatrixCursor with POIs,
 * then tours, then tour parts, numbering rows with a shared index. Each row's intent data is
 * "poi-", "tour-" or "part-" followed by the guid, which distinguishes the three kinds. Insert,
 * delete and update are unsupported.
 */
package com.elvelix;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.elvelix.entity.Tour;
import com.elvelix.entity.TourDao;
import com.elvelix.entity.TourPart;
import com.elvelix.entity.TourPartDao;
import com.elvelix.utils.EntitiesHelper;

import java.util.List;

/**
 * The type Search suggestions provider.
 */
public class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {
    /**
     * The constant TAG.
     */
    final static String TAG = SearchSuggestionsProvider.class.getSimpleName();

    /**
     * The constant AUTHORITY.
     */
    public final static String AUTHORITY = SearchSuggestionsProvider.class.getName();

    /**
     * The constant MODE.
     */
    public final static int MODE = DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES;

    /**
     * The column order must match the order of the array built in createRow.
     */
    private final static String[] COLUMNS = {
            "_id", // must include this column
            SearchManager.SUGGEST_COLUMN_ICON_1,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
            SearchManager.SUGGEST_COLUMN_SHORTCUT_ID
    };

    /**
     * Instantiates a new Search suggestions provider.
     */
    public SearchSuggestionsProvider() {
        // The authority is the class name, so the manifest must declare this provider with that
        // same authority.
        setupSuggestions(AUTHORITY, MODE);
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the first selection argument is used as the search text.
        String query = selectionArgs[0];
        MatrixCursor cursor = null;

        // A null or empty query skips all lookups, and the method returns a null cursor, meaning
        // no suggestions.
        if (query != null && query.length() >= 1) {
            cursor = new MatrixCursor(COLUMNS);

            DaoSession session = Application.App.getDB().newSession();

            try {
                // the search text is bound as a parameter, not concatenated into the SQL
                String pattern = "%" + query + "%";

                // The parentheses make the name/perex OR bind before the AND with the theme
                // column. The theme guid is inlined as a quoted literal, while the search pattern
                // goes in the two ? placeholders.
                String where = "WHERE ((T.'" + PoiDao.Properties.Name.columnName + "' LIKE ?)"
                                + " OR"
                                + " (T.'" + PoiDao.Properties.Perex.columnName + "' LIKE ?))"
                                + " AND"
                                + " (T.'"+ PoiDao.Properties.PoiTheme.columnName + "'='" + Application.App.getThemeGuid() + "')";

                // The two placeholders are bound to the same pattern in order. For example, "cas"
                // becomes "%cas%" and matches it anywhere in the name or perex.
                List<Poi> rawPois = session.getPoiDao().queryRaw(where, pattern, pattern);

                // The index is shared across the three lists, so _id values stay unique. For
                // example, three POIs take 0 to 2 and the first tour gets 3.
                int index = 0;
                for (Poi poi : rawPois){
                    cursor.addRow(createRow(Long.valueOf(index++), EntitiesHelper.getPoiMarker(poi), poi.getName(), poi.getPerex(), "poi-" + poi.getGuid()));
                }

                where = "WHERE (T.'" + TourDao.Properties.Name.columnName + "' LIKE ?)"
                        + " OR"
                        + " (T.'" + TourDao.Properties.Perex.columnName + "' LIKE ?)";

                List<Tour> rawTours = session.getTourDao().queryRaw(where, pattern, pattern);
                for (Tour tour : rawTours){
                    // Tours and parts put -1 in the icon column instead of a POI marker.
                    cursor.addRow(createRow(Long.valueOf(index++), -1, tour.getName(), tour.getPerex(), "tour-" + tour.getGuid()));
                }

                where = "WHERE (T.'" + TourPartDao.Properties.Name.columnName + "' LIKE ?)";

                // Tour parts match on name only, and their second text line is empty.
                List<TourPart> rawTourParts = session.getTourPartDao().queryRaw(where, pattern);
                for (TourPart part:rawTourParts){
                    cursor.addRow(createRow(Long.valueOf(index++), -1, part.getName(), "", "part-" + part.getGuid()));
                }

            } catch (Exception e) {
                // Any failure is logged, and rows added before it stay in the returned cursor.
                Log.e(TAG, "Failed to lookup " + query, e);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    private Object[] createRow(Long id, int poiTypeIcon, String text1, String text2, String clickData) {
        // Every row fires ACTION_SEARCH when picked and is marked never to be kept as a shortcut.
        return new Object[] { id, poiTypeIcon, text1, text2, clickData, Intent.ACTION_SEARCH, SearchManager.SUGGEST_NEVER_MAKE_SHORTCUT };
    }
}
