package cz.jalmevel.widget.statics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * A StaticWidgetListView whose rows can be reordered: a long press picks a row up, and moving the
 * finger past the middle of a neighbouring row swaps the two, in the model and on screen, and
 * reports the swap. Near the edges of the container ScrollView the drag scrolls it.
 */
public class DraggableStaticWidgetListView extends StaticWidgetListView {

    public interface OnSwappedListener {
        /**
         * The row at fromPosition is now at toPosition, its neighbour's former place.
         */
        void onSwapped(int fromPosition, int toPosition);
    }

    private static final float DRAGGED_ALPHA = 0.5f;

    private ScrollView containerScrollView;
    private OnSwappedListener onSwappedListener;

    private final int touchSlop;
    private final int scrollEdgeHeight;
    private float downX;
    private float downY;
    /**
     * Index of the row being dragged, or -1.
     */
    private int dragIndex = -1;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            int index = indexOfChildAt(downY);
            if (index < 0) {
                return;
            }
            dragIndex = index;
            // Keeps the ScrollView from taking the moves as a scroll.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            getChildAt(index).setAlpha(DRAGGED_ALPHA);
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    };

    public DraggableStaticWidgetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollEdgeHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setContainerScrollView(ScrollView containerScrollView) {
        this.containerScrollView = containerScrollView;
    }

    public void setOnSwappedListener(OnSwappedListener onSwappedListener) {
        this.onSwappedListener = onSwappedListener;
    }

    /**
     * Once a drag has started, the rest of the gesture is taken from the rows, so a dragged row
     * is not also clicked.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN was already tracked by onInterceptTouchEvent, which sees every DOWN.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            track(ev);
        }
        // Taking the DOWN keeps the gesture coming when the touched row takes no touches.
        return true;
    }

    /**
     * Returns whether a drag was in progress when the event came.
     */
    private boolean track(MotionEvent ev) {
        boolean dragging = dragIndex >= 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                removeCallbacks(startDrag);
                postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragTo(ev);
                } else if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                if (dragging) {
                    if (dragIndex < getChildCount()) {
                        getChildAt(dragIndex).setAlpha(1f);
                    }
                    dragIndex = -1;
                }
                break;
        }
        return dragging;
    }

    private void dragTo(MotionEvent ev) {
        // Rows just added or moved have no place yet; wait for the layout.
        if (!isLayoutRequested()) {
            float y = ev.getY();
            if (dragIndex > 0 && y < middleOf(getChildAt(dragIndex - 1))) {
                swap(dragIndex, dragIndex - 1);
            } else if (dragIndex < getChildCount() - 1 && y > middleOf(getChildAt(dragIndex + 1))) {
                swap(dragIndex, dragIndex + 1);
            }
        }

        if (containerScrollView != null) {
            int[] location = new int[2];
            containerScrollView.getLocationOnScreen(location);
            float yInContainer = ev.getRawY() - location[1];
            if (yInContainer < scrollEdgeHeight) {
                containerScrollView.scrollBy(0, -scrollEdgeHeight / 4);
            } else if (yInContainer > containerScrollView.getHeight() - scrollEdgeHeight) {
                containerScrollView.scrollBy(0, scrollEdgeHeight / 4);
            }
        }
    }

    private void swap(int from, int to) {
        adapter.getModel().move(from, to);
        dragIndex = to;
        if (onSwappedListener != null) {
            onSwappedListener.onSwapped(from, to);
        }
        // The listener may have rebuilt the rows, so the dragged look is put on the current one.
        if (dragIndex < getChildCount()) {
            getChildAt(dragIndex).setAlpha(DRAGGED_ALPHA);
        }
    }

    private static float middleOf(View child) {
        return child.getTop() + child.getHeight() / 2f;
    }

    private int indexOfChildAt(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }
}
