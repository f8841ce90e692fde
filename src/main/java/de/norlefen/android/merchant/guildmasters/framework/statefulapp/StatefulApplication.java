/*
 * Application subclass that owns the game state, the transient state and the sound manager for the
 * whole process. On creation it loads the saved game, builds the sound manager and initializes the
 * ad handler. On termination it saves the game state and releases the sound pool. The getters
 * create missing objects lazily.
 */
package de.norlefen.android.merchant.guildmasters.framework.statefulapp;

import android.app.Application;

import de.norlefen.android.merchant.guildmasters.framework.admob.AdMobHandler;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.framework.persistence.TransientGameState;
import de.norlefen.android.merchant.guildmasters.framework.sound.SoundManager;

public class StatefulApplication extends Application {
	
	GameState gameState;
	GameStateHandler gameStateHandler;
	TransientGameState transientGameState;
	SoundManager soundManager;

	@Override
	public void onCreate() {
		GameStateHandler initialStateHandler=new GameStateHandler(this);
		gameState=initialStateHandler.loadGameState();
		soundManager=new SoundManager(this);

        //initialize ads
        AdMobHandler.getInstance(getApplicationContext());
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		// The state is saved before the sound pool is released, and both happen before the
		// superclass call.
		new GameStateHandler(this).saveGameState(gameState);
		soundManager.release();
		super.onTerminate();
	}

	public GameState getGameState() {
		if(gameState==null){
			gameState=new GameStateHandler(this).getCurrentGameState();
		}
		return gameState;
	}

	public void setGameState(GameState gameState) {
		this.gameState = gameState;
	}

	public SoundManager getSoundManager() {
		if(soundManager==null){
			// Recreating the manager loads every sound again.
			soundManager=new SoundManager(this);
		}
		return soundManager;
	}

	public void setSoundManager(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	public TransientGameState getTransientGameState() {
		if(transientGameState==null){
			// The transient state starts empty and is not part of the saved JSON.
			transientGameState=new TransientGameState();
		}
		return transientGameState;
	}

	public void setTransientGameState(TransientGameState transientGameState) {
		this.transientGameState = transientGameState;
	}
}
