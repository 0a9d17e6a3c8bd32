package com.elvelix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.elvelix.Application;
import com.elvelix.DetailPOIActivity;
import com.elvelix.FilterActivity;
import com.elvelix.PoisListActivity;
import com.elvelix.R;
import com.elvelix.components.LoadingDialog;
import com.elvelix.dynamicwidgets.FilterWidget;
import com.elvelix.dynamicwidgets.HeadWidget;
import com.elvelix.dynamicwidgets.HeaderWidget;
import com.elvelix.dynamicwidgets.PoiWidget;
import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.elvelix.entity.Theme;
import com.elvelix.utils.Const;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.GPSTracker;
import com.elvelix.utils.Speech;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment including POIs List
 *
 */
public class PoisListFragment extends BaseDynamicWidgetFragment {

    private final static int REQUEST_FILTER = 0;
    private final static int REQUEST_DETAIL = 1;

    private int sortIndex;
    private GPSTracker gpsTracker;
    private Speech speech;
    private int poiType;
    private boolean aroundMe;
    private static String TRIP_ADVISOR_API = "http://api.tripadvisor.com/api/partner/2.0/map/";

    private static long ID_FILTER = 0;
    private static long ID_TRIP_ADVISOR = 1;
    private static long ID_NO_RESULTS = 2;

    /** This function creates new instance of PoisListFragment.
     * @param type it depends on type of searching.
     * @param aroundMe true for location near user (GPS), false for whole list
     * @return new PoisListFragment with bundle with type and aroundMe
     */
    public static PoisListFragment newInstance(int type, boolean aroundMe) {
        PoisListFragment fragment = new PoisListFragment();
        Bundle args = new Bundle();
        args.putInt("poi_type", type);
        args.putBoolean("around_me", aroundMe);
        fragment.setArguments(args);
        return fragment;
    }

    /** This function creates new instance of PoisListFragment with undefined list type.
     *
     * @param aroundMe true for location near user (GPS), false for whole list
     * @return new PoisListFragment
     */
    public static PoisListFragment newInstance(boolean aroundMe) {
        return newInstance(-1, aroundMe);
    }

    /** This function creates new instance of PoisListFragment for the given list type, whole list.
     *
     * @param type it depends on type of searching.
     * @return new PoisListFragment
     */
    public static PoisListFragment newInstance(int type) {
        return newInstance(type, false);
    }

    /** This function creates new instance of PoisListFragment with undefined list type, whole list.
     *
     * @return new PoisListFragment
     */
    public static PoisListFragment newInstance() {
        return newInstance(-1, false);
    }

    public PoisListFragment () {}

    /** Function override parent's method Base Widget initAdditional().
     * Function creates onClick event on every Widget
     */
    @Override
    public void initAdditional() {
        listView.setOnItemClickListener(this);
    }

