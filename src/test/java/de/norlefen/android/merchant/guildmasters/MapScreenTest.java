/*
 * Drives the map's surface drawer with taps and checks which screen each hit starts, then checks
 * the per-town flags the drawer computes from the merchant's carts. startMap gives the drawer a
 * 1080x1920 surface, so tap coordinates use those units, and then pauses the drawer. tap returns
 * the next intent Robolectric recorded. If a tap started nothing, that intent is null and
 * assertOpens fails on it.
 */
package de.norlefen.android.merchant.guildmasters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.scenedrawers.MapScreenDrawer;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    private static MapScreen startMap() {
        MapScreen screen = Robolectric.buildActivity(MapScreen.class).setup().get();
        Surfaces.create(screen.mapScreenDrawer);
        // Pausing right after the surface callbacks run leaves the drawer created while the test
        // sends taps and calls updateSceneValues itself.
        screen.mapScreenDrawer.pause();
        return screen;
    }

    private static Intent tap(MapScreen screen, int x, int y) {
        Surfaces.tap(screen.mapScreenDrawer, x, y);
        // getNextStartedActivity also removes the intent from the queue, so each tap is checked
        // only against what it started.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> expected, Intent started) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /** A tap on each town opens CityScreen with its uid; the corner icons open their screens. */
    @Test
    public void tapsOnTownsAndCornerIconsOpenScreens() {
        MapScreen screen = startMap();

        for (Towns town : Towns.values()) {
            // Taps a point offset from each town's stored position, which the test expects to hit
            // that town. The uid must arrive as the "townUid" extra, with 0 as the default when it
            // is absent.
            Intent started = tap(screen, town.getPosX() + 70, town.getPosY() + 65);
            assertOpens(CityScreen.class, started);
            assertEquals(town.getUid(), started.getIntExtra("townUid", 0));
        }
        // The four icons sit near the corners of the 1080x1920 surface: top left, top right,
        // bottom left and bottom right.
        assertOpens(TradeRanks.class, tap(screen, 80, 90));
        assertOpens(SettingsScreen.class, tap(screen, 1000, 90));
        assertOpens(PremiumShop.class, tap(screen, 80, 1830));
        assertOpens(MissionScreen.class, tap(screen, 1000, 1830));
    }

    /** Flags mark only towns with a standing cart; a travelling cart flags no town. */
    @Test
    public void flagsMarkOnlyTownsWithStandingCarts() throws Exception {
        GameState gameState = new GameStateHandler(RuntimeEnvironment.getApplication()).getCurrentGameState();
        gameState.getMerchant().getTradeCarts().add(
                WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.TRAEGER.getUid(), Towns.STURMBURG.getUid()));
        TradeCart travelling = WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.TRAEGER.getUid(), Towns.BRACHFELDE.getUid());
        travelling.setDestinationLocation(Towns.GOLDBERGE.getUid());
        gameState.getMerchant().getTradeCarts().add(travelling);
        MapScreenDrawer drawer = startMap().mapScreenDrawer;

        drawer.updateSceneValues();

        // The flags live in a private field that is read by reflection, so renaming the field
        // breaks this test.
        Field field = MapScreenDrawer.class.getDeclaredField("wagonAvailabilityCacheMap");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Integer, Boolean> flags = (Map<Integer, Boolean>) field.get(drawer);
        for (Towns town : Towns.values()) {
            // Both sides box to Boolean, so every town needs an entry; a null for a town without
            // carts fails just as a wrong value does.
            assertEquals(town.name(), town == Towns.STURMBURG, flags.get(town.getUid()));
        }
    }
}
