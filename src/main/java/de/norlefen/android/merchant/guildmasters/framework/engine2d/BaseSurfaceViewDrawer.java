package de.norlefen.android.merchant.guildmasters.framework.engine2d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.norlefen.android.merchant.guildmasters.framework.sound.SoundManager;

/**
 * One of the main classes of the game. It handles dealing with surface view, as well as updating and drawing the scene.
 * It provides the abstract functions initSceneElements(),updateSceneValues() and drawLogic(Canvas canvas) for the subclasses.
 */
public abstract class BaseSurfaceViewDrawer extends SurfaceView implements Runnable {

	/**
	 * The calling activity
	 */
	protected Activity callerActivity;


	/**
	 * The sound manager for efx and background loops
	 */
	protected SoundManager soundManager = null;

	/**
	 * When false, the thread locks the canvas and draws manually. When true, the thread calls postInvalidate()
	 * and the drawing is done in onDraw(Canvas).
	 */
	protected boolean useOnDrawInsteadOfThreadCanvasLockDraw = true;

	/**
	 * When true, the drawer will yield also debug data into the game
	 */
	protected boolean showDebugData = false;

    /**
     * Surface state flag, reset when the surface is destroyed
     */
    protected boolean surfaceReady = false;

    /**
     * The paint settings
     */
    protected Paint paint;
    protected Paint paintDebug;

    /**
     * The virtual scaled screen
     */
    protected VirtualScreen virtualScreen;
    
    
    /**
     * The virtual scaled screen measurements
     */
    protected int defaultXResolution = 1080;
    /**
     * The scene is laid out in this virtual resolution, and VirtualScreen maps it to the device
     * size. The four-argument constructor overrides it.
     */
    protected int defaultYResoultion = 1920;


    @Override
    public void run() {
        // This loop runs on myThread until pause() sets isPaused. Each pass updates the scene,
        // then either draws directly or requests onDraw.
        while (!isPaused)  {
        	
    	
            // measure render times, do updates
            timer = System.currentTimeMillis();
            updateSceneValuesInternal();
            if (!useOnDrawInsteadOfThreadCanvasLockDraw) {
            	draw();
            } else {
            	//Causes onDraw() to be executed
            	postInvalidate();
            }
        	// The frame budget is (int) 16.666667f = 16 ms minus the time spent. For example, 10
        	// ms of work leads to a 6 ms sleep.
        	stopTimer = System.currentTimeMillis();
            timeElapsed = stopTimer - timer;
            
            // In thread-draw mode, fps is measured here from update plus draw time. The average is
            // published on the call after 30 samples, and that call also restarts the sum.
            if (!useOnDrawInsteadOfThreadCanvasLockDraw) {
	            //adjust the fps accordingly
	            currentFps = 1000f/timeElapsed;
	           
	            //build temporary buffer values for average fps
	            if (currentFpsCtr<30) {
	            	currentFpsCtr++;
	            	currentFpsAvgSum = currentFpsAvgSum + currentFps;
	            } else {
	            	currentFpsAvg = currentFpsAvgSum / 30f;
	            	currentFpsAvgSum = 0;
	            	currentFpsCtr = 0;
	            }
            }

            //adjust thread sleep time accordingly
            //one frame of fps60 takes 1/60 = 2/120 = 16,66667ms 
            sleep((int) (16.666667f)-timeElapsed);
        }
    }
    
    
    /**
     * The root handler for moving the canvas instead of onDraw functions
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	// Fps is counted here only in thread-draw mode. In onDraw mode it is counted in
    	// drawLogicInternal.
    	if (!useOnDrawInsteadOfThreadCanvasLockDraw) {
    		
        	//adjust the fps accordingly
            currentFps = 1000f/timeElapsed;
           
            //build temporary buffer values for average fps
            if (currentFpsCtr<30) {
            	currentFpsCtr++;
            	currentFpsAvgSum = currentFpsAvgSum + currentFps;
            } else {
            	currentFpsAvg = currentFpsAvgSum / 30f;
            	currentFpsAvgSum = 0;
            	currentFpsCtr = 0;
            }
        }
    	
    	
    	super.onDraw(canvas);
    	drawLogicInternal(canvas);
    }
    
    
    
    /**
     * Internal function to lock the canvas and let the draw logic run.
     */
    private void draw() {

    	// Get canvas from holder and lock it.
    	//
    	Surface surface = getHolder().getSurface();
    	// The frame is skipped while the surface is not valid, e.g. before creation or after
    	// destruction.
    	if (!surface.isValid()) return;
    	// lockCanvas and unlockCanvasAndPost must stay paired. This path calls drawLogic directly,
    	// so the background and debug overlay from drawLogicInternal are not drawn here.
    	Canvas canvas = getHolder().lockCanvas();
    	// lockCanvas returns null when the surface died after the check above.
    	if (canvas == null) return;

    	//call the derived class to perform the drawing operations
    	try {
    		drawLogic(canvas);
    	} finally {
    		getHolder().unlockCanvasAndPost(canvas);
    	}
    }

    
    private void updateSceneValuesInternal() {
    	updateSceneValues();
    }

