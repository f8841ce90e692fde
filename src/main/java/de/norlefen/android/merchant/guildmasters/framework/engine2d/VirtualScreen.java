/*
 * Maps coordinates from a fixed virtual resolution onto the real drawing surface, so layout code
 * can work in virtual units. Each axis gets its own scale factor: the surface frame size divided
 * by the virtual size. It also holds the current and previous render timestamps, so callers can
 * read the time between frames.
 */
package de.norlefen.android.merchant.guildmasters.framework.engine2d;

import android.view.SurfaceHolder;

public class VirtualScreen {

	int screenX;
	int screenY;
	
	int screenXDevice;
	int screenYDevice;
	
	float scalingX;
	float scalingY;

	long currentRenderTime;
	long prevRenderTime;
	
	public VirtualScreen(SurfaceHolder surfaceHolder, int x, int y) {
		super();
		screenX = x;
		screenY = y;
		// Scaling is measured right away, so objects built with this constructor can scale at
		// once.
		measureScaling(surfaceHolder);
	}
	
	/**
	 * Both timestamps start at 0 and change only through their setters, so the result is 0 until
	 * they are set.
	 */
	public long getElepsedTime(){
		return currentRenderTime-prevRenderTime;
		 
	}
	/**
	 * The scaling factors stay 0 until measureScaling is called, so every scaled value is 0 before
	 * that.
	 */
	public VirtualScreen(int x, int y) {
		super();
		screenX = x;
		screenY = y;
	}
	
	public void measureScaling(SurfaceHolder surfaceHolder){
		screenXDevice = surfaceHolder.getSurfaceFrame().width();
		screenYDevice = surfaceHolder.getSurfaceFrame().height();
		
		// Multiplying by 1.0f forces float division; for example, a 1920-pixel-wide surface with a
		// virtual width of 480 gives scalingX 4.0.
		scalingX = screenXDevice*1.0f/screenX;
		scalingY = screenYDevice*1.0f/screenY;
	}
	public float getScaledXValue(float virtualX){
		return virtualX*scalingX;
	}
	public int getScaledXValueInt(float virtualX){
		// The int cast truncates toward zero, so 2.75 becomes 2.
		return (int) getScaledXValue(virtualX);
	}
	public float getScaledYValue(float virtualY){
		return virtualY*scalingY;
	}
	public int getScaledYValueInt(float virtualY){
		return (int) getScaledYValue(virtualY);
	}

	public int getScreenX() {
		return screenX;
	}

	public void setScreenX(int screenX) {
		this.screenX = screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	public void setScreenY(int screenY) {
		this.screenY = screenY;
	}

	public int getScreenXDevice() {
		return screenXDevice;
	}

	public void setScreenXDevice(int screenXDevice) {
		this.screenXDevice = screenXDevice;
	}

	public int getScreenYDevice() {
		return screenYDevice;
	}

	public void setScreenYDevice(int screenYDevice) {
		this.screenYDevice = screenYDevice;
	}

	public float getScalingX() {
		return scalingX;
	}

	public void setScalingX(float scalingX) {
		this.scalingX = scalingX;
	}

	public float getScalingY() {
		return scalingY;
	}

	public void setScalingY(float scalingY) {
		this.scalingY = scalingY;
	}

	public long getCurrentRenderTime() {
		return currentRenderTime;
	}

	public void setCurrentRenderTime(long currentRenderTime) {
		this.currentRenderTime = currentRenderTime;
	}

	public long getPrevRenderTime() {
		return prevRenderTime;
	}

	public void setPrevRenderTime(long prevRenderTime) {
		this.prevRenderTime = prevRenderTime;
	}
	
	
}
