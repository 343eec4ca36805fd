/*
 * Draws a number from ArtsUtils.getRandomNumber(100, -1), maps it to a reward tier with matching
 * images and adds the tier's points to the total through RewardHelper. The OK button closes the
 * screen. The draw is kept in mRandom, written out in onSaveInstanceState and read back in
 * setupViews from the restored bundle. The ad manager starts only after the views are built.
 */
package org.garvivo.android.peso04wallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a random point reward. The points are added to the stored total when the screen is first
 * set up; a recreated screen shows the same draw again without adding it.
 */
public class LotteryActivity extends PesoBaseActivity {
    /**
     * Holds the current draw so onSaveInstanceState can store it under "random".
     */
    private int mRandom;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setupViews(savedInstanceState);
        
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "random" must match the one setupViews reads from the restored bundle.
        outState.putInt("random", mRandom);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    private void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.lottery);
        
        ImageView imageLotteryTitle = (ImageView)findViewById(R.id.ImageLotteryTitle);
        ImageView imageLotteryText = (ImageView)findViewById(R.id.ImageLotteryText);
        ImageView imageLottery = (ImageView)findViewById(R.id.ImageLottery);
        ImageView imageLotteryGetPoint = (ImageView)findViewById(R.id.ImageLotteryGetPoint);
        
        boolean isJapan = ArtsUtils.isJapan();
        
        if (isJapan) {
            imageLotteryTitle.setImageResource(R.drawable.img_chance);
        } else {
            imageLotteryTitle.setImageResource(R.drawable.img_chance_en);
        }
        
        int point;
        
        // A fresh start draws a new value, while a restore reuses the saved one, so the tier and
        // images match the first showing.
        int random = savedInstanceState == null ? ArtsUtils.getRandomNumber(100, -1)
                : savedInstanceState.getInt("random");
        mRandom = random;
        // Tiers by threshold: a draw below 60 gives 2 points, 60 to 89 gives 3, and 90 or more
        // gives 5. For example, 59 gives 2, 60 gives 3 and 90 gives 5.
        if (random < 60) {
            point = 2;
            imageLotteryText.setImageResource(R.drawable.img_kichi_1);
            imageLottery.setImageResource(R.drawable.img_get2);
            if (isJapan) {
                imageLotteryGetPoint.setImageResource(R.drawable.img_font_get_2);
            } else {
                imageLotteryGetPoint.setImageResource(R.drawable.img_font_get_2_en);
            }
        } else if (random < 90) {
            point = 3;
            imageLotteryText.setImageResource(R.drawable.img_kichi_2);
            imageLottery.setImageResource(R.drawable.img_get3);
            if (isJapan) {
                imageLotteryGetPoint.setImageResource(R.drawable.img_font_get_3);
            } else {
                imageLotteryGetPoint.setImageResource(R.drawable.img_font_get_3_en);
            }
        } else {
            point = 5;
            imageLotteryText.setImageResource(R.drawable.img_kichi_3);
            imageLottery.setImageResource(R.drawable.img_get5);
            if (isJapan) {
                imageLotteryGetPoint.setImageResource(R.drawable.img_font_get_5);
            } else {
                imageLotteryGetPoint.setImageResource(R.drawable.img_font_get_5_en);
            }
        }
        
        // Only the first creation adds the award; a recreated screen was already counted.
        if (savedInstanceState == null) {
            // The stored total is read and then written back with the tier's points added.
            int currentPoint = RewardHelper.getPoint();
            RewardHelper.setPoint(currentPoint + point);
        }
        
        // OK only closes the screen; the points were credited during setup, so leaving by any
        // other route keeps them too.
        findViewById(R.id.ButtonOk).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrate();
                
                LotteryActivity.this.finish();
            }
        });
    }
}
