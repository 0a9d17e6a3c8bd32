/*
 * Builds an editable itinerary from the user's favourite POIs, optionally limited to one category
 * tag, shows it as draggable rows and saves it as tour records. The itineraryPois list is the
 * shared state. loadData fills it, and the drag, delete, transport and date handlers change it;
 * each of them then calls createModel, which rebuilds every row from it. An item with transport 0
 * starts a new day and carries that day's date, while an item with transport above 0 is a leg
 * travelled from the item before it. saveItinerary reads the per-item distances that createModel
 * last stored, so it reflects the rows as last shown.
 */
package com.elvelix.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.Toast;

import com.elvelix.Application;
import com.elvelix.DetailPOIActivity;
import com.elvelix.ItineraryActivity;
import com.elvelix.R;
import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.entity.Tour;
import com.elvelix.entity.TourPart;
import com.elvelix.entity.TourPartPoi;
import com.elvelix.staticwidgets.ItineraryWidget;
import com.elvelix.utils.Const;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.GPSTracker;
import com.elvelix.utils.ItineraryPoi;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.widget.statics.DraggableStaticWidgetListView;
import cz.jalmevel.widget.statics.StaticWidgetListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps row positions in the adapter model equal to indexes in itineraryPois, because createModel
 * adds exactly one row per item in list order.
 */
public class ItineraryFragment extends BaseStaticWidgetFragment {

    /**
     * Ordered itinerary items. The handlers keep the first item as a day start (transport 0).
     */
    List<ItineraryPoi> itineraryPois;
    /**
     * 0 means no category filter; any other value indexes the tag guid array used in loadData.
     */
    private int categoryIndex;

    /**
     * The index is passed through the arguments bundle so onCreate can read it back when the
     * fragment is recreated.
     */
    public static ItineraryFragment newInstance(int categoryIndex) {
        ItineraryFragment fragment = new ItineraryFragment();
        Bundle b = new Bundle();
        b.putInt("category_index", categoryIndex);
        fragment.setArguments(b);

        return fragment;
    }

    public ItineraryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments that newInstance sets.
        categoryIndex = getArguments().getInt("category_index");
        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Itinerary").build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ItineraryActivity) getActivity()).fragmentTag = getTag();

        // The list view must be inflated before model is taken from its adapter, and model must
        // exist before loadData, because createModel clears and refills it.
        rootView = inflater.inflate(getFragmentLayoutId(), container, false);
        DraggableStaticWidgetListView listView = (DraggableStaticWidgetListView) rootView.findViewById(getFragmentMainListId());
        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // The draggable list is given its surrounding scroll view, and drops are reported to
        // swappedListener.
        listView.setContainerScrollView(scrollView);
        listView.setOnSwappedListener(swappedListener);

        StaticWidgetListAdapter adapter = new StaticWidgetListAdapter(getActivity());
        listView.setAdapter(adapter);

        model = adapter.getModel();
        loadData();

        initAdditional();

