package de.norlefen.android.merchant.guildmasters.framework.engine2d;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The bitmap is scaled once to device pixels. Position and hit box stay in virtual screen units.
 */
public class DynamicSprite {
	
	
	/**
	 * The scaled bitmap to be drawn
	 */
	Bitmap sprite;
	
	
	/**
	 * An optional type for identification of the sprite
	 */
	String type;
	

	public int width,height,originalWidth,originalHeight;
	public int posX,posY;

	/**
	 * A sprite e.g. of a capsule, bomb and so on
	 * @param spriteImageResId the resource id of the bitmap
	 * @param spriteSizeX the x size in virtual screen values
	 * @param spriteSizeY the y size in virtual screen values
	 * @param virtualScreen
	 * @param resource
	 */
	public DynamicSprite(int spriteImageResId,int spriteSizeX,int spriteSizeY, VirtualScreen virtualScreen,Resources resource) {
		
		// width and height are in device pixels, while originalWidth and originalHeight are in
		// virtual units. For example, 200 units at scaling 0.5 become 100 px, truncated.
		int targetX = (int) ((spriteSizeX) * virtualScreen.getScalingX());
		int targetY = (int) ((spriteSizeY) * virtualScreen.getScalingY());
		width = targetX;
		height = targetY;
		originalWidth = spriteSizeX;
		originalHeight = spriteSizeY;
      
		//scale up or down the bitmap to fit better on the screen
		sprite = BitmapFactory.decodeResource(resource, spriteImageResId);
		// Filtering is off, so scaling is nearest-neighbour.
		sprite = Bitmap.createScaledBitmap(sprite, targetX, targetY, false);

		this.posX = 0;
		this.posY = 0;
	}


	/**
	 * A sprite e.g. of a capsule, bomb and so on
	 * @param spriteImageResId the resource id of the bitmap
	 * @param posX the x position in virtual screen values
	 * @param posY the y position in virtual screen values
	 * @param spriteSizeX the x size in virtual screen values
	 * @param spriteSizeY the y size in virtual screen values
	 * @param virtualScreen
	 * @param resource
	 */
	public DynamicSprite(int spriteImageResId,int posX,int posY,VirtualScreen virtualScreen,Resources resource, int spriteSizeX,int spriteSizeY) {
		
		int targetX = (int) ((spriteSizeX) * virtualScreen.getScalingX());
		int targetY = (int) ((spriteSizeY) * virtualScreen.getScalingY());
		width = targetX;
		height = targetY;
		originalWidth = spriteSizeX;
		originalHeight = spriteSizeY;
      
		//scale up or down the bitmap to fit better on the screen
		sprite = BitmapFactory.decodeResource(resource, spriteImageResId);
		sprite = Bitmap.createScaledBitmap(sprite, targetX, targetY, false);

		this.posX = posX;
		this.posY = posY;
	}
	
	
	/**
	 * Gets sprite
	 *
	 * @return The Bitmap
	 */
	public Bitmap getSprite() {
		return sprite;
	}
	
	
	/**
	 * Gets type
	 * 
	 * @return The type to identify the sprite
	 */
	public String getType() {
		return type;
	}
	
	
	/**
	 * Sets type
	 * 
	 * @param type A String value to identify the dynamic sprite type
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	
	
	
	/**
	 * Draws the sprite at its own position
	 * @param canvas
	 */
	public void drawToCanvas(Canvas canvas,VirtualScreen virtualScreen,Paint paintAlpha) {		
		drawToCanvas(posX,posY, canvas, virtualScreen, paintAlpha);
	}
	
	/**
	 * Draws the sprite at the given position
	 * @param canvas
	 */
	public void drawToCanvas(int posX,int posY,Canvas canvas,VirtualScreen virtualScreen,Paint paintAlpha) {		
		// The position is converted to device pixels at draw time.
		canvas.drawBitmap(getSprite(),virtualScreen.getScaledXValue(posX),virtualScreen.getScaledYValue(posY),paintAlpha);
	}
	
	/**
	 * Draws the left part of the sprite according to the fill grade at its own position
	 * @param canvas
	 */
	public void drawToCanvasPartial(Canvas canvas,VirtualScreen virtualScreen,Paint paintAlpha,float fillGrade) {		
		drawToCanvasPartial(posX,posY, canvas, virtualScreen, paintAlpha, fillGrade);
	}
	
	/**
	 * Draws the left part of the sprite according to the fill grade at the given position
	 * @param posX
	 * @param posY
	 * @param canvas
	 * @param virtualScreen
	 * @param paintAlpha
	 * @param fillGrade
	 */
	public void drawToCanvasPartial(int posX,int posY,Canvas canvas,VirtualScreen virtualScreen,Paint paintAlpha,float fillGrade) {
		int left = virtualScreen.getScaledXValueInt(posX);
		int top = virtualScreen.getScaledYValueInt(posY);
		// fillGrade is the visible fraction from the left, so width 200 with 0.25 draws the
		// leftmost 50 px. Source and destination are equally wide, so nothing is stretched.
		canvas.drawBitmap(getSprite(),new Rect(0, 0, (int) (width*fillGrade), height),new Rect(left, top, left + (int) (width*fillGrade), top + height),paintAlpha);			
	}
	
	
	/**
	 * If touch click was in this sprites area
	 * @param x
	 * @param y
	 */
	public boolean wasSpriteClicked(int x,int y) {
		// x and y must be virtual units like posX and posY, and both edges count as inside.
		if (x>=posX && x<=posX + originalWidth) {
			if (y>=posY && y<=posY + originalHeight) {
				return true;
			}
		}	
		return false;
	}
	
	
}
