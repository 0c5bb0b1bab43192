package com.quadania.monarcasmorelia;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * Pages through the tutorial; the last page's button closes it onto the main screen.
 */
public class TutorialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_app);
        ((ViewPager) findViewById(R.id.tutorial_vp)).setAdapter(new TutorialAppAdapter(this));
    }
}
