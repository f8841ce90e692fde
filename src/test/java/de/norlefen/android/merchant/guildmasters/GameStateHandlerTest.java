/*
 * Sends the game state through GameStateHandler's save and load, checks that screens store the
 * shared current state when paused, and checks that a corrupt save falls back to a new game. Each
 * handler is built fresh, so what loadGameState returns comes from storage. getCurrentGameState,
 * by contrast, is the shared object that both screens and tests change.
 */
package de.norlefen.android.merchant.guildmasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import de.norlefen.android.merchant.guildmasters.datamodel.Merchant;
import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.ProductGroups;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameStateHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Every saved value comes back on load, guild maps keyed by Integer. */
    @Test
    public void savedGameLoadsBackWithEveryValue() {
        GameState state = new GameStateHandler(app).getCurrentGameState();
        // The second argument becomes the cart's current location, which is checked as 1 after
        // loading.
        TradeCart cart = WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.OCHSENKARREN.getUid(), 1);
        cart.setSlot1ProductUid(1001);
        cart.setSlot1Amount(12);
        cart.setSlot1AvgPrice(3.5f);
        cart.setDestinationLocation(4);
        cart.setTravelStartTimestamp(1000L);
        cart.setTravelEtaTimestamp(61000L);
        cart.setTravelPercentDone(0.4);
        cart.setStatus(500);
        cart.setRepairState(42.5);
        Merchant merchant = state.getMerchant();
        merchant.getTradeCarts().add(cart);
        // The keys are int uids autoboxed to Integer, so the lookups after loading only match if
        // the loaded maps keep Integer keys.
        merchant.getGuildRanks().put(ProductGroups.BAUER.getUid(), 3);
        merchant.getGuildRankProgress().put(ProductGroups.BAUER.getUid(), 250.5f);
        merchant.setMoney(4321.5);
        merchant.setPremium(17);
        state.setSettings_soundEnabled(false);
        state.setLastProgressTimestamp(99L);

        // Saving and loading use separate handler instances, so the assertions below see what
        // passed through storage rather than the in-memory object.
        new GameStateHandler(app).saveGameState(state);
        GameState loaded = new GameStateHandler(app).loadGameState();

        Merchant m = loaded.getMerchant();
        TradeCart c = m.getTradeCarts().get(0);
        assertEquals(4321.5, m.getMoney(), 0);
        assertEquals(17, m.getPremium());
        assertFalse(loaded.isSettings_SoundEnabled());
        assertEquals(99L, loaded.getLastProgressTimestamp());
        // Integer.valueOf selects the Object overload of assertEquals, so a missing key fails as
        // null instead of throwing while unboxing.
        assertEquals(Integer.valueOf(3), m.getGuildRanks().get(ProductGroups.BAUER.getUid()));
        assertEquals(250.5f, m.getGuildRankProgress().get(ProductGroups.BAUER.getUid()), 0);
        assertEquals(TradeCartType.OCHSENKARREN.getUid(), c.getTradeCartType());
        assertEquals(1, c.getCurrentLocation());
        assertEquals(4, c.getDestinationLocation());
        assertEquals(1000L, c.getTravelStartTimestamp());
        assertEquals(61000L, c.getTravelEtaTimestamp());
        assertEquals(0.4, c.getTravelPercentDone(), 0);
        assertEquals(500, c.getStatus());
        assertEquals(42.5, c.getRepairState(), 0);
        assertEquals(1001, c.getSlot1ProductUid());
        assertEquals(12, c.getSlot1Amount());
        assertEquals(3.5f, c.getSlot1AvgPrice(), 0);
    }

    /** The screens that change the game save it on pause. */
    @Test
    public void screensSaveOnPause() {
        // Every screen gets the same townUid, currentTown and traderType extras, so each one has a
        // town and a trader to open with.
        Class<?>[] screens = {MapScreen.class, CityScreen.class, TradeScreen.class, WagonShop.class,
                SettingsScreen.class, PremiumShop.class};
        GameState state = new GameStateHandler(app).getCurrentGameState();
        for (int i = 0; i < screens.length; i++) {
            Intent intent = new Intent(app, screens[i])
                    .putExtra("townUid", 1).putExtra("currentTown", 1).putExtra("traderType", 2);
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup();
            // The money is set after the screen is built and differs per screen (2000, 2001, ...),
            // so a matching loaded value proves that this screen's own pause saved the state, not
            // an earlier one.
            state.getMerchant().setMoney(2000 + i);
            controller.pause();
            // The screen's simple name labels the failure with the screen that did not save.
            assertEquals(screens[i].getSimpleName(), 2000 + i,
                    new GameStateHandler(app).loadGameState().getMerchant().getMoney(), 0);
        }
    }

    /** An unreadable save gives a fresh game. */
    @Test
    public void unreadableSaveGivesFreshGame() {
        // Writes cut-off JSON straight into the "gameState" entry of the "saveGame" preferences,
        // which loadGameState reads; commit makes the write visible before loading.
        app.getSharedPreferences("saveGame", Context.MODE_PRIVATE).edit()
                .putString("gameState", "{\"merchant\": [broken").commit();
        GameState loaded = new GameStateHandler(app).loadGameState();
        // 1000 is the starting money of a new game, which the other tests also assume.
        assertEquals(1000.0, loaded.getMerchant().getMoney(), 0);
    }
}
