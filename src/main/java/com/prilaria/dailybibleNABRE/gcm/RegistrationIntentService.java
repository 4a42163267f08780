/*
 * Fetches the current GCM token for the app and hands it to Contentor.registerGcm only when it
 * differs from the token stored under GCM_TOKEN. Any failure is logged and dropped.
 */
package com.prilaria.dailybibleNABRE.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.webApi.Contentor;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService
{
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService()
    {
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        InstanceID instanceID = InstanceID.getInstance(this);
        try
        {
            // Requests a token scoped to the "GCM" channel for the sender given by the
            // google_app_id string resource.
            String token = instanceID.getToken(getString(R.string.google_app_id), "GCM", null);
            Log.d(TAG, token);
            String savedToken = Preferences.readStringConfig(getBaseContext(), Preferences.GCM_TOKEN);
            // Skipping registration when the tokens match avoids a server call on every refresh.
            if(!token.equals(savedToken))
            {
                Contentor contentor = new Contentor(getBaseContext());
                contentor.registerGcm(token);
            }else{
                Log.d(TAG, "equal tokens");
            }


        }
        catch (Exception e)
        {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }

}
