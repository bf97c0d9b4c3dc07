package com.brinorio.turkishdramas.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll and the moment its content has been scrolled to the
 * bottom, so the home screen can load the next page.
 */
public class InteractiveScrollView extends ScrollView {

    private ScrollListener scrollListener;
    private OnBottomReachedListener onBottomReachedListener;

    public InteractiveScrollView(Context context) {
        super(context);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Called on every scroll change, before the bottom check.
            scrollListener.onScroll();
        }
        // A ScrollView holds one child, so this is null only when the view is empty.
        View content = getChildAt(getChildCount() - 1);
        if (content != null && onBottomReachedListener != null) {
            // Distance between the bottom of the content and the bottom of the visible area.
            int diff = content.getBottom() - (getHeight() + getScrollY());
            // Fires on every scroll event at or past the bottom, not just once, so the listener
            // must keep from loading the same page twice. For example, content bottom 2000, height
            // 800 and scrollY 1200 give diff 0.
            if (diff <= 0) {
                onBottomReachedListener.onBottomReached();
            }
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return onBottomReachedListener;
    }

    /**
     * null removes the listener.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public interface ScrollListener {
        void onScroll();
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }
}
