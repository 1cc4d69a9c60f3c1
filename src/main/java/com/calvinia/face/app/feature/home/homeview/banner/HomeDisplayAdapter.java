/*
 * Feeds the large banner list: each ordinary row shows an item's preview image, an optional
 * animated overlay and a touch handler, and for users without premium the row at position 1
 * becomes a native ad cell. getItemViewType picks the cell type, onCreateViewHolder inflates and
 * checks the matching layout, and onBindViewHolder hands either the item or, for ad cells, nothing
 * to the holder's bind. Ad cells share the nativeAds map with the adapter. A cell with no stored
 * ad starts a load, and the load callback stores the ad under that position and asks for it to be
 * rebound. The second bind then shows the ad.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.calvinia.face.app.R;
import com.calvinia.face.app.ad.nativeAd.NativeAdTemplateView;
import com.calvinia.face.app.databinding.HomeBannerAdItemBinding;
import com.calvinia.face.app.databinding.HomeBannerDisplayItemBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.MyImageView;

import app.adconfig.AdUnitIds;
import app.billing.BillingManager;
import app.core.AppHolder;
import app.listener.HairClickListener;
import nativead.AdCallback;
import nativead.AdListenerImpl;
import nativead.NativeLoadedListener;
import app.fenvinia.AppContextHolder;
import app.fenvinia.ClickOnTouchListener;
import app.fenvinia.ScreenUtils;

import style.NativeAdStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeDisplayAdapter extends BaseAdapter<HomeToonItem> {
    /**
     * Read only by ad cells, which cast it to Activity to build the ad loader. It has to hold an
     * Activity before an ad cell is bound, since any other type makes that cast throw.
     */
    public Context context;

    public final class AdViewHolder extends BaseViewHolder {
        public final float adWidth;
        public final HomeBannerAdItemBinding binding;

        public AdViewHolder(HomeBannerAdItemBinding homeBannerAdItemBinding) {
            super(homeBannerAdItemBinding.rootView);
            // Screen width less 20dp of margin on each side. For example, 1080px minus 2 × 60px
            // gives 960px when 20dp comes to 60px.
            this.adWidth = ScreenUtils.getScreenWidth() - (ScreenUtils.dpToPx(20.0f) * 2);
            this.binding = homeBannerAdItemBinding;
        }

        @Override
        public final void bind(int position, Object obj) {
            NativeAd nativeAd;
            // Reads under the map's lock because the load callback writes to the same map.
            synchronized (nativeAds) {
                nativeAd = (NativeAd) nativeAds.get(position);
            }
            if (nativeAd != null) {
                // -1 is opaque white as an ARGB int.
                binding.cardView.setCardBackgroundColor(-1);
                HomeBannerAdItemBinding homeBannerAdItemBinding = this.binding;
                ViewGroup.LayoutParams layoutParams = homeBannerAdItemBinding.rootView.getLayoutParams();
                // Height is twice the width (18/9), so the 960px example gives a 1920px-tall cell.
                // Both branches set the same height, so the cell keeps its size when the ad
                // arrives.
                layoutParams.height = (int) ((this.adWidth * 18.0f) / 9.0f);
                homeBannerAdItemBinding.rootView.setLayoutParams(layoutParams);
                this.binding.adView.setVisibility(0);
                if (this.binding.adView.getCallToActionView() != null) {
                    this.binding.adView.getCallToActionView().setVisibility(0);
                }
                // 4 is INVISIBLE, so the placeholder image stops drawing but still takes part in
                // layout.
                this.binding.imageView.setVisibility(4);
                NativeAdStyle templateStyles = new NativeAdStyle();
                this.binding.adView.setStyles(templateStyles);
                this.binding.adView.setNativeAd(nativeAd);
            } else {
                // No ad yet: the template stays VISIBLE (0), its call-to-action is made INVISIBLE
                // and the placeholder image is shown.
                this.binding.adView.setVisibility(0);
                if (this.binding.adView.getCallToActionView() != null) {
                    this.binding.adView.getCallToActionView().setVisibility(4);
                }
                this.binding.imageView.setVisibility(0);
                this.binding.cardView.setCardBackgroundColor(-1579033);
                HomeBannerAdItemBinding homeBannerAdItemBinding2 = this.binding;
                ViewGroup.LayoutParams layoutParams2 = homeBannerAdItemBinding2.rootView.getLayoutParams();
                layoutParams2.height = (int) ((this.adWidth * 18.0f) / 9.0f);
                homeBannerAdItemBinding2.rootView.setLayoutParams(layoutParams2);
                Activity activity = (Activity) context;
                // A loaded ad is kept for this position and the cell is bound again to show it.
                AdCallback adCallback = new AdCallback() {
                    @Override
                    public void onNativeAdLoaded(NativeAd loadedAd) {
                        synchronized (nativeAds) {
                            nativeAds.put(position, loadedAd);
                        }
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onAdFailedToLoad() {
                    }
                };
                Context appContext = AppContextHolder.appContext;
                // Each bind that finds no stored ad for its position starts its own request. A
                // failed load leaves the placeholder as it is.
                new AdLoader.Builder(activity, AdUnitIds.nativeAdId).forNativeAd(new NativeLoadedListener(activity, adCallback))
                        .withAdListener(new AdListenerImpl(adCallback)).build().loadAd(new AdRequest.Builder().build());
            }
        }
    }

    public final class DisplayViewHolder extends BaseViewHolder {
        public final HomeBannerDisplayItemBinding binding;
        // Enclosing adapter, read by HairClickListener.
        public final HomeDisplayAdapter adapter = HomeDisplayAdapter.this;

        public DisplayViewHolder(HomeBannerDisplayItemBinding homeBannerDisplayItemBinding) {
            super(homeBannerDisplayItemBinding.rootView);
            this.binding = homeBannerDisplayItemBinding;
        }

        @Override
        public final void bind(int position, Object obj) {
            final HomeToonItem homeToonItem = (HomeToonItem) obj;
            Context context = this.itemView.getContext();
            // Nothing is loaded or attached when AppHolder.isAvailable says no, so a recycled cell
            // keeps its previous images and listener.
            if (AppHolder.isAvailable(context)) {
                RequestBuilder<Drawable> requestBuilder = (RequestBuilder) Glide.with(context)
                        .load(homeToonItem.getPreviewMainPath()).centerCrop();
                HomeBannerDisplayItemBinding homeBannerDisplayItemBinding = this.binding;
                requestBuilder.into(homeBannerDisplayItemBinding.imageView1);
                // The overlay is shown only for items with a dynamic preview URL. Otherwise it is
                // set GONE (8), so a recycled cell does not keep an old overlay visible.
                if (homeToonItem.getPreviewMainDynUrl() != null) {
                    this.binding.imageView2.setVisibility(0);
                    Glide.with(context)
                            .load(homeToonItem.getPreviewMainDynUrl())
                            .into(this.binding.imageView2);
                } else {
                    this.binding.imageView2.setVisibility(8);
                }

                // The whole cell and the title share one touch listener built from the holder, the
                // bound position and the item. The constant 2 is passed through as given.
                HairClickListener hairClickListener = new HairClickListener(this, position, homeToonItem, 2);
                View[] viewArr = {itemView, binding.titleText};
                ClickOnTouchListener onTouchListener = new ClickOnTouchListener(hairClickListener);
                for (int i = 0; i < 2; i++) {
                    View view = viewArr[i];
                    // Null entries are skipped.
                    if (view != null) {
                        view.setOnTouchListener(onTouchListener);
                    }
                }
            }
        }
    }

    public HomeDisplayAdapter(@NonNull List itemList) {
        super(itemList);
        new ArrayList<>();
    }

    @Override
    public final int getItemViewType(int position) {
        // View type 100 marks the ad cell. It is used only at position 1 and only when
        // BillingManager.isPremium is false, so premium users and every other position get the
        // base class's type.
        return (position != 1 || BillingManager.isPremium()) ? super.getItemViewType(position) : 100;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        if (baseViewHolder instanceof AdViewHolder) {
            baseViewHolder.bind(position, null);
        } else {
            // An ad cell is not passed the item stored at its index, so while the ad occupies
            // position 1 that item is not drawn.
            baseViewHolder.bind(position, (HomeToonItem) this.items.get(position));
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 100) {
            // Each required child is looked up in turn, and missingId moves to the next ID before
            // each lookup, so the exception below names the first child that was not found.
            View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.home_banner_ad_item, parent, false);
            int missingId = R.id.card_view;
            CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.card_view);
            if (cardView != null) {
                missingId = R.id.iv_holder;
                ImageView holderImage = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_holder);
                if (holderImage != null) {
                    missingId = R.id.template_view;
                    NativeAdTemplateView templateView = (NativeAdTemplateView) ViewBindings.findChildViewById(view,
                            R.id.template_view);
                    if (templateView != null) {
                        HomeBannerAdItemBinding binding = new HomeBannerAdItemBinding((ConstraintLayout) view,
                                cardView, holderImage, templateView);
                        return new AdViewHolder(binding);
                    }
                }
            }
            // Reached only when a required child is absent.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The display layout is checked the same way; tv_name must exist even though the binding
        // is built without it.
        View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.home_banner_display_item, parent, false);
        int missingId = R.id.btn_try_now;
        AppUITextView tryNowButton = (AppUITextView) ViewBindings.findChildViewById(view, R.id.btn_try_now);
        if (tryNowButton != null) {
            missingId = R.id.icon_arrow;
            View iconArrow = ViewBindings.findChildViewById(view, R.id.icon_arrow);
            if (iconArrow != null) {
                missingId = R.id.iv_display_effect;
                MyImageView displayEffect = (MyImageView) ViewBindings.findChildViewById(view, R.id.iv_display_effect);
                if (displayEffect != null) {
                    missingId = R.id.iv_display_effect_dyn;
                    MyImageView displayEffectDyn = (MyImageView) ViewBindings.findChildViewById(view,
                            R.id.iv_display_effect_dyn);
                    if (displayEffectDyn != null) {
                        missingId = R.id.tv_name;
                        if (ViewBindings.findChildViewById(view, R.id.tv_name) != null) {
                            HomeBannerDisplayItemBinding binding = new HomeBannerDisplayItemBinding(
                                    (ConstraintLayout) view, tryNowButton, iconArrow, displayEffect, displayEffectDyn);
                            return new DisplayViewHolder(binding);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Ads are keyed by adapter position, and every read and write synchronizes on the map itself,
     * both in bind and in the load callback.
     */
    public final HashMap nativeAds = new HashMap<>();
}
