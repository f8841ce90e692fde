package de.norlefen.android.merchant.guildmasters.datamodel;

import java.util.List;
import java.util.Map;

/**
 * The player: money, premium points, trade carts and the rank and rank progress per guild
 * (keyed by product group uid). Saved as a plain bean.
 */
public class Merchant {

	double money;
	int premium;
	List<TradeCart> tradeCarts;
	Map<Integer, Integer> guildRanks;
	Map<Integer, Float> guildRankProgress;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getPremium() {
		return premium;
	}

	public void setPremium(int premium) {
		this.premium = premium;
	}

	public List<TradeCart> getTradeCarts() {
		return tradeCarts;
	}

	public void setTradeCarts(List<TradeCart> tradeCarts) {
		this.tradeCarts = tradeCarts;
	}

	public Map<Integer, Integer> getGuildRanks() {
		return guildRanks;
	}

	public void setGuildRanks(Map<Integer, Integer> guildRanks) {
		this.guildRanks = guildRanks;
	}

	public Map<Integer, Float> getGuildRankProgress() {
		return guildRankProgress;
	}

	public void setGuildRankProgress(Map<Integer, Float> guildRankProgress) {
		this.guildRankProgress = guildRankProgress;
	}
}
