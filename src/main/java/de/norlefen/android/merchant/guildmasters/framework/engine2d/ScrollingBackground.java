package de.norlefen.android.merchant.guildmasters.framework.engine2d;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * This holds up to three parallax layers, each three screen widths wide. Scrolling slides a
 * screen-sized source window across them.
 */
public class ScrollingBackground {

	
	
	//scroll positions in virtual screen values
	public float posX,posY;
	public float posX_l1;
	public float posX_l2;
	
	//saves for one scroll the amount in device scaling to avoid many consecutive scaling
	public float posX_scaled;
	public float posX_l1_scaled;
	public float posX_l2_scaled;
	
	Bitmap bufferBitmap;
	Canvas bufferCanvas;
	public Bitmap bgImageFull;
	public Bitmap bgImageFull_l1;
	public Bitmap bgImageFull_l2;
    
    /**
     * src rect for drawing the bgmap
     */
    private Rect layer0Rect;
    
    
    /**
     * destination rect for drawing the bgmap in
     */
    private Rect destinationRect;
    
    /**
     * src rect for drawing the l1 map
     */
    private Rect layer1Rect;
    
    /**
     * src rect for drawing the l2 map
     */
    private Rect layer2Rect;
    
	
    
    /**
     * Creates the scrolling background, each layer scaled to three times the device screen width
     * @param virtualScreen the virtual screen context object
     * @param resources the resources obj 
     * @param scrollingBgImageResId the resource id of the base layer image
     * @param scrollingBgLayer1ImageResId the resource id of the layer 1 image, 0 for none
     * @param scrollingBgLayer2ImageResId the resource id of the layer 2 image, 0 for none
     */
    public ScrollingBackground(VirtualScreen virtualScreen,Resources resources,int scrollingBgImageResId,int scrollingBgLayer1ImageResId,
    		int scrollingBgLayer2ImageResId) {
    	
    	//decode the source bg images
    	bgImageFull = BitmapFactory.decodeResource(resources, scrollingBgImageResId);
		// For example, a 1080x1920 device gives a 3240x1920 layer image.
		bgImageFull = Bitmap.createScaledBitmap(bgImageFull, virtualScreen.getScreenXDevice()*3, virtualScreen.getScreenYDevice(), false);
		
		// A resource id of 0 leaves the layer null, and scrollRight and drawScrollingBg then skip
		// it.
		if (scrollingBgLayer1ImageResId != 0) {
	    	bgImageFull_l1 = BitmapFactory.decodeResource(resources, scrollingBgLayer1ImageResId);
			bgImageFull_l1 = Bitmap.createScaledBitmap(bgImageFull_l1, virtualScreen.getScreenXDevice()*3, virtualScreen.getScreenYDevice(), false);
		}
		
		if (scrollingBgLayer2ImageResId != 0) {
	    	bgImageFull_l2 = BitmapFactory.decodeResource(resources, scrollingBgLayer2ImageResId);
			bgImageFull_l2 = Bitmap.createScaledBitmap(bgImageFull_l2, virtualScreen.getScreenXDevice()*3, virtualScreen.getScreenYDevice(), false);
		}

		
		//  On scrolling the background is redrawn from the updated source rect,
		//  hence, the destination rect resides always at 0,0

		
    	//initially make position at the left border
		posX = 0;
		posY = 0;
		posX_l1 = 0;
		posX_l2 = 0;
		
		posX_scaled = 0;
		posX_l1_scaled = 0;
		posX_l2_scaled = 0;
		
		// Later only left and right of the source rects change. Top and bottom stay at the full
		// device height, and the destination is always the whole screen at 0,0.
		destinationRect = new Rect(0,0,virtualScreen.getScreenXDevice(), virtualScreen.getScreenYDevice());
		layer0Rect = new Rect(0,0,virtualScreen.getScreenXDevice(), virtualScreen.getScreenYDevice());
		layer1Rect = new Rect(0,0,virtualScreen.getScreenXDevice(), virtualScreen.getScreenYDevice());
		layer2Rect = new Rect(0,0,virtualScreen.getScreenXDevice(), virtualScreen.getScreenYDevice());
		
		bufferBitmap = Bitmap.createBitmap(virtualScreen.getScreenXDevice(), virtualScreen.getScreenYDevice(), Bitmap.Config.ARGB_8888);
	    bufferCanvas = new Canvas(bufferBitmap); 
	}
    
    
    
