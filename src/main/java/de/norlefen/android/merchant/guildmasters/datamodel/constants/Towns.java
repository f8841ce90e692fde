/*
 * Lists the eight towns, each with a uid, a name string resource, background, icon and travel-icon
 * drawables, and two integer positions. getTownByUid maps a stored uid back to its constant. The
 * getters and setters read and write the single shared constants.
 */
package de.norlefen.android.merchant.guildmasters.datamodel.constants;

import de.norlefen.android.merchant.guildmasters.R;

public enum Towns {
    /**
     * Every town passes the same icon_town_travel drawable. posX and posY are the last two
     * arguments, e.g. 780 and 110 for STURMBURG.
     */
    STURMBURG(1, R.string.town_sturmburg, R.drawable.bg_town_004, R.drawable.icon_town2, R.drawable.icon_town_travel, 780, 110),
    BRACHFELDE(2, R.string.town_brachfelde, R.drawable.bg_town_006, R.drawable.icon_town, R.drawable.icon_town_travel, 100, 280),
    DUNKELWIES(3, R.string.town_dunkelwies, R.drawable.bg_town_007, R.drawable.icon_town, R.drawable.icon_town_travel, 885, 595),
    KOENIGSFELDE(4, R.string.town_koenigsfelde, R.drawable.bg_town_008, R.drawable.icon_town3, R.drawable.icon_town_travel, 625, 820),
    TRUTZBACH(5, R.string.town_trutzbach, R.drawable.bg_town_005, R.drawable.icon_town2, R.drawable.icon_town_travel, 41, 830),
    UNTERWALD(6, R.string.town_unterwald, R.drawable.bg_town_001, R.drawable.icon_town, R.drawable.icon_town_travel, 880, 1190),
    FUCHSTANN(7, R.string.town_fuchstann, R.drawable.bg_town_002, R.drawable.icon_town, R.drawable.icon_town_travel, 155, 1380),
    GOLDBERGE(8, R.string.town_goldberge, R.drawable.bg_town_003, R.drawable.icon_town2, R.drawable.icon_town_travel, 721, 1640);

    public int uid;
    public int townNameResId;
    public int bgImgResId;
    public int imgIconResId;
    public int imgTravelIconResId;
    /**
     * The position fields are package-private while the resource fields are public, so code
     * outside this package reads them only through getPosX and getPosY.
     */
    int posX;
    int posY;

    private Towns(int uid, int townNameResId, int bgImgResId, int imgIconResId, int imgTravelIconResId, int posX, int posY) {
        this.uid = uid;
        this.townNameResId = townNameResId;
        this.bgImgResId = bgImgResId;
        this.imgIconResId = imgIconResId;
        this.imgTravelIconResId = imgTravelIconResId;
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Scans in declaration order and returns null when no town holds the uid, e.g. 0 or 9.
     */
    public static Towns getTownByUid(final int townUid){
        for (Towns town : Towns.values()){
            if (town.uid == townUid){
                return town;
            }
        }

        return null;
    }


    public int getUid() {return uid;}

    public void setUid(int uid) {this.uid = uid;}

    public int getTownNameResId() {return townNameResId;}

    public void setTownNameResId(int townNameResId) {this.townNameResId = townNameResId;}

    public int getBgImgResId() {return bgImgResId;}

    public void setBgImgResId(int bgImgResId) {this.bgImgResId = bgImgResId;}

    public int getImgIconResId() {return imgIconResId;}

    public void setImgIconResId(int imgIconResId) {this.imgIconResId = imgIconResId;}

    public int getPosX() {return posX;}

    /**
     * Changing a position or uid here alters the shared constant for every caller, and a changed
     * uid also changes what getTownByUid finds.
     */
    public void setPosX(int posX) {this.posX = posX;}

    public int getPosY() {return posY;}

    public void setPosY(int posY) {this.posY = posY;}

    public int getImgTravelIconResId() {return imgTravelIconResId;}

    public void setImgTravelIconResId(int imgTravelIconResId) {this.imgTravelIconResId = imgTravelIconResId;}
}
