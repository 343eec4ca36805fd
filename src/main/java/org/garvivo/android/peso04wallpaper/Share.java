/*
 * Builds a plain-text send intent carrying the share_text string and wraps it in a chooser titled
 * with the app name, so the user picks which app shares it.
 */
package org.garvivo.android.peso04wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user tell others about the app through the system share chooser.
 */
public class Share {
    public static void openDialog(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }
}
