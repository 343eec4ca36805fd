package org.garvivo.android.peso04wallpaper;

import android.app.Activity;

/**
 * Stand-in for the banner ad service, which can't be had here: no ads are served.
 */
public class ArtsAdManager {
    public ArtsAdManager(Activity activity) {
    }
    
    public void start() {
    }
}
