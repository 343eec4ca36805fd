/*
 * Common base for the app's activities; it gives them a 30 millisecond vibration through the
 * system Vibrator service, used as tap feedback.
 */
package org.garvivo.android.peso04wallpaper;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Base of the app's screens.
 */
public class PesoBaseActivity extends Activity {
    private static final long VIBRATE_MILLIS = 30;
    
    /**
     * A short vibration as feedback for a tap.
     */
    protected void vibrate() {
        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_MILLIS);
    }
}
