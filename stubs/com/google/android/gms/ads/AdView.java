// Stand-in for the ad service's banner view: ad services are not rebuilt here. It shows the word
// "Ad", and loadAd reports a loaded ad to its listener at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
