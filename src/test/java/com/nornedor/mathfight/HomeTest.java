/*
 * Checks how the app is entered and left from the home screen: the launcher entry resolved from
 * the manifest, the splash's timed hand-off, and the screen each home button starts. Robolectric
 * records started intents and pending transitions instead of running them, so each tap is checked
 * by reading back the next started intent.
 */
package com.nornedor.mathfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsSplashThenHome() throws Exception {
        // The launcher activity is read from the package's launch intent rather than named, so the
        // test follows the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.nornedor.mathfight");
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(Splash.class, launcher);

        // Three seconds of main-looper time let the splash hand over to home.
        Rounds.idle(3000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(R.anim.slide_in_right, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        // Home is built from the intent the splash started, which shows that it opens with its
        // level buttons.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.buttonKids));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The names are in the same order as the buttons; each tap should start the game screen
        // with its name as the level extra, using the slide-in transition.
        int[] levels = {R.id.buttonKids, R.id.buttonNormal, R.id.buttonExpert, R.id.buttonInsane};
        String[] names = {"Kids", "Normal", "Expert", "Insane"};
        for (int i = 0; i < levels.length; i++) {
            home.findViewById(levels[i]).performClick();
            Intent game = shadowOf(home).getNextStartedActivity();
            assertEquals(GameScreen.class.getName(), game.getComponent().getClassName());
            assertEquals(names[i], game.getStringExtra("level"));
            assertEquals(R.anim.slide_in_right, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        }
        home.findViewById(R.id.buttonHighScores).performClick();
        assertEquals(HighScoreActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.buttonOptions).performClick();
        assertEquals(Options.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
