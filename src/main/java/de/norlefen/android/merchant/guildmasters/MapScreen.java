/*
 * Shows the world map as a drawn scene under the status bar, and on creation opens the app-rating
 * dialog when the stored rating status asks for it. Each resume advances game progress and redraws
 * the status bar. Each pause pauses the drawer and then saves the game state. Pressing the back
 * button does nothing on this screen.
 */
package de.norlefen.android.merchant.guildmasters;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.gameprogress.GameProgressHandler;
import de.norlefen.android.merchant.guildmasters.scenedrawers.MapScreenDrawer;
import de.norlefen.android.merchant.guildmasters.uiutils.CustomDialogUtil;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;

public class MapScreen extends AppCompatActivity
{
    MapScreenDrawer mapScreenDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_screen);
        GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        final GameState gameState = gameStateHandler.getCurrentGameState();

        /*
         *  Handle screen portrayal.
         */
        mapScreenDrawer = new MapScreenDrawer(this, 1080, 1920, R.drawable.bg_map, gameState);

        StatusbarUtil.drawStatusbar(this);
        LinearLayout canvas = findViewById(R.id.mapscreen_canvas);
        canvas.addView(mapScreenDrawer);

        // Ask for a rating while never asked (status 0) or asked to remind later (status 1).
        int ratingStatus = getSharedPreferences("appRating", MODE_PRIVATE).getInt("ratingStatus", 0);
        if (ratingStatus == 0 || ratingStatus == 1)
        {
            // The dialog is only opened here; the code here never changes "ratingStatus" itself.
            CustomDialogUtil.showAppRatingDialog(this);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Progress is advanced on each return to the map, before the status bar is drawn, so the
        // bar reflects it.
        GameProgressHandler.updateGameProgress(new GameStateHandler(getApplication()).getCurrentGameState());
        StatusbarUtil.drawStatusbar(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The drawer is paused first, then the current game state is saved.
        mapScreenDrawer.pause();
        final GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        gameStateHandler.saveGameState(gameStateHandler.getCurrentGameState());
    }

    @Override
    public void onBackPressed() {    //disable back button
    }

}
