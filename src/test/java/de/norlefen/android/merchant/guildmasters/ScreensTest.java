/*
 * Starts each screen against the shared current game state held in a field, then checks what the
 * screen shows and how its buttons change that state. Tests set money, premium, ranks or carts on
 * that object before building an activity and read the values back from it afterwards, so the
 * screens must work on the same instance. Where saving matters, a fresh handler's loadGameState
 * checks storage.
 */
package de.norlefen.android.merchant.guildmasters;

import static de.norlefen.android.merchant.guildmasters.Views.click;
import static de.norlefen.android.merchant.guildmasters.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.ProductGroups;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched once per test instance, before any screen is built.
     */
    private final GameState state = new GameStateHandler(app).getCurrentGameState();

    /** Every screen, tavern and residence included, shows money and premium. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenShowsStatusBar() {
        state.getMerchant().setMoney(1234.5);
        state.getMerchant().setPremium(7);
        TradeCart cart = WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.KARREN.getUid(), 1);
        state.getMerchant().getTradeCarts().add(cart);
        // The cart's hashCode serves as its id in the wagon extras below.
        int id = cart.hashCode();
        // The same town and cart are passed under several key names, so one set of extras serves
        // every screen in the list.
        Intent extras = new Intent().putExtra("townUid", 1).putExtra("currentTown", 1).putExtra("traderType", 2)
                .putExtra("current_town", 1).putExtra("current_wagon", id).putExtra("currentWagon", id)
                .putExtra("currentTownId", 1).putExtra("currentWagonId", id);
        Class<?>[] screens = {MapScreen.class, CityScreen.class, TravelMap.class, TradeScreen.class, WagonInfo.class,
                WagonShop.class, WagonShopRepair.class, SettingsScreen.class, PremiumShop.class, TradeRanks.class,
                MissionScreen.class, WirtshausScreen.class, WohnsitzScreen.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen,
                    new Intent(app, screen).putExtras(extras)).setup().get();
            // Money is shown through MoneyUtil.formatPriceLabel and premium as a plain integer.
            assertEquals(screen.getSimpleName(), MoneyUtil.formatPriceLabel(1234.5), text(activity, R.id.statusbar_money));
            assertEquals(screen.getSimpleName(), "7", text(activity, R.id.statusbar_premium));
        }
    }

    /** One row per guild with rank, profit toward the next rank and a progress bar. */
    @Test
    public void tradeRanksShowsRowPerGuild() {
        state.getMerchant().getGuildRanks().put(ProductGroups.BAUER.getUid(), 1);
        state.getMerchant().getGuildRankProgress().put(ProductGroups.BAUER.getUid(), 250f);
        Activity ranks = Robolectric.buildActivity(TradeRanks.class).setup().get();

        LinearLayout rows = ranks.findViewById(R.id.ranks_scrollcontent);
        // One row per product group, in enum order, so a group's ordinal is its row index.
        assertEquals(ProductGroups.values().length, rows.getChildCount());
        View bauer = rows.getChildAt(ProductGroups.BAUER.ordinal());
        assertEquals(ranks.getString(R.string.type_bauer) + " - " + ranks.getString(R.string.ranks_guild_rank) + " 1",
                ((TextView) bauer.findViewById(R.id.ranks_guildname)).getText().toString());
        // With rank 1 the next rank needs 500 profit, so the label reads 250 / 500.
        assertEquals("250 / 500 " + ranks.getString(R.string.ranks_guild_profit),
                ((TextView) bauer.findViewById(R.id.ranks_profit_label)).getText().toString());
        // The bar's layout weight is the percentage reached: 250 of 500 gives 50.
        assertEquals(50f, ((LinearLayout.LayoutParams) bauer.findViewById(R.id.ranks_progressbar).getLayoutParams()).weight, 0);
    }

    /** The hint follows the cart count, missions are shown, back closes. */
    @Test
    public void missionScreenShowsHintsAndGoesBack() {
        Activity fresh = Robolectric.buildActivity(MissionScreen.class).setup().get();
        // A new game has no carts, so the hint is to buy the first one, and no mission is shown.
        assertTrue(text(fresh, R.id.advisor_hints).contains(fresh.getString(R.string.advisor_buy_first_wagon)));
        assertTrue(text(fresh, R.id.advisor_missions).contains(fresh.getString(R.string.advisor_missions_no_mission)));

        state.getMerchant().getTradeCarts().add(WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.KARREN.getUid(), 1));
        // A new screen is built after adding the cart; with one cart, the hint changes to buying
        // more.
        Activity oneCart = Robolectric.buildActivity(MissionScreen.class).setup().get();
        assertTrue(text(oneCart, R.id.advisor_hints).contains(oneCart.getString(R.string.advisor_buy_more_wagon)));

        click(oneCart, R.string.button_back);
        // Back finishes the activity.
        assertTrue(oneCart.isFinishing());
    }

    /** The sound switch is kept in the save; "makemerich" adds 100000 once, an unknown code nothing. */
    @Test
    public void settingsSoundSwitchAndBonusCodes() {
        ActivityController<SettingsScreen> controller = Robolectric.buildActivity(SettingsScreen.class).setup();
        SettingsScreen settings = controller.get();
        // One click turns the sound off, so the test expects a new game to start with sound on.
        settings.findViewById(R.id.settings_sound_switch).performClick();
        assertFalse(state.isSettings_SoundEnabled());

        EditText code = settings.findViewById(R.id.settingsBonusCodeInput);
        code.setText("makemerich");
        click(settings, R.string.button_redeem_code);
        // The 1000 starting money plus the 100000 bonus.
        assertEquals(101000.0, state.getMerchant().getMoney(), 0);
        // The input is cleared after a valid code.
        assertEquals("", code.getText().toString());
        code.setText("makemepoor");
        click(settings, R.string.button_redeem_code);
        // An unknown code leaves the money unchanged.
        assertEquals(101000.0, state.getMerchant().getMoney(), 0);

        // The switch is checked in storage after pause, which saves the state.
        controller.pause();
        assertFalse(new GameStateHandler(app).loadGameState().isSettings_SoundEnabled());
    }

    /** Reset asks first; cancel keeps the game, confirm starts a fresh one that keeps the premium. */
    @Test
    public void settingsResetNeedsConfirmAndKeepsPremium() {
        state.getMerchant().setMoney(5000);
        state.getMerchant().setPremium(30);
        state.getMerchant().getTradeCarts().add(WagonUtil.getWagonInstanceByTradeCartTypeUid(TradeCartType.KARREN.getUid(), 1));
        Activity settings = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        View panel = settings.findViewById(R.id.settings_screen_confirm_reset_panel);

        // The first click only shows the confirm panel; the game is untouched until reset_confirm.
        click(settings, R.string.button_reset_game);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(settings, R.string.button_cancel);
        assertEquals(View.GONE, panel.getVisibility());
        // After cancel, the current state still holds 5000.
        assertEquals(5000.0, new GameStateHandler(app).getCurrentGameState().getMerchant().getMoney(), 0);

        click(settings, R.string.button_reset_game);
        click(settings, R.string.button_reset_confirm);
        // The reset is checked both in memory and in storage, so confirming replaces the current
        // state and saves it at once, without a pause.
        for (GameState reset : new GameState[] {new GameStateHandler(app).getCurrentGameState(),
                new GameStateHandler(app).loadGameState()}) {
            assertEquals(1000.0, reset.getMerchant().getMoney(), 0);
            assertEquals(0, reset.getMerchant().getTradeCarts().size());
            // Premium 30 carries over into the new game, while money and carts return to their
            // starting values.
            assertEquals(30, reset.getMerchant().getPremium());
        }
    }

    /** The video adds 10 premium; 10 premium buy 500 money; below 10 is refused. */
    @Test
    public void premiumShopVideoAndExchange() {
        Activity shop = Robolectric.buildActivity(PremiumShop.class).setup().get();
        ImageView icon = shop.findViewById(R.id.premiumshop_exchange_icon);
        // The video grants 10 premium, starting from 0 in a new game, and the status bar updates
        // at once.
        click(shop, R.string.button_play_video);
        assertEquals(10, state.getMerchant().getPremium());
        assertEquals("10", text(shop, R.id.statusbar_premium));
        // With 10 premium the exchange icon shows its active drawable; after spending, it switches
        // to the off one.
        assertEquals(R.drawable.icon_premium_exchange, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        // The exchange spends all 10 premium for 500 money, so 1000 becomes 1500.
        assertEquals(0, state.getMerchant().getPremium());
        assertEquals(1500.0, state.getMerchant().getMoney(), 0);
        assertEquals(R.drawable.icon_premium_exchange_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        // With 0 premium the second exchange is refused with a toast, and the money stays at 1500.
        assertEquals(shop.getString(R.string.common_too_expensive), ShadowToast.getTextOfLatestToast());
        assertEquals(1500.0, state.getMerchant().getMoney(), 0);
    }
}
