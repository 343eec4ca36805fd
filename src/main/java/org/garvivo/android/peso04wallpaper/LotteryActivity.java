package org.garvivo.android.peso04wallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a random point reward. The points are added to the stored total as soon as the screen is
 * set up.
 */
public class LotteryActivity extends PesoBaseActivity {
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
    
    private void setupViews() {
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
        
        // For a value in 0..99 the odds are 60% for 2 points, 30% for 3 and 10% for 5.
        int random = ArtsUtils.getRandomNumber(100, -1);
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
        
        // This runs on every onCreate, so every time the activity is created it adds the award to
        // the total again.
        int currentPoint = RewardHelper.getPoint();
        RewardHelper.setPoint(currentPoint + point);
        
        // OK only closes the screen; the points were already saved above.
        findViewById(R.id.ButtonOk).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrate();
                
                LotteryActivity.this.finish();
            }
        });
    }
}
