/*
 * A label card for one annotation, inflated from a layout that holds a colored frame, an icon and
 * text. It records the screen size at construction and places itself in rows counted upward from
 * the screen bottom. setPosition writes the margins, and getInfoTop and firstRowMargin recompute
 * the same top from the stored row.
 */
package cz.jalmevel.augmented_reality;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultInfoView extends LinearLayout {
    private TextView text;
    private LinearLayout frame;
    private ImageView image;

    private int row;
    private int x;

    private Point screen;

    public DefaultInfoView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_default_info, this, true);

        frame = (LinearLayout) findViewById(R.id.view_default_info_frame);
        image = (ImageView) findViewById(R.id.view_default_info_image);
        text = (TextView) findViewById(R.id.view_default_info_text);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.screen = new Point();
        // The screen height is read once here, and firstRowMargin measures from it.
        display.getSize(screen);
    }

    public void setText(String str) {
        text.setText(str);
    }

    public ImageView getImageView() {
        return image;
    }

    public void setImage(int res) {
        image.setImageResource(res);
    }

    public void setImage(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    public void setPosition(int x, int row) {
        this.x = x;
        this.row = row;

        Context context = this.getContext();

        int height = context.getResources().getDimensionPixelSize(R.dimen.default_info_height);
        int width = context.getResources().getDimensionPixelSize(R.dimen.default_info_width);

        // The cast requires the view to already carry FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        params.leftMargin = x;

        // Each row lifts the card by one spaced height. With screen height 1920, height 100 and
        // spacing 1.2, row 0 gets 1800 and row 2 gets 1560.
        int margin = this.firstRowMargin() - (int)(height * ARDefaultFragment.INFO_Y_SPACING)*row;

        params.topMargin = margin;
        params.height = height;
        params.width = width;
        this.setLayoutParams(params);
    }

    public int getInfoX() {
        return this.x;
    }

    public int getInfoTop() {
        Context context = this.getContext();

        int height = context.getResources().getDimensionPixelSize(
                R.dimen.default_info_height);

        // Gives the same value that setPosition sets as topMargin for this row.
        return this.firstRowMargin() - this.row*((int)(height*ARDefaultFragment.INFO_Y_SPACING));
    }

    public int getInfoRow() {
        return this.row;
    }

    public void setColor(int userColor) {
        // The frame background must be a GradientDrawable. The input's alpha is dropped and
        // replaced by 200, so rgb(200, 100, 50) becomes argb(200, 200, 100, 50).
        GradientDrawable shape = (GradientDrawable)frame.getBackground();
        int r = (userColor >> 16) & 0xFF;
        int g = (userColor >> 8) & 0xFF;
        int b = (userColor >> 0) & 0xFF;
        int calculatedColor = Color.argb(200, r, g, b);
        shape.setColor(calculatedColor);
    }

    public int firstRowMargin() {
        Context context = this.getContext();

        int height = context.getResources().getDimensionPixelSize(
                R.dimen.default_info_height);

        // Top of row 0, one spaced card height above the screen bottom.
        return this.screen.y - (int)(height*ARDefaultFragment.INFO_Y_SPACING);
    }
}
