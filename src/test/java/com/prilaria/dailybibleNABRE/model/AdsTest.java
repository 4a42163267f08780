/*
 * Checks ad choice against the JSON list in "Preferences.usage_banners". Banner and Interstitial
 * take the entry of their own kind at the current priority; on failure they store the next
 * priority and try its entry. The list adapter's banner row uses the same choice, and Usage splits
 * the list by kind. Ads here show their code as text, and an empty code makes loading fail.
 */
package com.prilaria.dailybibleNABRE.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilaria.dailybibleNABRE.adapter.ListAdapter;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.webApi.Usage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds one entry as JSON text with the priority as a string, so ad("banner", "admob",
     * "unit-1", 1) gives "priority":"1".
     */
    private static String ad(String kind, String network, String code, int priority) {
        return "{\"kind\":\"" + kind + "\",\"network\":\"" + network + "\",\"code\":\"" + code
                + "\",\"priority\":\"" + priority + "\"}";
    }

    private void store(String... ads) {
        // Arrays.toString wraps the entries in brackets joined by ", ", which is valid JSON array
        // text.
        Preferences.writeStringConfig(app, "Preferences.usage_banners", Arrays.toString(ads));
    }

    @Test
    public void listBannerRowShowsTheBannerOfTheCurrentPriority() {
        // The interstitial at priority 1 is passed over, since only banners count for the banner
        // row.
        store(ad("banner", "facebook", "", 0), ad("interstitial", "admob", "inter-1", 1), ad("banner", "admob", "unit-1", 1));
        Preferences.writeIntConfig(app, "Preferences.current_b_priority", 1);
        List<Content> contents = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            contents.add(new Content(i, "Text " + i, "Body", false, i));
        }
        // Position 2 is the banner row, as in the Main list.
        ViewGroup row = (ViewGroup) new ListAdapter(app, contents).getView(2, null, new FrameLayout(app));
        // Idling lets posted ad loading finish before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad unit-1", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    @Test
    public void failedAdmobBannerFallsOverToTheNextPriority() {
        // Admob with an empty code fails, so the facebook fb-1 banner at priority 1 shows and 1 is
        // stored.
        store(ad("banner", "admob", "", 0), ad("banner", "facebook", "fb-1", 1));
        FrameLayout container = new FrameLayout(app);
        new Banner(app).showBanner(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad fb-1", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(1, Preferences.readIntConfig(app, "Preferences.current_b_priority"));
    }

    @Test
    public void fallOverStopsWhenNoEntryHasTheNextPriority() {
        // Both kinds fail at priority 0, and no entry has priority 1. Each counter still moves to
        // 1, but the container's ad stays empty and no interstitial toast appears.
        store(ad("banner", "facebook", "", 0), ad("interstitial", "facebook", "", 0));
        FrameLayout container = new FrameLayout(app);
        new Banner(app).showBanner(container);
        new Interstitial(app).showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Preferences.readIntConfig(app, "Preferences.current_b_priority"));
        assertEquals("", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(1, Preferences.readIntConfig(app, "Preferences.current_i_priority"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void usageSplitsBannersAndInterstitialsByKind() throws Exception {
        Usage usage = new Usage(app);
        // Usage reads the preference on each call, as entries stored after it was constructed are
        // seen.
        assertTrue(usage.getBanners().isEmpty());
        store(ad("banner", "admob", "a", 0), ad("interstitial", "admob", "b", 0), ad("banner", "facebook", "c", 1));
        assertEquals(2, usage.getBanners().size());
        // Banners keep their stored order, so index 1 is the facebook entry "c".
        assertEquals("c", usage.getBanners().get(1).getString("code"));
        assertEquals(1, usage.getInterstitials().size());
        assertEquals("b", usage.getInterstitials().get(0).getString("code"));
    }
}
