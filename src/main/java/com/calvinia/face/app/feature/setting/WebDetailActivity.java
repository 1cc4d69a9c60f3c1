/*
 * Loads the page named by the intent into a WebView under a toolbar whose title comes from
 * agreementType. Back walks through the page history before it leaves the screen.
 */
package com.calvinia.face.app.feature.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityWebDetailBinding;
import com.calvinia.face.app.feature.base.BaseActivity;

/**
 * Shows a web page inside the app: extra "URL" is the page, "agreementType" 0 the terms of use,
 * 1 the privacy policy (its title).
 */
public class WebDetailActivity extends BaseActivity {
    public ActivityWebDetailBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        View root = getLayoutInflater().inflate(R.layout.activity_web_detail, null);
        binding = new ActivityWebDetailBinding((RelativeLayout) root,
                root.findViewById(R.id.toolbar_layout), root.findViewById(R.id.web_view));
        setContentView(binding.getRoot());
        startBillingFlow(binding.toolbarLayout);

        // A missing extra reads as 0, and any value other than 1 shows the terms-of-use title.
        int agreementType = getIntent().getIntExtra("agreementType", 0);
        ((TextView) root.findViewById(R.id.tv_title)).setText(agreementType == 1 ? R.string.privacy_policy : R.string.terms_of_use);
        root.findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        WebView webView = binding.webView;
        // With a plain WebViewClient, links followed on the page load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        // Without a URL the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // binding is null when onCreate stopped early because the activity was finishing.
        if (binding != null && binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
