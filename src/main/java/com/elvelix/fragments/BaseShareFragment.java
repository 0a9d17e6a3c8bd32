/*
 * Shows a map fixed on one place, either a POI given by id or the device's current position, with
 * a message dialog over it and a share button in the footer. The base map fragment inflates the
 * layout, and onCreateView then adds the dialog and the footer into it. Picking an image goes
 * through an image chooser: tapping the image shows or hides the gallery and photo buttons, each
 * button starts a chooser request, onActivityResult passes the result on, and onImageChosen shows
 * the chosen thumbnail. onResume turns off panning and zooming once the map exists.
 */
package com.elvelix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidmapsextensions.MarkerOptions;
import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.components.LoadingDialog;
import com.elvelix.entity.Poi;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.GPSTracker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.File;

public class BaseShareFragment extends BaseMapFragment implements ImageChooserListener {

    EditText textMessage;
    LoadingDialog loadingDialog;

    ImageView messageImage;
    Button buttonGallery;
    Button buttonPhoto;

    /**
     * Read from the POI_GUID argument; 0 means no POI, and the current location is used instead.
     */
    long poiGuid;

    /**
     * Set from the chosen image's thumbnail file in onImageChosen; stays null until an image is
     * picked.
     */
    String imagePath = null;
    String message = null;

    public Button buttonShare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Must run first: the base inflates the layout and sets mapLayout and footFrame, which
        // showDialog and init add views into.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        showDialog(inflater, container);
        init(inflater, container);

        loadData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after the base has set up the map, if it got one. Panning and zooming are turned
        // off so the view stays on the marker.
        if (googleMap == null) {
            return;
        }
        googleMap.setInfoWindowAdapter(this);
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(false);
    }

    View.OnClickListener addImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each tap toggles both buttons together, based on whether the gallery button is
            // currently hidden.
            if (buttonGallery.getVisibility() == View.GONE) {
                buttonGallery.setVisibility(View.VISIBLE);
                buttonPhoto.setVisibility(View.VISIBLE);
            } else {
                buttonGallery.setVisibility(View.GONE);
                buttonPhoto.setVisibility(View.GONE);
            }
        }
    };

    View.OnClickListener takePhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            takePicture();
        }
    };

    View.OnClickListener choosePhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            choosePicture();
        }
    };

    void showDialog(LayoutInflater inflater, ViewGroup container) {
        // Added into mapLayout, so the dialog sits over the map; both picker buttons start hidden
        // until the image is tapped.
        View dialog = inflater.inflate(R.layout.dialog_map_share, container, false);
        mapLayout.addView(dialog);

        textMessage = (EditText)dialog.findViewById(R.id.dialog_map_share_message);
        messageImage = (ImageView)dialog.findViewById(R.id.dialog_map_share_image);

        messageImage.setOnClickListener(addImageClick);

        buttonGallery = (Button)dialog.findViewById(R.id.dialog_map_share_gallery);
        buttonPhoto = (Button)dialog.findViewById(R.id.dialog_map_share_photo);

        buttonGallery.setOnClickListener(choosePhotoClick);
        buttonPhoto.setOnClickListener(takePhotoClick);

        buttonGallery.setVisibility(View.GONE);
        buttonPhoto.setVisibility(View.GONE);

    }

    void init(LayoutInflater inflater, ViewGroup container) {
        View foot = inflater.inflate(R.layout.foot_map_share, container, false);
        footFrame.addView(foot);

        buttonShare = (Button)foot.findViewById(R.id.foot_map_share_share);

        // Created here but not shown by any code in this class.
        loadingDialog = new LoadingDialog(getActivity());
    }

    public void loadData(){
        super.loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Expects the fragment to have arguments; a missing POI_GUID reads as 0, the same as no
        // POI.
        poiGuid = arguments.getLong("POI_GUID", 0);
    }

    @Override
    protected void prepareMarkers() {
        int icon = 0;
        Float latitude = null;
        Float longitude = null;

        // A known POI uses its own marker icon and stored position; otherwise a default icon is
        // placed at the GPS position.
        Poi poi = getPoi();
        if(poi != null) {
            icon = EntitiesHelper.getPoiMarker(poi);
            latitude = poi.getLatitude();
            longitude = poi.getLongitude();
        }
        else
        {
            icon = R.drawable.poi_200;

            GPSTracker gpsTracker = new GPSTracker(getActivity());
            // Without a location fix both coordinates stay null, no marker is added, and
            // zoomMapToFit then leaves the camera unchanged.
            if (gpsTracker.canGetLocation()) {
                latitude = (float) gpsTracker.getLatitude();
                longitude = (float) gpsTracker.getLongitude();
            }
            // The tracker is stopped right after the single reading, so location updates do not
            // continue once the marker is placed.
            gpsTracker.stopUsingGPS();
            gpsTracker.stopSelf();
        }

        if(latitude != null && longitude != null) {
            MarkerOptions option = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(icon));
            // Every marker here uses id 0, so an info-window click reports 0 whatever the source.
            addMarker(option, 0L, latitude, longitude);
        }

    }

    public void setImage(String path){
        buttonGallery.setVisibility(View.GONE);
        buttonPhoto.setVisibility(View.GONE);
        DataUtils.loadImageIntoImageView("file://" + path, messageImage);
    }

    Poi getPoi() {
        // Opens a new database session for each call and loads the POI by its id.
        return (poiGuid == 0) ? null : Application.App.getDB().newSession().getPoiDao().load(poiGuid);
    }

    public ImageChooserManager imageChooserManager;

    public void takePicture() {
        // A new manager is made for each request and kept in the field so that onActivityResult
        // can hand it the result.
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE);
        imageChooserManager.setImageChooserListener(this);
        try {
            imageChooserManager.choose();
        }
        catch (Exception e){

        }
    }

    public void choosePicture() {
        // 291: gallery pick request
        imageChooserManager = new ImageChooserManager(this, 291);
        imageChooserManager.setImageChooserListener(this);
        try {
            imageChooserManager.choose();
        }
        catch (Exception e){

        }

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        // The image view is updated on the UI thread, since the chooser listener may be called
        // from another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The thumbnail file, not the full image, is used both for display and as
                // imagePath.
                File thumbnailFile = new File(chosenImage.getFileThumbnail());
                imagePath = thumbnailFile.getAbsolutePath();
                setImage(imagePath);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two chooser request codes are forwarded, to the instance created by the
        // takePicture or choosePicture call that started the request, or a new one.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE
                || requestCode == 291)) {
            // A fragment recreated while the camera or gallery was open has no manager yet.
            if (imageChooserManager == null) {
                imageChooserManager = new ImageChooserManager(this, requestCode);
                imageChooserManager.setImageChooserListener(this);
            }
            imageChooserManager.submit(requestCode, data);
        }
    }
}
