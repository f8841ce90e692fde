/*
 * Unit tests for WagonUtil. Each test builds carts through a helper that also registers them with
 * the merchant of a fresh GameState. The tests then check free space, the loadable maximum, repair
 * time and prices, emptiness, the carts standing in a town, and lookup by hashCode. Most calls
 * name a cart by its hashCode and pass the game state, which is why every cart is added to the
 * merchant's list first.
 */
package de.norlefen.android.merchant.guildmasters.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;

public class WagonUtilTest {

    private static final int FRUCHT = Products.FRUCHT.getUid();
    private static final int TOWN = Towns.STURMBURG.uid;

    /**
     * JUnit 4 creates a new instance for each test method, so every test starts with its own
     * GameState and no carts left over from other tests.
     */
    private final GameState gameState = new GameState();

    /**
     * Returns the registered cart so the test can fill its slots and pass its hashCode as the cart
     * id.
     */
    private TradeCart addCart(TradeCartType type, int town) {
        TradeCart cart = WagonUtil.getWagonInstanceByTradeCartTypeUid(type.getUid(), town);
        gameState.getMerchant().getTradeCarts().add(cart);
        return cart;
    }

    /** Free space counts empty and same-product slots, up to the cart's slot count. */
    @Test
    public void availableSpaceCountsOnlyUsableSlotsOfTheCart() {
        TradeCart cart = addCart(TradeCartType.OCHSENKARREN, TOWN);
        cart.setSlot1ProductUid(FRUCHT);
        cart.setSlot1Amount(5);
        cart.setSlot2ProductUid(Products.KORN.getUid());
        cart.setSlot2Amount(3);

        // The KORN slot holds a different product, so by the rule above it adds nothing; the
        // FRUCHT slot and the empty slots count.
        assertEquals(13 + 18, WagonUtil.getAvailabelSpace(gameState, cart.hashCode(), FRUCHT));
    }

    /** The loadable maximum is the smaller of free space and what the money buys, truncated. */
    @Test
    public void loadableMaximumIsSmallerOfSpaceAndMoney() {
        TradeCart cart = addCart(TradeCartType.KARREN, TOWN);

        // The first call runs with the starting money of a new GameState; after money is set to
        // 100.0 the expected maximum halves, so money is then the limit.
        assertEquals(16, WagonUtil.getMaxLoadableProductsForWagon(gameState, FRUCHT, cart.hashCode(), TOWN));
        gameState.getMerchant().setMoney(100.0);
        assertEquals(8, WagonUtil.getMaxLoadableProductsForWagon(gameState, FRUCHT, cart.hashCode(), TOWN));
    }

    /** Sale price (repair x gold x 0.4 + premium x 10) and repair costs (0 when whole). */
    @Test
    public void salePriceAndRepairCostsFollowRepairState() {
        TradeCart cart = addCart(TradeCartType.KARREN, TOWN);
        // A new cart needs no repair, so time, price and premium price are all zero.
        assertEquals("0 min", WagonUtil.getWagonRepairTime(cart));
        assertEquals(0, WagonUtil.getWagonRepairPrice(cart));
        assertEquals(0, WagonUtil.getWagonRepairPricePremium(cart));

        // A fractional repair state is used, while every expected result is a whole number.
        cart.setRepairState(72.5);
        assertEquals("28 min", WagonUtil.getWagonRepairTime(cart));
        assertEquals(28, WagonUtil.getWagonRepairPrice(cart));
        assertEquals(3, WagonUtil.getWagonRepairPricePremium(cart));
        assertEquals(72 + 200, WagonUtil.getWagonSalePrice(cart));
    }

    /** A cart is empty only while none of its type's slots holds a product. */
    @Test
    public void wagonIsEmptyUntilAnySlotHoldsAProduct() {
        TradeCart cart = addCart(TradeCartType.DOPPEL_OCHSE, TOWN);
        assertTrue(WagonUtil.isWagonsEmpty(cart));

        // Setting a product in this one slot is enough to make the cart non-empty.
        cart.setSlot4ProductUid(FRUCHT);
        assertFalse(WagonUtil.isWagonsEmpty(cart));
    }

    /** A town lists only its standing carts; carts are found by identity hashCode. */
    @Test
    public void townWagonsAndLookupById() {
        TradeCart standing = addCart(TradeCartType.KARREN, TOWN);
        TradeCart travelling = addCart(TradeCartType.KARREN, TOWN);
        // Giving this cart a destination marks it as travelling, so the town list must leave it
        // out even though it starts in TOWN.
        travelling.setDestinationLocation(Towns.DUNKELWIES.uid);
        addCart(TradeCartType.KARREN, Towns.DUNKELWIES.uid);

        assertEquals(Collections.singletonList(standing), WagonUtil.getTownWagons(gameState, TOWN));
        assertSame(travelling, WagonUtil.getWagonById(gameState, travelling.hashCode()));
        // This cart was never added to the merchant, so the lookup is expected to return null.
        assertNull(WagonUtil.getWagonById(gameState, new TradeCart().hashCode()));
    }
}
