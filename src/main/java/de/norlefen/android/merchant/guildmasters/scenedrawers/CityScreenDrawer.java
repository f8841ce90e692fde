/*
 * Builds, draws and handles touches for one town's city view. initSceneElements fills spriteLib
 * with a banner, four corner icons and a sprite for each building TownUtil finds in currentTown,
 * and adds an animated bird to dynamicSprites. It must run before drawLogic, which needs the
 * paints and the bird sprite. drawLogic moves the bird by the render time, then draws every city
 * sprite and the town name. onTouchEvent converts a touch into virtual coordinates, checks the
 * same spriteLib keys in a fixed order and opens the matching activity, passing currentTown to the
 * town-specific screens as the "currentTown" extra.
 */
package de.norlefen.android.merchant.guildmasters.scenedrawers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import de.norlefen.android.merchant.guildmasters.MissionScreen;
import de.norlefen.android.merchant.guildmasters.PremiumShop;
import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.SettingsScreen;
import de.norlefen.android.merchant.guildmasters.TradeRanks;
import de.norlefen.android.merchant.guildmasters.TradeScreen;
import de.norlefen.android.merchant.guildmasters.WagonShop;
import de.norlefen.android.merchant.guildmasters.WirtshausScreen;
import de.norlefen.android.merchant.guildmasters.WohnsitzScreen;
import de.norlefen.android.merchant.guildmasters.datamodel.BuildingLocation;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.ProductGroups;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.framework.engine2d.BaseSurfaceViewDrawer;
import de.norlefen.android.merchant.guildmasters.framework.engine2d.DynamicSprite;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.util.TownUtil;

import java.util.HashMap;

public class CityScreenDrawer extends BaseSurfaceViewDrawer {


    /**
     * Static city sprites keyed by name; onTouchEvent looks sprites up by these same keys, so a
     * renamed key must change in both places. HashMap iteration order is not defined, so the
     * drawing order of overlapping sprites is not fixed.
     */
    HashMap<String, DynamicSprite> spriteLib = new HashMap<>();
    /**
     * Sprites whose position is passed in on every draw rather than fixed at creation.
     */
    HashMap<String, DynamicSprite> dynamicSprites = new HashMap<>();

    private Paint paint;
    private Paint paintCityName;

    GameState gameState;
    /**
     * Town uid used for building lookups, for the displayed name and as the "currentTown" extra of
     * the town screens.
     */
    int currentTown;

    public CityScreenDrawer(Context callerActivity, int resX, int resY, int resourceId, GameState gameState, int currentTown) {
        super(callerActivity, resX, resY, resourceId);
        this.gameState = gameState;
        this.currentTown = currentTown;
    }

