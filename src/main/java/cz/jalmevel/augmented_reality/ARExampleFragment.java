/*
 * Supplies a fixed device location and fifty generated test points to the AR view. onViewCreated
 * builds the point list, turns each point into a colored Annotation whose user info is the point's
 * id, and passes them to core. addInfoView maps an annotation back to its point through that id to
 * set the label, icon and click toast.
 */
package cz.jalmevel.augmented_reality;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ARExampleFragment extends ARDefaultFragment {

    public static final float ALTITUDE = 200;
    public static final float LATITUDE = 50;
    public static final float LONGITUDE = 50;

    List<CircleTestingPoi> pois;

    @Override
    protected Location getLocation() {
        // Every annotation distance is measured from this fixed position: latitude 50, longitude
        // 50, altitude 200.
        Location currentLocation = new Location("");
        currentLocation.setLatitude(LATITUDE);
        currentLocation.setLongitude(LONGITUDE);
        currentLocation.setAltitude(ALTITUDE);
        return currentLocation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pois must be filled first, because getAnnotations and getPoiById iterate it.
        pois = this.getPois();
        core.setAnnotations(getAnnotations());
    }

    public CircleTestingPoi getPoiById(long id) {
        // Linear search that returns null when no point has this id.
        for (CircleTestingPoi poi : pois) {
            if (poi.id == id) {
                return poi;
            }
        }
        return null;
    }

    public List<CircleTestingPoi> getPois() {
        List<CircleTestingPoi> result = new ArrayList<CircleTestingPoi>();
        Random generator = new Random();
        for (int i = 0; i < 50; i++) {
            // The radius is 0.01 + 0.03 × nextFloat, which falls in [0.01, 0.04); nextFloat 0.5
            // gives 0.025. Passing 50 as max spreads indices 0–49 evenly around the circle.
            CircleTestingPoi poi = new CircleTestingPoi(i, LATITUDE, LONGITUDE, i, 50, (generator.nextFloat() * 0.03f + 0.01f));
            result.add(poi);
        }
        return result;
    }

    public List<Annotation> getAnnotations() {
        List<Annotation> result = new ArrayList<Annotation>();
        Random generator = new Random();
        for (CircleTestingPoi poi : pois) {
            Annotation annotation = new Annotation(poi.latitude, poi.longitude, poi.altitude, poi.id);
            result.add(annotation);
            // nextInt(128) gives 0 to 127, so each channel is 127 to 254 and colors stay light.
            int color = Color.rgb(generator.nextInt(128) + 127, generator.nextInt(128) + 127, generator.nextInt(128) + 127);
            annotation.setColor(color);
        }
        return result;
    }

    @Override
    public DefaultInfoView addInfoView(Annotation annotation) {
        DefaultInfoView view = super.addInfoView(annotation);
        // The id given to the Annotation constructor was a long, stored boxed as Long, which this
        // cast unboxes.
        long id = (Long) annotation.getUserInfo();
        final CircleTestingPoi poi = getPoiById(id);
        if (poi != null) {
            view.setText(poi.name);
            view.setImage(R.drawable.ic_launcher);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(ARExampleFragment.this.getActivity(), poi.name, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return view;
    }
}
