/*
 * Delays a callback by posting it to a Handler on the main looper, so the listener always runs on
 * the UI thread, whatever thread calls postDelayed.
 */
package org.garvivo.android.peso04wallpaper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a listener on the main thread after a delay.
 */
public class PesoWorker {
    public interface OnTimerListener {
        void onTime();
    }
    
    public static void postDelayed(final OnTimerListener listener, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                listener.onTime();
            }
        }, delayMillis);
    }
}
