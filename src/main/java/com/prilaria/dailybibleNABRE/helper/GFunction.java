/*
 * Static helpers for sizing views, sending analytics hits and timing interstitial ads. The
 * interstitial helpers share one stored timestamp, LAST_INTER_SHOW: saveInterstitialTimePassed
 * writes the earliest time the next interstitial may appear, and interstitialTimePassed compares
 * the current time against it. The gap is a whole number of hours read by getInterstitialFreq from
 * USAGE_INTER_FREQ.
 */
package com.prilaria.dailybibleNABRE.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.prilaria.dailybibleNABRE.config.Config;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GFunction {
    /**
     * Divides pixels by screen density, giving density-independent units: 300 px at density 2.0
     * returns 150.
     */
    public static float getSize(float px, Context ctx){
        float density = ctx.getResources().getDisplayMetrics().density;
        return px / density;
    }

    /**
     * Each argument is a dimension resource id, not a value. Every one goes through getDimension,
     * which gives pixels as setPadding takes them, and the result is truncated to int.
     */
    public static void setPaddings(Context ctx, View v, int left, int top, int right, int buttom){
        Resources r = ctx.getResources();
        float left_i = r.getDimension(left);
        float top_i = r.getDimension(top);
        float right_i = r.getDimension(right);
        float buttom_i = r.getDimension(buttom);
        v.setPadding((int) left_i, (int) top_i, (int) right_i, (int) buttom_i);
    }

    /**
     * Does nothing when the view's layout params carry no margins. Arguments are dimension
     * resource ids, converted to pixels and truncated to int like setPaddings. requestLayout makes
     * the new margins take effect.
     */
    public static void setMargins(Context ctx, View v, int left, int top, int right, int buttom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            Resources r = ctx.getResources();
            float left_i = r.getDimension(left);
            float top_i = r.getDimension(top);
            float right_i = r.getDimension(right);
            float buttom_i = r.getDimension(buttom);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins((int) left_i, (int) top_i, (int) right_i, (int) buttom_i);
            v.requestLayout();
        }
    }

    //ANALYTICS

    public static void trackScreen(String screenName, Tracker t){
        if(t != null) {
            t.setScreenName(screenName);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("UX")
                    .setAction("display")
                    .setLabel("activity")
                    .build());
        }
    }

    /**
     * The incoming tracker is replaced, so callers must keep the returned tracker.
     */
    public static Tracker startAnalytics(GoogleAnalytics analytics, Tracker t){
        Log.d("MIKHA Analytics", "StartAnalytics");
        // Queued hits are dispatched every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        t = analytics.newTracker(Config.GOOGLE_ANALYTICS_ID);
        t.enableAdvertisingIdCollection(true);
        t.enableAutoActivityTracking(true);
        return t;
    }

    /**
     * Returns true when now is at or after the stored next-allowed time, and false only when now
     * is still before it. On first use it stores the current time, so the answer is true. Any
     * exception, for example a parse failure, also yields true.
     */
    public static boolean interstitialTimePassed(Context ctx){
        boolean res = true;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            String saved = Preferences.readStringConfig(ctx, Preferences.LAST_INTER_SHOW);
            if(saved == "null"){
                saved = dateFormat.format(c.getTime());
                Preferences.writeStringConfig(ctx, Preferences.LAST_INTER_SHOW, saved);
            }
            Date s = dateFormat.parse(saved);
            Log.d("TimePassed saved", s.toString());
            Log.d("TimePassed now", c.getTime().toString());
            if(c.getTime().equals(s) || c.getTime().after(s)) Log.d("TimePassed", "its equal or after");
            else {
                Log.d("TimePassed", "its before");
                res = false;
            }
        }catch (Exception e){
            Log.d("InterPassed Error", e.getMessage());
        }
        return res;
    }

    /**
     * Stores now plus the frequency in hours as the next allowed time: with frequency 3 at
     * 10:00:00, it writes 13:00:00 that day.
     */
    public static void saveInterstitialTimePassed(Context ctx) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Log.d("TimePassed freq", String.valueOf(getInterstitialFreq(ctx)));
        c.add(Calendar.HOUR,getInterstitialFreq(ctx));
        Log.d("TimePassed newTime", c.getTime().toString());
        Preferences.writeStringConfig(ctx, Preferences.LAST_INTER_SHOW, dateFormat.format(c.getTime()));
    }

    /**
     * Returns 0 when the stored value is "null" or not an integer, so a missing setting lets the
     * next interstitial show immediately.
     */
    public static int getInterstitialFreq(Context ctx){
        int f = 0;
        String sFreq = Preferences.readStringConfig(ctx, Preferences.USAGE_INTER_FREQ);
        if(!sFreq.equals("null")){
            try{
                f = Integer.valueOf(sFreq);
            }catch (Exception e){
                Log.d("getInterFre Error", e.getMessage());
            }
        }
        return f;
    }
}
