package com.fenmedor.PancepondaagMP3offline2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: sets the app's settings, which the fragments read from these statics, from the
 * app's resources, then opens the main screen.
 */
public class YUCUBSplashActivity extends Activity {
    public static String clientId, active_content, id_inter_content;
    public static int adShow, adCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments read these statics, so this activity must run first in a process or they
        // stay null.
        clientId = getString(R.string.sc);
        active_content = getString(R.string.active_content);
        id_inter_content = getString(R.string.id_inter_content);
        adShow = getResources().getInteger(R.integer.adShow);
        // Reset on every launch, so the ad counter always starts from zero.
        adCount = 0;
        startActivity(new Intent(this, YUCUBMainActivity.class));
        // Finishing removes the splash, so Back from the main screen leaves the app.
        finish();
    }
}
