package de.norlefen.android.merchant.guildmasters.datamodel;

/**
 * A building of a town: its type uid, icon and position in virtual screen units.
 */
public class BuildingLocation {

	int buildingTypeUid;
	int buildingIconImgResId;
	int xPosition;
	int yPosition;

	public void setBuildingTypeUid(int buildingTypeUid) {
		this.buildingTypeUid = buildingTypeUid;
	}

	public void setBuildingIconImgResId(int buildingIconImgResId) {
		this.buildingIconImgResId = buildingIconImgResId;
	}

	public int getxPosition() {
		return xPosition;
	}

	public void setxPosition(int xPosition) {
		this.xPosition = xPosition;
	}

	public int getyPosition() {
		return yPosition;
	}

	public void setyPosition(int yPosition) {
		this.yPosition = yPosition;
	}
}
