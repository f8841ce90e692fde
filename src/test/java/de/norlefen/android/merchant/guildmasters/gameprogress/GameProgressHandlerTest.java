/*
 * Runs GameProgressHandler.updateGameProgress on a bare GameState, without Robolectric, and checks
 * its timing gate, how it starts a cart's journey and how it completes one. Each test adds
 * ESELWAGEN carts that sit in STURMBURG with DUNKELWIES as their destination.
 */
package de.norlefen.android.merchant.guildmasters.gameprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

public class GameProgressHandlerTest {

    private final GameState gameState = new GameState();

    private TradeCart addTravellingCart() {
        TradeCart cart = WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.ESELWAGEN.getUid(), Towns.STURMBURG.uid);
        cart.setDestinationLocation(Towns.DUNKELWIES.uid);
        gameState.getMerchant().getTradeCarts().add(cart);
        return cart;
    }

    /** Updates less than 500 ms after the last one change nothing. */
    @Test
    public void noUpdateWithin500Ms() {
        TradeCart cart = addTravellingCart();
        long last = System.currentTimeMillis();
        // Setting the last update to now puts the call inside the 500 ms gate, so neither the
        // timestamp nor the cart's travel times change.
        gameState.setLastProgressTimestamp(last);

        GameProgressHandler.updateGameProgress(gameState);

        assertEquals(last, gameState.getLastProgressTimestamp());
        assertEquals(0L, cart.getTravelStartTimestamp());
        assertEquals(0L, cart.getTravelEtaTimestamp());
    }

    /** A departing cart's ETA is the start plus distance / speed seconds. */
    @Test
    public void etaFollowsDistanceAndSpeed() {
        TradeCart cart = addTravellingCart();

        // A fresh GameState's timestamp lets this first update run, and the cart departs.
        GameProgressHandler.updateGameProgress(gameState);

        // sqrt(105² + 485²) = sqrt(246250) ≈ 496.2, which rounds to 496; 496 / 7.0 * 1000 ≈ 70857
        // ms between start and ETA.
        long distance = Math.round(Math.sqrt(105 * 105 + 485 * 485));
        assertEquals(Math.round(distance / 7.0 * 1000), cart.getTravelEtaTimestamp() - cart.getTravelStartTimestamp());
        assertEquals(cart.getTravelStartTimestamp(), gameState.getLastProgressTimestamp());
    }

    /** An arriving cart takes 1 to 3 % damage, but its repair state stays at least 1. */
    @Test
    public void arrivalDamagesCartButKeepsRepairStateAtLeastOne() {
        TradeCart whole = addTravellingCart();
        TradeCart worn = addTravellingCart();
        worn.setRepairState(1.5);
        long now = System.currentTimeMillis();
        for (TradeCart cart : gameState.getMerchant().getTradeCarts()) {
            // Both carts started a minute ago and were due 1 ms ago, so a single update completes
            // both journeys.
            cart.setTravelStartTimestamp(now - 60000);
            cart.setTravelEtaTimestamp(now - 1);
        }

        GameProgressHandler.updateGameProgress(gameState);

        assertEquals(Towns.DUNKELWIES.uid, worn.getCurrentLocation());
        // 1.5 minus at least 1 of damage would fall below 1, so the floor holds it at 1.0; the
        // whole cart, from 100, ends above 97 and at most 99.
        assertEquals(1.0, worn.getRepairState(), 0.0);
        assertTrue(whole.getRepairState() > 97.0 && whole.getRepairState() <= 99.0);
    }
}
