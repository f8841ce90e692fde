package de.norlefen.android.merchant.guildmasters.util;

import de.norlefen.android.merchant.guildmasters.datamodel.GuildRank;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;

public class GuildRankUtils {

	/**
	 * returns the current guild rank level as an int
	 */
	public static int getCurrentRankLevel(GameState gameState, int productGroupId){
		// Reading has a side effect: a missing group gets rank 0 written into the merchant's map.
		Integer currentGuildRank = gameState.getMerchant().getGuildRanks().get(productGroupId);
		if (null == currentGuildRank){
			gameState.getMerchant().getGuildRanks().put(productGroupId, 0);
			currentGuildRank = 0;
		}
		return currentGuildRank;

	}

	/**
	 * returns the current guild rank as a GuildRank object
	 */
	public static GuildRank getCurrentRank(GameState gameState, int productGroupId){
		int level = getCurrentRankLevel(gameState, productGroupId);
		return GuildRankProvider.getGuildRank(level);
	}

	/**
	 * returns null if there is no next rank for the given product type.
	 */
	public static GuildRank getNextRank(GameState gameState, int productGroupId){
		int level = getCurrentRankLevel(gameState, productGroupId);
		// Null at the top level 8.
		return GuildRankProvider.getGuildRank(level + 1);
	}

	/**
	 * returns the current progress towards the next guild level.
	 */
	public static float getCurrentProgress(GameState gameState, int productGroupId){
		Float currentGuildRankProgress = gameState.getMerchant().getGuildRankProgress().get(productGroupId);
		if (null == currentGuildRankProgress){
			gameState.getMerchant().getGuildRankProgress().put(productGroupId, 0f);
			currentGuildRankProgress = 0f;
		}
		return currentGuildRankProgress;

	}

	/**
	 * adds progress (usually the profit from a trade) to a guild. If the rank up threshold is reached,
	 * the guild is raised by one level, if possible.
	 * returns the new rank if ranked up, 0 if not.
	 */
	public static int addRankProgress(GameState gameState, int productGroupId, float progress){
		if (progress < 0){
			// don't subtract anything (and also this is not a level up)
			progress = 0;
		}
		// Precondition: the stored rank must be 0 to 8, otherwise currentRank is null here.
		GuildRank currentRank = getCurrentRank(gameState, productGroupId);
		GuildRank nextRank = getNextRank(gameState, productGroupId);
		float newRankProgress = getCurrentProgress(gameState, productGroupId) + progress;

		if (newRankProgress < currentRank.getRequiredProgressToNextLevel()){
			// no level up
			gameState.getMerchant().getGuildRankProgress().put(productGroupId, newRankProgress);
			return 0;
		} else {
			if (nextRank != null){
				// level up
				gameState.getMerchant().getGuildRanks().put(productGroupId, nextRank.getRank());
				// Progress past the threshold is dropped. For example, rank 0 at 150 plus 80 gives
				// rank 1 with 0, not 30.
				gameState.getMerchant().getGuildRankProgress().put(productGroupId, 0f);
				// This is always 1 or more, so a return of 0 always means no rank-up.
				return nextRank.getRank();
			} else {
				// no next rank available = maximum rank, don't increase anything
				gameState.getMerchant().getGuildRanks().put(productGroupId, currentRank.getRank());
				// At the top rank, progress is pinned at its threshold, so every later call lands
				// here again.
				gameState.getMerchant().getGuildRankProgress().put(productGroupId, (float) currentRank.getRequiredProgressToNextLevel());
				return 0;
			}
		}
	}
}
