/*
 * Shows a how-to screen with two buttons whose artwork follows ArtsUtils.isJapan(). One button
 * opens a yes/no dialog that can launch the system live wallpaper chooser, and the other closes
 * the screen. onCreate builds the views before it starts the ad manager. Each button press calls
 * vibrate() from the base class before it acts, and every close plays the slide animation set in
 * finish().
 */
package org.garvivo.android.peso04wallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

public class HowtoActivity extends PesoBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setupViews();
        
        ArtsAdManager adManager = new ArtsAdManager(this);
        adManager.start();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void finish() {
        super.finish();
        
        // overridePendingTransition right after super.finish() replaces the default exit
        // animation, so the Back button path and any other close use the same slide.
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
    }
    
    private void setupViews() {
        setContentView(R.layout.howto);
        
        ImageButton buttonSetLWP = (ImageButton)findViewById(R.id.ButtonSetLWP);
        ImageButton buttonBack = (ImageButton)findViewById(R.id.ButtonBack);
        
        // The Japanese or English artwork is picked once, when the views are built, so a later
        // locale check has no effect until the screen is created again.
        if (ArtsUtils.isJapan()) {
            buttonSetLWP.setBackgroundResource(R.drawable.btn_setlwp_selector);
            buttonBack.setBackgroundResource(R.drawable.btn_back_selector);
        } else {
            buttonSetLWP.setBackgroundResource(R.drawable.btn_setlwp_en_selector);
            buttonBack.setBackgroundResource(R.drawable.btn_back_en_selector);
        }
        
        buttonSetLWP.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
    }

    /**
     * One listener serves both screen buttons and dispatches on the view id; any other id only
     * vibrates.
     */
    public void onClick(View v) {
        vibrate();
        
        int id = v.getId();
        
        if (id == R.id.ButtonSetLWP) {
            LayoutInflater factory = LayoutInflater.from(this);
            // The dialog content is inflated with no parent, so its Yes and No buttons are looked
            // up in this view rather than through the activity.
            final View view = factory.inflate(R.layout.lwp_dialog, null);
            final GarvivoDialog dialog = new GarvivoDialog(this);
            dialog.setView(view);
            dialog.show();
            
            ImageButton buttonYes = (ImageButton)view.findViewById(R.id.ButtonYes);
            ImageButton buttonNo = (ImageButton)view.findViewById(R.id.ButtonNo);
            
            if (ArtsUtils.isJapan()) {
                buttonYes.setBackgroundResource(R.drawable.btn_yes_selector);
                buttonNo.setBackgroundResource(R.drawable.btn_no_selector);
            } else {
                buttonYes.setBackgroundResource(R.drawable.btn_yes_en_selector);
                buttonNo.setBackgroundResource(R.drawable.btn_no_en_selector);
            }
            
            buttonYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    vibrate();
                    // Any exception from starting the chooser is ignored, so control still reaches
                    // the cancel below and the dialog closes either way.
                    try {
                      Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                      // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task instead of on
                      // top of this screen.
                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      startActivity(intent);
                    } catch (Exception e) {
                    }
                    
                    // Both Yes and No end by cancelling the dialog, so it never stays open after a
                    // choice.
                    dialog.cancel();
                }
            });
            
            buttonNo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    vibrate();
                    dialog.cancel();
                }
            });
        } else if (id == R.id.ButtonBack) {
            finish();
        }
    }
}
