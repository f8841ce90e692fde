package de.norlefen.android.merchant.guildmasters.framework.engine2d;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SimpleBackground {

	
	//the background scaled to the device screen size
	public Bitmap bgImageFull;

    
    
    /**
     * Creates the background scaled to the full device screen
     * @param virtualScreen the virtual screen context object
     * @param resources the resources obj 
     * @param bgImageResId the resource id of the background image
     */
    public SimpleBackground(VirtualScreen virtualScreen,Resources resources,int bgImageResId) {
    	
    	//decode the source bg image
    	bgImageFull = BitmapFactory.decodeResource(resources, bgImageResId);
		// The image is scaled to exactly the device screen size, so its aspect ratio is not kept.
		// Scaling happens once here, not per frame, and drawBg then blits at device pixel 0,0.
		bgImageFull = Bitmap.createScaledBitmap(bgImageFull, virtualScreen.getScreenXDevice(), virtualScreen.getScreenYDevice(), false);
	}
 
    
    
    /**
     * Draws the background image 
     * @param canvas the canvas to draw on
     * @param virtualScreen the virtual screen object
     * @param dropShadowPaint the paint object
     */
 	public void drawBg(Canvas canvas,VirtualScreen virtualScreen,Paint dropShadowPaint) {

 		//
 		//layer0
 		canvas.drawBitmap(bgImageFull, 0, 0, dropShadowPaint);

 	}
 	
}
