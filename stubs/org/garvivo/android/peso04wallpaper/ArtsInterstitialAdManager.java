package org.garvivo.android.peso04wallpaper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the interstitial ad service, which can't be had here. It answers at once: an ad is
 * "shown" when the device has a connected network, and there is none offline.
 */
public class ArtsInterstitialAdManager {
    public interface ArtsInterstitialListener {
        void onShowAd();
        void onErrorAd();
    }
    
    private Activity mActivity;
    
    public ArtsInterstitialAdManager(Activity activity) {
        mActivity = activity;
    }
    
    public void init() {
    }
    
    public void showAuto(ArtsInterstitialListener listener) {
        ConnectivityManager cm = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.onShowAd();
        } else {
            listener.onErrorAd();
        }
    }
}
