/*
 * Checks that opening the map applies the progress built up since the last progress timestamp to
 * carts in the shared current game state. The test adds two carts to that state, starts MapScreen
 * through create, start and resume, then asserts on the same cart objects. It therefore relies on
 * the screen reading and updating the instance returned by getCurrentGameState, not a copy of it.
 */
package de.norlefen.android.merchant.guildmasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameProgressJobTest {

    /** Back on the map, a cart past its ETA arrives damaged and a repair completes. */
    @Test
    public void mapScreenAdvancesArrivalAndRepair() {
        Application app = RuntimeEnvironment.getApplication();
        GameState state = new GameStateHandler(app).getCurrentGameState();
        long now = System.currentTimeMillis();
        TradeCart travelling = WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.KARREN.getUid(), 1);
        travelling.setDestinationLocation(3);
        travelling.setTravelStartTimestamp(now - 100000);
        // The ETA is one second in the past, so this cart must count as arrived.
        travelling.setTravelEtaTimestamp(now - 1000);
        travelling.setRepairState(50.0);
        TradeCart repairing = WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.KARREN.getUid(), 2);
        // The test expects status 500 to fall back to 0 once the repair completes.
        repairing.setStatus(500);
        // This is just short of 100, so one minute of progress is enough to finish the repair.
        repairing.setRepairState(99.99);
        state.getMerchant().getTradeCarts().add(travelling);
        state.getMerchant().getTradeCarts().add(repairing);
        // Sets one minute of elapsed time for the progress step to work through.
        state.setLastProgressTimestamp(now - 60000);

        // The whole arrival and repair step happens during setup, before any assertion runs.
        Robolectric.buildActivity(MapScreen.class).setup();

        // On arrival the destination becomes the current location, and the destination and both
        // timestamps are cleared to 0.
        assertEquals(3, travelling.getCurrentLocation());
        assertEquals(0, travelling.getDestinationLocation());
        assertEquals(0L, travelling.getTravelStartTimestamp());
        assertEquals(0L, travelling.getTravelEtaTimestamp());
        // The range allows a loss of 1 to 3 points from 50 without pinning the exact amount, and
        // the message shows the actual value when it fails.
        assertTrue(String.valueOf(travelling.getRepairState()),
                travelling.getRepairState() > 47.0 && travelling.getRepairState() <= 49.0);
        assertEquals(100.0, repairing.getRepairState(), 0);
        assertEquals(0, repairing.getStatus());
    }
}