    /**
     * Scrolls the background image to the right at the indicated speeds for all layers
     * @param layer0ScrollSpeed speed of the base layer in virtual screen dimensions
     * @param layer1ScrollSpeed speed of layer 1 in virtual screen dimensions
     * @param layer2ScrollSpeed speed of layer 2 in virtual screen dimensions
     * @param virtualScreen the virtual screen object
     */
    public void scrollRight (float layer0ScrollSpeed,float layer1ScrollSpeed,float layer2ScrollSpeed,VirtualScreen virtualScreen) {
    	
    	
    	//update the values with given pixel amount (virtual screen)
    	posX = posX + layer0ScrollSpeed;
    	posX_l1 = posX_l1 + layer1ScrollSpeed;
    	posX_l2 = posX_l2 + layer2ScrollSpeed;
    	
    	//calculate the scaling on every run, not via a complete image rescaling but just offset recalculation
    	posX_scaled = virtualScreen.getScaledXValue(posX);
    	posX_l1_scaled = virtualScreen.getScaledXValue(posX_l1);
    	posX_l2_scaled = virtualScreen.getScaledXValue(posX_l2);

    	//reset the layers that are already out of bounds
    	if (posX_scaled >= this.bgImageFull.getWidth()-virtualScreen.getScreenXDevice()) posX = posX_scaled = 0f;
    	// A layer wraps to 0 once its window starts at image width minus one screen. That is two
    	// screen widths in, i.e. 2160 px on a 1080 px device. The scaled offset is reset with it,
    	// so the window never reaches past the image edge.
    	if (bgImageFull_l1!=null && posX_l1_scaled >= this.bgImageFull_l1.getWidth()-virtualScreen.getScreenXDevice()) posX_l1 = posX_l1_scaled = 0f;
    	if (bgImageFull_l2!=null && posX_l2_scaled >= this.bgImageFull_l2.getWidth()-virtualScreen.getScreenXDevice()) posX_l2 = posX_l2_scaled = 0f;
    }
 
    
    
    /**
     * Draws the visible part of each scrolling background layer
     * @param canvas the canvas to draw on
     * @param virtualScreen the virtual screen object
     * @param dropShadowPaint the paint object
     */
 	public void drawScrollingBg(Canvas canvas,VirtualScreen virtualScreen,Paint dropShadowPaint) {

 		//
 		//layer0
 		layer0Rect.left = (int) (posX_scaled);
 		// The window is as wide as the screen, so the slice is copied 1:1 onto destinationRect.
 		layer0Rect.right = (int) (posX_scaled) + virtualScreen.getScreenXDevice();
 		canvas.drawBitmap(bgImageFull, layer0Rect, destinationRect, dropShadowPaint);

 		
 		//
 		//layer1
 		if (bgImageFull_l1!=null){
 			// Layers are drawn in order 0, 1, 2, each over the previous one, with the same paint.
 			layer1Rect.left = (int) (posX_l1_scaled);
 			layer1Rect.right = (int) (posX_l1_scaled) + virtualScreen.getScreenXDevice();
 			canvas.drawBitmap(bgImageFull_l1, layer1Rect, destinationRect, dropShadowPaint);
 		}

 		
 		//
 		//layer2
 		if (bgImageFull_l2!=null){
 			layer2Rect.left = (int) (posX_l2_scaled);
 			layer2Rect.right = (int) (posX_l2_scaled) + virtualScreen.getScreenXDevice();
 			canvas.drawBitmap(bgImageFull_l2, layer2Rect, destinationRect, dropShadowPaint);
 		}

 	}
 	
}
