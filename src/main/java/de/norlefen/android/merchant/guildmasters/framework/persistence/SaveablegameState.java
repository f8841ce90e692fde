/*
 * Plain bean that Jackson serializes for the save game, holding only the sound setting, the
 * merchant and the progress timestamp. Jackson takes the JSON property names from these getter and
 * setter pairs, so renaming one changes the stored key and stops older saves from mapping onto it.
 */
package de.norlefen.android.merchant.guildmasters.framework.persistence;

import de.norlefen.android.merchant.guildmasters.datamodel.Merchant;

public class SaveablegameState {
	boolean settings_SoundEnabled;
	Merchant merchant;
	long lastProgressTimestamp;
	
	public boolean isSettings_SoundEnabled() {
		return settings_SoundEnabled;
	}
	public void setSettings_SoundEnabled(boolean settings_SoundEnabled) {
		this.settings_SoundEnabled = settings_SoundEnabled;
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
