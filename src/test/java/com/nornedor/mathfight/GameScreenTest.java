/*
 * Plays rounds of the game screen under Robolectric, each opened through the home screen's level
 * button so it gets the same level extra a player's tap sends. Time is moved forward with the main
 * looper's idle, so round ends, the red flash, the timer colour and music restarts are checked at
 * exact clock points. Answers are chosen by working out the shown question from its text views,
 * and dialogs are found and tapped through the Rounds helpers.
 */
package com.nornedor.mathfight;

import static com.nornedor.mathfight.Rounds.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nornedor.mathfight.util.SavedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * The media player needs a known track length before it will play, and the played-round count
     * is static, so it is reset to make the every-second-round interstitial count start at zero in
     * each test.
     */
    @Before
    public void setUp() {
        registerMusic();
        MainActivity.gamesPlayed = 0;
    }

    @Test
    public void rightAnswerScoresAddsTimeAndSetsNextQuestion() {
        GameScreen g = fromHome(R.id.buttonKids, GameScreen.class);
        idle(5000);
        // Expects a right answer to add two seconds on top of countdownPeriod, read after five
        // seconds of the Kids round have passed.
        long end = SystemClock.elapsedRealtime() + g.countdownPeriod + 2000;

        g.findViewById(holds(g) ? R.id.buttonYes : R.id.buttonNo).performClick();
        // Clearing the left side after the click but before the looper runs means any text found
        // there afterwards can only come from the next question being set.
        g.tvQuesLHS.setText("");
        idle(0);

        assertEquals("Correct Answers: 1", text(g, R.id.tvTotalRightAnswers));
        assertFalse(text(g, R.id.tvQuesLHS).isEmpty());
        assertRoundEndsAt(g, end);
    }

    @Test
    public void wrongAnswerFlashesRedAndEndsRound() {
        GameScreen g = fromHome(R.id.buttonNormal, GameScreen.class);
        answer(g, false);

        View parent = g.findViewById(R.id.rlParentGameScreen);
        assertEquals(Color.RED, ((ColorDrawable) parent.getBackground()).getColor());
        assertFalse(g.findViewById(R.id.buttonYes).isEnabled());
        assertEquals("Total Right Answers: 0", message(dialog()));
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        Intent home = shadowOf(g).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        // After 700 ms the red flash is over and the background is no longer a plain colour.
        idle(700);
        assertFalse(parent.getBackground() instanceof ColorDrawable);

        // A second round checks the neutral button, which opens the high scores and finishes the
        // game screen.
        g = fromHome(R.id.buttonNormal, GameScreen.class);
        answer(g, false);
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(HighScoreActivity.class.getName(),
                shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }

    @Test
    public void timeOutEndsRoundAndRestartStartsANewOne() {
        GameScreen g = fromHome(R.id.buttonKids, GameScreen.class);
        TextView timer = g.findViewById(R.id.tvTimer);
        assertEquals(Color.parseColor("#2aff00"), timer.getCurrentTextColor());
        // Nine seconds into the 15-second Kids round the timer has turned red, and the bar shows
        // the same seconds as the text.
        idle(9000);
        assertEquals(Color.RED, timer.getCurrentTextColor());
        assertEquals(Integer.parseInt(timer.getText().toString()), g.barTimer.getProgress());

        // Seven more seconds, 16 in all, pass the end of the round.
        idle(7000);
        assertEquals("Total Right Answers: 0", message(dialog()));
        assertFalse(g.findViewById(R.id.buttonNo).isEnabled());

        // The restarted round again lasts 15 seconds from the tap.
        long end = SystemClock.elapsedRealtime() + 15000;
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, g.barTimer.getVisibility());
        assertEquals(Color.parseColor("#2aff00"), timer.getCurrentTextColor());
        assertRoundEndsAt(g, end);
    }

    @Test
    public void musicFollowsStoredChoiceAndTheScreen() {
        new SavedPreferences(RuntimeEnvironment.getApplication()).store_music_pref(false);
        assertFalse(fromHome(R.id.buttonKids, GameScreen.class).mediaPlayer.isPlaying());

        new SavedPreferences(RuntimeEnvironment.getApplication()).store_music_pref(true);
        // Built from the intent through a controller so the test can drive pause and resume
        // itself.
        ActivityController<GameScreen> round =
                Robolectric.buildActivity(GameScreen.class, fromHome(R.id.buttonKids)).setup();
        assertTrue(round.get().mediaPlayer.isPlaying());
        round.pause();
        assertFalse(round.get().mediaPlayer.isPlaying());
        round.resume();
        assertTrue(round.get().mediaPlayer.isPlaying());

        // With a five-second track, at six seconds the screen is expected to hold a new player
        // that is playing.
        registerMusic(5000);
        GameScreen g = fromHome(R.id.buttonKids, GameScreen.class);
        MediaPlayer first = g.mediaPlayer;
        idle(6000);
        assertNotSame(first, g.mediaPlayer);
        assertTrue(g.mediaPlayer.isPlaying());
    }

    @Test
    public void bannerIsAttachedAndInterstitialFollowsEverySecondRound() {
        GameScreen g = fromHome(R.id.buttonKids, GameScreen.class);
        assertTrue(((ViewGroup) g.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);
        assertBannerRefreshKeepsOneBanner(g);

        // The first round ends with no platform AlertDialog, which is where the interstitial
        // appears, since the round's own dialogs are support ones.
        idle(16000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        idle(16000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void yesAndNoAreJudgedAgainstTheShownRelation() {
        // 2 + 3 is 5: each relation with a number that makes it hold, then one that does not.
        String[][] cases = {{"=", "5", "6"}, {"<", "6", "5"}, {">", "4", "5"}};
        // Index 1 makes the relation hold and index 2 does not, so Yes is right exactly when shown
        // is 1; for '>' with 5, 5 > 5 fails and No is right.
        for (String[] c : cases) {
            for (int shown = 1; shown <= 2; shown++) {
                for (int button : new int[] {R.id.buttonYes, R.id.buttonNo}) {
                    GameScreen g = fromHome(R.id.buttonKids, GameScreen.class);
                    g.tvQuesLHS.setText("2");
                    g.tvQuesSign.setText("+");
                    g.tvQuesRHS.setText("3");
                    g.tvQuesEquals.setText(c[0]);
                    g.tvQuesAns.setText(c[shown]);
                    g.findViewById(button).performClick();
                    idle(0);
                    boolean right = (shown == 1) == (button == R.id.buttonYes);
                    assertEquals(c[0] + c[shown], right ? 1 : 0, g.totalRightAnswers);
                    // A wrong answer ends the round, so the tapped button stays enabled only when
                    // the answer was right.
                    assertEquals(right, g.findViewById(button).isEnabled());
                }
            }
        }
    }

    @Test
    public void insaneAnswerUsesTheInnerResult() {
        GameScreen g = fromHome(R.id.buttonInsane, GameScreen.class);
        // Questions are random, so many are drawn to meet Insane's bracketed right-hand side,
        // whose inner result value works out first.
        for (int i = 0; i < 1500; i++) {
            g.setAQuestion();
            assertEquals(value(g), g.getAnswer());
        }
    }

    @Test
    public void timeBonusIsCappedByLevel() {
        int[] levels = {R.id.buttonNormal, R.id.buttonExpert, R.id.buttonInsane};
        int[] caps = {15000, 20000, 25000};
        for (int i = 0; i < levels.length; i++) {
            GameScreen g = fromHome(levels[i], GameScreen.class);
            // A right answer at the very start is expected to stop at the level's cap: at Expert
            // the round ends 20000 ms on and the bar's max is 20.
            long end = SystemClock.elapsedRealtime() + caps[i];
            answer(g, true);
            assertEquals(caps[i] / 1000, g.barTimer.getMax());
            assertRoundEndsAt(g, end);
        }
    }
}
