/*
 * Reads and writes the point total through ArtsConfig under one key, defaulting to 0, so
 * ArtsConfig must be initialised first.
 */
package org.garvivo.android.peso04wallpaper;

/**
 * The stored point total, earned in the lottery and the gacha and spent on unlocks.
 */
public class RewardHelper {
    private static final String KEY_POINT = "pref_point";
    
    public static int getPoint() {
        return ArtsConfig.getInstance().read(KEY_POINT, 0);
    }
    
    public static void setPoint(int point) {
        ArtsConfig.getInstance().write(KEY_POINT, point);
    }
}
