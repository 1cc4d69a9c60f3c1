/*
 * Lists the terms of use and privacy policy rows in the settings layout, with the version line
 * hidden. A tap hands the row position and the matching entry of URLS to WatercolorClickListener.
 */
package com.calvinia.face.app.feature.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.WatercolorClickListener;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.base.BaseActivity;

/**
 * The agreement items of the settings: terms of use and privacy policy. A tap goes through
 * WatercolorClickListener's agreement branch (mode 2), which opens the page in WebDetailActivity.
 */
public class SettingAgreementItemActivity extends BaseActivity {
    /**
     * Indexed by row position, in the same order as the titles passed to the adapter below.
     */
    public static final String[] URLS = {
            "https://www.studio.example/agreement.html",
            "https://www.app-vendor.example/privacy.html"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // Reuses the settings layout without a binding and looks each view up by id.
        setContentView(R.layout.activity_setting);
        startBillingFlow(findViewById(R.id.header_layout));
        ((TextView) findViewById(R.id.title_text)).setText(R.string.setting_agreement);
        findViewById(R.id.version_text).setVisibility(View.GONE);
        findViewById(R.id.back_icon).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.settings_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SettingActivity.SettingItemAdapter(
                new int[]{R.string.terms_of_use, R.string.privacy_policy},
                new int[]{R.drawable.ic_arrow_right, R.drawable.ic_arrow_right},
                (position) -> new WatercolorClickListener(this, position, 2, URLS[position]).onClick(list)));
    }
}
