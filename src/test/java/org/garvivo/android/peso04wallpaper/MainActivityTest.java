/*
 * Drives MainActivity and its lottery under Robolectric. Most tests store points, unlock flags or
 * settings first, launch the activity and press views. They then check both the views and the
 * values stored through ArtsConfig, RewardHelper and PointUtils. launch writes today's date as the
 * last lottery date so the daily lottery stays out of the way; start leaves it unset. Tiles are
 * found by wallpaper index through the pager's page views.
 */
package org.garvivo.android.peso04wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Slot ids on each page of four tiles: TILES holds the thumbnail, FOCUS the highlight of the
     * chosen wallpaper and KEYS the lock icon. The array position is the slot.
     */
    private static final int[] TILES = {
        R.id.ImageWallpaper01, R.id.ImageWallpaper02, R.id.ImageWallpaper03, R.id.ImageWallpaper04 };
    private static final int[] FOCUS = {
        R.id.ImageFocus01, R.id.ImageFocus02, R.id.ImageFocus03, R.id.ImageFocus04 };
    private static final int[] KEYS = { R.id.ImageKey01, R.id.ImageKey02, R.id.ImageKey03, R.id.ImageKey04 };

    /**
     * Kept so a test can pause and resume the same activity instead of starting a new one.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static ArtsConfig config() {
        return ArtsConfig.getInstance();
    }

    /** Launches MainActivity with today's lottery already drawn. */
    private MainActivity launch() {
        // Calendar months start at 0, hence the +1. The parts are joined with hyphens and not
        // zero-padded, which is the form these tests rely on MainActivity reading as today.
        Calendar cal = Calendar.getInstance();
        config().write("pref_last_launch_date", cal.get(Calendar.YEAR) + "-"
            + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));
        return start();
    }

    private MainActivity start() {
        // setup runs create, start and resume and makes the activity visible, so resume work such
        // as the lottery check has already run when this returns.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        return mActivity;
    }

    private void unlock(int from, int to) {
        // The range is half-open: unlock(0, 39) flags 0 to 38 and leaves 39 locked.
        for (int i = from; i < to; i++) {
            PointUtils.setEnable(context(), i, true);
        }
    }

    private PageHorizontalScrollView pager() {
        return (PageHorizontalScrollView)mActivity.findViewById(R.id.PageHScrollView);
    }

    private View tileView(int index, int[] ids) {
        // Four tiles per page: index 22 is page 5, slot 2, which is ImageWallpaper03.
        return pager().getPageViewAt(index / 4).findViewById(ids[index % 4]);
    }

    private static int resId(View view) {
        // Compares drawables by the resource they were made from rather than by their pixels.
        return shadowOf(((ImageView)view).getDrawable()).getCreatedFromResId();
    }

    private int shownPoints() {
        NumberLayout number = (NumberLayout)mActivity.findViewById(R.id.LayoutNumber);
        // Any hyphens in the shown text are removed before parsing.
        return Integer.parseInt(ViewsTest.shown(number, NumberLayout.NUMBER).replace("-", ""));
    }

    private int selectedDot() {
        // Returns the position of the first dot using the on drawable, or -1 when none does.
        PageControlLayout dots = (PageControlLayout)mActivity.findViewById(R.id.PageControl);
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (resId(dots.getChildAt(i)) == R.drawable.kabegami_pager_on) {
                return i;
            }
        }
        return -1;
    }

    private Dialog latestDialog() {
        // Null when no dialog has been shown in this test.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void mainScreenShowsTilesCounterAndJumpsToSavedPage() {
        config().write("pref_wallpaper_index", 22);
        RewardHelper.setPoint(7);
        unlock(0, 1);
        launch();

        // 12 dots: ten pages of four wallpapers, then the goal page 10 with the special tile, then
        // the promo page 11.
        assertEquals(12, ((PageControlLayout)mActivity.findViewById(R.id.PageControl)).getChildCount());
        // The pager starts hidden; a delayed step reveals it, and that step is checked after
        // idling below.
        assertEquals(View.INVISIBLE, pager().getVisibility());
        // Thumbnail names count from 1, so index 22 shows thumb_neco_lw23.
        assertEquals(R.drawable.thumb_neco_lw23, resId(tileView(22, TILES)));
        assertEquals(View.VISIBLE, tileView(22, FOCUS).getVisibility());
        // Tile 0 was unlocked above, so its lock is hidden; tile 1 keeps its lock.
        assertEquals(View.GONE, tileView(0, KEYS).getVisibility());
        assertEquals(View.VISIBLE, tileView(1, KEYS).getVisibility());
        assertEquals(R.drawable.img_goal, resId(pager().getPageViewAt(10).findViewById(R.id.ImageWallpaper)));
        // The default test locale is not Japanese, so the promo page uses the _en artwork, and its
        // tiles carry no lock.
        assertEquals(R.drawable.pr_01_en, resId(pager().getPageViewAt(11).findViewById(R.id.ImageWallpaper01)));
        assertEquals(View.GONE, pager().getPageViewAt(11).findViewById(R.id.ImageKey01).getVisibility());
        assertEquals(7, shownPoints());

        // Running 500 ms of the main looper fires the delayed step. That step shows the pager and
        // scrolls to page 22 / 4 = 5, with dot 5 lit.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, pager().getVisibility());
        assertEquals(5 * pager().getWidth(), pager().getScrollX());
        assertEquals(5, selectedDot());
    }

    @Test
    public void swipeSnapsToNearestPageAndDotsFollow() {
        launch();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        int width = pager().getWidth();
        assertTrue(width > 0);
        // The pager sits 2.6 pages along. The snap takes (2.6 + 0.5) pages rounded down, which is
        // page 3.
        pager().scrollTo(width * 26 / 10, 0);
        pager().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The frame that draws the pager ends its snap animation.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // computeScroll applies the scroller's finished position, which brings scrollX to the snap
        // target.
        pager().computeScroll();
        assertEquals(3 * width, pager().getScrollX());
        // The dot indicator moves with the snap.
        assertEquals(3, selectedDot());
    }

    @Test
    public void firstResumeOfTheDayRunsTheLotteryOnce() {
        // With no last lottery date stored, the first resume launches LotteryActivity.
        start();
        Intent lotteryIntent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), lotteryIntent.getComponent().getClassName());

        // The lottery is built from the very intent MainActivity sent.
        ActivityController<LotteryActivity> lotteryController =
            Robolectric.buildActivity(LotteryActivity.class, lotteryIntent).setup();
        int points = RewardHelper.getPoint();
        // Indexed by the points won. Only 2, 3 and 5 can occur, so the other slots are never read.
        int[] images = { 0, 0, R.drawable.img_get2, R.drawable.img_get3, 0, R.drawable.img_get5 };
        assertTrue(points == 2 || points == 3 || points == 5);
        // Recreating must neither draw again nor add points, and must show the same result image.
        LotteryActivity lottery = lotteryController.recreate().get();
        assertEquals(points, RewardHelper.getPoint());
        assertEquals(images[points], resId(lottery.findViewById(R.id.ImageLottery)));
        lottery.findViewById(R.id.ButtonOk).performClick();
        assertTrue(lottery.isFinishing());

        // Back on MainActivity, a resume shows the new total and does not start a second lottery
        // the same day.
        mController.pause().resume();
        assertEquals(points, shownPoints());
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // A fresh activity on the same day also starts nothing and leaves the points alone.
        start();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertEquals(points, RewardHelper.getPoint());
    }

    @Test
    public void lotteryOddsAndImagesFollowTheDraw() {
        // The real Random is saved so the finally block can restore it for later tests.
        Random random = ReflectionHelpers.getStaticField(ArtsUtils.class, "sRandom");
        // Each row holds the forced random value, the points it must award, and the fortune and
        // points images. 59 and 60 lie on either side of the step from 2 to 3 points.
        int[][] cases = {
            { 59, 2, R.drawable.img_kichi_1, R.drawable.img_font_get_2_en },
            { 60, 3, R.drawable.img_kichi_2, R.drawable.img_font_get_3_en },
            { 90, 5, R.drawable.img_kichi_3, R.drawable.img_font_get_5_en } };
        try {
            int total = 0;
            for (final int[] c : cases) {
                // A Random whose nextInt always returns the row's value fixes the draw.
                ReflectionHelpers.setStaticField(ArtsUtils.class, "sRandom", new Random() {
                    @Override
                    public int nextInt(int bound) {
                        return c[0];
                    }
                });
                LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
                // Each directly built LotteryActivity awards points again, so the stored total
                // grows 2, 5, 10.
                total += c[1];
                assertEquals(total, RewardHelper.getPoint());
                assertEquals(c[2], resId(lottery.findViewById(R.id.ImageLotteryText)));
                assertEquals(c[3], resId(lottery.findViewById(R.id.ImageLotteryGetPoint)));
            }
        } finally {
            ReflectionHelpers.setStaticField(ArtsUtils.class, "sRandom", random);
        }
    }

    @Test
    public void choosingAnUnlockedTileMovesTheHighlightAndStoresIt() {
        // Unlocks tile 5 so that a click selects it instead of offering to buy it.
        unlock(5, 6);
        launch();
        tileView(5, TILES).performClick();

        // The highlight leaves tile 0, the default choice, and the new index is stored at once.
        assertEquals(View.GONE, tileView(0, FOCUS).getVisibility());
        assertEquals(View.VISIBLE, tileView(5, FOCUS).getVisibility());
        assertEquals(5, config().read("pref_wallpaper_index", 0));
    }

    @Test
    public void unlockingTakesTheCostHidesTheLockAndStoresIt() {
        // 20 points against a cost of 19 for tile 21, which is still locked.
        RewardHelper.setPoint(20);
        launch();
        tileView(21, TILES).performClick();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof GarvivoDialog);
        assertEquals(R.drawable.thumb_neco_lw22, resId(dialog.findViewById(R.id.ImageThumb)));
        // The message takes the cost and the current total, here 19 and 20.
        assertEquals(mActivity.getString(R.string.get_lwp_message, 19, 20),
            ((TextView)dialog.findViewById(R.id.TextMessage)).getText().toString());

        click(dialog, R.id.ButtonYes);
        assertFalse(dialog.isShowing());
        // 20 - 19 leaves 1 point, and the counter shows it at once.
        assertEquals(1, RewardHelper.getPoint());
        assertEquals(1, shownPoints());
        assertEquals(View.GONE, tileView(21, KEYS).getVisibility());
        // Buying does not select the wallpaper: the stored index stays 0.
        assertEquals(0, config().read("pref_wallpaper_index", 0));
        // A second dialog confirms the purchase with the same thumbnail.
        Dialog got = latestDialog();
        assertTrue(got.isShowing());
        assertEquals(R.drawable.thumb_neco_lw22, resId(got.findViewById(R.id.ImageThumb)));
        click(got, R.id.ButtonOk);
        assertFalse(got.isShowing());

        // A new activity reads the unlock from storage, and a click now selects tile 21.
        start();
        assertEquals(View.GONE, tileView(21, KEYS).getVisibility());
        tileView(21, TILES).performClick();
        assertEquals(21, config().read("pref_wallpaper_index", 0));
    }

    @Test
    public void unlockDialogNoAndTooFewPoints() {
        // 18 points is enough for tile 3, which still opens the buy dialog, but not for tile 20,
        // so the cost depends on the tile.
        RewardHelper.setPoint(18);
        launch();
        tileView(3, TILES).performClick();
        click(latestDialog(), R.id.ButtonNo);
        assertFalse(latestDialog().isShowing());
        assertEquals(View.VISIBLE, tileView(3, KEYS).getVisibility());
        assertEquals(18, RewardHelper.getPoint());

        // Counting shown dialogs proves that tile 20 opened none; the gacha overlay appears
        // instead, as a way to earn points.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tileView(20, TILES).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ImageGameGacha).getVisibility());
    }

    @Test
    public void specialTileWaitsForAllFortyThenCanBeChosen() {
        // Unlocks 0 to 38, which leaves tile 39 as the last locked one, with 19 points to buy it.
        unlock(0, 39);
        RewardHelper.setPoint(19);
        launch();
        ImageView special = (ImageView)pager().getPageViewAt(10).findViewById(R.id.ImageWallpaper);
        // Before all 40 are unlocked, the special tile opens a limit dialog and keeps the goal
        // image.
        special.performClick();
        Dialog limit = latestDialog();
        assertTrue(limit.isShowing());
        click(limit, R.id.ButtonBack);
        assertFalse(limit.isShowing());
        assertEquals(R.drawable.img_goal, resId(special));

        tileView(39, TILES).performClick();
        // Buying tile 39 completes the set, which swaps the goal image for the special thumbnail.
        click(latestDialog(), R.id.ButtonYes);
        assertEquals(R.drawable.thumb_neco_lw00, resId(special));
        special.performClick();
        // The special wallpaper is stored as index 40, the last entry of Config.sWallpapers, and
        // its own focus view takes the highlight.
        assertEquals(40, config().read("pref_wallpaper_index", 0));
        assertEquals(View.VISIBLE, pager().getPageViewAt(10).findViewById(R.id.ImageFocus).getVisibility());
        assertEquals(View.GONE, tileView(0, FOCUS).getVisibility());
    }

    @Test
    public void gachaOnlineGivesAPoint() {
        RewardHelper.setPoint(4);
        launch();
        View gacha = mActivity.findViewById(R.id.ImageGameGacha);
        // Opening the gacha shows an overlay. Pressing Back while it is up neither finishes the
        // activity nor hides the overlay.
        mActivity.findViewById(R.id.ButtonGameGacha).performClick();
        assertEquals(View.VISIBLE, gacha.getVisibility());
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(mActivity.isFinishing());
        assertEquals(View.VISIBLE, gacha.getVisibility());

        // Robolectric reports a connected network by default, so a tap on the overlay wins one
        // point: 4 + 1 = 5.
        gacha.performClick();
        assertEquals(View.GONE, gacha.getVisibility());
        assertEquals(5, RewardHelper.getPoint());
        assertEquals(5, shownPoints());
    }

    @Test
    public void gachaOfflineShowsTheMissImageUntilBackOrTap() {
        launch();
        ConnectivityManager cm = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        View gacha = mActivity.findViewById(R.id.ImageGameGacha);
        View miss = mActivity.findViewById(R.id.ImageGachaMiss);
        // Two rounds check both ways of dismissing the miss image: Back in the first round, a tap
        // on the image in the second.
        for (int round = 0; round < 2; round++) {
            mActivity.findViewById(R.id.ButtonGameGacha).performClick();
            gacha.performClick();
            assertEquals(View.VISIBLE, miss.getVisibility());
            if (round == 0) {
                mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertFalse(mActivity.isFinishing());
            } else {
                miss.performClick();
            }
            assertEquals(View.GONE, miss.getVisibility());
        }
        // Neither offline round awards a point.
        assertEquals(0, RewardHelper.getPoint());
    }

    @Test
    public void brightnessDialogStoresTheSeekBarValue() {
        config().write("pref_brightness", 120);
        launch();
        mActivity.findViewById(R.id.ButtonBright).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar seekbar = (SeekBar)dialog.findViewById(R.id.seekbar);
        // The slider runs from 0 to 200 and starts at the stored brightness.
        assertEquals(200, seekbar.getMax());
        assertEquals(120, seekbar.getProgress());

        seekbar.setProgress(50);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through a main-thread message, so the looper must run
        // before the value is stored.
        ShadowLooper.idleMainLooper();
        assertEquals(50, config().read("pref_brightness", 200));
    }

    @Test
    public void buttonsAndPromoTilesStartTheirScreensAndLinks() {
        launch();
        mActivity.findViewById(R.id.ButtonHowto).performClick();
        assertEquals(HowtoActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        // Opening Howto also sets a slide-in-from-bottom transition.
        assertEquals(R.anim.slide_in_from_bottom, shadowOf(mActivity).getPendingTransitionEnterAnimationResourceId());
        mActivity.findViewById(R.id.ButtonMoreApps).performClick();
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        View promo = pager().getPageViewAt(11);
        // Promo slots 0, 1 and 3 open a fixed URL with a view intent. Slot 2, marked null, shares
        // the app through a chooser around a plain-text send intent.
        String[] urls = {
            "http://market.example/lite/market.php?from=peso04wallpaper&type=detail&val=org.garvivo.android.peso04wallpaper",
            "http://www.facebook.com/pages/Example-Page/100000000000000",
            null,
            "http://market.example/lite/market.php?from=peso04wallpaper&type=pub&val=peso.apps.pub.arts" };
        for (int i = 0; i < 4; i++) {
            promo.findViewById(TILES[i]).performClick();
            Intent intent = shadowOf(mActivity).getNextStartedActivity();
            if (urls[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
                Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertEquals("text/plain", send.getType());
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(urls[i], intent.getDataString());
            }
        }
    }

    @Test
    public void reviewDialogShowsOnTheTwentyFirstCreationOnly() {
        // Creations are counted in pref_back_count. Starting from 19, the first launch makes it 20
        // and shows nothing.
        config().write("pref_back_count", 19);
        launch();
        assertNull(latestDialog());
        assertEquals(20, config().read("pref_back_count", 0));

        // The next launch makes it 21 and shows the review dialog, whose Yes opens the store's
        // detail page.
        launch();
        Dialog review = latestDialog();
        assertTrue(review instanceof GarvivoDialog && review.isShowing());
        click(review, R.id.ButtonYes);
        assertFalse(review.isShowing());
        Intent market = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().contains("type=detail"));

        // A third launch shows no new dialog and leaves the count at 21, so the prompt comes only
        // once.
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(21, config().read("pref_back_count", 0));
    }
}
