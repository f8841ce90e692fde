/*
 * Checks MoneyUtil's two currencies, money and premium, on a bare GameState whose merchant starts
 * with 1000 money. It also checks, under Robolectric, how price ratios map to text colours.
 */
package de.norlefen.android.merchant.guildmasters.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.norlefen.android.merchant.guildmasters.datamodel.Merchant;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;

@RunWith(RobolectricTestRunner.class)
public class MoneyUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final GameState gameState = new GameState();
    private final Merchant merchant = gameState.getMerchant();

    /** Affording and paying need both currencies; paying is all or nothing. */
    @Test
    public void affordAndPayNeedBothCurrenciesAndGetAmountCredits() {
        merchant.setPremium(5);
        assertTrue(MoneyUtil.canAfford(gameState, 1000, 5));
        assertFalse(MoneyUtil.canAfford(gameState, 1001, 0));
        assertFalse(MoneyUtil.canAfford(gameState, 0, 6));

        // Each refused payment goes over one currency by a small margin, 0.5 money or 1 premium,
        // and leaves both balances untouched.
        assertFalse(MoneyUtil.payAmount(gameState, 1000.5, 0, true, context));
        assertFalse(MoneyUtil.payAmount(gameState, 10, 6, true, context));
        assertEquals(1000.0, merchant.getMoney(), 0.0);
        assertEquals(5, merchant.getPremium());

        assertTrue(MoneyUtil.payAmount(gameState, 250.5, 5, true, context));
        assertEquals(749.5, merchant.getMoney(), 0.0);
        assertEquals(0, merchant.getPremium());

        // getAmount credits 50.5 to the 749.5 that is left, giving 800, and 10 premium to the
        // emptied 0.
        MoneyUtil.getAmount(gameState, 50.5, 10, true, context, 20.0);
        assertEquals(800.0, merchant.getMoney(), 0.0);
        assertEquals(10, merchant.getPremium());
    }

    /** Price colours change at the ratios 0.75, 0.85, 0.95, 1.0, 1.1 and 1.2. */
    @Test
    public void priceColourBandsChangeAtTheirEdges() {
        // Each ratio is priced against 100.0 and paired with the colour at the same index. The
        // values 75, 85, 95 and 100 each still belong to the band they end. 76 to 85 share one
        // colour, 101 to 119 share one, and 120 starts the last band.
        int[] ratios = {75, 76, 85, 86, 95, 96, 100, 101, 110, 119, 120};
        String[] colours = {"#1DB31D", "#7CC562", "#7CC562", "#BBD193", "#BBD193", "#C6C0A9", "#C6C0A9",
                "#FAAE19", "#FAAE19", "#FAAE19", "#FF2C2C"};
        for (int i = 0; i < ratios.length; i++) {
            assertEquals("ratio " + ratios[i] + "/100", Color.parseColor(colours[i]), MoneyUtil.getPriceTextColor(100.0, ratios[i]));
        }
    }
}
