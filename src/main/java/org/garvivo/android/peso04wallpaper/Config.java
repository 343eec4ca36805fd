package org.garvivo.android.peso04wallpaper;

/**
 * App-wide tables.
 */
public class Config {
    /**
     * Wallpaper drawn by the service, by saved index: 0–39 match thumb_neco_lw01–40, and 40, the
     * special wallpaper, matches thumb_neco_lw00.
     */
    public static int[] sWallpapers = {
        R.drawable.neco_lw01,
        R.drawable.neco_lw02,
        R.drawable.neco_lw03,
        R.drawable.neco_lw04,
        R.drawable.neco_lw05,
        R.drawable.neco_lw06,
        R.drawable.neco_lw07,
        R.drawable.neco_lw08,
        R.drawable.neco_lw09,
        R.drawable.neco_lw10,
        R.drawable.neco_lw11,
        R.drawable.neco_lw12,
        R.drawable.neco_lw13,
        R.drawable.neco_lw14,
        R.drawable.neco_lw15,
        R.drawable.neco_lw16,
        R.drawable.neco_lw17,
        R.drawable.neco_lw18,
        R.drawable.neco_lw19,
        R.drawable.neco_lw20,
        R.drawable.neco_lw21,
        R.drawable.neco_lw22,
        R.drawable.neco_lw23,
        R.drawable.neco_lw24,
        R.drawable.neco_lw25,
        R.drawable.neco_lw26,
        R.drawable.neco_lw27,
        R.drawable.neco_lw28,
        R.drawable.neco_lw29,
        R.drawable.neco_lw30,
        R.drawable.neco_lw31,
        R.drawable.neco_lw32,
        R.drawable.neco_lw33,
        R.drawable.neco_lw34,
        R.drawable.neco_lw35,
        R.drawable.neco_lw36,
        R.drawable.neco_lw37,
        R.drawable.neco_lw38,
        R.drawable.neco_lw39,
        R.drawable.neco_lw40,
        R.drawable.neco_lw00,
    };
}
