/*
 * Builds a city screen as a dynamic widget list: a tab header at position 0, followed by rows for
 * the selected tab. The three tabs are a main menu, a personal menu, and nearby POIs filtered
 * around the GPS position. loadData creates the model with the header and calls fillMenu;
 * onTabClicked and a successful onActivityResult cut the model back to the header and refill it
 * from id 1. onItemClick turns a row id back into an action: menu rows carry ids from 1 up, so id
 * minus one indexes the action switch, while POI rows carry the POI guid. The GPS tracker and
 * speech helper are shared by all tabs and released in onDestroy, and a captured photo is attached
 * to the nearest POI or to a new one.
 */
package com.elvelix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elvelix.AboutActivity;
import com.elvelix.Application;
import com.elvelix.CityDetailActivity;
import com.elvelix.CurrencyConvertorActivity;
import com.elvelix.DetailPOIActivity;
import com.elvelix.FavouritesActivity;
import com.elvelix.MyDiaryActivity;
import com.elvelix.PoisListActivity;
import com.elvelix.R;
import com.elvelix.SendFeedbackActivity;
import com.elvelix.SettingsActivity;
import com.elvelix.ShareMapActivity;
import com.elvelix.TourListActivity;
import com.elvelix.dynamicwidgets.CityDetailMenuWidget;
import com.elvelix.dynamicwidgets.DividerWidget;
import com.elvelix.dynamicwidgets.PoiWidget;
import com.elvelix.dynamicwidgets.TabsWidget;
import com.elvelix.entity.Content;
import com.elvelix.entity.Poi;
import com.elvelix.entity.Theme;
import com.elvelix.utils.Const;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.GPSTracker;
import com.elvelix.utils.Speech;
import com.elvelix.utils.VisualUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import cz.jalmevel.util.BundleUtils;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.weatherlib.CityWeatherActivity;
import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

import java.util.List;

/**
 * Receives tab switches from the header widget, which is given this instance in loadData, and
 * photo callbacks from the image chooser, bound in onCreate.
 */
public class CityDetailFragment extends BaseDynamicWidgetFragment implements TabsWidget.TabsWidgetClickListener, ImageChooserListener {

    public static final String TAG = CityDetailFragment.class.getSimpleName();

    /**
     * Passed to each nearby PoiWidget; stopped on every item click and shut down in onDestroy.
     */
    private Speech speech;

    /**
     * 0 for the menu tab, 1 for the personal tab, 2 for nearby POIs, in the order of the labels
     * given to TabsWidget; fillMenu and onItemClick both switch on it.
     */
    private int selectedTab = 0;

    /**
     * Row model shared with the adapter; index 0 holds the TabsWidget header, which the rebuild
     * loops keep.
     */
    DynamicWidgetListModel model;

    /**
     * Supplies the current position for nearby filtering, distances, sharing, feedback and photo
     * placement; stopped in onDestroy.
     */
    private GPSTracker gpsTracker;

    /**
     * Bound to this fragment in onCreate; its result comes back through onActivityResult and then
     * onImageChosen.
     */
    private ImageChooserManager imageChooserManager;

    public static CityDetailFragment newInstance() {
        return new CityDetailFragment();
    }

    /**
     * Request code for opening a nearby POI's detail; an OK result from it makes onActivityResult
     * rebuild the list.
     */
    private static final int REQUEST_POI_DETAIL = 0;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab comes from saved state first, then the fragment arguments, then 0; for example,
        // recreation after picking the nearby tab restores 2 even if the arguments said 0.
        selectedTab = BundleUtils.getInt(savedInstanceState, "SELECTED_TAB", BundleUtils.getInt(getArguments(), "SELECTED_TAB", 0));
        // The tracker and speech engine are created once per fragment instance here and freed in
        // onDestroy.
        gpsTracker = new GPSTracker(getActivity());
        speech = new Speech(getActivity());

