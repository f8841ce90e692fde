/*
 * Holds the persistent game state: the sound setting, the player's merchant and a progress
 * timestamp. A new instance starts with sound on and a merchant with 1000.0 money and empty trade
 * cart, guild rank and rank progress collections. This is also the state the handler returns when
 * no save can be loaded.
 */
package de.norlefen.android.merchant.guildmasters.framework.persistence;

import de.norlefen.android.merchant.guildmasters.datamodel.Merchant;
import de.norlefen.android.merchant.guildmasters.framework.persistence.base.BaseGameState;

import java.util.ArrayList;
import java.util.HashMap;

public class GameState extends BaseGameState {
	
	boolean settings_SoundEnabled=true;
	Merchant merchant;
	/**
	 * This stays 0 until a loaded value or the setter fills it.
	 */
	long lastProgressTimestamp;
	
	public GameState() {
		super();
		this.merchant=new Merchant();
		merchant.setMoney(1000.0);
		merchant.setTradeCarts(new ArrayList<>());
		merchant.setGuildRanks(new HashMap<>());
		merchant.setGuildRankProgress(new HashMap<>());
	}

	@Override
	public boolean isSettings_SoundEnabled() {
		return settings_SoundEnabled;
	}

	@Override
	public void setSettings_soundEnabled(boolean soundEnbaled) {
		this.settings_SoundEnabled=soundEnbaled;
	}

	public Merchant getMerchant() {
		return merchant;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}

	public long getLastProgressTimestamp() {
		return lastProgressTimestamp;
	}

	public void setLastProgressTimestamp(long lastProgressTimestamp) {
		this.lastProgressTimestamp = lastProgressTimestamp;
	}
}
