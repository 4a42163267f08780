/*
 * Drives the Config and Info screens under Robolectric with the Host rule, which gives each test a
 * phone with a device id and a running content server. A time saved on Config goes from its time
 * picker to the server, then into the "Preferences.hour_cfg" preference, and the next Config
 * opening reads it back into the picker. Info is checked for the user id and version it shows and
 * for its button that leads to Config.
 */
package com.prilaria.dailybibleNABRE.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.prilaria.dailybibleNABRE.Host;
import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.core.Strings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigInfoTest {
    @Rule
    public final Host host = new Host();
    private final Context app = host.app;

    /**
     * Waits until the save button has a click listener, so the tests' clicks reach it; Host.await
     * runs the main looper while it waits and fails after five seconds.
     */
    private Config openConfig() throws InterruptedException {
        final Config config = Robolectric.buildActivity(Config.class).setup().get();
        Host.await(() -> config.findViewById(R.id.save).hasOnClickListeners());
        return config;
    }

    /**
     * Joins hour and minute without zero padding, so eight o'clock reads "8:0" and half past nine
     * in the evening "21:30".
     */
    private static String shown(Config config) {
        return config.timePicker.getCurrentHour() + ":" + config.timePicker.getCurrentMinute();
    }

    @Test
    public void savingSendsTheTimeStoresTheEchoAndOpensMain() throws Exception {
        Config config = openConfig();
        // With nothing stored, the picker starts at 8:00.
        assertEquals("8:0", shown(config));
        config.timePicker.setCurrentHour(21);
        config.timePicker.setCurrentMinute(30);
        config.findViewById(R.id.save).performClick();
        assertEquals(Main.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
        assertTrue(config.isFinishing());
        // The stored echo is polled for rather than read at once, and it carries seconds, so 21:30
        // is kept as "21:30:00".
        Host.await(() -> Preferences.readStringConfig(app, "Preferences.hour_cfg").equals("21:30:00"));
        // The first notification time the server recorded is that same string.
        assertEquals("21:30:00", host.server.notificationTimes.values().iterator().next());
        assertEquals("21:30", shown(openConfig()));
    }

    @Test
    public void savingWithoutTheServerShowsAnError() throws Exception {
        // Stopping the server before the click makes the save request fail.
        host.server.stop();
        openConfig().findViewById(R.id.save).performClick();
        Host.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.settings_error), ShadowToast.getTextOfLatestToast());
        // "null" is what the test expects from readStringConfig for a key never written, so
        // nothing was stored.
        assertEquals("null", Preferences.readStringConfig(app, "Preferences.hour_cfg"));
    }

    @Test
    public void backOpensMain() throws Exception {
        Config config = openConfig();
        config.onBackPressed();
        assertEquals(Main.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedTimeIsReadOnTheTwentyFourHourClockAndFallsBackToEight() throws Exception {
        // A stored noon time comes back as hour 12, and an unparsable value falls back to 8:00.
        Preferences.writeStringConfig(app, "Preferences.hour_cfg", "12:15:00");
        assertEquals("12:15", shown(openConfig()));
        Preferences.writeStringConfig(app, "Preferences.hour_cfg", "noon");
        assertEquals("8:0", shown(openConfig()));
    }

    @Test
    public void infoShowsTheUserIdAndVersionAndOkOpensConfig() {
        Info info = Robolectric.buildActivity(Info.class).setup().get();
        // The shown user id is the MD5 of the device id with "19" appended.
        assertEquals(Strings.md5(Host.DEVICE_ID) + "19", ((TextView) info.findViewById(R.id.user_id)).getText().toString());
        assertEquals("1.1", ((TextView) info.findViewById(R.id.app_version)).getText().toString());
        info.findViewById(R.id.ok).performClick();
        assertEquals(Config.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }
}
