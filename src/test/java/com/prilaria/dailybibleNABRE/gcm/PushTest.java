/*
 * Follows push messaging with the Host server. Main starts the registration service, which sends a
 * token to notification.php and stores it. Running it again with the same token sends nothing,
 * while a token refresh sends again. A received message posts a notification that opens Main,
 * raises the badge count, sets need_sync and fetches texts. Opening Main then clears the badge and
 * the notifications.
 */
package com.prilaria.dailybibleNABRE.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilaria.dailybibleNABRE.Host;
import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.activity.Main;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.core.Strings;
import com.prilaria.dailybibleNABRE.model.Content;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final Host host = new Host();
    private final Context app = host.app;

    private void register(Intent intent) {
        // Calls onHandleIntent directly on the test thread, because building and creating the
        // service does not run its work.
        Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void mainRegistersThePushTokenOnceAndAgainOnRefresh() throws Exception {
        // Both flags are off so the check of started services is about registration, not the
        // first-run or sync work.
        Preferences.writeBooleanConfig(app, "Preferences.need_reg", false);
        Preferences.writeBooleanConfig(app, "Preferences.need_sync", false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), start.getComponent().getClassName());

        register(start);
        Host.await(() -> !Preferences.readStringConfig(app, "Preferences.gcm_token").equals("null"));
        String token = Preferences.readStringConfig(app, "Preferences.gcm_token");
        // The server keys tokens by the user id, the MD5 of the device id with "19" appended.
        assertEquals(token, host.server.pushTokens.get(Strings.md5(Host.DEVICE_ID) + "19"));

        // A second registration with an unchanged token: after 300 ms, notification.php still
        // appears only once.
        register(start);
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(host.server.calls, "notification.php"));

        // A different stored token makes the refreshed one count as new, so it is sent again and
        // the stored value returns to the server's token.
        Preferences.writeStringConfig(app, "Preferences.gcm_token", "old");
        GcmIdListenerService listener = Robolectric.setupService(GcmIdListenerService.class);
        listener.onTokenRefresh();
        Intent refresh = shadowOf(listener).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), refresh.getComponent().getClassName());
        register(refresh);
        Host.await(() -> Preferences.readStringConfig(app, "Preferences.gcm_token").equals(token));
        assertEquals(2, Collections.frequency(host.server.calls, "notification.php"));
    }

    @Test
    public void pushMessageNotifiesSyncsAndBadgesUntilMainResumes() throws Exception {
        Preferences.writeBooleanConfig(app, "Preferences.need_sync", false);
        Bundle data = new Bundle();
        data.putString("message", "A new text is here");
        Robolectric.setupService(GcmIntentService.class).onMessageReceived("sender", data);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read back under the id the service posts it with.
        Notification notification = shadowOf(manager).getNotification(2710);
        assertEquals("A new text is here", shadowOf(notification).getContentText());
        assertEquals(app.getString(R.string.notification_title), shadowOf(notification).getContentTitle());
        assertEquals(Main.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, Preferences.readIntConfig(app, "Preferences.badge_count"));
        assertTrue(Preferences.readBooleanConfig(app, "Preferences.need_sync"));
        // The message also triggers a sync that saves the three server texts.
        Host.await(() -> Content.count(Content.class) == 3);

        // With need_reg off, opening Main clears the badge count and removes every notification.
        Preferences.writeBooleanConfig(app, "Preferences.need_reg", false);
        Robolectric.buildActivity(Main.class).setup();
        assertEquals(0, Preferences.readIntConfig(app, "Preferences.badge_count"));
        assertEquals(0, shadowOf(manager).size());
    }
}
