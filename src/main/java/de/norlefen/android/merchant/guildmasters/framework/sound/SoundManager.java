/*
 * Plays short sound effects through one SoundPool, reached via the StatefulApplication. Setup
 * loads a fixed set of raw resources and maps each resource ID to the sample ID that
 * SoundPool.load returns. playSound looks up that sample ID and plays it only when the game
 * state's sound setting is on. release frees the pool, and the next playSound rebuilds it.
 */
package de.norlefen.android.merchant.guildmasters.framework.sound;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.framework.statefulapp.StatefulApplication;

import java.util.HashMap;

public class SoundManager {
	StatefulApplication app;
	SoundPool mySoundPool;
	HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	long lastPlayTimeStamp=0;

	public SoundManager(Application app) {
		super();
		this.app = (StatefulApplication) app;
		// The pool is still null in a fresh object, so every construction loads all sounds.
		if (mySoundPool == null) {
			initsound();
		}
	}

	public static SoundManager getInstance(Application app) {
		return ((StatefulApplication) app).getSoundManager();
	}

	private void initsound() {
		// At most 5 streams play at once; the third argument is the sample-rate conversion
		// quality.
		mySoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		preloadSound(R.raw.trade_buy, 
				app.getApplicationContext());
		preloadSound(R.raw.trade_sell, 
				app.getApplicationContext());
		preloadSound(R.raw.tradecart_go, 
				app.getApplicationContext());
		preloadSound(R.raw.repair, 
				app.getApplicationContext());
		
		preloadSound(R.raw.markt, 
				app.getApplicationContext());
		preloadSound(R.raw.trader_alchemist, 
				app.getApplicationContext());
		preloadSound(R.raw.trader_farm, 
				app.getApplicationContext());
		preloadSound(R.raw.trader_schmied, 
				app.getApplicationContext());
		preloadSound(R.raw.trader_schneider, 
				app.getApplicationContext());
		preloadSound(R.raw.trader_schuh, 
				app.getApplicationContext());
		preloadSound(R.raw.trader_zimmer, 
				app.getApplicationContext());
		
		preloadSound(R.raw.town_brachfelde, 
				app.getApplicationContext());
		preloadSound(R.raw.town_dunkelwies, 
				app.getApplicationContext());
		preloadSound(R.raw.town_fuchstann, 
				app.getApplicationContext());
		preloadSound(R.raw.town_goldberge, 
				app.getApplicationContext());
		preloadSound(R.raw.town_koenig, 
				app.getApplicationContext());
		preloadSound(R.raw.town_sturmburg, 
				app.getApplicationContext());
		preloadSound(R.raw.town_trutzbach, 
				app.getApplicationContext());
		preloadSound(R.raw.town_unterwald, 
				app.getApplicationContext());
	}
	
	public void playSound(int soundResourceID){
		// Reloads every sound if release has cleared the pool.
		if (mySoundPool == null) {
			initsound();
		}
		if (isSoundEnabled()) {
			int soundID = getSoundId(soundResourceID);
			// A sample ID of 0 is skipped.
			if (soundID != 0)
				mySoundPool.play(soundID, 1, 1, 1, 0, 1f);
			// The timestamp is updated whenever sound is enabled, even if a zero ID meant nothing
			// played.
			lastPlayTimeStamp=System.currentTimeMillis();
		}
	}
	public boolean isQuiteSinceMoreThanXSeconds(int x){
		// Integer division counts whole seconds; with 2999 ms elapsed it gives 2, so x=2 returns
		// false until 3 seconds have passed.
		return (System.currentTimeMillis()-lastPlayTimeStamp)/1000>x;
	}

	public boolean isSoundEnabled() {
		// The setting is read fresh on each call, so toggling it takes effect on the next play.
		GameStateHandler stateHandler = new GameStateHandler(app);
		return stateHandler.getCurrentGameState().isSettings_SoundEnabled();
	}

	private void preloadSound(int rawSoundResourceID, Context applicationContext) {
		soundMap.put(rawSoundResourceID, mySoundPool.load(applicationContext,
				rawSoundResourceID, 1));
	}

	/**
	 * A resource not preloaded in initsound maps to null, and unboxing that throws
	 * NullPointerException.
	 */
	private int getSoundId(int rawSoundResourceID) {
		return soundMap.get(rawSoundResourceID);
	}

	public void release() {
		mySoundPool.release();
		mySoundPool = null;

	}
}
