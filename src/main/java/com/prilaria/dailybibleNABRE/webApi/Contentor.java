/*
 * Talks to a remote content service over HTTP GET through AQuery. Each request URL is built from a
 * shared base, the app id and a hashed device token, and the replies are stored in preferences and
 * in a local Content table. Every call is asynchronous, and its result is handled inside an
 * AjaxCallback. The dialog-and-adapter variants chain together: register leads to readSettings and
 * usage, and usage then leads to list. A first run therefore registers, fetches settings and ad
 * usage data, and then downloads the content list, which ends with a LIST_COMPLETED local
 * broadcast.
 */
package com.prilaria.dailybibleNABRE.webApi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.adapter.ListAdapter;
import com.prilaria.dailybibleNABRE.config.Config;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.core.Device;
import com.prilaria.dailybibleNABRE.core.Strings;
import com.prilaria.dailybibleNABRE.core.Time;
import com.prilaria.dailybibleNABRE.model.Content;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contentor {

    private AQuery aq;
    /**
     * Raw device id from Device.getId. It is never sent as is; getToken hashes it first.
     */
    private String token;
    private Context context;

    private static final String DEVICE = "android";
    /**
     * Base of every endpoint, which can be overridden with the contentor.url system property. Each
     * builder appends a path such as register.php? directly to it, so the value must end with a
     * slash.
     */
    private static final String URL = System.getProperty("contentor.url", "https://contentor.example/1.7/");
    protected static final String ENCODING = "UTF-8";

    private boolean firstShot;
    /**
     * Exact success body, quotes included, returned by register.php and notification.php. It is
     * compared with equals, so any difference in whitespace or case counts as failure.
     */
    private static final String REGISTER_RESPONSE ="\"ok\"";

    public Contentor(Context ctx) {
        super();
        context = ctx;
        token = Device.getId(ctx);
        aq = new AQuery(ctx);
    }

    /**
     * On the exact success body this clears NEED_REG, then starts readSettings and usage side by
     * side; usage goes on to list(adapter). Any other body only dismisses the dialog. No response
     * at all skips settings and usage and goes straight to list(adapter).
     */
    public void register(final ProgressDialog dialog, final ListAdapter adapter) {
        String url = registerUrl(Config.VERSION_CODE);
        Log.d("Register URL", url);
        aq.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String response, AjaxStatus status) {
                if(response!=null) {
                    Log.d("Register result", response);
                    if (response.equals(REGISTER_RESPONSE)) {
                        Preferences.writeBooleanConfig(context, Preferences.NEED_REG, false);
                        readSettings();
                        usage(dialog, adapter);
                    } else {
                        dialog.dismiss();
                    }
                } else{
                    Log.d("errorCallback", status.getMessage());
                    list(adapter);
                }
            }
        });
    }

    /**
     * Builds register.php with app_id, token, device=android and version, each value URL-encoded.
     * It returns null if the encoding call throws.
     */
    private String registerUrl(int versionCode) {
        StringBuilder url = new StringBuilder(URL);
        String urlString = null;
        try {
            url.append("register.php?");
            url.append("app_id=").append(URLEncoder.encode(Config.APP_ID, ENCODING));
            url.append("&token=").append(URLEncoder.encode(getToken(), ENCODING));
            url.append("&device=").append(URLEncoder.encode(DEVICE, ENCODING));
            url.append("&version=").append(URLEncoder.encode(String.valueOf(versionCode), ENCODING));
            urlString = url.toString();
        } catch(UnsupportedEncodingException e) {
            Log.d("registerUrl", e.getMessage());
        }
        return urlString;
    }


    /**
     * On success, new items are saved and added to the adapter, then LIST_RESULT is set true; on
     * failure it is set false. Both paths write the flag before broadcasting LIST_COMPLETED, so a
     * receiver can read LIST_RESULT to tell them apart. apply() updates the in-memory preferences
     * at once, so the receiver sees the new value.
     */
    public void list(final ListAdapter adapter) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String url = listUrl();
        Log.d("List URL", url);
        aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray json, AjaxStatus status) {
                if(json!=null) {
                    Log.d("List result",String.valueOf(json.length()));
                    Log.d("List result", json.toString());
                    Log.d("List result dur", String.valueOf(status.getDuration()));
                    saveListDownloaded(json, adapter);

                    sharedPreferences.edit().putBoolean(Config.LIST_RESULT, true).apply();


                    Intent listCompleted = new Intent(Config.LIST_COMPLETED);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(listCompleted);
                } else{
                    Log.d("errorCallback", status.getMessage());
                    sharedPreferences.edit().putBoolean(Config.LIST_RESULT, false).apply();

                    Intent listCompleted = new Intent(Config.LIST_COMPLETED);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(listCompleted);
                }
            }
        });
    }

    /**
     * Same download without an adapter or broadcast: new items are only stored, and failures are
     * only logged.
     */
    public void list() {
        String url = listUrl();
        Log.d("List URL", url);
        aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray json, AjaxStatus status) {
                if(json!=null) {
                    Log.d("List result",String.valueOf(json.length()));
                    Log.d("List result", json.toString());
                    Log.d("List result dur", String.valueOf(status.getDuration()));
                    saveListDownloaded(json);
                } else{
                    Log.d("errorCallback", status.getMessage());
                }
            }
        });
    }

    /**
     * list.php takes only the app id and token. It returns null if encoding throws.
     */
    public String listUrl() {
        StringBuilder url = new StringBuilder(URL);
        String urlString = null;
        try {
            url.append("list.php?");
            url.append("app_id=").append(URLEncoder.encode(Config.APP_ID, ENCODING));
            url.append("&token=").append(URLEncoder.encode(getToken(), ENCODING));
            urlString = url.toString();
        } catch(UnsupportedEncodingException e) {
            Log.d("listUrl", e.getMessage());
        }
        return urlString;
    }


    /**
     * Always sends notification=0 with the current default time zone. It stores the ad settings
     * from the reply, then calls list(adapter) whether or not a reply arrived, so the list refresh
     * and its broadcast happen on both paths.
     */
    public void usage(final ProgressDialog dialog, final ListAdapter adapter) {
        TimeZone tz = Calendar.getInstance().getTimeZone();

        String url = usageUrl(false, tz, Config.VERSION_CODE);
        Log.d("usage URL", url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    Log.d("usage result", json.toString());
                    saveUsageDownloaded(json);
                    list(adapter);
                } else {
                    Log.d("usage error", status.getMessage());
                    list(adapter);
                }
            }
        });
    }


    /**
     * Same usage request and storage, without chaining to list.
     */
    public void usage() {
        TimeZone tz = Calendar.getInstance().getTimeZone();

        String url = usageUrl(false, tz, Config.VERSION_CODE);
        Log.d("usage URL", url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    Log.d("usage result", json.toString());
                    saveUsageDownloaded(json);
                } else {
                    Log.d("usage error", status.getMessage());
                }
            }
        });
    }


    private String usageUrl(boolean notification, TimeZone tz, int versionCode) {
        StringBuilder url = new StringBuilder(URL);
        String urlString = null;
        try {
            Date now = new Date();
            // The short display name is chosen for daylight or standard time at the moment of the
            // call. For example, a zone currently in summer time sends its daylight abbreviation.
            String name = tz.getDisplayName(tz.inDaylightTime(now), TimeZone.SHORT);


            // current_time is whatever string Time.getTime() yields, URL-encoded like the other
            // values.
            Time t = new Time();
            url.append("usage.php?");
            url.append("app_id=").append(URLEncoder.encode(Config.APP_ID, ENCODING));
            url.append("&token=").append(URLEncoder.encode(getToken(), ENCODING));
            url.append("&timezone=").append(URLEncoder.encode(name, ENCODING));
            url.append("&notification=").append(URLEncoder.encode(notification ? "1" : "0", ENCODING));
            url.append("&version=").append(URLEncoder.encode(String.valueOf(versionCode), ENCODING));
            url.append("&current_time=").append(URLEncoder.encode(t.getTime(), ENCODING));
            urlString = url.toString();
        } catch(UnsupportedEncodingException e) {
            Log.d("Error usageURL", e.getMessage());
        }
        return urlString;
    }


    /**
     * Stores the notification_time string from the server's reply in TIME_CFG, not the requested
     * hour and minute. A reply without that field, or no reply at all, shows the settings_error
     * toast and leaves TIME_CFG unchanged.
     */
    public void setSettings(int hour, int minute){
        String url = settingsUrl(hour,minute);
        Log.d("setSettings URL", url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject response, AjaxStatus status) {
                if (response != null) {
                    try {
                        String notification_time = response.getString("notification_time");
                        Preferences.writeStringConfig(context, Preferences.TIME_CFG, notification_time);

                    } catch (JSONException e) {
                        Toast.makeText(aq.getContext(), context.getResources().getString(R.string.settings_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(aq.getContext(), context.getResources().getString(R.string.settings_error), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    public String settingsUrl(int hour, int minute) {

        StringBuilder url = new StringBuilder(URL);
        String urlString = null;
        try {
            // Each part is zero-padded to two digits and seconds are always 00. For example, hour
            // 7 and minute 5 are sent as 07:05:00, which URLEncoder turns into 07%3A05%3A00.
            String hours = String.format("%02d", hour);
            String minutes = String.format("%02d", minute);
            String seconds = String.format("%02d", 0);


            url.append("settings.php?");
            url.append("app_id=").append(URLEncoder.encode(Config.APP_ID, ENCODING));
            url.append("&token=").append(URLEncoder.encode(getToken(), ENCODING));
            url.append("&time=").append(URLEncoder.encode(hours + ":" + minutes + ":" + seconds, ENCODING));
            urlString = url.toString();
        } catch(UnsupportedEncodingException e) {
            Log.d("settingsUrl", e.getMessage());
        }
        return urlString;
    }

    /**
     * Saves notification_time from the reply into TIME_CFG. A reply without that field is only
     * logged, while no reply shows a toast with the status code.
     */
    public void readSettings() {
        String url = readSettingsUrl();
        Log.d("readSettings URL", url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject response, AjaxStatus status) {
                if (response != null) {
                    try {
                        String notification_time = response.getString("notification_time");
                        Preferences.writeStringConfig(context, Preferences.TIME_CFG, notification_time);
                        Log.d("readSettings", "saved");
                    } catch (JSONException e) {
                        Log.d("notification_time", e.getMessage());
                    }

                } else {
                    Log.d("readSettings", status.getMessage());
                    Toast.makeText(aq.getContext(), "readSettings Error:" + status.getCode(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same settings.php endpoint as settingsUrl, but without the time parameter.
     */
    public String readSettingsUrl() {
        StringBuilder url = new StringBuilder(URL);
        String urlString = null;
        try {
            url.append("settings.php?");
            url.append("app_id=").append(URLEncoder.encode(Config.APP_ID, ENCODING));
            url.append("&token=").append(URLEncoder.encode(getToken(), ENCODING));
            urlString = url.toString();
        } catch(UnsupportedEncodingException e) {
            Log.d("readSettingsUrl", e.getMessage());
        }
        return urlString;
    }


    /**
     * The id is stored in GCM_TOKEN only when the reply is the exact success body, so a failed
     * attempt leaves any previously stored id in place.
     */
    public void registerGcm(final String googleId) {
        String url = registerGcmUrl(googleId);
        Log.d("registerGcm URL", url);
        aq.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String response, AjaxStatus status) {
                if(response!=null) {
                    Log.d("registerGcm result", response);
                    if (response.equals(REGISTER_RESPONSE)) {
                        Preferences.writeStringConfig(context, Preferences.GCM_TOKEN, googleId);
                    } else {
                        Toast.makeText(aq.getContext(),"RegisterGcm Error",Toast.LENGTH_LONG).show();

                    }
                } else{
                    Log.d("RegisterGcm", status.getMessage());
                    Toast.makeText(aq.getContext(),"RegisterGcm Error:" + status.getCode(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The id is sent URL-encoded as the notification parameter to notification.php.
     */
    private String registerGcmUrl(final String googleId) {
        StringBuilder url = new StringBuilder(URL);
        String urlString = null;
        try {
            url.append("notification.php?");
            url.append("app_id=").append(URLEncoder.encode(Config.APP_ID, ENCODING));
            url.append("&token=").append(URLEncoder.encode(getToken(), ENCODING));
            url.append("&notification=").append(URLEncoder.encode(googleId, ENCODING));
            urlString = url.toString();
        } catch(UnsupportedEncodingException e) {
            Log.d("registerGcmUrl", e.getMessage());
        }
        return urlString;
    }


    /**
     * Derived from the device id via Strings.md5, with the app id appended. It is URL-encoded
     * wherever it is sent.
     */
    public String getToken() {
        // Computed on every call from the stored device id.
        return Strings.md5(token) + Config.APP_ID;
    }

    /**
     * All five fields are read before anything is written. A reply missing any one of them throws
     * before the first write and leaves every stored usage value as it was. Both arrays are stored
     * as JSON text, which Usage parses back.
     */
    private void saveUsageDownloaded(JSONObject json){
        try {
            JSONArray banners = json.getJSONArray(Config.USAGE_KEY_BANNERS);
            JSONArray behaviours = json.getJSONArray(Config.USAGE_KEY_BEHAVIOURS);
            String fb_share_title = json.getString(Config.USAGE_KEY_FB_TITLE);
            String fb_share_desc = json.getString(Config.USAGE_KEY_FB_DESC);
            String inter_freq = json.getString(Config.USAGE_KEY_INTER_FREQ);

            Preferences.writeStringConfig(context, Preferences.USAGE_BANNERS, banners.toString());
            Preferences.writeStringConfig(context, Preferences.USAGE_BEHAVIOURS, behaviours.toString());
            Preferences.writeStringConfig(context, Preferences.USAGE_FB_SHARE_TITLE, fb_share_title);
            Preferences.writeStringConfig(context, Preferences.USAGE_FB_SHARE_DESC, fb_share_desc);
            Preferences.writeStringConfig(context, Preferences.USAGE_INTER_FREQ, inter_freq);

        } catch (JSONException e) {e.printStackTrace();}
    }


    /**
     * Inserts only items whose server id is not stored yet, so repeated downloads never duplicate
     * rows. A malformed element is skipped and the loop continues. As in the variant below, items
     * are flagged interstitial only once first_time_list has been cleared.
     */
    public void saveListDownloaded(JSONArray json, ListAdapter adapter) {

        boolean firstTimeList = Preferences.readBooleanConfig(context, Preferences.FIRST_TIME_LIST);
        boolean savedContent = false;

        boolean interstitial = !firstTimeList;

        for(int i = 0; i < json.length(); i++){
            try {
                JSONObject object = json.getJSONObject(i);
                int id = object.getInt("id");
                String title = object.getString("title");
                String content = object.getString("content");

                // Looks up rows by the server id column; any match skips the item, so an id
                // already present is never inserted again.
                List<Content> exist = Content.find(Content.class, "Contentorid = ?", String.valueOf(id));

                if(exist.size()==0){
                    // created_at is the local insert time in epoch milliseconds, not a time taken
                    // from the server.
                    Content c = new Content(id, title, content, interstitial, System.currentTimeMillis());
                    c.save();

                    // The adapter is updated and notified once per inserted item, so the list
                    // grows as the loop runs.
                    adapter.add(c);
                    adapter.notifyDataSetChanged();

                    Log.d(" ----- NUEVO ", "CONTENIDO -----");
                    Log.d(" -- id", String.valueOf(id));
                    Log.d(" -- title", title);
                    Log.d(" -- content", content);
                    Log.d(" -- isInter", String.valueOf(c.isInterstitial()));
                    Log.d(" -- created_at", String.valueOf(c.getCreated_at()));

                    savedContent = true;
                }

            } catch (JSONException e) {e.printStackTrace();}

        }

        // Both flags are cleared only if at least one row was inserted. A download with nothing
        // new, or with every element malformed, leaves NEED_SYNC and FIRST_TIME_LIST unchanged, so
        // the first real batch is still stored as non-interstitial.
        if(savedContent){
            Preferences.writeBooleanConfig(context, Preferences.NEED_SYNC, false);
            Preferences.writeBooleanConfig(context, Preferences.FIRST_TIME_LIST, false);
        }


    }

    /**
     * Same insert-if-new logic without any adapter; the if/else below simply sets interstitial to
     * the negation of firstTimeList.
     */
    public void saveListDownloaded(JSONArray json) {

        boolean firstTimeList = Preferences.readBooleanConfig(context, Preferences.FIRST_TIME_LIST);
        boolean savedContent = false;
        boolean interstitial;

        if(!firstTimeList){
            interstitial = true;
        } else {
            interstitial = false;
        }

        for(int i = 0; i < json.length(); i++){
            try {
                JSONObject object = json.getJSONObject(i);
                int id = object.getInt("id");
                String title = object.getString("title");
                String content = object.getString("content");

                List<Content> exist = Content.find(Content.class, "Contentorid = ?", String.valueOf(id));

                if(exist.size()==0){
                    Content c = new Content(id, title, content, interstitial, System.currentTimeMillis());
                    c.save();

                    Log.d(" ----- NUEVO ", "CONTENIDO -----");
                    Log.d(" -- id", String.valueOf(id));
                    Log.d(" -- title", title);
                    Log.d(" -- content", content);
                    Log.d(" -- isInter", String.valueOf(c.isInterstitial()));
                    Log.d(" -- created_at", String.valueOf(c.getCreated_at()));

                    savedContent = true;
                }

            } catch (JSONException e) {e.printStackTrace();}

        }

        // Same rule as the adapter version: the flags change only after at least one insert.
        if(savedContent){
            Preferences.writeBooleanConfig(context, Preferences.NEED_SYNC, false);
            Preferences.writeBooleanConfig(context, Preferences.FIRST_TIME_LIST, false);
        }


    }
}
