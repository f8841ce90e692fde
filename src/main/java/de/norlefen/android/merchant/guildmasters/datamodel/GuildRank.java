package de.norlefen.android.merchant.guildmasters.datamodel;

/**
 * One guild rank level with its name and the progress needed to leave it.
 */
public class GuildRank {

	int rank;
	int nameResId;
	int requiredProgressToNextLevel;

	public GuildRank(int rank, int nameResId, int requiredProgressToNextLevel) {
		this.rank = rank;
		this.nameResId = nameResId;
		this.requiredProgressToNextLevel = requiredProgressToNextLevel;
	}

	public int getRank() {
		return rank;
	}

	public int getRequiredProgressToNextLevel() {
		return requiredProgressToNextLevel;
	}
}
