/*
 * Lays annotations over the camera preview as markers with info boxes and shows them as points on
 * a radar. The core calls updatePositions with screen positions. That method sorts the annotations
 * by horizontal distance from the screen centre, then places or removes each one's views in that
 * order. Three maps from annotation to info box, marker and radar point keep views between calls,
 * so each view is created once and reused. Info boxes go into fixed rows, three in portrait and
 * two in landscape. An annotation keeps its earlier row if it still fits, otherwise takes the
 * first free row, and otherwise shows only its marker. Tapping the radar toggles a seek bar that
 * sets the radar range coefficient held in the core.
 */
package cz.jalmevel.augmented_reality;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implementation of default augmented reality view that displays annotations as markers on the view and radar in the top right
 */
public abstract class ARDefaultFragment extends ARBaseFragment {

    public static final int PORTRAIT_ROWS_NUM = 3;
    public static final int LANDSCAPE_ROWS_NUM = 2;
    /**
     * Each row takes 1.3 info heights when testing whether a marker lies below a row's band.
     */
    public static final float INFO_Y_SPACING = 1.3f;

    private DefaultRadarView radarView;

    /**
     * Entries exist only while their view is attached, and the remove helpers delete the entry and
     * the view together.
     */
    private HashMap<Annotation, DefaultInfoView> mapAnnotationInfo;
    private HashMap<Annotation, DefaultMarkerView> mapAnnotationMarker;
    private HashMap<Annotation, DefaultRadarPointView> mapAnnotationPoint;

