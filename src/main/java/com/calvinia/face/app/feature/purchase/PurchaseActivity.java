/*
 * Shows a subscription page with weekly, monthly and yearly plans and a looping banner of preview
 * images, and starts a subscription purchase for the chosen plan. onCreate reads the launch extras
 * and picks a market flag from the SIM country, caching it in preferences. It then fills the price
 * texts from VipManager with fixed fallbacks, sets up the banner pager and click listeners, and
 * logs entry events. selectPlan keeps selectedPlanIndex in step with the highlighted tab, and the
 * continue button maps that index to a product id and hands a PurchaseFlow to the shared
 * BillingManager. Between EventBus registration in onCreate and unregistration in onDestroy,
 * onVipStateUpdate logs purchase success per plan and source and finishes the page once VipManager
 * reports VIP.
 */
package com.calvinia.face.app.feature.purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import analytics.AnalyticsTracker;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityPurchaseBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.view.loopviewpager.LoopViewPager;
import com.calvinia.face.app.view.loopviewpager.LoopViewPagerAdapter;
import com.calvinia.face.app.view.loopviewpager.ScalaPageTransFormer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.fenvinia.ScreenUtils;
import app.fenvinia.ToastUtils;

import app.ui.listener.ActionClickListener;
import app.ui.listener.SecondaryActionClickListener;
import app.ui.listener.TertiaryActionClickListener;

import app.util.AppUtils;

import app.prefs2.PrefsStore;

import app.ids.IdHolder;

import app.click.ClickFilter;

import app.billing.BillingManager;
import app.billing.PurchaseFlow;

import vip.VipManager;

import app.prefs.PrefsManager;

import listener.MultiActionClickListener;

import subscribe.SubscribeClickListener;

import paywall.BackClickListener;
import paywall.PurchaseBannerRepository;

