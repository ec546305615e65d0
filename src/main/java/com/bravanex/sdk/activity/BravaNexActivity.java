/*
 * The single activity behind every ad screen. onCreate reads the "type" extra and sets the
 * matching view as content. Each screen gets a FinishActivityAction, so closing it finishes this
 * activity.
 */
package com.bravanex.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bravanex.sdk.FinishActivityAction;
import com.bravanex.sdk.GuideLayout;
import com.bravanex.sdk.LeftPanel;
import com.bravanex.sdk.RightPanel;
import com.bravanex.sdk.SplashView;

/**
 * Shows the ad screen its "type" extra names: list, shortcut, splash or guide. Closing the screen
 * finishes the activity.
 */
public class BravaNexActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which matches no branch below.
        String type = getIntent().getStringExtra("type");
        // Constants are compared first, so a null type is safe here.
        if ("list".equals(type)) {
            setContentView(new LeftPanel(this, new FinishActivityAction(this)));
        } else if ("shortcut".equals(type)) {
            setContentView(new RightPanel(this, new FinishActivityAction(this)));
        } else if ("splash".equals(type)) {
            SplashView splash = new SplashView(this);
            splash.listener = new FinishActivityAction(this);
            setContentView(splash);
        } else if ("guide".equals(type)) {
            // An unknown type sets no content, leaving the activity blank.
            setContentView(new GuideLayout(this));
        }
    }
}
