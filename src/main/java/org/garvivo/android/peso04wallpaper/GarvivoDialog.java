/*
 * A plain Dialog with its title bar removed; callers fill it by passing a view to setView.
 */
package org.garvivo.android.peso04wallpaper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * The app's dialog: no title, just the view given to setView.
 */
public class GarvivoDialog extends Dialog {
    public GarvivoDialog(Context context) {
        super(context);
        
        // Window features must be requested before content is set, so this runs in the
        // constructor, ahead of any setView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    public void setView(View view) {
        setContentView(view);
    }
}
