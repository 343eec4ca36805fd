/*
 * Turns a HorizontalScrollView into a pager. One horizontal LinearLayout holds the pages, and
 * setPage jumps to a page using the view's own width as the page size. When a touch ends, the view
 * snaps to the nearest page and reports it to the listener. init must run before pages are added
 * or read, because mLayout is null until then.
 */
package org.garvivo.android.peso04wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal pager of views as wide as itself. When a swipe ends it snaps to the nearest whole
 * page and tells the listener.
 */
public class PageHorizontalScrollView extends HorizontalScrollView {
    private LinearLayout mLayout = null;
    private PageHorizontalScrollViewListener mListener = null;
    
    public PageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Gives the pager its one horizontal row; call it before addPageView.
     */
    public void init() {
        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLayout);
    }
    
    public void setOnPageScrollListener(PageHorizontalScrollViewListener listener) {
        mListener = listener;
    }
    
    public void addPageView(View view, LinearLayout.LayoutParams params) {
        mLayout.addView(view, params);
    }
    
    public View getPageViewAt(int index) {
        return mLayout.getChildAt(index);
    }
    
    public void setPage(int page) {
        // Before layout the width is 0, so this scrolls to 0 whatever page is asked for.
        scrollTo(page * getWidth(), 0);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = super.onTouchEvent(ev);
        
        int action = ev.getAction();
        // The width check keeps the page division from dividing by zero before layout.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getWidth() > 0) {
            // Nearest whole page; smoothScrollTo also stops the fling that super started.
            int page = (getScrollX() + getWidth() / 2) / getWidth();
            // Example: width 480 and scrollX 1250 give (1250 + 240) / 480 = 3, so the view slides
            // to 1440.
            smoothScrollTo(page * getWidth(), 0);
            if (mListener != null) {
                mListener.onPageChanged(page);
            }
        }
        return ret;
    }
}
