/*
 * Checks that SoundManager plays through its SoundPool only while the game state's sound setting
 * is on, and watches playback through ShadowSoundPool's record of played resources.
 */
package de.norlefen.android.merchant.guildmasters.framework.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    /** A preloaded clip plays while sound is enabled and stays silent once it is switched off. */
    @Test
    public void playsOnlyWhileSoundEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        SoundManager soundManager = SoundManager.getInstance(app);
        // mySoundPool is read directly so that the shadow can report which resource ids were
        // played.
        ShadowSoundPool pool = shadowOf(soundManager.mySoundPool);

        soundManager.playSound(R.raw.trade_buy);
        assertTrue(pool.wasResourcePlayed(R.raw.trade_buy));

        // The record is cleared first, so the second check sees only plays made after sound is
        // switched off; the manager reads this same current game state.
        pool.clearPlayed();
        new GameStateHandler(app).getCurrentGameState().setSettings_soundEnabled(false);
        soundManager.playSound(R.raw.trade_buy);
        assertFalse(pool.wasResourcePlayed(R.raw.trade_buy));
    }
}
