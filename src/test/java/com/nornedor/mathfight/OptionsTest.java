/*
 * Checks the options screen, each instance opened through the home screen's Options button: the
 * music toggle stored across screens and obeyed by later rounds, the About and Help dialogs along
 * with the banner, and the share chooser.
 */
package com.nornedor.mathfight;

import static com.nornedor.mathfight.Rounds.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void musicToggleIsStoredAndTheNextRoundObeysIt() {
        // Music must have a known length before the round's player can report that it is playing.
        registerMusic();
        ToggleButton music = fromHome(R.id.buttonOptions, Options.class).findViewById(R.id.buttonMusic);
        assertTrue(music.isChecked());
        music.performClick();

        // A second, fresh options screen shows the stored off choice, and a new round then stays
        // silent.
        music = fromHome(R.id.buttonOptions, Options.class).findViewById(R.id.buttonMusic);
        assertFalse(music.isChecked());
        assertFalse(fromHome(R.id.buttonKids, GameScreen.class).mediaPlayer.isPlaying());

        // Turning it back on here should let the next round play again.
        music.performClick();
        assertTrue(fromHome(R.id.buttonKids, GameScreen.class).mediaPlayer.isPlaying());
    }

    @Test
    public void aboutAndHelpShowTheirDialogs() {
        Options options = fromHome(R.id.buttonOptions, Options.class);
        options.findViewById(R.id.buttonAbout).performClick();
        assertTrue(message(dialog()).contains("Math Fight\n\nVersion 1.2"));
        options.findViewById(R.id.buttonHelp).performClick();
        assertTrue(message(dialog()).startsWith("Solve the Left Hand Side"));
        assertBannerRefreshKeepsOneBanner(options);
    }

    @Test
    public void shareOffersTheStoreLink() {
        Options options = fromHome(R.id.buttonOptions, Options.class);
        options.findViewById(R.id.buttonShare).performClick();

        Intent chooser = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share App via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent, whose text is expected to end with the app's store
        // page address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Download Math Fight", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.nornedor.mathfight"));
    }
}
