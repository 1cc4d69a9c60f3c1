/*
 * Builds the second banner variant. getViewBinding inflates home_view_banner2 into this view,
 * finds every required child, keeps the full HomeViewBanner2Binding in binding2 and returns the
 * BannerViews that the base class sizes. getILoopBannerController then builds a
 * HomeBanner2Carousel from that binding. Both run inside the base constructor, in that order,
 * before this class's own constructor body.
 */
package com.calvinia.face.app.feature.home.homeview.banner2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import loop.LoopController;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.HomeViewBanner2Binding;
import com.calvinia.face.app.feature.home.homeview.banner.base.HomeViewBannerBase;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.MyImageView;

public class HomeViewBanner2 extends HomeViewBannerBase {

    /**
     * This field must stay without an initializer: it is assigned while the base constructor runs,
     * and an initializer would run afterwards and overwrite it.
     */
    public HomeViewBanner2Binding binding2;

    public HomeViewBanner2(@NonNull Context context) {
        super(context);
    }

    @Override
    public BannerViews getViewBinding() {
        // The layout is inflated with attachToRoot false and added by hand, so view is the
        // inflated ConstraintLayout root itself and not this container.
        View view = LayoutInflater.from(context).inflate(R.layout.home_view_banner2, this, false);
        this.addView(view);

        // id always holds the child currently being looked up, so the first missing child falls
        // through to the throw with its id; iv_add_bg must exist even though neither result keeps
        // it.
        int id;
        id = R.id.btn_setting;
        ImageView btnSetting = ViewBindings.findChildViewById(view, id);
        if (btnSetting != null) {
            id = R.id.card_display_effect;
            CardView cardDisplayEffect = ViewBindings.findChildViewById(view, id);
            if (cardDisplayEffect != null) {
                id = R.id.iv_add;
                ImageView ivAdd = ViewBindings.findChildViewById(view, id);
                if (ivAdd != null) {
                    id = R.id.iv_add_bg;
                    MyImageView ivAddBg = ViewBindings.findChildViewById(view, id);
                    if (ivAddBg != null) {
                        id = R.id.iv_bg;
                        MyImageView ivBg = ViewBindings.findChildViewById(view, id);
                        if (ivBg != null) {
                            id = R.id.iv_home_vip;
                            ImageView ivHomeVip = ViewBindings.findChildViewById(view, id);
                            if (ivHomeVip != null) {
                                id = R.id.iv_shade;
                                MyImageView ivShade = ViewBindings.findChildViewById(view, id);
                                if (ivShade != null) {
                                    id = R.id.rl_top_bar;
                                    RelativeLayout rlTopBar = ViewBindings.findChildViewById(view, id);
                                    if (rlTopBar != null) {
                                        id = R.id.rv_bottom_bar;
                                        HomeRecyclerView rv3 = ViewBindings.findChildViewById(view, id);
                                        if (rv3 != null) {
                                            id = R.id.rv_display_effect;
                                            HomeRecyclerView rv2 = ViewBindings.findChildViewById(view, id);
                                            if (rv2 != null) {
                                                id = R.id.rv_icons;
                                                HomeRecyclerView rv1 = ViewBindings.findChildViewById(view, id);
                                                if (rv1 != null) {
                                                    id = R.id.tv_app_name;
                                                    AppUIBoldTextView tvAppName = ViewBindings.findChildViewById(view, id);
                                                    if (tvAppName != null) {

                                                        binding2 = new HomeViewBanner2Binding((ConstraintLayout) view,
                                                                btnSetting, cardDisplayEffect, ivAdd, ivBg, ivHomeVip, ivShade, rlTopBar, rv3, rv2, rv1, tvAppName);
                                                        // rv_icons and card_display_effect are the list and
                                                        // card whose margins the base constructor sets, and
                                                        // rl_top_bar becomes the view that getTopBar
                                                        // returns.
                                                        return new BannerViews(rv1, cardDisplayEffect, rlTopBar, btnSetting, tvAppName, ivAdd, ivHomeVip);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form, such as an id/rv_icons entry for a
        // missing icon list; the exception aborts the base constructor and therefore the creation
        // of the view.
        String idName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    @Override
    public LoopController getILoopBannerController() {
        // Reads binding2, so it relies on the base constructor calling getViewBinding first.
        // The display list (rv_display_effect) leads and the icon list (rv_icons) follows, as in
        // HomeViewBanner; bannerList1..3 hold rv_bottom_bar, rv_display_effect and rv_icons.
        return new HomeBanner2Carousel(context,
                binding2,
                binding2.bannerList2,
                binding2.bannerList3,
                binding2.bannerList1,
                binding2.imageView);
    }

}
