/*
 * Handles each incoming GCM message by flagging that content needs syncing, starting a refresh of
 * the stored content list, and posting a notification. The notification shows the message's
 * "message" text and opens Main when tapped. Each message also raises the launcher badge count
 * through Badge. The steps run on the service's own thread in order: sync flag, content request,
 * notification, badge.
 */
package com.prilaria.dailybibleNABRE.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.activity.Main;
import com.prilaria.dailybibleNABRE.adapter.ListAdapter;
import com.prilaria.dailybibleNABRE.config.Config;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.model.Badge;
import com.prilaria.dailybibleNABRE.model.Content;
import com.prilaria.dailybibleNABRE.webApi.Contentor;
import com.google.android.gms.gcm.GcmListenerService;
import com.orm.SugarContext;

import java.util.List;

public class GcmIntentService extends GcmListenerService {

    private static final String TAG = "GcmIntentService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        Log.d(TAG, "receive Notification");
        String message = data.getString("message");
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.status_bar_icon);
        } else {
            builder.setSmallIcon(R.drawable.status_bar_icon);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.notification));

        builder.setContentTitle(getResources().getString(R.string.notification_title));
        builder.setContentText(message);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(alarmSound);

        // Android reads the pattern as alternating off and on times in milliseconds: no delay,
        // vibrate 100, pause 200, vibrate 300.
        long[] vibrate = {0, 100, 200, 300};
        builder.setVibrate(vibrate);


        Intent resultIntent = new Intent(this, Main.class);

        //need sync
        Preferences.writeBooleanConfig(getBaseContext(), Preferences.NEED_SYNC, true);

        //Call Sync on list
        SugarContext.init(getBaseContext());
        // Loads at most 15 stored items, newest first, to seed the adapter that Contentor.list
        // receives.
        List<Content> contents = Content.find(Content.class, null, null, null, "createdAt DESC", "15");

        ListAdapter listAdapter = new ListAdapter(getBaseContext(), contents);
        Contentor contentor = new Contentor(getBaseContext());
        contentor.list(listAdapter);

        PendingIntent pIntent =  PendingIntent.getActivity(this, 0,
                resultIntent, 0);

        builder.setContentIntent(pIntent);
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing one fixed notification id means each new message replaces the previous
        // notification instead of stacking a new one.
        mNotificationManager.notify(Config.NOTIFICATION_ID, builder.build());

        Badge.BadgeAdd(getApplicationContext());

    }

}
