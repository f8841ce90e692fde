/*
 * Checks TradeUtil buying into and selling from a cart's four product slots in STURMBURG, where
 * FRUCHT costs 12. Carts are found by hashCode in the merchant's list. Buying spreads the amount
 * over matching or empty slots and charges money. Selling credits money and adds the profit per
 * unit over each slot's average price to that product group's guild progress.
 */
package de.norlefen.android.merchant.guildmasters.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;

@RunWith(RobolectricTestRunner.class)
public class TradeUtilTest {

    private static final int TOWN = Towns.STURMBURG.uid;
    private static final int FRUCHT = Products.FRUCHT.getUid();
    private static final int KORN = Products.KORN.getUid();

    private final Context context = RuntimeEnvironment.getApplication();
    private final GameState gameState = new GameState();

    private TradeCart addCart(TradeCartType type) {
        TradeCart cart = WagonUtil.getWagonInstanceByTradeCartTypeUid(type.getUid(), TOWN);
        gameState.getMerchant().getTradeCarts().add(cart);
        return cart;
    }

    /** A purchase fills slots in order, skips other products, averages prices and pays. */
    @Test
    public void buyFillsSlotsInOrderKeepsWeightedAverageAndPays() {
        // Slots 1 and 4 hold FRUCHT at 9, slot 2 holds KORN and slot 3 is empty; the assertions
        // imply that each slot holds 20 units here.
        TradeCart cart = addCart(TradeCartType.DOPPEL_OCHSE);
        cart.setSlot1ProductUid(FRUCHT);
        cart.setSlot1Amount(10);
        cart.setSlot1AvgPrice(9.0f);
        cart.setSlot2ProductUid(KORN);
        cart.setSlot2Amount(5);
        cart.setSlot4ProductUid(FRUCHT);
        cart.setSlot4Amount(5);
        cart.setSlot4AvgPrice(9.0f);

        assertTrue(TradeUtil.buyInWagon(gameState, cart.hashCode(), FRUCHT, TOWN, 35, context));

        // Of 35 units, 10 fill slot 1 to 20 at (10*9 + 10*12)/20 = 10.5, slot 2 is skipped, 20 go
        // into empty slot 3 at 12, and the last 5 bring slot 4 to 10 at (5*9 + 5*12)/10 = 10.5.
        assertEquals(20, cart.getSlot1Amount());
        assertEquals(10.5f, cart.getSlot1AvgPrice(), 1e-4);
        assertEquals(KORN, cart.getSlot2ProductUid());
        assertEquals(FRUCHT, cart.getSlot3ProductUid());
        assertEquals(20, cart.getSlot3Amount());
        assertEquals(12.0f, cart.getSlot3AvgPrice(), 1e-4);
        assertEquals(10, cart.getSlot4Amount());
        assertEquals(10.5f, cart.getSlot4AvgPrice(), 1e-4);
        assertEquals(1000.0 - 35 * 12.0, gameState.getMerchant().getMoney(), 1e-6);
    }

    /** Amount 0 and more than the loadable maximum are refused without any change. */
    @Test
    public void buyRefusesZeroAndMoreThanLoadableMaximum() {
        TradeCart cart = addCart(TradeCartType.KARREN);
        int max = WagonUtil.getMaxLoadableProductsForWagon(gameState, FRUCHT, cart.hashCode(), TOWN);

        // Zero and one over the loadable maximum both return false, charge nothing and load
        // nothing.
        assertFalse(TradeUtil.buyInWagon(gameState, cart.hashCode(), FRUCHT, TOWN, 0, context));
        assertFalse(TradeUtil.buyInWagon(gameState, cart.hashCode(), FRUCHT, TOWN, max + 1, context));

        assertEquals(1000.0, gameState.getMerchant().getMoney(), 0.0);
        assertTrue(WagonUtil.isWagonsEmpty(cart));
    }

    /** Selling empties slots from the fourth back, frees them, pays and books only profit. */
    @Test
    public void sellTakesFromHighestSlotFirstAndBooksOnlyProfit() {
        TradeCart cart = addCart(TradeCartType.DOPPEL_OCHSE);
        cart.setSlot1ProductUid(FRUCHT);
        cart.setSlot1Amount(10);
        cart.setSlot1AvgPrice(10.0f);
        cart.setSlot2ProductUid(KORN);
        cart.setSlot2Amount(5);
        cart.setSlot4ProductUid(FRUCHT);
        cart.setSlot4Amount(6);
        cart.setSlot4AvgPrice(8.0f);

        // Selling 8 takes all 6 from slot 4 first, then 2 from slot 1; the emptied slot is reset
        // to product 0 and average 0.
        assertEquals(8, TradeUtil.sellFromWagon(gameState, cart.hashCode(), FRUCHT, TOWN, 8, context));

        assertEquals(0, cart.getSlot4Amount());
        assertEquals(0, cart.getSlot4ProductUid());
        assertEquals(0.0f, cart.getSlot4AvgPrice(), 0.0);
        assertEquals(8, cart.getSlot1Amount());
        assertEquals(1000.0 + 8 * 12.0, gameState.getMerchant().getMoney(), 1e-6);
        int bauer = Products.FRUCHT.getProductGroup();
        // Progress is 6 × (12 − 8) = 24 plus 2 × (12 − 10) = 4.
        assertEquals(6 * 4.0f + 2 * 2.0f, GuildRankUtils.getCurrentProgress(gameState, bauer), 1e-4);

        cart.setSlot1AvgPrice(20.0f);
        // With an average of 20 above the price of 12, the 8 left are sold at a loss, which adds
        // no progress; asking for 50 sells only the 8 there are.
        assertEquals(8, TradeUtil.sellFromWagon(gameState, cart.hashCode(), FRUCHT, TOWN, 50, context));
        assertEquals(0, cart.getSlot1ProductUid());
        assertEquals(28.0f, GuildRankUtils.getCurrentProgress(gameState, bauer), 1e-4);
    }
}
