/*
 * Holds the fixed table of guild ranks 0 to 8, built on first use and shared by all callers
 * through one static map.
 */
package de.norlefen.android.merchant.guildmasters.util;

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.datamodel.GuildRank;

import java.util.HashMap;
import java.util.Map;

public class GuildRankProvider {

	static Map<Integer, GuildRank> guildRanks = null;

	private static void initDataMap(){
		if (guildRanks == null) {
			guildRanks = new HashMap<Integer, GuildRank>();
			// The third argument is the progress needed to leave this rank; rank 8 has no
			// successor, so GuildRankUtils caps stored progress at its threshold.
			guildRanks.put(0, new GuildRank(0,R.string.ranks_0,200));
			guildRanks.put(1, new GuildRank(1,R.string.ranks_1,500));
			guildRanks.put(2, new GuildRank(2,R.string.ranks_2,1000));
			guildRanks.put(3, new GuildRank(3,R.string.ranks_3,4000));
			guildRanks.put(4, new GuildRank(4,R.string.ranks_4,9000));
			guildRanks.put(5, new GuildRank(5,R.string.ranks_5,25000));
			guildRanks.put(6, new GuildRank(6,R.string.ranks_6,75000));
			guildRanks.put(7, new GuildRank(7,R.string.ranks_7,250000));
			guildRanks.put(8, new GuildRank(8,R.string.ranks_8,750000));	
		}
	}

	public GuildRankProvider() {
		initDataMap();
	}

	public static GuildRank getGuildRank(int rank){
		initDataMap();
		// Returns null for any level outside 0 to 8, which is how a missing next rank is
		// signalled.
		return guildRanks.get(rank);
	}

}
