/*
 * Lets the player toggle sound, enter bonus codes and reset the game, and also redraws the status
 * bar and shows a banner ad. Each handler fetches the current GameState through a new
 * GameStateHandler. The reset saves its new state at once, while the sound toggle only changes the
 * state that onPause later saves. The reset takes two steps: btnRequestReset reveals a
 * confirmation panel, and btnResetClick or btnCancelReset hides it again.
 */
package de.norlefen.android.merchant.guildmasters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.merchant.guildmasters.framework.admob.AdMobHandler;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.framework.statefulapp.StatefulApplication;
import de.norlefen.android.merchant.guildmasters.gameprogress.GameProgressHandler;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;

public class SettingsScreen extends AppCompatActivity implements OnCheckedChangeListener {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_screen);

        final GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();
        final Switch soundSwitch = findViewById(R.id.settings_sound_switch);
        // The switch is seeded before the listener is attached, so this initial setChecked does
        // not fire onCheckedChanged.
        soundSwitch.setChecked(gameState.isSettings_SoundEnabled());
        soundSwitch.setOnCheckedChangeListener(this);

        // Only a view that currently holds focus gives a window token to close the soft keyboard
        // against; with nothing focused this step is skipped.
        final View view = this.getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        StatusbarUtil.drawStatusbar(this);
        AdMobHandler.getInstance(this.getApplicationContext()).displayAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", AdSize.LARGE_BANNER, findViewById(R.id.adMob_settingsScreen));
    }

    public void checkBonusCode(final View view){
        final EditText eText = findViewById(R.id.settingsBonusCodeInput);
        // Surrounding whitespace is trimmed, so " makemerich " matches like "makemerich"; the
        // comparisons below are case-sensitive.
        final String enteredValue = eText.getText().toString().trim();

        if (enteredValue != null) {
            // Each recognised code grants its amount through MoneyUtil, clears the input field and
            // redraws the status bar so it shows the changed state.
            if ("makemerich".equals(enteredValue)) {
                final GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();
                // This branch passes 100000 as the first amount and 0 as the second; the next
                // branch uses 0.0 and 100 in those positions.
                MoneyUtil.getAmount(gameState, 100000, 0, true, getApplicationContext(), 0.00);
                eText.setText("");
                StatusbarUtil.drawStatusbar(this);
            }
            else if ("makediamonds".equals(enteredValue)) {
                final GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();
                MoneyUtil.getAmount(gameState, 0.0, 100, true, getApplicationContext(), 0.00);
                eText.setText("");
                StatusbarUtil.drawStatusbar(this);
            }
            else if (enteredValue.startsWith("Baltic_")) {
                StatusbarUtil.drawStatusbar(this);
            }
        }
    }

    public void btnRequestReset(final View view){
        final LinearLayout resetLayout = findViewById(R.id.settings_screen_confirm_reset_panel);
        resetLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Builds a brand-new GameState instead of clearing the old one and carries only the premium
     * value across. It then installs the new state in the application and writes it to storage
     * before hiding the confirmation panel.
     */
    public void btnResetClick(final View view){
        final GameState currentGameState = new GameStateHandler(getApplication()).getCurrentGameState();

        // premium status survives a reset
        final int currentPremium = currentGameState.getMerchant().getPremium();

        final GameState newGameState = new GameState();
        newGameState.getMerchant().setPremium(currentPremium);
        ((StatefulApplication)getApplication()).setGameState(newGameState);
        new GameStateHandler(getApplication()).saveGameState(newGameState);
        final LinearLayout resetLayout = findViewById(R.id.settings_screen_confirm_reset_panel);
        resetLayout.setVisibility(View.GONE);
    }

    public void btnCancelReset(final View view){
        final LinearLayout resetLayout = findViewById(R.id.settings_screen_confirm_reset_panel);
        resetLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Only the in-memory state changes here; it reaches storage when onPause saves the current
        // game state.
        final GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();
        gameState.setSettings_soundEnabled(((Switch)findViewById(R.id.settings_sound_switch)).isChecked());
    }

    @Override
    protected void onPause() {
        // Saving here means that leaving the screen persists the sound setting along with anything
        // else changed on the current state.
        final GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        gameStateHandler.saveGameState(gameStateHandler.getCurrentGameState());
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Progress is recomputed before the status bar is drawn, so the bar reflects the updated
        // progress.
        final GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();
        GameProgressHandler.updateGameProgress(gameState);
        StatusbarUtil.drawStatusbar(this);
        super.onResume();
    }
}