    /** Function override parent's method Base Widget onCreate(Bundle savedInstanceState).
     * Function loads sortIndex, poiType, aroundMe, categoryIndex, speech.
     * Function creates tracking.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sortIndex = Application.App.getSharedPreferences().getInt("sort_index", 0);
        poiType = getArguments().getInt("poi_type", -1);
        aroundMe = getArguments().getBoolean("around_me", false);
        PoisListActivity.categoryIndex = poiType == Const.POI_TYPE_SIGHT ? Application.App.getSharedPreferences().getInt("poi_sights_index", 0) : 0;

        gpsTracker = new GPSTracker(getActivity());
        speech = new Speech(getActivity());
        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Poi list").build());
    }

    /** This function override parent's method loadData().
     *  This function loads data from Session based on poi type.
     */
    @Override
    public void loadData() {
        super.loadData();
        DynamicWidgetListModel model = new DynamicWidgetListModel();

        // filter widget
        String category = "";
        if (poiType == Const.POI_TYPE_SIGHT) {
            category = EntitiesHelper.getPoiTagNamesList(getActivity())[PoisListActivity.categoryIndex];
        }
        else if (poiType == -1) {
            category = getString(R.string.all);
        }
        else {
            category = EntitiesHelper.getPoiType(getActivity(), poiType);
        }
        String sort = getResources().getStringArray(R.array.filter_sort)[sortIndex];
        model.add(new FilterWidget(ID_FILTER, category, sort));

        // trip advisor widget
        Long[] guids = EntitiesHelper.getPoiTagGuidsList(getActivity());
        String tripAdvisorKey = "YOUR_TRIPADVISOR_API_KEY";
        if (gpsTracker.canGetLocation() && tripAdvisorKey != null &&
                ((poiType == Const.POI_TYPE_SIGHT && (PoisListActivity.categoryIndex == 0 || guids[PoisListActivity.categoryIndex].equals(Const.POI_TAG_TRIP_ADVISOR))) ||
                         poiType == Const.POI_TYPE_ACCOMMODATION || poiType == Const.POI_TYPE_EATING)) {
            model.add(new HeaderWidget(ID_TRIP_ADVISOR, getString(R.string.donwload_from_tripadvisor)));
        }

        long themeGuid = Application.App.getThemeGuid();
        DaoSession daoSession = Application.App.getDB().newSession();
        Theme theme = daoSession.getThemeDao().load(themeGuid);
        List<Poi> poiList = theme.getThemePois();
        List<Poi> filteredPoiList = EntitiesHelper.getFilteredPois(getActivity(), poiList, gpsTracker.getLatitude(), gpsTracker.getLongitude(), poiType, PoisListActivity.categoryIndex, sortIndex);

        if (filteredPoiList.isEmpty()) {
            model.add(new HeadWidget(ID_NO_RESULTS, getString(R.string.error_no_results), false, R.color.back, R.color.dark_text));
            listView.setDivider(null);
        }
        else {
            int counter = 0;
            for (Poi poi : filteredPoiList) {
                if (EntitiesHelper.hasPoiThisType(poi, Const.POI_TYPE_EVENT)) {
                    if (aroundMe) continue;
                    Date now = Calendar.getInstance().getTime();
                    if ((poi.getDateTo() != null && poi.getDateTo().before(now)) ||
                            (poi.getDateTo() == null && poi.getDateFrom() != null && poi.getDateFrom().before(now))) {
                        continue;
                    }
                }
                model.add(new PoiWidget(poi.getGuid(), poi.getName(), getFirstRow(poi), getFirstIcon(poi), getSecondRow(poi), getSecondIcon(poi),
                        DataUtils.getPOIDistance(gpsTracker, poi, getActivity()), EntitiesHelper.getPoiPreview(getActivity(), poi), poi.getPerex(), speech));
                if (aroundMe && ++counter == Const.AROUND_ME_LIMIT) break;
            }
        }
        adapter.setModel(model);
    }

    /** This function returns string of first row. First row is depending on poi type Sight or fee or stars. It depends on Poi type.
     *
     * @return string to first row
     */
    private String getFirstRow(Poi poi) {
        return EntitiesHelper.hasPoiThisType(poi, Const.POI_TYPE_SIGHT) ? DataUtils.getCurrencyNameWithFee(getActivity(), poi.getFeeFull()) : poi.getStars() != null ? poi.getStars() + "/5" : "";
    }

    /** This function returns icon id of first row. Icon id depends on Poi type Sight or fee or stars.
     *
     * @return icon id
     */
    private int getFirstIcon(Poi poi) {
        return EntitiesHelper.hasPoiThisType(poi, Const.POI_TYPE_SIGHT) ? R.drawable.ic_small_entryfee : poi.getStars() != null ? R.drawable.ic_small_star : -1;
    }

    /** This function returns string of second row. Second row is depending on poi type Sight or address.
     *
     * @param poi POI from which the data will be loaded
     * @return string to second row
     */
    private String getSecondRow(Poi poi) {
        return EntitiesHelper.hasPoiThisType(poi, Const.POI_TYPE_SIGHT) && poi.getPoiTag() != null ? EntitiesHelper.getPoiTag(getActivity(), poi) : poi.getAddress();
    }

