/*
 * Frame that inflates an ad layout chosen by a theme attribute and binds a Google Mobile Ads
 * NativeAd into it. The constructor inflates the layout. onFinishInflate then looks up the
 * NativeAdView and its optional child views by id. setNativeAd registers whichever children exist
 * with the NativeAdView, fills in their text and icon, and attaches the ad last. Every child
 * except nativeAdView is null-checked, so the layout must contain native_ad_view.
 */
package com.calvinia.face.app.ad.nativeAd;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.calvinia.face.app.R;

import style.NativeAdStyle;

import app.util.AppUtils;

public class NativeAdTemplateView extends FrameLayout {

    public NativeAdStyle styles;
    public NativeAdView nativeAdView;
    @Nullable
    public TextView headlineView;
    @Nullable
    public TextView secondaryView;
    @Nullable
    public ImageView iconView;
    @Nullable
    public MediaView mediaView;
    @Nullable
    public Button callToActionView;
    @Nullable
    public View backgroundView;

    public NativeAdTemplateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads index 0 of the template attribute array, with -1 meaning the attribute is absent.
        // Recycling in finally returns the TypedArray even if the read throws.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, AppUtils.templateTypeAttr, 0, 0);
        int resourceId;
        try {
            resourceId = styledAttributes.getResourceId(0, -1);
        } finally {
            styledAttributes.recycle();
        }
        // Without the attribute nothing is inflated, and the frame stays empty.
        if (resourceId != -1) {
            ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resourceId, this);
        }
    }

    public Button getCallToActionView() {
        return callToActionView;
    }

    @Nullable
    public MediaView getMediaView() {
        return mediaView;
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        nativeAdView = findViewById(R.id.native_ad_view);
        headlineView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        callToActionView = findViewById(R.id.cta);
        iconView = findViewById(R.id.icon);
        mediaView = findViewById(R.id.media_view);
        backgroundView = findViewById(R.id.background);
    }

    /**
     * Picks the secondary line like this: a non-empty store with an empty advertiser binds the
     * store view and keeps the store text; any non-empty advertiser binds the advertiser view and
     * shows the advertiser; when both are empty, the text is cleared. Example: store "X" and
     * advertiser "" shows "X"; store "X" and advertiser "Y" shows "Y".
     */
    public void setNativeAd(NativeAd nativeAd) {
        String str = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        if (callToActionView != null) {
            nativeAdView.setCallToActionView(callToActionView);
        }
        if (headlineView != null) {
            nativeAdView.setHeadlineView(headlineView);
        }
        if (mediaView != null) {
            nativeAdView.setMediaView(mediaView);
        }
        if (secondaryView != null) {
            secondaryView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(nativeAd.getStore()) && TextUtils.isEmpty(nativeAd.getAdvertiser())) {
                nativeAdView.setStoreView(secondaryView);
            } else if (!TextUtils.isEmpty(advertiser)) {
                nativeAdView.setAdvertiserView(secondaryView);
                str = advertiser;
            } else {
                str = "";
            }
        }
        if (headlineView != null) {
            headlineView.setText(headline);
        }
        if (callToActionView != null) {
            callToActionView.setText(cta);
        }
        if (secondaryView != null) {
            // A positive rating hides the secondary line entirely. For example, 4.5 gives GONE,
            // while a null or 0.0 rating shows the chosen text.
            if (starRating != null && starRating > 0.0) {
                secondaryView.setVisibility(GONE);
            } else {
                secondaryView.setText(str);
                secondaryView.setVisibility(VISIBLE);
            }
        }
        if (iconView != null) {
            if (icon != null) {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(icon.getDrawable());
            } else {
                iconView.setVisibility(GONE);
            }
        }
        // Attached last, after every available asset view has been registered with nativeAdView.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Stores the style, then invalidate and requestLayout schedule a redraw and a new layout pass.
     */
    public void setStyles(NativeAdStyle styles) {
        this.styles = styles;
        invalidate();
        requestLayout();
    }

}
