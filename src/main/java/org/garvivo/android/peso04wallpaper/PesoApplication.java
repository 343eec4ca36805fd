/*
 * Sets up the shared ArtsConfig once per process, so activities, the wallpaper service and helpers
 * such as RewardHelper can read settings.
 */
package org.garvivo.android.peso04wallpaper;

import android.app.Application;

/**
 * The app's start. It runs before any activity or the wallpaper service, so ArtsConfig can be read
 * even in a process where no activity was ever created.
 */
public class PesoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        
        ArtsConfig.init(this);
    }
}
