/*
 * Small static helpers: a locale check, a random pick that skips one value, and opening a URL with
 * a view intent. All random numbers come from one shared Random.
 */
package org.garvivo.android.peso04wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import java.util.Random;

/**
 * Helpers for the locale, random numbers and opening web and market links.
 */
public class ArtsUtils {
    private static Random sRandom = new Random();
    
    /**
     * True when the default locale is Japanese; the screens then use the Japanese artwork.
     */
    public static boolean isJapan() {
        return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }
    
    /**
     * A random number in 0..max-1 other than except; -1 excludes none.
     */
    public static int getRandomNumber(int max, int except) {
        // max must be positive or nextInt throws. The loop redraws until the result differs from
        // except: with max 4 and except 2, the result is 0, 1 or 3.
        int number = sRandom.nextInt(max);
        while (number == except) {
            number = sRandom.nextInt(max);
        }
        return number;
    }
    
    /**
     * Opens the URL in the app that views it.
     */
    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
