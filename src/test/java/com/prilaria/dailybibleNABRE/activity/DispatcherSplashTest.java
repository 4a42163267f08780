/*
 * Checks the launch path. Dispatcher sends a first run to Splash and later runs to Main, and it
 * resets both ad priority counters on the way. The Splash button clears the first-run flag before
 * opening Main.
 */
package com.prilaria.dailybibleNABRE.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.config.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatcherSplashTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Class name of the next activity the given activity started, read from its Robolectric
     * shadow.
     */
    private String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void dispatcherOpensSplashFirstThenMainAndResetsAdPriorities() {
        // Nonzero priorities are stored first, so the zeros read after launch show that Dispatcher
        // reset them.
        Preferences.writeIntConfig(app, "Preferences.current_b_priority", 2);
        Preferences.writeIntConfig(app, "Preferences.current_i_priority", 3);
        Dispatcher first = Robolectric.buildActivity(Dispatcher.class).setup().get();
        assertEquals(Splash.class.getName(), started(first));
        assertTrue(first.isFinishing());
        assertEquals(0, Preferences.readIntConfig(app, "Preferences.current_b_priority"));
        assertEquals(0, Preferences.readIntConfig(app, "Preferences.current_i_priority"));

        // With "Preferences.first_shot" false, as the Splash button leaves it, Dispatcher opens
        // Main directly.
        Preferences.writeBooleanConfig(app, "Preferences.first_shot", false);
        assertEquals(Main.class.getName(), started(Robolectric.buildActivity(Dispatcher.class).setup().get()));
    }

    @Test
    public void splashButtonRecordsTheWelcomeAndOpensMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.splash_button).performClick();
        assertFalse(Preferences.readBooleanConfig(app, "Preferences.first_shot"));
        assertEquals(Main.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }
}
