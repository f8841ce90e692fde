/*
 * Shows one trading stop in a town: a guild trader (positive trader type) offering its product
 * group, the town market (type 0) buying back wagon cargo, or a raeuber (negative type), for which
 * no products are listed. onCreate reads the town and trader type, loads the game state and draws
 * the product rows and the selected wagon; prevWagon and nextWagon cycle through the town's wagons
 * and redraw. Every row and dialog button carries a string tag that onClick splits to choose an
 * action. selectedProductUid, selectedAmount and currentDialog are shared between the tag handlers
 * and changeSelectedProductNumbersAndLabels, which rewrites the open dialog's labels. onPause
 * saves the game state.
 */
package de.norlefen.android.merchant.guildmasters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.ProductGroups;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.framework.dialogs.DialogUtil;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.framework.sound.SoundManager;
import de.norlefen.android.merchant.guildmasters.uiutils.CustomDialogUtil;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;
import de.norlefen.android.merchant.guildmasters.uiutils.WagonDisplayUtil;
import de.norlefen.android.merchant.guildmasters.util.GuildRankUtils;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;
import de.norlefen.android.merchant.guildmasters.util.TownPriceCalculator;
import de.norlefen.android.merchant.guildmasters.util.TradeUtil;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import java.util.ArrayList;
import java.util.List;

