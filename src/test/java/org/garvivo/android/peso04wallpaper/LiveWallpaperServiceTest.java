/*
 * Tests the live wallpaper engine by rendering into a bitmap instead of a screen. The engine
 * helper builds the service and subclasses its WallpaperEngine so that the surface holder and the
 * preview flag come from the test. It then runs onCreate and onSurfaceChanged. Each test sends
 * offsets, visibility or taps and compares mFrame with a crop of the decoded wallpaper.
 */
package org.garvivo.android.peso04wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {
    private LiveWallpaperService mService;
    private Bitmap mFrame;
    /**
     * The overridden isPreview reads this field each time it is called, so a test can switch to
     * preview mid-run.
     */
    private boolean mPreview = false;

    /** An engine of the service, on a home screen whose surface draws into mFrame. */
    private LiveWallpaperService.WallpaperEngine engine(int width, int height) {
        mService = Robolectric.setupService(LiveWallpaperService.class);
        mFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mFrame.setHasAlpha(false);
        final SurfaceHolder holder = new StartApp.Holder(mFrame);
        LiveWallpaperService.WallpaperEngine engine = mService.new WallpaperEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }

            @Override
            public boolean isPreview() {
                return mPreview;
            }
        };
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, width, height);
        return engine;
    }

    private Bitmap wallpaper(int index) {
        return BitmapFactory.decodeResource(mService.getResources(), Config.sWallpapers[index]);
    }

    /** The frame equals the part of the wallpaper that starts at x, y. */
    private void assertShows(Bitmap wallpaper, int x, int y) {
        // Bitmap.sameAs needs identical size, config and pixels, so the crop is cut to exactly the
        // frame's size.
        assertTrue(Bitmap.createBitmap(wallpaper, x, y, mFrame.getWidth(), mFrame.getHeight()).sameAs(mFrame));
    }

    @Test
    public void drawsTheSavedWallpaperPannedByTheOffset() {
        // Written before the engine exists, so the engine picks index 5 when it starts.
        ArtsConfig.getInstance().write("pref_wallpaper_index", 5);
        LiveWallpaperService.WallpaperEngine engine = engine(480, 800);
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        assertShows(wallpaper(5), 0, 0);
        // xOffset 1 is the far right and is expected to pan 480 px. In preview the offset no
        // longer moves the frame, which sits at 240, half that span.
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        assertShows(wallpaper(5), 480, 0);

        mPreview = true;
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        assertShows(wallpaper(5), 240, 0);
    }

    @Test
    public void landscapeStaysCentred() {
        // 80 and 160 are half the spare width and height, so a landscape frame shows the centre
        // whatever the offset.
        engine(800, 480).onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        assertShows(wallpaper(0), 80, 160);
    }

    @Test
    public void visibilityRereadsIndexAndBrightness() {
        LiveWallpaperService.WallpaperEngine engine = engine(480, 800);
        // The index and brightness are written after the engine is built, so they can only reach
        // the frame if the engine re-reads them when it becomes visible.
        ArtsConfig.getInstance().write("pref_wallpaper_index", 40);
        ArtsConfig.getInstance().write("pref_brightness", 100);
        engine.onVisibilityChanged(true);

        // Mask alpha 200 - 100 = 100 darkens each channel to 155/255.
        int expected = wallpaper(40).getPixel(5, 5);
        int pixel = mFrame.getPixel(5, 5);
        // A tolerance of 2 absorbs rounding in the blend.
        assertEquals(Color.red(expected) * 155 / 255.0, Color.red(pixel), 2.0);
        assertEquals(Color.blue(expected) * 155 / 255.0, Color.blue(pixel), 2.0);
    }

    @Test
    public void doubleTapOpensTheApp() {
        LiveWallpaperService.WallpaperEngine engine = engine(480, 800);
        // One tap starts nothing; a second tap, with no time passing, opens MainActivity. A
        // service has no task of its own, so the intent needs FLAG_ACTIVITY_NEW_TASK.
        engine.onCommand(WallpaperManager.COMMAND_TAP, 10, 10, 0, null, false);
        assertNull(shadowOf(mService).getNextStartedActivity());

        engine.onCommand(WallpaperManager.COMMAND_TAP, 10, 10, 0, null, false);
        Intent intent = shadowOf(mService).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
