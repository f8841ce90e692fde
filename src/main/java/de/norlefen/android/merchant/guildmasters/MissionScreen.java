/*
 * Shows the advisor's hints and missions for the current game state as two bulleted text blocks,
 * with a banner ad underneath. Both texts are built once in onCreate, so they are not refreshed
 * while the screen stays open.
 */
package de.norlefen.android.merchant.guildmasters;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.merchant.guildmasters.framework.admob.AdMobHandler;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;
import de.norlefen.android.merchant.guildmasters.util.AdvisorUtil;

import java.util.List;

public class MissionScreen extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mission_screen);

		StatusbarUtil.drawStatusbar(this);
		final GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();

		drawHints(gameState);
		drawMissions(gameState);

		final String adUnit = "ca-app-pub-0000000000000000/2222222222";
		AdMobHandler.getInstance(this.getApplicationContext()).displayAd(adUnit, AdSize.BANNER, findViewById(R.id.adMob_missionView));
	}

	/**
	 * Each hint becomes "* hint" followed by " \n \n", which leaves a blank line between entries;
	 * an empty list leaves the field with empty text.
	 */
	private void drawHints(GameState gameState) {
		final List<String> hintList = AdvisorUtil.getAdvisorMessages(this, gameState);
		String content = "";
		for (String hint : hintList) {
			content += ("* " + hint);
			content += " \n \n";
		}
		final TextView hintField = findViewById(R.id.advisor_hints);
		hintField.setText(content);
	}

	/**
	 * Missions use the same format as drawHints: a "* " bullet before each entry and a blank line
	 * after it.
	 */
	private void drawMissions(GameState gameState) {

		final List<String> missionList = AdvisorUtil.getAdvisorMissionTexts(this, gameState);
		String content = "";
		for (String mission : missionList) {
			content += ("* " + mission);
			content += " \n \n";
		}
		final TextView missionField = findViewById(R.id.advisor_missions);
		missionField.setText(content);
	}

	public void goBack(View view) {
		// Closes the screen and returns to the activity that opened it.
		finish();
	}
}