        return rootView;
    }

    /**
     * Moves the dragged item in itineraryPois to match the list, then repairs the day starts.
     * Moving down from 0 to 2 in [A,B,C,D] inserts A at 3 to give [A,B,C,A,D], then removes index
     * 0 to give [B,C,A,D]. Moving up from 3 to 1 inserts D at 1 to give [A,D,B,C,D], then removes
     * index 4, which was pushed one place right.
     */
    DraggableStaticWidgetListView.OnSwappedListener swappedListener = new DraggableStaticWidgetListView.OnSwappedListener() {
        @Override
        public void onSwapped(int fromPosition, int toPosition) {
            if (toPosition > fromPosition) {
                ItineraryPoi itineraryPoi = itineraryPois.get(fromPosition);
                itineraryPois.add(toPosition + 1, itineraryPoi);
                itineraryPois.remove(fromPosition);
            } else {
                ItineraryPoi itineraryPoi = itineraryPois.get(fromPosition);
                itineraryPois.add(toPosition, itineraryPoi);
                itineraryPois.remove(fromPosition + 1);
            }
            // The new first item becomes the day start and takes the date of the former first
            // item. That former first item becomes a leg with the default transport.
            if (toPosition == 0) { // dropped to first place
                itineraryPois.get(0).setTransport(0);
                if (itineraryPois.size() > 1) {
                    itineraryPois.get(0).setDate(itineraryPois.get(1).getDate());
                    int transport = getResources().getInteger(R.integer.default_transport);
                    itineraryPois.get(1).setTransport(transport);
                }
            } else if (fromPosition == 0) { //moved from first place
                itineraryPois.get(0).setTransport(0);
                if (toPosition > 0) {
                    int transport = getResources().getInteger(R.integer.default_transport);
                    itineraryPois.get(toPosition).setTransport(transport);
                    itineraryPois.get(toPosition).setDate(itineraryPois.get(toPosition - 1).getDate());
                }
            }

            // Rebuilding also recomputes every leg distance for the new order.
            createModel();
        }
    };


    /**
     * Load data from DB
     */
    @Override
    public void loadData() {
        super.loadData();

        // Every item starts on today's date, so the whole list is initially one day.
        List<Poi> favouritePois = EntitiesHelper.getFavoritePois();
        Date date = Calendar.getInstance().getTime();
        final Long[] poiTagGuidsList = EntitiesHelper.getPoiTagGuidsList(getActivity());
        /*this is what ItineraryPois items are made from*/
        itineraryPois = new ArrayList<>();
        /*position of POI - default order but dependent on category */
        int i = 0;
        // In the filter below, i counts only the items that are added. The first matching POI gets
        // transport 0 and starts the day, and every later one gets the default transport as a leg.
        int transport = getResources().getInteger(R.integer.default_transport);
        //idea is to create new ItineraryPoi object only if categoryIndex == 0
        // OR the POI belongs to chosen CATEGORY
        for (Poi p : favouritePois) {
            if (categoryIndex == 0 || poiTagGuidsList[categoryIndex].equals(p.getPoiTag())){
                ItineraryPoi itineraryPoi = new ItineraryPoi(p, i == 0 ? 0 : transport, date);
                itineraryPois.add(itineraryPoi);
                i++;
            }

        }

        createModel();

    }

    /**
     * Greedy nearest-neighbour ordering. It starts from the current GPS fix and, in each of size()
     * passes, picks the closest item whose default order is still unset. It numbers that item n
     * and then measures the next pass from that item's coordinates. It expects every default order
     * to be unset on entry, because each pass must find one candidate.
     */
    void sortByDistance() {
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        double lat = gpsTracker.getLatitude();
        double lon = gpsTracker.getLongitude();

        // One position fix is enough, so GPS is stopped before the distance loop.
        gpsTracker.stopUsingGPS();
        gpsTracker.stopSelf();

        ItineraryPoi nearestItineraryPoi = null;
        double nearestDistance = 0.0;
        double distance;

        for (int n = 0; n < itineraryPois.size(); n++) {
            // pick the nearest not yet ordered POI from the current position
            nearestItineraryPoi = null;
            for (ItineraryPoi itineraryPoi : itineraryPois) {
                if (itineraryPoi.getDefaultOrder() == null) {
                    distance = DataUtils.calculateDistance(lat,
                            lon,
                            itineraryPoi.getPoi().getLatitude().floatValue(),
                            itineraryPoi.getPoi().getLongitude().floatValue());
                    // The null check takes the first candidate whatever its distance, so the
                    // initial 0.0 of nearestDistance never wins.
                    if (nearestItineraryPoi == null || distance < nearestDistance) {
                        nearestItineraryPoi = itineraryPoi;
                        nearestDistance = distance;
                    }
                }
            }

            nearestItineraryPoi.setDefaultOrder(n);
            lat = nearestItineraryPoi.getPoi().getLatitude().floatValue();
            lon = nearestItineraryPoi.getPoi().getLongitude().floatValue();
        }

        // The final order comes from ItineraryPoi's natural ordering, applied after all default
        // orders are assigned.
        Collections.sort(itineraryPois);
    }

    /**
     * Rebuilds every row from itineraryPois. Legs with transport above 0 show travel from the
     * previous POI, and day starts show the date. The distance stored on each item here is later
     * summed by saveItinerary().
     */
    void createModel() {
        long id;
        String header;
        String subheader;
        String preview;
        int type;
        model.clear();

        // Coordinates of the previous item. Each leg's distance is measured from them.
        double lat = 0.0;
        double lon = 0.0;
        SimpleDateFormat sdf = new SimpleDateFormat("d.M.yyyy", Locale.getDefault());

        for (ItineraryPoi itineraryPoi : itineraryPois) {
            if (itineraryPoi.getTransport() > 0) {
                double distance = DataUtils.calculateDistance(
                        lat,
                        lon,
                        itineraryPoi.getPoi().getLatitude().floatValue(),
                        itineraryPoi.getPoi().getLongitude().floatValue());
                itineraryPoi.setDistance((float) distance);

                // Minutes equal distance × 60 / speed, truncated by the int cast. For example, a
                // distance of 2.9 at speed 5 gives 34.8, shown as 34.
                int time = (int) (distance * 60.0 / itineraryPoi.getSpeed());
                type = 1;
                header = itineraryPoi.getStrTransport(getActivity());
                subheader = "cca " + Integer.toString(time) + " min";
            } else {
                // A zero distance here lets saveItinerary add day starts without changing any
                // totals.
                itineraryPoi.setDistance(0.0f);
                type = 0;
                header = getString(R.string.new_day);
                subheader = sdf.format(itineraryPoi.getDate());
            }
            // The reference point moves after every item, so a leg that follows a day start is
            // measured from that day start.
            lat = itineraryPoi.getPoi().getLatitude().floatValue();
            lon = itineraryPoi.getPoi().getLongitude().floatValue();

            // The POI guid identifies the row, and the delete and transport handlers use it to
            // find the matching item.
            id = itineraryPoi.getPoi().getGuid();
            preview = EntitiesHelper.getPoiPreview(getActivity(), itineraryPoi.getPoi());

            // Type 1 marks a travel row and type 0 a new-day row.
            model.add(new ItineraryWidget(id, itineraryPoi.getPoi().getName(), itineraryPoi.getOpening(), preview,
                    header, subheader, type, deleteListener, chooseTransportListener, getPoiDetailIntent(itineraryPoi.getPoi().getGuid())));
        }
    }

    /**
     * Finds the first item with the clicked guid, keeping index in step with its position.
     */
    ItineraryWidget.ItineraryWidgetDeleteClickListener deleteListener = new ItineraryWidget.ItineraryWidgetDeleteClickListener() {
        @Override
        public void onDeleteClicked(long pId) {
            int index = 0;
            for (ItineraryPoi itineraryPoi : itineraryPois) {
                if (itineraryPoi.getPoi().getGuid() != pId) {
                    index++;
                    continue;
                }

                // the following POI starts the day instead
                if (itineraryPoi.getTransport() == 0 && index + 1 < itineraryPois.size()) {
                    itineraryPois.get(index + 1).setTransport(0);
                }

                // remove
                itineraryPois.remove(itineraryPoi);
                // The next item only inherits transport 0, so it keeps its own date.
                createModel();
                // Leaving the for-each right after removal is required, because continuing over
                // the modified list would throw ConcurrentModificationException.
                break;
            }
        }
    };


    /**
     * The first item is always a day start, so clicking it opens the date picker on its own date
     * instead of offering transports.
     */
    ItineraryWidget.ItineraryWidgetChooseClickListener chooseTransportListener = new ItineraryWidget.ItineraryWidgetChooseClickListener() {

        @Override
        public void onChooseClicked(long pId, int pPosition) {
            if (itineraryPois.get(0).getPoi().getGuid() == pId) {

                showDateDialog(pId, false);

            } else {
                showTransportDialog(pId);
            }


        }
    };

    /**
     * Shows the transport chooser for the item with this guid. Each button's tag is parsed as the
     * transport code, and the check mark shows the current one: 0 new day, 1 walk, 2 bike, 3 car,
     * 4 public transport.
     */
    void showTransportDialog(final long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = View.inflate(getActivity(), R.layout.dialog_transport, null);
        final Button newDay = (Button) v.findViewById(R.id.dialog_transport_new_day);
        final Button walk = (Button) v.findViewById(R.id.dialog_transport_walk);
        final Button mhd = (Button) v.findViewById(R.id.dialog_transport_public);
        final Button bicycle = (Button) v.findViewById(R.id.dialog_transport_bike);
        final Button car = (Button) v.findViewById(R.id.dialog_transport_car);
        builder.setView(v);

        final Dialog dialog = builder.create();

        dialog.show();

        final View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                // The tags must be numeric strings, otherwise parseInt throws.
                final int transport = Integer.parseInt((String) v.getTag());

                if (transport == 0) {
                    // Turning an item into a day start opens the picker preset to the day after
                    // that item's current date.
                    showDateDialog(id, true);
                } else {
                    boolean updateFollowing = false;
                    Date currentDate = null;

                    // currentDate holds the date of the last item before the chosen one. The
                    // chosen item and the legs after it take that date, so a former day start
                    // merges into the previous day. Past the next day start, currentDate becomes
                    // that day's date, and the following legs are set to it.
                    for (ItineraryPoi itineraryPoi : itineraryPois) {
                        if (itineraryPoi.getPoi().getGuid() == id) {
                            itineraryPoi.setTransport(transport);
                            itineraryPoi.setDate(currentDate);
                            updateFollowing = true;

                        }

                        if (updateFollowing && itineraryPoi.getTransport() > 0) {
                            itineraryPoi.setDate(currentDate);
                            continue;
                        }

                        if (updateFollowing && itineraryPoi.getTransport() > 0) {
                            break;
                        }

                        currentDate = itineraryPoi.getDate();
                    }

                    createModel();
                }

            }
        };

        newDay.setOnClickListener(ocl);
        walk.setOnClickListener(ocl);
        mhd.setOnClickListener(ocl);
        bicycle.setOnClickListener(ocl);
        car.setOnClickListener(ocl);

        // Stays 0, showing the new-day check, if no item has this guid.
        int originalTransport = 0;

        for (ItineraryPoi itineraryPoi : itineraryPois) {
            if (itineraryPoi.getPoi().getGuid() == id) {
                originalTransport = itineraryPoi.getTransport();
                break;
            }
        }

        newDay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_day, 0, originalTransport == 0 ? R.drawable.ic_check : 0, 0);
        walk.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_walk, 0, originalTransport == 1 ? R.drawable.ic_check : 0, 0);
        bicycle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bike, 0, originalTransport == 2 ? R.drawable.ic_check : 0, 0);
        car.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car, 0, originalTransport == 3 ? R.drawable.ic_check : 0, 0);
        mhd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_public, 0, originalTransport == 4 ? R.drawable.ic_check : 0, 0);
    }

    /**
     * Opens a date picker for the item with this guid and makes that item a day start on the
     * picked date. With nextDay set, the preset is moved forward by 86400000 ms (24 hours).
     */
    void showDateDialog(long id, boolean nextDay) {
        Long date = null;
        for (ItineraryPoi itineraryPoi : itineraryPois) {
            if (itineraryPoi.getPoi().getGuid() == id) {
                date = itineraryPoi.getDate().getTime();
                if (nextDay)
                    date += 86400000L;
                break;
            }
        }

        final DatePickerDialog.OnDateSetListener dateListener =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        // Only the date fields are replaced, so the stored date keeps the current
                        // time of day.
                        Calendar date = Calendar.getInstance();
                        date.set(year, monthOfYear, dayOfMonth);

                        boolean updateFollowing = false;
                        // The chosen item becomes a day start, and the legs after it move to the
                        // same date. The loop stops at the next day start, so later days keep
                        // their dates.
                        for (ItineraryPoi itineraryPoi : itineraryPois) {
                            if (itineraryPoi.getPoi().getGuid() == id) {
                                itineraryPoi.setDate(date.getTime());
                                itineraryPoi.setTransport(0);
                                updateFollowing = true;
                                continue;
                            }

                            if (updateFollowing && itineraryPoi.getTransport() > 0) {
                                itineraryPoi.setDate(date.getTime());
                                continue;
                            }

                            if (updateFollowing && itineraryPoi.getTransport() == 0) {
                                break;
                            }

                        }

                        createModel();

                    }
                };


        // If no item matched, date stays null and the picker opens on today.
        final Calendar calendar = Calendar.getInstance();
        if (date != null)
            calendar.setTimeInMillis(date);

        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects.
        final int monthOfYear = calendar.get(Calendar.MONTH);
        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), dateListener, year, monthOfYear, dayOfMonth);

        dateDialog.show();
    }


    /**
     * Builds the detail-screen intent, passing the guid under "POI_GUID", and hands it to each row
     * in createModel.
     */
    private Intent getPoiDetailIntent(long poiGuid) {

        Intent intent = new Intent(getActivity(), DetailPOIActivity.class);
        intent.putExtra("POI_GUID", poiGuid);
        return intent;

    }

    @Override
    public int getFragmentMainListId() {
        return R.id.widgetList;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.draggable_static_widget_list_activity;
    }

    /**
     * Item clicks are ignored here because each row carries its own detail intent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void initAdditional() {
    }

    /**
     * Writes the itinerary as one Tour, one TourPart per day and one TourPartPoi per item.
     * With no items there is nothing to save.
     */
    public void saveItinerary() {
        if (itineraryPois.isEmpty())
            return;
        // A fresh DAO session is used for all the inserts of this save.
        DaoSession session = Application.App.getDB().newSession();

        //write main tour entity
        float totalDistance = 0.0f;
        // Takes the transport of the first leg, and stays null when every item is a day start.
        Integer transportType = null;
        for (ItineraryPoi itineraryPoi : itineraryPois) {
            // Every leg counts towards the tour's distance; a day start has none.
            totalDistance += itineraryPoi.getDistance();
            if (transportType == null && itineraryPoi.getTransport() > 0) {
                transportType = itineraryPoi.getTransport();
            }
        }

        // The guid is expected to be negative, so the name shows its positive value; a guid of -3
        // gives the itinerary title followed by 3.
        Long tourGuidNegative = EntitiesHelper.getNewTourGuid();
        final String name = getString(R.string.my_itinerary) + " " + Long.toString((-1) * tourGuidNegative);
        final String nameNormalized = name;
        final String perex = "";
        final String bookingLink = "";
        String photoUrl = "";
        // The tour photo comes from the first item, preferring its local thumbnail path over the
        // thumbnail URL.
        Poi firstPoi = itineraryPois.get(0).getPoi();
        if (firstPoi.getThumbnailPath() != null) {
            photoUrl = firstPoi.getThumbnailPath();
        } else {
            photoUrl = firstPoi.getThumbnailUrl();
        }
        final Long changeDate = Calendar.getInstance().getTimeInMillis();
        final Long themeGuid = Application.App.getThemeGuid();
        final Long tagGuid = Const.TOUR_TAG_MY_ITINERARY;
        // The tour spans the first item's date to the last item's date and counts every item.
        final Tour tour = new Tour(bookingLink,
                itineraryPois.get(0).getDate(),
                itineraryPois.get(itineraryPois.size() - 1).getDate(),
                tourGuidNegative,
                "",
                totalDistance,
                name,
                nameNormalized,
                perex,
                itineraryPois.size(),
                "",
                photoUrl,
                changeDate,
                transportType,
                "",
                themeGuid,
                tagGuid);
        session.getTourDao().insert(tour);

        //write tour parts
        totalDistance = 0.0f;
        String sightsText = "";
        String profileUrl = "";
        String description = "";
        int counter = 1;
        int day = 0;
        int sort = 0;
        // Every saved day gets a fixed duration of 1.0.
        Float duration = 1.0f;
        // Part guids decrease by one for each new day, and row guids decrease by one for each
        // item.
        Long tourPartGuid = EntitiesHelper.getNewTourPartGuid();
        Long tourPartPoiGuidNegative = EntitiesHelper.getNewTourPartPoiGuid();
        for (ItineraryPoi itineraryPoi : itineraryPois) {
            // The day's distance sums its legs; a day start has none, so it adds nothing to the
            // day it ends.
            totalDistance += itineraryPoi.getDistance();
            // A part is written when a later day start is reached (closing the day before it) or
            // at the last item. Example [A(0), B(leg), C(0), D(leg)]: at C, day 0 with A and B is
            // written. At D, day 1 with C and D is written.
            if ((counter > 1 && itineraryPoi.getTransport() == 0)
                    || counter == itineraryPois.size()) {

                String tips = "";
                String transportation = "";
                String title = getString(R.string.day_title) + " " + Integer.toString(day + 1);
                TourPart tourPart = new TourPart(
                        totalDistance,
                        duration,
                        profileUrl,
                        tourPartGuid,
                        title,
                        sightsText,
                        description,
                        day,
                        bookingLink,
                        changeDate,
                        tips,
                        transportation,
                        "",
                        tourGuidNegative
                );
                //write
                session.getTourPartDao().insert(tourPart);
                totalDistance = 0.0f;
                // After a day start, the next part gets a new guid and sort restarts at 0. When
                // the last item is a leg, the guid is kept, so that item's row below joins the
                // part just written.
                if (counter != itineraryPois.size() || (counter > 1 && itineraryPoi.getTransport() == 0)) {
                    day++;
                    tourPartGuid--;
                    sort = 0;
                } else {
                    day++;
                }
            }

            //write TourPart POIs entites
            Long poiGuid = itineraryPoi.getPoi().getGuid();
            TourPartPoi tourPartPoi = new TourPartPoi(
                    tourPartPoiGuidNegative,
                    sort,
                    changeDate,
                    poiGuid,
                    tourPartGuid
            );
            // Logs the sort index of each row.
            Log.i("ItineraryFragment", Integer.toString(tourPartPoi.getSortIndex()));
            //write
            session.getTourPartPoiDao().insert(tourPartPoi);

            counter++;
            tourPartPoiGuidNegative--;
            // sort is the item's position within its day.
            sort++;
        }
        // A last stop that starts a new day is a part of its own.
        if (itineraryPois.size() > 1 && itineraryPois.get(itineraryPois.size() - 1).getTransport() == 0)
            session.getTourPartDao().insert(new TourPart(0.0f, duration, profileUrl, tourPartGuid, getString(R.string.day_title) + " " + Integer.toString(day + 1),
                    sightsText, description, day, bookingLink, changeDate, "", "", "", tourGuidNegative));

        // The toast confirms the save once every insert has run.
        Toast.makeText(getActivity(), R.string.itinerary_successfully_saved, Toast.LENGTH_LONG).show();

    }

}
