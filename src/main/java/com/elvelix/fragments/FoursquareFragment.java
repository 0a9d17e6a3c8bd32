/*
 * Posts a message about a POI to Foursquare, as a photo when an image path is set and as a tip
 * otherwise. The share button checks for text and a network. fsCheckLoginAndShare then posts at
 * once if FSHelper already has a token, or opens FSLoginActivity, whose OK result in
 * onActivityResult continues to fsShare. fsShare shows the loading dialog, and both callback
 * outcomes dismiss it.
 */
package com.elvelix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elvelix.Application;
import com.elvelix.FSLoginActivity;
import com.elvelix.R;
import com.elvelix.entity.Poi;
import com.elvelix.utils.FSHelper;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.util.NetworkUtils;

public class FoursquareFragment extends BaseShareFragment {
    /**
     * Request code that onActivityResult matches to continue the share after login.
     */
    public static final int REQUEST_FS_LOGIN = 0;

    public static FoursquareFragment newInstance(long poiGuid) {
        FoursquareFragment fragment = new FoursquareFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("POI_GUID", poiGuid);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Foursquare share").build());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buttonShare.setOnClickListener(      new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageText = textMessage.getText().toString();

                if (messageText.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.add_some_text, Toast.LENGTH_LONG).show();
                } else if (NetworkUtils.isOffline(getActivity())) {
                    Toast.makeText(getActivity(), R.string.error_internet_connection, Toast.LENGTH_LONG).show();
                } else {
                    fsCheckLoginAndShare(messageText);
                }
            }
        });
    }

    public void fsCheckLoginAndShare(String message) {
        // Kept on the fragment because fsShare may run later, after the login activity returns.
        this.message = message;

        if (FSHelper.hasToken()) {
            fsShare();
        } else {
            startActivityForResult(FSLoginActivity.getIntent(getActivity()), REQUEST_FS_LOGIN);
        }
    }

    private void fsShare() {
        loadingDialog.show();
        // Reads the POI by poiGuid from a new database session to get its Foursquare id.
        Poi poi = Application.App.getDB().newSession().getPoiDao().load(poiGuid);

        FSHelper.FSCallback callback = new FSHelper.FSCallback() {
            @Override
            public void onSuccess() {
                // Success closes the host activity; errors only show the returned text and leave
                // the screen open.
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), R.string.message_sent, Toast.LENGTH_LONG).show();
                getActivity().finish();
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
        };

        // A chosen image turns the post into a photo upload; without one the message goes out as a
        // tip.
        if (imagePath != null) {
            FSHelper.sendPhoto(poi.getFoursquareId(), message, imagePath, callback);
        } else {
            FSHelper.sendTip(poi.getFoursquareId(), message, callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login leaves nothing posted and no dialog shown.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FS_LOGIN) {
                fsShare();
            }
        }
    }
}
