/*
 * Hosts the rocket animation, with a RocketAnimView created in onCreate and filling the whole
 * window as the activity's content.
 */
package com.android.mediaplanet.main.rocketanim;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public class RocketAnimMainActivity  extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new RocketAnimView(this), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
