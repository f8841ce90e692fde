/*
 * Defines the eight fixed groups, each tied to a numeric uid plus three Android resource ids (a
 * name string and two drawables) taken from the generated R class. Other enums such as Products
 * store a group by its uid rather than by the constant, and getProductGroupByUid maps such a
 * stored uid back to the group.
 */
package de.norlefen.android.merchant.guildmasters.datamodel.constants;

import de.norlefen.android.merchant.guildmasters.R;

public enum ProductGroups {
    ALCHEMIST(1, R.string.type_alchemist, R.drawable.type_alchemist, R.drawable.bg_trade),
    BAUER(2, R.string.type_bauer, R.drawable.type_bauer, R.drawable.bg_trade),
    SCHNEIDER(3, R.string.type_schneider, R.drawable.type_schneider, R.drawable.bg_trade),
    SCHMIED(4, R.string.type_schmied, R.drawable.type_schmied, R.drawable.bg_trade),
    SCHUHMACHER(5, R.string.type_schuhmacher, R.drawable.type_schuhmacher, R.drawable.bg_trade),
    TUCHMACHER(6, R.string.type_tuchmacher, R.drawable.type_tuchmacher, R.drawable.bg_trade),
    WAFFENSCHMIED(7, R.string.type_waffenschmied, R.drawable.type_waffenschmied, R.drawable.bg_trade),
    ZIMMERMANN(8, R.string.type_zimmermann, R.drawable.type_zimmermann, R.drawable.bg_trade);

    public int uid;
    public int traderNameResId;
    public int imgIconResId;
    public int traderBgimgResId;

    /**
     * Every constant passes the same bg_trade drawable as its last argument, so in this table the
     * groups differ only in uid, name and icon.
     */
    private ProductGroups(int uid, int traderNameResId, int imgIconResId, int traderBgimgResId) {
        this.uid = uid;
        this.traderNameResId = traderNameResId;
        this.imgIconResId = imgIconResId;
        this.traderBgimgResId = traderBgimgResId;
    }

    /**
     * Scans values() in declaration order and returns null for a uid that no constant holds, e.g.
     * 0 or 9, so callers must check the result before using it.
     */
    public static ProductGroups getProductGroupByUid(final int uid){
        for (ProductGroups productGroup : ProductGroups.values()) {
            if (productGroup.uid == uid) {
                return productGroup;
            }
        }

        return null;
    }

    public int getUid() {return uid;}

    /**
     * An enum constant is one shared instance, so each setter changes that group for every caller
     * for the rest of the process, and a changed uid also changes what getProductGroupByUid finds.
     */
    public void setUid(int uid) {this.uid = uid;}

    public int getTraderNameResId() {return traderNameResId;}

    public void setTraderNameResId(int traderNameResId) {this.traderNameResId = traderNameResId;}

    public int getImgIconResId() {return imgIconResId;}

    public void setImgIconResId(int imgIconResId) {this.imgIconResId = imgIconResId;}

    public int getTraderBgimgResId() {return traderBgimgResId;}

    public void setTraderBgimgResId(int traderBgimgResId) {this.traderBgimgResId = traderBgimgResId;}
}