import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PurchaseActivity extends BaseActivity {
    /**
     * Used when the launch intent has no "sourceFromType" extra; 0 matches none of the source
     * cases in the analytics switches, so only the general entry and per-plan success events are
     * sent.
     */
    public static final int DEFAULT_SOURCE_TYPE = 0;

    /**
     * modelName is optional; when it is null no extra is put, getStringExtra later returns null,
     * and the model analytics events for sources 5 and 6 end in the text "null".
     */
    public static void startPurchaseActivity(int sourceType, BaseActivity activity, String modelName) {
        Intent intent = new Intent(activity, PurchaseActivity.class);
        intent.putExtra("sourceFromType", sourceType);
        if (modelName != null) {
            intent.putExtra("modelName", modelName);
        }
        activity.startActivity(intent);
    }

    /**
     * Inflated in onCreate; selectPlan, the click handler and onDestroy all dereference it, so
     * they rely on onCreate having run first.
     */
    public ActivityPurchaseBinding binding;
    /**
     * 0 is weekly, 1 monthly and 2 yearly; the continue handler reads it to pick the product id,
     * and onVipStateUpdate reads it to pick the success events.
     */
    public int selectedPlanIndex;

    /**
     * Clears the selected state on all three tabs and every descendant, then marks the tab at
     * index and all its children as selected. Clearing everything first keeps exactly one tab
     * highlighted.
     */
    public final void selectPlan(int index) {
        ViewGroup[] vgs = new ViewGroup[]{binding.tabWeekly, binding.tabMonthly, binding.tabYearly};
        for (int i = 0; i < vgs.length; i++) {
            ViewGroup vg = vgs[i];
            if (vg != null) {
                vg.setSelected(false);
                for (int j = 0; j < vg.getChildCount(); j++) {
                    View childView = vg.getChildAt(j);
                    // Nested groups are cleared through the recursive helper, while plain views
                    // are cleared directly.
                    if (childView instanceof ViewGroup) {
                        AppHelper.setSelectedDeep((ViewGroup) childView, false);
                    } else {
                        childView.setSelected(false);
                    }
                }
            }
        }
        // Stored even when index is outside 0..2; then no tab is highlighted and the continue
        // handler returns without starting a purchase.
        selectedPlanIndex = index;
        switch (index) {
            case 0:
                AppHelper.setSelectedDeep(binding.tabWeekly, true);
                break;
            case 1:
                AppHelper.setSelectedDeep(binding.tabMonthly, true);
                break;
            case 2:
                AppHelper.setSelectedDeep(binding.tabYearly, true);
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @OnClick(R.id.tv_continue)
    public void onClickTvContinue() {
        // Ignores taps that ClickFilter treats as repeats, so a double tap cannot queue two
        // purchase flows.
        if (ClickFilter.isRepeatedClick(binding.tvContinue)) {
            return;
        }

        String sku = null;
        // Maps the plan index to its subscription product id; for example, index 2 gives the
        // yearly id. Any other index leaves the method silently, with no toast.
        switch (selectedPlanIndex) {
            case 0:
                sku = "com.calvinia.face.app.weekly";
                break;
            case 1:
                sku = "com.calvinia.face.app.monthly";
                break;
            case 2:
                sku = "com.calvinia.face.app.yearly";
                break;
            default:
                return;
        }
        BillingManager billingManager = BillingManager.InstanceHolder.instance;
        com.android.billingclient.api.d_2 billingClient = billingManager.billingClient;
        // Shows the Google Play tip instead of purchasing when the shared client is absent or its
        // g() check returns false.
        if (billingClient == null || !billingClient.g()) {
            ToastUtils.showText(getResources().getString(R.string.tips_google_play));
        } else if (TextUtils.isEmpty(sku)) {
            Log.e("BillingManager", "purchase failed! sku is null");
        } else {
            // These fields are set before the request is queued so that PurchaseFlow runs against
            // this sku as a subscription.
            // The manager reads these back when the store answers: the product, its type (handed
            // to the listener) and whether it is consumed (an in-app product) or acknowledged.
            billingManager.pendingProductId = sku;
            billingManager.pendingToken = "subs";
            billingManager.shouldConsume = false;
            // The flow receives the sku and this activity, and runs through the manager after the
            // fields above are set.
            billingManager.runWhenConnected(new PurchaseFlow(sku, this));
        }
    }

    /**
     * Both fields are filled from the launch intent in onCreate and used only to build analytics
     * event names.
     */
    public String modelName;
    public int sourceFromType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before ButterKnife.bind, so that the @OnClick handler for
        // tv_continue finds its view in this layout.
        binding = ActivityPurchaseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);

        // Must be paired with the unregister in onDestroy; onVipStateUpdate only receives events
        // while registered.
        EventBus.getDefault().register(this);

        startBillingFlow(binding.rlTopBar);

        sourceFromType = getIntent().getIntExtra("sourceFromType", DEFAULT_SOURCE_TYPE);
        modelName = getIntent().getStringExtra("modelName");

        // A view holds one click listener, so the listener set further down in this method
        // replaces this one.
        binding.ivBack.setOnClickListener(new BackClickListener(this, 1));

        //价格调整
        boolean isDevelopedMarket = false;
        PrefsManager prefsManager = PrefsManager.getInstance();
        // -1 means no market decision is cached yet; 0 and 1 are the cached answers written below.
        int flag = ((PrefsStore) prefsManager.store).getInt("developedCountryFlag", -1);
        if (flag == -1) {
            // Only the SIM country is consulted; without a telephony service or SIM country the
            // flag is stored as 0.
            TelephonyManager tm = (TelephonyManager) AppUtils.context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryIso = null;
            if (tm != null) {
                countryIso = tm.getSimCountryIso();
                if (countryIso != null) {
                    countryIso = countryIso.toUpperCase(Locale.US);
                }
            }
            // Uses substring matching on the upper-cased code; for example, a SIM country of "gb"
            // becomes "GB", matches, and caches 1. An empty code matches nothing and caches 0.
            if (countryIso != null && (countryIso.contains("US") || countryIso.contains("GB") || countryIso.contains("AU")
                    || countryIso.contains("CA") || countryIso.contains("NZ")
                    || countryIso.contains("DE") || countryIso.contains("FR") || countryIso.contains("IT")
                    || countryIso.contains("ES") || countryIso.contains("NL"))) {
                isDevelopedMarket = true;
                ((PrefsStore) prefsManager.store).putInt("developedCountryFlag", 1);
            } else {
                ((PrefsStore) prefsManager.store).putInt("developedCountryFlag", 0);
            }
        } else if (flag == 0) {
            isDevelopedMarket = false;
        } else if (flag == 1) {
            isDevelopedMarket = true;
        }

        // Each price comes from VipManager for the product id, with the given text as fallback.
        String weekPrice = isDevelopedMarket ? VipManager.getPrice("com.calvinia.face.app.weekly", "$2.99") : VipManager.getPrice("com.calvinia.face.app.weekly", "$2.99");
        String monthPrice = isDevelopedMarket ? VipManager.getPrice("com.calvinia.face.app.monthly", "$5.99") : VipManager.getPrice("com.calvinia.face.app.monthly", "$5.99");
        String yearPrice = isDevelopedMarket ? VipManager.getPrice("com.calvinia.face.app.yearly", "$14.99") : VipManager.getPrice("com.calvinia.face.app.yearly", "$14.99");

        binding.tvWeekPrice.setText(weekPrice);
        binding.tvMonthPrice.setText(monthPrice);
        binding.tvYearPrice.setText(yearPrice);

        // The hint string is formatted with the weekly, monthly and yearly prices in that order,
        // using Locale.ROOT so formatting does not follow the device locale.
        binding.tvContent.setText(String.format(Locale.ROOT, getString(R.string.Subscription_option_hint),
                isDevelopedMarket ? VipManager.getPrice("com.calvinia.face.app.weekly", "$2.99") : VipManager.getPrice("com.calvinia.face.app.weekly", "$2.99"),
                isDevelopedMarket ? VipManager.getPrice("com.calvinia.face.app.monthly", "$5.99") : VipManager.getPrice("com.calvinia.face.app.monthly", "$5.99"),
                isDevelopedMarket ? VipManager.getPrice("com.calvinia.face.app.yearly", "$14.99") : VipManager.getPrice("com.calvinia.face.app.yearly", "$14.99")));
        binding.tvTerm.setPaintFlags(binding.tvTerm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tvPrivacy.setPaintFlags(binding.tvTerm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.viewpager.getLayoutParams();
        // Makes the banner three quarters of the screen width; for example, a 1080 px wide screen
        // gives an 810 px tall pager.
        layoutParams.height = ((int) (ScreenUtils.getScreenWidth() * 1.0f * 0.75d));
        binding.viewpager.setLayoutParams(layoutParams);

        PurchaseBannerRepository repository = PurchaseBannerRepository.instance;
        List<PurchaseBannerInfo> pictureItem = repository.bannerInfos;
        // Loads banner data only when the repository has none cached; the list is read from the
        // field again afterwards, so data filled in by the load is picked up.
        if (pictureItem == null || pictureItem.size() == 0) {
            repository.loadBannerInfos();
        }

        List<PurchaseBannerInfo> pictureList = repository.bannerInfos;
        ArrayList<String> urls = new ArrayList<>();
        for (PurchaseBannerInfo item : pictureList) {
            // Null entries are skipped, so the url list can be shorter than the banner list.
            if (item != null) {
                urls.add(item.getPreviewUrl());
            }
        }
        // With no urls the pager keeps its default setup: no adapter, no auto-scroll and no
        // transformer.
        if (urls.size() != 0) {
            LoopViewPagerAdapter pagerAdapter = new LoopViewPagerAdapter(urls);
            int max = 1073741823;
            // The start position is the largest multiple of the url count not above the constant,
            // so start % urls.size() is 0. For example, with 4 urls, 1073741823 % 4 = 3, so the
            // start is 1073741820.
            binding.viewpager.setInitView(max - max % urls.size());
            // start auto scrolling of the banner
            LoopViewPager viewPager = binding.viewpager;
            // The flag guards against posting the auto-scroll runnable twice; onDestroy clears it
            // with the matching removeCallbacks.
            if (!viewPager.isAutoScrolling) {
                viewPager.handler.postDelayed(viewPager.autoScrollRunnable, viewPager.autoScrollDelay);
                viewPager.isAutoScrolling = true;
            }
            binding.viewpager.setOffscreenPageLimit(3);
            binding.viewpager.setPageTransformer(true, new ScalaPageTransFormer());
            binding.viewpager.setAdapter(pagerAdapter);
            binding.viewpager.setClipToPadding(false);
        }

        // This listener is the one that stays on the back icon.
        binding.ivBack.setOnClickListener(new BackClickListener(this, 0));

        // The weekly plan is highlighted by default, so selectedPlanIndex starts at 0 before any
        // tab is tapped.
        selectPlan(0);
        binding.tabWeekly.setOnClickListener(new SubscribeClickListener(this, 5));
        binding.tabMonthly.setOnClickListener(new ActionClickListener(this, 11));
        binding.tabYearly.setOnClickListener(new SecondaryActionClickListener(this, 11));

        binding.tvTerm.setOnClickListener(new TertiaryActionClickListener(this, 10));
        binding.tvPrivacy.setOnClickListener(new MultiActionClickListener(this, 7));
        binding.tvRestore.setOnClickListener(new app.callbacks.ActionClickListener(this, 10));

        //数据分析
        AnalyticsTracker.sendEvent("内购页_进入", "1.3");
        // Adds one source-specific entry event for source types 1, 3, 4, 5, 6 and 7; types 5 and 6
        // also send an event with modelName appended.
        switch (sourceFromType) {
            case 1:
                AnalyticsTracker.sendEvent("内购页_进入_首页", "1.3");
                break;
            case 3:
                AnalyticsTracker.sendEvent("内购页_进入_去广告", "1.3");
                break;
            case 4:
                AnalyticsTracker.sendEvent("内购页_进入_闪屏展示", "1.3");
                break;
            case 5:
                AnalyticsTracker.sendEvent("内购页_进入_加号编辑页", "1.3");
                AnalyticsTracker.sendEvent("内购页_进入_加号编辑页模型_" + modelName, "1.3");
                break;
            case 6:
                AnalyticsTracker.sendEvent("内购页_进入_一般编辑页", "1.3");
                AnalyticsTracker.sendEvent("内购页_进入_一般编辑页模型_" + modelName, "1.3");
                break;
            case 7:
                AnalyticsTracker.sendEvent("内购页_进入_加号完成页动态模板", "1.3");
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // stop auto scrolling of the banner
        LoopViewPager viewPager = binding.viewpager;
        // Removes the pending auto-scroll runnable so the pager's handler stops posting work for a
        // destroyed page.
        if (viewPager.isAutoScrolling) {
            viewPager.handler.removeCallbacks(viewPager.autoScrollRunnable);
            viewPager.isAutoScrolling = false;
        }
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, where finish() and the rest of the page's UI work run.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onVipStateUpdate(IdHolder event) {
        // Events whose id is not 1001 are ignored.
        if (event.id != 1001) {
            return;
        }
        // Success is attributed to the plan currently selected, plus one source-specific event
        // chosen the same way as the entry events in onCreate.
        switch (selectedPlanIndex) {
            case 0:
                AnalyticsTracker.sendEvent("内购页_周订阅购买成功", "1.3");
                switch (sourceFromType) {
                    case 1:
                        AnalyticsTracker.sendEvent("内购页_周订阅购买成功_首页", "1.3");
                        break;
                    case 3:
                        AnalyticsTracker.sendEvent("内购页_周订阅购买成功_去广告", "1.3");
                        break;
                    case 4:
                        AnalyticsTracker.sendEvent("内购页_周订阅购买成功_闪屏展示", "1.3");
                        break;
                    case 5:
                        AnalyticsTracker.sendEvent("内购页_周订阅购买成功_加号编辑页", "1.3");
                        AnalyticsTracker.sendEvent("内购页_周订阅购买成功_加号编辑页模型_" + modelName, "1.3");
                        break;
                    case 6:
                        AnalyticsTracker.sendEvent("内购页_周订阅购买成功_一般编辑页", "1.3");
                        AnalyticsTracker.sendEvent("内购页_周订阅购买成功_一般编辑页模型_" + modelName, "1.3");
                        break;
                    case 7:
                        AnalyticsTracker.sendEvent("内购页_周订阅购买成功_加号完成页动态模板", "1.3");
                        break;
                }
                break;
            case 1:
                AnalyticsTracker.sendEvent("内购页_月订阅购买成功", "1.3");
                switch (sourceFromType) {
                    case 1:
                        AnalyticsTracker.sendEvent("内购页_月订阅购买成功_首页", "1.3");
                        break;
                    case 3:
                        AnalyticsTracker.sendEvent("内购页_月订阅购买成功_去广告", "1.3");
                        break;
                    case 4:
                        AnalyticsTracker.sendEvent("内购页_月订阅购买成功_闪屏展示", "1.3");
                        break;
                    case 5:
                        AnalyticsTracker.sendEvent("内购页_月订阅购买成功_加号编辑页", "1.3");
                        AnalyticsTracker.sendEvent("内购页_月订阅购买成功_加号编辑页模型_" + modelName, "1.3");
                        break;
                    case 6:
                        AnalyticsTracker.sendEvent("内购页_月订阅购买成功_一般编辑页", "1.3");
                        AnalyticsTracker.sendEvent("内购页_月订阅购买成功_一般编辑页模型_" + modelName, "1.3");
                        break;
                    case 7:
                        AnalyticsTracker.sendEvent("内购页_月订阅购买成功_加号完成页动态模板", "1.3");
                        break;
                }
                break;
            case 2:
                AnalyticsTracker.sendEvent("内购页_年订阅购买成功", "1.3");
                switch (sourceFromType) {
                    case 1:
                        AnalyticsTracker.sendEvent("内购页_年订阅购买成功_首页", "1.3");
                        break;
                    case 3:
                        AnalyticsTracker.sendEvent("内购页_年订阅购买成功_去广告", "1.3");
                        break;
                    case 4:
                        AnalyticsTracker.sendEvent("内购页_年订阅购买成功_闪屏展示", "1.3");
                        break;
                    case 5:
                        AnalyticsTracker.sendEvent("内购页_年订阅购买成功_加号编辑页", "1.3");
                        AnalyticsTracker.sendEvent("内购页_年订阅购买成功_加号编辑页模型_" + modelName, "1.3");
                        break;
                    case 6:
                        AnalyticsTracker.sendEvent("内购页_年订阅购买成功_一般编辑页", "1.3");
                        AnalyticsTracker.sendEvent("内购页_年订阅购买成功_一般编辑页模型_" + modelName, "1.3");
                        break;
                    case 7:
                        AnalyticsTracker.sendEvent("内购页_年订阅购买成功_加号完成页动态模板", "1.3");
                        break;
                }
                break;
        }

        // The page closes only when VipManager reports VIP; otherwise it stays open after logging.
        if (VipManager.isVip()) {
            finish();
        }
    }
}
