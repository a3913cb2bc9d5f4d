/*
 * Checks the high-score table through the game screen's end-of-round prompt, the high-scores
 * screen and CountFightDao directly. Each helper opens a fresh DAO and closes it, and fetched rows
 * are string arrays of score, time, name, islast and level, highest score first. Tests cover who
 * is prompted, how ties and the five-row limit are kept, what an empty name becomes, and how a
 * version-1 database file is upgraded without losing rows.
 */
package com.nornedor.mathfight;

import static com.nornedor.mathfight.Rounds.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        registerMusic();
    }

    @Test
    public void nameAddedAfterARoundIsStoredWithItsLevel() {
        // An earlier row gives the prompt a name to prefill.
        save(5, "Ann", "Kids");
        GameScreen g = fromHome(R.id.buttonExpert, GameScreen.class);
        answer(g, true);
        // Twenty-five seconds pass the end of the Expert round, whose time the right answer has
        // already raised to its 20-second cap.
        idle(25000);

        AlertDialog prompt = dialog();
        assertEquals("You made a high score: 1", message(prompt));
        EditText name = nameField(prompt);
        assertEquals("Ann", name.getText().toString());
        name.setText("Bob");
        click(prompt, DialogInterface.BUTTON_POSITIVE);

        assertEquals("High Score Added: 1", message(dialog()));
        String[][] rows = scores();
        assertEquals(2, rows.length);
        // The new row takes the islast mark from the earlier one, which still ranks first on its
        // higher score.
        assertArrayEquals(new String[] {"5", "Ann", "0", "Kids"}, row(rows[0]));
        assertArrayEquals(new String[] {"1", "Bob", "1", "Expert"}, row(rows[1]));
    }

    @Test
    public void emptyNameIsSavedAsGuestAndCancelSavesNothing() {
        GameScreen g = fromHome(R.id.buttonKids, GameScreen.class);
        answer(g, true);
        idle(20000);
        nameField(dialog()).setText("");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Guest", scores()[0][2]);

        // Confirms the added-score dialog; the next round is then played on the same screen.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        answer(g, true);
        idle(20000);
        // Cancelling the name prompt moves straight to the round's total and stores no row.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Total Right Answers: 1", message(dialog()));
        assertEquals(1, scores().length);
    }

    @Test
    public void promptIsSkippedBelowTheFifthScore() {
        // Fills all five places with 2 to 6, so a score of 1 is below the lowest and no prompt is
        // expected.
        for (int score = 2; score <= 6; score++) {
            save(score, "P" + score, "Kids");
        }
        GameScreen g = fromHome(R.id.buttonKids, GameScreen.class);
        answer(g, true);
        idle(20000);
        assertEquals("Total Right Answers: 1", message(dialog()));
        assertEquals(5, scores().length);
    }

    @Test
    public void saveKeepsTheTopFiveHighestFirstWithANewTieAhead() {
        // Six saves leave five rows: the 20 is dropped, D ties C at 40 but ranks ahead as the
        // newer row, and only the last save, F, holds islast 1.
        save(30, "A", "Kids");
        save(50, "B", "Kids");
        save(40, "C", "Kids");
        save(40, "D", "Expert");
        save(20, "E", "Kids");
        save(45, "F", "Insane");
        String[][] rows = scores();
        assertEquals(5, rows.length);
        String[] names = {"B", "F", "D", "C", "A"};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], rows[i][2]);
            assertEquals(i == 1 ? "1" : "0", rows[i][3]);
        }
    }

    @Test
    public void highScoresScreenListsRowsAndGoesBackHome() {
        save(7, "Ann", "Kids");
        // A null level is expected to show the score alone.
        save(3, "Bob", null);
        HighScoreActivity screen = fromHome(R.id.buttonHighScores, HighScoreActivity.class);

        ListView list = screen.findViewById(R.id.lvScore);
        // Position 0 of the adapter is a header, so two rows give a count of three.
        assertEquals(3, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("Score", text(header, R.id.tvScore));
        assertEquals("Name", text(header, R.id.tvScorerName));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("Kids: 7", text(first, R.id.tvScore));
        assertEquals("Ann", text(first, R.id.tvScorerName));
        assertFalse(text(first, R.id.tvDateTime).isEmpty());
        assertEquals("3", text(list.getAdapter().getView(2, null, list), R.id.tvScore));
        assertBannerRefreshKeepsOneBanner(screen);

        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void versionOneDatabaseGainsTheLevelAndKeepsItsScores() {
        // Writes a version-1 file by hand: the same table with no level column.
        File file = app.getDatabasePath("countfight.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("create table highscore (id integer PRIMARY KEY AUTOINCREMENT not null,"
                + "name,score integer,time string,islast integer)");
        v1.execSQL("insert into highscore (name, score, time, islast) values (?, ?, ?, ?)",
                new Object[] {"Old", 4, "01-02 | 10:00", 1});
        v1.setVersion(1);
        v1.close();

        HighScoreActivity screen = fromHome(R.id.buttonHighScores, HighScoreActivity.class);
        ListView list = screen.findViewById(R.id.lvScore);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("4", text(row, R.id.tvScore));
        assertEquals("Old", text(row, R.id.tvScorerName));
        save(9, "New", "Insane");
        // The upgraded table stores a level, and 9 beats 4, so the new row comes first.
        assertEquals("Insane", scores()[0][4]);
    }

    @Test
    public void deleteExtraScoreRemovesTheLowestOfSix() {
        for (int score = 8; score <= 12; score++) {
            save(score, "P" + score, "Kids");
        }
        // Called on five rows, it still reports true and leaves five.
        CountFightDao dao = new CountFightDao(app);
        dao.open();
        assertTrue(dao.deleteExtraScore());
        assertEquals(5, dao.fetchScores().length);

        // A raw insert skips saveHighScore's own trimming and makes a sixth row for
        // deleteExtraScore to cut; the 8 goes.
        dao.data.execSQL("insert into highscore (name, score) values (?, ?)", new Object[] {"Top", 30});
        assertTrue(dao.deleteExtraScore());
        String[][] rows = dao.fetchScores();
        dao.close();
        assertEquals(5, rows.length);
        for (String[] row : rows) {
            assertNotEquals("8", row[0]);
        }
    }

    /**
     * Opens and closes a DAO on each call, so no connection is held between the test's steps.
     */
    private void save(int score, String name, String level) {
        CountFightDao dao = new CountFightDao(app);
        dao.open();
        dao.saveHighScore(score, name, level);
        dao.close();
    }

    private String[][] scores() {
        CountFightDao dao = new CountFightDao(app);
        dao.open();
        String[][] rows = dao.fetchScores();
        dao.close();
        return rows;
    }

    /** Score, name, islast and level: all but the time. */
    private static String[] row(String[] row) {
        return new String[] {row[0], row[2], row[3], row[4]};
    }

    private static EditText nameField(AlertDialog prompt) {
        // The prompt's name box is the first child of the dialog's custom view slot.
        return (EditText) ((ViewGroup) prompt.findViewById(R.id.custom)).getChildAt(0);
    }
}
