/*
 * Seven-digit image counter that works like NumberLayout but uses the kabegami_kai digit images
 * and kabegami_kai_pt as the suffix image. The constructor inflates the shared number_layout and
 * caches its digit slots. set() clamps the value, pads it on the left with '-' and hides those
 * slots, so the digits sit at the right end.
 */
package org.garvivo.android.peso04wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NumberLayout2 extends LinearLayout {
    
    private static final int SIZE = 7;
    
    /**
     * Indexed by digit value: entry n is the image for the digit n.
     */
    public static int[] NUMBER =
    {
        R.drawable.kabegami_kai_0,  R.drawable.kabegami_kai_1,
        R.drawable.kabegami_kai_2,  R.drawable.kabegami_kai_3,
        R.drawable.kabegami_kai_4,  R.drawable.kabegami_kai_5,
        R.drawable.kabegami_kai_6,  R.drawable.kabegami_kai_7,
        R.drawable.kabegami_kai_8,  R.drawable.kabegami_kai_9
    };

    /**
     * Maps string positions to slots from left to right: position 0, the highest digit, goes to
     * Image07, and position 6 goes to Image01.
     */
    public static int[] NUMBER_ID =
    {
        R.id.Image07,  R.id.Image06, 
        R.id.Image05,  R.id.Image04,
        R.id.Image03,  R.id.Image02,
        R.id.Image01
    };
    
    private ImageView[] mImageViews;
    
    public NumberLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.number_layout, null);
        addView(layout);
        
        ImageView imagePoint = (ImageView)layout.findViewById(R.id.ImagePoint);
        imagePoint.setImageResource(R.drawable.kabegami_kai_pt);
        
        mImageViews = new ImageView[SIZE];
        for (int i = 0; i < SIZE; i++) {
            mImageViews[i] = (ImageView)layout.findViewById(NUMBER_ID[i]);
        }
    }
    
    /**
     * Clamps anything above 9999999 to seven nines. Example: 1234 pads to "---1234", which hides
     * three slots and shows the images for 1, 2, 3 and 4. A negative value's sign is one of the
     * hidden dashes.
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
     * Recursively prepends '-' until the length reaches limit. For example, "7" with limit 3
     * becomes "--7". Longer strings are returned as given.
     */
    public static String zeropadEx(String num, int limit) {
        String rtn = num;
        if( rtn.length() < limit) {
            rtn = zeropadEx("-" + rtn, limit);
        }
        
        return rtn;
    }
}
