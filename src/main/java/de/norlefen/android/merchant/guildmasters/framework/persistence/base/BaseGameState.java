package de.norlefen.android.merchant.guildmasters.framework.persistence.base;

/**
 * Base of every game state: the settings that each game keeps.
 */
public abstract class BaseGameState {

	public abstract boolean isSettings_SoundEnabled();

	public abstract void setSettings_soundEnabled(boolean soundEnbaled);
}
