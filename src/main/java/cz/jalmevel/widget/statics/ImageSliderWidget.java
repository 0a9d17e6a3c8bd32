/*
 * Shows a list of images as swipeable pages. onViewCreated finds the pager in the row that the
 * list adapter has just inflated and gives it an adapter that builds one ImageView per entry. Each
 * page loads its URL through Picasso and starts the shared clickIntent when tapped. The page view
 * itself serves as the pager's key object: it is added to the pager on creation and removed on
 * destruction.
 */
package cz.jalmevel.widget.statics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvelix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Swipeable row of images (layout widget_image_slider, pager id slider). A tap on an image starts
 * clickIntent, if there is one.
 */
public class ImageSliderWidget extends StaticWidget {

    /**
     * One image: the guid of the record it shows and the URI it is loaded from.
     */
    public static class SliderImage {
        public final Long guid;
        public final String url;

        public SliderImage(Long guid, String url) {
            this.guid = guid;
            this.url = url;
        }
    }

    protected final Context context;
    /**
     * Kept as the caller's list, not copied; the page count is read from it.
     */
    protected final List<SliderImage> images;
    protected final Intent clickIntent;
    protected ViewPager pager;

    public ImageSliderWidget(Context context, List<SliderImage> images, Intent clickIntent) {
        this.context = context;
        this.images = images;
        this.clickIntent = clickIntent;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // view is already set here, because the list adapter assigns it before calling
        // onViewCreated.
        pager = (ViewPager) view.findViewById(R.id.slider);
        pager.setAdapter(new SliderAdapter());
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_image_slider;
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so a page matches only its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every image starts the same intent; with a null intent, taps do nothing.
                    if (clickIntent != null) {
                        v.getContext().startActivity(clickIntent);
                    }
                }
            });
            String url = images.get(position).url;
            // A null or empty URL leaves the page blank, with not even the placeholder, because
            // Picasso is never called.
            if (url != null && !url.isEmpty()) {
                // fit() waits for the view's measured size and scales to it; the placeholder shows
                // while loading and the error drawable if the load fails.
                Picasso.with(context).load(Uri.parse(url)).fit().centerCrop()
                        .placeholder(R.drawable.placeholder_loading).error(R.drawable.placeholder_error).into(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem.
            container.removeView((View) object);
        }
    }
}
