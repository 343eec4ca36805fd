/*
 * Robolectric tests for the app's number views, page dots and Logger. Every ImageView is
 * identified by the drawable resource it was created from. For the number views, that resource is
 * turned back into a digit by its position in the view's NUMBER array.
 */
package org.garvivo.android.peso04wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * Ordered from Image07 to Image01 so that shown reads left to right and Image01 is the ones
     * place, as "-----42" shows.
     */
    private static final int[] PLACES = {
        R.id.Image07, R.id.Image06, R.id.Image05, R.id.Image04, R.id.Image03, R.id.Image02, R.id.Image01 };

    /** The digits a number view shows, left to right, with "-" for a hidden place. */
    static String shown(LinearLayout number, int[] digits) {
        String shown = "";
        for (int id : PLACES) {
            ImageView place = (ImageView)number.findViewById(id);
            if (place.getVisibility() != View.VISIBLE) {
                shown += "-";
            } else {
                int res = shadowOf(place.getDrawable()).getCreatedFromResId();
                // The index found is the digit only if digits[i] is the drawable for digit i.
                // binarySearch also needs digits in ascending order; otherwise the result can be
                // wrong or negative.
                shown += java.util.Arrays.binarySearch(digits, res);
            }
        }
        return shown;
    }

    @Test
    public void numberViewsHideLeadingPlacesAndClamp() {
        NumberLayout number = new NumberLayout(RuntimeEnvironment.getApplication(), null);
        number.set(42);
        assertEquals("-----42", shown(number, NumberLayout.NUMBER));
        number.set(12345678L);
        // 12345678 has eight digits but there are only seven places, so the view is expected to
        // clamp to 9999999.
        assertEquals("9999999", shown(number, NumberLayout.NUMBER));

        NumberLayout2 number2 = new NumberLayout2(RuntimeEnvironment.getApplication(), null);
        number2.set(305);
        assertEquals("----305", shown(number2, NumberLayout2.NUMBER));
    }

    @Test
    public void pageControlAddsRemovesAndSelects() {
        PageControlLayout dots = new PageControlLayout(RuntimeEnvironment.getApplication(), null);
        dots.setResourceId(R.drawable.kabegami_pager_on, R.drawable.kabegami_pager_off);
        dots.setPageCount(5);
        dots.updatePage(0);
        dots.updatePage(3);
        // After the count shrinks from 5 to 3, both the extra dots and the old selection at 3 must
        // be gone, and dot 0, selected earlier, must be off again.
        dots.setPageCount(3);
        dots.updatePage(1);
        assertEquals(3, dots.getChildCount());
        int[] expected = { R.drawable.kabegami_pager_off, R.drawable.kabegami_pager_on,
            R.drawable.kabegami_pager_off };
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], shadowOf(((ImageView)dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void loggerNamesTheCaller() {
        Logger.log("hello");
        // get(0) takes the first entry under this tag, so any earlier log under it in this test
        // would break the match.
        String msg = ShadowLog.getLogsForTag("Garvivo").get(0).msg;
        assertTrue(msg, msg.matches("\\[ViewsTest\\.java:\\d+\\] hello"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Logger.alert(activity, "shown");
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The alert's title carries the caller's file and line, and its message holds the text.
        assertTrue(alert.getTitle().toString().matches("\\[ViewsTest\\.java:\\d+\\]"));
        assertEquals("shown", alert.getMessage().toString());
    }
}
