/*
 * Runs one timed arithmetic round in which each question shows an expression and a candidate
 * number, and the player taps Yes or No to say whether the shown relation holds. onCreate sets up
 * the views and ads, then resetAll zeroes the score, picks the timer length by level, starts the
 * music and the first countdown, and asks setAQuestion for a question. Each correct tap restarts
 * the CountDownTimer with the time left plus two seconds, capped by maxTime. A wrong tap or a
 * timeout runs the timer's onFinish, which ends the round, may record a high score through
 * CountFightDao and offers Home, Restart or High Scores. countdownPeriod, timer and mediaPlayer
 * are shared state, updated or replaced as answers and rounds go on.
 */
package com.nornedor.mathfight;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornedor.mathfight.util.SavedPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The level comes from the launching Intent's "level" extra and picks both the question style and
 * the timer length.
 */
public class GameScreen extends Activity {

    TextView tvQuesLHS, tvQuesRHS, tvQuesAns, tvQuesSign, tvTotalRightAnswers, tvQuesEquals;
    ProgressBar barTimer;
    String level;
    /**
     * Milliseconds left on the countdown. onTick keeps it current, so the next initiateTimer can
     * carry the leftover time forward, and changeTimerColor reads it.
     */
    long countdownPeriod;
    /**
     * Upper bound in milliseconds for any one countdown; divided by 1000, it is also the progress
     * bar maximum.
     */
    long maxTime;
    int totalRightAnswers;
    /**
     * Replaced by a fresh CountDownTimer after each correct answer, with the old one cancelled
     * first.
     */
    CountDownTimer timer;
    MediaPlayer mediaPlayer;
    AdView adView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_screen);

        // The banner is built in code and attached to the layout later by the listener below.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.ad);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            // The banner is added to the layout only once an ad has loaded, and only once.
            if (adView.getParent() == null)
                layout.addView(adView);
            }
        });
        // The interstitial starts loading now so it may be ready when the round ends.
        createInterstitialAd();
        adView.loadAd(adRequest);


        // initializeAll must run before resetAll, because resetAll reads level and the view fields
        // it fills in. level must be non-null, so the Intent has to carry a "level" extra.
        initializeAll();
        resetAll();
        setFontType();

    }

    /**
     * Each call creates a new Typeface from assets: the score line gets gothic and the timer and
     * question views get corbel.
     */
    void setFontType() {
        ((TextView) findViewById(R.id.tvTimer)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));
        ((TextView) findViewById(R.id.tvTimeLeft)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));
        ((TextView) findViewById(R.id.tvTotalRightAnswers)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic.ttf"));
        ((TextView) findViewById(R.id.tvQuesAns)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));
        ((TextView) findViewById(R.id.tvQuesLHS)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));
        ((TextView) findViewById(R.id.tvQuesRHS)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));
        ((TextView) findViewById(R.id.tvQuesEquals)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));
        ((TextView) findViewById(R.id.tvQuesSign)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));

    }

    /**
     * Starts a new countdown from the time left plus a two-second bonus, after first colouring the
     * timer text for that time.
     */
    void initiateTimer() {

        changeTimerColor();
        // Adds 2000 ms but never exceeds maxTime. At Normal, a reset gives 13000 + 2000 = 15000,
        // which equals the cap and is kept. Answering with 4300 ms left gives 6300. With 14000 ms
        // left, 16000 is cut to 15000.
        long period = countdownPeriod + 2000 > maxTime ? maxTime : countdownPeriod + 2000;
        // Ticks every 1000 ms over period milliseconds, and onFinish runs when the period expires
        // unless the timer is cancelled first.
        timer = new CountDownTimer(period, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, so 6300 ms shows 6 and sets the bar to 6 of a
                // 15-unit maximum at Normal.
                long secondsLeft = millisUntilFinished / 1000;
                ((TextView) findViewById(R.id.tvTimer)).setText(secondsLeft + "");
                // Storing the remaining time here is what lets a correct answer carry leftover
                // time into the next timer.
                countdownPeriod = millisUntilFinished;
                barTimer.setProgress((int) secondsLeft);

                changeTimerColor();
            }

            // Runs on timeout and is also called directly by buttonYes and buttonNo on a wrong
            // answer. Clearing shouldMediaResume keeps onResume from restarting the stopped music.
            @Override
            public void onFinish() {
                shouldMediaResume = false;
                findViewById(R.id.buttonYes).setEnabled(false);
                findViewById(R.id.buttonNo).setEnabled(false);
                mediaPlayer.stop();

                barTimer.setVisibility(View.INVISIBLE);
                // This dialog is built first but shown only once the high-score branch decides.
                // The name dialog's buttons show it when they close, so it is always the last
                // dialog the player sees.
                final AlertDialog.Builder dialogTotalScore = new AlertDialog.Builder(GameScreen.this);
                dialogTotalScore.setCancelable(false);
                dialogTotalScore.setMessage("Total Right Answers: " + totalRightAnswers);
                dialogTotalScore.setNegativeButton("Home", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(GameScreen.this, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity below this
                        // one and drops the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                    }
                });
                dialogTotalScore.setPositiveButton("Restart", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restart reuses this activity, resetting the score, timer, music and
                        // question in place.
                        resetAll();
                    }
                });
                dialogTotalScore.setNeutralButton("High Scores", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(GameScreen.this, HighScoreActivity.class);
                        startActivity(intent);
                        // finish removes the finished game, so going back from the high scores
                        // does not return to it.
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                });


                // A score of zero never touches the database and goes straight to the total
                // dialog.
                if (totalRightAnswers > 0) {

                    // The DAO stays open while the name dialog is up. It is closed in whichever
                    // branch or button handler ends the flow.
                    final CountFightDao dao = new CountFightDao(GameScreen.this);
                    dao.open();
                    final String[][] scoreArray = dao.fetchScores();
                    Log.d("mytag", "outside if");

                    // Row 4, column 0 is read as the fifth-listed score. With at least five rows
                    // and a total below that score, no entry is offered. Example: if the fifth
                    // score is 7, a total of 5 shows only the total, while a total of 7 ties and
                    // gets the name prompt. A null result or fewer than five rows always prompts.
                    if (scoreArray != null && scoreArray.length >= 5 && totalRightAnswers < Integer.valueOf(scoreArray[4][0])) {
                        dao.close();
                        dialogTotalScore.show();

                    } else {

                        Log.d("mytag", "inside first if");
                        final AlertDialog.Builder dialogName = new AlertDialog.Builder(GameScreen.this);
                        dialogName.setCancelable(false);
                        dialogName.setMessage("You made a high score: " + totalRightAnswers);
                        final EditText editText = new EditText(GameScreen.this);
                        editText.setHint("Guest");
                        editText.setSingleLine();
                        dialogName.setView(editText);

                        // Prefills the name from column 2 of the first row whose column 3 is "1".
                        // An empty field falls back to "Guest" when saving.
                        if (scoreArray != null) {
                            for (int i = 0; i < scoreArray.length; i++) {
                                if (scoreArray[i][3].equals("1")) {
                                    editText.setText(scoreArray[i][2]);
                                    break;
                                }
                            }
                        }
                        dialogName.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dao.close();
                                dialogTotalScore.show();
                            }
                        });
                        dialogName.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // saveHighScore's boolean result picks the outcome: success
                                // changes the total dialog's text, failure shows a toast, and both
                                // then show the total dialog.
                                if (dao.saveHighScore(totalRightAnswers, !editText.getText().toString().isEmpty() ? editText.getText().toString() : "Guest", level)) {
                                    dialogTotalScore.setMessage("High Score Added: " + totalRightAnswers);
                                    dialogTotalScore.show();
                                } else {
                                    Toast.makeText(GameScreen.this, "error in adding High score", Toast.LENGTH_SHORT).show();
                                    dialogTotalScore.show();
                                }
                                dao.close();
                            }
                        });
                        dialogName.show();
                    }
                } else {
                    dialogTotalScore.show();
                }


                // Runs straight after the dialogs are shown, without waiting for them to be
                // dismissed.
                displayInterstitial();
            }
        };
        timer.start();
    }

    /**
     * Starts or restarts a round.
     */
    void resetAll() {
        totalRightAnswers = 0;
        tvTotalRightAnswers.setText("Correct Answers: 0");

        // Any other level string leaves countdownPeriod and maxTime as they were, which is zero on
        // a first launch.
        if (level.equals("Kids") || level.equals("Normal")) {
            // Each start period is two seconds under its cap, so the bonus in initiateTimer makes
            // the first countdown exactly maxTime: 15, 20 or 25 seconds.
            countdownPeriod = 13000;
            maxTime = 15000;
        } else if (level.equals("Expert")) {
            countdownPeriod = 18000;
            maxTime = 20000;
        } else if (level.equals("Insane")) {
            countdownPeriod = 23000;
            maxTime = 25000;
        }
        // One bar unit per second, matching the whole seconds that onTick passes to setProgress.
        barTimer.setMax((int) (maxTime / 1000));

        startMusic();
        initiateTimer();

        // Clears the stored Insane operand before the new question stores one.
        new SavedPreferences(this).remove_insane_lhs();
        setAQuestion();
        // Colours the timer again, reading the same countdownPeriod that initiateTimer used.
        changeTimerColor();
    }

    /**
     * The text is green while more than 6000 ms remain and red from 6000 ms down, so 6300 is green
     * and 6000 is red.
     */
    void changeTimerColor() {
        TextView tvTimer = (TextView) findViewById(R.id.tvTimer);
        if (countdownPeriod > 6000) {
            tvTimer.setTextColor(Color.parseColor("#2aff00"));
        } else {
            tvTimer.setTextColor(Color.RED);
        }
    }

    void initializeAll() {
        tvQuesLHS = (TextView) findViewById(R.id.tvQuesLHS);
        tvQuesRHS = (TextView) findViewById(R.id.tvQuesRHS);
        tvQuesSign = (TextView) findViewById(R.id.tvQuesSign);
        tvQuesAns = (TextView) findViewById(R.id.tvQuesAns);
        tvQuesEquals = (TextView) findViewById(R.id.tvQuesEquals);
        tvTotalRightAnswers = (TextView) findViewById(R.id.tvTotalRightAnswers);
        barTimer = (ProgressBar) findViewById(R.id.barTimer);
        // Null if the Intent has no "level" extra.
        level = getIntent().getStringExtra("level");
    }

    /**
     * Builds one question for the current level and writes it into the question views. getAnswer
     * later recomputes the true result from those same views.
     */
    void setAQuestion() {
        // Re-enables the answer buttons that a correct answer disabled during the slide animation.
        findViewById(R.id.buttonYes).setEnabled(true);
        findViewById(R.id.buttonNo).setEnabled(true);
        barTimer.setVisibility(View.VISIBLE);
        // printableAns is the number shown to the player: either the true ans or the distractor
        // randomAns.
        int ans = 0, value1, value2, minvalue = 1, randomAns = 0, printableAns = 0, multiplier;
        char sign;
        if (level.equals("Kids")) {

            Random rn = new Random();
            // nextInt(15) gives 0 to 14, so operands run from 1 to 15.
            value1 = minvalue + rn.nextInt(15);

            rn = new Random();
            value2 = minvalue + rn.nextInt(15);

            rn = new Random();
            List<Character> signs = Arrays.asList('+', '-');
            sign = signs.get(rn.nextInt(signs.size()));

            switch (sign) {
                case '+':

                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(30);
                    break;

                case '-':

                    // Swapping puts the larger operand first so the difference is never negative:
                    // 4 and 11 become 11 - 4 = 7.
                    if (value1 < value2) {
                        int temp = value1;
                        value1 = value2;
                        value2 = temp;
                    }
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(15);
                    break;
            }
            switch (sign) {
                case '+':
                    ans = value1 + value2;
                    break;

                case '-':
                    ans = value1 - value2;
                    break;
            }
            List<Integer> integerList = Arrays.asList(ans, randomAns);
            // The real result and the distractor are shown with equal odds. The distractor can
            // happen to equal the real result.
            printableAns = integerList.get(rn.nextInt(2));
            // Kids leaves tvQuesEquals untouched, so the relation the buttons read is whatever
            // that view already shows.
            tvQuesRHS.setText(value2 + "");

        } else if (level.equals("Normal")) {

            Random rn = new Random();
            value1 = minvalue + rn.nextInt(15);

            rn = new Random();
            value2 = minvalue + rn.nextInt(15);

            rn = new Random();
            List<Character> signs = Arrays.asList('+', '-', 'x', '/');
            sign = signs.get(rn.nextInt(signs.size()));

            switch (sign) {
                case '+':

                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(30);
                    break;

                case '-':

                    if (value1 < value2) {
                        int temp = value1;
                        value1 = value2;
                        value2 = temp;
                    }
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(15);
                    break;

                case '/':
                    rn = new Random();
                    // Building the dividend as the divisor times 2 to 5 keeps division exact: a
                    // divisor of 6 with a multiplier of 4 gives 24 / 6 = 4.
                    value2 = minvalue + rn.nextInt(7);
                    rn = new Random();

                    List<Integer> multipliers = Arrays.asList(2, 3, 4, 5);
                    multiplier = multipliers.get(rn.nextInt(multipliers.size()));
                    value1 = value2 * multiplier;
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(35);
                    break;

                case 'x':
                    rn = new Random();
                    // Both operands run from 1 to 7, so products reach 49, matching the 1 to 49
                    // distractor range.
                    value1 = minvalue + rn.nextInt(7);
                    rn = new Random();
                    value2 = minvalue + rn.nextInt(7);
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(49);
                    break;
            }
            switch (sign) {
                case '+':
                    ans = value1 + value2;
                    break;

                case '-':
                    ans = value1 - value2;
                    break;
                case '/':
                    ans = value1 / value2;
                    break;
                case 'x':
                    ans = value1 * value2;
                    break;
            }

            // Like Kids, Normal shows the true result or the distractor with even odds and leaves
            // tvQuesEquals unchanged.
            List<Integer> integerList = Arrays.asList(ans, randomAns);
            printableAns = integerList.get(rn.nextInt(2));
            tvQuesRHS.setText(value2 + "");


        } else if (level.equals("Expert")) {


            Random rn = new Random();
            value1 = minvalue + rn.nextInt(15);

            rn = new Random();
            value2 = minvalue + rn.nextInt(15);

            rn = new Random();
            List<Character> signs = Arrays.asList('+', '-', 'x', '/');
            sign = signs.get(rn.nextInt(signs.size()));


            switch (sign) {
                case '+':
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(30);
                    break;

                case '-':

                    if (value1 < value2) {
                        int temp = value1;
                        value1 = value2;
                        value2 = temp;
                    }
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(15);
                    break;

                case '/':
                    rn = new Random();
                    value2 = minvalue + rn.nextInt(7);
                    rn = new Random();

                    List<Integer> multipliers = Arrays.asList(2, 3, 4, 5);
                    multiplier = multipliers.get(rn.nextInt(multipliers.size()));
                    value1 = value2 * multiplier;
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(35);
                    break;

                case 'x':
                    rn = new Random();
                    value1 = minvalue + rn.nextInt(7);
                    rn = new Random();
                    value2 = minvalue + rn.nextInt(7);
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(49);
                    break;
            }
            switch (sign) {
                case '+':
                    ans = value1 + value2;
                    break;

                case '-':
                    ans = value1 - value2;
                    break;
                case '/':
                    ans = value1 / value2;
                    break;
                case 'x':
                    ans = value1 * value2;
                    break;
            }


            rn = new Random();
            List<Character> relations = Arrays.asList('>', '<', '=');
            // Expert adds a random relation, written into tvQuesEquals for the buttons to check.
            char relation = relations.get(rn.nextInt(relations.size()));
            tvQuesEquals.setText(relation + "");

            switch (relation) {
                case '=':
                    List<Integer> integerList = Arrays.asList(ans, randomAns);
                    printableAns = integerList.get(rn.nextInt(2));
                    break;
                case '<':
                    // For '<' and '>' the shown number is the result plus 5 or the absolute value
                    // of the result minus 5. With ans 3 the choices are 8 and 2, so "< 8" holds
                    // and "< 2" does not. With ans 2 the choices are 7 and 3, both above the
                    // result.
                    integerList = Arrays.asList(ans + 5, Math.abs(ans - 5));
                    printableAns = integerList.get(rn.nextInt(2));
                    break;
                case '>':
                    integerList = Arrays.asList(ans + 5, Math.abs(ans - 5));
                    printableAns = integerList.get(rn.nextInt(2));
                    break;
            }
            tvQuesRHS.setText(value2 + "");
        } else if (level.equals("Insane")) {

            Random rn = new Random();
            value1 = minvalue + rn.nextInt(15);

            rn = new Random();
            value2 = minvalue + rn.nextInt(15);

            rn = new Random();
            List<Character> signs = Arrays.asList('+', '-', 'x', '/');
            sign = signs.get(rn.nextInt(signs.size()));

            // An inner '+' keeps both drawn operands from 1 to 15 as they are.
            switch (sign) {
                case '-':
                    if (value1 < value2) {
                        int temp = value1;
                        value1 = value2;
                        value2 = temp;
                    }
                    // A difference of 0 would make an outer '/' divide by zero.
                    if (value1 == value2)
                        value1++;
                    break;

                case '/':
                    rn = new Random();
                    value2 = minvalue + rn.nextInt(7);
                    rn = new Random();

                    List<Integer> multipliers = Arrays.asList(2, 3, 4, 5);
                    multiplier = multipliers.get(rn.nextInt(multipliers.size()));
                    value1 = value2 * multiplier;
                    break;

                case 'x':
                    rn = new Random();
                    value1 = minvalue + rn.nextInt(7);
                    rn = new Random();
                    value2 = minvalue + rn.nextInt(7);
                    break;
            }

            switch (sign) {
                case '+':
                    ans = value1 + value2;
                    break;

                case '-':
                    ans = value1 - value2;
                    break;
                case '/':
                    ans = value1 / value2;
                    break;
                case 'x':
                    ans = value1 * value2;
                    break;
            }

            // Insane nests two expressions. The first is shown in brackets as the right side, and
            // its result becomes the right operand of the outer one.
            tvQuesRHS.setText("(" + value1 + " " + sign + " " + value2 + ")");

            // value2 now holds the bracket's result, which stays at 1 or above: '+' gives at least
            // 2, '-' at least 1, '/' the multiplier 2 to 5, and 'x' at least 1.
            value2 = ans;


            rn = new Random();
            value1 = minvalue + rn.nextInt(15);

            rn = new Random();
            signs = Arrays.asList('x', '+', '/', '-');
            sign = signs.get(rn.nextInt(signs.size()));

            switch (sign) {
                case '+':
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(30);
                    break;

                case '-':

                    // If the new left operand is smaller, adding value2 lifts it to at least
                    // value2, so the outer difference stays non-negative: 3 and 10 become 13 - 10
                    // = 3.
                    if (value1 < value2) {
                        value1 = value1 + value2;
                    }
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(15);
                    break;

                case '/':
                    rn = new Random();
                    List<Integer> multipliers = Arrays.asList(2, 3, 4, 5);
                    multiplier = multipliers.get(rn.nextInt(multipliers.size()));
                    // Outer division is exact too: a bracket of (12 / 4) = 3 with a multiplier of
                    // 5 gives 15 / 3 = 5.
                    value1 = value2 * multiplier;
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(35);
                    break;

                case 'x':
                    rn = new Random();
                    // Only the left operand is redrawn here. The right operand is the bracket
                    // result, so products can exceed 49.
                    value1 = minvalue + rn.nextInt(7);
                    rn = new Random();
                    randomAns = minvalue + rn.nextInt(49);
                    break;
            }
            switch (sign) {
                case '+':
                    ans = value1 + value2;
                    break;

                case '-':
                    ans = value1 - value2;
                    break;
                case '/':
                    ans = value1 / value2;
                    break;
                case 'x':
                    ans = value1 * value2;
                    break;
            }

            rn = new Random();
            List<Character> relations = Arrays.asList('>', '<', '=');
            char relation = relations.get(rn.nextInt(relations.size()));
            tvQuesEquals.setText(relation + "");

            switch (relation) {
                case '=':
                    List<Integer> integerList = Arrays.asList(ans, randomAns);
                    printableAns = integerList.get(rn.nextInt(2));
                    break;
                case '<':
                    integerList = Arrays.asList(ans + 5, Math.abs(ans - 5));
                    printableAns = integerList.get(rn.nextInt(2));
                    break;
                case '>':
                    integerList = Arrays.asList(ans + 5, Math.abs(ans - 5));
                    printableAns = integerList.get(rn.nextInt(2));
                    break;
            }


            // The bracket's result goes to store_insane_lhs because tvQuesRHS now holds text such
            // as "(12 / 4)" that getAnswer cannot parse. getAnswer reads it back with
            // get_insane_lhs.
            new SavedPreferences(this).store_insane_lhs(value2);
        } else {
            // An unknown level returns early and leaves the question views unchanged.
            return;
        }

        tvQuesLHS.setText(value1 + "");

        tvQuesSign.setText(sign + "");
        tvQuesAns.setText(printableAns + "");


    }


    /**
     * Answers that the shown relation holds. It checks the tap, then either moves on to the next
     * question or ends the round.
     */
    public void buttonYes(View v) {
        final TextView tvTimeIncrement = (TextView) findViewById(R.id.tvTimeIncrement);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tvTimeIncrement.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvTimeIncrement.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The true result is recomputed from the displayed operands rather than kept from
        // setAQuestion.
        int ans = getAnswer(), printedAns = Integer.valueOf(tvQuesAns.getText().toString());

        // Takes the first character of tvQuesEquals, so that view must hold non-empty text.
        char relation = tvQuesEquals.getText().toString().toCharArray()[0];
        // Yes is right when the relation holds: with result 3, "< 8" is right and "< 2" is wrong.
        if ((relation == '=' && (ans == printedAns)) ||
                (relation == '>' && (ans > printedAns)) ||
                (relation == '<' && (ans < printedAns))) {
            // Cancels first so the old timer cannot tick or finish alongside the new one.
            timer.cancel();
            // The buttons stay off until setAQuestion puts up the next question.
            findViewById(R.id.buttonYes).setEnabled(false);
            findViewById(R.id.buttonNo).setEnabled(false);

            // Restarts the countdown from the countdownPeriod kept by onTick, plus the two-second
            // bonus.
            initiateTimer();
            totalRightAnswers++;
            tvTotalRightAnswers.setText("Correct Answers: " + totalRightAnswers);
            // Fades the time-bonus label in and hides it again when the fade ends.
            tvTimeIncrement.startAnimation(animation);

            // The question slides out first. Only when that slide ends is the next question set
            // and slid back in, so the old values stay visible while it moves.
            animation = AnimationUtils.loadAnimation(this, R.anim.moveleft);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setAQuestion();
                    Animation anim = AnimationUtils.loadAnimation(GameScreen.this, R.anim.moveright);
                    findViewById(R.id.llQuestion).startAnimation(anim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            findViewById(R.id.llQuestion).startAnimation(animation);
        } else {
            // A wrong answer flashes the background red and ends the round at once by calling the
            // timer's onFinish directly, dropping the time that was left.
            final RelativeLayout rlParent = (RelativeLayout) findViewById(R.id.rlParentGameScreen);
            rlParent.setBackgroundColor(Color.RED);
            timer.cancel();
            timer.onFinish();

            // A one-shot 700 ms timer restores the normal background after the red flash.
            new CountDownTimer(700, 700) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    rlParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.orage_bg));
                }
            }.start();

        }
    }

    /**
     * Mirror of buttonYes: No is right exactly when the shown relation does not hold.
     */
    public void buttonNo(View v) {

        final TextView tvTimeIncrement = (TextView) findViewById(R.id.tvTimeIncrement);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tvTimeIncrement.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvTimeIncrement.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        int ans = getAnswer(), printedAns = Integer.valueOf(tvQuesAns.getText().toString());

        char relation = tvQuesEquals.getText().toString().toCharArray()[0];
        // Each case negates the matching buttonYes test: result 7 with "= 9" makes No right, and
        // so does result 3 with "> 8".
        if ( (relation == '=' && (ans != printedAns)) ||
                (relation == '>' && (ans <= printedAns)) ||
                (relation == '<' && (ans >= printedAns))) {
            // A right No takes the same steps as a right Yes: cancel, lock the buttons, restart
            // with the bonus, count the answer and animate.
            timer.cancel();
            findViewById(R.id.buttonYes).setEnabled(false);
            findViewById(R.id.buttonNo).setEnabled(false);
            initiateTimer();
            totalRightAnswers++;
            tvTotalRightAnswers.setText("Correct Answers: " + totalRightAnswers);
            tvTimeIncrement.startAnimation(animation);

            animation = AnimationUtils.loadAnimation(this, R.anim.moveleft);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setAQuestion();
                    Animation anim = AnimationUtils.loadAnimation(GameScreen.this, R.anim.moveright);
                    findViewById(R.id.llQuestion).startAnimation(anim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            findViewById(R.id.llQuestion).startAnimation(animation);
        } else {
            final RelativeLayout rlParent = (RelativeLayout) findViewById(R.id.rlParentGameScreen);
            rlParent.setBackgroundColor(Color.RED);
            // Same red flash and immediate end of the round as a wrong Yes.
            timer.cancel();
            timer.onFinish();

            new CountDownTimer(700, 700) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    rlParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.orage_bg));
                }
            }.start();

        }
    }


    /**
     * Recomputes the true result of the expression currently on screen.
     */
    int getAnswer() {

        int value1, value2, ans = 0;
        char sign;
        value1 = Integer.valueOf(tvQuesLHS.getText().toString());
        // In Insane the right side is bracketed text, so the value that setAQuestion stored is
        // used instead.
        if (level.equals("Insane")) {
            value2 = new SavedPreferences(this).get_insane_lhs();
        } else {
            value2 = Integer.valueOf(tvQuesRHS.getText().toString());
        }
        sign = tvQuesSign.getText().toString().toCharArray()[0];
        switch (sign) {
            case '-':
                ans = value1 - value2;
                break;
            case '+':
                ans = value1 + value2;
                break;
            case 'x':
                ans = value1 * value2;
                break;
            case '/':
                // Integer division, but setAQuestion builds every dividend as a multiple of the
                // divisor, so no remainder is lost.
                ans = value1 / value2;
                break;
        }
        return ans;
    }

    // adview
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

    // interstitial ad
    private InterstitialAd interstitial;
    /**
     * Kept so displayInterstitial can reload with the same request after each show.
     */
    AdRequest adRequest1;

    private void createInterstitialAd() {

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        adRequest1 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        interstitial.loadAd(adRequest1);

    }

    public void displayInterstitial() {
        // Counts finished rounds in a static field on MainActivity, shared by every game screen.
        MainActivity.gamesPlayed++;
        // Shows the interstitial on every second finished round, and only if one has loaded:
        // counts 2, 4 and 6 qualify. If the ad is not ready, that round is skipped rather than
        // deferred.
        if (interstitial.isLoaded() && MainActivity.gamesPlayed % 2 == 0) {
            interstitial.show();
            // Requests the next ad straight after showing this one.
            interstitial.loadAd(adRequest1);
        }
    }


    /**
     * Creates a fresh player on each call, releasing the previous one first so only one is held.
     */
    public void startMusic() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, R.raw.mathfight);
        if (new SavedPreferences(this).get_music_pref()) {
            mediaPlayer.start();
            // Loops the music by recreating the player each time the track completes.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    startMusic();
                }
            });
        } else {
            // With music off, the player is still created and then stopped, so the lifecycle
            // methods and onFinish always find a non-null player.
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Cancels the timer so its callbacks cannot fire against a destroyed activity.
        timer.cancel();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * True only when onPause paused music that was playing. The timer's onFinish clears it.
     */
    boolean shouldMediaResume = false;

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

        // Records whether music was actually playing, so onResume does not start music that was
        // off or already stopped.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            shouldMediaResume = true;
        } else {
            shouldMediaResume = false;
        }
    }

    @Override
    protected void onResume() {
        // Resumes only what onPause paused.
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && shouldMediaResume) {
            mediaPlayer.start();
        }
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }


}