    /**
     * Initializes the paints and all sprites of the city scene.
     */
    @Override
    public void initSceneElements() {
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        paintCityName = new Paint();
        paintCityName.setColor(callerActivity.getResources().getColor(R.color.brownlight));
        // The font size is scaled horizontally from 60 virtual units, so text keeps its size
        // relative to the sprites on any screen width.
        paintCityName.setTextSize(virtualScreen.getScaledXValueInt(60f));
        Typeface tp = ResourcesCompat.getFont(callerActivity, R.font.fell_roman);
        paintCityName.setTypeface(tp);

        // Positions and sizes here are in virtual-screen units, the same units onTouchEvent
        // derives from touches.
        spriteLib.put("cityBanner", new DynamicSprite(R.drawable.city_banner, 140, 20, virtualScreen, getResources(), 800, 200));

        // TownUtil returns null when the town has no building of that type code, and that sprite
        // is then left out. A trader's building type code is its product group uid.
        BuildingLocation alchemist = TownUtil.getTownBuilding(currentTown, ProductGroups.ALCHEMIST.uid);
        if (alchemist != null) {
            spriteLib.put("type_alchemist", new DynamicSprite(R.drawable.type_alchemist, alchemist.getxPosition(), alchemist.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation bauer = TownUtil.getTownBuilding(currentTown, ProductGroups.BAUER.uid);
        if (bauer != null) {
            spriteLib.put("type_bauer", new DynamicSprite(R.drawable.type_bauer, bauer.getxPosition(), bauer.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation schmied = TownUtil.getTownBuilding(currentTown, ProductGroups.SCHMIED.uid);
        if (schmied != null) {
            spriteLib.put("type_schmied", new DynamicSprite(R.drawable.type_schmied, schmied.getxPosition(), schmied.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation schneider = TownUtil.getTownBuilding(currentTown, ProductGroups.SCHNEIDER.uid);
        if (schneider != null) {
            spriteLib.put("type_schneider", new DynamicSprite(R.drawable.type_schneider, schneider.getxPosition(), schneider.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation schuh = TownUtil.getTownBuilding(currentTown, ProductGroups.SCHUHMACHER.uid);
        if (schuh != null) {
            spriteLib.put("type_schuhmacher", new DynamicSprite(R.drawable.type_schuhmacher, schuh.getxPosition(), schuh.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation tuch = TownUtil.getTownBuilding(currentTown, ProductGroups.TUCHMACHER.uid);
        if (tuch != null) {
            spriteLib.put("type_tuchmacher", new DynamicSprite(R.drawable.type_tuchmacher, tuch.getxPosition(), tuch.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation waffen = TownUtil.getTownBuilding(currentTown, ProductGroups.WAFFENSCHMIED.uid);
        if (waffen != null) {
            spriteLib.put("type_waffenschmied", new DynamicSprite(R.drawable.type_waffenschmied, waffen.getxPosition(), waffen.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation zimmer = TownUtil.getTownBuilding(currentTown, ProductGroups.ZIMMERMANN.uid);
        if (zimmer != null) {
            spriteLib.put("type_zimmermann", new DynamicSprite(R.drawable.type_zimmermann, zimmer.getxPosition(), zimmer.getyPosition(), virtualScreen, getResources(), 140, 140));
        }

        // Non-trader buildings use fixed type codes instead of product group uids; each one found
        // adds a sprite under the key that onTouchEvent checks.
        BuildingLocation market = TownUtil.getTownBuilding(currentTown, 100);
        if (market != null) {
            spriteLib.put("market", new DynamicSprite(R.drawable.type_town_market, market.getxPosition(), market.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation wagonshop = TownUtil.getTownBuilding(currentTown, 102);
        if (wagonshop != null) {
            spriteLib.put("wagonshop", new DynamicSprite(R.drawable.type_town_wagonshop, wagonshop.getxPosition(), wagonshop.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation gasthaus = TownUtil.getTownBuilding(currentTown, 101);
        if (gasthaus != null) {
            spriteLib.put("wirtshaus", new DynamicSprite(R.drawable.type_town_wirtshaus, gasthaus.getxPosition(), gasthaus.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation raeuber = TownUtil.getTownBuilding(currentTown, 200);
        if (raeuber != null) {
            spriteLib.put("raeuber", new DynamicSprite(R.drawable.type_town_raeuber, raeuber.getxPosition(), raeuber.getyPosition(), virtualScreen, getResources(), 140, 140));
        }
        BuildingLocation heimat = TownUtil.getTownBuilding(currentTown, 500);
        if (heimat != null) {
            spriteLib.put("home", new DynamicSprite(R.drawable.type_town_home, heimat.getxPosition(), heimat.getyPosition(), virtualScreen, getResources(), 140, 140));
        }

        // The icons fill the four corners: x 0 and 920 with width 160 put the right icons' edge at
        // 1080, and y 1750 with height 160 puts the bottom icons' edge at 1910.
        spriteLib.put("icon_missions", new DynamicSprite(R.drawable.icon_missions, 0, 10, virtualScreen, getResources(), 160, 160));

        spriteLib.put("icon_settings", new DynamicSprite(R.drawable.icon_menu_setup, 920, 10, virtualScreen, getResources(), 160, 160));

        spriteLib.put("icon_shoplink", new DynamicSprite(R.drawable.icon_shoplink, 0, 1750, virtualScreen, getResources(), 160, 160));

        spriteLib.put("icon_berater", new DynamicSprite(R.drawable.icon_berater, 920, 1750, virtualScreen, getResources(), 160, 160));

        // Created at 0,0 because drawLogic gives the bird its position on each frame.
        dynamicSprites.put("sprite_bird", new DynamicSprite(R.drawable.sprite_bird, 0, 0, virtualScreen, getResources(), 45, 45));

    }

    public void setupStageParams() {

    }

    public void setupMission(String missionId) {
        setupStageParams();
    }

    /**
     * Updates the render timestamps for the next game cycle.
     */
    @Override
    public void updateSceneValues() {
        // drawLogic derives the bird's position from the current render time stored here.
        virtualScreen.setCurrentRenderTime(System.currentTimeMillis());

        virtualScreen.setPrevRenderTime(virtualScreen.getCurrentRenderTime());
    }

    /**
     * Draws the bird, the city elements and the town name to the canvas.
     */
    @Override
    public void drawLogic(Canvas canvas) {

        // The time modulo one minute, divided by 100, gives a phase from 0 to 599 that repeats
        // every 60 s. Example: 12345 ms into the minute gives 123, so the bird is drawn at 223,
        // 446.
        int timerPhase = (int) (virtualScreen.getCurrentRenderTime() % 60000) / 100;
        int timerPhase2 = timerPhase * 2;

        // The bird moves along a line twice as steep as it is wide, from 100, 200 to 699, 1398,
        // and jumps back to the start at each full minute.
        dynamicSprites.get("sprite_bird").drawToCanvas(timerPhase + 100, timerPhase2 + 200, canvas, virtualScreen, paint);

        // City sprites are drawn after the bird, so they cover it where they overlap.
        drawCityElemets(canvas);
        Towns town = Towns.getTownByUid(currentTown);
        // The town name is drawn last, at virtual 410, 120, over the banner placed at 140, 20.
        canvas.drawText(callerActivity.getString(town.getTownNameResId()),
                virtualScreen.getScaledXValueInt(410f),
                virtualScreen.getScaledYValue(120f),
                paintCityName);
    }

    private void drawCityElemets(Canvas canvas) {
        for (DynamicSprite cityElement : spriteLib.values()) {
            cityElement.drawToCanvas(canvas, virtualScreen, paint);
        }
    }

    /**
     * TradeScreen receives a "traderType" extra; trader buildings pass their product group uid,
     * the market passes 0 and the raeuber building passes -1.
     */
    public void traderScreenDispatcher(int traderProductGroup) {
        Intent intent = new Intent(callerActivity, TradeScreen.class);
        intent.putExtra("traderType", traderProductGroup);
        intent.putExtra("currentTown", currentTown);
        callerActivity.startActivity(intent);
        callerActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_in);
    }

    public void goToWagonShop() {
        Intent intent = new Intent(callerActivity, WagonShop.class);
        intent.putExtra("currentTown", currentTown);
        callerActivity.startActivity(intent);
        callerActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void goToMarket() {
        Intent intent = new Intent(callerActivity, TradeScreen.class);
        intent.putExtra("currentTown", currentTown);
        intent.putExtra("traderType", 0);
        callerActivity.startActivity(intent);
        callerActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void goToWirtshaus() {
        Intent intent = new Intent(callerActivity, WirtshausScreen.class);
        intent.putExtra("currentTown", currentTown);
        callerActivity.startActivity(intent);
        callerActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void goToRaeuber() {
        Intent intent = new Intent(callerActivity, TradeScreen.class);
        intent.putExtra("currentTown", currentTown);
        intent.putExtra("traderType", -1);
        callerActivity.startActivity(intent);
        callerActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void goToWohnsitz() {
        Intent intent = new Intent(callerActivity, WohnsitzScreen.class);
        intent.putExtra("currentTown", currentTown);
        callerActivity.startActivity(intent);
        callerActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * No overridePendingTransition call follows here, so this screen opens with the default
     * transition.
     */
    public void goToPremiumShop() {
        Intent intent = new Intent(callerActivity, PremiumShop.class);
        callerActivity.startActivity(intent);
    }

    public void goToGuildRanks() {
        Intent intent = new Intent(callerActivity, TradeRanks.class);
        callerActivity.startActivity(intent);
        callerActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void goToMissionScreen() {
        Intent intent = new Intent(callerActivity, MissionScreen.class);
        callerActivity.startActivity(intent);
        callerActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void goToSettingsScreen() {
        Intent intent = new Intent(callerActivity, SettingsScreen.class);
        callerActivity.startActivity(intent);
        callerActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Dividing by the scaling maps raw pixels back to virtual units. Example: at scaling 0.5,
        // a touch at pixel 540 becomes virtual x 1080.
        int x = Math.round(event.getX() / virtualScreen.getScalingX());
        int y = Math.round(event.getY() / virtualScreen.getScalingY());

        // Only a touch-down triggers navigation. The first sprite in this chain that reports a hit
        // wins, so the order decides which screen opens where sprites overlap. The null checks are
        // needed because building sprites are absent when the town lacks that building.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (spriteLib.get("type_alchemist") != null && spriteLib.get("type_alchemist").wasSpriteClicked(x, y)) {
                traderScreenDispatcher(ProductGroups.ALCHEMIST.uid);

            } else if (spriteLib.get("type_bauer") != null && spriteLib.get("type_bauer").wasSpriteClicked(x, y)) {
                traderScreenDispatcher(ProductGroups.BAUER.uid);

            } else if (spriteLib.get("type_schmied") != null && spriteLib.get("type_schmied").wasSpriteClicked(x, y)) {
                traderScreenDispatcher(ProductGroups.SCHMIED.uid);

            } else if (spriteLib.get("type_schneider") != null && spriteLib.get("type_schneider").wasSpriteClicked(x, y)) {
                traderScreenDispatcher(ProductGroups.SCHNEIDER.uid);

            } else if (spriteLib.get("type_schuhmacher") != null && spriteLib.get("type_schuhmacher").wasSpriteClicked(x, y)) {
                traderScreenDispatcher(ProductGroups.SCHUHMACHER.uid);

            } else if (spriteLib.get("type_tuchmacher") != null && spriteLib.get("type_tuchmacher").wasSpriteClicked(x, y)) {
                traderScreenDispatcher(ProductGroups.TUCHMACHER.uid);

            } else if (spriteLib.get("type_waffenschmied") != null && spriteLib.get("type_waffenschmied").wasSpriteClicked(x, y)) {
                traderScreenDispatcher(ProductGroups.WAFFENSCHMIED.uid);

            } else if (spriteLib.get("type_zimmermann") != null && spriteLib.get("type_zimmermann").wasSpriteClicked(x, y)) {
                traderScreenDispatcher(ProductGroups.ZIMMERMANN.uid);

            } else if (spriteLib.get("market") != null && spriteLib.get("market").wasSpriteClicked(x, y)) {
                goToMarket();

            } else if (spriteLib.get("wirtshaus") != null && spriteLib.get("wirtshaus").wasSpriteClicked(x, y)) {
                goToWirtshaus();


            } else if (spriteLib.get("wagonshop") != null && spriteLib.get("wagonshop").wasSpriteClicked(x, y)) {
                goToWagonShop();

            } else if (spriteLib.get("raeuber") != null && spriteLib.get("raeuber").wasSpriteClicked(x, y)) {
                goToRaeuber();

            } else if (spriteLib.get("home") != null && spriteLib.get("home").wasSpriteClicked(x, y)) {
                goToWohnsitz();

            } else if (spriteLib.get("icon_missions") != null && spriteLib.get("icon_missions").wasSpriteClicked(x, y)) {
                goToGuildRanks();

            } else if (spriteLib.get("icon_settings") != null && spriteLib.get("icon_settings").wasSpriteClicked(x, y)) {
                goToSettingsScreen();
            } else if (spriteLib.get("icon_shoplink") != null && spriteLib.get("icon_shoplink").wasSpriteClicked(x, y)) {
                goToPremiumShop();
            } else if (spriteLib.get("icon_berater") != null && spriteLib.get("icon_berater").wasSpriteClicked(x, y)) {
                goToMissionScreen();
            }
        }

        // The event is passed to the base class whether or not a sprite was hit, and its result is
        // returned.
        return super.onTouchEvent(event);
    }
}
