/*
 * Keeps a local high-score table of at most five rows. saveHighScore reads the current rows
 * through fetchScores, deletes them all, and writes them back with the new score merged in.
 * deleteExtraScore removes the lowest score once more than five rows exist. Every method uses the
 * handle set by open(), so open() must be called before any read or write, and close() after.
 */
package com.nornedor.mathfight;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class CountFightDao 
{
	SQLiteDatabase data;
	MyHelper helper;
	Cursor cr;
	public CountFightDao(Context context)
	{
		helper= new MyHelper(context);
	}
	public void open()
	{
		data= helper.getWritableDatabase();
	}
	public void close()
	{
		helper.close();
	}
	public boolean saveHighScore(int score, String name, String level)
	{
		int oldScore,i,j;
		boolean flagNewScoreInserted = false;
		ContentValues cv;
		// Read before the delete, because the rebuild works only from this copy. A null result is
		// handled the same as an empty table.
		String[][] oldScoreArray = fetchScores();

		try
		{
			data.execSQL("DELETE FROM highscore");
		}
		catch(Exception e)
		{
			Log.d("EmptyDB", e.getMessage());
		}
			// Rebuild the top five, placing the new score before the first old score not above it
			j=0;
			for(i=0; i<5; i++)
			{
				cv = new ContentValues();
				// Assumes the old rows come highest first, which is the order this loop writes
				// them in. Example: old rows 100 and 80 with a new score of 90 give 100, then 90
				// with j held at 1, then 80.
				if(oldScoreArray!=null && j<oldScoreArray.length)
					oldScore = Integer.valueOf(oldScoreArray[j][0]);
				else
				{
					if(!flagNewScoreInserted)
					{
						cv.put("score", score);
						cv.put("time", new SimpleDateFormat("dd-MM | HH:mm").format(new Date()));
						cv.put("name", name);
						cv.put("islast", 1);
						cv.put("level",level);
						data.insert("highscore", null, cv);
						System.out.println("single else");
						return true;
					}
					else
						continue;
				}
				// The <= test puts a new score above an equal old one. If five old scores all beat
				// the new score, it is not stored.
				if(!flagNewScoreInserted && oldScore<=score)
				{
					cv.put("score", score);
					cv.put("time", new SimpleDateFormat("dd-MM | HH:mm").format(new Date()));
					cv.put("name", name);
					cv.put("islast", 1);
					cv.put("level",level);
					flagNewScoreInserted = true;
				}
				else
				{
					cv.put("score", oldScore);
					cv.put("time", oldScoreArray[j][1]);
					cv.put("name", oldScoreArray[j][2]);
					cv.put("islast", 0);
					cv.put("level",oldScoreArray[j][4]);
					j++;
				}
				data.insert("highscore", null, cv);
			}			
		return true;
	}
	public String[][] fetchScores()
	{
		String[][] array=null;
		int i=0;
		try
		{
			cr = data.query("highscore", new String[]{"score", "time", "name", "isLast", "level"}, null, null, null, null, null);
			array = new String[cr.getCount()][5];
			while(cr.moveToNext())
			{
					array[i][0] = cr.getString(0);
					array[i][1] = cr.getString(1);
					array[i][2] = cr.getString(2);
					array[i][3] = cr.getString(3);
					array[i][4] = cr.getString(4);
					i++;
			}
			cr.close();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return array;
	}	
	
	public boolean deleteExtraScore()
	{
		boolean result =true;
		String[][] scores = fetchScores();
		if(scores.length>5)
		{
			Arrays.sort(scores, (a, b) -> Integer.valueOf(a[0]).compareTo(Integer.valueOf(b[0])));
			try
			{
				// Deletes by score, so every row tied for the lowest score is removed. The method
				// returns false only if this call throws.
				data.delete("highscore", "score='"+scores[0][0]+"'", null);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

}
