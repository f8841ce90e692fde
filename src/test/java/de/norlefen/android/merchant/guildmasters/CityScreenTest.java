/*
 * Robolectric tests of the CityScreen town screen. They cover taps on the buildings of its drawn
 * surface, the cart panel, the town info dialog, and sending a cart through TravelMap. Carts are
 * added straight to the current game state's merchant before the screen is built, and intents
 * carry a cart's hashCode as its id. Surface taps go through the Surfaces helper after the drawer
 * is created and paused. Activities the screen starts are read from its shadow instead of being
 * run.
 */
package de.norlefen.android.merchant.guildmasters;

import static de.norlefen.android.merchant.guildmasters.Views.click;
import static de.norlefen.android.merchant.guildmasters.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.ProductGroups;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.util.TownPriceCalculator;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityScreenTest {

    /**
     * Town uid that every test uses for the "townUid", "currentTown" and "current_town" extras.
     */
    private static final int STURMBURG = Towns.STURMBURG.getUid();

    /**
     * Adds the cart to the list the screen reads. Later changes to the returned object, such as
     * its repair state or destination, reach the screen without saving.
     */
    private static TradeCart addCart(TradeCartType type, int town) {
        TradeCart cart = WagonUtil.getWagonInstanceByTradeCartTypeUid(type.getUid(), town);
        new GameStateHandler(RuntimeEnvironment.getApplication()).getCurrentGameState()
                .getMerchant().getTradeCarts().add(cart);
        return cart;
    }

    /**
     * The town goes in as the int extra "townUid". setup() runs create, start and resume, so the
     * cart panel is drawn on return.
     */
    private static ActivityController<CityScreen> cityController(int townUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityScreen.class);
        intent.putExtra("townUid", townUid);
        return Robolectric.buildActivity(CityScreen.class, intent).setup();
    }

    private static CityScreen city(int townUid) {
        return cityController(townUid).get();
    }

    /**
     * One child per slot of the shown cart's type, so this compares to TradeCartType.getSlots().
     */
    private static int slots(Activity screen) {
        return ((LinearLayout) screen.findViewById(R.id.city_trader_wagonslots)).getChildCount();
    }

    /**
     * Returns null when the tap started no activity.
     */
    private static Intent tap(CityScreen screen, int x, int y) {
        Surfaces.tap(screen.cityScreenDrawer, x, y);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> expected, Intent started) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /**
     * Returns null when the button started nothing for a result, as happens with no cart in town.
     */
    private static ShadowActivity.IntentForResult startTravel(CityScreen screen) {
        screen.findViewById(R.id.citysreen_starttravel_icon).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /**
     * Taps a point offset from the town's stored map position. It then returns the TravelMap so
     * its result and finishing state can be checked.
     */
    private static TravelMap travelMapTapping(Intent intent, Towns town) {
        TravelMap travelMap = Robolectric.buildActivity(TravelMap.class, intent).setup().get();
        Surfaces.create(travelMap.travelMapScreenDrawer);
        travelMap.travelMapScreenDrawer.pause();
        Surfaces.tap(travelMap.travelMapScreenDrawer, town.getPosX() + 60, town.getPosY() + 50);
        return travelMap;
    }

    /** Taps on a trader, the market and the wagon shop open their screens for the town. */
    @Test
    public void tapsOnBuildingsOpenTraderMarketAndWagonShop() {
        CityScreen screen = city(STURMBURG);
        Surfaces.create(screen.cityScreenDrawer);
        screen.cityScreenDrawer.pause();

        // Each building tap adds 70 to both coordinates of a spot. For example, 126 + 70 and 894 +
        // 70 give 196, 964, which has to open the trader of ProductGroups.SCHNEIDER.
        Intent trader = tap(screen, 126 + 70, 894 + 70);
        assertOpens(TradeScreen.class, trader);
        assertEquals(ProductGroups.SCHNEIDER.getUid(), trader.getIntExtra("traderType", -99));
        assertEquals(STURMBURG, trader.getIntExtra("currentTown", 0));
        Intent market = tap(screen, 768 + 70, 768 + 70);
        assertOpens(TradeScreen.class, market);
        // The market sends trader type 0. The default of -99 tells a missing extra apart from 0.
        assertEquals(0, market.getIntExtra("traderType", -99));
        assertEquals(STURMBURG, market.getIntExtra("currentTown", 0));
        Intent wagonShop = tap(screen, 214 + 70, 1540 + 70);
        assertOpens(WagonShop.class, wagonShop);
        assertEquals(STURMBURG, wagonShop.getIntExtra("currentTown", 0));
    }

    /** The cart panel counts "i / n" with wrap-around, shows the current cart's repair state and slots, and opens its info. */
    @Test
    public void cartPanelBrowsesCartsWithWrapAround() {
        addCart(TradeCartType.TRAEGER, STURMBURG);
        TradeCart second = addCart(TradeCartType.OCHSENKARREN, STURMBURG);
        second.setRepairState(87.5);
        CityScreen screen = city(STURMBURG);

        // The counter is one-based: the first of two carts shows "1 / 2".
        assertEquals("1 / 2", text(screen, R.id.city_trader_wagonindex));
        assertEquals("100.0%", text(screen, R.id.city_wagon_repairstate));
        assertEquals(TradeCartType.TRAEGER.getSlots(), slots(screen));
        click(screen, R.string.button_next);
        assertEquals("2 / 2", text(screen, R.id.city_trader_wagonindex));
        assertEquals("87.5%", text(screen, R.id.city_wagon_repairstate));
        assertEquals(TradeCartType.OCHSENKARREN.getSlots(), slots(screen));
        // Next from the last cart wraps to the first, and prev from the first wraps to the last.
        click(screen, R.string.button_next);
        assertEquals("1 / 2", text(screen, R.id.city_trader_wagonindex));
        click(screen, R.string.button_prev);
        assertEquals("2 / 2", text(screen, R.id.city_trader_wagonindex));

        click(screen, R.string.button_wagon_info);
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertOpens(WagonInfo.class, info);
        // The info screen gets the shown cart, the second one, identified by its hashCode.
        assertEquals(second.hashCode(), info.getIntExtra("currentWagon", 0));
    }

    /** Without a cart the counter shows the no-cart text and the travel button toasts. */
    @Test
    public void townWithoutCartShowsNoCartAndRefusesTravel() {
        CityScreen screen = city(STURMBURG);

        assertEquals(screen.getString(R.string.cityscreen_no_tradecart_short), text(screen, R.id.city_trader_wagonindex));
        // With no cart, nothing is started for a result, and a toast appears instead.
        assertEquals(null, startTravel(screen));
        assertEquals(screen.getString(R.string.cityscreen_no_tradecart), ShadowToast.getTextOfLatestToast());
    }

    /** The info button shows the town info dialog (name, products by ascending town price factor) after the interstitial, also with no ad. */
    @Test
    public void townInfoOpensWithAndWithoutAd() {
        CityScreen screen = city(STURMBURG);

        click(screen, R.string.button_town_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String title = ((TextView) dialog.findViewById(R.id.town_info_title)).getText().toString();
        assertTrue(title, title.contains(screen.getString(R.string.town_sturmburg)));
        ViewGroup rows = dialog.findViewById(R.id.town_info_products);
        // One row per Products value, each named by its name resource.
        assertEquals(Products.values().length, rows.getChildCount());
        // The rows must rise in town price divided by base price. The check starts from 0 and
        // allows 1e-9 for floating-point rounding.
        double previous = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.town_info_row_name)).getText().toString();
            double relative = relativePrice(screen, name);
            assertTrue(name, relative >= previous - 1e-9);
            previous = relative;
        }
        dialog.dismiss();

        // Clearing the interstitial takes the path with no ad. A new dialog must still open and
        // show.
        screen.myInterstitialAd.setInterstitialAd(null);
        click(screen, R.string.button_town_info);
        assertNotEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Maps a row's displayed name back to its product by comparing strings. It throws
     * AssertionError if no product has that name.
     */
    private static double relativePrice(Activity screen, String name) {
        for (Products product : Products.values()) {
            if (screen.getString(product.getNameResId()).equals(name)) {
                return TownPriceCalculator.getProductPriceForTown(product.getUid(), STURMBURG) / product.getBasePrice();
            }
        }
        throw new AssertionError(name);
    }

    /** The travel button opens TravelMap for the cart, and a tap on a town sends it off. */
    @Test
    public void travelMapSendsHealthyCart() {
        TradeCart cart = addCart(TradeCartType.TRAEGER, STURMBURG);
        CityScreen screen = city(STURMBURG);

        Intent intent = startTravel(screen).intent;
        assertOpens(TravelMap.class, intent);
        assertEquals(STURMBURG, intent.getIntExtra("current_town", 0));
        assertEquals(cart.hashCode(), intent.getIntExtra("current_wagon", 0));
        new GameStateHandler(RuntimeEnvironment.getApplication()).getCurrentGameState().setLastProgressTimestamp(0);
        TravelMap travelMap = travelMapTapping(intent, Towns.GOLDBERGE);

        // The tap has to set the destination, a non-zero start, an ETA later than the start, and
        // finish TravelMap with RESULT_OK.
        assertEquals(Towns.GOLDBERGE.getUid(), cart.getDestinationLocation());
        assertNotEquals(0L, cart.getTravelStartTimestamp());
        assertTrue(cart.getTravelEtaTimestamp() > cart.getTravelStartTimestamp());
        assertTrue(travelMap.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(travelMap).getResultCode());
    }

    /** A cart under 30 % is refused with the damaged toast; a cart not in status 0 opens WagonInfo. */
    @Test
    public void damagedCartIsRefusedAndRepairingCartOpensWagonInfo() {
        TradeCart damaged = addCart(TradeCartType.TRAEGER, STURMBURG);
        // 29.0 is just below the 30 % that the test requires for travel.
        damaged.setRepairState(29.0);
        CityScreen screen = city(STURMBURG);

        ShadowActivity.IntentForResult request = startTravel(screen);
        TravelMap travelMap = travelMapTapping(request.intent, Towns.GOLDBERGE);
        // The damaged cart keeps destination 0, and TravelMap finishes with RESULT_CANCELED.
        assertEquals(0, damaged.getDestinationLocation());
        assertTrue(travelMap.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(travelMap).getResultCode());
        // Feeds the canceled result back to the city screen, which must then show the damaged-cart
        // toast.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(screen.getString(R.string.cityscreen_tradecart_damaged), ShadowToast.getTextOfLatestToast());

        // A non-zero status makes the travel button open WagonInfo with a plain start, so the test
        // reads getNextStartedActivity instead of the for-result queue.
        damaged.setStatus(500);
        screen.findViewById(R.id.citysreen_starttravel_icon).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertOpens(WagonInfo.class, info);
        assertEquals(damaged.hashCode(), info.getIntExtra("currentWagon", 0));
    }

    /** After the shown second cart leaves, the screen falls back to the first and the travel button sends that one. */
    @Test
    public void travelButtonUsesRemainingCartAfterShownCartLeft() {
        TradeCart first = addCart(TradeCartType.TRAEGER, STURMBURG);
        TradeCart second = addCart(TradeCartType.OCHSENKARREN, STURMBURG);
        ActivityController<CityScreen> controller = cityController(STURMBURG);
        CityScreen screen = controller.get();
        click(screen, R.string.button_next);

        // The second cart is given a destination while it is shown. pause() then resume() make the
        // screen read its carts again.
        second.setDestinationLocation(Towns.GOLDBERGE.getUid());
        controller.pause().resume();

        assertEquals(TradeCartType.TRAEGER.getSlots(), slots(screen));
        // Only the cart still in town counts, so the panel falls back to the first cart as "1 /
        // 1". The travel button then sends that cart's hashCode.
        assertEquals("1 / 1", text(screen, R.id.city_trader_wagonindex));
        ShadowActivity.IntentForResult request = startTravel(screen);
        assertOpens(TravelMap.class, request.intent);
        assertEquals(first.hashCode(), request.intent.getIntExtra("current_wagon", 0));
    }
}
