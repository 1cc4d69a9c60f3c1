package com.calvinia.face.app.feature.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.callbacks.DispatchRunnable2;
import app.fenvinia.ThreadUtils;
import app.home.HomeToonConfig;
import app.home.HomeViewListener;
import app.home.MainPageAdapter;
import app.billing.BillingManager;
import app.callback.ConsentDialogCallback;
import app.manager.ConsentManager;
import consent.ConsentRequestParameters;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityMainBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.home.homeview.banner.base.HomeViewBannerBase;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeViewBanner2;

/**
 * The home screen: the toon banner of config/home_toon_config.json with the settings and "+"
 * buttons. The list is read off the main thread and handed over by DispatchRunnable2 case 7.
 */
public class MainActivity extends BaseActivity {
    public ActivityMainBinding binding;
    public HomeViewBannerBase homeView;
    public HomeViewListener homeViewListener;
    /** Whether the home screen is in front; cleared when a toon opens the album. */
    public boolean homeVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        View root = getLayoutInflater().inflate(R.layout.activity_main, null);
        binding = new ActivityMainBinding((RelativeLayout) root, root.findViewById(R.id.content_layout));
        setContentView(binding.getRoot());

        homeViewListener = new HomeViewListener(this);
        homeView = new HomeViewBanner2(this);
        homeView.adapter = new MainPageAdapter(homeView, homeViewListener);
        binding.contentLayout.addView(homeView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setStatusBarDark(false);
        startBillingFlow(homeView.getTopBar());
        loadToons();
        // The ads' consent: the form is loaded and shown when the consent information asks for it.
        ConsentManager consentManager = new ConsentManager(this);
        consentManager.consentClient.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
                new ConsentDialogCallback(consentManager, this), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        homeVisible = true;
    }

    /**
     * Premium users get the list without the native-ad cell at index 1.
     */
    public final void loadToons() {
        ThreadUtils.runBackground(() -> {
            HomeToonConfig config = HomeToonConfig.INSTANCE;
            config.loadConfig();
            ThreadUtils.runOnMain(new DispatchRunnable2(7, this,
                    BillingManager.isPremium() && config.cachedList != null ? config.cachedList : config.homeToonList));
        });
    }
}
