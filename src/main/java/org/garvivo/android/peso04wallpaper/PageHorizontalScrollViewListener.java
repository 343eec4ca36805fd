/*
 * Callback for PageHorizontalScrollView, called with the zero-based page index after each snap.
 */
package org.garvivo.android.peso04wallpaper;

/**
 * Told the page that PageHorizontalScrollView snapped to after a swipe.
 */
public interface PageHorizontalScrollViewListener {
    void onPageChanged(int page);
}
