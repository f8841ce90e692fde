/*
 * Holds one trade cart's state as a bean with only getters and setters and no logic: its type,
 * speed and slot capacity, the town it is in and the one it heads for, status and repair, travel
 * timing, and four fixed cargo slots. Each slot has a product uid, an amount and an average price.
 * Because the slots are separate fields, readers such as WagonDisplayUtil.addSlots gather them
 * into arrays by index. They then use only as many slots as the cart type reports.
 */
package de.norlefen.android.merchant.guildmasters.datamodel;

/**
 * A trade cart of the merchant, saved as a plain bean. Its id in the whole app is its identity
 * hashCode, so equals and hashCode are not overridden. A destination of 0 means it is not travelling.
 */
public class TradeCart {

	/**
	 * Uid of a TradeCartType. WagonDisplayUtil looks the type up by this value to get the slot
	 * count, image and name, so it has to match an existing type.
	 */
	int tradeCartType;
	int wagonSpeed;
	int capacityPerSlot;
	/**
	 * The display code takes the number of slots to draw from the cart's type, not from this
	 * field.
	 */
	int availableSlots;
	/**
	 * Town uid. The tests build carts at a town through
	 * WagonUtil.getWagonInstanceByTradeCartTypeUid(type, town), and the city screen lists the
	 * carts located there.
	 */
	int currentLocation;
	int destinationLocation;
	/**
	 * CityScreenTest expects a cart in status 0 to be sent to TravelMap. A cart with any other
	 * status, such as 500, opens WagonInfo instead.
	 */
	int status;
	/**
	 * A percentage. A new cart is shown as "100.0%", and 87.5 is shown as "87.5%". The tests
	 * expect a cart at 29.0, below 30, to be refused for travel.
	 */
	double repairState;
	double travelPercentDone;
	long travelStartTimestamp;
	/**
	 * After a cart is sent off, the tests expect the start to be non-zero and this value to be
	 * greater than the start.
	 */
	long travelEtaTimestamp;
	/**
	 * A slot is drawn with its product image only when its amount is above 0 and its product uid
	 * is not 0. Otherwise the layout's empty image stays, though the amount text is still set.
	 */
	int slot1ProductUid;
	int slot1Amount;
	float slot1AvgPrice;
	int slot2ProductUid;
	int slot2Amount;
	float slot2AvgPrice;
	int slot3ProductUid;
	int slot3Amount;
	float slot3AvgPrice;
	int slot4ProductUid;
	int slot4Amount;
	float slot4AvgPrice;

	public int getTradeCartType() {
		return tradeCartType;
	}

	public void setTradeCartType(int tradeCartType) {
		this.tradeCartType = tradeCartType;
	}

	public int getWagonSpeed() {
		return wagonSpeed;
	}

	public void setWagonSpeed(int wagonSpeed) {
		this.wagonSpeed = wagonSpeed;
	}

	public int getCapacityPerSlot() {
		return capacityPerSlot;
	}

	public void setCapacityPerSlot(int capacityPerSlot) {
		this.capacityPerSlot = capacityPerSlot;
	}

	public int getAvailableSlots() {
		return availableSlots;
	}

	public void setAvailableSlots(int availableSlots) {
		this.availableSlots = availableSlots;
	}

	public int getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(int currentLocation) {
		this.currentLocation = currentLocation;
	}

	public int getDestinationLocation() {
		return destinationLocation;
	}

	public void setDestinationLocation(int destinationLocation) {
		this.destinationLocation = destinationLocation;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getRepairState() {
		return repairState;
	}

	public void setRepairState(double repairState) {
		this.repairState = repairState;
	}

	public double getTravelPercentDone() {
		return travelPercentDone;
	}

	public void setTravelPercentDone(double travelPercentDone) {
		this.travelPercentDone = travelPercentDone;
	}

	public long getTravelStartTimestamp() {
		return travelStartTimestamp;
	}

	public void setTravelStartTimestamp(long travelStartTimestamp) {
		this.travelStartTimestamp = travelStartTimestamp;
	}

	public long getTravelEtaTimestamp() {
		return travelEtaTimestamp;
	}

	public void setTravelEtaTimestamp(long travelEtaTimestamp) {
		this.travelEtaTimestamp = travelEtaTimestamp;
	}

	public int getSlot1ProductUid() {
		return slot1ProductUid;
	}

	public void setSlot1ProductUid(int slot1ProductUid) {
		this.slot1ProductUid = slot1ProductUid;
	}

	public int getSlot1Amount() {
		return slot1Amount;
	}

	public void setSlot1Amount(int slot1Amount) {
		this.slot1Amount = slot1Amount;
	}

	public float getSlot1AvgPrice() {
		return slot1AvgPrice;
	}

	public void setSlot1AvgPrice(float slot1AvgPrice) {
		this.slot1AvgPrice = slot1AvgPrice;
	}

	public int getSlot2ProductUid() {
		return slot2ProductUid;
	}

	public void setSlot2ProductUid(int slot2ProductUid) {
		this.slot2ProductUid = slot2ProductUid;
	}

	public int getSlot2Amount() {
		return slot2Amount;
	}

	public void setSlot2Amount(int slot2Amount) {
		this.slot2Amount = slot2Amount;
	}

	public float getSlot2AvgPrice() {
		return slot2AvgPrice;
	}

	public void setSlot2AvgPrice(float slot2AvgPrice) {
		this.slot2AvgPrice = slot2AvgPrice;
	}

	public int getSlot3ProductUid() {
		return slot3ProductUid;
	}

	public void setSlot3ProductUid(int slot3ProductUid) {
		this.slot3ProductUid = slot3ProductUid;
	}

	public int getSlot3Amount() {
		return slot3Amount;
	}

	public void setSlot3Amount(int slot3Amount) {
		this.slot3Amount = slot3Amount;
	}

	public float getSlot3AvgPrice() {
		return slot3AvgPrice;
	}

	public void setSlot3AvgPrice(float slot3AvgPrice) {
		this.slot3AvgPrice = slot3AvgPrice;
	}

	public int getSlot4ProductUid() {
		return slot4ProductUid;
	}

	public void setSlot4ProductUid(int slot4ProductUid) {
		this.slot4ProductUid = slot4ProductUid;
	}

	public int getSlot4Amount() {
		return slot4Amount;
	}

	public void setSlot4Amount(int slot4Amount) {
		this.slot4Amount = slot4Amount;
	}

	public float getSlot4AvgPrice() {
		return slot4AvgPrice;
	}

	public void setSlot4AvgPrice(float slot4AvgPrice) {
		this.slot4AvgPrice = slot4AvgPrice;
	}
}
