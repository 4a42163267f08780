/*
 * Shows the newest locally stored contents in a list and keeps them in step with the server.
 * onCreate binds the header buttons and styles, fills the list from the Sugar store, then
 * checkNeedSync calls Contentor's register, list or usage according to two stored flags. For
 * register and list, a blocking progress dialog is shown and a local receiver waits for
 * LIST_COMPLETED. It then reads the LIST_RESULT preference to either attach the adapter and footer
 * or, when nothing is stored yet, reveal the retry button. The adapter, dialog and receiver fields
 * are shared by these steps, and onResume reloads the adapter and clears notifications each time
 * the screen returns.
 */
package com.prilaria.dailybibleNABRE.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.adapter.ListAdapter;
import com.prilaria.dailybibleNABRE.config.Font;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.gcm.RegistrationIntentService;
import com.prilaria.dailybibleNABRE.helper.GFunction;
import com.prilaria.dailybibleNABRE.model.Badge;
import com.prilaria.dailybibleNABRE.model.Content;
import com.prilaria.dailybibleNABRE.webApi.Contentor;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.orm.SugarContext;

import java.util.ArrayList;
import java.util.List;

import static com.prilaria.dailybibleNABRE.config.Config.LIST_COMPLETED;
import static com.prilaria.dailybibleNABRE.config.Config.LIST_RESULT;

public class Main extends AppCompatActivity {

    /**
     * Assigned in bindingButtons, so it is null until bindingAndStyles has run; shown only after a
     * failed sync leaves the adapter without contents.
     */
    private Button retry;
    /**
     * Receiver for LIST_COMPLETED; each setNewListBroadcast call replaces it, and onDestroy
     * unregisters it.
     */
    private BroadcastReceiver mListBroadcastReceiver;
    Contentor contentor;
    static final private String TAG = "MainActivity";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    NotificationManager mNotificationManager;
    final Context ctx = this;
    final Activity activity = this;
    ArrayList<Content> contents;
    // indicator to handle dismissed and shown dialog
    ProgressDialog dialog;
    private ImageView cfg;
    // adapter to the list of contents
    ListAdapter adapter;

    // simple list view for content list
    ListView listView;

    /**
     * Null until the first onResume assigns the result of GFunction.startAnalytics.
     */
    private Tracker tracker;
    private GoogleAnalytics analytics;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setting toolbar de actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Must run before renderContentList, which queries Content through Sugar.
        SugarContext.init(this);
        analytics = GoogleAnalytics.getInstance(this);
        listView = (ListView)findViewById(R.id.list);

        // Check device for Play Services APK.
        if (checkPlayServices()) {
            // Starts the registration service only when Play Services reports success; otherwise
            // checkPlayServices has already shown a resolution dialog or finished the activity.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
        bindingAndStyles();
        // Always builds the adapter field, even from an empty store, so checkNeedSync and the
        // receiver work with a non-null adapter.
        renderContentList();

        // sync all data
        // check if it is needed to sync data
        checkNeedSync(activity, adapter);

    }

