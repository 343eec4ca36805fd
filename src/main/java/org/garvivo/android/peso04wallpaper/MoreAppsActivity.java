/*
 * Shows a grid of sixteen recommended-app icon cells fed by one shared IconLoader, plus a back
 * button whose artwork follows ArtsUtils.isJapan(). onCreate sets the layout, then builds the
 * loader and attaches every cell to it. Loading starts in onResume and stops in onPause, so icons
 * load only while the screen is in the foreground.
 */
package org.garvivo.android.peso04wallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class MoreAppsActivity extends PesoBaseActivity implements View.OnClickListener {
    /**
     * Holds one loader per activity instance. It stays null until onCreate builds it, which is why
     * onResume and onPause check it first.
     */
    private IconLoader<Integer> myIconLoader = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setupViews();
        
        // The cells are found in the layout that setupViews has just set, so this block must run
        // after it.
        if(myIconLoader == null) {
            myIconLoader = new IconLoader<Integer>("ast0026581x8litvifbn", this);
            ((IconCell)findViewById(R.id.myCell1)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell2)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell3)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell4)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell5)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell6)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell7)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell8)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell9)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell10)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell11)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell12)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell13)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell14)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell15)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.myCell16)).addToIconLoader(myIconLoader);
            // The refresh interval is set once, before the first startLoading call in onResume.
            myIconLoader.setRefreshInterval(600);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // updateViews is empty, so resuming only restarts icon loading.
        updateViews();
        
        if(myIconLoader != null){
            myIconLoader.startLoading();
        }
    }
    
    @Override
    protected void onPause() {
        // Loading stops before super.onPause runs, the mirror of onResume, which starts it after
        // super.onResume.
        if(myIconLoader != null) {
            myIconLoader.stopLoading();
        }
        super.onPause();
    }
    
    private void setupViews() {
        setContentView(R.layout.more_apps);
        
        ImageView imageTitle = (ImageView)findViewById(R.id.ImageTitle);
        ImageButton buttonMore = (ImageButton)findViewById(R.id.ButtonMore);
        
        if (ArtsUtils.isJapan()) {
            imageTitle.setImageResource(R.drawable.img_recommended);
            buttonMore.setBackgroundResource(R.drawable.btn_back_selector);
        } else {
            imageTitle.setImageResource(R.drawable.img_recommended_en);
            buttonMore.setBackgroundResource(R.drawable.btn_back_en_selector);
        }
        
        buttonMore.setOnClickListener(this);
    }
    
    private void updateViews() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener; the id check keeps any other view from closing
        // the screen.
        if (v.getId() == R.id.ButtonMore) {
            vibrate();
            finish();
        }
    }
}
