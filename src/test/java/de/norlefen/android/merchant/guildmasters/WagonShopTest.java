/*
 * Drives the wagon shop screen under Robolectric. setUp opens it for one town, the tests page
 * through the cart types with the prev and next buttons by their label and press the buy button by
 * id. They then check toasts, labels and the merchant of the shared game state. The amounts assume
 * a merchant that starts with 1000 money and no carts.
 */
package de.norlefen.android.merchant.guildmasters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import de.norlefen.android.merchant.guildmasters.datamodel.Merchant;
import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WagonShopTest {

    private static final int TOWN = Towns.DUNKELWIES.uid;

    private Merchant merchant;
    private WagonShop shop;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        merchant = new GameStateHandler(app).getCurrentGameState().getMerchant();
        Intent intent = new Intent(app, WagonShop.class);
        intent.putExtra("currentTown", TOWN);
        // Only the town extra is passed, and the shop opens on the first cart type, TRAEGER.
        shop = Robolectric.buildActivity(WagonShop.class, intent).setup().get();
    }

    private void press(int textResId) {
        Views.click(shop, textResId);
    }

    private void assertShows(TradeCartType type) {
        assertEquals(shop.getString(type.getNameResId()), shown(R.id.wagonshop_wagonname));
    }

    private String shown(int viewId) {
        return ((TextView) shop.findViewById(viewId)).getText().toString();
    }

    /** Browse the cart types; buying pays money and premium and places the cart in the town. */
    @Test
    public void browseAndBuyCart() {
        assertShows(TradeCartType.TRAEGER);
        assertEquals("" + TradeCartType.TRAEGER.getPreisTaler(), shown(R.id.wagonshop_wagon_price));
        // Prev from the first type wraps to the last, VIERER_OCHSE; the two nexts then pass
        // TRAEGER and reach KARREN.
        press(R.string.button_prev);
        assertShows(TradeCartType.VIERER_OCHSE);
        press(R.string.button_next);
        press(R.string.button_next);
        assertShows(TradeCartType.KARREN);

        merchant.setPremium(25);
        View buy = shop.findViewById(R.id.wagonshop_buybtn);
        // The buy button's tag carries the uid of the type on show, so it has to follow the
        // player's browsing.
        assertEquals("buywagon_" + TradeCartType.KARREN.getUid(), buy.getTag());
        buy.performClick();

        // Buying KARREN took 250 money and 20 of the 25 premium; the bought cart is first in the
        // list, placed in this town, and the status bar shows the 750 left.
        assertEquals(1000 - 250, merchant.getMoney(), 0.001);
        assertEquals(5, merchant.getPremium());
        TradeCart bought = merchant.getTradeCarts().get(0);
        assertEquals(TradeCartType.KARREN.getUid(), bought.getTradeCartType());
        assertEquals(TOWN, bought.getCurrentLocation());
        assertEquals(MoneyUtil.formatPriceLabel(750), shown(R.id.statusbar_money));
    }

    /** "too expensive" without the premium; a ninth cart is refused. */
    @Test
    public void tooExpensiveAndCartLimit() {
        press(R.string.button_next);
        // KARREN is refused as too expensive when the premium has not been raised, and no cart is
        // added.
        shop.findViewById(R.id.wagonshop_buybtn).performClick();
        assertEquals(shop.getString(R.string.common_too_expensive), ShadowToast.getTextOfLatestToast());
        assertEquals(0, merchant.getTradeCarts().size());

        // Eight carts are added straight to the list to reach the limit; buying TRAEGER then shows
        // the limit toast, with no cart added and no money taken.
        for (int i = 0; i < 8; i++) {
            merchant.getTradeCarts().add(WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.TRAEGER.getUid(), TOWN));
        }
        press(R.string.button_prev);
        shop.findViewById(R.id.wagonshop_buybtn).performClick();
        assertEquals(shop.getString(R.string.wagonshop_max_tradecarts), ShadowToast.getTextOfLatestToast());
        assertEquals(8, merchant.getTradeCarts().size());
        assertEquals(1000, merchant.getMoney(), 0.001);
    }
}