    /**
     * Removes every notification this app has posted; called on each onResume.
     */
    private void cancelNotification() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();

    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-resolvable error shows the Play
     * Services dialog under request code 9000, any other error finishes the activity, and both
     * return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Binds the header click listeners and applies header styling, both on the UI thread, so that
     * retry is bound before renderContentList uses it.
     */
    public void bindingAndStyles(){

        // Called from onCreate on the main thread, runOnUiThread runs the Runnable at once instead
        // of queuing it, which is what keeps this work ahead of renderContentList.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindingButtons();
                headerStyle();
            }
        });

    }

    /**
     * Runs after onCreate and on every return to the screen, so the list is re-read from the store
     * each time and its position reset to the top.
     */
    protected void onResume(){
        super.onResume();
        /*
         * track page information by Google Analytics
         */
        GFunction.trackScreen(TAG, tracker);
        tracker = GFunction.startAnalytics(analytics, tracker);
        Badge.BadgeReset(getBaseContext());
        // if adapter was already created, then refresh the adapter
        if(adapter != null){
            // adapter refresh
            adapter.refreshAdapter(getContents());
            // scroll to the begining
            listView.setSelection(0);
        }

        cancelNotification();


    }
    /**
     * Finds item_explain in the activity's view tree, so it only succeeds once the footer layout
     * has been added; addListFooterView calls it right after addFooterView.
     */
    public void listFooterStyle(){
        Typeface headerFont = Typeface.createFromAsset(getAssets(), "fonts/AmericanTypeWriter_bd.ttf");
        final TextView listTxt = (TextView) findViewById(R.id.item_explain);

        listTxt.setTypeface(headerFont);
        listTxt.setTextSize(GFunction.getSize(getResources().getDimension(R.dimen.list_footer_ts), getBaseContext()));
    }


    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
     * loaded.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Main","onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mListBroadcastReceiver);
    }

    /**
     * NEED_REG takes precedence and calls register with the dialog; otherwise NEED_SYNC calls
     * list; with neither flag set only usage is called, with no dialog or receiver. A new
     * Contentor is built on every call, retries included.
     */
    private void checkNeedSync(Activity activity, ListAdapter adapter){
        contentor = new Contentor(activity.getBaseContext());
        // needs to get the content regards register
        if(Preferences.readBooleanConfig(activity.getBaseContext(),Preferences.NEED_REG)) {
            // Not cancelable, so the screen stays blocked until the receiver's closeDialog runs on
            // LIST_COMPLETED.
            dialog = ProgressDialog.show(activity, getResources().getString(R.string.loading), getResources().getString(R.string.wait_a_moment), false, false);
            dialog.setCancelable(false);
            // The receiver is registered before the request starts, so a completion broadcast sent
            // soon after cannot be missed.
            setNewListBroadcast(dialog);
            contentor.register(dialog, adapter);
        } else {
            // needs to get the latest content
            if(Preferences.readBooleanConfig(activity.getBaseContext(),Preferences.NEED_SYNC)) {
                dialog = ProgressDialog.show(activity, getResources().getString(R.string.loading), getResources().getString(R.string.wait_a_moment), false, false);
                dialog.setCancelable(false);
                setNewListBroadcast(dialog);
                contentor.list(adapter);
            } else{
                contentor.usage();
            }
        }
    }

    private void setNewListBroadcast(final ProgressDialog dialog){
        // The receiver of an earlier attempt, re-registered by retry, gives way to the new one.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mListBroadcastReceiver);
        mListBroadcastReceiver= new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","setNewListBroadcast");
                // The outcome is read from default SharedPreferences under LIST_RESULT rather than
                // from the intent; a missing value counts as failure.
                boolean success = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LIST_RESULT,false);
                if(success){
                    Log.d("onReceive","success");
                    disableRetry();
                    addListFooterView();
                    // Attaches the adapter only when the list has none yet, as after a first
                    // render that found zero contents.
                    if(listView.getAdapter() == null) {
                        listView.setAdapter(adapter);
                    }
                    closeDialog();
                } else {
                    Log.d("onReceive","failed");
                    closeDialog();
                    // Retry appears only if the adapter has no contents, so a list that already
                    // shows items is left as it is.
                    showTryIfNeeded();

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_your_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mListBroadcastReceiver, new IntentFilter(LIST_COMPLETED));
    }

    /**
     * Newest first by createdAt, capped at 15 rows through the limit argument.
     */
    private List<Content> getContents(){
        return Content.find(Content.class, null, null, null, "createdAt DESC", "15");
    }

    /**
     * Does nothing when no dialog was created or it has already been dismissed.
     */
    private void closeDialog(){
        if(dialog != null){
            if(dialog.isShowing()){
                Log.d("closeDialog","close");
                dialog.dismiss();
            }
        }
    }

    private void showTryIfNeeded(){
        if(!adapter.hasContents()){
            enabledRetry();
        }
    }

    /**
     * With zero contents the list gets no adapter and retry keeps its layout visibility. Otherwise
     * the footer is added before setAdapter, which older Android versions require, and retry is
     * hidden.
     */
    private void renderContentList(){
        List<Content> contents = getContents();
        adapter = new ListAdapter(getBaseContext(), contents);
        Log.d("renderContentSize", String.valueOf(contents.size()));
        if(contents.size() == 0){
            listView.setAdapter(null);
        } else{
            addListFooterView();
            listView.setAdapter(adapter);
            disableRetry();
        }
    }

    public void addListFooterView(){
        // The footer count check stops repeated successful syncs from stacking footers.
        if(listView.getFooterViewsCount() == 0){
            Log.d("renderContentList","addFooterView");
            listView.addFooterView(getFooterView());
            listFooterStyle();
        }
    }

    public void enabledRetry(){
        Log.d("enabledRetry","entra");
        retry.setVisibility(View.VISIBLE);
    }

    public void disableRetry(){
        retry.setVisibility(View.GONE);
    }

    private void bindingButtons(){
        // button for configurations
        cfg = (ImageView) findViewById(R.id.cfg);
        cfg.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {
               Intent intent = new Intent(getBaseContext(), Config.class);
               startActivity(intent);
            }
        });

        // try again button
        retry = (Button) findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {

                // Re-registers the current receiver, then checkNeedSync unregisters it again and
                // registers a fresh one when a dialog path is taken.
                LocalBroadcastManager.getInstance(activity).registerReceiver(
                        mListBroadcastReceiver, new IntentFilter(LIST_COMPLETED));

                checkNeedSync(activity, adapter);


            }
        });
    }
    private View getFooterView(){
        LayoutInflater inflater = (LayoutInflater)getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.list_footer, null, false);
    }

    /**
     * Applies the title font, size and padding from dimension resources, then makes the cfg icon a
     * square of getPxForIcons pixels; the cast requires cfg's parent to be a LinearLayout.
     */
    private void headerStyle(){
        int pxIcons;

        // place size typography
        Typeface headerFont = Typeface.createFromAsset(getAssets(), Font.HEADER_TEXT);
        final TextView title = (TextView) findViewById(R.id.contents_title);

        title.setTypeface(headerFont);
        title.setTextSize(GFunction.getSize(getResources().getDimension(R.dimen.contents_title_ts), getBaseContext()));
        GFunction.setPaddings(getBaseContext(), title, R.dimen.contents_title_pl, R.dimen.contents_title_pt, R.dimen.contents_title_pr, R.dimen.contents_title_pb);

        // set icons size from function
        pxIcons = getPxForIcons();

        ImageView cfg = (ImageView) findViewById(R.id.cfg);

        LinearLayout.LayoutParams paramscfg = (LinearLayout.LayoutParams)cfg.getLayoutParams();

        paramscfg.width = pxIcons;
        paramscfg.height = pxIcons;

        cfg.setLayoutParams(paramscfg);

    }
    /**
     * Chooses a dp size per density bucket and converts it to pixels, adding 0.5 so the int cast
     * rounds to nearest. Example: xhdpi with scale 2.0 gives 30*2+0.5=60.5, cast to 60 px; an
     * unlisted 420 dpi screen is named hdpi by getDensityName, so 25*2.625+0.5=66.125 gives 66 px.
     */
    public int getPxForIcons(){

        String density = getDensityName();

        // Obtener DPI de la pantalla
        float scale = this.getResources().getDisplayMetrics().density;
        int dpAsPixels;

        switch(density){
            case "ldpi":
                // 0.75 => 120dps
                dpAsPixels = (int) (10 * scale + 0.5f);
                break;
            case "mdpi":
                // 1 => 160dps
                dpAsPixels = (int) (15 * scale + 0.5f);
                break;
            case "hdpi":
                // 1.5 => 240dps
                dpAsPixels = (int) (25 * scale + 0.5f);
                break;
            case "xhdpi":
                // 2 => 320dps
                dpAsPixels = (int) (30 * scale + 0.5f);
                break;
            case "xxhdpi":
                // 3 => 480dps
                dpAsPixels = (int) (35 * scale + 0.5f);
                break;
            case "xxxhdpi":
                // 4 => 640dps
                dpAsPixels = (int) (40 * scale + 0.5f);
                break;
            default:
                dpAsPixels = (int) (30 * scale + 0.5f);
                break;
        }



        return dpAsPixels;
    }
    /**
     * Matches only the six exact bucket values; any other densityDpi, such as 420 or 560, falls
     * back to "hdpi".
     */
    public String getDensityName() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            default:
                return "hdpi";
        }
    }
}
