/*
 * Keeps an unlocked flag for each of the 40 regular wallpapers. The flags live in a static array
 * and are mirrored in their own preferences file under the keys enable_0 to enable_39. init fills
 * the array from disk; after that, reads use memory only, and setEnable updates both. Index 40,
 * the special wallpaper, has no flag here.
 */
package org.garvivo.android.peso04wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored unlock state of the 40 regular wallpapers. Nothing is unlocked on a new install.
 */
public class PointUtils {
    private static final int SIZE = 40;
    private static final String PREF_NAME = "point";
    
    /**
     * Java fills a new array with false, so before init every wallpaper reads as locked.
     */
    private static boolean[] sEnables = new boolean[SIZE];
    
    /**
     * Loads the stored state; call it before isEnable or isComplete.
     */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        for (int i = 0; i < SIZE; i++) {
            sEnables[i] = prefs.getBoolean("enable_" + i, false);
        }
    }
    
    public static boolean isEnable(int index) {
        // Any index outside 0 to 39 throws ArrayIndexOutOfBoundsException.
        return sEnables[index];
    }
    
    /**
     * True when all 40 regular wallpapers are unlocked.
     */
    public static boolean isComplete() {
        for (int i = 0; i < SIZE; i++) {
            if (!sEnables[i]) {
                return false;
            }
        }
        return true;
    }
    
    public static void setEnable(Context context, int index, boolean enable) {
        sEnables[index] = enable;
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean("enable_" + index, enable).commit();
    }
}
