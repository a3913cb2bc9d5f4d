package com.nornedor.mathfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/** Opens screens the way the home screen does, and plays rounds the way a player does. */
final class Rounds {

    private Rounds() {
    }

    /** The host's part: tells Robolectric's media player that raw/mathfight lasts a minute. */
    static void registerMusic() {
        registerMusic(60_000);
    }

    static void registerMusic(int millis) {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.nornedor.mathfight/" + R.raw.mathfight),
                new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** What the home screen starts when this button of it is tapped. */
    static Intent fromHome(int button) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends Activity> T fromHome(int button, Class<T> type) {
        return Robolectric.buildActivity(type, fromHome(button)).setup().get();
    }

    /** A second ad loads into the screen's banner, as the ad service's refresh does. */
    static void assertBannerRefreshKeepsOneBanner(Activity a) {
        ViewGroup slot = a.findViewById(R.id.ad);
        ((AdView) slot.getChildAt(0)).loadAd(new AdRequest.Builder().build());
        assertEquals(1, slot.getChildCount());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the shown statement holds, worked out from the shown text alone. */
    static boolean holds(GameScreen g) {
        int ans = value(g);
        int shown = Integer.parseInt(text(g, R.id.tvQuesAns));
        char relation = text(g, R.id.tvQuesEquals).charAt(0);
        return relation == '=' ? ans == shown : relation == '<' ? ans < shown : ans > shown;
    }

    /** The shown left-hand side worked out. */
    static int value(GameScreen g) {
        return apply(Integer.parseInt(text(g, R.id.tvQuesLHS)), text(g, R.id.tvQuesSign).charAt(0),
                operand(text(g, R.id.tvQuesRHS)));
    }

    /** "7" or, at Insane, "(3 x 4)". */
    static int operand(String text) {
        if (!text.startsWith("(")) {
            return Integer.parseInt(text);
        }
        String[] parts = text.substring(1, text.length() - 1).split(" ");
        return apply(Integer.parseInt(parts[0]), parts[1].charAt(0), Integer.parseInt(parts[2]));
    }

    static int apply(int a, char sign, int b) {
        switch (sign) {
            case '+': return a + b;
            case '-': return a - b;
            case 'x': return a * b;
            default: return a / b;
        }
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps Yes or No so that the answer is right or wrong. */
    static void answer(GameScreen g, boolean right) {
        g.findViewById(holds(g) == right ? R.id.buttonYes : R.id.buttonNo).performClick();
        idle(0);
    }

    /** Checks that the round is on until 100 ms before this clock time and over 100 ms after. */
    static void assertRoundEndsAt(GameScreen g, long end) {
        idle(end - 100 - SystemClock.elapsedRealtime());
        assertTrue(g.findViewById(R.id.buttonYes).isEnabled());
        idle(200);
        assertFalse(g.findViewById(R.id.buttonYes).isEnabled());
    }

    /** The latest support AlertDialog: the round's dialogs and the options' dialogs. */
    static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(0);
    }
}
