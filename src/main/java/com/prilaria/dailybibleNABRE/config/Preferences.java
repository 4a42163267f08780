/*
 * Reads and writes typed values in one private SharedPreferences file named by preferencesName,
 * using the key constants below. Each write opens an editor, stores a single key and commits
 * synchronously. Each read returns a fixed default when the key is absent: the text "null" for
 * strings, 0 for ints, true for booleans and null for string sets.
 */
package com.prilaria.dailybibleNABRE.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class Preferences {

    /**
     * These two keys lack the "Preferences." prefix the others carry; saved values are found by
     * exact key text, so renaming any constant orphans its stored value.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    private static final String preferencesName = "configPreferences";
    public static final String TIME_CFG = "Preferences.hour_cfg";
    public static final String BADGE_COUNT =       "Preferences.badge_count";
    public static final String FIRST_ITEM_NOT_READED =  "Preferences.first_item_not_readed";

    public static final String USAGE_BANNERS = "Preferences.usage_banners";
    public static final String USAGE_INTER_FREQ = "Preferences.usage_int_freq";
    public static final String USAGE_FB_SHARE_TITLE = "Preferences.usage_fb_title";
    public static final String USAGE_FB_SHARE_DESC = "Preferences.usage_fb_desc";
    public static final String USAGE_BEHAVIOURS = "Preferences.usage_behaviours";

    public static final String CURRENT_INTER_PRIORITY = "Preferences.current_i_priority";
    public static final String CURRENT_BEHAVIOURS = "Preferences.current_behaviours";
    public static final String CURRENT_BANNER_PRIORITY = "Preferences.current_b_priority";

    public static final String LAST_INTER_SHOW = "Preferences.last_intersitial_show";
    public static final String GCM_TOKEN = "Preferences.gcm_token";

    public static final String NEED_REG = "Preferences.need_reg";
    public static final String NEED_SYNC = "Preferences.need_sync";
    public static final String FIRST_TIME_LIST = "Preferences.first_time_list";
    public static final String FIRST_SHOT = "Preferences.first_shot";


    public static void writeStringConfig(Context ctx,String key, String value){
        SharedPreferences prefs = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread and returns a success flag that is ignored
        // here; the other writers behave the same.
        editor.commit();
    }
    public static void writeIntConfig(Context ctx,String key, int value){
        SharedPreferences prefs = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    /**
     * A null Boolean throws NullPointerException when unboxed for putBoolean.
     */
    public static void writeBooleanConfig(Context ctx,String key, Boolean value){
        SharedPreferences prefs = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void writeUsageConfig(Context ctx,String key, HashSet<String> value){
        SharedPreferences prefs = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    public static Set<String> readUsageConfig(Context ctx, String key){
        SharedPreferences prefs = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // Under the SharedPreferences contract the returned set must not be modified; copy it
        // before changing it.
        return prefs.getStringSet(key, null);
    }

    public static String readStringConfig(Context ctx, String key){
        SharedPreferences prefs = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // A missing key yields the four-letter text "null", not a null reference, so callers must
        // compare with equals("null").
        return prefs.getString(key, "null");
    }
    public static int readIntConfig(Context ctx, String key){
        SharedPreferences prefs = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }
    public static Boolean readBooleanConfig(Context ctx, String key){
        SharedPreferences prefs = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // Unset flags read as true, so a boolean key such as NEED_REG counts as set until
        // something writes false.
        return prefs.getBoolean(key, true);
    }


}
