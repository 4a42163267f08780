/*
 * Starts RegistrationIntentService whenever the instance ID token is refreshed, so the new token
 * can be checked and sent to the server.
 */
package com.prilaria.dailybibleNABRE.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmIdListenerService extends InstanceIDListenerService
{
    Context context;

    @Override
    public void onTokenRefresh()
    {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}
