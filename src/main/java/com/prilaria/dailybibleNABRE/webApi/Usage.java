/*
 * Reads back the ad data that Contentor's usage download stored as JSON text in preferences, and
 * splits it into lists of JSONObject. Banners and interstitials both come from the stored banners
 * array and are told apart by the kind field. Behaviours are returned unfiltered. Each getter
 * returns an empty list when the stored text is the literal string "null". If parsing fails
 * partway, the getter keeps the items collected before the error.
 */
package com.prilaria.dailybibleNABRE.webApi;

import android.content.Context;

import com.prilaria.dailybibleNABRE.config.Config;
import com.prilaria.dailybibleNABRE.config.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Usage {


    /**
     * Values of the kind field used to split the banners array.
     */
    public static final String BANNER_KEY="banner";
    public static final String INTER_KEY="interstitial";
    public static final String BEH_SCREEN_KEY="screen_type";
    public static final String BEH_TYPE_KEY="ad_type";

    Context context;

    public Usage(Context ctx) {
        context = ctx;
    }


    public ArrayList<JSONObject> getBanners(){
        String bannerString = Preferences.readStringConfig(context, Preferences.USAGE_BANNERS);
        ArrayList<JSONObject> ads = new ArrayList<JSONObject>();
        // The four-character text "null" is treated as nothing stored, and parsing is skipped.
        if(!bannerString.equals("null")){
            try {
                JSONArray json = new JSONArray(bannerString);
                if(json.length()!=0) {
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject object = json.getJSONObject(i);
                        // getString throws if an element has no kind field. That ends the loop,
                        // and the earlier matches are still returned.
                        if(object.getString(Config.USAGE_KEY_KIND).equals(BANNER_KEY)){
                            ads.add(object);
                        }
                    }
                }
            } catch (JSONException e) {e.printStackTrace();}
        }
        return ads;
    }


    /**
     * Returns every element of the stored behaviours array in order, with no filtering by kind.
     */
    public ArrayList<JSONObject> getBehaviours(){
        String resultString = Preferences.readStringConfig(context, Preferences.USAGE_BEHAVIOURS);
        ArrayList<JSONObject> behaviours = new ArrayList<JSONObject>();
        if(!resultString.equals("null")){
            try {
                JSONArray json = new JSONArray(resultString);
                if(json.length()!=0) {
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject object = json.getJSONObject(i);
                        behaviours.add(object);
                    }
                }
            } catch (JSONException e) {e.printStackTrace();}
        }
        return behaviours;
    }


    public ArrayList<JSONObject> getInterstitials(){
        String bannerString = Preferences.readStringConfig(context, Preferences.USAGE_BANNERS);
        ArrayList<JSONObject> ads = new ArrayList<JSONObject>();
        if(!bannerString.equals("null")){
            try {
                JSONArray json = new JSONArray(bannerString);
                if(json.length()!=0) {
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject object = json.getJSONObject(i);
                        // Same filter as getBanners over the same stored array, keeping the
                        // interstitial kind instead.
                        if(object.getString(Config.USAGE_KEY_KIND).equals(INTER_KEY)){
                            ads.add(object);
                        }
                    }
                }
            } catch (JSONException e) {e.printStackTrace();}
        }
        return ads;
    }
}
