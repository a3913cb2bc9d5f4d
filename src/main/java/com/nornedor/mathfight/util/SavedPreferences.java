/*
 * Wraps one private SharedPreferences file to save, read and delete two settings: a music on/off
 * flag and an integer under "insane_lhs". Each write and removal is committed synchronously before
 * the method returns.
 */
package com.nornedor.mathfight.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SavedPreferences {

    private SharedPreferences shared_preferences;
    Context context;
    final String user_pref = "SSSUserData";



    public SavedPreferences(Context ctx ) {


        // Every instance opens the same named file, so values written through one instance are
        // read by all the others.
        shared_preferences = ctx.getSharedPreferences(user_pref, Context.MODE_PRIVATE);
    }

    public void store_music_pref(boolean value) {

        SharedPreferences.Editor editor = shared_preferences.edit();
        editor.putBoolean("music_on", value);
        editor.commit();
        System.out.println("music preference saved");
        return;
    }

    public boolean get_music_pref(){
        // Defaults to true, so music is on when nothing has been saved or after remove_music_pref.
        return shared_preferences.getBoolean("music_on", true);
    }

    public boolean remove_music_pref(){

        shared_preferences.edit().remove("music_on").commit();
        return true;
    }

    public void store_insane_lhs(int value) {

        SharedPreferences.Editor editor = shared_preferences.edit();
        editor.putInt("insane_lhs", value);
        editor.commit();
        System.out.println("insane_lhs saved");
        return;
    }

    public int get_insane_lhs(){
        // Returns 0 when no value is stored.
        return shared_preferences.getInt("insane_lhs", 0);
    }

    public boolean remove_insane_lhs(){

        shared_preferences.edit().remove("insane_lhs").commit();
        return true;
    }




}
