/*
 * Robolectric tests of the rating dialog that MapScreen shows when it starts. They tap its views
 * by tag and then check two things: the integer stored under "ratingStatus" in the "appRating"
 * preferences, and which thanks line is visible. Robolectric resets the application and its
 * preferences between tests, so each test begins with no stored status.
 */
package de.norlefen.android.merchant.guildmasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRatingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened under the same name the rating listener writes to, so the assertions see its writes
     * directly.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("appRating", Context.MODE_PRIVATE);

    /**
     * setup() takes MapScreen through create, start and resume. The result is the latest dialog of
     * the whole run. If the screen shows no new dialog, the previous one is still returned.
     */
    private static Dialog startMapScreen() {
        Robolectric.buildActivity(MapScreen.class).setup();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Looks the tag up in the dialog's decor view. A tag that no view carries makes
     * findViewWithTag return null and the click throw.
     */
    private static void tap(Dialog dialog, String tag) {
        dialog.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    /** The map asks for a rating until the player says "don't ask again"; "remind later" asks again. */
    @Test
    public void ratingDialogStopsAfterDontAskAgain() {
        Dialog first = startMapScreen();
        assertTrue(first.isShowing());
        tap(first, "link_remind_later");
        // "Remind later" stores 1 and "don't ask again" stores 2. A rating of four stars stores 3.
        assertEquals(1, prefs.getInt("ratingStatus", -1));
        assertFalse(first.isShowing());

        Dialog second = startMapScreen();
        assertTrue(second.isShowing());
        tap(second, "link_dont_ask_again");
        assertEquals(2, prefs.getInt("ratingStatus", -1));
        assertFalse(second.isShowing());

        // After "don't ask again" the map shows no new dialog, so the latest dialog is still the
        // second one.
        assertSame(second, startMapScreen());
    }

    /** Four stars or more offer the rating link, fewer stars only an ok line. */
    @Test
    public void starsShowLinkOrOkLine() {
        Dialog high = startMapScreen();
        tap(high, "rating_star_4");
        assertEquals(View.VISIBLE, high.findViewById(R.id.rating_thanks_for_rating_link_line).getVisibility());
        assertEquals(View.GONE, high.findViewById(R.id.rating_thanks_for_rating_ok_line).getVisibility());
        assertEquals(3, prefs.getInt("ratingStatus", -1));

        // Status 0 makes the map ask again. commit() writes synchronously, so the next start reads
        // the reset value.
        prefs.edit().putInt("ratingStatus", 0).commit();
        Dialog low = startMapScreen();
        tap(low, "rating_star_2");
        assertEquals(View.VISIBLE, low.findViewById(R.id.rating_thanks_for_rating_ok_line).getVisibility());
        assertEquals(View.GONE, low.findViewById(R.id.rating_thanks_for_rating_link_line).getVisibility());
    }
}
