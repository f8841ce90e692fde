/*
 * Shows the travel map: reads the current town and wagon from optional extras, builds a
 * TravelMapScreenDrawer on a fixed 1080 by 1920 map background with the loaded game state, and
 * places it in the canvas layout. The status bar is drawn on create and again on resume, and the
 * drawer is paused when the activity pauses.
 */
package de.norlefen.android.merchant.guildmasters;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.scenedrawers.TravelMapScreenDrawer;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;

public class TravelMap extends AppCompatActivity {
	
	TravelMapScreenDrawer travelMapScreenDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_map);
	
        GameState currentGameState = (new GameStateHandler(getApplication())).getCurrentGameState();
        Intent previousIntent = getIntent();
        // Extras are optional here: a missing bundle or key both give 0.
        int currentTownUid = previousIntent.getExtras()!=null ? previousIntent.getExtras().getInt("current_town", 0) : 0;
        int currentWagonId = previousIntent.getExtras()!=null ? previousIntent.getExtras().getInt("current_wagon", 0) : 0;
        // The drawer receives the ids and the game state once, at creation.
        travelMapScreenDrawer = new TravelMapScreenDrawer(this, 1080, 1920, R.drawable.bg_map_travel, currentTownUid, currentWagonId, currentGameState);

        StatusbarUtil.drawStatusbar(this);
        LinearLayout canvas = findViewById(R.id.travelmapscreen_canvas);
		canvas.addView(travelMapScreenDrawer);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		StatusbarUtil.drawStatusbar(this);
	}

	
	@Override
	protected void onPause()
	{
		super.onPause();
		travelMapScreenDrawer.pause();
	}
	
	
}
