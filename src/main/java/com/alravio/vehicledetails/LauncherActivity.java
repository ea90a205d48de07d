package com.alravio.vehicledetails;

import android.content.Intent;

import app.ads.SplashActivity;

/**
 * The launcher: the splash screen's proceed() opens MainActivity.
 */
public final class LauncherActivity extends SplashActivity {
    @Override
    public void proceed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
