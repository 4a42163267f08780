/*
 * Entry screen that sets up Crashlytics through Fabric and resets the stored banner and
 * interstitial priorities to 0 on every launch. It then opens Splash when the FIRST_SHOT flag is
 * true, or Main otherwise, and finishes itself.
 */
package com.prilaria.dailybibleNABRE.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class Dispatcher extends Activity {
    TextView title;
    private static int SPLASH_TIME_OUT = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fabric is started before anything else, so a crash in the rest of onCreate can already
        // be reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_dispatcher);

        boolean firstShot = Preferences.readBooleanConfig(getApplicationContext(), Preferences.FIRST_SHOT);
        Preferences.writeIntConfig(getApplication(), Preferences.CURRENT_BANNER_PRIORITY, 0);
        Preferences.writeIntConfig(getApplication(), Preferences.CURRENT_INTER_PRIORITY, 0);

        if(firstShot){
            Intent i = new Intent(this, Splash.class);
            startActivity(i);
        }else{
            Intent i = new Intent(this, Main.class);
            startActivity(i);
        }
        // Finishing keeps this screen off the back stack, so back from Splash or Main doesn't land
        // on it.
        finish();
    }

    private void setStyle(){
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/AmericanTypeWriter_bd.ttf");
        title.setTypeface(customFont);
    }
}
