// Stand-in for the ad service's banner: a blank view whose ad loads on the main thread after
// loadAd returns, so a listener set after that call hears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(getContext().getMainLooper()).post(() -> listener.onAdLoaded());
    }
}
