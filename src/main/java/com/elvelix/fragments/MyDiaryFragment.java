/*
 * Lists the POIs the user has visited, newest first, grouped under one date header per calendar
 * day. Only POIs with a visited date and with no theme or the current theme are shown, and each
 * carries the text of its first user note. If nothing qualifies, one empty-diary widget is shown
 * instead. Clicking a POI row opens its detail screen, and a RESULT_OK return reloads the list.
 */
package com.elvelix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elvelix.Application;
import com.elvelix.DetailPOIActivity;
import com.elvelix.R;
import com.elvelix.dynamicwidgets.DiaryPoiWidget;
import com.elvelix.dynamicwidgets.FilterWidget;
import com.elvelix.dynamicwidgets.HeadWidget;
import com.elvelix.dynamicwidgets.HeaderWidget;
import com.elvelix.entity.Card;
import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.elvelix.utils.Const;
import com.elvelix.utils.EntitiesHelper;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The adapter comes from createAdapter, and loadData replaces the whole model on each call.
 */
public class MyDiaryFragment extends BaseDynamicWidgetFragment {

    public static final String TAG = MyDiaryFragment.class.getSimpleName();

    /**
     * Row ids for the empty-result widget and for every date header, which onItemClick uses to
     * skip non-POI rows.
     */
    private static long ID_NO_RESULTS = 2;
    private static long ID_HEADER = 0;

    public static MyDiaryFragment newInstance() {
        return new MyDiaryFragment();
    }

    public MyDiaryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("My diary").build());
    }

    @Override
    public void initAdditional() {
        // Item clicks are routed to onItemClick below.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();

        final DynamicWidgetListModel model = new DynamicWidgetListModel();

        // Sorting by visited date, newest first, in the query keeps visits of the same calendar
        // day next to each other, so one header per day change is enough.
        final String orderBy = "ORDER BY T.'" + PoiDao.Properties.VisitedDate.columnName + "' DESC";

        DaoSession session = Application.App.getDB().newSession();
        List<Poi> list = session.getPoiDao().queryRaw(orderBy);

        String strDate = null;
        String lastStrDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("d.M.yyyy", Locale.getDefault());
        long themeGuid = Application.App.getThemeGuid();

        for (Poi poi : list) {
            //Skip POIs that belong to another theme
            if (poi.getPoiTheme() != null && poi.getPoiTheme().longValue() != themeGuid) {
                continue;
            }

            //Filter POI without visited date
            if (poi.getVisitedDate() == null) {
                continue;
            }
            Date date = poi.getVisitedDate();

            strDate = sdf.format(date);

            // A header is added whenever the formatted day differs from the previous row's, so two
            // visits on the same day share one header.
            if (lastStrDate == null || !strDate.equals(lastStrDate)) {
                lastStrDate = strDate;
                model.add(new HeaderWidget(ID_HEADER,
                        lastStrDate));
            }

            // The first user-note card gives the note text, or an empty note if there is none.
            List<Card> notes = EntitiesHelper.getPoiCardsByType(Const.CARD_TYPE_USER_NOTE, poi);

            String note = notes.size() > 0 ? notes.get(0).getText() : "";

            // The widget's id is the POI guid, which onItemClick treats as the POI to open.
            DiaryPoiWidget w = new DiaryPoiWidget(
                    poi.getGuid()
                    , poi.getName()
                    , note
                    , EntitiesHelper.getHumanFriendlyDate(getActivity(), date)
                    , EntitiesHelper.getPoiPreview(getActivity(), poi)
                    , DetailPOIActivity.getIntent(getActivity(), poi.getGuid()));

            model.add(w);
        }

        // Show empty result widget
        if (lastStrDate == null) {
            // lastStrDate is still null only when no POI passed both filters.
            model.add(new HeadWidget(ID_NO_RESULTS
                    , getString(R.string.empty_diary)
                    , false
                    , R.color.back
                    , R.color.dark_text));

            // No dividers if no results
            listView.setDivider(null);
        }

        // The new model replaces whatever the adapter showed before.
        adapter.setModel(model);
    }

    @Override
    protected DynamicWidgetListAdapter createAdapter() {
        // Each widget type the list can show is registered with the mapper before the adapter is
        // built.
        MapperContext mapperContext = new MapperContext();
        mapperContext.register(FilterWidget.class);
        mapperContext.register(HeaderWidget.class);
        mapperContext.register(HeadWidget.class);
        mapperContext.register(DiaryPoiWidget.class);

        return new DynamicWidgetListAdapter(getActivity(), mapperContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Intent after returning from POI detail
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Rebuilds the list so changes made on the detail screen appear.
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //Open POI detail unless a header or the empty-result widget was clicked
        if (id != ID_HEADER && id != ID_NO_RESULTS) {
            // Request code 0 matches the check in onActivityResult, so a RESULT_OK return triggers
            // a reload.
            Intent intent = DetailPOIActivity.getIntent(getActivity(), id);
            startActivityForResult(intent, 0);
        }
    }

}
