/*
 * Lists the cart types in a fixed order, each with a uid, a name resource, speed, slot count, a
 * maximum load per slot, two prices and an image resource. Besides a direct uid lookup, callers
 * can step forward and backward through the carts in declaration order, wrapping around at both
 * ends. A stored selection is resolved with 0 meaning none, which falls back to TRAEGER.
 */
package de.norlefen.android.merchant.guildmasters.datamodel.constants;

import de.norlefen.android.merchant.guildmasters.R;

public enum TradeCartType {
    /**
     * Arguments are uid, name, speed, slots, maxSlotLoad, preisTaler, preisPremium and image, so
     * TRAEGER has speed 4, one slot of up to 6 and a preisTaler of 200. Next and previous
     * navigation follows this declaration order, not the uid values.
     */
    TRAEGER(1010, R.string.cart_traeger, 4,1,6, 200, 0, R.drawable.wagon_10),
    KARREN(1015, R.string.cart_karren, 5, 2, 8, 250, 20, R.drawable.wagon_15),
    ESELWAGEN(1020, R.string.cart_eselwagen, 7, 2, 10, 1200, 0, R.drawable.wagon_20),
    EINSPAENNER(1030, R.string.cart_einspanner, 9, 2, 14, 2200, 0, R.drawable.wagon_30),
    EINSPAENNER_SCHNELL(1040, R.string.cart_einspanner_schnell, 12, 2, 15, 650, 50, R.drawable.wagon_40),
    OCHSENKARREN(1045, R.string.cart_ochsenkarren, 6, 3, 18, 750, 80, R.drawable.wagon_45),
    DOPPEL_ESEL(1048, R.string.cart_doppel_esel, 7, 2, 18, 1700, 40, R.drawable.wagon_48),
    ZWEISPAENNER(1050, R.string.cart_zweispanner, 9, 2, 22, 8500, 0, R.drawable.wagon_50),
    ZWEISPAENNER_SCHNELL(1055, R.string.cart_zweispanner_gross, 11, 3, 20, 2600, 60, R.drawable.wagon_55),
    DOPPEL_OCHSE(1056, R.string.cart_doppel_ochsen, 7, 4, 20, 10500, 0, R.drawable.wagon_56),
	VIERSPAENNER(1060, R.string.cart_vierspanner, 9, 3, 30, 18500, 0, R.drawable.wagon_60),
	VIERSPAENNER_SCHWERLAST(1070, R.string.cart_vierspanner_schwer, 7, 3, 40, 2000, 90, R.drawable.wagon_70),
	VIERER_OCHSE(1090, R.string.cart_vierspanner_gross, 6, 4, 40, 3500, 140, R.drawable.wagon_90);

    int uid;
    int nameResId;
    int speed;
    int slots;
    int maxSlotLoad;
    int preisTaler;
    int preisPremium;
    int imgResId;

    private TradeCartType(int uid, int nameResId, int speed, int slots, int maxSlotLoad, int preisTaler, int preisPremium, int imgResId) {
        this.uid = uid;
        this.nameResId = nameResId;
        this.speed = speed;
        this.slots = slots;
        this.maxSlotLoad = maxSlotLoad;
        this.preisTaler = preisTaler;
        this.preisPremium = preisPremium;
        this.imgResId = imgResId;
    }

    /**
     * Returns null for a uid that matches no cart, e.g. 1011.
     */
    public static TradeCartType getTradeCartTypeByUid(int uid) {
        for (TradeCartType tc : TradeCartType.values()) {
            if (tc.getUid() == uid) {
                return tc;
            }
        }

        return null;
    }

    /**
     * When the matching cart is seen, a flag is set so that the following element is taken on the
     * next iteration. For example, 1015 gives ESELWAGEN. For the last cart, 1090, the flag is set
     * but the loop ends, so TRAEGER is returned. An unknown uid also returns TRAEGER.
     */
    public static TradeCartType getNextTradeCart(final int selectedTradeCartUid){
        boolean nextNeeded = false;
        // Wraps around to the first cart if no next one is available
        TradeCartType current = TRAEGER;

        for (TradeCartType tc: TradeCartType.values()){
            if (nextNeeded){
                current = tc;
                nextNeeded = false;
            }

            if (tc.getUid() == selectedTradeCartUid){
                nextNeeded = true;
            }
        }

        return current;
    }

    /**
     * Keeps the element seen just before the match, so 1020 gives KARREN. For the first cart the
     * loop breaks at once and VIERER_OCHSE is returned. An unknown uid lets the loop run to the
     * end, where current is the last element, also VIERER_OCHSE.
     */
    public static TradeCartType getPrevTradeCart(final int selectedTradeCartUid){
        //Default the last cart as fallback
        TradeCartType current = VIERER_OCHSE;

        for (TradeCartType tc: TradeCartType.values()){
            if (tc.getUid() == selectedTradeCartUid){
                break;
            }
            current = tc;
        }

        return current;
    }

    /**
     * Only 0 gets the TRAEGER fallback. Any other uid goes through getTradeCartTypeByUid, so an
     * unknown non-zero uid returns null.
     */
    public static TradeCartType getSelectedTradeCartType(int selectedTradeCartUid) {
        // Fallback when no cart is selected
        TradeCartType tradeCart = TRAEGER;

        if (selectedTradeCartUid != 0) {
            tradeCart = TradeCartType.getTradeCartTypeByUid(selectedTradeCartUid);
        }

        return tradeCart;
    }

    public int getUid() {return uid;}

    public void setUid(int uid) {this.uid = uid;}

    public int getNameResId() {return nameResId;}

    public void setNameResId(int nameResId) {this.nameResId = nameResId;}

    public int getSpeed() {return speed;}

    /**
     * Like every setter here, this changes the shared enum constant for all callers.
     */
    public void setSpeed(int speed) {this.speed = speed;}

    public int getSlots() {return slots;}

    public void setSlots(int slots) {this.slots = slots;}

    public int getMaxSlotLoad() {return maxSlotLoad;}

    public void setMaxSlotLoad(int maxSlotLoad) {this.maxSlotLoad = maxSlotLoad;}

    public int getPreisTaler() {return preisTaler;}

    public void setPreisTaler(int preisTaler) {this.preisTaler = preisTaler;}

    public int getPreisPremium() {return preisPremium;}

    public void setPreisPremium(int preisPremium) {this.preisPremium = preisPremium;}

    public int getImgResId() {return imgResId;}

    public void setImgResId(int imgResId) {this.imgResId = imgResId;}
}