    /** This function returns icon id of second row. Icon id depends on Poi type Sight or address.
     *
     * @return second id of second icon
     */
    private int getSecondIcon(Poi poi) {
        return EntitiesHelper.hasPoiThisType(poi, Const.POI_TYPE_SIGHT) && poi.getPoiTag() != null ? R.drawable.ic_small_category : StringUtils.isNotEmpty(poi.getAddress()) ? R.drawable.ic_small_poi : -1;
    }

    /** This function override parent's method createAdapter().
     * This function creates new adapter and register widgets HeaderWidget, HeadWidget, PoiWidget, FilterWidget.
     *
     * @return new adapter
     */
    @Override
    protected DynamicWidgetListAdapter createAdapter() {
        MapperContext mc = new MapperContext();
        mc.register(HeaderWidget.class);
        mc.register(HeadWidget.class);
        mc.register(PoiWidget.class);
        mc.register(FilterWidget.class);
        return new DynamicWidgetListAdapter(getActivity(), mc);
    }

    /**
     *  This function get data from filter activity. Sets data to sortIndex, categoryIndex, and Preferences
     *  and loads data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                PoisListActivity.categoryIndex = data.getIntExtra("category_index", 0);
                sortIndex = data.getIntExtra("sort_index", 0);
                if (poiType == Const.POI_TYPE_SIGHT) {
                    Application.App.getSharedPreferences().edit().putInt("poi_sights_index", PoisListActivity.categoryIndex).commit();
                }
                Application.App.getSharedPreferences().edit().putInt("sort_index", sortIndex).commit();
            }
            loadData();
        }
    }

    /** This function handles clicks from the widgets. Depends on type of widget.
     *  Opens the filter, downloads TripAdvisor POIs or opens the POI detail.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        speech.stop();

        if (id == ID_FILTER) {
            int typeFilter = poiType == Const.POI_TYPE_SIGHT ? FilterActivity.FILTER_TYPE_SIGHT : FilterActivity.FILTER_TYPE_POI;
            Intent intent = FilterActivity.getIntent(getActivity(), PoisListActivity.categoryIndex, sortIndex, typeFilter);
            startActivityForResult(intent, REQUEST_FILTER);
        }
        else if (id == ID_TRIP_ADVISOR) {
            String tripAdvisorKey = "YOUR_TRIPADVISOR_API_KEY";
            new TripAdvisor(tripAdvisorKey).execute();
        }
        else if (id == ID_NO_RESULTS) {}
        else {
            Intent intent = DetailPOIActivity.getIntent(getActivity(), id);
            startActivityForResult(intent, REQUEST_DETAIL);
        }
    }

    /** Override parent's method of destroy. Destroys connections with gpsTracker and speech.
     */
    @Override
    public void onDestroy () {
        super.onDestroy();
        gpsTracker.stopUsingGPS();
        gpsTracker.stopSelf();
        speech.shutdown();
    }

    class TripAdvisor extends AsyncTask<Void, Void, String> {

        final String tripAdvisorKey;
        LoadingDialog loadingDialog;

