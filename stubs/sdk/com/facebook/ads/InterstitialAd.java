// Stand-in for Facebook Audience Network's interstitial (stubs/): a load answers on the main
// thread, loaded for a non-empty placement and an error for an empty one; show() puts up a toast
// naming the placement.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                } else {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean show() {
        Toast.makeText(context, "Interstitial ad " + placementId, Toast.LENGTH_LONG).show();
        listener.onInterstitialDisplayed(this);
        return true;
    }
}
