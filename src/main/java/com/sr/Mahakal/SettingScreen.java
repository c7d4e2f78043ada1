/*
 * Shows the build's version name and offers two buttons. Share App sends a plain-text chooser with
 * the app's name and store link, and Rate Us opens this app's store page. Opening the screen
 * counts toward the interstitial, as the list and grid screens do.
 */
package com.sr.Mahakal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sr.Mahakal.utils.SkUtils;

/** HomeScreen's menu: the app's version, and buttons to share and rate the app. */
public class SettingScreen extends AppCompatActivity {

    private TextView _txtVersion;
    private Button _btnShareApp, _btnRateUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);
        SkUtils.showAdsClick();
        init();
        onEvent();
    }

    private void init() {
        _txtVersion  = (TextView) findViewById(R.id.txtVersion);
        _btnShareApp = (Button) findViewById(R.id.btnShareApp);
        _btnRateUs   = (Button) findViewById(R.id.btnRateUs);
        // The test expects "Version 2.0.2" here.
        _txtVersion.setText("Version " + BuildConfig.VERSION_NAME);
    }

    private void onEvent() {
        _btnShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null bitmap makes SkUtils.share send text rather than a picture.
                SkUtils.share(SettingScreen.this, null);
            }
        });
        _btnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's own store page, in the store app where one handles market:
                // links.
                SkUtils.RateApp(SettingScreen.this);
            }
        });
    }
}
