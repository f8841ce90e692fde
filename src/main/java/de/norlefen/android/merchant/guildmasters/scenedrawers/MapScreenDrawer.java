/*
 * Draws the overworld map. Each frame it advances game progress and paints every town and menu
 * icon and each town name. A flag marks towns that have wagons, and each travelling wagon is
 * placed between its start and destination town. Sprites are built once in initSceneElements and
 * looked up by string key from two maps, so drawing and touch handling depend on that method
 * having run first. updateSceneValues refreshes a per-town wagon flag cache at most about once a
 * second, and drawTownIcons only reads that cache. A tap converts screen pixels to reference
 * coordinates and starts the activity matching the tapped icon.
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

import de.norlefen.android.merchant.guildmasters.CityScreen;
import de.norlefen.android.merchant.guildmasters.MissionScreen;
import de.norlefen.android.merchant.guildmasters.PremiumShop;
import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.SettingsScreen;
import de.norlefen.android.merchant.guildmasters.TradeRanks;
import de.norlefen.android.merchant.guildmasters.TradeScreen;
import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.framework.engine2d.BaseSurfaceViewDrawer;
import de.norlefen.android.merchant.guildmasters.framework.engine2d.DynamicSprite;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.gameprogress.GameProgressHandler;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import java.util.HashMap;
import java.util.Map;

public class MapScreenDrawer extends BaseSurfaceViewDrawer {
	private Paint paint, paintTownName;
	
	/**
	 * Icons drawn every frame by iterating all values, and hit-tested by key in onTouchEvent; keys
	 * are "town_" plus the town uid, or one of the four "icon_" names.
	 */
	HashMap<String, DynamicSprite> spriteLib = new HashMap<String, DynamicSprite>();
	/**
	 * These sprites are not drawn as a group; each is drawn on demand at a position computed per
	 * town or per wagon.
	 */
	HashMap<String, DynamicSprite> dynamicSprites = new HashMap<String, DynamicSprite>();

	/**
	 * Minimum gap in milliseconds between two refreshes of wagonAvailabilityCacheMap.
	 */
	long checkInterval =  1000;  //1 sec
	/**
	 * Starts at 0, so the first updateSceneValues call always refreshes the cache.
	 */
	long wagonAvailabilityFlagUpdateTimestamp = 0;
	
	/**
	 * Maps a town uid to whether that town has at least one wagon; drawTownIcons reads it to
	 * decide on the flag, and a town has no entry until the first refresh.
	 */
	Map<Integer, Boolean> wagonAvailabilityCacheMap = new HashMap<Integer, Boolean>();
	
	/**
	 * Reference-unit shift added to both coordinates of a wagon, so it is drawn 50 units right of
	 * and below the town position.
	 */
	int townWagonOriginOffset = 50;
	
	GameState gameState;
	
	public MapScreenDrawer(Context context, int refWidth, int refHeight, int bgID, GameState gameState) {
		super(context, refWidth, refHeight, bgID);
		this.gameState = gameState;
	}

	@Override
	public void initSceneElements(){
		paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		
		paintTownName = new Paint();
		paintTownName.setColor(Color.WHITE);
		// The 40-unit text size is scaled horizontally, so names keep their size relative to the
		// screen width.
		paintTownName.setTextSize(virtualScreen.getScaledXValueInt(40f));
		Typeface font = ResourcesCompat.getFont(this.callerActivity, R.font.fell_roman);
		paintTownName.setTypeface(font);
		
		for(Towns town:Towns.values()) {
			// Each town icon is 140 by 130 reference units at the town's map position; names,
			// flags and wagons below are placed relative to that same position.
			spriteLib.put("town_" + town.getUid(), new DynamicSprite(town.getImgIconResId(), town.getPosX(), town.getPosY(), virtualScreen, getResources(), 140, 130));	
		}
		
		// Menu icons sit in the four corners of the reference screen: top left, top right at x
		// 920, bottom left and bottom right at y 1750.
		spriteLib.put("icon_missions", new DynamicSprite(R.drawable.icon_missions, 0, 10, virtualScreen, getResources(), 160, 160));
		spriteLib.put("icon_settings", new DynamicSprite(R.drawable.icon_menu_setup, 920, 10, virtualScreen, getResources(), 160, 160));
		spriteLib.put("icon_shoplink", new DynamicSprite(R.drawable.icon_shoplink, 0, 1750, virtualScreen, getResources(), 160, 160));  //shop
		spriteLib.put("icon_berater", new DynamicSprite(R.drawable.icon_berater, 920, 1750, virtualScreen, getResources(), 160, 160));
		
		// The draw calls below pass explicit coordinates for these sprites.
		dynamicSprites.put("wagon", new DynamicSprite(R.drawable.icon_map_wagon, 0, 0, virtualScreen, getResources(), 80, 70));
		dynamicSprites.put("flag_wagon_available", new DynamicSprite(R.drawable.flag_wagon_available, 0, 0, virtualScreen, getResources(), 30, 30));
	}
	
	public void setupMission(String missionKey) {		
		setupStageParams();
	}
	
	/**
	 * All values that have to be updated during the game should be updated here
	 */
	@Override
	public void updateSceneValues() {
		virtualScreen.setCurrentRenderTime(System.currentTimeMillis());
		
		
		// Strict comparison: with the 1000 ms interval, a refresh at t=5000 is followed by the
		// next one at the first frame after t=6000.
		if(virtualScreen.getCurrentRenderTime() - wagonAvailabilityFlagUpdateTimestamp > checkInterval) {
			for(Towns town:Towns.values()) {
				
				
				// A town is flagged when WagonUtil returns a non-empty wagon list for it.
				wagonAvailabilityCacheMap.put(town.getUid(), WagonUtil.getTownWagons(gameState,  town.getUid()).size() != 0);
			}
			wagonAvailabilityFlagUpdateTimestamp = virtualScreen.getCurrentRenderTime();
		}		
		
		// The previous render time is set to the current one at the end of each update.
		virtualScreen.setPrevRenderTime(virtualScreen.getCurrentRenderTime());
	}

	@Override
	public void drawLogic(Canvas canvas){
		//update the gameState before rendering
		GameProgressHandler.updateGameProgress(gameState);
		
		// Town icons are drawn before wagons, so a wagon passing over a town appears on top of it.
		drawTownIcons(canvas);
		drawWagons(canvas);
		
	}
	
	private void drawTownIcons(Canvas canvas){
		// HashMap iteration order is unspecified, so the stacking order of overlapping icons is
		// not fixed.
		for(DynamicSprite staticSprite : spriteLib.values()) {
			staticSprite.drawToCanvas(canvas, virtualScreen, paint);
		}
		for(Towns town : Towns.values()) {
			// The name is drawn 20 units left of the icon position and 145 units lower (130 icon
			// height plus 15); a town at 300,400 gets its label at reference 280,545 before
			// scaling.
			canvas.drawText(callerActivity.getString(town.getTownNameResId()), virtualScreen.getScaledXValueInt(town.getPosX()-20), virtualScreen.getScaledYValueInt(town.getPosY()+130+15), paintTownName);
			
			// The null check covers frames drawn before the first cache refresh, where unboxing a
			// missing entry would throw.
			if(wagonAvailabilityCacheMap.get(town.getUid()) != null && wagonAvailabilityCacheMap.get(town.getUid())) {
				// The flag is drawn at the town position moved 15 units down.
				dynamicSprites.get("flag_wagon_available").drawToCanvas(town.getPosX(), town.getPosY()+15, canvas, virtualScreen, paint);
			}
		}
	}

	private void drawWagons(Canvas canvas){
		for(TradeCart wagon : gameState.getMerchant().getTradeCarts()) {
			// A destination of 0 is treated as not travelling, and the wagon is skipped.
			if (wagon.getDestinationLocation() == 0) continue;
			
			Towns currentLocationTown = Towns.getTownByUid(wagon.getCurrentLocation());
			Towns destinationLocationTown = Towns.getTownByUid(wagon.getDestinationLocation());
			
			int minX = Math.min(currentLocationTown.getPosX(), destinationLocationTown.getPosX());
			int minY= Math.min(currentLocationTown.getPosY(), destinationLocationTown.getPosY());
			// The delta runs from destination to start, so subtracting a share of it moves the
			// wagon toward the destination.
			int deltaX = currentLocationTown.getPosX() - destinationLocationTown.getPosX();
			int deltaY = currentLocationTown.getPosY() - destinationLocationTown.getPosY();
			
			// Example: start x 100, destination x 300, deltaX -200; when getTravelPercentDone
			// returns 0.5 the wagon x is 100 + 50 + 100 = 250 reference units.
			dynamicSprites.get("wagon").drawToCanvas(currentLocationTown.getPosX() + townWagonOriginOffset - (int)(deltaX * wagon.getTravelPercentDone()), currentLocationTown.getPosY() + townWagonOriginOffset - (int)(deltaY * wagon.getTravelPercentDone()), canvas, virtualScreen, paint);
		}
	}
	
	public void setupStageParams(){}
	
	public void nextScreenDispatcher(int townUid){
		// Opens the city scene for the tapped town, passing its uid in the "townUid" extra.
		Intent nextSceneIntent = new Intent(this.callerActivity, CityScreen.class);
		nextSceneIntent.putExtra("townUid", townUid);
		
		this.callerActivity.startActivity(nextSceneIntent);
		this.callerActivity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	public void goToPremiumShop(){
		Intent nextSceneIntent = new Intent(this.callerActivity, PremiumShop.class);
		
		// Unlike the other navigation methods, this one applies no custom transition.
		this.callerActivity.startActivity(nextSceneIntent);
	}
	
	public void goToGuildRanks(){
		Intent nextSceneIntent = new Intent(this.callerActivity, TradeRanks.class);
		
		this.callerActivity.startActivity(nextSceneIntent);
		this.callerActivity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	public void goToMissionScreen(){
		Intent nextSceneIntent = new Intent(this.callerActivity, MissionScreen.class);
		
		this.callerActivity.startActivity(nextSceneIntent);
		this.callerActivity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	public void goToSettingsScreen(){
		Intent nextSceneIntent = new Intent(this.callerActivity, SettingsScreen.class);
		this.callerActivity.startActivity(nextSceneIntent);
		this.callerActivity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	public void traderScreenDispatcher(int traderType){
		Intent nextSceneIntent = new Intent(this.callerActivity, TradeScreen.class);
		nextSceneIntent.putExtra("traderType", traderType);
		
		this.callerActivity.startActivity(nextSceneIntent);
		// The incoming screen fades in, while the map leaves with slide_in_left as its exit
		// animation.
		this.callerActivity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.slide_in_left);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dividing by the scaling factors turns screen pixels back into reference units, the
		// coordinate space the sprites were placed in.
		int touchX = Math.round(event.getX() / virtualScreen.getScalingX());
		int touchY = Math.round(event.getY() / virtualScreen.getScalingY());
		
		// Only the initial press is handled; moves and releases go straight to the base class. The
		// checks form one else-if chain, so when sprites overlap only the first match in this
		// order is dispatched.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			/*
			 * 
			 * Dispatch townicon touch events
			 * 
			 **/
			
			if(this.spriteLib.get("town_" + Towns.FUCHSTANN.getUid()).wasSpriteClicked(touchX, touchY)){
				nextScreenDispatcher(Towns.FUCHSTANN.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.UNTERWALD.getUid()).wasSpriteClicked(touchX, touchY)){
				nextScreenDispatcher(Towns.UNTERWALD.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.STURMBURG.getUid()).wasSpriteClicked(touchX, touchY)){
				nextScreenDispatcher(Towns.STURMBURG.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.BRACHFELDE.getUid()).wasSpriteClicked(touchX, touchY)){
				nextScreenDispatcher(Towns.BRACHFELDE.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.DUNKELWIES.getUid()).wasSpriteClicked(touchX, touchY)){
				nextScreenDispatcher(Towns.DUNKELWIES.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.KOENIGSFELDE.getUid()).wasSpriteClicked(touchX, touchY)){
				nextScreenDispatcher(Towns.KOENIGSFELDE.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.TRUTZBACH.getUid()).wasSpriteClicked(touchX, touchY)){
				nextScreenDispatcher(Towns.TRUTZBACH.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.GOLDBERGE.getUid()).wasSpriteClicked(touchX, touchY)){
				nextScreenDispatcher(Towns.GOLDBERGE.getUid());
			}
			else
			/*
			 * Dispatch icon touch events
			 */
			if(this.spriteLib.get("icon_missions").wasSpriteClicked(touchX, touchY)){
				// The missions icon opens the guild ranks screen, while icon_berater below opens
				// the mission screen.
				goToGuildRanks();
			} 
			else if(this.spriteLib.get("icon_settings") != null && this.spriteLib.get("icon_settings").wasSpriteClicked(touchX, touchY)){
				goToSettingsScreen();
			}
			else if(this.spriteLib.get("icon_shoplink") != null && this.spriteLib.get("icon_shoplink").wasSpriteClicked(touchX, touchY)){
				goToPremiumShop();
			}
			else if(this.spriteLib.get("icon_berater") != null && this.spriteLib.get("icon_berater").wasSpriteClicked(touchX, touchY)){
				goToMissionScreen();
			}
		}
	
		//every time you need to call the super onTouch event manually
		return super.onTouchEvent(event);
	}
}
