/*
 * Shows one stored content item, looked up by the numeric id passed in the launching intent, with
 * styled title and body text, share buttons and a banner ad. onCreate initialises the ORM,
 * toolbar, analytics and Facebook SDK, then styles the views, reads the id and renders the item.
 * Rendering may show an interstitial ad, marks the item read and binds the share buttons to the
 * loaded content. Banner placement comes from server-supplied behaviours matched against the
 * screen density bucket; choosing a placement also adjusts scroll margins and share-box padding
 * and stores the chosen placement as a fallback. The density name also drives the share title font
 * size.
 */
package com.prilaria.dailybibleNABRE.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.config.Font;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.helper.GFunction;
import com.prilaria.dailybibleNABRE.model.Banner;
import com.prilaria.dailybibleNABRE.model.Content;
import com.prilaria.dailybibleNABRE.model.Interstitial;
import com.prilaria.dailybibleNABRE.webApi.Usage;
import com.androidquery.AQuery;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdView;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.orm.SugarContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static com.prilaria.dailybibleNABRE.config.Config.CONTENT_ID_KEY;
import static com.prilaria.dailybibleNABRE.config.Config.SHARE_SHORT_URL;

public class Internal extends AppCompatActivity {
    private static final String TAG = "InternalActivity";
    /**
     * Set once a banner has been inserted, so onResume does not add another; showBanner clears it
     * again when the container has no children.
     */
    private boolean bannerLoaded = false;
    private Tracker tracker;
    private GoogleAnalytics analytics;
    private AQuery aq;
    /**
     * Id of the item to show; stays 0 until readContentId copies it from the intent.
     */
    private int contentId;
    /**
     * Row loaded by renderContent; the share listeners read it, so they are bound only after it is
     * set.
     */
    private Content content;
    /**
     * Holds this Activity so the anonymous click listeners can pass it as the context for the
     * share dialog and startActivity.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal);

        // Must run before renderContent, whose Content.find query goes through the ORM.
        SugarContext.init(this);

        aq = new AQuery(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Analytics
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-00000000-0");

        activity = this;

        //FACEBOOK SDK
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Styling runs before the content is loaded; it only touches fonts, sizes and paddings,
        // not text.
        allStyles();

        // renderContent depends on contentId, so this read must come first.
        readContentId();

        renderContent();

    }

    @Override
    protected void onResume() {
        super.onResume();

        //analytics
        GFunction.trackScreen(TAG, tracker);
        GFunction.startAnalytics(analytics, tracker);

        // Runs on every resume, but showBanner only inserts a new banner when none is loaded or
        // its container has been emptied.
        showBanner();
    }



    /**
     * Wires the Facebook button to open a share dialog whose link carries the current item's API
     * hash as the content parameter.
     */
    private void facebookShare(){
        ImageButton btn = (ImageButton) findViewById(R.id.fb);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // A stored value of "null" or an empty string counts as unset and falls back
                    // to the bundled string resource; the description below follows the same rule.
                    String fbShareTitle = Preferences.readStringConfig(getBaseContext(), Preferences.USAGE_FB_SHARE_TITLE);
                    if(fbShareTitle.equals("null") || fbShareTitle.equals("")) {
                        fbShareTitle = getResources().getString(R.string.fb_share_title);
                    }
                    String fbShareDesc = Preferences.readStringConfig(getBaseContext(), Preferences.USAGE_FB_SHARE_DESC);
                    if(fbShareDesc.equals("null") || fbShareDesc.equals("")) {
                        fbShareDesc = getResources().getString(R.string.fb_share_description);
                    }

                    Log.d("shareTitle",fbShareTitle);
                    Log.d("shareTitle", fbShareDesc);

                    StringBuilder sb = new StringBuilder("http://app-share.example/dailybibleNABRE/share.php");
                    // The hash is URL-encoded so it stays one query parameter; UTF-8 is always
                    // available on the platform, so the catch below only logs.
                    sb.append("?content=" + URLEncoder.encode(content.getApiHash(), "UTF-8"));
                    sb.append("&network=fb");

                    Log.d("facebookShare", sb.toString());

                    ShareDialog shareDialog = new ShareDialog(activity);
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(fbShareTitle)
                            .setContentDescription(fbShareDesc)
                            .setContentUrl(Uri.parse(sb.toString()))
                            .build();

                    shareDialog.show(linkContent);

                } catch (UnsupportedEncodingException e) {
                    Log.d("error FBSHARE", e.getMessage());
                }

            }
        });
    }

    /**
     * Wires the second share button to send plain text to one app, selected by package name; if
     * that app is not installed, startActivity throws ActivityNotFoundException and a toast is
     * shown.
     */
    private void whatsappShare(){
        ImageButton btn = (ImageButton) findViewById(R.id.wa);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, waShareText());
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    activity.startActivity(sendIntent);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(aq.getContext(), getResources().getString(R.string.not_whatsapp), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Builds the shared text as body, blank line, title, blank line, then the localised "more
     * content" line followed by the short share URL.
     */
    private String waShareText(){

        return content.getContent() +
                "\n\n" +
                content.getTitle() +
                "\n\n" +
                getResources().getString(R.string.more_content_here) +
                " " + SHARE_SHORT_URL;

    }

    /**
     * Resolves the banner container through the behaviour rules; that call also restyles the
     * layout and may overwrite the stored placement.
     */
    public void showBanner() {
        ViewGroup view = (ViewGroup) findViewById(getBannerViewByBehaviour());

        if( view.getChildCount() == 0 ){
            bannerLoaded = false;
        }

        if(!bannerLoaded){
            Banner banner = new Banner(getBaseContext());
            banner.showBanner(view);
            bannerLoaded = true;
        }

    }

    /**
     * Picks the banner container id for the current screen. Each server behaviour whose screen key
     * equals this device's density name calls getBannerIdByAdType, and the loop does not break, so
     * the last match wins. With no behaviour list, the previously stored placement is used
     * instead. If nothing matched, or the stored value could not be read, the id is still 0 and
     * becomes the relative container. For example, on an xhdpi device with behaviours {hdpi, top}
     * and {xhdpi, bottom}, only the second matches and the result is bannerBottom.
     */
    public int getBannerViewByBehaviour() {
        Usage usage = new Usage(getBaseContext());
        String screenDensity, screenType, adType;
        int bannerId = 0;

        screenDensity = getDensityName();

        JSONObject jsonObj;
        ArrayList<JSONObject> allBehaviours = usage.getBehaviours();

        if (allBehaviours != null){
            for (int h = 0; h < allBehaviours.size(); h++) {
                jsonObj = allBehaviours.get(h);
                try {
                    screenType = jsonObj.getString(Usage.BEH_SCREEN_KEY);
                    adType = jsonObj.getString(Usage.BEH_TYPE_KEY);
                    if( screenType.equals(screenDensity) ){
                        bannerId = getBannerIdByAdType(adType);
                    }
                } catch (JSONException e) {
                    Log.d("getBannerBehaviour", "error");
                    Log.d("getBannerBehaviour", e.getMessage());
                }

            }
        } else {
            try {
                adType = Preferences.readStringConfig(getBaseContext(), Preferences.CURRENT_BEHAVIOURS);
                bannerId = getBannerIdByAdType(adType);
            } catch (Exception e){
                Log.d("getBannerBehaviour b", e.getMessage());
            }
        }

        if( bannerId == 0){
            bannerId = R.id.bannerRelative;
        }

        return bannerId;
    }

    /**
     * Maps a placement name to its container id and, as side effects, restyles the layout for that
     * placement. Only the three known names are stored as the current behaviour; any other value
     * gets relative styling and the default id without being saved.
     */
    public int getBannerIdByAdType( String adType ){
        int currentId = R.id.bannerRelative;
        Log.d("ad_type", adType);
        switch( adType ){
            case "top":
                styleBannerTop();
                Preferences.writeStringConfig(getBaseContext(), Preferences.CURRENT_BEHAVIOURS, adType);
                currentId = R.id.bannerTop;
                break;
            case "bottom":
                styleBannerBottom();
                Preferences.writeStringConfig(getBaseContext(), Preferences.CURRENT_BEHAVIOURS, adType);
                currentId = R.id.bannerBottom;
                break;
            case "relative":
                styleBannerRelative();
                Preferences.writeStringConfig(getBaseContext(), Preferences.CURRENT_BEHAVIOURS, adType);
                currentId = R.id.bannerRelative;
                break;
            default:
                styleBannerRelative();
                break;
        }

        return currentId;
    }

    /**
     * Top banner: pushes the scroll view down with the ad top margin and puts the share box back
     * to its default padding.
     */
    public void styleBannerTop() {
        Log.d("styleBannerTop", "run");

        resetShare();

        ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
        GFunction.setMargins(getBaseContext(), scroll,
                R.dimen.content_scroll_pl,
                R.dimen.content_scroll_ad_top_m,
                R.dimen.content_scroll_pr,
                R.dimen.content_scroll_pb
        );
    }

    /**
     * Bottom banner: puts the scroll margin back to default and enlarges the share box's bottom
     * padding to make room for the ad.
     */
    public void styleBannerBottom() {
        Log.d("styleBannerBottom", "run");

        resetScrollView();

        RelativeLayout shareBox = (RelativeLayout) findViewById(R.id.share_box);
        GFunction.setPaddings(getBaseContext(), shareBox,
                R.dimen.content_scroll_pl,
                R.dimen.content_scroll_pt,
                R.dimen.content_scroll_pr,
                R.dimen.content_scroll_ad_bottom_m
        );

    }

    /**
     * Relative banner needs no extra space, so both areas go back to their defaults.
     */
    public void styleBannerRelative() {
        Log.d("styleBannerRelative", "run");

        resetScrollView();
        resetShare();

    }

    /**
     * Default margins for the scroll view; the top value differs from the one used with a top
     * banner.
     */
    public void resetScrollView(){
        ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
        GFunction.setMargins(getBaseContext(), scroll,
                R.dimen.content_scroll_pl,
                R.dimen.content_scroll_default_mt,
                R.dimen.content_scroll_pr,
                R.dimen.content_scroll_pb
        );
    }

    /**
     * Default padding for the share box, using the same dimensions as the scroll view padding.
     */
    public void resetShare(){
        RelativeLayout shareBox = (RelativeLayout) findViewById(R.id.share_box);
        GFunction.setPaddings(getBaseContext(), shareBox,
                R.dimen.content_scroll_pl,
                R.dimen.content_scroll_pt,
                R.dimen.content_scroll_pr,
                R.dimen.content_scroll_pb
        );
    }

    /**
     * Already on the UI thread when called from onCreate, so runOnUiThread runs the block at once
     * rather than posting it.
     */
    private void allStyles() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headerStyle();
                scrollStyle();
                titleStyle();
                contentStyle();
                shareStyle();
            }
        });
    }

    private void scrollStyle() {

        ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
        GFunction.setPaddings(getBaseContext(), scroll,
                R.dimen.content_scroll_pl,
                R.dimen.content_scroll_pt,
                R.dimen.content_scroll_pr,
                R.dimen.content_scroll_pb
        );
    }

    private void titleStyle() {
        Typeface titleFont = Typeface.createFromAsset(getAssets(), Font.SUB_INTERNAL_TEXT);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(titleFont);
        title.setTextSize(
                GFunction.getSize(
                        getResources().getDimension(R.dimen.sub_internal_ts),
                        getBaseContext()
                )
        );
        GFunction.setPaddings(getBaseContext(), title,
                R.dimen.content_title_pl,
                R.dimen.content_title_pt,
                R.dimen.content_title_pr,
                R.dimen.content_title_pb
        );

        ImageView line = (ImageView) findViewById(R.id.line);
        GFunction.setPaddings(getBaseContext(), line,
                R.dimen.content_line_pl,
                R.dimen.content_line_pt,
                R.dimen.content_line_pr,
                R.dimen.content_line_pb
        );

    }

    private void contentStyle() {
        Typeface textFont = Typeface.createFromAsset(getAssets(), Font.INTERNAL_TEXT);
        TextView title = (TextView) findViewById(R.id.content);
        title.setTypeface(textFont);
        title.setTextSize(
                GFunction.getSize(
                        getResources().getDimension(R.dimen.content_content_ts),
                        getBaseContext()
                )
        );
        GFunction.setPaddings(getBaseContext(), title,
                R.dimen.content_content_pl,
                R.dimen.content_content_pt,
                R.dimen.content_content_pr,
                R.dimen.content_content_pb
        );

        ImageView comillas = (ImageView) findViewById(R.id.comillas);
        GFunction.setPaddings(getBaseContext(), comillas,
                R.dimen.content_com_pl,
                R.dimen.content_com_pt,
                R.dimen.content_com_pr,
                R.dimen.content_com_pb
        );
    }

    /**
     * Unlike the other texts, the share title size is an sp value taken from the density table
     * rather than from a dimension resource.
     */
    private void shareStyle() {
        Typeface titleFont = Typeface.createFromAsset(getAssets(), Font.SHARE_TITLE_INTERNAL);
        TextView title = (TextView) findViewById(R.id.share_title);
        title.setTypeface(titleFont);
        title.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                getSpByDensityShare()
        );

    }

    private void headerStyle() {
        Typeface headerFont = Typeface.createFromAsset(getAssets(), Font.HEADER_TEXT);
        TextView title = (TextView) findViewById(R.id.contents_title);
        title.setTypeface(headerFont);
        title.setTextSize(
                GFunction.getSize(
                        getResources().getDimension(R.dimen.contents_title_ts),
                        getBaseContext()
                )
        );

    }

    /**
     * Loads the item whose Contentorid column equals contentId; at least one row must match, since
     * get(0) throws on an empty result.
     */
    public void renderContent() {
        String query = "Contentorid = ?";
        Log.d("renderContent", String.valueOf(contentId));
        List<Content> results = Content.find(Content.class, query, String.valueOf(contentId));
        content = results.get(0);

        Log.d("content read", String.valueOf(content.isRead()));
        Log.d("content isInterstitial", String.valueOf(content.isInterstitial()));
        // The first item ever opened never triggers an interstitial; it only clears this flag, so
        // later items go through the normal check.
        if( Preferences.readBooleanConfig(getBaseContext(), Preferences.FIRST_ITEM_NOT_READED) ) {
            Log.d("showInterstitial", "first item");
            Preferences.writeBooleanConfig(getBaseContext(), Preferences.FIRST_ITEM_NOT_READED, false );
        } else {
            // An interstitial shows only for unread items flagged for it, and only after the
            // interval checked by GFunction has passed. This check must precede marking the item
            // read below, or the read flag would already be set and suppress it.
            if ( content.isInterstitial() && !content.isRead() ) {
                if ( GFunction.interstitialTimePassed(getBaseContext()) ) {
                    Log.d("showInterstitial", "true");
                    showInterstitial();
                } else {
                    Log.d("renderContent inter", "time not pass");
                }
            }
        }

        // Saves the read flag only on first view, so later visits neither write again nor qualify
        // for an interstitial.
        if( !content.isRead() ) {
            content.setRead(true);
            content.save();
            Log.d("content read ", "change");
        }

        aq.id(R.id.title).text(content.getTitle());
        // The body uses the spaced variant of the content, while the WhatsApp text uses the raw
        // content.
        aq.id(R.id.content).text(content.getSpacedContent());

        // Bound last because both listeners read the content field set above.
        bindingButtons();
    }

    public void bindingButtons(){

        facebookShare();
        whatsappShare();

    }

    private void showInterstitial() {
        Interstitial interstitial = new Interstitial(getBaseContext());
        interstitial.showInterstitial();
    }

    private void readContentId() {

        // Copies the id from the intent only while still unset; a missing extra leaves 0, which
        // then becomes the query value.
        if( contentId == 0 ){
            contentId = getIntent().getIntExtra(CONTENT_ID_KEY, 0);
        }

    }

    /**
     * Looks up the banner container again through the behaviour rules, with the same restyling and
     * preference writes, and destroys the first child if it is a Facebook AdView. Any exception is
     * only logged, since the activity is already going away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            ViewGroup view = (ViewGroup) findViewById(getBannerViewByBehaviour());

            View bannerV = view.getChildAt(0);

            if (bannerV instanceof AdView) {

                AdView facebookAd = (AdView) bannerV;
                facebookAd.destroy();

            }

        } catch (Exception e) {
            Log.d("Error onDestroy", e.getMessage());
        }

    }

    /**
     * Share title size in sp per density bucket; unlisted names get 16, the same as hdpi.
     */
    public int getSpByDensityShare() {
        int fontSize;
        String screenDensity = getDensityName();
        Log.d("Density Name", screenDensity);

        switch (screenDensity) {
            case "ldpi":
                fontSize = 12;
                break;
            case "mdpi":
                fontSize = 14;
                break;
            case "hdpi":
                fontSize = 16;
                break;
            case "xhdpi":
                fontSize = 17;
                break;
            case "xxhdpi":
                fontSize = 18;
                break;
            case "xxxhdpi":
                fontSize = 22;
                break;
            default:
                fontSize = 16;
                break;
        }

        return fontSize;
    }

    /**
     * Icon size in pixels: a dp value from the density bucket (40 for ldpi, 55 for xxxhdpi, else
     * 50) times the display density, plus 0.5 so the int cast rounds to nearest. For example,
     * xhdpi with scale 2.0 gives 50 × 2.0 + 0.5 = 100.5, giving 100 px; ldpi with scale 0.75 gives
     * 30.5, giving 30 px.
     */
    public int getPxForIcons(){
        int px;
        String screenDensity = getDensityName();

        final float scale = getResources().getDisplayMetrics().density;

        switch (screenDensity) {
            case "ldpi":
                px = (int) (40 * scale + 0.5f);
                break;
            case "mdpi":
                px = (int) (50 * scale + 0.5f);
                break;
            case "hdpi":
                px = (int) (50 * scale + 0.5f);
                break;
            case "xhdpi":
                px = (int) (50 * scale + 0.5f);
                break;
            case "xxhdpi":
                px = (int) (50 * scale + 0.5f);
                break;
            case "xxxhdpi":
                px = (int) (55 * scale + 0.5f);
                break;
            default:
                px = (int) (50 * scale + 0.5f);
                break;
        }

        return px;
    }

    /**
     * Larger sp table on the same buckets, from 18 at ldpi to 28 at xxxhdpi, with 22 for unknown
     * names.
     */
    public int getSpByDensity() {
        int fontSize;
        String screenDensity = getDensityName();

        switch (screenDensity) {
            case "ldpi":
                fontSize = 18;
                break;
            case "mdpi":
                fontSize = 20;
                break;
            case "hdpi":
                fontSize = 22;
                break;
            case "xhdpi":
                fontSize = 24;
                break;
            case "xxhdpi":
                fontSize = 26;
                break;
            case "xxxhdpi":
                fontSize = 28;
                break;
            default:
                fontSize = 22;
                break;
        }

        return fontSize;
    }

    /**
     * Maps the display's densityDpi to a bucket name by exact match on the six standard constants.
     * Any other value, such as an intermediate 420 dpi, falls back to "hdpi", so such devices get
     * hdpi font sizes and match hdpi banner behaviours.
     */
    public String getDensityName() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        String density;

        switch (dm.densityDpi) {
            case (DisplayMetrics.DENSITY_LOW):
                density = "ldpi";
                break;
            case (DisplayMetrics.DENSITY_MEDIUM):
                density = "mdpi";
                break;
            case (DisplayMetrics.DENSITY_HIGH):
                density = "hdpi";
                break;
            case (DisplayMetrics.DENSITY_XHIGH):
                density = "xhdpi";
                break;
            case (DisplayMetrics.DENSITY_XXHIGH):
                density = "xxhdpi";
                break;
            case (DisplayMetrics.DENSITY_XXXHIGH):
                density = "xxxhdpi";
                break;
            default:
                density = "hdpi";
        }

        return density;
    }

}
