/*
 * Shows one town's screen: a drawn town scene, the status bar, and a pager over the trade carts
 * standing in that town, with buttons that open the travel map, the wagon info, or the town info
 * dialog after an interstitial ad. The town comes from the "townUid" intent extra, and the shown
 * cart comes from currentWagonIndex, which prevWagon and nextWagon wrap around and which
 * getCurrentTradeCart and drawCurrentWagon both read. Each action fetches the game state again
 * from GameStateHandler instead of keeping it in a field. While resumed, updateUI advances game
 * progress, redraws and posts the timer runnable 1500 ms ahead; onPause removes that runnable and
 * saves the game state.
 */
package de.norlefen.android.merchant.guildmasters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.admob.AdMobHandler;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyInterstitialAd;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyInterstitialDismissedCallback;
import de.norlefen.android.merchant.guildmasters.framework.dialogs.DialogUtil;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.framework.sound.SoundManager;
import de.norlefen.android.merchant.guildmasters.framework.timers.DragonAppsRunnableTimer;
import de.norlefen.android.merchant.guildmasters.framework.timers.TimerizedAppCompatActivity;
import de.norlefen.android.merchant.guildmasters.gameprogress.GameProgressHandler;
import de.norlefen.android.merchant.guildmasters.scenedrawers.CityScreenDrawer;
import de.norlefen.android.merchant.guildmasters.uiutils.CustomDialogUtil;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CityScreen extends TimerizedAppCompatActivity implements MyInterstitialDismissedCallback
{

    /**
     * Loaded in onCreate and handed to AdMobHandler.showInterstitialAd in openTownInfo, so the ad
     * has time to load before the town info button is pressed.
     */
    public MyInterstitialAd myInterstitialAd;
    public InterstitialAd mInterstitialAd;



    CityScreenDrawer cityScreenDrawer;

    /**
     * Uid of the shown town, read from the intent in onCreate; it stays 0 when the intent has no
     * extras.
     */
    int currentTown;
    /**
     * Index into the town's cart list from WagonUtil.getTownWagons, starting at 0; it can point
     * past the end when carts leave, which getCurrentTradeCart handles by falling back to the last
     * cart.
     */
    int currentWagonIndex;
    /**
     * Created lazily by getHandler().
     */
    Handler handler = null;

    /**
     * Created once by getRunnable and then reused, so the instance that updateUI posts is the same
     * one that onPause removes.
     */
    DragonAppsRunnableTimer timerRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_screen);

        /*
         * Get current town and show relevant trade partners
         */

        final Bundle intentInfo = getIntent().getExtras();

        if (intentInfo != null)
        {
            // A bundle without the "townUid" key also yields 0 here.
            currentTown = intentInfo.getInt("townUid", 0);
        }

        final Towns town = Towns.getTownByUid(currentTown);
        final GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        final GameState gameState = gameStateHandler.getCurrentGameState();

        /*
         *  Handle screen portrayal.
         */
        cityScreenDrawer = new CityScreenDrawer(this, 1080, 1920, town.getBgImgResId(), gameState, currentTown);


        StatusbarUtil.drawStatusbar(this);
        LinearLayout canvas = findViewById(R.id.cityscreen_canvas);
        // The drawer is a view placed into the layout's canvas container; onPause later pauses it.
        canvas.addView(cityScreenDrawer);

        // The cart and the town sound are set up once on creation; onResume redraws the cart again
        // but does not replay the sound.
        drawCurrentWagon(gameState);
        playSounds(gameState);

        final String adUnit1 = "ca-app-pub-0000000000000000/1111111111";
        myInterstitialAd = new MyInterstitialAd();
        // The interstitial is loaded with the same ad unit that openTownInfo later shows.
        AdMobHandler.loadInterstitialAd(this, adUnit1, myInterstitialAd);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        final GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        final GameState gameState = gameStateHandler.getCurrentGameState();
        StatusbarUtil.drawStatusbar(this);
        drawCurrentWagon(gameState);
        // Starts the periodic refresh for this resumed period; onPause stops it again.
        updateUI();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        cityScreenDrawer.pause();
        // Removes the pending refresh so no redraw is posted while paused; this only matches
        // because getRunnable hands out the same instance that updateUI posted.
        getHandler().removeCallbacks(getRunnable());
        final GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        // Saves whatever state GameStateHandler currently holds whenever the screen leaves the
        // foreground.
        gameStateHandler.saveGameState(gameStateHandler.getCurrentGameState());
    }

    /**
     * Picks the cart at currentWagonIndex, or the last cart when the index is past the end; with 2
     * carts and index 3 it returns the cart at index 1, and with no carts it returns null.
     * currentWagonIndex itself is not corrected here.
     */
    private TradeCart getCurrentTradeCart() {
        final GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        GameState gameState = gameStateHandler.getCurrentGameState();
        List<TradeCart> townTradeCartList = WagonUtil.getTownWagons(gameState, currentTown);
        TradeCart curTradeCart = null;

        if (currentWagonIndex < townTradeCartList.size())
        {
            curTradeCart = townTradeCartList.get(currentWagonIndex);
        }
        else if (townTradeCartList.size() > 0)
        {
            curTradeCart = townTradeCartList.get(townTradeCartList.size() - 1);
        }
        return curTradeCart;
    }

    /**
     * Fills the cart panel: position label, repair percentage, one slot view per cart slot with
     * its amount and product image, and the travel button's icon and label. The cart comes from
     * getCurrentTradeCart, while the position label uses the passed gameState.
     */
    public void drawCurrentWagon(GameState gameState) {
        final LinearLayout parent = findViewById(R.id.city_trader_wagonslots);
        final TextView indexTextView = findViewById(R.id.city_trader_wagonindex);
        final TextView repairState = findViewById(R.id.city_wagon_repairstate);
        final ImageView startTravelMap = findViewById(R.id.citysreen_starttravel_icon);
        final TextView startTravelMapText = findViewById(R.id.citysreen_starttravel_label);

        TradeCart curTradeCart = getCurrentTradeCart();

        // Set the trade cart information and the wagon's content slots and content


        List<TradeCart> townTradeCartList = WagonUtil.getTownWagons(gameState, currentTown);
        // The position of the cart shown: index 0 of 3 carts reads "1 / 3", and an index past the
        // end reads as the last cart. An empty list shows the short no-cart text instead.
        String text = (townTradeCartList.indexOf(curTradeCart) + 1) +
                " / " +
                (townTradeCartList.size());
        indexTextView.setText(townTradeCartList.size() == 0 ? getString(R.string.cityscreen_no_tradecart_short) : text);

        if (curTradeCart != null)
        {
            parent.setVisibility(View.VISIBLE);

            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            repairState.setVisibility(View.VISIBLE);
            repairState.setText(new DecimalFormat("0.0").format(curTradeCart.getRepairState())
                    + "%");
            // Old slot views are removed first, since updateUI calls this again on every refresh
            // and would otherwise append a new row of slots each time.
            parent.removeAllViews();
            final TradeCartType type = TradeCartType.getTradeCartTypeByUid(curTradeCart
                    .getTradeCartType());
            LinearLayout layout = null;
            TextView amountTextView;
            ImageView product;
            // One slot view per slot of the cart's type; loop indices 0 to 3 read slot1 to slot4,
            // and any higher index shows amount 0 with no product.
            for (int i = 0; i < type.getSlots(); i++)
            {
                layout = (LinearLayout) inflater.inflate(R.layout.include_wagonslot_small,
                        parent, false);

                amountTextView = layout.findViewById(R.id.wagonslot_amount);
                product = layout.findViewById(R.id.wagonslot_product);
                final int amount;
                // The product uid is read only when the slot's amount is above 0; otherwise
                // productId stays 0 and the freshly inflated slot keeps its default image.
                int productId = 0;
                if (i == 0)
                {
                    amount = curTradeCart.getSlot1Amount();
                    if (amount > 0)
                    {
                        productId = curTradeCart.getSlot1ProductUid();
                    }
                }
                else if (i == 1)
                {
                    amount = curTradeCart.getSlot2Amount();
                    if (amount > 0)
                    {
                        productId = curTradeCart.getSlot2ProductUid();
                    }
                }
                else if (i == 2)
                {
                    amount = curTradeCart.getSlot3Amount();
                    if (amount > 0)
                    {
                        productId = curTradeCart.getSlot3ProductUid();
                    }
                }
                else if (i == 3)
                {
                    amount = curTradeCart.getSlot4Amount();
                    if (amount > 0)
                    {
                        productId = curTradeCart.getSlot4ProductUid();
                    }
                }
                else
                {
                    // Error case, amount = 0
                    amount = 0;
                }

                if (productId != 0)
                {
                    final Products foundProduct = Products.getProductByUid(productId);
                    product.setImageResource(foundProduct.getImgResId());
                }
                amountTextView.setText("" + amount);
                parent.addView(layout);
            }
            // A cart with status 500 shows the switched-off travel icon and the in-repair label;
            // every other status shows the normal start icon and label.
            if (curTradeCart.getStatus() == 500)
            {
                startTravelMap.setImageResource(R.drawable.icon_start_travel_off);
                startTravelMapText.setText(R.string.repair_in_repair);
            }
            else
            {
                startTravelMap.setImageResource(R.drawable.icon_start_travel);
                startTravelMapText.setText(R.string.townscreen_wagon_start);
            }
        }
        else
        {
            // With no cart, the repair text only becomes invisible and keeps its place, while the
            // slot row is removed from the layout entirely.
            repairState.setVisibility(View.INVISIBLE);
            parent.setVisibility(View.GONE);
            parent.removeAllViews();
        }
    }


    /**
     * Maps the town uid to that town's sound resource and plays it through SoundManager; a uid
     * matching no town leaves soundID at 0, and nothing is played.
     */
    private void playSounds(GameState gameState) {
        int soundID = 0;
        if (currentTown == Towns.BRACHFELDE.uid) {
            soundID = R.raw.town_brachfelde;
        }else
        if (currentTown == Towns.DUNKELWIES.uid) {
            soundID = R.raw.town_dunkelwies;
        }else
        if (currentTown == Towns.FUCHSTANN.uid) {
            soundID = R.raw.town_fuchstann;
        }else
        if (currentTown == Towns.GOLDBERGE.uid) {
            soundID = R.raw.town_goldberge;
        }else
        if (currentTown == Towns.KOENIGSFELDE.uid) {
            soundID = R.raw.town_koenig;
        }else
        if (currentTown == Towns.STURMBURG.uid) {
            soundID = R.raw.town_sturmburg;
        }else
        if (currentTown == Towns.TRUTZBACH.uid) {
            soundID = R.raw.town_trutzbach;
        }else

        if (currentTown == Towns.UNTERWALD.uid) {
            soundID = R.raw.town_unterwald;
        }else
        soundID = 0;
        if (soundID != 0) {
            SoundManager.getInstance(getApplication()).playSound(soundID);
        }
    }

    public void prevWagon(View view)
    {
        final GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        final GameState gameState = gameStateHandler.getCurrentGameState();
        // Stepping back from index 0 wraps to the last cart: with 3 carts, -1 becomes 2; with no
        // carts, -1 becomes -1 again and is then clamped to 0.
        currentWagonIndex--;
        if (currentWagonIndex < 0)
        {
            currentWagonIndex = WagonUtil.getTownWagons(gameState, currentTown).size() - 1;
            if (currentWagonIndex < 0)
            {
                currentWagonIndex = 0;
            }
        }
        drawCurrentWagon(gameState);
    }

    public void nextWagon(View view)
    {
        final GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        final GameState gameState = gameStateHandler.getCurrentGameState();
        currentWagonIndex++;
        // Stepping forward past the last cart wraps to 0: with 3 carts, index 2 becomes 3, which
        // is not below 3, so it resets to 0.
        if (currentWagonIndex >= WagonUtil.getTownWagons(gameState, currentTown).size())
        {
            currentWagonIndex = 0;
        }
        drawCurrentWagon(gameState);
    }

    /**
     * Status 0 opens the travel map, and any other status opens the wagon info. Like
     * openWagonInfo, it acts on the cart that drawCurrentWagon shows (getCurrentTradeCart).
     */
    public void selectDestination(View view)
    {
        TradeCart curTradeCart = getCurrentTradeCart();
        if (curTradeCart == null)
        {
            DialogUtil.showGeneralToast(getApplicationContext(), R.string.cityscreen_no_tradecart);
        }
        else
        {
            Intent intent = new Intent(this, TravelMap.class);

            if (curTradeCart.getStatus() == 0)
            {
                intent.putExtra("current_town", currentTown);
                // The cart is passed to TravelMap as its hashCode under "current_wagon"; request
                // code 0 brings the result back to onActivityResult.
                intent.putExtra("current_wagon", curTradeCart.hashCode());
                startActivityForResult(intent, 0);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_in_left);
            }
            else
            {
                openWagonInfo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED shows the damaged-cart toast; in every case the cart panel is then
        // redrawn from the current game state.
        if (resultCode == RESULT_CANCELED)
        {
            DialogUtil.showGeneralToast(getApplicationContext(), R.string.cityscreen_tradecart_damaged);
        }
        final GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        final GameState gameState = gameStateHandler.getCurrentGameState();
        drawCurrentWagon(gameState);
    }

    public void openTownInfo(View view)
    {
        final String adUnit1 = "ca-app-pub-0000000000000000/1111111111";
        // The town info dialog opens from the callbacks below, either after the ad is dismissed or
        // when it fails to show.
        AdMobHandler.showInterstitialAd(this, adUnit1, myInterstitialAd, this);
    }




    /**
     * Opens the town info dialog for currentTown once the interstitial closes, using freshly
     * fetched game state.
     */
    @Override
    public void onInterstitialDismissed() {
        GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        final GameState gameState = gameStateHandler.getCurrentGameState();

        CustomDialogUtil.showTownInfoDialog(this, null, null, gameState, currentTown);
    }

    @Override // the town info is shown even if the ad could not be displayed
    public void onInterstitialAdFailedToShowFullScreenContent() {
        GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        final GameState gameState = gameStateHandler.getCurrentGameState();

        CustomDialogUtil.showTownInfoDialog(this, null, null, gameState, currentTown);
    }


    /**
     * Button handler for the layout; it just delegates to the no-argument openWagonInfo, which
     * selectDestination also calls.
     */
    public void openWagonInfo(View view)
    {
        openWagonInfo();
    }

    /**
     * Opens WagonInfo for the cart that getCurrentTradeCart returns, or shows the no-cart toast
     * when the town has none.
     */
    public void openWagonInfo()
    {
        TradeCart curTradeCart = getCurrentTradeCart();
        if (curTradeCart == null)
        {
            DialogUtil.showGeneralToast(getApplicationContext(), R.string.cityscreen_no_tradecart);
        }
        else
        {
            Intent intent = new Intent(this, WagonInfo.class);
            intent.putExtra("currentTown", currentTown);
            // Uses the keys "currentTown" and "currentWagon", not the underscore keys that
            // selectDestination puts on the TravelMap intent; the cart is again identified by its
            // hashCode.
            intent.putExtra("currentWagon", curTradeCart.hashCode());
            startActivity(intent);
        }
    }

    public Handler getHandler()
    {
        if (handler == null)
        {
            // Handler() with no argument binds to the looper of the calling thread, here the UI
            // thread that runs updateUI and onPause.
            handler = new Handler();
        }
        return handler;
    }

    public DragonAppsRunnableTimer getRunnable()
    {
        if (timerRunnable == null)
        {
            timerRunnable = new DragonAppsRunnableTimer(CityScreen.this);
        }
        return timerRunnable;
    }

    @Override
    public void updateUI()
    {
        final GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        final GameState gameState = gameStateHandler.getCurrentGameState();
        // Game progress is advanced before the status bar and cart are drawn, so both show the
        // updated state.
        GameProgressHandler.updateGameProgress(gameState);

        StatusbarUtil.drawStatusbar(this);
        drawCurrentWagon(gameState);
        // Schedules the shared timer runnable 1500 ms ahead on the lazily created handler.
        getHandler().postDelayed(getRunnable(), 1500);
    }
}