        // The request code must match the check in onActivityResult, which hands the result back
        // to the chooser.
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE);
        imageChooserManager.setImageChooserListener(this);

        // Google Analytics
        Theme theme = Application.App.getDB().newSession().getThemeDao().load(Application.App.getThemeGuid());
        // The analytics event is sent only when the current theme record is found, labelled with
        // its name.
        if (theme != null) {
            Application.App.getTracker().send(new HitBuilders
                .EventBuilder()
                .setLabel(theme.getName())
                .build()
            );
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads first, so the open tab survives recreation.
        outState.putInt("SELECTED_TAB", selectedTab);
    }

    @Override public void loadData() {
        super.loadData();

        // A missing theme still gets a header, with empty title and image strings.
        Theme theme = Application.App.getDB().newSession().getThemeDao().load(Application.App.getThemeGuid());

        model = new DynamicWidgetListModel();

        // The header takes id 0, so fillMenu starts at 1; onItemClick depends on that offset when
        // it subtracts one.
        long id = 0;
        model.add(new TabsWidget(id
                , theme != null ? theme.getName() : ""
                , theme != null ? DataUtils.resolveContentSource(getActivity(), theme.getImagePath()) : ""
                , getString(R.string.menu)
                , getString(R.string.my_experience)
                , getString(R.string.around_me)
                , this
                , selectedTab));

        fillMenu(++id);

        // The model is handed to the adapter only after filling, so header and rows appear
        // together.
        adapter.setModel(model);
    }

    /**
     * Appends rows for selectedTab after the header, numbering menu rows from the given id; it
     * does not clear the model, so callers remove old rows first.
     */
    void fillMenu(long id) {
        switch (selectedTab) {
            case 0:
                // The three arrays run in parallel: index i gives one row's title, description and
                // icon, and the same i is the case number in menuAction.
                int titles[] = new int[] {
                        R.string.suggested_tours,
                        R.string.sights,
                        R.string.events,
                        R.string.hotels,
                        R.string.eating_out,
                        R.string.currency_convertor,
                        R.string.weather,
                        R.string.settings,
                        R.string.practical_info,
                };
                int descriptions[] = new int[] {
                        R.string.our_itineraries,
                        R.string.castles_churches_architecture,
                        R.string.festivals_concerts,
                        R.string.hotels_apartments,
                        R.string.restaurants_pubs,
                        R.string.currency_to_czk,
                        R.string.forecast,
                        R.string.tune_your_app,
                        R.string.summary_of_information,
                };
                int icons[] = new int[] {
                        R.drawable.ic_man,
                        R.drawable.ic_large_poi,
                        R.drawable.ic_events,
                        R.drawable.ic_hotel,
                        R.drawable.ic_eating,
                        R.drawable.ic_currency,
                        R.drawable.ic_weather,
                        R.drawable.ic_large_settings,
                        R.drawable.ic_large_about,
                };
                // the last two items (settings, practical info) are shown only in the Jewish trips app
                int count = titles.length;
                // Without the flag, count drops from 9 to 7, so rows 0 to 6 appear and menuAction
                // cases 7 and 8 get no row.
                if (!CityDetailActivity.JEWISH_TRIPS) {
                    count -= 2;
                }
                for (int i = 0; i < count; i++) {
                    // The settings row uses a layered drawable so an update badge can be drawn on
                    // it.
                    if (icons[i] == R.drawable.ic_large_settings) {
                        LayerDrawable settingsIcon = (LayerDrawable) getActivity().getResources().getDrawable(R.drawable.action_layout_badge_settings);
                        // Content record 1 holds the update badge text; an empty value leaves the
                        // icon without a badge count.
                        Content content = Application.App.getDB().newSession().getContentDao().load(1L);
                        // The settings row is added only when that record exists, while its
                        // divider is added either way.
                        if (content != null) {
                            String updateBadgeValue = content.getUpdateBadge();
                            if (StringUtils.isNotEmpty(updateBadgeValue)) {
                                VisualUtils.setBadgeCount(getActivity(), settingsIcon, updateBadgeValue);
                            }

                            model.add(new CityDetailMenuWidget(id ++
                                    , getString(titles[i])
                                    , getString(descriptions[i])
                                    , settingsIcon));
                        }
                        // The divider reuses the current id, which by now equals the next row's id
                        // because id++ has already run.
                        model.add(new DividerWidget(id));
                    } else{
                        model.add(new CityDetailMenuWidget(id ++
                            , getString(titles[i])
                            , getString(descriptions[i])
                            , icons[i]));
                    }

                }
                break;
            case 1:
                int favoritesTitles[] = new int[] {
                    R.string.favourites,
                    R.string.my_itinerary,
                    R.string.my_diary,
                    R.string.take_a_photo,
                    R.string.share_facebook,
                    R.string.share_twitter,
                    R.string.send_feedback
                };
                int favoritesDescriptions[] = new int[] {
                        R.string.your_favourite_places,
                        R.string.your_itineraries,
                        R.string.your_journey_diary,
                        R.string.add_photo,
                        R.string.share_experience,
                        R.string.share_experience,
                        R.string.share_experience
                };
                int favoritesIcons[] = new int[] {
                        R.drawable.ic_heart,
                        R.drawable.ic_foots,
                        R.drawable.ic_diary,
                        R.drawable.ic_large_camera,
                        R.drawable.ic_facebook,
                        R.drawable.ic_twitter,
                        R.drawable.ic_feedback
                };
                // Seven rows with ids 1 to 7, each followed by a divider; menuFavouritesAction
                // receives 0 to 6 in this same order.
                for (int i = 0; i < favoritesTitles.length; ++i) {
                    model.add(new CityDetailMenuWidget(id ++
                        , getString(favoritesTitles[i])
                        , getString(favoritesDescriptions[i])
                        , favoritesIcons[i]));
                    model.add(new DividerWidget(id));
                }
                break;
            case 2:
                long themeId = Application.App.getThemeGuid();
                Theme theme = Application.App.getDB().newSession().getThemeDao().load(themeId);
                // A missing theme has no POIs to list.
                if (theme == null) {
                    break;
                }

                List<Poi> pois = theme.getThemePois();
                // Filtering uses the tracker's current position; the remaining arguments are
                // passed as they stand.
                List<Poi> filteredPoisAll = EntitiesHelper.getFilteredPois(getActivity(), pois, gpsTracker.getLatitude(), gpsTracker.getLongitude(), -1, 0, 2);

                int nearbyCount = 0;
                // Only added rows are counted, so events do not use up the limit; the break ends
                // the loop once AROUND_ME_LIMIT rows exist.
                for (Poi poi : filteredPoisAll) {
                    // Events are left out of the nearby list.
                    if (!EntitiesHelper.hasPoiThisType(poi, Const.POI_TYPE_EVENT)) {
                        // POI rows use the POI guid as their id, which onItemClick hands directly
                        // to the detail screen.
                        model.add(new PoiWidget(
                                poi.getGuid(),
                                poi.getName(),
                                getFirstRow(poi),
                                getFirstIcon(poi),
                                getSecondRow(poi),
                                getSecondIcon(poi),
                                DataUtils.getPOIDistance(gpsTracker, poi, getActivity()),
                                EntitiesHelper.getPoiPreview(getActivity(), poi),
                                poi.getPerex(),
                                speech));
                        model.add(new DividerWidget(id));
                        nearbyCount++;
                        if (nearbyCount == Const.AROUND_ME_LIMIT) {
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Registers each of the four widget classes that loadData and fillMenu put into the model.
     */
    @Override protected DynamicWidgetListAdapter createAdapter() {
        MapperContext mapperContext = new MapperContext();
        mapperContext.register(CityDetailMenuWidget.class);
        mapperContext.register(TabsWidget.class);
        mapperContext.register(PoiWidget.class);
        mapperContext.register(DividerWidget.class);

        return new DynamicWidgetListAdapter(getActivity(), mapperContext);
    }

    /**
     * Sights show the entry fee. Other POIs show their rating; for example, 4 stars gives "4/5",
     * and an unrated POI gives an empty string.
     */
    private String getFirstRow(Poi poi) {
        return (poi.getType() != null && poi.getType() == Const.POI_TYPE_SIGHT)
            ? DataUtils.getCurrencyNameWithFee(getActivity(), poi.getFeeFull())
            : poi.getStars() != null ? (poi.getStars()) + "/5" : "";
    }

    /**
     * Returns -1 when the POI is neither a sight nor rated, matching the empty first row.
     */
    private int getFirstIcon(Poi poi) {
        return poi.getType() != null && poi.getType() == Const.POI_TYPE_SIGHT
                        ? R.drawable.ic_small_entryfee
                        : poi.getStars() != null ? R.drawable.ic_small_star : -1;
    }

    /**
     * Sights show their tag in the second row, other POIs their address; getSecondIcon picks the
     * matching icon.
     */
    private String getSecondRow(Poi poi) {
        return (poi.getType() != null && poi.getType() == Const.POI_TYPE_SIGHT) ? EntitiesHelper.getPoiTag(getActivity(), poi) : poi.getAddress();
    }

    /**
     * Uses the same sight test as getSecondRow, so icon and text stay paired.
     */
    private int getSecondIcon(Poi poi) {
        return poi.getType() != null && poi.getType() == Const.POI_TYPE_SIGHT
                ? R.drawable.ic_small_category
                : R.drawable.ic_small_poi;
    }

    /**
     * Runs the main-menu action for a zero-based row index from onItemClick; for example, the
     * Sights row has id 2, arrives as 1 and opens the sights list.
     */
    void menuAction(int id) {
        switch (id) {
            case 0:
                startActivity(TourListActivity.getIntent(getActivity(), TourListActivity.TOUR_TYPE_OUR));
                break;
            case 1:
                startActivity(PoisListActivity.getIntent(getActivity(), Const.POI_TYPE_SIGHT));
                break;
            case 2:
                startActivity(PoisListActivity.getIntent(getActivity(), Const.POI_TYPE_EVENT));
                break;
            case 3:
                startActivity(PoisListActivity.getIntent(getActivity(), Const.POI_TYPE_ACCOMMODATION));
                break;
            case 4:
                startActivity(PoisListActivity.getIntent(getActivity(), Const.POI_TYPE_EATING));
                break;
            case 5:
                startActivity(CurrencyConvertorActivity.getIntent(getActivity()));
                break;
            case 6:
                // A null intent means no theme was found, so the weather row does nothing.
                Intent weather = getCityWeatherIntent();
                if (weather != null) {
                    startActivity(weather);
                }
                break;
            case 7:
                startActivity(SettingsActivity.getIntent(getActivity()));
                break;
            case 8:
                startActivity(AboutActivity.getIntent(getActivity()));
                break;
        }
    }

    /**
     * Runs the personal-menu action for a zero-based row index; the case order follows
     * favoritesTitles.
     */
    void menuFavouritesAction(int id) {
        switch (id) {
            case 0:
                startActivity(FavouritesActivity.getIntent(getActivity()));
                break;
            case 1:
                startActivity(TourListActivity.getIntent(getActivity(), TourListActivity.TOUR_TYPE_MY));
                break;
            case 2:
                startActivity(MyDiaryActivity.getIntent(getActivity()));
                break;
            case 3:
                try {
                    // Starts the picture capture; the result returns via onActivityResult to the
                    // manager, which then calls onImageChosen.
                    imageChooserManager.choose();
                } catch (Exception e) {

                }
                break;
            case 4:
                facebookShare();
                break;
            case 5:
                twitterShare();
                break;
            case 6:
                sendFeedback();
                break;
        }
    }

    /**
     * Looks up the POI nearest the current position within 0.1 and opens feedback for it, passing
     * 0 when none is near.
     */
    private void sendFeedback() {
        float latitude = (float) gpsTracker.getLatitude();
        float longitude = (float) gpsTracker.getLongitude();
        Long guid = EntitiesHelper.getNearestPoiGuid(latitude, longitude, 0.1);
        startActivity(SendFeedbackActivity.getIntent(getActivity(), guid != null ? guid : 0));
    }

    /**
     * Uses the same nearest-POI lookup as sendFeedback and opens the map share screen for
     * Facebook, with guid 0 when none is near.
     */
    private void facebookShare() {
        float latitude = (float) gpsTracker.getLatitude();
        float longitude = (float) gpsTracker.getLongitude();
        Long guid = EntitiesHelper.getNearestPoiGuid(latitude, longitude, 0.1);
        startActivity(ShareMapActivity.getIntent(getActivity(), guid != null ? guid : 0, ShareMapActivity.FACEBOOK));
    }

    /**
     * Twitter variant of facebookShare, differing only in the share target constant.
     */
    private void twitterShare() {
        float latitude = (float) gpsTracker.getLatitude();
        float longitude = (float) gpsTracker.getLongitude();
        Long guid = EntitiesHelper.getNearestPoiGuid(latitude, longitude, 0.1);
        startActivity(ShareMapActivity.getIntent(getActivity(), guid != null ? guid : 0, ShareMapActivity.TWITTER));
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any speech in progress is stopped before another screen opens.
        speech.stop();
        switch (selectedTab) {
            case 0:
                // Menu ids start at 1 after the header, so subtracting one gives the switch index.
                menuAction((int) id - 1);
                break;
            case 1:
                menuFavouritesAction((int) id - 1);
                break;
            case 2:
                // Opened for result so that returning with RESULT_OK refreshes the nearby list.
                startActivityForResult(DetailPOIActivity.getIntent(getActivity(), id), REQUEST_POI_DETAIL);
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        /*
        * ImageChooserManager
        * */
        if (resultCode == Activity.RESULT_OK && requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
            // Only an OK capture result is passed to the manager, which delivers the photo through
            // onImageChosen.
            imageChooserManager.submit(requestCode, intent);
        }

        /*
         * Rebuild the list below the tabs
         * */
        if (resultCode == Activity.RESULT_OK) {
            // Any successful result, including a chosen photo, rebuilds the list. Everything but the
            // tab header at index 0 is removed before refilling from id 1.
            while (model.size() > 1) {
                model.remove(model.size() - 1);
            }
            // Same rebuild as onTabClicked, keeping the current tab.
            fillMenu(1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the weather screen intent for the current theme, carrying its coordinate arrays and
     * name.
     */
    private Intent getCityWeatherIntent() {
        Theme city = Application.App.getDB().newSession().getThemeDao().load(Application.App.getThemeGuid());
        // A missing theme gives no place to ask the weather for: null, and the row does nothing.
        if (city == null) {
            return null;
        }
        Intent intent = new Intent(getActivity(), CityWeatherActivity.class);
        // cords[0] goes out as the latitude extra and cords[1] as the longitude extra, under the
        // extra names exactly as written.
        float[][] cords = EntitiesHelper.getThemeLatLng();
        intent.putExtra("latitudeCords", cords[0]);
        intent.putExtra("longtitudeCords", cords[1]);
        intent.putExtra("cityName", city.getName());

        return intent;
    }

    @Override public void initAdditional() {
        // Zero height hides the list's own dividers, since separators are DividerWidget rows in
        // the model.
        listView.setDividerHeight(0);
        // Routes row taps to onItemClick, which dispatches on selectedTab.
        listView.setOnItemClickListener(this);
    }

    @Override public void onTabClicked(int selectedTab) {
        // Stored before refilling because fillMenu reads the field to pick the rows.
        this.selectedTab = selectedTab;

        // Everything after the header at index 0 is removed, so the new rows start again from id
        // 1.
        while (model.size() > 1) {
            model.remove(model.size() - 1);
        }
        fillMenu(1);
        adapter.notifyDataSetChanged();

    }

    @Override public void onDestroy() {
        // The tracker and speech engine created in onCreate are released before the fragment is
        // destroyed.
        gpsTracker.stopUsingGPS();
        gpsTracker.stopSelf();
        speech.shutdown();
        super.onDestroy();
    }

    /*
    * Image Chooser Manager
    * */

    @Override public void onError(String s) {

    }

    @Override public void onImageChosen(final ChosenImage chosenImage) {
        // The callback work is posted to the UI thread, where the toasts are shown.
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                float latitude = (float) gpsTracker.getLatitude();
                float longitude = (float) gpsTracker.getLongitude();
                // A POI within 0.1 of the current position gets the photo; when none is near, a
                // new POI is first created at that position and its guid is used instead.
                Long guid = EntitiesHelper.getNearestPoiGuid(latitude, longitude, 0.1);

                if (guid == null) {
                    guid = EntitiesHelper.addPoi(getActivity(), latitude, longitude);
                    Toast.makeText(getActivity(), R.string.photo_added_to_new_poi, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.photo_added, Toast.LENGTH_LONG).show();
                }

                EntitiesHelper.addPoiPhoto(guid, chosenImage);
            }
        });
    }
}
