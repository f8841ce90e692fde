package de.norlefen.android.merchant.guildmasters.framework.timers;

/**
 * DragonAppsRunnableTimer - generic runnable for timerized Appcompat Activities.
 * To use it, the activity must be derived from TimerizedAppCompatActivity.
 * Each run calls updateUI() on that activity.
 */
public class DragonAppsRunnableTimer implements Runnable {

    TimerizedAppCompatActivity timerizedAppCompatActivity;

    public DragonAppsRunnableTimer(TimerizedAppCompatActivity cb) {
        timerizedAppCompatActivity = cb;
    }

    @Override
    public void run() {
        // Holds the activity for the runnable's whole life; each run only forwards to updateUI()
        // and keeps no timing state of its own.
        timerizedAppCompatActivity.updateUI();
    }
}
