/*
 * Shows a destination picker map for one wagon: every town icon and name is drawn, and the town
 * passed in as current gets a marker. Tapping a town tries to send that wagon there. The tap goes
 * from onTouchEvent to returnValueDispatcher, which looks the wagon up by id in the shared
 * GameState. If the wagon passes the repair check, its destination is set and RESULT_OK is
 * reported to the calling activity; otherwise the result is RESULT_CANCELED. The hosting activity
 * is finished after any town tap, whatever the outcome. Sprites are created in initSceneElements,
 * which must run before drawing or touch handling can find them.
 */
package de.norlefen.android.merchant.guildmasters.scenedrawers;

import android.app.Activity;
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

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.framework.dialogs.DialogUtil;
import de.norlefen.android.merchant.guildmasters.framework.engine2d.BaseSurfaceViewDrawer;
import de.norlefen.android.merchant.guildmasters.framework.engine2d.DynamicSprite;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.sound.SoundManager;
import de.norlefen.android.merchant.guildmasters.gameprogress.GameProgressHandler;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import java.util.HashMap;

public class TravelMapScreenDrawer extends BaseSurfaceViewDrawer {
	private Paint paint, paintTownName;
	
	/**
	 * Town icons keyed "town_" plus uid; all are drawn each frame and hit-tested by key on touch.
	 */
	HashMap<String, DynamicSprite> spriteLib = new HashMap<String, DynamicSprite>();
	HashMap<String, DynamicSprite> dynamicSprites = new HashMap<String, DynamicSprite>();
	
	GameState gameState;
	
	/**
	 * Uid of the town that receives the marker; each town is compared against it while drawing.
	 */
	int currentTown;
	/**
	 * Id of the wagon whose destination a tap will set.
	 */
	int currentWagonId;
	
	public TravelMapScreenDrawer(Context context, int refWidth, int refHeight, int bgID, int currentTown, int currentWagonId, GameState gameState) {
		super(context, refWidth, refHeight, bgID);
		this.gameState = gameState;
		
		this.currentTown = currentTown;
		this.currentWagonId = currentWagonId;
	}

	@Override
	public void initSceneElements(){
		paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		
		paintTownName = new Paint();
		// Names use the browndarktext colour resource rather than a fixed colour.
		paintTownName.setColor(callerActivity.getResources().getColor(R.color.browndarktext));
		paintTownName.setTextSize(virtualScreen.getScaledXValueInt(40f));
		Typeface font = ResourcesCompat.getFont(this.callerActivity, R.font.fell_roman);
		paintTownName.setTypeface(font);
		
		for(Towns town:Towns.values()) {
			// Icons are 120 by 100 reference units, smaller than on the main map, but the names
			// below keep the same 145-unit vertical offset.
			spriteLib.put("town_" + town.getUid(), new DynamicSprite(town.getImgIconResId(), town.getPosX(), town.getPosY(), virtualScreen, getResources(), 120, 100));	
		}
		
		// The marker is 60 by 100 units; it takes its position when drawn.
		dynamicSprites.put("townmarker", new DynamicSprite(R.drawable.marker_current_town, 60, 100, virtualScreen, getResources()));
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
		// Previous and current render time are set to the same instant on every update.
		virtualScreen.setPrevRenderTime(virtualScreen.getCurrentRenderTime());
	}

	@Override
	public void drawLogic(Canvas canvas){
		// Unlike the main map, drawing does not update game progress; that happens only when a
		// destination is accepted.
		drawTownIcons(canvas);
	}
	
	private void drawTownIcons(Canvas canvas){
		for(DynamicSprite staticSprite : spriteLib.values()) {
			staticSprite.drawToCanvas(canvas, virtualScreen, paint);
		}
		for(Towns town : Towns.values()) {
			// The y coordinate uses the float scaling variant, while x uses the int one.
			canvas.drawText(callerActivity.getString(town.getTownNameResId()), virtualScreen.getScaledXValueInt(town.getPosX()-20), virtualScreen.getScaledYValue(town.getPosY()+130+15), paintTownName);
			
			if(town.getUid() == currentTown) {
				int posX = town.getPosX();
				// The marker is lifted 10 units above the icon and clamped at 0; a town at y 5
				// gives -5, which becomes 0.
				int posY = town.getPosY()-10;
				posY = posY < 0 ? 0 : posY;
				
				dynamicSprites.get("townmarker").drawToCanvas(posX, posY, canvas, virtualScreen, paint);
			}
		}
	}
	
	public void setupStageParams(){}
	
	public void returnValueDispatcher(int townUid){
		
		// Null when no wagon in the game state has currentWagonId.
		TradeCart tradeCart = WagonUtil.getWagonById(gameState, currentWagonId);
		
		if(tradeCart == null) {
			// Only a toast is shown, and no result is set before the activity finishes below.
			DialogUtil.showGeneralToast(callerActivity.getApplicationContext(), R.string.cityscreen_no_tradecart);
		}
		else
		// carts below 30 repair state are refused unless their status is 500
		if(!(tradeCart.getRepairState() >= 30) && tradeCart.getStatus() != 500){
			// Example: repair state 29 with status 1 is refused here; 29 with status 500, or any
			// cart at 30 or more, goes on to the else branch.
			Intent returnIntent = new Intent();
			this.callerActivity.setResult(Activity.RESULT_CANCELED, returnIntent);
		}
		else{
			// The destination is set on the wagon held by the shared game state, and game progress
			// is then updated right away.
			tradeCart.setDestinationLocation(townUid);
			SoundManager.getInstance(callerActivity.getApplication()).playSound(R.raw.tradecart_go);
			GameProgressHandler.updateGameProgress(gameState);
			
			Intent returnIntent = new Intent();
			this.callerActivity.setResult(Activity.RESULT_OK, returnIntent);
		}
		
		// Runs on all three paths, so one tap on a town always closes the picker.
		this.callerActivity.finish();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Screen pixels are divided by the scaling factors to get reference units matching sprite
		// positions.
		int touchX = Math.round(event.getX() / virtualScreen.getScalingX());
		int touchY = Math.round(event.getY() / virtualScreen.getScalingY());
		
		// Only ACTION_DOWN is handled, and the else-if chain dispatches at most one town per
		// press.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(this.spriteLib.get("town_" + Towns.FUCHSTANN.getUid()).wasSpriteClicked(touchX, touchY)){
				returnValueDispatcher(Towns.FUCHSTANN.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.UNTERWALD.getUid()).wasSpriteClicked(touchX, touchY)){
				returnValueDispatcher(Towns.UNTERWALD.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.STURMBURG.getUid()).wasSpriteClicked(touchX, touchY)){
				returnValueDispatcher(Towns.STURMBURG.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.BRACHFELDE.getUid()).wasSpriteClicked(touchX, touchY)){
				returnValueDispatcher(Towns.BRACHFELDE.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.DUNKELWIES.getUid()).wasSpriteClicked(touchX, touchY)){
				returnValueDispatcher(Towns.DUNKELWIES.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.KOENIGSFELDE.getUid()).wasSpriteClicked(touchX, touchY)){
				returnValueDispatcher(Towns.KOENIGSFELDE.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.TRUTZBACH.getUid()).wasSpriteClicked(touchX, touchY)){
				returnValueDispatcher(Towns.TRUTZBACH.getUid());
			}
			else
			if(this.spriteLib.get("town_" + Towns.GOLDBERGE.getUid()).wasSpriteClicked(touchX, touchY)){
				returnValueDispatcher(Towns.GOLDBERGE.getUid());
			}
		}
	
		//every time you need to call the super onTouch event manually
		return super.onTouchEvent(event);
	}
}
