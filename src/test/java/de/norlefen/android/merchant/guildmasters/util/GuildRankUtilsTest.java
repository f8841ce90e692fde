/*
 * Checks guild rank progress for one product group on a bare GameState. addRankProgress returns
 * the new rank level when a rank is gained and 0 otherwise. Progress beyond a threshold is not
 * carried into the next rank.
 */
package de.norlefen.android.merchant.guildmasters.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.norlefen.android.merchant.guildmasters.datamodel.constants.ProductGroups;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;

public class GuildRankUtilsTest {

    private static final int GROUP = ProductGroups.SCHMIED.getUid();

    private final GameState gameState = new GameState();

    /** Progress below the threshold is kept; reaching it ranks up and drops the rest. */
    @Test
    public void progressIsKeptBelowThresholdAndRankUpDropsTheRest() {
        assertEquals(0, GuildRankUtils.addRankProgress(gameState, GROUP, 150f));
        assertEquals(150f, GuildRankUtils.getCurrentProgress(gameState, GROUP), 0f);
        // 150 stays below the first threshold while 150 + 50 = 200 reaches it, so rank 1 is
        // returned and progress restarts at 0.
        assertEquals(1, GuildRankUtils.addRankProgress(gameState, GROUP, 50f));
        assertEquals(0f, GuildRankUtils.getCurrentProgress(gameState, GROUP), 0f);

        assertEquals(0, GuildRankUtils.addRankProgress(gameState, GROUP, 499f));
        // From rank 1, 499 stays below the next threshold while 502 reaches it; the extra 2 is
        // dropped, not kept.
        assertEquals(2, GuildRankUtils.addRankProgress(gameState, GROUP, 3f));
        assertEquals(2, GuildRankUtils.getCurrentRankLevel(gameState, GROUP));
        assertEquals(0f, GuildRankUtils.getCurrentProgress(gameState, GROUP), 0f);
    }

    /** The top rank 8 stays pinned with its progress held at the threshold. */
    @Test
    public void topRankStaysPinnedAtThreshold() {
        gameState.getMerchant().getGuildRanks().put(GROUP, 8);
        // Rank 8 with 749990 is just under its 750000 threshold; adding 100 caps progress at
        // 750000 and gains no rank.
        gameState.getMerchant().getGuildRankProgress().put(GROUP, 749990f);

        assertEquals(0, GuildRankUtils.addRankProgress(gameState, GROUP, 100f));
        assertEquals(8, GuildRankUtils.getCurrentRankLevel(gameState, GROUP));
        assertEquals(750000f, GuildRankUtils.getCurrentProgress(gameState, GROUP), 0f);
    }

    /** A loss adds nothing, and an unknown guild reads as rank 0. */
    @Test
    public void negativeProgressCountsAsZeroAndUnknownGroupIsRankZero() {
        GuildRankUtils.addRankProgress(gameState, GROUP, 100f);
        assertEquals(0, GuildRankUtils.addRankProgress(gameState, GROUP, -50f));
        assertEquals(100f, GuildRankUtils.getCurrentProgress(gameState, GROUP), 0f);
        // 99 is a group uid with no entry, and it reads as rank 0.
        assertEquals(0, GuildRankUtils.getCurrentRankLevel(gameState, 99));
    }
}
