/*
 * Compound view that shows a count of up to seven digits as digit images, followed by a fixed
 * points image. The constructor inflates R.layout.number_layout as a child and caches its seven
 * digit ImageViews. set() clamps the value, pads it on the left with '-' to seven characters and
 * hides the padded slots, so shorter numbers take up less width.
 */
package org.garvivo.android.peso04wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NumberLayout extends LinearLayout {
    
    private static final int SIZE = 7;
    
    /**
     * Digit images indexed by digit value, so NUMBER[7] is the image for 7.
     */
    public static int[] NUMBER =
    {
        R.drawable.peso_ma_0,  R.drawable.peso_ma_1,
        R.drawable.peso_ma_2,  R.drawable.peso_ma_3,
        R.drawable.peso_ma_4,  R.drawable.peso_ma_5,
        R.drawable.peso_ma_6,  R.drawable.peso_ma_7,
        R.drawable.peso_ma_8,  R.drawable.peso_ma_9
    };

    /**
     * Slot order follows the padded string: index 0 is the most significant position and maps to
     * Image07, and index 6 is the least significant and maps to Image01.
     */
    public static int[] NUMBER_ID =
    {
        R.id.Image07,  R.id.Image06, 
        R.id.Image05,  R.id.Image04,
        R.id.Image03,  R.id.Image02,
        R.id.Image01
    };
    
    private ImageView[] mImageViews;
    
    public NumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.number_layout, null);
        addView(layout);
        
        ImageView imagePoint = (ImageView)layout.findViewById(R.id.ImagePoint);
        imagePoint.setImageResource(R.drawable.peso_ma_pts);
        
        mImageViews = new ImageView[SIZE];
        for (int i = 0; i < SIZE; i++) {
            mImageViews[i] = (ImageView)layout.findViewById(NUMBER_ID[i]);
        }
    }
    
    /**
     * Values above 9999999 are clamped to it. Example: 42 pads to "-----42", which hides five
     * slots and shows 4 and 2. For -5 the text "-5" pads to "------5", so the minus sign is hidden
     * like padding.
     */
    public void set(long number) {
        if (number > 9999999L) {
            number = 9999999L;
        }
        
        String zeropadNum = zeropadEx(String.valueOf(number), SIZE);
        char[] nums = zeropadNum.toCharArray();
        
        for (int i = 0; i < SIZE; i++) {
            int num;
            
            String n = String.valueOf(nums[i]);
            if ("-".equals(n)) {
                mImageViews[i].setVisibility(View.GONE);
            } else {
                mImageViews[i].setVisibility(View.VISIBLE);
                num = Integer.parseInt(n);
                mImageViews[i].setImageResource(NUMBER[num]);
            }
        }
    }
    
    /**
     * Adds one '-' per recursive call until the string reaches limit, so "abc" with limit 5
     * becomes "--abc". A string already at or over limit comes back unchanged and is never cut.
     */
    public static String zeropadEx(String num, int limit) {
        String rtn = num;
        if( rtn.length() < limit) {
            rtn = zeropadEx("-" + rtn, limit);
        }
        
        return rtn;
    }
}
