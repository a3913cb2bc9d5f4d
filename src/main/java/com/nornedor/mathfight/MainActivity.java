package com.nornedor.mathfight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen: one button per level, High Scores and Options.
 */
public class MainActivity extends Activity
{
	// Finished rounds; GameScreen shows an interstitial on every second one.
	static int gamesPlayed;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
	// Each level button carries its level name, as GameScreen knows it, in its tag.
	public void play(View v)
	{
		open(new Intent(this, GameScreen.class).putExtra("level", (String) v.getTag()));
	}
	public void highScores(View v)
	{
		open(new Intent(this, HighScoreActivity.class));
	}
	public void options(View v)
	{
		open(new Intent(this, Options.class));
	}
	void open(Intent intent)
	{
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
