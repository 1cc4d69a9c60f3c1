package com.calvinia.face.app.feature.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.callbacks.UiTaskRunnable;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.base.BaseActivity;

/**
 * The launcher: shows the logo for a moment, then UiTaskRunnable case 20 opens the home screen.
 */
public class SplashActivity extends BaseActivity {
    /** How long the logo stays before the home screen opens, in ms. */
    public static final long SHOW_TIME = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_splash);
        setStatusBarDark(false);
        getWindow().getDecorView().postDelayed(new UiTaskRunnable(this, 20), SHOW_TIME);
    }

    /**
     * The permissions the app needs to start: network access, granted with the install.
     */
    public final boolean hasPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