    private View.OnClickListener radarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the bar opens it is set from the core's coefficient, so 0.25 gives progress 25.
            if(radarView.getSeekFrame().getVisibility() == View.INVISIBLE) {
                int progress = (int)(core.getRadarDistanceCoef() * 100f);
                radarView.getSeekbar().setProgress(progress);
                fillDistance();
                radarView.getSeekFrame().setVisibility(View.VISIBLE);
            } else {
                radarView.getSeekFrame().setVisibility(View.INVISIBLE);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekbarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bar is set in radarClick while still invisible, so this guard stops that change
            // being written back to the core. When visible, progress 40 stores a coefficient of
            // 0.4.
            if(radarView.getSeekFrame().getVisibility() == View.VISIBLE) {
                core.setRadarDistanceCoef(progress / 100f);
                fillDistance();
            }
        }
    };

    /**
     * Creates the maps from annotations to their views and attaches the radar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call creates frame and core, and both are used below.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mapAnnotationMarker = new HashMap<Annotation, DefaultMarkerView>();
        mapAnnotationInfo = new HashMap<Annotation, DefaultInfoView>();
        mapAnnotationPoint = new HashMap<Annotation, DefaultRadarPointView>();

        radarView = new DefaultRadarView(getActivity());
        radarView.getSeekbar().setOnSeekBarChangeListener(seekbarChange);
        radarView.getRadar().setOnClickListener(radarClick);
        // The frame lies over the camera preview, so the radar is drawn above it.
        frame.addView(radarView);

        // Shows the starting range before the user touches the radar.
        fillDistance();
        
        return view;
    }

    protected String getRadarDistanceText(float distanceInMeters) {
        String radarText;
        // For example, 850.4 gives "850 m" and 1234 gives "1.2 km", while exactly 1000 gives "1.0
        // km".
        if (distanceInMeters < 1000f) {
            radarText = new DecimalFormat("#").format(distanceInMeters) + " m";
        } else {
            radarText = new DecimalFormat("#.0").format(distanceInMeters / 1000f) + " km";
        }

        return radarText;
    }

    private void fillDistance() {
        float distanceInMeters = core.getRadarDistance();
        String radarText = getRadarDistanceText(distanceInMeters);
        radarView.getDistance().setText(radarText);
    }

    private DefaultMarkerView getOrAddMarkerView(Annotation annotation) {
        DefaultMarkerView dmv = mapAnnotationMarker.get(annotation);
        if(dmv == null) {
            dmv = new DefaultMarkerView(getActivity());
            dmv.setColor(annotation.getColor());
            // Index 0 draws the marker beneath the frame's other children, such as the radar and
            // the info boxes.
            frame.addView(dmv, 0);
            mapAnnotationMarker.put(annotation, dmv);
        }
        return dmv;
    }

    /**
     * Subclasses that override this must still register the box in mapAnnotationInfo, or
     * getOrAddInfoView builds a new one on every update. Adding it last draws it above the
     * markers.
     */
    protected DefaultInfoView addInfoView(Annotation annotation) {
        DefaultInfoView div = new DefaultInfoView(getActivity());
        //placeholder content, subclasses can override this method
        div.setText("text");
        div.setImage(getResources().getDrawable(R.drawable.ic_launcher));
        div.setColor(annotation.getColor());
        frame.addView(div, frame.getChildCount());
        mapAnnotationInfo.put(annotation, div);
        return div;
    }

    private DefaultInfoView getOrAddInfoView(Annotation annotation) {
        DefaultInfoView div = mapAnnotationInfo.get(annotation);
        if(div == null) {
            div = addInfoView(annotation);
        }
        return div;
    }

    private DefaultRadarPointView getOrAddPointView(Annotation annotation) {
        DefaultRadarPointView drpv = mapAnnotationPoint.get(annotation);
        if(drpv == null) {
            drpv = new DefaultRadarPointView(getActivity());
            drpv.setColor(annotation.getColor());
            radarView.getRadar().addView(drpv);
            mapAnnotationPoint.put(annotation, drpv);
        }
        return drpv;
    }

    /**
     * Each remove helper does nothing when no view is shown for the annotation.
     */
    private void removeMarkerIfShown(Annotation annotation) {
        DefaultMarkerView dmv = mapAnnotationMarker.get(annotation);
        if(dmv != null) {
            mapAnnotationMarker.remove(annotation);
            frame.removeView(dmv);
        }
    }

    private void removeInfoIfShown(Annotation annotation) {
        DefaultInfoView div = mapAnnotationInfo.get(annotation);
        if(div != null) {
            mapAnnotationInfo.remove(annotation);
            frame.removeView(div);
        }
    }

    private void removePointIfShown(Annotation annotation) {
        DefaultRadarPointView drpv = mapAnnotationPoint.get(annotation);
        if(drpv != null) {
            mapAnnotationPoint.remove(annotation);
            radarView.getRadar().removeView(drpv);
        }
    }

    /**
     * Tries to place this annotation's box in the given row, checking only boxes of annotations
     * earlier in the sorted list. On success it positions both the box and the marker and returns
     * true. A row is rejected when y lies below the row's band. With a screen height of 1000 and
     * an info height of 100, the limits are 870 for row 0 and 610 for row 2, so y = 700 fits rows
     * 0 and 1 only.
     */
    private boolean putInfoIntoRowIfPossible(List<Annotation> annotations, int currentAnn, int x, int y, int row) {
        Annotation annotation = annotations.get(currentAnn);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int infoWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.default_info_width);
        int infoHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.default_info_height);
        int infoCornerRadius = getActivity().getResources().getDimensionPixelSize(R.dimen.default_info_corner);
        int infoTriangleWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.default_info_triangle);
        // For example, a width of 200, a corner of 10 and a triangle of 20 give a shift limit of
        // 100 - 10 - 10 = 80.
        int popUpShiftAllowed = infoWidth/2 - infoCornerRadius - infoTriangleWidth/2;

        boolean collision = false;

        if(y > size.y - (row+1)*infoHeight*INFO_Y_SPACING) {
            collision = true;
        } else if(x < infoCornerRadius + infoTriangleWidth/2) {
            collision = true;
        } else if(x > size.x - infoCornerRadius - infoTriangleWidth/2) {
            collision = true;
        } else {
            // The box is centred on the marker and then clamped to the screen. On a 1080 px screen
            // with a width of 200, x = 1050 gives 950, which is then clamped to 880.
            int infoX = x - infoWidth/2; //set info box
            if (infoX + infoWidth > size.x) {
                infoX = size.x-infoWidth;
            } else if(infoX < 0) {
                infoX = 0;
            }

            boolean newInfoXCalculated = false;
            //calculate x offset to fix any collisions and check if there wont be any new calculated too
            //do that for every annotation
            for(int i=0; i<currentAnn; i++) {
                Annotation anotherAnn = annotations.get(i);
                DefaultInfoView anotherDiv = mapAnnotationInfo.get(anotherAnn);
                if(anotherDiv != null) {
                    int anotherRow = anotherDiv.getInfoRow();
                    if(row == anotherRow) { //get only infos collidable with this one
                        int anotherInfoX = anotherDiv.getInfoX();
                        // The bounds are inclusive. Against another box at 300 with width 200, a
                        // box at 450 collides on its left edge, because 450 lies in [300, 500],
                        // but not on its right edge at 650.
                        boolean leftCollision = infoX >= anotherInfoX && infoX <= anotherInfoX + infoWidth;
                        boolean rightCollision = infoX + infoWidth >= anotherInfoX && infoX + infoWidth <=  anotherInfoX + infoWidth;
                        // At most one shift is tried per call. Setting i to -1 restarts the scan
                        // at index 0, so every earlier box is checked again at the new x.
                        if(!newInfoXCalculated && leftCollision && !rightCollision && anotherInfoX + infoWidth - infoX < popUpShiftAllowed && infoWidth*2 + anotherInfoX < size.x) { //try shift to the right
                            infoX = anotherInfoX + infoWidth;
                            newInfoXCalculated = true;
                            i=-1; //reset iterator and try the whole thing again
                        } else if(!newInfoXCalculated && rightCollision && !leftCollision && infoX + infoWidth - anotherInfoX < popUpShiftAllowed && anotherInfoX - infoWidth >= 0) { //try shift to the left
                            infoX = anotherInfoX - infoWidth;
                            newInfoXCalculated = true;
                            i=-1; //reset iterator and try the whole thing again
                        } else if(leftCollision || rightCollision) { //original X (otherwise no problem) or calculated X results in collision
                            // Any remaining overlap in this row rejects the row, and the caller
                            // then tries another.
                            collision = true;
                            break; //there is the collision, row is not posible, break to try another
                        }
                    }
                }
            }

            if(!collision) {
                DefaultInfoView div = getOrAddInfoView(annotation);
                // The stored row serves as the preferred row in the next update and is what later
                // annotations compare against in this pass.
                div.setPosition(infoX, row);
                DefaultMarkerView dmv = getOrAddMarkerView(annotation);
                dmv.setPosition(x, y, annotation.getScaleFactor(), div.getInfoTop());
            }
        }

        return !collision;
    }

    private boolean checkAnnotation(List<Annotation> annotations, int currentAnn, int x, int y) {
        boolean annotationOK = false;
        Annotation annotation = annotations.get(currentAnn);

        DefaultInfoView div = mapAnnotationInfo.get(annotation);
        // -1 means no box is shown yet, so the loop below tries every row.
        int preferredRow = -1;
        if(div != null) {
            preferredRow = div.getInfoRow();
            if(putInfoIntoRowIfPossible(annotations, currentAnn, x, y, preferredRow)) {
                annotationOK = true; //preferred is OK
            }
        }

        if(!annotationOK) {
            boolean portrait = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // The orientation is read on each call, so the row count follows rotation.
            int rows = portrait ? PORTRAIT_ROWS_NUM : LANDSCAPE_ROWS_NUM;
            for(int j=0; j<rows; ++j) {
                if(j!=preferredRow) { //try other rows (the preferred was already tried)
                    if (putInfoIntoRowIfPossible(annotations, currentAnn, x, y, j)) {
                        annotationOK = true;
                        break; //there is the place
                    }
                }
            }
        }

        if(!annotationOK) {
            //there is no room to put info, only marker
            removeInfoIfShown(annotation);
            DefaultMarkerView dmv = getOrAddMarkerView(annotation);
            dmv.setPosition(x, y, annotation.getScaleFactor());
        }

        return annotationOK;
    }

    /**
     * Update layout with new annotations on screen
     * @param annotations list of annotations
     */
    @Override
    public void updatePositions(List<Annotation> annotations) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // The screen size is read on each update.
        final int screenX = outSize.x;

        //sort annotations by distance from the center of view
        Comparator<Annotation> comparator = new Comparator<Annotation>(){
            @Override
            public int compare(Annotation a1, Annotation a2) {
                // On a 1080 px screen, x = 500 gives an offset of 40 and x = 900 gives 360, so the
                // first annotation is placed first and gets the first choice of rows. The sort
                // reorders the caller's list.
                Integer offset1 = Math.abs(screenX / 2 - (int) a1.getX());
                Integer offset2 = Math.abs(screenX / 2 - (int) a2.getX());
                return offset1.compareTo(offset2); //small to big
            }
        };
        Collections.sort(annotations, comparator);

        float radarDistance = core.getRadarDistance();

        for(int i=0; i<annotations.size(); i++) {
            Annotation annotation = annotations.get(i);
            int x = (int) annotation.getX();
            int y = (int) annotation.getY();

            // Screen edges count as visible, and an annotation beyond the radar range is hidden
            // even when it is on screen.
            if(x >= 0 && x <= outSize.x && y >= 0 && y <= outSize.y && annotation.getDistance() <= radarDistance) { //only visible annotations
                checkAnnotation(annotations, i, x, y);
            } else {
                removeInfoIfShown(annotation);
                removeMarkerIfShown(annotation);
            }

            // The radar point depends only on distance, so an annotation off screen, for example
            // behind the viewer, still appears on the radar.
            if(annotation.getDistance() <= radarDistance) {
                DefaultRadarPointView drpv = getOrAddPointView(annotation);
                drpv.setPosition(annotation.getRadarX(), annotation.getRadarY());
            } else {
                removePointIfShown(annotation);
            }

        }
    }

    @Override
    public void updateRadarHeading(double rads) {
        // Turns the north-up radar against the heading, e.g. 0 rad gives 0° and π/2 gives -90°.
        float degrees = -(float)(rads*180/Math.PI);
        radarView.getRadar().setRotation(degrees);
    }
}
