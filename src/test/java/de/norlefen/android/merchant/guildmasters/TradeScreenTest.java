/*
 * Exercises TradeScreen's buy and sell flows for one product, FRUCHT, in one town. setUp takes the
 * shared merchant and that town's price from TownPriceCalculator, so the expected money follows
 * whatever price it returns. addCart puts a TRAEGER in the town with slot 1 preset. open starts
 * the screen for a trader type: in these tests 0 opens the market and a product group uid opens
 * that guild's trader. Dialog buttons are found by tags built from the action, the product uid and
 * the cart's hashCode, so both helpers depend on that tag format.
 */
package de.norlefen.android.merchant.guildmasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlefen.android.merchant.guildmasters.datamodel.Merchant;
import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.ProductGroups;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;
import de.norlefen.android.merchant.guildmasters.util.TownPriceCalculator;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradeScreenTest {

    private static final int TOWN = Towns.DUNKELWIES.uid;
    private static final int FRUCHT = Products.FRUCHT.getUid();

    private Application app;
    private Merchant merchant;
    private double price;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        merchant = new GameStateHandler(app).getCurrentGameState().getMerchant();
        // Read before any screen opens; the assertions assume trading does not change this town's
        // price.
        price = TownPriceCalculator.getProductPriceForTown(FRUCHT, TOWN);
    }

    private TradeScreen open(int traderType) {
        Intent intent = new Intent(app, TradeScreen.class);
        intent.putExtra("traderType", traderType);
        intent.putExtra("currentTown", TOWN);
        return Robolectric.buildActivity(TradeScreen.class, intent).setup().get();
    }

    private TradeCart addCart(int productUid, int amount, float avgPrice) {
        // The town uid doubles as the cart's current location, so the cart stands where the trader
        // is.
        TradeCart cart = WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.TRAEGER.getUid(), TOWN);
        cart.setSlot1ProductUid(productUid);
        cart.setSlot1Amount(amount);
        cart.setSlot1AvgPrice(avgPrice);
        merchant.getTradeCarts().add(cart);
        return cart;
    }

    private static void click(TradeScreen screen, String action, TradeCart cart) {
        // The tag is looked up in the open dialog's decor view, so currentDialog must be the
        // dialog that the previous click opened.
        screen.currentDialog.getWindow().getDecorView().findViewWithTag("tradedialog_" + action + "_" + FRUCHT + "_" + cart.hashCode()).performClick();
    }

    private static void assertAmount(TradeScreen screen, int actionResId, int amount) {
        // The label is the action word, a space and the selected amount, for example the buy word
        // followed by " 3".
        assertEquals(screen.getString(actionResId) + " " + amount,
                ((TextView) screen.currentDialog.findViewById(R.id.trade_product_amount)).getText().toString());
    }

    /** The group's products, locked above the rank; "more" x3 then buy loads the cart and pays. */
    @Test
    public void buyAtTraderLoadsCartAndPays() {
        TradeCart cart = addCart(0, 0, 0f);
        TradeScreen screen = open(ProductGroups.BAUER.uid);

        LinearLayout products = screen.findViewById(R.id.trader_products);
        // The BAUER trader lists three products; the one above the merchant's rank carries the
        // locked tag.
        assertEquals(3, products.getChildCount());
        View locked = products.findViewWithTag("buyinsufficient_guild_rank");
        // In place of the product name, the locked row names the rank it needs, which is 1.
        assertEquals("(" + screen.getString(R.string.trade_requiredLevel) + " 1)",
                ((TextView) ((View) locked.getParent()).findViewById(R.id.trade_product_name)).getText().toString());
        locked.performClick();
        // Clicking a locked row only shows a toast.
        assertEquals(screen.getString(R.string.trade_insufficient_guild_rank), ShadowToast.getTextOfLatestToast());

        // The tag format is buy_<cart hash>_1_<product uid>; it is found on some view in the row,
        // and the row's trade_buy button must carry the same tag.
        String buyTag = "buy_" + cart.hashCode() + "_1_" + FRUCHT;
        View buy = ((View) products.findViewWithTag(buyTag).getParent()).findViewById(R.id.trade_buy);
        assertEquals(buyTag, buy.getTag());
        buy.performClick();
        // The test expects the buy dialog to start at 0 and each "more" click to add 1, giving 3.
        for (int i = 0; i < 3; i++) {
            click(screen, "selectmore", cart);
        }
        assertAmount(screen, R.string.trade_buy_action, 3);
        click(screen, "buy", cart);

        assertEquals(FRUCHT, cart.getSlot1ProductUid());
        assertEquals(3, cart.getSlot1Amount());
        // Three units at the town price come off the starting 1000, and the tolerance absorbs
        // double rounding.
        assertEquals(1000 - 3 * price, merchant.getMoney(), 0.001);
        // The status bar is refreshed after buying.
        assertEquals(MoneyUtil.formatPriceLabel(merchant.getMoney()),
                ((TextView) screen.findViewById(R.id.statusbar_money)).getText().toString());
    }

    /** Prev and next switch the cart on show; the guild ranks button opens the ranks screen. */
    @Test
    public void browsesCartsAndOpensGuildRanks() {
        addCart(0, 0, 0f);
        addCart(0, 0, 0f);
        TradeScreen screen = open(ProductGroups.BAUER.uid);
        Views.click(screen, R.string.button_next);
        // The index is 1-based: next from the first of two carts shows 2 / 2.
        assertEquals("2 / 2", Views.text(screen, R.id.trader_wagonindex));
        Views.click(screen, R.string.button_prev);
        assertEquals("1 / 2", Views.text(screen, R.id.trader_wagonindex));

        Views.click(screen, R.string.button_guild_ranks);
        assertEquals(TradeRanks.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without a cart the trader asks for one; "max" selects the loadable maximum; "0" then buy is refused. */
    @Test
    public void noWagonThenMaxAndZero() {
        // With no cart, the product rows carry the "nowagon" tag and only show a toast.
        open(ProductGroups.BAUER.uid).findViewById(R.id.trader_products).findViewWithTag("nowagon").performClick();
        assertEquals(app.getString(R.string.trade_you_need_a_wagon), ShadowToast.getTextOfLatestToast());

        TradeCart cart = addCart(0, 0, 0f);
        TradeScreen screen = open(ProductGroups.BAUER.uid);
        screen.getWindow().getDecorView().findViewWithTag("buy_" + cart.hashCode() + "_1_" + FRUCHT).performClick();
        click(screen, "selectmax", cart);
        // The maximum must equal WagonUtil's loadable maximum for this cart, product and town,
        // computed from the current state, with the cart looked up by its hashCode.
        assertAmount(screen, R.string.trade_buy_action,
                WagonUtil.getMaxLoadableProductsForWagon(new GameStateHandler(app).getCurrentGameState(), FRUCHT, cart.hashCode(), TOWN));

        click(screen, "select0", cart);
        // Buying 0 is refused with the cant_trade toast and leaves the cart and the money as they
        // were.
        click(screen, "buy", cart);
        assertEquals(app.getString(R.string.common_cant_trade), ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart.getSlot1Amount());
        assertEquals(1000, merchant.getMoney(), 0.001);
    }

    /** The market lists the cart's goods; selling pays, toasts and adds the profit to the guild. */
    @Test
    public void sellAtMarket() {
        TradeCart cart = addCart(FRUCHT, 5, 1f);
        // Type 0 opens the market, which here lists one row because this cart holds only FRUCHT.
        TradeScreen screen = open(0);
        LinearLayout products = screen.findViewById(R.id.trader_products);
        assertEquals(1, products.getChildCount());

        String sellTag = "sell_" + cart.hashCode() + "_1_" + FRUCHT;
        View sell = ((View) products.findViewWithTag(sellTag).getParent()).findViewById(R.id.trade_sell);
        assertEquals(sellTag, sell.getTag());
        sell.performClick();
        // The sell dialog starts at the cart's full amount, 5.
        assertAmount(screen, R.string.trade_sell_action, 5);
        click(screen, "sell", cart);

        assertEquals(0, cart.getSlot1Amount());
        assertEquals(1000 + 5 * price, merchant.getMoney(), 0.001);
        // The toast starts with dialog_profit_money formatted with "+".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.dialog_profit_money, "+")));
        // Guild progress grows by the profit, sale price minus average price paid: 5 × (price − 1)
        // with an average of 1.
        assertEquals(5 * (price - 1), merchant.getGuildRankProgress().get(ProductGroups.BAUER.uid), 0.01);
    }

    /** "less", "more" and "max" in the sell dialog read the cart; a profit past 200 raises the guild rank to 1. */
    @Test
    public void sellDialogLessMaxAndRankUp() {
        TradeCart cart = addCart(FRUCHT, 40, 0f);
        TradeScreen screen = open(0);
        screen.getWindow().getDecorView().findViewWithTag("sell_" + cart.hashCode() + "_1_" + FRUCHT).performClick();

        // From 40, two "less" clicks give 38 and one "more" click gives 39.
        click(screen, "selectlesssell", cart);
        click(screen, "selectlesssell", cart);
        click(screen, "selectmoresell", cart);
        assertAmount(screen, R.string.trade_sell_action, 39);
        click(screen, "selectmaxsell", cart);
        assertAmount(screen, R.string.trade_sell_action, 40);
        // With an average price of 0, the whole 40 × price is profit; the test relies on it
        // passing the 200 needed for rank 1.
        click(screen, "sell", cart);

        assertEquals(0, cart.getSlot1Amount());
        assertEquals(1, (int) merchant.getGuildRanks().get(ProductGroups.BAUER.uid));
        // The progress is expected to be exactly 0 after the rank-up, so profit beyond the
        // threshold is not kept.
        assertEquals(0f, merchant.getGuildRankProgress().get(ProductGroups.BAUER.uid), 0.001);
    }
}
