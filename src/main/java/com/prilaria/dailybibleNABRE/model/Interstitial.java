/*
 * Loads and shows a full-screen ad from a list of network and code entries supplied by Usage,
 * picking the entry whose priority equals the stored CURRENT_INTER_PRIORITY. Before each load it
 * pushes the next allowed interstitial time forward through GFunction.saveInterstitialTimePassed.
 * The ad is shown as soon as it loads. On a load error, changeNetwork raises and saves the
 * priority, then refetches the list and tries again at the new level.
 */
package com.prilaria.dailybibleNABRE.model;

import android.content.Context;
import android.util.Log;

import com.prilaria.dailybibleNABRE.config.Config;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.helper.GFunction;
import com.prilaria.dailybibleNABRE.webApi.Usage;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Interstitial {
    Context context;
    int priority;
    Usage usage;
    InterstitialAd facebookInter;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    ArrayList<JSONObject> ads;

    public Interstitial(Context ctx) {
        context = ctx;
        priority = Preferences.readIntConfig(context, Preferences.CURRENT_INTER_PRIORITY);
    }

    /**
     * Refetches the list on every call, including each retry from changeNetwork; a null or empty
     * list does nothing.
     */
    public void showInterstitial() {
        usage = new Usage(context);
        ads = usage.getInterstitials();
        if (ads != null && ads.size() != 0) {
            Log.d("ads", ads.toString());
            showInter();
        }
    }

    /**
     * The next allowed time is saved before the network check, so even an unknown network name or
     * a later load failure pushes the interstitial time forward.
     */
    private void showInter(){
        JSONObject ad = getInter();
        if(ad != null) {
            try {
                String network = ad.getString(Config.USAGE_KEY_NETWORK);
                String code = ad.getString(Config.USAGE_KEY_CODE);
                Log.d("inter network", network);
                GFunction.saveInterstitialTimePassed(context);
                if (network.equals("facebook")) {
                    showFacebook(code);
                } else if (network.equals("admob")) {
                    showAdmob(code);
                }
            } catch (JSONException e) {
                Log.d("fail showInter", e.getMessage());
            } catch (ParseException e) {
                Log.d("fail showInter", e.getMessage());
            }
        }
    }

    /**
     * The listener shows the ad inside onAdLoaded, so it appears as soon as loading finishes; an
     * error moves on to the next priority.
     */
    private void showFacebook(String code){
        facebookInter = new InterstitialAd(context, code);
        AdSettings.addTestDevice("59a80c8bb3e48aea0d35ca883d15a144");
        facebookInter.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("inter error fb", adError.getErrorMessage());
                    changeNetwork();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    facebookInter.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
        facebookInter.loadAd();
    }

    /**
     * Shows the ad as soon as it loads, and moves on to the next priority when loading fails.
     */
    private void showAdmob(String code){
        Log.d("INTER code", code);
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(code);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("36B88018448CF0177BE74D0C41B36B73").build();
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed(){
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("INTER error adm", String.valueOf(errorCode));
                changeNetwork();
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns the last entry whose priority equals the current one, or null when none match.
     */
    private JSONObject getInter(){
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
                e.printStackTrace();
            }
        }
        return choose;
    }

    /**
     * The retry stops once no entry has the new priority, because showInter then does nothing.
     */
    public void changeNetwork(){
        priority = priority+ 1;
        Preferences.writeIntConfig(context, Preferences.CURRENT_INTER_PRIORITY, priority);
        showInterstitial();
    }
}
