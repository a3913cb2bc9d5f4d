/*
 * Runs the options screen: a music toggle, about and help dialogs, and a share action, under a
 * banner ad. onCreate sets the fonts and shows the stored music preference on the toggle. music
 * writes the toggle's new state back through SavedPreferences, so both methods work on that one
 * stored setting. The click methods take the clicked View, which is the signature the framework
 * requires for onClick handlers named in a layout.
 */
package com.nornedor.mathfight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nornedor.mathfight.util.SavedPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Options extends Activity
{
	
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    AdView adView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		
        //code for load ads
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);                                        
        
        final LinearLayout layout = (LinearLayout) findViewById(R.id.ad);
        // Same test-device setup as the high-score screen: the emulator and the listed hashed id
        // receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
        adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                        super.onAdLoaded();
                        // The banner is added only after an ad loads, leaving no empty space on
                        // failure; a refresh loads into the added banner.
                        if (adView.getParent() == null)
                            layout.addView(adView);
                }
        });
        adView.loadAd(adRequest);
		
		Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/gothic.ttf");
		((TextView) findViewById(R.id.tvOptionsTitle)).setTypeface(myFont);
		((Button) findViewById(R.id.buttonMusic)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/myriad.otf"));
		((Button) findViewById(R.id.buttonAbout)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/myriad.otf"));
		((Button) findViewById(R.id.buttonHelp)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/myriad.otf"));
		((Button) findViewById(R.id.buttonShare)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/myriad.otf"));
	
		// Reads the saved preference so the toggle matches it each time the screen is created.
		if(new SavedPreferences(this).get_music_pref())
			((ToggleButton) findViewById(R.id.buttonMusic)).setChecked(true);
		else
			((ToggleButton) findViewById(R.id.buttonMusic)).setChecked(false);
	}
	public void music(View v)
	{
		SavedPreferences pref = new SavedPreferences(this);
		// isChecked already holds the new state when the click handler runs, so the stored value
		// follows the toggle.
		if(((ToggleButton) v).isChecked())
			pref.store_music_pref(true);
		else
			pref.store_music_pref(false);
	}
	public void aboutUs(View v)
	{
		// A plain dialog with only a title and a message; no buttons are added to it.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("About");
		String strAbout = "\nMath Fight\n\nVersion 1.2\n\nDeveloped By:\nExample Studio\n\nEmail:\ncontact@studio.example";
		alert.setMessage(strAbout);
		alert.show();
	}
	public void help(View v)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Help");
		// Static rules text shown in a dialog built the same way as the about dialog.
		String strHelp = "Solve the Left Hand Side of the expressions.\n\n" +
				"Click on the button with 'Tick' mark if the LHS is correctly related to RHS according to the compare operator used between LHS and RHS.\n" +
				"If not, Click on the button with 'Cross' mark.\n\nDon't let yourself run out of time.";
		alert.setMessage(strHelp);
		alert.show();
	}
	public void share(View v)
	{
		// Sends plain text through ACTION_SEND. The chooser lets the user pick the receiving app
		// each time instead of using a saved default.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
	
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Math Fight");
		// The store address in the message ends with getPackageName(), so it follows the installed
		// package id.
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Try Simplest and FUN-tastic Math Game. A game for all ages from kids to adults.\nhttps://play.google.com/store/apps/details?id="+getPackageName());
		startActivity(Intent.createChooser(shareIntent, "Share App via"));
	}

	@Override
	public void onBackPressed() 
	{
		// The super call finishes the activity, and the transition override after it applies to
		// that closing.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	 @Override
     protected void onResume() {
		 // Resumes the banner before the activity's own resume, and pauses it before the
		 // activity's pause below, so ad refresh stops while the screen is hidden.
		 if (adView != null) {
             adView.resume();
         }
         super.onResume();
     }

     @Override
     public void onPause() {
             if (adView != null) {
             adView.pause();
     }
     super.onPause();
	 }
	 
	 @Override
	 public void onDestroy() {
             // Destroys the banner before the activity itself is torn down.
             if (adView != null) {
             adView.destroy();
     }
	     super.onDestroy();
	     finish();
	 }

}
