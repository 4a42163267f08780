/*
 * Shows the intro screen with a styled OK button. Pressing it stores FIRST_SHOT as false, opens
 * Main, and finishes this activity so Back does not return to it.
 */
package com.prilaria.dailybibleNABRE.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.config.Font;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.helper.GFunction;

public class Splash extends AppCompatActivity{
    Button okButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.okButton = (Button) findViewById(R.id.splash_button);
        styleFotButton();
        buttonBindings();
    }

    private void buttonBindings(){
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.writeBooleanConfig(getBaseContext(),Preferences.FIRST_SHOT, false);
                Intent intent = new Intent(getBaseContext(), Main.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Main becomes the bottom
                // screen.
                finish();
            }
        });
    }
    /**
     * Height is set from button_hh as a pixel value, text size goes through GFunction.getSize, and
     * padding comes from four dimension resources.
     */
    private void styleFotButton(){
        Typeface buttonFont = Typeface.createFromAsset(getAssets(), Font.SPLASH_BUTTON);
        final Button button = (Button) findViewById(R.id.splash_button);
        button.setTypeface(buttonFont);
        button.setHeight((int) getResources().getDimension(R.dimen.button_hh));
        button.setTextSize(GFunction.getSize(getResources().getDimension(R.dimen.button_ts), getBaseContext()));
        GFunction.setPaddings(getBaseContext(), button, R.dimen.button_pl, R.dimen.button_pt, R.dimen.button_pr, R.dimen.button_pb);
    }
}
