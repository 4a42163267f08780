/*
 * Checks the interstitial timing helpers. They read "Preferences.usage_int_freq" as hours and keep
 * the next allowed time in "Preferences.last_intersitial_show".
 */
package com.prilaria.dailybibleNABRE.helper;

import static org.junit.Assert.*;

import android.content.Context;

import com.prilaria.dailybibleNABRE.config.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GFunctionTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void interstitialFrequencyIsTheStoredHoursElseZero() {
        // An unset or non-numeric frequency reads as 0.
        assertEquals(0, GFunction.getInterstitialFreq(app));
        Preferences.writeStringConfig(app, "Preferences.usage_int_freq", "often");
        assertEquals(0, GFunction.getInterstitialFreq(app));
        Preferences.writeStringConfig(app, "Preferences.usage_int_freq", "3");
        assertEquals(3, GFunction.getInterstitialFreq(app));
    }

    @Test
    public void interstitialTimePassesOnlyOnceTheSavedTimeIsReached() throws Exception {
        // With no saved time, the check passes and writes a time.
        assertTrue(GFunction.interstitialTimePassed(app));
        assertNotEquals("null", Preferences.readStringConfig(app, "Preferences.last_intersitial_show"));

        Preferences.writeStringConfig(app, "Preferences.usage_int_freq", "1");
        // At one hour, saving puts the next time an hour ahead, so the check fails. At 0 the next
        // time is due at once.
        GFunction.saveInterstitialTimePassed(app);
        assertFalse(GFunction.interstitialTimePassed(app));

        Preferences.writeStringConfig(app, "Preferences.usage_int_freq", "0");
        GFunction.saveInterstitialTimePassed(app);
        assertTrue(GFunction.interstitialTimePassed(app));

        // An unparsable saved time counts as passed.
        Preferences.writeStringConfig(app, "Preferences.last_intersitial_show", "soon");
        assertTrue(GFunction.interstitialTimePassed(app));
    }
}
