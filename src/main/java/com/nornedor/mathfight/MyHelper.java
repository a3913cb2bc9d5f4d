/*
 * Creates and upgrades the SQLite file that holds the highscore table. Raising VERSION makes the
 * framework call onUpgrade on devices that have an older file.
 */
package com.nornedor.mathfight;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyHelper extends SQLiteOpenHelper 
{
	static final String DB_name= "countfight.db";
	static final int VERSION =2;	
	
	public MyHelper(Context context) 
	{
		super(context, DB_name, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		String query= "create table highscore "+
					"(id integer PRIMARY KEY AUTOINCREMENT not null,"+				
					"name,score integer,time string,islast integer,level varchar(10))";
		db.execSQL(query);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
		// Adds only the level column, for files created before it existed; this runs on every
		// version change.
		String query1 = "ALTER TABLE highscore ADD COLUMN level varchar(10)";
		database.execSQL(query1);
		Log.e("Update", "Database Updated");
	}
}
