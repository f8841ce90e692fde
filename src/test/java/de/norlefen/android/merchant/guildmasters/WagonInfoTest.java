/*
 * Drives the wagon info and repair screens under Robolectric and checks what they do to the
 * merchant of the current game state, which the screens change directly. Each test appends carts
 * with addCart, opens the info screen on one of them with open, and presses buttons by their label
 * through Views. sell adds the confirmation step inside the dialog. The money checks assume that a
 * fresh merchant holds 1000.
 */
package de.norlefen.android.merchant.guildmasters;

import static de.norlefen.android.merchant.guildmasters.Views.click;
import static de.norlefen.android.merchant.guildmasters.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import de.norlefen.android.merchant.guildmasters.datamodel.Merchant;
import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WagonInfoTest {

    private static final int TOWN = Towns.DUNKELWIES.uid;

    private Application app;
    private Merchant merchant;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        merchant = new GameStateHandler(app).getCurrentGameState().getMerchant();
    }

    private TradeCart addCart(TradeCartType type, double repairState) {
        TradeCart cart = WagonUtil.getWagonInstanceByTradeCartTypeUid(type.getUid(), TOWN);
        cart.setRepairState(repairState);
        merchant.getTradeCarts().add(cart);
        return cart;
    }

    /**
     * The cart is passed by its hashCode under "currentWagon" and the town under "currentTown".
     * setup() runs the activity through create, start and resume before it is returned.
     */
    private WagonInfo open(TradeCart cart) {
        Intent intent = new Intent(app, WagonInfo.class);
        intent.putExtra("currentTown", TOWN);
        intent.putExtra("currentWagon", cart.hashCode());
        return Robolectric.buildActivity(WagonInfo.class, intent).setup().get();
    }

    private static void sell(WagonInfo info, TradeCart cart) {
        click(info, R.string.button_sell_wagon);
        // The first click must leave the dialog in info.currentDialog. The dialog's confirm view
        // is tagged "sellWagonId_" plus the cart's hashCode, so the tag must match the cart being
        // sold.
        info.currentDialog.getWindow().getDecorView().findViewWithTag("sellWagonId_" + cart.hashCode()).performClick();
    }

    /** A loaded cart is refused; the empty one shows its stats and is sold after confirming. */
    @Test
    public void sellsOnlyEmptyCart() {
        TradeCart loaded = addCart(TradeCartType.TRAEGER, 100);
        loaded.setSlot1ProductUid(Products.FRUCHT.getUid());
        loaded.setSlot1Amount(3);
        TradeCart cart = addCart(TradeCartType.KARREN, 50);
        // The loaded cart holds 3 FRUCHT in slot 1, so trying to sell it shows the not-empty toast
        // and both carts remain.
        WagonInfo info = open(loaded);
        sell(info, loaded);
        assertEquals(info.getString(R.string.sellwagon_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(2, merchant.getTradeCarts().size());

        // Next moves from the loaded cart to the KARREN cart at repair state 50, whose sale price
        // and "50%" label are checked before it is sold.
        click(info, R.string.button_next);
        int price = WagonUtil.getWagonSalePrice(cart);
        assertEquals("" + price, text(info, R.id.wagoninfo_sale_price));
        assertEquals("50%", text(info, R.id.wagoninfo_repair_label));
        sell(info, cart);

        assertEquals(1, merchant.getTradeCarts().size());
        // The 1000 is the fresh merchant's money, so this proves that exactly the computed sale
        // price was credited; the screen then closes.
        assertEquals(1000 + price, merchant.getMoney(), 0.001);
        assertTrue(info.isFinishing());
    }

    /** Prev and next step from the opened cart, not from the first one. */
    @Test
    public void browsesFromOpenedCart() {
        TradeCart first = addCart(TradeCartType.TRAEGER, 100);
        TradeCart second = addCart(TradeCartType.KARREN, 100);
        TradeCart third = addCart(TradeCartType.ESELWAGEN, 100);

        // Each direction starts from a freshly opened screen on the second cart, and the sale
        // price label identifies which cart is on show.
        WagonInfo info = open(second);
        click(info, R.string.button_next);
        assertEquals("" + WagonUtil.getWagonSalePrice(third), text(info, R.id.wagoninfo_sale_price));

        info = open(second);
        click(info, R.string.button_prev);
        assertEquals("" + WagonUtil.getWagonSalePrice(first), text(info, R.id.wagoninfo_sale_price));
    }

    /** Opened without a cart, info and repair close instead of crashing on the missing cart. */
    @Test
    public void withoutCartCloses() {
        // Neither intent carries a cart id, and each activity must already be finishing when setup
        // returns.
        assertTrue(Robolectric.buildActivity(WagonInfo.class, new Intent(app, WagonInfo.class)).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WagonShopRepair.class, new Intent(app, WagonShopRepair.class)).setup().get().isFinishing());
    }

    /** Repair opens WagonShopRepair; coins pay and set status 500, then "in repair". */
    @Test
    public void repairWithCoins() {
        TradeCart cart = addCart(TradeCartType.TRAEGER, 50);
        WagonInfo info = open(cart);
        click(info, R.string.button_repair_wagon);
        // The repair screen takes its ids under different keys, "currentTownId" and
        // "currentWagonId", from the info screen's extras; a missing extra reads back here as the
        // default 0.
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(WagonShopRepair.class.getName(), started.getComponent().getClassName());
        assertEquals(TOWN, started.getIntExtra("currentTownId", 0));
        assertEquals(cart.hashCode(), started.getIntExtra("currentWagonId", 0));

        WagonShopRepair repair = Robolectric.buildActivity(WagonShopRepair.class, started).setup().get();
        repair.findViewById(R.id.wagoninfo_repair_btn_coins).performClick();

        assertEquals(1000 - WagonUtil.getWagonRepairPrice(cart), merchant.getMoney(), 0.001);
        assertEquals(500, cart.getStatus());
        assertTrue(repair.isFinishing());

        // With status 500 set by the coin repair, the info screen's repair button reports that the
        // cart is already in repair.
        click(info, R.string.button_repair_wagon);
        assertEquals(info.getString(R.string.repair_in_repair), ShadowToast.getTextOfLatestToast());
    }

    /** "too expensive" without funds; premium repairs to 100 at once, then the cart is ok. */
    @Test
    public void repairTooExpensiveAndWithPremium() {
        TradeCart cart = addCart(TradeCartType.TRAEGER, 50);
        merchant.setMoney(0);
        WagonInfo info = open(cart);
        click(info, R.string.button_repair_wagon);
        WagonShopRepair repair = Robolectric.buildActivity(WagonShopRepair.class, shadowOf(info).getNextStartedActivity()).setup().get();

        for (int button : new int[] {R.id.wagoninfo_repair_btn_coins, R.id.wagoninfo_repair_btn_premium}) {
            // The toast record is cleared before each click so that the latest toast belongs to
            // that button.
            ShadowToast.reset();
            repair.findViewById(button).performClick();
            assertEquals(repair.getString(R.string.common_too_expensive), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, cart.getStatus());
        assertEquals(50, cart.getRepairState(), 0.001);

        // Premium is set to exactly the premium repair price, so the later check for 0 shows that
        // it was charged in full.
        merchant.setPremium(WagonUtil.getWagonRepairPricePremium(cart));
        repair.findViewById(R.id.wagoninfo_repair_btn_premium).performClick();
        assertEquals(0, merchant.getPremium());
        assertEquals(100, cart.getRepairState(), 0.001);
        assertTrue(repair.isFinishing());

        // A fresh info screen is opened on the repaired cart; its toast text is read through app
        // because that screen is not kept.
        click(open(cart), R.string.button_repair_wagon);
        assertEquals(app.getString(R.string.wagoninfo_wagon_is_ok), ShadowToast.getTextOfLatestToast());
    }
}
