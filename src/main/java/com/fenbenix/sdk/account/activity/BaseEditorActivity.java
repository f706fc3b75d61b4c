/*
 * Base for the SDK's editor screens: fixes their orientation to the game's, as last recorded by
 * LoginCenter.checkScreenOrietation.
 */
package com.fenbenix.sdk.account.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenbenix.sdk.account.business.LoginCenter;

/** Opens in the game's orientation */
public class BaseEditorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sensor variants still let the screen turn between both directions of the chosen
        // orientation.
        setRequestedOrientation(LoginCenter.isScreenLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
