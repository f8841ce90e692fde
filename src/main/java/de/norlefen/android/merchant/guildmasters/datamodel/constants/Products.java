/*
 * Holds the fixed product table: each constant carries a uid, name and image resource ids, an
 * integer base price, the uid of its ProductGroups entry, a required rank and a sort index. The
 * constructor never sets the town price, so it stays 0.0 until setTownPrice is called, and
 * ProductPriceComparator orders products by it. Lookups go either from a group uid to all of its
 * products or from a product uid to a single product, and both scan values() in declaration order.
 */
package de.norlefen.android.merchant.guildmasters.datamodel.constants;

import de.norlefen.android.merchant.guildmasters.R;

import java.util.ArrayList;
import java.util.List;

public enum Products {
    /**
     * The group is stored as ProductGroups.X.getUid(), the int read when ProductGroups
     * initialises, not the constant itself. The last two arguments are requiredRank and then
     * productSortIndex, and every entry passes 1 as the sort index.
     */
    FRUCHT(1001, R.string.product_frucht, R.drawable.product_frucht, 12, ProductGroups.BAUER.getUid(), 0, 1),
    KORN(1002, R.string.product_korn, R.drawable.product_grain, 18, ProductGroups.BAUER.getUid(), 0, 1), 
    BROT(1003, R.string.product_brot, R.drawable.product_brot, 25, ProductGroups.BAUER.getUid(), 1, 1), 
    LEINEN(1101, R.string.product_leinen, R.drawable.product_leinen, 19, ProductGroups.TUCHMACHER.getUid(), 0, 1), 
    TUCH(1102, R.string.product_tuch, R.drawable.product_tuch, 36, ProductGroups.TUCHMACHER.getUid(), 1, 1), 
    SEIDE(1103, R.string.product_seide, R.drawable.product_seide, 125, ProductGroups.TUCHMACHER.getUid(), 3, 1), 
    HEMD(1201, R.string.product_hemd, R.drawable.product_hemd, 21, ProductGroups.SCHNEIDER.getUid(), 0, 1), 
    HOSE(1202, R.string.product_hose, R.drawable.product_hose, 29, ProductGroups.SCHNEIDER.getUid(), 1, 1), 
    TUNIKA(1203, R.string.product_tunika, R.drawable.product_tunika, 44, ProductGroups.SCHNEIDER.getUid(), 2, 1), 
    HUFEISEN(1301, R.string.product_hufeisen, R.drawable.product_hufeisen, 17, ProductGroups.SCHMIED.getUid(), 0, 1), 
    AXT(1302, R.string.product_axt, R.drawable.product_axt, 48, ProductGroups.SCHMIED.getUid(), 1, 1), 
    WERKZEUG(1303, R.string.product_werkzeug, R.drawable.product_werkzeug, 93, ProductGroups.SCHMIED.getUid(), 2, 1), 
    SALBE(1401, R.string.product_salbe, R.drawable.product_salbe, 32, ProductGroups.ALCHEMIST.getUid(), 0, 1), 
    PARFUM(1402, R.string.product_parfum, R.drawable.product_parfum, 74, ProductGroups.ALCHEMIST.getUid(), 1, 1), 
    TINKTUR(1403, R.string.product_tinktur, R.drawable.product_tinktur, 105, ProductGroups.ALCHEMIST.getUid(), 2, 1), 
    STUHL(1501, R.string.product_stuhl, R.drawable.product_stuhl, 24, ProductGroups.ZIMMERMANN.getUid(), 0, 1), 
    TISCH(1502, R.string.product_tisch, R.drawable.product_tisch, 42, ProductGroups.ZIMMERMANN.getUid(), 0, 1), 
    KISTE(1503, R.string.product_kiste, R.drawable.product_kiste, 63, ProductGroups.ZIMMERMANN.getUid(), 1, 1), 
    DOLCH(1601, R.string.product_dolch, R.drawable.product_dolch, 54, ProductGroups.WAFFENSCHMIED.getUid(), 0, 1), 
    SCHWERT(1602, R.string.product_schwert, R.drawable.product_schwert, 142, ProductGroups.WAFFENSCHMIED.getUid(), 2, 1), 
    RUESTUNG(1603, R.string.product_ruestung, R.drawable.product_ruestung, 291, ProductGroups.WAFFENSCHMIED.getUid(), 4, 1), 
    BASTSCHUH(1701, R.string.product_bastschuh, R.drawable.product_bastschuh, 15, ProductGroups.SCHUHMACHER.getUid(), 0, 1), 
	LEDERSCHUH(1702, R.string.product_lederschuh, R.drawable.product_lederschuh, 37, ProductGroups.SCHUHMACHER.getUid(), 1, 1), 
	STIEFEL(1703, R.string.product_stiefel, R.drawable.product_stiefel, 82, ProductGroups.SCHUHMACHER.getUid(), 2, 1);

    int uid;
    int nameResId;
    int imgResId;
    int basePrice;
    /**
     * Left at its default by the constructor, so it reads 0.0 until setTownPrice runs. Because
     * each constant is a single shared instance, only one town price per product is held at a time
     * across the whole process.
     */
    double townPrice;
    int productGroup;
    int productSortIndex;
    int requiredRank;


    /**
     * Parameter order differs from field order: requiredRank comes before productSortIndex. The
     * constants' sixth argument is therefore the rank (0 to 4 in the table) and the seventh is the
     * sort index.
     */
    private Products(int uid, int nameResId, int imgResId, int basePrice, int productGroup, int requiredRank, int productSortIndex) {
        this.uid = uid;
        this.nameResId = nameResId;
        this.imgResId = imgResId;
        this.basePrice = basePrice;
        this.productGroup = productGroup;
        this.requiredRank = requiredRank;
        this.productSortIndex = productSortIndex;
    }

    /**
     * Builds a new list in declaration order on each call. For BAUER's uid 2 it returns FRUCHT,
     * KORN, BROT. A group uid with no products, e.g. 9, yields an empty list rather than null.
     */
    public static List<Products> getProductsByType(final int productGroupUid){
        List<Products> products = new ArrayList<Products>();
        for (Products product : Products.values()){
            if (product.productGroup == productGroupUid){
                products.add(product);
            }
        }

        return products;
    }

    /**
     * Returns null for a uid that no product holds, e.g. 1004, so callers must check the result.
     */
    public static Products getProductByUid(final int uid){
        for (Products product : Products.values()){
            if(product.uid == uid){
                return product;
            }
        }

        return null;
    }

    public int getUid() {return uid;}

    /**
     * Setters mutate the shared enum constant, so a change to uid or productGroup also changes
     * what both lookups above return for every caller.
     */
    public void setUid(int uid) {this.uid = uid;}

    public int getNameResId() {return nameResId;}

    public void setNameResId(int nameResId) {this.nameResId = nameResId;}

    public int getImgResId() {return imgResId;}

    public void setImgResId(int imgResId) {this.imgResId = imgResId;}

    public int getProductGroup() {return productGroup;}

    public void setProductGroup(int productGroup) {this.productGroup = productGroup;}


    public int getProductSortIndex() {return productSortIndex;}

    public void setProductSortIndex(int productSortIndex) {this.productSortIndex = productSortIndex;}

    public int getRequiredRank() {return requiredRank;}

    public void setRequiredRank(int requiredRank) {this.requiredRank = requiredRank;}

    public int getBasePrice() {return basePrice;}

    public void setBasePrice(int basePrice) {this.basePrice = basePrice;}

    public double getTownPrice() {return townPrice;}

    public void setTownPrice(double townPrice) {this.townPrice = townPrice;}
}
