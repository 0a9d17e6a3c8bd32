/*
 * Shows a swipeable gallery of images with captions for either a POI or a tour. intent() stores
 * both guids, and onCreate hands them to PhotoPagerAdapter. The adapter loads the entity from the
 * database once and builds every PhotoFragment up front, one per image card. Each PhotoFragment
 * gets its image path and caption as arguments. onCreateView binds its views, and
 * onActivityCreated, which runs later, resolves both strings and loads the image with Picasso. A
 * non-zero POI guid takes precedence over the tour guid, and a guid of 0 means "not given".
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvelix.entity.Card;
import com.elvelix.entity.Poi;
import com.elvelix.entity.Tour;
import com.elvelix.utils.Const;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.squareup.picasso.Picasso;

import cz.jalmevel.util.StringUtils;

import java.util.List;
import java.util.Vector;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);

        ViewPager photoViewPager = (ViewPager) findViewById(R.id.activity_photo_pager);
        // A missing key reads as 0, which the adapter treats as no POI or no tour.
        long poiGuid = getIntent().getExtras().getLong("POI_GUID");

        long tourGuid = getIntent().getExtras().getLong("tour_guid");

        photoViewPager.setAdapter(new PhotoPagerAdapter(this,getSupportFragmentManager(),poiGuid,tourGuid));
    }

    /**
     * Pass 0 for whichever guid is unused. If both are non-zero, the POI branch wins.
     */
    public static Intent intent(Context ctx, long poiGuid, long tourGuid){
        Intent intent = new Intent(ctx, PhotoPagerActivity.class);
        intent.putExtra("POI_GUID", poiGuid);
        intent.putExtra("tour_guid", tourGuid);
        return intent;
    }

    public static class PhotoFragment extends Fragment{
        public static final String IMG_PATH_PARAM = "paramImagePathPhotoFragment";
        public static final String TEXT_PARAM = "paramTextPhotoFragment";
        private PhotoView photoView;
        private TextView photoTextView;

        /**
         * Values travel in the arguments bundle, so they are still available when the fragment is
         * recreated.
         */
        public static PhotoFragment newInstance(String imagePath, String text){
            PhotoFragment photoFragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString(IMG_PATH_PARAM,imagePath);
            args.putString(TEXT_PARAM,text);
            photoFragment.setArguments(args);
            return photoFragment;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState){
            super.onActivityCreated(savedInstanceState);

            // Both arguments are resolved through DataUtils against the activity before use, the
            // path here and the caption on the next line.
            String imagePath = DataUtils.resolveContentSource(getActivity(),getArguments().getString(IMG_PATH_PARAM));

            String caption = DataUtils.resolveContentSource(getActivity(),getArguments().getString(TEXT_PARAM));

            // The image loads only when the resolved path is non-empty and passes
            // DataUtils.isObjectNull. Picasso scales it to fit inside the view, shows the loading
            // placeholder meanwhile and shows the error drawable if loading fails.
            if (StringUtils.isNotEmpty(imagePath) && !DataUtils.isObjectNull(imagePath)) {
                Picasso.with(photoView.getContext()).load(Uri.parse(imagePath)).fit().centerInside().placeholder(R.drawable.placeholder_loading).error(R.drawable.placeholder_error).into(photoView);
            }

            // An empty caption makes the text view GONE so it takes no space under the image.
            if (StringUtils.isNotEmpty(caption)) {
                    photoTextView.setText(caption);
            } else {
                photoTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_photo, container, false);
            // These fields are read in onActivityCreated, which runs after onCreateView, so they
            // are set by then.
            photoView = (PhotoView) view.findViewById(R.id.fragment_photo_imageview);
            photoTextView = (TextView) view.findViewById(R.id.fragment_photo_textview);
            return view;
        }
    }

    /**
     * Pager adapter over a prebuilt list. getItem returns the stored instances rather than
     * creating new ones, and the list order is the page order.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Context context;

        private List<Fragment> fragments = new Vector<Fragment>();

        public PhotoPagerAdapter(Context context, FragmentManager fm, long poiGuid, long tourGuid) {
            super(fm);
            this.context = context;
            // The list is filled in the constructor, so getCount is correct before the pager first
            // asks for it.
            createPhotoFragmentList(poiGuid,tourGuid);
        }

        private void createPhotoFragmentList(long poiGuid, long tourGuid){
            // POI branch. Image cards come first, using their URL, then user image cards, using
            // their local path. For example, two image cards and one user image give pages 0 and 1
            // from URLs and page 2 from a path.
            if (poiGuid != 0){
                Poi poi = Application.App.getDB().newSession().getPoiDao().load(poiGuid);
                for (Card panoramaCard : EntitiesHelper.getPoiCardsByType(Const.CARD_TYPE_IMAGE, poi)){
                    String copyright = panoramaCard.getText();
                    if (StringUtils.isEmpty(copyright)) {
                        copyright = context.getString(R.string.copyright_elvelix);
                    }
                    fragments.add(PhotoFragment.newInstance(panoramaCard.getUrl(),copyright));
                }
                for (Card panoramaCard : EntitiesHelper.getPoiCardsByType(Const.CARD_TYPE_USER_IMAGE, poi)){
                    String copyright = panoramaCard.getText();
                    if (StringUtils.isEmpty(copyright)) {
                        copyright = context.getString(R.string.copyright_elvelix);
                    }
                    fragments.add(PhotoFragment.newInstance(panoramaCard.getPath(),copyright));
                }
                // With no cards at all, one placeholder page is added: the trip advisor image for
                // POIs tagged POI_TAG_TRIP_ADVISOR, otherwise the empty image. Its empty caption
                // hides the text view.
                if (fragments.size() == 0)
                    if (poi.getPoiTag() != null && poi.getPoiTag().equals(Const.POI_TAG_TRIP_ADVISOR))
                        fragments.add(PhotoFragment.newInstance("/trip_advisor.png",""));
                    else
                        fragments.add(PhotoFragment.newInstance("/empty_image.png",""));
            } else if (tourGuid != 0){
                // Tour branch, reached only when poiGuid is 0. Only CARD_TYPE_IMAGE cards are used
                // here.
                Tour tour = Application.App.getDB().newSession().getTourDao().load(tourGuid);
                for (Card panoramaCard : EntitiesHelper.getTourCardsByType(Const.CARD_TYPE_IMAGE, tour)){

                    String copyright = panoramaCard.getText();
                    if (StringUtils.isEmpty(copyright)) {
                        copyright = context.getString(R.string.copyright_elvelix);
                    }
                    fragments.add(PhotoFragment.newInstance(panoramaCard.getUrl(),copyright));
                }
                // The same single-placeholder fallback applies. If both guids are 0, neither
                // branch runs and the pager has zero pages.
                if (fragments.size() == 0)
                    fragments.add(PhotoFragment.newInstance("/empty_image.png", ""));
            }
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
