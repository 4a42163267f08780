/*
 * Shows the Contentor token as the user id and the fixed VERSION_NAME, both styled with asset
 * fonts and dimension resources. An OK button returns to Config. onCreate must create contentor
 * before setTexts reads the token. The user-id block and the version block share the same title,
 * value and separator dimensions, so they look alike.
 */
package com.prilaria.dailybibleNABRE.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.config.Font;
import com.prilaria.dailybibleNABRE.helper.GFunction;
import com.prilaria.dailybibleNABRE.webApi.Contentor;

import static com.prilaria.dailybibleNABRE.config.Config.VERSION_NAME;

public class Info extends AppCompatActivity {
    /**
     * Created in onCreate and used here only to read the token.
     */
    Contentor contentor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        contentor = new Contentor(getBaseContext());

        setTexts();
        styles();
        buttonBindings();
    }

    private void setTexts(){
        final TextView txt = (TextView)findViewById(R.id.user_id);
        // The token is shown as returned, with no formatting.
        txt.setText(contentor.getToken());
    }

    private void buttonBindings(){
        final Button okButton = (Button)findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Config is started anew in place of the one below this screen, which is finished,
                // so Config reloads the saved time in its onCreate.
                Intent intent = new Intent(getBaseContext(), Config.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this activity by default. When this screen was opened from Config, that
        // Config is then resumed as it was, not recreated as on the OK path.
        finish();
    }

    /**
     * Each helper finds its own views by id, so the order matters only where two touch the same
     * view. app_version_title gets margins in layoutStyles, and its font, size and paddings in
     * appVersionStyles.
     */
    private void styles(){
        headerStyle();
        layoutStyles();
        userIdStyles();
        appVersionStyles();
        bottomStyles();
    }

    private void headerStyle(){
        Typeface headerFont = Typeface.createFromAsset(getAssets(), Font.HEADER_TEXT);
        final TextView title = (TextView)findViewById(R.id.contents_title);
        title.setTypeface(headerFont);
        title.setTextSize(GFunction.getSize(
                getResources().getDimension(R.dimen.cfg_header_title),
                getBaseContext()));
    }

    private void layoutStyles(){
        RelativeLayout bottom = (RelativeLayout)findViewById(R.id.bottom);
        // Both calls reuse info_rel_mr for three slots and change one: info_rel_mb for the bottom
        // block and info_rel_mt for the version title.
        GFunction.setMargins(getBaseContext(), bottom,
                R.dimen.info_rel_mr,R.dimen.info_rel_mr,
                R.dimen.info_rel_mr,R.dimen.info_rel_mb);

        TextView top = (TextView)findViewById(R.id.app_version_title);
        GFunction.setMargins(getBaseContext(), top,
                R.dimen.info_rel_mr,R.dimen.info_rel_mt,
                R.dimen.info_rel_mr,R.dimen.info_rel_mr);
    }

    private void userIdStyles(){
        //Title
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AmericanTypeWriter_bd.ttf");
        final TextView title = (TextView)findViewById(R.id.user_id_title);
        title.setTypeface(font);
        title.setTextSize(GFunction.getSize(
                getResources().getDimension(R.dimen.info_title_ts),
                getBaseContext()));
        GFunction.setPaddings(getBaseContext(),title,
                R.dimen.info_title_pl,R.dimen.info_title_pt,
                R.dimen.info_title_pr,R.dimen.info_title_pb);

        //Value
        TextView value = (TextView)findViewById(R.id.user_id);
        // The value text uses info_value_ts, which is separate from the title's info_title_ts, so
        // the two sizes can differ.
        value.setTextSize(GFunction.getSize(
                getResources().getDimension(R.dimen.info_value_ts),
                getBaseContext()));
        GFunction.setPaddings(getBaseContext(),value,
                R.dimen.info_value_pl,R.dimen.info_value_pt,
                R.dimen.info_value_pr,R.dimen.info_value_pb);

        //Sep
        View sep = findViewById(R.id.user_id_sep);
        // The separator is spaced with margins, not paddings, so the gap lies outside the view.
        GFunction.setMargins(getBaseContext(), sep,
                R.dimen.info_sep_ml, R.dimen.info_sep_mt,
                R.dimen.info_sep_mr, R.dimen.info_sep_mb);
    }

    private void appVersionStyles(){
        //Title
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AmericanTypeWriter_bd.ttf");
        final TextView title = (TextView)findViewById(R.id.app_version_title);
        title.setTypeface(font);
        title.setTextSize(GFunction.getSize(
                getResources().getDimension(R.dimen.info_title_ts),
                getBaseContext()));
        GFunction.setPaddings(getBaseContext(),title,
                R.dimen.info_title_pl,R.dimen.info_title_pt,
                R.dimen.info_title_pr,R.dimen.info_title_pb);

        //Value
        TextView value = (TextView)findViewById(R.id.app_version);
        value.setTextSize(GFunction.getSize(
                getResources().getDimension(R.dimen.info_value_ts),
                getBaseContext()));
        GFunction.setPaddings(getBaseContext(),value,
                R.dimen.info_value_pl,R.dimen.info_value_pt,
                R.dimen.info_value_pr,R.dimen.info_value_pb);

        //Sep
        View sep = findViewById(R.id.app_version_sep);
        GFunction.setMargins(getBaseContext(), sep,
                R.dimen.info_sep_ml, R.dimen.info_sep_mt,
                R.dimen.info_sep_mr, R.dimen.info_sep_mb);

        // The version shown is the fixed VERSION_NAME and is not read from the installed package.
        value.setText(VERSION_NAME);
    }

    private void bottomStyles(){
        final Button ok = (Button)findViewById(R.id.ok);
        Typeface buttonFont = Typeface.createFromAsset(getAssets(), "fonts/AmericanTypeWriter_bd.ttf");
        ok.setTypeface(buttonFont);
        // The float pixel height is truncated by the cast, so 48.75 becomes 48.
        ok.setHeight((int)getResources().getDimension(R.dimen.button_hh));
        ok.setTextSize(GFunction.getSize(
                getResources().getDimension(R.dimen.button_ts),
                getBaseContext()));
        GFunction.setPaddings(getBaseContext(), ok,
                R.dimen.button_pl,R.dimen.button_pt,
                R.dimen.button_pr,R.dimen.button_pb);
    }
}
