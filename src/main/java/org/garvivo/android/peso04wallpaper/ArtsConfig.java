/*
 * Keeps one shared wrapper around the app's private preferences file, read and written by int or
 * string key. init must run before getInstance, which otherwise returns null; PesoApplication
 * calls init at process start. Each write commits at once, so the value is on disk before write
 * returns.
 */
package org.garvivo.android.peso04wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings of the app, kept in its SharedPreferences. PesoApplication hands it the
 * application context before anything reads it.
 */
public class ArtsConfig {
    private static final String PREF_NAME = "peso04wallpaper";
    
    private static ArtsConfig sInstance = null;
    
    private SharedPreferences mPrefs;
    
    private ArtsConfig(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    
    public static void init(Context context) {
        // The instance is static, so it keeps the application context; an activity context would
        // stay alive as long as the instance does.
        sInstance = new ArtsConfig(context.getApplicationContext());
    }
    
    public static ArtsConfig getInstance() {
        return sInstance;
    }
    
    public int read(String key, int def) {
        return mPrefs.getInt(key, def);
    }
    
    public String read(String key, String def) {
        return mPrefs.getString(key, def);
    }
    
    public void write(String key, int value) {
        mPrefs.edit().putInt(key, value).commit();
    }
    
    public void write(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }
}
