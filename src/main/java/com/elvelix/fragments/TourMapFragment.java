/*
 * Shows one tour part on a map: its stops as numbered pin markers, the theme's other POIs as plain
 * markers, and its GPX track as a polyline with direction arrows. onCreate loads the TourPart
 * whose guid newInstance put into the arguments, so it must run before onCreateView calls
 * loadData. loadData reads the stops and the current theme's POIs, then removes from the theme
 * list every POI that is also a stop. prepareMarkers draws both lists. preparePolylines starts a
 * GPXTask that reads the track from a file or URL in the background and draws it on the UI thread.
 */
package com.elvelix.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.PolylineOptions;
import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.entity.Theme;
import com.elvelix.entity.TourPart;
import com.elvelix.entity.TourPartPoi;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class TourMapFragment extends BaseMapFragment
    {
    protected TourPart tourPart;
    /**
     * Stops in the order getTourPartTourPartPois returns them; a stop's position plus one is the
     * number drawn on its marker.
     */
    protected List<Poi> tourPois = null;
    /**
     * Theme POIs that are not stops; null until loadData fills it, which prepareMarkers checks
     * for.
     */
    private List<Poi> pois = null;
    
    public static TourMapFragment newInstance ( long tourPartGuid )
        {
        TourMapFragment fragment = new TourMapFragment();
        Bundle args = new Bundle();
        // The same key is read back in onCreate.
        args.putLong ( "param_tour_part_guid", tourPartGuid );
        fragment.setArguments ( args );
        return fragment;
        }
    
    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
        {
        View rootView = super.onCreateView ( inflater, container, savedInstanceState );
        
        loadData();
        
        return rootView;
        }
    
    @Override
    public void loadData ()
        {
        super.loadData();
        
        List<TourPartPoi> tourPartPois = this.tourPart.getTourPartTourPartPois();
        
        this.tourPois = new ArrayList<Poi>();
        
        DaoSession daoSession = Application.App.getDB().newSession();
        
        for ( TourPartPoi tpp : tourPartPois )
            {
            // Stops keep list order; the sort index is only logged and does not reorder anything.
            Log.i ( "loadData", Integer.toString ( tpp.getSortIndex() ) );
            
            Poi poi = daoSession.getPoiDao().load ( tpp.getTourPartPoiPoi() );
            this.tourPois.add ( poi );
            
            }
        
        DaoSession themesSession = Application.App.getDB().newSession();
        Theme theme = themesSession.getThemeDao().load ( Application.App.getThemeGuid() );
        this.pois = theme.getThemePois();
        
        // The header has no increment because remove(i) shifts the next element into slot i, so i
        // only advances when nothing was removed. E.g. with [A, B, C] and B a stop, i=0 keeps A,
        // i=1 removes B, C moves to index 1 and is checked next.
        for ( int i = 0; i < this.pois.size(); )
            {
            long pGuid = this.pois.get ( i ).getGuid();
            boolean delete = false;
            
            // POIs are matched by guid, not by object identity, so this compares each theme POI
            // with every stop.
            for ( Poi p : this.tourPois )
                {
                long tpGuid = p.getGuid();
                if ( pGuid == tpGuid )
                    {
                    delete = true;
                    break;
                    }
                }
            
            if ( delete )
                {
                this.pois.remove ( i ); // don't show POIs that are part of the
                                        // trip
                }
            else
                i++;
            }
        }
    
    @Override
    public void onCreate ( Bundle savedInstanceState )
        {
        super.onCreate ( savedInstanceState );
        
        long guid = getArguments().getLong ( "param_tour_part_guid" );
        
        // tourPart is needed by loadData, preparePolylines and the analytics label below, so this
        // load has to come first.
        tourPart = Application.App.getDB().newSession().getTourPartDao().load ( guid );
        
        Application.App.getTracker().send ( new HitBuilders.EventBuilder().setLabel ( tourPart.getName() ).build() );
        }
    
    /**
     * Paints a pin icon on a bitmap that is one marker size wide and 4/3 as tall. It draws a
     * triangle from a horizontal edge at 0.6 of the size down to a tip at the bottom centre, then
     * a coloured disc, a white ring, an inner coloured disc and the stop number in white bold.
     * With a 48 px size the bitmap is 48x64, the triangle runs from y=28.8 to the tip at (24,64),
     * and the circle radii are 24, 20.4 and 14.4.
     */
    void addTourPoi ( long id, long number, String title, float lat, float lng )
        {
        float markerOriginalSize = getResources().getDimensionPixelSize ( R.dimen.map_marker_size );
        
        float markerCircleSize = markerOriginalSize * 0.85f;
        float markerInnerCircleSize = markerOriginalSize * 0.6f;
        
        Bitmap bmp = Bitmap.createBitmap ( ( int ) markerOriginalSize, ( int ) ( 4 * markerOriginalSize / 3 ), Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas ( bmp );
        Paint paint = new Paint();
        paint.setAntiAlias ( true );
        paint.setColor ( getResources().getColor ( R.color.map_tour_marker ) );
        
        Path path = new Path();
        path.moveTo ( 0, 6 * markerOriginalSize / 10 );
        path.lineTo ( markerOriginalSize, 6 * markerOriginalSize / 10 );
        path.lineTo ( markerOriginalSize / 2, 4 * markerOriginalSize / 3 );
        path.lineTo ( 0, 6 * markerOriginalSize / 10 );
        path.close();
        canvas.drawPath ( path, paint );
        
        canvas.drawCircle ( markerOriginalSize / 2, markerOriginalSize / 2, markerOriginalSize / 2, paint );
        paint.setColor ( Color.WHITE );
        canvas.drawCircle ( markerOriginalSize / 2, markerOriginalSize / 2, markerCircleSize / 2, paint );
        paint.setColor ( getResources().getColor ( R.color.map_tour_marker ) );
        canvas.drawCircle ( markerOriginalSize / 2, markerOriginalSize / 2, markerInnerCircleSize / 2, paint );
        
        String text = Long.toString ( number );
        paint.setTextSize ( getResources().getDimension ( R.dimen.map_marker_text_size ) );
        paint.setColor ( Color.WHITE );
        // Measured in the bold face it is drawn in.
        Typeface tf = Typeface.create ( Typeface.DEFAULT, Typeface.BOLD );
        paint.setTypeface ( tf );
        Rect textBounds = new Rect();
        paint.getTextBounds ( text, 0, text.length(), textBounds );
        
        // Subtracting the exact centre of the text bounds centres the glyphs' visual box on the
        // circle, rather than placing the baseline origin there.
        canvas.drawText ( text, ( markerOriginalSize / 2 ) - textBounds.exactCenterX(), ( markerOriginalSize / 2 ) - textBounds.exactCenterY(), paint );
        
        MarkerOptions mo = new MarkerOptions()
            .title ( title )
            .anchor ( 0.5f, 1 )
            .icon ( BitmapDescriptorFactory.fromBitmap ( bmp ) );
        
        addMarker ( mo, id, lat, lng );
        }
    
    /**
     * Any resIcon of -1 or below skips the icon call, so the marker keeps the map's default icon.
     */
    void addPoi ( long id, String title, int resIcon, float lat, float lng )
        {
        MarkerOptions mo = new MarkerOptions().title ( title );
        
        if ( resIcon > -1 )
            mo.icon ( BitmapDescriptorFactory.fromResource ( resIcon ) );
        
        addMarker ( mo, id, lat, lng );
        }
    
    /**
     * Parses a GPX document and collects the lat and lon attributes of every trkpt element, in
     * document order, into a styled polyline. It throws if the stream is not parseable XML, or if
     * a trkpt lacks either attribute or holds a value that is not a number.
     */
    private PolylineOptions gpx2Poly ( InputStream is ) throws Exception
        {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations where the parser supports it
        try
            {
            // Parsers that do not recognise this feature throw ParserConfigurationException; it is
            // swallowed so that parsing still goes ahead.
            dbf.setFeature ( "http://apache.org/xml/features/disallow-doctype-decl", true );
            }
        catch ( ParserConfigurationException e )
            {
            }
        DocumentBuilder db = dbf.newDocumentBuilder();
        db.isValidating();
        Document doc = db.parse ( is, null );
        doc.getDocumentElement().normalize();
        
        NodeList nl = doc.getElementsByTagName ( "trkpt" );
        
        PolylineOptions poly = new PolylineOptions();
        
        poly.color ( getResources().getColor ( R.color.map_polyline ) );
        poly.width ( getResources().getDimension ( R.dimen.map_polyline_width ) );
        // The z-index of 4 controls how the track stacks against other map overlays.
        poly.zIndex ( 4 );
        for ( int i = 0; i < nl.getLength(); i++ )
            {
            NamedNodeMap attributes = nl.item ( i ).getAttributes();
            
            double lat = Double.parseDouble ( attributes.getNamedItem ( "lat" ).getNodeValue() );
            double lng = Double.parseDouble ( attributes.getNamedItem ( "lon" ).getNodeValue() );
            
            poly.add ( new LatLng ( lat, lng ) );
            }
        
        return poly;
        }
    
    /**
     * Gives the bearing in degrees from x1 to x2, treating latitude and longitude as flat
     * coordinates. atan2 of the longitude delta over the latitude delta is 0 due north and 90 due
     * east; negative results are shifted into 0..360. E.g. a step due west gives -90, which is
     * returned as 270.
     */
    private float getAngle ( LatLng x1, LatLng x2 )
        {
        float angle = ( float ) Math.toDegrees ( Math.atan2 ( x2.longitude - x1.longitude, x2.latitude - x1.latitude ) );
        
        if ( angle < 0 )
            angle += 360;
        
        return angle;
        }
    
    private Bitmap rotateBitmap ( Bitmap source, float angle )
        {
        Matrix matrix = new Matrix();
        // A positive angle turns the bitmap clockwise on screen, which matches the
        // clockwise-from-north bearing from getAngle. The filtered result may be larger than the
        // source so that it can hold the rotated corners.
        matrix.postRotate ( angle );
        return Bitmap
            .createBitmap ( source, 0, 0, source.getWidth(), source.getHeight(), matrix,
                true );
        }
    
    /**
     * Walks consecutive point pairs and keeps a running distance. It places an arrow at the start
     * of a segment whenever the total exceeds the total at the last arrow by more than 0.5, in the
     * unit that calculateDistance returns. E.g. three segments of 0.3 give totals 0.3, 0.6 and
     * 0.9; only 0.6 passes, so one arrow sits at point 1. With fewer than two points the loop
     * never runs.
     */
    private void addPolylineArrows ( PolylineOptions polylineOptions )
        {
        // add directional arrows
        Bitmap arrowOriginal = BitmapFactory.decodeResource ( getActivity().getResources(), R.drawable.ic_map_arrow );
        
        double lastDist = 0;
        double totalDist = 0;
        
        List<LatLng> pts = polylineOptions.getPoints();
        
        for ( int i = 0; i < pts.size() - 1; i++ )
            {
            LatLng p1 = pts.get ( i );
            LatLng p2 = pts.get ( i + 1 );
            totalDist += DataUtils.calculateDistance ( p1.latitude, p1.longitude, p2.latitude, p2.longitude );
            
            if ( totalDist > lastDist + 0.5 )
                {
                float angle = getAngle ( p1, p2 );
                
                Bitmap arrow = rotateBitmap ( arrowOriginal, angle );
                
                MarkerOptions mo = new MarkerOptions().icon ( BitmapDescriptorFactory.fromBitmap ( arrow ) ).anchor ( 0.5f, 0.5f );
                
                // The segment index serves as the marker id.
                addMarker ( mo, ( long ) i, ( float ) p1.latitude, ( float ) p1.longitude );
                lastDist = totalDist;
                }
            }
        }
    
    @Override
    protected void preparePolylines ()
        {
        // The track is read or downloaded in the background; GPXTask draws it when it is there.
        GPXTask task = new GPXTask ( getActivity() );
        // The GPX path is passed as the task's only parameter, whether it names a local file or a
        // URL.
        task.execute ( tourPart.getGpxPath() );
        }
    
    @Override
    protected void prepareMarkers ()
        {
        if ( this.pois != null )
            for ( Poi poi : this.pois )
                if ( EntitiesHelper.poiHasLatLng ( poi ) )
                    addPoi ( poi.getGuid(), poi.getName(), EntitiesHelper.getPoiMarker ( poi ), poi.getLatitude(), poi.getLongitude() );
        
        if ( this.tourPois != null )
            {
            // i counts every stop, including those without coordinates, so each number matches the
            // stop's position even when some stops are skipped.
            int i = 1;
            for ( Poi poi : this.tourPois )
                {
                if ( EntitiesHelper.poiHasLatLng ( poi ) )
                    {
                    addTourPoi ( poi.getGuid(), i, poi.getName(), poi.getLatitude(), poi.getLongitude() );
                    }
                
                i++;
                }
            }
        }
    
    /**
     * Loads the track off the UI thread and hands the resulting PolylineOptions to onPostExecute,
     * which runs on the UI thread where the map may be touched.
     */
    class GPXTask extends AsyncTask<String, Void, PolylineOptions>
        {
        Context context;
        
        GPXTask ( Context appContext )
            {
            context = appContext;
            }
        
        @Override
        protected PolylineOptions doInBackground ( String... params )
            {
            // First tries the string as a local file through DataUtils.getFile. If the file is
            // absent or fails to parse, it tries the same string as a URL. Any failure there
            // returns null.
            if ( params[0] != null )
                {
                File f = DataUtils.getFile ( context, params[0] );
                
                if ( f != null && f.exists() )
                    {
                    try
                        {
                        InputStream is = new FileInputStream ( f );
                        try
                            {
                            return gpx2Poly ( is );
                            }
                        finally
                            {
                            // The stream is closed whether the parse succeeds or throws.
                            is.close();
                            }
                        }
                    catch ( Exception e )
                        {
                        }
                    }
                
                HttpURLConnection connection = null;
                try
                    {
                    URL url = new URL ( params[0] );
                    connection = ( HttpURLConnection ) url.openConnection();
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    PolylineOptions poly = gpx2Poly ( is );
                    is.close();
                    connection.disconnect();
                    return poly;
                    }
                catch ( Exception e )
                    {
                    // On a download or parse failure only the connection is released, and the
                    // method falls through to return null.
                    if ( connection != null )
                        connection.disconnect();
                    }
                }
            
            return null;
            }
        
        @Override
        protected void onPostExecute ( PolylineOptions track )
            {
            try
                {
                // The line is drawn only for a track with at least two points. addPolylineArrows
                // then runs regardless, and any exception from either call is caught and dropped.
                if ( track != null && track.getPoints().size() > 1 )
                    addPolyline ( track, 0L );
                
                addPolylineArrows ( track );
                }
            catch ( Exception e )
                { // roundabout way to ensure it won't break
                }
            }
        }
    }
