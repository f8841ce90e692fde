package de.norlefen.android.merchant.guildmasters.framework.timers;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that DragonAppsRunnableTimer refreshes through updateUI().
 */
public abstract class TimerizedAppCompatActivity extends AppCompatActivity {

    public abstract void updateUI();
}
