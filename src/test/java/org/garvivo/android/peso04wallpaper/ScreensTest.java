/*
 * Tests two secondary screens under Robolectric. HowtoActivity must confirm before it opens the
 * live wallpaper chooser. MoreAppsActivity's icon loader is inspected through its private fields
 * by reflection.
 */
package org.garvivo.android.peso04wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;

import java.util.List;

import jp.maru.mrd.IconLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void howtoAsksThenOpensTheLiveWallpaperChooser() {
        HowtoActivity howto = Robolectric.buildActivity(HowtoActivity.class).setup().get();
        howto.findViewById(R.id.ButtonSetLWP).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and starts nothing; Yes closes it and opens the system live
        // wallpaper chooser.
        dialog.findViewById(R.id.ButtonNo).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(howto).getNextStartedActivity());

        howto.findViewById(R.id.ButtonSetLWP).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ButtonYes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(howto).getNextStartedActivity().getAction());

        // Back finishes the screen with a slide-in-from-top transition.
        howto.findViewById(R.id.ButtonBack).performClick();
        assertTrue(howto.isFinishing());
        assertEquals(R.anim.slide_in_from_top, shadowOf(howto).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void moreAppsLoadsIconsWhileInFront() {
        ActivityController<MoreAppsActivity> controller = Robolectric.buildActivity(MoreAppsActivity.class).setup();
        // The loader and its fields are private, so ReflectionHelpers reads mCells and mLoading
        // directly; renaming those fields breaks this test.
        IconLoader<Integer> loader = ReflectionHelpers.getField(controller.get(), "myIconLoader");
        List<?> cells = ReflectionHelpers.getField(loader, "mCells");
        // Setup leaves 16 cells, and the loader runs while the activity is resumed; pause stops
        // it.
        assertEquals(16, cells.size());
        assertTrue((Boolean)ReflectionHelpers.getField(loader, "mLoading"));
        controller.pause();
        assertFalse((Boolean)ReflectionHelpers.getField(loader, "mLoading"));

        // The More button closes the screen.
        controller.get().findViewById(R.id.ButtonMore).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
