/*
 * Shows the stored high scores in a list under a banner ad. onCreate opens the score store, copies
 * all rows into scoreArray and closes the store again. It then gives the list an inner adapter
 * that reads that same array; when the read returns null, no adapter is set. The banner is built
 * in code, and its pause, resume and destroy follow the activity's lifecycle callbacks.
 */
package com.nornedor.mathfight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class HighScoreActivity extends Activity {

	HighScoreAdapter adapter ;
	ListView lvScore;
	String[][] scoreArray;
	
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    AdView adView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_score);
		
		//code for load ads
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);                                        
        
        final LinearLayout layout = (LinearLayout) findViewById(R.id.ad);
        // Marks the emulator and the listed hashed device id as test devices, so those devices get
        // test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
        adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                        super.onAdLoaded();
                        // The banner is attached only after an ad loads, so a failed load leaves
                        // no empty space; a refresh loads into the attached banner.
                        if (adView.getParent() == null)
                            layout.addView(adView);
                }
        });
        adView.loadAd(adRequest);
        
		// This font is loaded once, for the title only; the list rows load their own fonts each
		// time they are bound.
		Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/gothic.ttf");
		((TextView) findViewById(R.id.tvHighScoreTitle)).setTypeface(myFont);
		
		CountFightDao db = new CountFightDao(this);
		db.open();
		scoreArray= db.fetchScores();
		db.close();
		if(scoreArray!=null)
		{
			lvScore = (ListView)findViewById(R.id.lvScore);
			adapter = new HighScoreAdapter();
			lvScore.setAdapter(adapter);
		}
	}
	@Override
	public void onBackPressed() 
	{
		// Opens the main screen instead of only finishing. FLAG_ACTIVITY_CLEAR_TOP closes the
		// activities above an existing main screen in the task, this one included, rather than
		// stacking a new copy on top.
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Replaces the default transition with the slide_in_left and slide_out_right pair.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Adapter over the outer scoreArray; it is created only when that array is non-null.
	 */
	class HighScoreAdapter extends BaseAdapter
	{

		// First row is the header
		@Override
		public int getCount() {
			// Example: three stored rows give four list items, with item 0 being the header.
			return scoreArray.length+1;
		}

		@Override
		public Object getItem(int position) {			
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			// Reuses a recycled row when the list passes one and inflates only when none is given.
			// Every text and font is set again below because a recycled row still holds its
			// earlier content.
			if(v==null)
			{
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.highscore_listitem, null);
			}
			// The header clears the time column and shows bold labels for the other two, built
			// through Html.fromHtml.
			if(pos==0)
			{
				((TextView)v.findViewById(R.id.tvDateTime)).setText("");
				((TextView)v.findViewById(R.id.tvScore)).setText(Html.fromHtml("<b>Score</b>"));
				((TextView)v.findViewById(R.id.tvScorerName)).setText(Html.fromHtml("<b>Name</b>"));
				((TextView)v.findViewById(R.id.tvDateTime)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));
				((TextView)v.findViewById(R.id.tvScore)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));
				((TextView)v.findViewById(R.id.tvScorerName)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));
			}
			else
			{
				// Shifts past the header, so list item 1 reads scoreArray[0].
				pos = pos-1;
				String level = "";
				// A row with a level shows it before the score; for example, level Easy with score
				// 42 shows as Easy: 42. Rows with a null or empty level show the bare score.
				if(scoreArray[pos][4]!=null && !scoreArray[pos][4].isEmpty())
					level = scoreArray[pos][4]+": ";
				((TextView)v.findViewById(R.id.tvDateTime)).setText(scoreArray[pos][1]);
				((TextView)v.findViewById(R.id.tvScore)).setText(level+scoreArray[pos][0]);
				((TextView)v.findViewById(R.id.tvScorerName)).setText(scoreArray[pos][2]);
				((TextView)v.findViewById(R.id.tvDateTime)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic.ttf"));
				((TextView)v.findViewById(R.id.tvScore)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/corbel.ttf"));
				((TextView)v.findViewById(R.id.tvScorerName)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic.ttf"));
			}
			return v;
		}		
	}
	@Override
	public void onResume() {
        // Resumes the banner before the activity's own resume, and pauses it before the activity's
        // pause, so ad refresh stops while the screen is hidden.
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
             // Releases the banner before the activity is torn down.
             if (adView != null) {
             adView.destroy();
     }
     super.onDestroy();
	 }
}
