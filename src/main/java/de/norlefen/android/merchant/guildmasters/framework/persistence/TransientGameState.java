package de.norlefen.android.merchant.guildmasters.framework.persistence;

/**
 * Game state that lives in memory only and is never saved.
 */
public class TransientGameState {
}
