package de.norlefen.android.merchant.guildmasters;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the launcher activity from the manifest, the map's surface
 * created at 1080x1920 through the view's fake SurfaceHolder, then prints what the screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Resolves the launcher activity from the manifest through the PackageManager and starts it. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = launch();

        SurfaceView map = (SurfaceView) ((ViewGroup) screen.findViewById(R.id.mapscreen_canvas)).getChildAt(0);
        Surfaces.create(map);
        map.draw(new Canvas());

        System.out.println("Application: " + app.getClass().getSimpleName());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Money: " + ((TextView) screen.findViewById(R.id.statusbar_money)).getText());
        System.out.println("Premium: " + ((TextView) screen.findViewById(R.id.statusbar_premium)).getText());
    }
}
