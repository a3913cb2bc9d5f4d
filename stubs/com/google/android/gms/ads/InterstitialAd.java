// Stand-in for the ad service's full-screen ad: ad services are not rebuilt here. It is loaded
// once loadAd is called; show uses the loaded ad up and puts up a plain "Ad" dialog that the
// player closes.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton("Close", null).show();
    }
}
