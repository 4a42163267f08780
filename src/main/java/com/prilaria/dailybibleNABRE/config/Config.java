/*
 * Holds app-wide constants: version identifiers, the intent extra key for a content id, and string
 * keys for usage and ad settings.
 */
package com.prilaria.dailybibleNABRE.config;

public class Config {

    public static final String VERSION_NAME = "1.1";
    public static final String MARKET_PACKAGE_NAME = "com.prilaria.dailybibleNABRE";
    public static final int VERSION_CODE = 2;
    public static final String APP_ID = "19";
    public static final int NOTIFICATION_ID = 2710;
    public static final String LIST_COMPLETED = "ListCompleted";
    public static final String LIST_RESULT = "listResult";
    /**
     * Extra name under which ListAdapter passes the tapped row's content id to Internal; the
     * receiving side must read the same key.
     */
    public static final String CONTENT_ID_KEY = "Content.id";
    public static final String GOOGLE_ANALYTICS_ID = "UA-XXXXXXXX-X";
    public static final String SHARE_SHORT_URL = "http://goo.gl/SAKTsb";

    /**
     * These USAGE_KEY names differ from the Preferences USAGE_ constants, so the two sets cannot
     * stand in for each other.
     */
    public static final String USAGE_KEY_AD_TYPE = "ad_type";
    public static final String USAGE_KEY_BEHAVIOURS = "ad_behaviour";
    public static final String USAGE_KEY_PRIORITY = "priority";
    public static final String USAGE_KEY_CODE = "code";
    public static final String USAGE_KEY_NETWORK = "network";
    public static final String USAGE_KEY_KIND = "kind";
    public static final String USAGE_KEY_BANNERS = "banners";
    public static final String USAGE_KEY_INTER_FREQ = "interstitial_freq";
    public static final String USAGE_KEY_FB_TITLE = "fb_share_title";
    public static final String USAGE_KEY_FB_DESC = "fb_share_description";
    public static final String USAGE_KEY_SCREEN_TYPE = "screen_type";
    public static final String FB_SHARE_URL = "http://share.example/app/share.php";
}
