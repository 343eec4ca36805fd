/*
 * Runs the app end to end under Robolectric with native graphics and plays the parts Android
 * would. MainActivity is started first, and the intent it fires, if any, opens the lottery.
 * Clicking OK there is followed by a pause and resume of main. The wallpaper engine is then driven
 * through a home screen's lifecycle against a Holder backed by one bitmap. Each stage is saved as
 * a PNG in target/ with the points and wallpaper index current at that moment.
 */
package org.garvivo.android.peso04wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (not a test): does the host's part of Android. It launches MainActivity, runs the
 * lottery it asks for, returns to it, then drives the wallpaper engine as a home screen would,
 * saving a picture of each to target/. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // This is the intent MainActivity started during setup, or null if it started none, in
        // which case the lottery step is skipped.
        Intent asked = shadowOf(main.get()).getNextStartedActivity();
        if (asked != null) {
            // The lottery is built from the intent main sent, so it gets whatever extras main put
            // in it.
            ActivityController<LotteryActivity> lottery = Robolectric.buildActivity(LotteryActivity.class, asked).setup();
            save(lottery.get(), "lottery");
            lottery.get().findViewById(R.id.ButtonOk).performClick();
            // Robolectric does not bring main back by itself when the lottery finishes, so its
            // onPause and onResume are run here as they would be on return.
            main.pause().resume();
        }
        // Advances the main looper clock by 500 ms, running anything posted to run in that time
        // before main is drawn.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        save(main.get(), "main");

        // 480x800 is also the size passed to onSurfaceChanged, so the engine's idea of the surface
        // matches the bitmap.
        final Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        // Every getSurfaceHolder call returns a new Holder, but all of them draw into the same
        // frame; isPreview false makes the engine see itself as the home screen wallpaper.
        LiveWallpaperService.WallpaperEngine engine = service.new WallpaperEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return new Holder(frame);
            }

            @Override
            public boolean isPreview() {
                return false;
            }
        };
        // The calls follow a host's order: create, surface size, scroll offset, then visibility.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 800);
        // xOffsetStep 0.25 means five pages at offsets 0, 0.25, 0.5, 0.75 and 1, so xOffset 0.25
        // is the second page.
        engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
        engine.onVisibilityChanged(true);
        // Only what the engine drew before this point is captured.
        write(frame, "wallpaper");
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out by setup; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        write(bitmap, name);
    }

    private static void write(Bitmap bitmap, String name) throws Exception {
        // target/ must exist, as it does after a Maven build, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/" + name + ".png: points " + RewardHelper.getPoint()
            + ", wallpaper index " + ArtsConfig.getInstance().read("pref_wallpaper_index", 0));
    }

    /** The home screen's surface: lockCanvas draws into a bitmap. */
    static class Holder implements SurfaceHolder {
        private final Bitmap mBitmap;

        Holder(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        /**
         * Each lock returns a fresh Canvas over the same bitmap, so every frame drawn lands in
         * mBitmap.
         */
        public Canvas lockCanvas() {
            return new Canvas(mBitmap);
        }

        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        /**
         * Nothing is posted, since the drawing has already gone straight into the bitmap.
         */
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        /**
         * Callbacks are dropped, so the engine hears of surface changes only through the direct
         * calls made in start.
         */
        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setSizeFromLayout() {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        public Surface getSurface() {
            return null;
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
    }
}
