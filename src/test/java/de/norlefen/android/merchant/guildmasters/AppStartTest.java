/*
 * Robolectric tests of starting the app. One checks the launcher screen for a new game; the other
 * checks that a saved game is loaded when the application's onCreate runs. Both read the money
 * from the status bar that StatusbarUtil fills.
 */
package de.norlefen.android.merchant.guildmasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.framework.statefulapp.StatefulApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The manifest's launcher is MapScreen under StatefulApplication, a fresh game shows 1000 money. */
    @Test
    public void launcherStartsMapScreenWithFreshGame() throws Exception {
        // The launched activity has to be MapScreen running under StatefulApplication.
        Activity screen = StartApp.launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof StatefulApplication);
        assertEquals(MapScreen.class, screen.getClass());
        // A new game starts with 1000 money, which MoneyUtil.formatPriceLabel shows as "1000.0".
        assertEquals("1000.0", Views.text(screen, R.id.statusbar_money));
    }

    /** The application's start loads the game saved under "saveGame"/"gameState". */
    @Test
    public void applicationStartLoadsSavedGame() throws Exception {
        StatefulApplication app = (StatefulApplication) RuntimeEnvironment.getApplication();
        GameState saved = new GameState();
        saved.getMerchant().setMoney(2345.5);
        // The save is written before onCreate, because onCreate is the step that reads the stored
        // game back into the current state.
        new GameStateHandler(app).saveGameState(saved);

        app.onCreate();

        // The screen launched afterwards shows the loaded 2345.5, not the new-game 1000.0.
        assertEquals("2345.5", Views.text(StartApp.launch(), R.id.statusbar_money));
    }
}
