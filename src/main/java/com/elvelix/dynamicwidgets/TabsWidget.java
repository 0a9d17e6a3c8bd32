/*
 * Shows a header with a background image, a styled title and three tab buttons, with a triangle
 * marker under the selected tab. map binds the labels and click handling once per holder and
 * stores the holder in each button's tag. A tap maps the button id to index 0, 1 or 2 and slides a
 * separate animated triangle from the old tab to the new one. The slide is two chained animations:
 * a 250 ms move that overshoots the target, then a 50 ms move back. Only when the second one ends
 * does selectedIndex change and the listener learn of the new tab.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.StringFormatter;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class TabsWidget extends DynamicWidget<TabsWidget.TabsWidgetHolder> implements View.OnClickListener {

    /**
     * Title text, background image path and the three tab labels; they are fixed at construction
     * and applied by map.
     */
    public final String title, imagePath, label1, label2, label3;
    /**
     * Told the new index only after the slide finishes, not when the tab is tapped.
     */
    public final TabsWidgetClickListener listener;

    /**
     * Index 0 to 2 of the tab the triangle rests under. Other values pick button1 as the old
     * button, and map then shows no static triangle at all.
     */
    private int selectedIndex;
    /**
     * The holder given to map or tapped last; the animations run on its views.
     */
    private TabsWidgetHolder holder;

    /**
     * selectedIndex is the tab marked first; the labels are kept unchanged until map puts them on
     * the buttons.
     */
    public TabsWidget(long id, String title, String imagePath, String tab1Label, String tab2Label, String tab3Label, TabsWidgetClickListener listener,
                        int selectedIndex) {
        super(id);

        this.title = title;
        this.imagePath = imagePath;
        this.label1 = tab1Label;
        this.label2 = tab2Label;
        this.label3 = tab3Label;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View v) {
        // The tapped row's holder, which map put in each button's tag, so the slide runs there.
        holder = (TabsWidgetHolder) v.getTag();
        // Any view other than the three buttons falls through to index 0.
        int newSelIndex = 0;
        if(v.getId() == R.id.widget_tabs_button1) {
            newSelIndex = 0;
        } else if(v.getId() == R.id.widget_tabs_button2) {
            newSelIndex = 1;
        } else if(v.getId() == R.id.widget_tabs_button3) {
            newSelIndex = 2;
        }

        // Tapping the tab that is already selected still runs the slide, with old and new button
        // the same, and the listener gets the same index again.
        animateSelection(v.getContext(), newSelIndex);
    }

    /**
     * Needs holder set by map or onClick first, or it throws a NullPointerException. Positions are
     * read from the buttons' current layout, so it has to run after the row is laid out.
     */
    void animateSelection(Context context, final int newSelIndex) {
        Button oldButton;
        Button newButton;

        // Indices outside 0 to 2 fall to the default branch and use button1.
        switch (selectedIndex) {
            case 2:
                oldButton = holder.button3;
                break;
            case 1:
                oldButton = holder.button2;
                break;
            case 0: default:
                oldButton = holder.button1;
                break;
        }

        switch (newSelIndex) {
            case 2:
                newButton = holder.button3;
                break;
            case 1:
                newButton = holder.button2;
                break;
            case 0: default:
                newButton = holder.button1;
                break;
        }

        //Modify triangle position
        float overshoot = (oldButton.getWidth() / 5f);

        // The overshoot is a fifth of the old button's width and is negated when moving to a lower
        // index. For a 300 px button it is 60 px, so a move from index 2 to index 0 ends its first
        // leg at 60 px less x than the target, and the second leg adds the 60 px back.
        if(newSelIndex < selectedIndex) {
            overshoot *= -1f;
        }

        // The static triangles hide and the single animated one takes over; it stays visible
        // because map skips its setup for the same holder.
        holder.triangle1.setVisibility(View.INVISIBLE);
        holder.triangle2.setVisibility(View.INVISIBLE);
        holder.triangle3.setVisibility(View.INVISIBLE);
        holder.triangle.setVisibility(View.VISIBLE);

        // TranslateAnimation treats ABSOLUTE values as pixel offsets from the triangle's laid-out
        // position. Each end point centers the triangle under a button by adding half the width
        // difference, using integer division, to the button's x. For a button at x 200 that is 300
        // px wide, with a 40 px triangle, the end point is 200 + 260 / 2 = 330. The y offsets stay
        // 0.
        final TranslateAnimation anim1 = new TranslateAnimation(
                Animation.ABSOLUTE, oldButton.getX() + (oldButton.getWidth() - holder.triangle.getWidth()) / 2,
                Animation.ABSOLUTE, newButton.getX() + (newButton.getWidth() - holder.triangle.getWidth()) / 2 + overshoot,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        anim1.setRepeatMode(0);
        anim1.setDuration(250);
        // Fill after holds the triangle at the overshoot point until anim2 starts, so it does not
        // snap back in between.
        anim1.setFillAfter(true);
        anim1.setInterpolator(new DecelerateInterpolator(1));

        // Starts where anim1 ended and takes the overshoot back out, leaving the triangle centered
        // under the new button.
        final TranslateAnimation anim2 = new TranslateAnimation(
                Animation.ABSOLUTE, newButton.getX() + (newButton.getWidth() - holder.triangle.getWidth()) / 2 + overshoot,
                Animation.ABSOLUTE, newButton.getX() + (newButton.getWidth() - holder.triangle.getWidth()) / 2,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        anim2.setRepeatMode(0);
        anim2.setDuration(50);
        // Fill after keeps the triangle parked under the new tab, because the static triangles
        // stay hidden after the slide.
        anim2.setFillAfter(true);
        anim2.setInterpolator(new AccelerateInterpolator(1));

        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting anim2 from here makes the return begin only once the first move is
                // done.
                holder.triangle.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Selection changes here rather than at tap time, so a second tap during the slide
                // still measures from the old index.
                selectedIndex = newSelIndex;
                // listener must be non-null, or this throws when the slide ends.
                listener.onTabClicked(selectedIndex);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        holder.triangle.startAnimation(anim1);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_tabs;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, TabsWidgetHolder holder) {
        super.map(context, mapperContext, holder);
        // Setup runs when the widget is mapped onto a new holder; mapping it again onto the same
        // holder leaves the views as bound, the slid triangle too.
        if(this.holder != holder) {
            this.holder = holder;
            holder.button1.setText(label1);
            holder.button2.setText(label2);
            holder.button3.setText(label3);
            holder.button1.setOnClickListener(this);
            holder.button2.setOnClickListener(this);
            holder.button3.setOnClickListener(this);
            holder.button1.setTag(holder);
            holder.button2.setTag(holder);
            holder.button3.setTag(holder);
            // With selectedIndex in 0 to 2, exactly one static triangle marks the selection; the
            // animated triangle stays hidden until the first tap.
            holder.triangle1.setVisibility(selectedIndex == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.triangle2.setVisibility(selectedIndex == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.triangle3.setVisibility(selectedIndex == 2 ? View.VISIBLE : View.INVISIBLE);
            holder.triangle.setVisibility(View.INVISIBLE);

            DataUtils.loadImageIntoImageView(imagePath, holder.background);

            //Typeface
            holder.label.setText(StringFormatter.textSpecialUnderline(title));
            // The font asset is loaded again for each new holder, and createFromAsset throws if
            // the file is missing.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Graphik-Medium.otf");
            holder.label.setTypeface(face);
        }

    }

    @Override
    public TabsWidgetHolder createViewHolder(View view) {
        // Each cast throws if its id names a view of another type in widget_tabs.
        TabsWidgetHolder viewHolder = new TabsWidgetHolder();
        viewHolder.button1 = (Button) view.findViewById(R.id.widget_tabs_button1);
        viewHolder.button2 = (Button) view.findViewById(R.id.widget_tabs_button2);
        viewHolder.button3 = (Button) view.findViewById(R.id.widget_tabs_button3);
        viewHolder.triangle = (ImageView) view.findViewById(R.id.widget_tabs_triangle);
        viewHolder.triangle1 = (ImageView) view.findViewById(R.id.widget_tabs_triangle1);
        viewHolder.triangle2 = (ImageView) view.findViewById(R.id.widget_tabs_triangle2);
        viewHolder.triangle3 = (ImageView) view.findViewById(R.id.widget_tabs_triangle3);
        viewHolder.label = (TextView) view.findViewById(R.id.widget_tabs_label);
        viewHolder.background = (ImageView) view.findViewById(R.id.widget_tabs_background);
        return viewHolder;
    }

    /**
     * triangle is the marker that moves; triangle1 to triangle3 are static markers, one under each
     * button.
     */
    public static class TabsWidgetHolder extends ViewHolder {
        public Button button1;
        public Button button2;
        public Button button3;

        public ImageView triangle;
        public ImageView triangle1;
        public ImageView triangle2;
        public ImageView triangle3;

        public TextView label;
        public ImageView background;
    }

    /**
     * Receives the new index, 0 to 2 from a button tap, once the slide animation has ended.
     */
    public interface TabsWidgetClickListener {
        void onTabClicked(int newSelIndex);
    }
}
