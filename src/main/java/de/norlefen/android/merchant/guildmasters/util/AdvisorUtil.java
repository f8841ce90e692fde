/*
 * Builds the hint strings for an advisor screen from the game state. It reads the merchant's cart
 * count, money and BAUER guild rank, and resolves each hint through the activity's string
 * resources; mission texts are a fixed single entry.
 */
package de.norlefen.android.merchant.guildmasters.util;

import android.app.Activity;

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.ProductGroups;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;

import java.util.ArrayList;
import java.util.List;

public class AdvisorUtil {

	public static List<String> getAdvisorMessages(Activity activity, GameState gameState) {
		List<String> advisorMessages = new ArrayList<String>();

		// Reading the rank also stores rank 0 for BAUER in the merchant's map if no entry exists
		// yet.
		int rankBauer = GuildRankUtils.getCurrentRankLevel(gameState, ProductGroups.BAUER.getUid());

		// At most one cart hint is added: 0 carts gives the first-wagon hint, 1 the more-wagons
		// hint, 2 the larger-wagon hint, and 3 or more none.
		if (gameState.getMerchant().getTradeCarts().size() < 1) {
			advisorMessages.add(activity.getString(R.string.advisor_buy_first_wagon));
		} else if (gameState.getMerchant().getTradeCarts().size() < 2) {
			advisorMessages.add(activity.getString(R.string.advisor_buy_more_wagon));
		} else if (gameState.getMerchant().getTradeCarts().size() < 3) {
			advisorMessages.add(activity.getString(R.string.advisor_buy_larger_wagon));
		}
		if (gameState.getMerchant().getMoney() < 1000) {
			advisorMessages.add(activity.getString(R.string.advisor_learn_traderoutes));
		}
		if (rankBauer < 1) {
			advisorMessages.add(activity.getString(R.string.advisor_achieve_higher_rank));
		}
		// This fallback keeps the returned list from being empty when no other hint applies.
		if (advisorMessages.size() == 0) {
			advisorMessages.add(activity.getString(R.string.advisor_everything_ok));
		}

		return advisorMessages;
	}

	public static List<String> getAdvisorMissionTexts(Activity activity, GameState gameState) {
		List<String> advisorMissions = new ArrayList<String>();

		advisorMissions.add(activity.getString(R.string.advisor_missions_no_mission));

		return advisorMissions;
	}

}