public class TradeScreen extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Town uid from the "currentTown" extra; it picks the wagons through WagonUtil.getTownWagons
     * and the prices through TownPriceCalculator.
     */
    int currentTown;
    /**
     * Position in the town's wagon list. It is not checked against the list on every redraw, so an
     * index past the end leaves no active wagon.
     */
    int currentWagonIndex;
    /**
     * 0 means market, any negative value means raeuber, and a positive value is a ProductGroups
     * uid that selects the trader's products and guild rank.
     */
    int currentTraderType;
    /**
     * Set when a buy or sell dialog opens. Later dialog button clicks only change the amount, so
     * the price labels keep using this product.
     */
    int selectedProductUid=0;
    /**
     * Amount chosen in the open dialog. It starts at 0 when buying and at the full wagon stock
     * when selling, and the dialog handlers keep it between 0 and the relevant maximum.
     */
    int selectedAmount = 0;
    int selectedProductTotalPrice = 0;
    int productIncrement = 1;      // How much products will be increased and decreased by button select more/less

    long touchdownTimestamp = 0;

    /**
     * Derived from currentTraderType in drawTradeScreen and only ever set, never cleared. This
     * holds because the trader type does not change while the activity lives. playSounds reads
     * these flags, so it must run after the first draw.
     */
    boolean  isMarket = false;
    boolean isRaeuber = false;
    boolean isTrader = true;

    /**
     * Last dialog opened from a row tag. Label updates are skipped while it is null, and a
     * successful trade dismisses it.
     */
    AlertDialog currentDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_screen);

        StatusbarUtil.drawStatusbar(this);

        Intent previousIntent = getIntent();
        // Requires the starting intent to carry extras. A missing key reads as 0, so a missing
        // "traderType" makes the screen a market.
        currentTown = previousIntent.getExtras().getInt("currentTown");
        currentTraderType = previousIntent.getExtras().getInt("traderType");
        // Each visit starts at the first wagon standing in the town.
        currentWagonIndex = 0;

        GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();

        drawScreen(currentGameState);
        // Called after drawScreen because the trader flags it checks are set while drawing.
        playSounds(currentGameState);
    }

    /**
     * Full redraw used on creation and after each trade, so rows, tags and wagon slots reflect the
     * changed game state.
     */
    private void drawScreen(GameState currentGameState)
    {
        drawTradeScreen(currentGameState);
        drawCurrentWagon(currentGameState);
    }

    /**
     * Rebuilds the header and every product row from scratch. Each row's tag encodes the action,
     * the wagon and the product for onClick.
     */
    private void drawTradeScreen(GameState currentGameState) {

        ImageView traderImage = findViewById(R.id.trader_guild);
        TextView  traderName = findViewById(R.id.trader_guild_text);
        TextView traderSubtitle = findViewById(R.id.trader_guild_subtitle);
        TextView traderSaleHeadline = findViewById(R.id.trader_guild_sale_headline);
        LinearLayout productContainer = findViewById(R.id.trader_products);

        // Verify if we have a trader type, a market type or a raeuber
        if (currentTraderType==0) {
            // A positive type leaves isTrader at its initial true.
            isMarket = true;
            isTrader = false;
        } else if (currentTraderType<0) {
            isRaeuber = true;
            isTrader = false;
        }

        // Set background for trader
        LinearLayout traderBgContainer = findViewById(R.id.trader_bg_container);
        if (isMarket) {
            traderBgContainer.setBackgroundResource(R.drawable.bg_market);
            traderSaleHeadline.setText(R.string.trade_sell_goods);
        } else if (isRaeuber) {
            traderBgContainer.setBackgroundResource(R.drawable.bg_rauber);
        } else {
            traderBgContainer.setBackgroundResource(R.drawable.bg_trade);
        }

        // Retrieve current wagon
        List<TradeCart> currentTerritoryWagons = WagonUtil.getTownWagons(currentGameState, currentTown);
        TradeCart activeWagon = null;
        // An index at or beyond the size, for example any index when the town has no wagons,
        // leaves activeWagon null. The rows then get no buy or sell action.
        if (currentWagonIndex < currentTerritoryWagons.size()) {
            activeWagon = currentTerritoryWagons.get(currentWagonIndex);
        }

        // Retrieve current level guild of trader
        int currentGuildLevel = 0;
        // Only guild traders have a rank. Market and raeuber keep level 0, which the availability
        // check below ignores for them.
        if (isTrader)
            currentGuildLevel = GuildRankUtils.getCurrentRankLevel(currentGameState, currentTraderType);

        // Looked up for every type, but only the trader branch of the headline uses it.
        ProductGroups currentProductGroup = ProductGroups.getProductGroupByUid(currentTraderType);

        // Set Trader Headline
        if (isMarket) {
            Towns town = Towns.getTownByUid(currentTown);
            traderImage.setImageResource(R.drawable.type_town_market);
            // The market headline is the market label followed by " in " and the town name.
            traderName.setText(getString(R.string.type_town_market) + " in " + getString(town.getTownNameResId()));
            traderSubtitle.setVisibility(View.INVISIBLE);
        } else if (isRaeuber) {
            traderImage.setImageResource(R.drawable.type_town_raeuber);
            traderName.setText(getString(R.string.type_town_raeuber));
            traderSubtitle.setVisibility(View.INVISIBLE);
        } else {
            traderImage.setImageResource(currentProductGroup.getImgIconResId());
            traderName.setText(currentProductGroup.getTraderNameResId());
            String gildRankText = getString(R.string.trade_guild_rank) + " " + currentGuildLevel;
            // For example, rank level 2 shows the rank label followed by " 2".
            traderSubtitle.setText("" + gildRankText);
            traderSubtitle.setVisibility(View.VISIBLE);
        }

        // Create list of available products for trader
        LayoutInflater inflater =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starts empty, so a raeuber ends up with no rows and only the placeholder label.
        List<Products> activeProducts = new ArrayList<Products>();
        if (isMarket) {

            // If we are in sale mode, only show the products that are loaded in the wagon,
            if (activeWagon!=null) {

                // A slot is listed only if it holds a product and a positive amount. A slot with a
                // product uid but amount 0 is skipped, and two slots holding the same product give
                // two rows.
                if (activeWagon.getSlot1ProductUid()!=0 && activeWagon.getSlot1Amount()>0) {
                    activeProducts.add(Products.getProductByUid(activeWagon.getSlot1ProductUid()));
                }
                if (activeWagon.getSlot2ProductUid()!=0 && activeWagon.getSlot2Amount()>0) {
                    activeProducts.add(Products.getProductByUid(activeWagon.getSlot2ProductUid()));
                }
                if (activeWagon.getSlot3ProductUid()!=0 && activeWagon.getSlot3Amount()>0) {
                    activeProducts.add(Products.getProductByUid(activeWagon.getSlot3ProductUid()));
                }
                if (activeWagon.getSlot4ProductUid()!=0 && activeWagon.getSlot4Amount()>0) {
                    activeProducts.add(Products.getProductByUid(activeWagon.getSlot4ProductUid()));
                }

            }
        } else if (!isRaeuber) {
            // Lists every product of the group, including those above the player's rank; locked
            // ones are masked in the loop.
            activeProducts = Products.getProductsByType(currentTraderType);
        }

        // Add simple label if no product found
        productContainer.removeAllViews();
        // With no products the placeholder label is the only child, and the loop below adds
        // nothing.
        if (activeProducts.size()==0) {
            LinearLayout productWrapper = (LinearLayout) inflater.inflate(R.layout.include_simple_label, productContainer, false);
            productContainer.addView(productWrapper);
        }

        // Add products of current trader
        for (Products traderItem : activeProducts) {

            // Inflated without attaching so the row can be filled first; it is added to the
            // container at the end of the iteration.
            LinearLayout productWrapper = (LinearLayout) inflater.inflate(R.layout.include_trade_product, productContainer, false);
            TextView tradeProductName = productWrapper.findViewById(R.id.trade_product_name);
            ImageView tradeProductImage = productWrapper.findViewById(R.id.trade_product);
            TextView tradeProductPrice = productWrapper.findViewById(R.id.trade_price);
            ImageView buyProduct = productWrapper.findViewById(R.id.trade_buy);
            ImageView sellProduct = productWrapper.findViewById(R.id.trade_sell);

            // Set Product image
            tradeProductImage.setImageResource(traderItem.getImgResId());

            // Check if trader view is available
            boolean imgAvailable = 	(isTrader && traderItem.getRequiredRank()<=currentGuildLevel) ||
                    isMarket ||
                    isRaeuber;

            // Set Product price
            double currentPrice = TownPriceCalculator.getProductPriceForTown(traderItem.getUid(), currentTown);
            // Price for this town. The colour compares it with the product's base price.
            tradeProductPrice.setText(""+ MoneyUtil.formatPriceLabel(currentPrice));
            tradeProductPrice.setTextColor(MoneyUtil.getPriceTextColor(traderItem.getBasePrice(), currentPrice));
            tradeProductName.setText(traderItem.getNameResId());

            // Hide product if not yet available
            if (!imgAvailable) {
                // Runs after the name and price were set, so a locked product's name is replaced
                // by the required rank text and its price is hidden.
                tradeProductImage.setImageResource(R.drawable.product_fragezeichen);
                String requiredGuildText = "("+ getString(R.string.trade_requiredLevel) +" "+traderItem.getRequiredRank()+")";
                tradeProductName.setText(""+ requiredGuildText);
                tradeProductPrice.setVisibility(View.INVISIBLE);
            }

            // Set label visibility or press event
            if (activeWagon != null) {

                // Show sell label if wagon trader == market
                if (isMarket) {
                    // Buy controls are cleared because rows are recreated with fresh views and a
                    // market row only sells.
                    buyProduct.setVisibility(View.GONE);
                    buyProduct.setTag(null);
                    buyProduct.setOnClickListener(null);
                    sellProduct.setVisibility(View.VISIBLE);
                    // Tag layout is action, wagon hashCode, a fixed 1, then product uid.
                    // "sell_12345_1_7" splits into [sell, 12345, 1, 7], and onClick reads indices
                    // 1 and 3. A negative hashCode such as "sell_-12_1_7" still splits the same
                    // way, because '-' is not a separator.
                    sellProduct.setTag("sell_"+activeWagon.hashCode() +"_"+1+"_"+traderItem.getUid()) ;
                    sellProduct.setOnClickListener(this);
                    // The product image carries the same tag as the button, so tapping either
                    // opens the same dialog.
                    tradeProductImage.setTag("sell_" + activeWagon.hashCode() + "_" + 1 + "_" + traderItem.getUid());
                    tradeProductImage.setOnClickListener(this);

                    // If wagontrader == raeuber, show buy tag
                } else if (isRaeuber) {
                    buyProduct.setVisibility(View.VISIBLE);
                    buyProduct.setTag("buy_"+activeWagon.hashCode() +"_"+1+"_"+traderItem.getUid()) ;
                    buyProduct.setOnClickListener(this);
                    tradeProductImage.setTag("buy_" + activeWagon.hashCode() + "_" + 1 + "_" + traderItem.getUid());
                    tradeProductImage.setOnClickListener(this);
                    sellProduct.setVisibility(View.GONE);
                    sellProduct.setTag(null);
                    sellProduct.setOnClickListener(null);

                } else {
                    // Show buy tag, if normal wagon trader
                    if (imgAvailable) {
                        buyProduct.setVisibility(View.VISIBLE);
                        buyProduct.setTag("buy_"+activeWagon.hashCode() +"_"+1+"_"+traderItem.getUid()) ;
                        buyProduct.setOnClickListener(this);
                        tradeProductImage.setTag("buy_" + activeWagon.hashCode() + "_" + 1 + "_" + traderItem.getUid());
                        tradeProductImage.setOnClickListener(this);
                    } else {
                        // A locked product gets the rank tag, but only the image has a click
                        // listener set here, so the toast comes from tapping the image.
                        buyProduct.setVisibility(View.INVISIBLE);
                        buyProduct.setTag("buyinsufficient_guild_rank");
                        tradeProductImage.setOnClickListener(this);
                        tradeProductImage.setTag("buyinsufficient_guild_rank");
                        tradeProductImage.setOnClickListener(this);
                    }
                    // Guild traders never buy goods back.
                    sellProduct.setVisibility(View.GONE);
                    sellProduct.setOnClickListener(null);
                }
            } else {
                // Without a wagon nothing can be traded. The image tap shows the need-a-wagon
                // toast, or the rank toast if the product is also locked.
                buyProduct.setVisibility(View.INVISIBLE);
                sellProduct.setVisibility(View.INVISIBLE);
                if (imgAvailable) {
                    tradeProductImage.setTag("nowagon");
                } else {
                    tradeProductImage.setTag("buyinsufficient_guild_rank");
                }
                tradeProductImage.setOnClickListener(this);
            }

            productContainer.addView(productWrapper);

        }
    }

    /**
     * Maps the trader group to a sound. Smiths and weapon smiths share one sound, as do tailors
     * and cloth makers, and the market has its own. The raeuber and unlisted groups leave playRsc
     * at 0.
     */
    private void playSounds(GameState currentGameState) {

        // Play traders sound
        int playRsc = 0;
        if (isTrader) {
            if (currentTraderType == ProductGroups.ALCHEMIST.uid ) {
                playRsc = R.raw.trader_alchemist;
            } else if (currentTraderType == ProductGroups.BAUER.uid ) {
                playRsc = R.raw.trader_farm;
            } else if (currentTraderType == ProductGroups.SCHMIED.uid || currentTraderType==ProductGroups.WAFFENSCHMIED.uid) {
                playRsc = R.raw.trader_schmied;
            } else if (currentTraderType == ProductGroups.SCHNEIDER.uid || currentTraderType== ProductGroups.TUCHMACHER.uid )  {
                playRsc = R.raw.trader_schneider;
            } else if (currentTraderType == ProductGroups.SCHUHMACHER.uid ) {
                playRsc = R.raw.trader_schuh;
            } else if (currentTraderType == ProductGroups.ZIMMERMANN.uid ) {
                playRsc = R.raw.trader_zimmer;
            }
        } else if (isMarket) {
            playRsc = R.raw.markt;
        }

        // 0 marks that no sound was chosen.
        if (playRsc!=0) {
            SoundManager.getInstance(getApplication()).playSound(playRsc);
        }

    }

    /**
     * Uses the same wagon lookup as drawTradeScreen, so both halves of the screen agree on the
     * active wagon.
     */
    public void drawCurrentWagon(GameState currentGameState)
    {
        // Get the correct wagon
        List<TradeCart> currentTerritoryWagons = WagonUtil.getTownWagons(currentGameState, currentTown);
        TradeCart activeWagon = null;
        if (currentWagonIndex<currentTerritoryWagons.size()) {
            activeWagon = currentTerritoryWagons.get(currentWagonIndex);
        }

        LinearLayout tradeWagonSlots = findViewById(R.id.trader_wagonslots);
        LinearLayout tradeWagonIndexHeadline = findViewById(R.id.trader_wagonindex_headline);
        TextView tradeWagonIndex = findViewById(R.id.trader_wagonindex);

        if (activeWagon!=null) {
            tradeWagonSlots.setVisibility(View.VISIBLE);
            tradeWagonIndexHeadline.setVisibility(View.VISIBLE);
            // The position is shown 1-based: index 0 of 3 wagons reads "1 / 3".
            tradeWagonIndex.setText(""+(currentWagonIndex+1)+" / "+ currentTerritoryWagons.size());
            // The wagon's hashCode is its id here, the same value encoded in the row tags and
            // looked up again with WagonUtil.getWagonById.
            WagonDisplayUtil.showWagonFreighSlots(this, currentGameState, tradeWagonSlots, activeWagon.hashCode(), true, currentTown);
        } else {
            tradeWagonIndexHeadline.setVisibility(View.GONE);
            tradeWagonSlots.setVisibility(View.INVISIBLE);
            tradeWagonIndex.setText(R.string.cityscreen_no_tradecart_short);
        }
    }
    /**
     * Game state is reloaded on each press, so the wagon count used for wrapping is current.
     */
    public void prevWagon(View v)
    {
        GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();

        currentWagonIndex--;
        if (currentWagonIndex<0) {
            // Wraps to the last wagon: with 3 wagons, index 0 becomes -1 and then 2. With no
            // wagons, size-1 is -1, so the index is reset to 0.
            currentWagonIndex  = WagonUtil.getTownWagons(currentGameState, currentTown).size()-1;
            if (currentWagonIndex<0) {
                currentWagonIndex=0;
            }
        }

        // Rows must be redrawn too, because their tags encode the wagon.
        drawTradeScreen(currentGameState);
        drawCurrentWagon(currentGameState);
    }

    public void nextWagon(View v)
    {
        GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();

        currentWagonIndex++;
        // Wraps past the end back to the first wagon. With no wagons, index 1 becomes 0.
        if (currentWagonIndex>=WagonUtil.getTownWagons(currentGameState, currentTown).size()) {
            currentWagonIndex=0;
        }

        drawTradeScreen(currentGameState);
        drawCurrentWagon(currentGameState);
    }

    public void goToGuildRanks(View v)
    {
        Intent i = new Intent(this, TradeRanks.class);
        startActivity(i);
    }

    @Override
    // Touch events are not handled
    public boolean onTouch(View v, MotionEvent me)
    {
        // Returning false leaves the touch unconsumed, so click handling still fires.
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // Every prefix checked below ends in '_' or is a distinct word. So
        // "tradedialog_selectmax_" does not match "tradedialog_selectmaxsell_", and the branch
        // order does not decide which one runs.
        String tag = (String)v.getTag();

        // Buttons whose tag was cleared to null do nothing.
        if (tag!=null) {
            if (tag.startsWith("buy_")) {

                String[] params = tag.split("_");

                // Row tags put the wagon at index 1 and the product at index 3; the dialog tags
                // below reverse this.
                int wagonId =  Integer.parseInt(params[1]);
                int productUid = Integer.parseInt(params[3]);

                GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();

                // Show trade dialog
                selectedProductUid = productUid;
                selectedAmount=0;
                // A buy dialog opens at amount 0, and this activity is passed as context and as
                // the dialog's listeners.
                currentDialog = CustomDialogUtil.showTradeDialog(this, this, this, currentGameState, productUid, wagonId,  currentTown, false, 0);

                // Update numbers
                changeSelectedProductNumbersAndLabels(true);

            } else if (tag.startsWith("buyinsufficient_guild_rank")) {

                // Covers locked products, whether or not a wagon is present.
                DialogUtil.showGeneralToast(getApplicationContext() , R.string.trade_insufficient_guild_rank);

            }  else if (tag.startsWith("nowagon")) {

                DialogUtil.showGeneralToast(getApplicationContext() , R.string.trade_you_need_a_wagon);

            } else if (tag.startsWith("sell_")) {

                String[] params = tag.split("_");

                int wagonId =  Integer.parseInt(params[1]);
                int productUid = Integer.parseInt(params[3]);

                GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();

                // Calculate available amount to sell
                TradeCart currentWagon = WagonUtil.getWagonById(currentGameState,  wagonId);
                // Selling starts at the full stock: a wagon holding 12 units of the product opens
                // the dialog at 12.
                int availableAmount = WagonUtil.getAvailableProductsInWagon(currentWagon, productUid);

                // Show trade dialog
                selectedProductUid = productUid;
                selectedAmount= availableAmount;
                currentDialog = CustomDialogUtil.showTradeDialog(this, this, this, currentGameState, productUid, wagonId,  currentTown, true, availableAmount);

                // Update numbers
                changeSelectedProductNumbersAndLabels(false);
            } else if (tag.startsWith("tradedialog_buy_")) {

                //Parse params
                String[] params = tag.split("_");
                // Dialog tags have a two-word prefix and put the product first, so
                // "tradedialog_buy_7_12345" yields product 7 at index 2 and wagon 12345 at index 3.
                int productUid = Integer.parseInt(params[2]);
                int wagonId = Integer.parseInt(params[3]);

                GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();

                // Buy
                boolean sucessfullTrade = TradeUtil.buyInWagon(currentGameState, wagonId, productUid, currentTown, selectedAmount, getApplicationContext());

                // On success the sound plays, the dialog closes and the status bar and rows are
                // redrawn. On failure the dialog stays open with its amount, and only a toast is
                // shown.
                if (sucessfullTrade) {
                    SoundManager.getInstance(getApplication()).playSound(R.raw.trade_buy);
                    if (currentDialog!=null)
                        currentDialog.dismiss();
                    StatusbarUtil.drawStatusbar(this);
                    drawScreen(currentGameState);
                } else {
                    DialogUtil.showGeneralToast(getApplicationContext(), R.string.common_cant_trade);
                }

            } else if (tag.startsWith("tradedialog_sell_")) {

                //Parse params
                String[] params = tag.split("_");
                int productUid = Integer.parseInt(params[2]);
                int wagonId = Integer.parseInt(params[3]);

                GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();

                // Sell
                // Unlike buying, the dialog is closed and the screen redrawn whatever the result.
                // The sell sound plays only when something was sold.
                int amountSold = TradeUtil.sellFromWagon(currentGameState, wagonId, productUid, currentTown, selectedAmount, getApplicationContext());
                if ( amountSold > 0 )
                    SoundManager.getInstance(getApplication()).playSound(R.raw.trade_sell);

                if (currentDialog!=null)
                    currentDialog.dismiss();
                StatusbarUtil.drawStatusbar(this);
                drawScreen(currentGameState);


            } else if (tag.startsWith("tradedialog_selectmax_")) {

                //Parse params
                String[] params = tag.split("_");
                int productUid = Integer.parseInt(params[2]);
                int wagonId = Integer.parseInt(params[3]);

                // Max replaces the current choice with what WagonUtil reports as loadable for this
                // product, wagon and town.
                GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();

                // Set maximum loadable products
                selectedAmount = WagonUtil.getMaxLoadableProductsForWagon(currentGameState, productUid, wagonId, currentTown);

                // Update numbers
                changeSelectedProductNumbersAndLabels(true);

            } else if (tag.startsWith("tradedialog_selectmaxsell_")) {

                //Parse params
                String[] params = tag.split("_");
                int productUid = Integer.parseInt(params[2]);
                int wagonId = Integer.parseInt(params[3]);
                int wagonAvailableProduct = 0;

                GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();

                // Set available products on wagon
                TradeCart wagon = WagonUtil.getWagonById(currentGameState, wagonId);
                wagonAvailableProduct = WagonUtil.getAvailableProductsInWagon(wagon, productUid);
                selectedAmount=wagonAvailableProduct;

                // Update numbers
                changeSelectedProductNumbersAndLabels(false);

            } else if (tag.startsWith("tradedialog_selectmore_")) {

                //Parse params
                String[] params = tag.split("_");
                int productUid = Integer.parseInt(params[2]);
                int wagonId = Integer.parseInt(params[3]);
                int loadableProducts = 0;

                // Select one more, not exceeding maximum
                GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();
                // The limit is recomputed on every press. With a limit of 10 and 10 selected, one
                // more gives 11, which is clamped back to 10.
                loadableProducts =  WagonUtil.getMaxLoadableProductsForWagon(currentGameState, productUid, wagonId, currentTown);
                selectedAmount+=productIncrement;
                if (selectedAmount>loadableProducts) {
                    selectedAmount = loadableProducts;
                }

                // Update numbers
                changeSelectedProductNumbersAndLabels(true);

            } else if (tag.startsWith("tradedialog_selectmoresell_")) {

                //Parse params
                String[] params = tag.split("_");
                int productUid = Integer.parseInt(params[2]);
                int wagonId = Integer.parseInt(params[3]);
                int wagonAvailableProduct = 0;

                // Set available products on wagon
                GameState currentGameState =(new GameStateHandler(getApplication())).getCurrentGameState();
                TradeCart wagon = WagonUtil.getWagonById(currentGameState, wagonId);
                // When selling, the cap is the wagon's current stock of the product, not its free
                // space.
                wagonAvailableProduct = WagonUtil.getAvailableProductsInWagon(wagon, productUid);

                selectedAmount+=productIncrement;
                if (selectedAmount>wagonAvailableProduct) {
                    selectedAmount=wagonAvailableProduct;
                }

                // Update numbers
                changeSelectedProductNumbersAndLabels(false);

            } else if (tag.startsWith("tradedialog_selectless_")) {

                // Select one less, not below zero
                selectedAmount-=productIncrement;
                // From 0, one less gives -1, which is clamped to 0.
                if (selectedAmount< 0) {
                    selectedAmount=0;
                }

                // Update numbers
                changeSelectedProductNumbersAndLabels(true);

            } else if (tag.startsWith("tradedialog_selectlesssell_")) {

                // Select one less, not below zero
                selectedAmount-=productIncrement;
                // Same lower bound as the buy case; only the label word differs.
                if (selectedAmount< 0) {
                    selectedAmount=0;
                }

                // Update numbers
                changeSelectedProductNumbersAndLabels(false);

            } else if (tag.startsWith("tradedialog_select0_")) {

                // Update numbers
                selectedAmount=0;
                // The buy and sell reset variants differ only in the mode passed for the label.
                changeSelectedProductNumbersAndLabels(true);

            } else if (tag.startsWith("tradedialog_select0sell_")) {

                // Update numbers
                selectedAmount=0;
                changeSelectedProductNumbersAndLabels(false);

            }
        }
    }

    /**
     * Rewrites the open dialog's labels from selectedProductUid and selectedAmount. buyMode only
     * chooses the action word, and nothing happens when no dialog is open.
     */
    public void changeSelectedProductNumbersAndLabels(boolean buyMode) {

        if (currentDialog!=null) {

            // Retrieve product
            Products currentProduct = Products.getProductByUid(selectedProductUid);
            int productUid = currentProduct.getUid();
            String buyString = getString(R.string.trade_buy_action);
            String sellString = getString(R.string.trade_sell_action);

            // Get current town price
            double productPrice = TownPriceCalculator.getProductPriceForTown(productUid, currentTown);

            // Retrieve view elements
            double totalPrice = productPrice*selectedAmount;
            // The total is town price times amount: 3 units at 2.5 give 7.5, shown with the
            // formula "( 3 x 2.5 )" in MoneyUtil's format.
            TextView tradeTotalPrice = currentDialog.findViewById(R.id.trade_total_price);
            TextView tradeTotalPriceNumbers = currentDialog.findViewById(R.id.trade_total_price_numbers);
            TextView tradeProductAmount = currentDialog.findViewById(R.id.trade_product_amount);

            // Update formula
            tradeTotalPriceNumbers.setText("( "+selectedAmount+" x "+MoneyUtil.formatPriceLabel(productPrice)+" )");

            tradeTotalPrice.setText(""+MoneyUtil.formatPriceLabel(totalPrice));
            // For example, the buy action word followed by " 3".
            tradeProductAmount.setText(( buyMode?buyString:sellString)+" "+selectedAmount);

        }

    }

    @Override
    protected void onPause()
    {
        // Persists whatever the handler's current state holds, including trades made on this
        // screen.
        super.onPause();
        GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        gameStateHandler.saveGameState(gameStateHandler.getCurrentGameState());
    }
}
