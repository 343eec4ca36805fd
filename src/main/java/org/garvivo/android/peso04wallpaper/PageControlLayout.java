/*
 * Horizontal, centred row of page indicator images. setResourceId should come before setPageCount,
 * because each new indicator takes the unselected image at the moment it is added. updatePage
 * moves the selected image from the remembered page to the given one.
 */
package org.garvivo.android.peso04wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageControlLayout extends LinearLayout {
    private int mSelectResourceId;
    private int mUnselectResourceId;
    
    /**
     * Index of the indicator showing the selected image; it starts at 0 before any updatePage
     * call.
     */
    private int mCurrentPage = 0;
    
    public PageControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
    
    public void setResourceId(int selectedResourceId, int unSelectedResourceId) {
        mSelectResourceId = selectedResourceId;
        mUnselectResourceId = unSelectedResourceId;
    }
    
    public void setPageCount(int count) {
        int currentCount = getChildCount();
        
        // Growing keeps the existing indicators and their images and adds the new ones,
        // unselected, at the end of the row.
        if (count > currentCount) { // Add Images
            int addCount = count - currentCount;
            for (int i = 0; i < addCount; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(mUnselectResourceId);
                addView(imageView);
            }
        } else if (count < currentCount) { // Delete Images
            int deleteCount = currentCount - count;
            // Extra indicators are removed from the end of the row; a removed current page
            // falls back to the first.
            removeViews(count, deleteCount);
            if (mCurrentPage >= count) {
                mCurrentPage = 0;
            }
        }
    }
    
    /**
     * page must be an existing child index. Example: with the current page at 0, updatePage(2)
     * sets child 0 to the unselected image and child 2 to the selected one, then remembers 2.
     */
    public void updatePage(int page) {
        ImageView imageView = (ImageView)getChildAt(mCurrentPage);
        imageView.setImageResource(mUnselectResourceId);
        imageView = (ImageView)getChildAt(page);
        imageView.setImageResource(mSelectResourceId);
        mCurrentPage = page;
    }
}
