package jp.maru.mrd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the icon-ad SDK's loader, which can't be had here. It keeps its cells and whether
 * it is loading; it serves no icons.
 */
public class IconLoader<T> {
    private List<IconCell> mCells = new ArrayList<IconCell>();
    private boolean mLoading = false;
    
    public IconLoader(String mediaCode, Context context) {
    }
    
    void add(IconCell cell) {
        mCells.add(cell);
    }
    
    public void setRefreshInterval(int seconds) {
        // No icons are served, so there is nothing to refresh.
    }
    
    public void startLoading() {
        mLoading = true;
    }
    
    public void stopLoading() {
        mLoading = false;
    }
}
