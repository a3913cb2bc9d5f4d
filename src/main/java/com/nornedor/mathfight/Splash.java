package com.nornedor.mathfight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

public class Splash extends Activity {

	CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		// A three-second timer. onTick does nothing; only onFinish matters.
		timer = new CountDownTimer(3000, 1000)
		{

			@Override
			public void onFinish() 
			{
				Intent intent = new Intent(Splash.this, MainActivity.class);
				startActivity(intent);
				// Finishing the splash keeps Back from returning to it.
				Splash.this.finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}

			@Override
			public void onTick(long millisUntilFinished) {}				
		
			}.start();
	
	}

	// Leaving the splash before the three seconds are up stops the timer, so home does not open.
	@Override
	protected void onDestroy()
	{
		timer.cancel();
		super.onDestroy();
	}
}
