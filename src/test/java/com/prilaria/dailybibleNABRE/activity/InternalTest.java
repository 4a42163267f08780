/*
 * Exercises the Internal reading screen against a stored Content row with id 5, opened through the
 * "Content.id" extra. The usage preferences hold the ad list and the layout behaviours as JSON
 * array text. Each test sets them, opens the screen and idles the main looper so posted ad work
 * finishes. It then reads the toast, the container children and the priority counters and times
 * the ad code leaves in preferences.
 */
package com.prilaria.dailybibleNABRE.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.core.Strings;
import com.prilaria.dailybibleNABRE.model.Content;
import com.google.android.gms.ads.AdView;
import com.orm.SugarContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class InternalTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Sugar has to be initialised before any Content is saved or queried.
        SugarContext.init(app);
        new Content(5, "Psalm 23:1", "The LORD is my shepherd.", true, 1L).save();
    }

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    private Internal open() {
        Internal internal = Robolectric.buildActivity(Internal.class, new Intent().putExtra("Content.id", 5)).setup().get();
        // Idling the main looper lets work posted during setup, such as ad loading, run before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return internal;
    }

    /**
     * Both keys take JSON array text; "[]" means no entries of that kind.
     */
    private void usage(String ads, String behaviours) {
        Preferences.writeStringConfig(app, "Preferences.usage_banners", ads);
        Preferences.writeStringConfig(app, "Preferences.usage_behaviours", behaviours);
    }

    @Test
    public void unreadInterstitialItemShowsTheCurrentInterstitialFallingOverAndSavesTheNextTime() throws Exception {
        // Clearing the first-item flag skips the first-item exemption, so this opening may show an
        // interstitial.
        Preferences.writeBooleanConfig(app, "Preferences.first_item_not_readed", false);
        // The frequency is in hours: three between interstitials.
        Preferences.writeStringConfig(app, "Preferences.usage_int_freq", "3");
        // The priority-0 entry has an empty code, so it fails. The screen falls over to inter-2 at
        // priority 1, which the toast and the stored priority of 1 show.
        usage("[{\"kind\":\"interstitial\",\"network\":\"admob\",\"code\":\"\",\"priority\":\"0\"},"
                + "{\"kind\":\"interstitial\",\"network\":\"facebook\",\"code\":\"inter-2\",\"priority\":\"1\"}]", "[]");
        long before = System.currentTimeMillis();
        open();
        assertEquals("Interstitial ad inter-2", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Preferences.readIntConfig(app, "Preferences.current_i_priority"));
        long next = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(Preferences.readStringConfig(app, "Preferences.last_intersitial_show")).getTime();
        // The next allowed time is at least 3 * 3600 * 1000 = 10,800,000 ms after the time taken
        // before opening. One second of slack covers the stored format, which drops milliseconds.
        assertTrue(next >= before + 3 * 3600 * 1000L - 1000);
        // Opening also marks the content read, looked up here by its Contentorid column.
        assertTrue(Content.find(Content.class, "Contentorid = ?", "5").get(0).isRead());
    }

    @Test
    public void noInterstitialForTheFirstItemOpenedAReadItemOrBeforeItsTime() {
        usage("[{\"kind\":\"interstitial\",\"network\":\"admob\",\"code\":\"inter-1\",\"priority\":\"0\"}]", "[]");
        open();
        // The first opening with the flag unset clears it and shows no ad.
        assertFalse(Preferences.readBooleanConfig(app, "Preferences.first_item_not_readed"));
        // The second opening finds item 5 already read, so no toast appears again.
        open();
        assertNull(ShadowToast.getLatestToast());

        // A new unread item plus a saved time far in the future covers the before-its-time case.
        Content unread = new Content(6, "Other", "Text", true, 2L);
        unread.save();
        Preferences.writeStringConfig(app, "Preferences.last_intersitial_show", "2999-01-01 00:00:00");
        Robolectric.buildActivity(Internal.class, new Intent().putExtra("Content.id", 6)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void bannerOfTheCurrentPriorityFillsTheContainerOfTheBehaviourFallingOverOnError() {
        // The facebook banner at priority 0 has an empty code and fails. The admob unit-1 banner
        // at priority 1 then fills the bottom container that the mdpi behaviour selects.
        usage("[{\"kind\":\"banner\",\"network\":\"facebook\",\"code\":\"\",\"priority\":\"0\"},"
                        + "{\"kind\":\"banner\",\"network\":\"admob\",\"code\":\"unit-1\",\"priority\":\"1\"}]",
                "[{\"screen_type\":\"mdpi\",\"ad_type\":\"bottom\"}]");
        ViewGroup bottom = open().findViewById(R.id.bannerBottom);
        assertEquals("Ad unit-1", ((AdView) bottom.getChildAt(0)).getText().toString());
        assertEquals(1, Preferences.readIntConfig(app, "Preferences.current_b_priority"));
        // The chosen ad type is stored as the current behaviour.
        assertEquals("bottom", Preferences.readStringConfig(app, "Preferences.current_behaviours"));
    }

    /**
     * The xhdpi qualifier makes the screen density match the second behaviour entry.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void containerFollowsTheBehaviourForTheScreenDensity() {
        Internal internal = open();
        usage("[]", "[{\"screen_type\":\"mdpi\",\"ad_type\":\"bottom\"},{\"screen_type\":\"xhdpi\",\"ad_type\":\"top\"}]");
        // The top container is chosen, and the scroll view's top margin becomes 100.
        assertEquals(R.id.bannerTop, internal.getBannerViewByBehaviour());
        assertEquals(100, ((ViewGroup.MarginLayoutParams) internal.findViewById(R.id.scroll).getLayoutParams()).topMargin);
        // An unknown type gets the relative container and leaves the stored type as it was.
        usage("[]", "[{\"screen_type\":\"xhdpi\",\"ad_type\":\"side\"}]");
        assertEquals(R.id.bannerRelative, internal.getBannerViewByBehaviour());
        assertEquals("top", Preferences.readStringConfig(app, "Preferences.current_behaviours"));
        // With no entry for xhdpi at all, the relative container is used too.
        usage("[]", "[{\"screen_type\":\"mdpi\",\"ad_type\":\"bottom\"}]");
        assertEquals(R.id.bannerRelative, internal.getBannerViewByBehaviour());
    }

    @Test
    public void facebookShareUsesTheUsageTextsElseTheBundledOnesAndTheContentHash() {
        Internal internal = open();
        internal.findViewById(R.id.fb).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.fb_share_title), shadowOf(dialog).getTitle().toString());
        // The shared link ends with the MD5 of the content id 5 placed between the two fixed salt
        // strings, then network=fb.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith(
                "?content=" + Strings.md5("HASH_SALT_PREFIX5HASH_SALT_SUFFIX") + "&network=fb"));

        // Once usage texts are stored, they replace the bundled title and lead the message.
        Preferences.writeStringConfig(app, "Preferences.usage_fb_title", "Read today's text");
        Preferences.writeStringConfig(app, "Preferences.usage_fb_desc", "Every day.");
        internal.findViewById(R.id.fb).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Read today's text", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Every day.\n"));
    }

    @Test
    public void whatsappShareSendsTheTextOrSaysItIsNotInstalled() {
        Internal internal = open();
        internal.findViewById(R.id.wa).performClick();
        Intent sent = shadowOf(internal).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is the body, the title, and the bundled "more content" line with a short
        // link, separated by blank lines.
        assertEquals("The LORD is my shepherd.\n\nPsalm 23:1\n\n" + app.getString(R.string.more_content_here)
                + " http://goo.gl/SAKTsb", sent.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities(true), Robolectric refuses to start an activity that nothing
        // resolves, so the same click now reaches the not-installed path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        internal.findViewById(R.id.wa).performClick();
        assertEquals(app.getString(R.string.not_whatsapp), ShadowToast.getTextOfLatestToast());
    }
}
