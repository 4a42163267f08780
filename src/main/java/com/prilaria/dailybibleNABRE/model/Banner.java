/*
 * Shows a banner ad from a list of network and code entries supplied by Usage, choosing the entry
 * whose priority equals a stored current priority. If the chosen network fails to load,
 * changeNetwork raises that priority by one, saves it and tries the entry with the next priority
 * in the same container. Since the priority is stored in CURRENT_BANNER_PRIORITY, a later Banner
 * starts from the last priority reached.
 */
package com.prilaria.dailybibleNABRE.model;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.prilaria.dailybibleNABRE.config.Config;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.webApi.Usage;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner {
    Context context;
    int priority;
    Usage usage;
    ArrayList<JSONObject> ads;

    public Banner(Context ctx) {
        context = ctx;
        // Current priority level. It is loaded once here and then advanced by changeNetwork.
        priority = Preferences.readIntConfig(context, Preferences.CURRENT_BANNER_PRIORITY);
    }

    /**
     * Also fills the ads list that getAd scans. With a null or empty list nothing is shown.
     */
    public void showBanner(ViewGroup vg) {
        usage = new Usage(context);
        ads = usage.getBanners();
        if (ads != null && ads.size() != 0) {
           Log.d("ads", ads.toString());
           showAd(vg);
        }
    }

    /**
     * Only "facebook" and "admob" are handled; any other network name, or no entry at the current
     * priority, shows nothing. Only the AdMob path makes the container and its parent visible.
     */
    private void showAd(ViewGroup vg){
        JSONObject ad = getAd();
        if(ad != null){
            try {
                String network = ad.getString(Config.USAGE_KEY_NETWORK);
                String code = ad.getString(Config.USAGE_KEY_CODE);
                Log.d("banner network", network);
                if(network.equals("facebook")){
                    showFacebook(code, vg);
                }else if(network.equals("admob")){
                    showAdmob(code, vg);
                    setVisible(vg);
                }
            } catch (JSONException e) {
                Log.d("Error", e.getMessage());
            }
        }
    }

    /**
     * Replaces whatever the container holds with a smart-size banner. A failed load moves on to
     * the next priority.
     */
    private void showAdmob(String code, final ViewGroup vg){
        Context context = vg.getContext();
        AdView mAdView = new AdView(context);
        mAdView.setAdUnitId(code);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        vg.removeAllViews();
        vg.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("36B88018448CF0177BE74D0C41B36B73").build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                changeNetwork(vg);
            }
        });
        Log.d("showAdmob", "REQUEST AD!!!!!");
        mAdView.loadAd(adRequest);
    }

    /**
     * Clears the container, then adds a 50-dp-high banner; an error callback moves on to the next
     * priority.
     */
    private void showFacebook(String code, final ViewGroup vg){
        vg.removeAllViews();
        com.facebook.ads.AdView mAdView = new com.facebook.ads.AdView(context, code, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        AdSettings.addTestDevice("59a80c8bb3e48aea0d35ca883d15a144");
        vg.addView(mAdView);
        mAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showFacebook E", adError.getErrorMessage());
                changeNetwork(vg);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        mAdView.loadAd();
    }

    /**
     * The parent is shown too, so a hidden wrapper around the container doesn't keep the ad out of
     * sight.
     */
    private void setVisible(ViewGroup vg){
        vg.setVisibility(View.VISIBLE);
        ViewParent vp = vg.getParent();
        if ( vp != null) {
            View v = (View) vg.getParent();
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans every entry and keeps the last whose priority matches: with priorities 1, 2, 2 and a
     * current priority of 2, the third entry is returned. Returns null when none match.
     */
    private JSONObject getAd(){
        JSONObject choose = null;
        for(int i = 0; i < ads.size(); i++){
            JSONObject ad = ads.get(i);
            try {
                String prior = ad.getString(Config.USAGE_KEY_PRIORITY);
                int p = Integer.valueOf(prior);
                if(p == priority){
                    choose = ad;
                }
            } catch (JSONException e) {
                Log.d("getAd error", e.getMessage());
            }
        }
        return choose;
    }

    /**
     * For example, a failure at priority 1 saves 2 and shows the entry with priority 2. Once no
     * entry matches, showAd stops, which ends the chain.
     */
    public void changeNetwork(ViewGroup vg){
        priority = priority + 1;
        Preferences.writeIntConfig(context, Preferences.CURRENT_BANNER_PRIORITY, priority);
        showAd(vg);
    }
}
