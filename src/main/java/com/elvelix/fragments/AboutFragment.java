/*
 * Shows a header followed by one menu row for each card of the first stored Content record, and
 * opens the chosen card's HTML in WebViewActivity. The base fragment first builds the adapter
 * through createAdapter, then calls loadData to fill it, then calls initAdditional to attach the
 * click listener.
 */
package com.elvelix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.WebViewActivity;
import com.elvelix.dynamicwidgets.HeadWidget;
import com.elvelix.dynamicwidgets.ImageMenuWidget;
import com.elvelix.entity.Card;
import com.elvelix.entity.Content;
import com.elvelix.entity.DaoSession;
import com.elvelix.utils.DataUtils;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

import java.io.File;
import java.util.List;

public class AboutFragment extends BaseDynamicWidgetFragment {
 
    List<Card> cards;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    public AboutFragment(){
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends one analytics event labelled About each time the fragment is created.
        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("About").build());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positive ids are treated as Card keys; an id of 0 or less does nothing.
        if(id > 0) {
            DaoSession daoSession = Application.App.getDB().newSession();
            Card card = daoSession.getCardDao().load(id);
            String htmlPath = card.getUrl();
            String html = card.getText();

            // When the card has inline text, that text is shown directly as the HTML.
            if (StringUtils.isNotEmpty(html)) {
                Intent intent = WebViewActivity.getIntent(getActivity(), card.getName(), html);
                startActivity(intent);
            }
            if (StringUtils.isNotEmpty(htmlPath)) {
                // The card URL is resolved to a local file through DataUtils and its contents are
                // read as the HTML; any failure while reading shows as a long toast instead of
                // propagating.
                File file = DataUtils.getFile(getActivity(), htmlPath);
                try {
                    html = DataUtils.getStringFromFile(file);
                    Intent intent = WebViewActivity.getIntent(getActivity(), card.getName(), html);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void initAdditional() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        DaoSession daoSession = Application.App.getDB().newSession();
        // Uses the first row returned by loadAll; if there are no Content rows, get(0) throws
        // IndexOutOfBoundsException.
        Content content = daoSession.getContentDao().loadAll().get(0);

        DynamicWidgetListModel model = new DynamicWidgetListModel();
        model.add(new HeadWidget(0, getString(R.string.cz_info), true));
        // The cards are kept in the cards field as well as turned into widgets.
        cards = content.getContentCards();
        for (Card card : cards) {
            model.add(
                    new ImageMenuWidget(
                            card.getGuid(),
                            card.getName(),
                            card.getPerex(),
                            DataUtils.resolveContentSource(getActivity(), card.getThumbnailPath())
                    )
            );
        }
        // reloadData creates the adapter before it calls loadData, so the adapter is not null
        // here.
        adapter.setModel(model);
    }

    @Override
    protected DynamicWidgetListAdapter createAdapter() {
        MapperContext mapperContext = new MapperContext();
        // Registers both widget types that loadData puts into the model.
        mapperContext.register(ImageMenuWidget.class);
        mapperContext.register(HeadWidget.class);
        return new DynamicWidgetListAdapter(getActivity(), mapperContext);
    }

}
