/*
 * Renders a horizontally scrolling live wallpaper from one bitmap in Config.sWallpapers, picked by
 * the stored "pref_wallpaper_index" and dimmed by a black overlay based on "pref_brightness". Each
 * WallpaperEngine decodes its bitmap on the first surface change and works out the scroll range
 * and vertical centring on every size change. It redraws only when the offsets change or when it
 * becomes visible. Becoming visible also re-reads both preferences and swaps the bitmap if the
 * index changed. Two wallpaper taps less than 200 ms apart open MainActivity.
 */
package org.garvivo.android.peso04wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Date;

public class LiveWallpaperService extends WallpaperService
{
    public LiveWallpaperService() {
        super();
    }
    
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }
    
    /**
     * mBackFactor is how many pixels wider the bitmap is than the screen, which is the horizontal
     * scroll range. mBackYPos is the top edge that centres the bitmap vertically, and mOffset is
     * the launcher's 0 to 1 page offset.
     */
    public class WallpaperEngine extends Engine
    {
        private int mBackFactor = 0;
        private long mTouchTime = 0;
        
        private Bitmap mBitmapBack = null;

        private int mBackYPos = 0;
        
        private int mScreenWidth = 0;
        private int mScreenHeight = 0;
        
        private float mOffset = 0.5f;
        
        private Rect mScreenRect = null;
        
        private int mWallpaperIndex = 0;
        
        private int mBrightness = 200;

       public WallpaperEngine() {
           super();
       }

       public void onCreate(SurfaceHolder surfaceHolder) {
           super.onCreate(surfaceHolder);
  
           // Touch events are turned off; taps still reach the engine as tap commands in
           // onCommand.
           setTouchEventsEnabled(false);
           
           mBrightness = ArtsConfig.getInstance().read("pref_brightness", 200);
           
           mWallpaperIndex = ArtsConfig.getInstance().read("pref_wallpaper_index", 0);
          
       }

       public void onDestroy() {
            super.onDestroy();
            
            if (null != mBitmapBack)
            {
               mBitmapBack.recycle();
               mBitmapBack = null;
            }
       }

       public void onSurfaceCreated(SurfaceHolder holder) {
           super.onSurfaceCreated(holder);
       }

      public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
           super.onSurfaceChanged(holder, format, width, height);
           
           mScreenWidth = width;
           mScreenHeight = height;
           
           mScreenRect = new Rect(0, 0, width, height);
           
           // The bitmap is decoded once per engine; later size changes reuse it and only recompute
           // the geometry below.
           if (null == mBitmapBack)
           {
               mBitmapBack = getStageBitmap(LiveWallpaperService.this, mWallpaperIndex);
           }

           // Example: a 960x800 bitmap on a 480x800 screen gives mBackFactor 480 and mBackYPos 0.
           // A 960x600 bitmap on the same screen gives mBackYPos 100, with black bands above and
           // below.
           mBackFactor = mBitmapBack.getWidth() - width;
           mBackYPos = (height - mBitmapBack.getHeight()) / 2;
       }
       
       public void onSurfaceDestroyed(SurfaceHolder holder) {
           super.onSurfaceDestroyed(holder);
       }

       public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
           super.onDesiredSizeChanged(desiredWidth, desiredWidth);
       }

       public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
           super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
           
           // The preview pins the view to the centre of the bitmap instead of following the
           // launcher offset.
           if (isPreview())
           {
               mOffset = 0.5f;
           }
           else
           {
               mOffset = xOffset;
           }
           
           drawFrame();
       }

       public void onVisibilityChanged(boolean visible) {
           if (visible) {
               // Preferences are re-read only when the wallpaper becomes visible, so changes made
               // while it is hidden show up on return.
               int index = ArtsConfig.getInstance().read("pref_wallpaper_index", 0);
               if (mWallpaperIndex != index)
               {
                   mWallpaperIndex = index;
                   // The old bitmap is recycled before the new one is decoded. Scroll range and
                   // centring are then recomputed for the new bitmap's size against the stored
                   // screen size.
                   mBitmapBack.recycle();
                   mBitmapBack = getStageBitmap(LiveWallpaperService.this, mWallpaperIndex);
                   if (mBitmapBack != null)
                   {
                       mBackFactor = mBitmapBack.getWidth() - mScreenWidth;
                       mBackYPos = (mScreenHeight - mBitmapBack.getHeight()) / 2;
                   }
               }
               
               mBrightness = ArtsConfig.getInstance().read("pref_brightness", 200);
               
               drawFrame();
           }
       }

       public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
           // isDoubletap runs only for tap commands, because && short-circuits. Each tap updates
           // the stored tap time, and only the second of two close taps starts MainActivity.
           if (action.equals(WallpaperManager.COMMAND_TAP) && isDoubletap()) {
               Intent intent = new Intent(LiveWallpaperService.this, MainActivity.class);
               // NEW_TASK is needed to start an activity from a service. CLEAR_TOP brings an
               // existing MainActivity in that task forward instead of stacking another.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);
           }
           return super.onCommand(action, x, y, z, extras, resultRequested);
       }
       
       private boolean isDoubletap() {
           boolean rtn = false;
           
           long time = new Date().getTime();
           
           // Example: taps at 1000 ms and 1150 ms are 150 apart, so the second returns true. A
           // third tap at 1400 ms is 250 after the second and returns false.
           if (time - mTouchTime < 200) {
               rtn = true;
           }
           
           mTouchTime = time;
           
           return rtn;
       }
       
       /**
        * Paints the surface black, draws the bitmap shifted left by the scroll position, then
        * overlays translucent black. lockCanvas can return null when the surface is not ready, and
        * then both drawing and unlocking are skipped.
        */
       private void drawFrame() {
           final SurfaceHolder holder = getSurfaceHolder();
           Canvas c = null;
           try {
               
               c = holder.lockCanvas();
               if (null != c) {
                   // Draw Color
                   Paint paint = new Paint();
                   paint.setARGB(255, 0, 0, 0);
                   c.drawRect(mScreenRect, paint);
                   
                   // Landscape always shows the bitmap's horizontal centre. Portrait shifts it by
                   // mOffset times the range: with mBackFactor 480, offset 0 draws at x 0, offset
                   // 0.5 at x -240 and offset 1 at x -480.
                   if (mScreenWidth > mScreenHeight)   // landscape
                   {
                       // Draw Wallpaper
                       c.drawBitmap(mBitmapBack, -0.5f * mBackFactor, mBackYPos, null);
                   }
                   else
                   {
                       // Draw Wallpaper
                       c.drawBitmap(mBitmapBack, -mOffset * mBackFactor, mBackYPos, null);
                   }

                   // Draw Mask Color
                   paint.setARGB(255 - mBrightness - 55, 0, 0, 0);
                   // The overlay alpha is 255 - mBrightness - 55. With the default brightness of
                   // 200 it is 0, so the bitmap shows undimmed, and each step below 200 adds one
                   // step of darkening.
                   c.drawRect(mScreenRect, paint);
               }

           } finally {
               // Only a canvas that was locked is posted, and the finally block posts it even if a
               // draw call throws.
               if (null != c) {
                   holder.unlockCanvasAndPost(c);
               }
           }
       }
       
       private Bitmap getStageBitmap(Context context, int index)
       {
           // index is used directly as an array position, so it must lie within
           // Config.sWallpapers.
           return BitmapFactory.decodeResource(context.getResources(), Config.sWallpapers[index]);
       }
  }
}
