/*
 * Saves and loads GameState as JSON in the app's private "saveGame" shared preferences, under the
 * key "gameState". Saving copies the fields into a SaveablegameState and serializes it with
 * Jackson. Loading reverses this, and a missing or unreadable save yields a default GameState.
 */
package de.norlefen.android.merchant.guildmasters.framework.persistence;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.norlefen.android.merchant.guildmasters.framework.statefulapp.StatefulApplication;

import java.io.IOException;

public class GameStateHandler {
	StatefulApplication app;
	
	
	public GameStateHandler(Application app) {
		super();
		// The cast throws ClassCastException unless the Application passed in is a
		// StatefulApplication.
		this.app = (StatefulApplication) app;
	}

	public GameState getCurrentGameState() {
		GameState state = app.getGameState();
		if (state == null) {
			state = loadGameState();
		}
		return state;
	}
	
	public TransientGameState getTransientGameState(){
		return app.getTransientGameState();
	}

	public void saveGameState(GameState state) {
		SharedPreferences sharedPref = app.getSharedPreferences("saveGame",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPref.edit();
		ObjectMapper mapper = new ObjectMapper();
		try {
			// If serialization throws, nothing is put, and apply commits an empty edit that leaves
			// the earlier saved string in place.
			edit.putString("gameState",
					mapper.writeValueAsString(getSaveableGameStateFromGameState(state)));
		} catch (JsonProcessingException e) {
		}
		// apply updates the in-memory preferences at once and writes them to disk asynchronously.
		edit.apply();
	}

	public GameState loadGameState() {
		GameState state = new GameState();
		SharedPreferences sharedPref = app.getSharedPreferences("saveGame",
				Context.MODE_PRIVATE);
		try {
			// This is null when nothing has been saved yet; the default state built above is then
			// returned.
			String gameStateJsonString = sharedPref.getString("gameState", null);

            if(gameStateJsonString != null) {
                ObjectMapper mapper = new ObjectMapper();
                SaveablegameState savedState = mapper.readValue(gameStateJsonString, SaveablegameState.class);
                state = getGameStateFromSaveableGameState(savedState);
            }
		} catch (IOException e) {
		}
		return state;
	}

	private GameState getGameStateFromSaveableGameState(
			SaveablegameState savedState) {
		GameState ret=new GameState();
		ret.setSettings_soundEnabled(savedState.isSettings_SoundEnabled());
		ret.setLastProgressTimestamp(savedState.getLastProgressTimestamp());
		// A saved merchant of null keeps the default merchant made by the GameState constructor.
		if(savedState.getMerchant()!=null){
			ret.setMerchant(savedState.getMerchant());
		}
		return ret;
	}
	private SaveablegameState getSaveableGameStateFromGameState(GameState gameState){
		SaveablegameState ret=new SaveablegameState();
		ret.setSettings_SoundEnabled(gameState.isSettings_SoundEnabled());
		ret.setLastProgressTimestamp(gameState.getLastProgressTimestamp());
		ret.setMerchant(gameState.getMerchant());
		return ret;
	}
}