	/**
	 * The paused indicator, the thread is only run if paused = false
	 */
	protected volatile boolean isPaused = true;

	/**
	 * Our code thread
	 */
	protected Thread myThread;
    
    /**
     * This uses the default 1080x1920 virtual resolution and no background image.
     */
    public BaseSurfaceViewDrawer(Context context) {
		super(context);
		// The context must be an Activity, because initSurfaceViewInternal casts it.
		initSurfaceViewInternal(context);
    }



	/**
	 * Constructs our surface view drawer
	 * @param defaultX	The default virtual screen x resolution
	 * @param defaultY the default virtual screen y resolution
	 * @param backgroundImageRessourceId the background image drawn full screen
	 */
	public BaseSurfaceViewDrawer(Context context,int defaultX, int defaultY,int backgroundImageRessourceId) {
		super(context);
		defaultXResolution = defaultX;
		defaultYResoultion = defaultY;
		backgroundImageResId = backgroundImageRessourceId;
		initSurfaceViewInternal(context);
	}

	/**
	 * This always throws, so the view cannot be inflated from layout XML. It has to be created in
	 * code with one of the other constructors.
	 */
	public BaseSurfaceViewDrawer(Context context, AttributeSet attrs) throws Exception {
    	super(context, attrs);
    	throw new Exception("Unsupported direct embedding of SurfaceView. Missing constructor parameters.");
    }

  
    /**
     * Creates our surface view drawer
     * @param context
     */
    public void initSurfaceViewInternal(Context context) {

    	//save the calling activity context
    	callerActivity = (Activity) context;
       
        //init the drawing interface to convert from absolute values to the screen to a virtual fixed size
        getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                // The virtual screen is rebuilt from the holder on every surface creation. It
                // comes before scene init because the paints, the background and the subclass
                // elements are sized through it.
                virtualScreen = new VirtualScreen(defaultXResolution,defaultYResoultion);
                virtualScreen.measureScaling(holder);
    
                //init all scene elements once we know the virtual screen extends
                initSceneElementsInternal();
                
                // SurfaceView skips onDraw by default. Clearing the will-not-draw flag is what
                // lets postInvalidate() reach onDraw.
                if (useOnDrawInsteadOfThreadCanvasLockDraw) {
                	//hint to build hardware accelerated context
                	setWillNotDraw(false);
                }
           
                //now start the thread that does the repaint() update gaming loop                
                resume();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag is cleared here. The loop keeps running until pause() is called.
                surfaceReady = false;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            	
            }
        });
    }
    
    
    /**
     * Init the paints and the background,
     * then init the scene elements of the subclass
     */
    private void initSceneElementsInternal() {

    	paint = new Paint();

        paintDebug = new Paint();
    	paintDebug.setColor(Color.YELLOW);
    	// Debug text is 40 virtual units, scaled to the device.
    	paintDebug.setTextSize(virtualScreen.getScaledXValueInt(40));

    	//init before any subclasses can play with the background
    	if (backgroundImageResId != 0) {
    		// The background is built before initSceneElements so the subclass finds it already
    		// set. A resource id of 0 leaves it null, and then nothing is drawn behind the scene.
    		background = new SimpleBackground(virtualScreen, ((Activity)getContext()).getResources(),backgroundImageResId);
    	}
    	
    	//the subclass will now init all the scene elements
    	initSceneElements();

    }


	/**
	 * Should be invoked from other threads if the current view was terminated elsewhere e.g. popup etc.
	 */
    public void resume() {
        // Each call starts a new thread on this Runnable. Call pause() first, or two loops run at
        // once.
        isPaused = false;
        myThread = new Thread(this);
        myThread.start();
    }

    /**
     * Should be invoked from other threads if the current view was terminated elsewhere e.g. popup etc.
     */
    public void pause() {
        // This stops the loop by flag only and blocks until the thread ends, which is at most
        // about one frame plus its sleep.
        isPaused = true;
        try {
            if (myThread != null)
                myThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    

    
    /**
     * Shortcut for a default pause (at least 3ms) to ensure rendering rate is not too much
     * @param time
     */
    private void sleep(long time) {
        try {
            // The 3 ms floor also covers negative budgets when a frame overruns. Interruption is
            // ignored, so the loop ends only through isPaused.
            Thread.sleep(time<3?3:time);
        } catch (InterruptedException e) {
        }
    }


	protected long timerDraw = 0, stopTimerDraw = 0, timeElapsedDraw = 0;
	protected long timer = 0, stopTimer = 0, timeElapsed = 0;
	int backgroundImageResId = 0;
    SimpleBackground background = null;
    
    /////DEBUGGING
	StringBuffer sbf = new StringBuffer();
    float currentFps = 0, currentFpsAvg = 0, currentFpsAvgSum = 0;
    int currentFpsCtr = 0;

	public void drawLogicInternal(Canvas canvas) {
	    
		//measure the time since the last draw
		stopTimerDraw = System.currentTimeMillis();
		// timerDraw starts at 0, so the first interval spans the whole epoch and the first fps
		// reading is near 0.
		timeElapsedDraw = stopTimerDraw - timerDraw;
		timerDraw = System.currentTimeMillis();
	    
	    /////DEBUGGING
	    if (useOnDrawInsteadOfThreadCanvasLockDraw) {

	        //adjust the fps accordingly
	        currentFps = 1000f/timeElapsedDraw;

	        //build temporary buffer values for average fps
	        if (currentFpsCtr<30) {
	        	currentFpsCtr++;
	        	currentFpsAvgSum = currentFpsAvgSum + currentFps;
	        } else {
	        	currentFpsAvg = currentFpsAvgSum / 30f;
	        	currentFpsAvgSum = 0;
	        	currentFpsCtr = 0;
	        }
		   
	    } 
	    
	    //draw in any case
	    if (background != null) {
	    	// The background is drawn first, so the subclass drawing in drawLogic lands on top of
	    	// it.
	    	background.drawBg(canvas,virtualScreen,paint);
	    }
	    drawLogic(canvas);

	    // Debug lines go at virtual x 100 and y 100, 200 and 300, each scaled to the device.
	    if (showDebugData) {
	    	sbf.setLength(0);
	    	sbf.append("FBS:");
	    	sbf.append(currentFps);
	    	canvas.drawText(sbf.toString(), virtualScreen.getScaledXValueInt(100f), virtualScreen.getScaledYValue(100f), paintDebug);
	    	sbf.setLength(0);
	    	sbf.append("FBS:");
	    	sbf.append(currentFpsAvg);
	    	canvas.drawText(sbf.toString(), virtualScreen.getScaledXValueInt(100f), virtualScreen.getScaledYValue(200f), paintDebug);
	    	sbf.setLength(0);
	    	sbf.append("hardware:canvas/rootView/Rider2DView:");
	    	sbf.append(String.valueOf(canvas.isHardwareAccelerated()));
	    	sbf.append("/");
	    	sbf.append(String.valueOf(getRootView().isHardwareAccelerated()));
	    	sbf.append("/");
	    	sbf.append(String.valueOf(isHardwareAccelerated()));
	    	canvas.drawText(sbf.toString(), virtualScreen.getScaledXValueInt(100f), virtualScreen.getScaledYValue(300f), paintDebug);
	    }
	    
	}
    


	// Implement this function in your sceneDrawer to initialize your scene-specific elements
	public abstract void initSceneElements();

	// Implement this function in your sceneDrawer to perform background drawing operations directly into the canvas
	public abstract void drawLogic(Canvas canvas);

	// Implement this function in your sceneDrawer to perform game controll e.g. colissions, object value changes etc...
	// Do everything here that does not need canvas drawing
	public abstract void updateSceneValues();

}