        TripAdvisor(String tripAdvisorKey) {
            this.tripAdvisorKey = tripAdvisorKey;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection connection = null;

            try {
                String apiUrl = TRIP_ADVISOR_API + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude();
                if (poiType == Const.POI_TYPE_EATING) apiUrl += "/restaurants";
                else if (poiType == Const.POI_TYPE_ACCOMMODATION) apiUrl += "/hotels";
                else if (poiType == Const.POI_TYPE_SIGHT) apiUrl += "/attractions";
                apiUrl += "?key=" + tripAdvisorKey;
                URL url = new URL(apiUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                String json = DataUtils.convertStreamToString(inputStream);
                inputStream.close();
                connection.disconnect();
                return json;
            }
            catch (Exception ex) {
                Log.e("TripAdvisor", "Request failed", ex);
                if (connection != null) {
                    connection.disconnect();
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(String json) {
            // The user may have left the screen meanwhile: the places are still stored, but the
            // gone screen is not touched.
            if (isAdded()) {
                loadingDialog.dismiss();
            }
            if (json != null) {
                try {
                    JSONObject response = new JSONObject(json);
                    JSONArray data = response.getJSONArray("data");
                    PoiDao poiDao = Application.App.getDB().newSession().getPoiDao();
                    List<Poi> tripAdvisorPois = EntitiesHelper.getTripAdvisorPois();
                    long newGuid = EntitiesHelper.getNewPoiGuid();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject poiObj = data.getJSONObject(i);
                        String tripAdvisorId = poiObj.getString("location_id");
                        Poi poi = null;
                        for (Poi p : tripAdvisorPois) {
                            if (p.getTripAdvisorId().equals(tripAdvisorId)) {
                                poi = p;
                                break;
                            }
                        }
                        if (poi == null) {
                            poi = new Poi(newGuid);
                            newGuid--;
                        }
                        poi.setName(poiObj.getString("name"));
                        poi.setLatitude((float) poiObj.getDouble("latitude"));
                        poi.setLongitude((float) poiObj.getDouble("longitude"));
                        String category = poiObj.getJSONObject("category").getString("name");
                        if (category.equals("attraction")) poi.setType(Const.POI_TYPE_SIGHT);
                        else if (category.equals("hotel")) poi.setType(Const.POI_TYPE_ACCOMMODATION);
                        else if (category.equals("restaurant")) poi.setType(Const.POI_TYPE_EATING);
                        else poi.setType(Const.POI_TYPE_NONE);
                        String address = poiObj.getJSONObject("address_obj").getString("address_string");
                        poi.setAddress(address);
                        poi.setUserStars((float) poiObj.getDouble("num_reviews"));
                        poi.setWeb(poiObj.getString("web_url"));
                        poi.setPoiTag(Const.POI_TAG_TRIP_ADVISOR);
                        poi.setIsFavourite(false);
                        if (poiObj.has("rating")) {
                            poi.setStars((float) poiObj.optDouble("rating"));
                        }
                        poi.setPoiTheme(Application.App.getThemeGuid());
                        poi.setTripAdvisorId(tripAdvisorId);
                        poiDao.insertOrReplace(poi);
                        String apiDetailUrl = poiObj.getString("api_detail_url");
                        new TripAdvisorReview(apiDetailUrl, poi.getGuid()).execute();
                    }
                } catch (JSONException e) {}
                if (isAdded()) {
                    loadData();
                }
            }
        }
    }

    class TripAdvisorReview extends AsyncTask<Void, Void, String> {

        String apiUrl;
        long poiGuid;

        TripAdvisorReview(String apiUrl, long poiGuid) {
            this.apiUrl = apiUrl;
            this.poiGuid = poiGuid;
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(apiUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                String json = DataUtils.convertStreamToString(inputStream);
                inputStream.close();
                connection.disconnect();
                return json;
            }
            catch (Exception ex) {
                if (connection != null) {
                    connection.disconnect();
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(String json) {
            try {
                if (json != null) {
                    EntitiesHelper.removeAllPoiReviews(poiGuid);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("reviews");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject reviewObj = jsonArray.getJSONObject(i);
                        String headline = reviewObj.getString("title");
                        String content = reviewObj.getString("text");
                        String reviewUrl = reviewObj.getString("url");
                        float rating = (float) reviewObj.getDouble("rating");
                        String createDateStr = reviewObj.getString("published_date").substring(0, 19).replace('T', ' ');
                        Timestamp t = Timestamp.valueOf(createDateStr);
                        long createDate = t.getTime();
                        JSONObject user = reviewObj.getJSONObject("user");
                        String author = user.getString("username");
                        EntitiesHelper.addPoiReview(poiGuid, rating, headline, author, content, reviewUrl, createDate);
                    }
                }
            } catch (JSONException e) {}
        }
    }
}
