/*
 * Lets the user pick a time of day on a TimePicker and hands the chosen hour and minute to
 * Contentor.setSettings when Save is pressed. The picker starts at the saved TIME_CFG preference,
 * or at 8:00 if none is saved. onCreate sets up the toolbar, finds the picker and creates the
 * Contentor before setTime and bindingButtons, which both rely on those fields. Save and the back
 * key both start Main and finish this activity, while the info icon opens Info on top of it. The
 * style helpers load fonts from assets and apply sizes, heights and paddings taken from dimension
 * resources.
 */
package com.prilaria.dailybibleNABRE.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.config.Font;
import com.prilaria.dailybibleNABRE.config.Preferences;
import com.prilaria.dailybibleNABRE.helper.GFunction;
import com.prilaria.dailybibleNABRE.webApi.Contentor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Config extends AppCompatActivity {
    /**
     * Fallback time of 8:00, used when no time is saved or the saved text can't be parsed.
     */
    private static final int defaultHour = 8;
    private static final int defaultMin = 0;
    /**
     * Assigned in onCreate before setTime fills it and before any listener can read the user's
     * choice from it.
     */
    public TimePicker timePicker;
    Contentor contentor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        timePicker = (TimePicker)findViewById(R.id.timePicker);
        // Must exist before the Save listener runs, since that listener passes the picked time to
        // it.
        contentor = new Contentor(getBaseContext());

        // setTime needs timePicker, which is assigned a few lines above, so this call can't move
        // before it.
        setTime();
        bindingButtons();
        styles();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    private void setTime(){
        String time = Preferences.readStringConfig(getBaseContext(), Preferences.TIME_CFG);
        Log.d("settime",time);
        // The preference holds text, and the literal string "null" marks that no time was saved;
        // then the picker shows 8:00.
        if(time.equals("null")){
            timePickerSet(defaultHour,defaultMin);
        }else{
            // HH is the 0–23 hour field, as the server sends it. So "08:30:00" gives 8:30, and
            // "12:15:00" gives 12:15.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            Date date;
            try {
                // Only hour and minute are kept, and the seconds and the 1970 date that parse
                // produces are dropped. Text such as "8h30" doesn't match and throws, so the
                // picker falls back to 8:00.
                date = dateFormat.parse(time);
                timePickerSet(date.getHours(),date.getMinutes());
            } catch (ParseException e) {
                Log.d("error parsing",e.getMessage());
                timePickerSet(defaultHour,defaultMin);
            }
        }
    }

    /**
     * The hour is in the 0–23 form, the same form the parser and the Save listener use.
     */
    private void timePickerSet(int hour, int minute){
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    private void bindingButtons(){
        // onCreate already runs on the UI thread, so runOnUiThread runs this Runnable at once
        // rather than queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ImageView info = (ImageView)findViewById(R.id.info);
                info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getBaseContext(), Info.class);
                        startActivity(intent);
                    }
                });

                final Button save = (Button)findViewById(R.id.save);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("save click", String.valueOf(timePicker.getCurrentHour()));
                        Log.d("save click",String.valueOf(timePicker.getCurrentMinute()));
                        // The picker reports the hour in 0–23 form, so a choice of 2:45 PM is sent
                        // as 14 and 45.
                        contentor.setSettings(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        Intent intent = new Intent(getBaseContext(), Main.class);
                        startActivity(intent);
                        // Finishing here keeps Config off the back stack, so pressing back from
                        // Main does not return to this screen.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity by default, and Main is then started explicitly, so back
        // always leads to Main.
        super.onBackPressed();
        Intent intent = new Intent(getBaseContext(), Main.class);
        startActivity(intent);
        finish();
    }

    private void styles(){
        headerStyle();
        timeTitleStyle();
        buttonStyle();
    }

    private void headerStyle(){
        Typeface headerFont = Typeface.createFromAsset(getAssets(), Font.HEADER_TEXT);
        final TextView title = (TextView)findViewById(R.id.contents_title);
        title.setTypeface(headerFont);
        title.setTextSize(GFunction.getSize(
                getResources().getDimension(R.dimen.cfg_header_title),
                getBaseContext()));
    }

    private void timeTitleStyle(){
        Typeface font = Typeface.createFromAsset(getAssets(), Font.HOUR_CONFIG_TITLE);
        final TextView title = (TextView)findViewById(R.id.notif_title);
        title.setTypeface(font);
        title.setTextSize(GFunction.getSize(
                getResources().getDimension(R.dimen.cfg_title_ts),
                getBaseContext()));
        GFunction.setPaddings(getBaseContext(),title,
                R.dimen.cfg_title_pl,R.dimen.cfg_title_pt,
                R.dimen.cfg_title_pr,R.dimen.cfg_title_pb);
    }

    private void buttonStyle(){
        Typeface buttonFont = Typeface.createFromAsset(getAssets(), "fonts/AmericanTypeWriter_bd.ttf");
        Button button = (Button) findViewById(R.id.save);
        button.setTypeface(buttonFont);
        // getDimension gives pixels as a float, and the cast drops the fraction, so 48.75 becomes
        // 48.
        button.setHeight((int)getResources().getDimension(R.dimen.button_hh));
        button.setTextSize(GFunction.getSize(
                getResources().getDimension(R.dimen.button_ts),
                getBaseContext()));
        GFunction.setPaddings(getBaseContext(),button,
                R.dimen.button_pl,R.dimen.button_pt,
                R.dimen.button_pr,R.dimen.button_pb);
    }
}
