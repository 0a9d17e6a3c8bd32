/*
 * Runs a camera preview and a Core engine inside a fragment, choosing the camera API and layout by
 * platform version. Lollipop and newer use CameraApi2 with a texture view, and older versions use
 * CameraApi1 with a surface view. onCreateView inflates the layout, finds the overlay frame and
 * builds the Core, and onViewCreated finds the preview view. onResume and onPause start and stop
 * the camera wrapper and the core together. Subclasses supply the location and receive annotation
 * positions and the radar heading through the delegate callbacks, which do nothing here.
 */
package cz.jalmevel.augmented_reality;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Android Fragment that initializes the core engine of augmented reality.
 * Create child fragment derived from this one to use it in your project
 */
public abstract class ARBaseFragment extends Fragment implements CoreDelegateInterface {

    /**
     * Read each time the Core is built, which happens on every onCreateView.
     */
    protected abstract Location getLocation();

    /**
     * Only one of the two preview views is set, depending on the platform version.
     */
    SurfaceView surfaceView;

    AutoFitTextureView textureView;

    private CameraApi1 cameraApi1;

    private CameraApi2 cameraApi2;

    /**
     * Rebuilt on every onCreateView, and subclasses read the radar distance from it.
     */
    public Core core;

    /**
     * Overlay container above the preview, where subclasses add their views.
     */
    public FrameLayout frame;

    private void initCore() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // The camera is opened only to read its view angles and is released at once, before
        // onResume starts the preview.
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        double hFOV = Math.toRadians(p.getHorizontalViewAngle());
        double vFOV = Math.toRadians(p.getVerticalViewAngle());
        camera.release();
        // match the field-of-view angles to the screen orientation
        if(outSize.x > outSize.y && hFOV > vFOV || outSize.x < outSize.y && hFOV <  vFOV)
            core = new Core(getActivity(), getLocation(), outSize, hFOV, vFOV);
        else
            core = new Core(getActivity(), getLocation(), outSize, vFOV, hFOV);
        // The core reports positions and heading back to this fragment through the delegate
        // methods.
        core.setCoreDelegateInterface(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            frame = (FrameLayout) view.findViewById(R.id.fragment_ar_base_2_frame);
        } else {
            frame = (FrameLayout) view.findViewById(R.id.fragment_ar_base_1_frame);
        }
        
        // This runs after frame is found, so subclasses that call super first can use both frame
        // and core.
        initCore();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // A new view needs a camera preview on it: the one made for an earlier view, stopped in
        // onPause, is dropped, and onResume makes another.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            textureView = (AutoFitTextureView) view.findViewById(R.id.fragment_ar_base_2_texture);
            cameraApi2 = null;
        } else {
            surfaceView = (SurfaceView) view.findViewById(R.id.fragment_ar_base_1_surface);
            cameraApi1 = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (cameraApi2 == null) {
                // Created on the first resume of each view and reused afterwards. This needs
                // textureView from onViewCreated.
                cameraApi2 = new CameraApi2(getActivity(), textureView);
            }
            // start runs on every resume, both for a new wrapper and for a reused one.
            cameraApi2.start();
        } else {
            if (cameraApi1 == null) {
                cameraApi1 = new CameraApi1(getActivity(), surfaceView);
            }
            cameraApi1.start();
        }
        // The core starts after the camera preview and, in onPause, stops after it.
        core.start();


    }

    @Override
    public void onPause() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // This relies on onResume having created the wrapper for the current view.
            cameraApi2.stop();
        } else {
            cameraApi1.stop();
        }

        core.stop();

        super.onPause();
    }

    /**
     * The chosen layout must contain the ids that onCreateView and onViewCreated look up for the
     * same version.
     */
    private int getFragmentLayoutId() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return R.layout.fragment_ar_base_2;
        } else {
            return R.layout.fragment_ar_base_1;
        }
    }

    /**
     * Does nothing here, and ARDefaultFragment overrides it to draw markers.
     */
    @Override
    public void updatePositions(List<Annotation> annotations) {

    }

    @Override
    public void updateRadarHeading(double rads) {
    }

}
