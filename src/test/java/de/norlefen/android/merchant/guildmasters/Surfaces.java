package de.norlefen.android.merchant.guildmasters;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The window system's part for the engine's drawers: creates a drawer's surface at 1080x1920
 * through the view's fake SurfaceHolder, and taps it.
 */
public class Surfaces {

    public static void create(SurfaceView view) {
        SurfaceHolder sized = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, 1080, 1920);
            }
        };
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(sized);
        }
    }

    /** Taps at a point given in the 1080x1920 reference units, which the surface size equals. */
    public static void tap(SurfaceView view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
