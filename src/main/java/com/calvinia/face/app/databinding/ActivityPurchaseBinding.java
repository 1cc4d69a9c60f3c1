/*
 * Builds the purchase screen binding in two steps. The inflate overloads create the view tree and
 * can attach it to a parent. bind then looks up each required id under that root and passes the
 * views to the constructor. The one-argument inflate gives a detached root, and the three-argument
 * form lets a caller supply a container. bind is public, so an already inflated tree can be
 * wrapped without inflating it again.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.loopviewpager.LoopViewPager;

/**
 * Holds the views of activity_purchase that PurchaseActivity reads: the top bar with back and
 * restore, the banner pager, the weekly/monthly/yearly tabs with their prices, the plan text,
 * continue, terms and privacy.
 */
public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final RelativeLayout tabMonthly;

  @NonNull
  public final RelativeLayout tabWeekly;

  @NonNull
  public final RelativeLayout tabYearly;

  @NonNull
  public final AppUITextView tvContent;

  @NonNull
  public final AppUIBoldTextView tvContinue;

  @NonNull
  public final AppUIBoldTextView tvMonthPrice;

  @NonNull
  public final AppUITextView tvPrivacy;

  @NonNull
  public final AppUITextView tvRestore;

  @NonNull
  public final AppUITextView tvTerm;

  @NonNull
  public final AppUIBoldTextView tvWeekPrice;

  @NonNull
  public final AppUIBoldTextView tvYearPrice;

  @NonNull
  public final LoopViewPager viewpager;

  /**
   * Fourteen views plus the root arrive by position. Four RelativeLayouts, four AppUITextViews and
   * four AppUIBoldTextViews share types, so passing tvWeekPrice where tvMonthPrice belongs would
   * compile and bind the wrong view to the field. bind must keep this order.
   */
  public ActivityPurchaseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlTopBar,
      @NonNull RelativeLayout tabMonthly,
      @NonNull RelativeLayout tabWeekly,
      @NonNull RelativeLayout tabYearly,
      @NonNull AppUITextView tvContent,
      @NonNull AppUIBoldTextView tvContinue,
      @NonNull AppUIBoldTextView tvMonthPrice,
      @NonNull AppUITextView tvPrivacy,
      @NonNull AppUITextView tvRestore,
      @NonNull AppUITextView tvTerm,
      @NonNull AppUIBoldTextView tvWeekPrice,
      @NonNull AppUIBoldTextView tvYearPrice,
      @NonNull LoopViewPager viewpager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlTopBar = rlTopBar;
    this.tabMonthly = tabMonthly;
    this.tabWeekly = tabWeekly;
    this.tabYearly = tabYearly;
    this.tvContent = tvContent;
    this.tvContinue = tvContinue;
    this.tvMonthPrice = tvMonthPrice;
    this.tvPrivacy = tvPrivacy;
    this.tvRestore = tvRestore;
    this.tvTerm = tvTerm;
    this.tvWeekPrice = tvWeekPrice;
    this.tvYearPrice = tvYearPrice;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the root comes back detached and
    // without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout params are generated from it, but attaching
    // is always left to addView below. Inflating with true would return the parent instead of the
    // layout root, and bind would then be given the wrong view.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    // attachToParent true requires a non-null parent; with parent null, this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if an id is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /** Every view must exist; the first missing id is named in the exception. */
  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so that the throw below can name it.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.tab_monthly;
      RelativeLayout tabMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tabMonthly == null) {
        break missingId;
      }

      id = R.id.tab_weekly;
      RelativeLayout tabWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tabWeekly == null) {
        break missingId;
      }

      id = R.id.tab_yearly;
      RelativeLayout tabYearly = ViewBindings.findChildViewById(rootView, id);
      if (tabYearly == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppUITextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      AppUIBoldTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_month_price;
      AppUIBoldTextView tvMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthPrice == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      AppUITextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      AppUITextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_term;
      AppUITextView tvTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      id = R.id.tv_week_price;
      AppUIBoldTextView tvWeekPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekPrice == null) {
        break missingId;
      }

      id = R.id.tv_year_price;
      AppUIBoldTextView tvYearPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearPrice == null) {
        break missingId;
      }

      id = R.id.viewpager;
      LoopViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout; any other type fails
      // with ClassCastException.
      return new ActivityPurchaseBinding((RelativeLayout) rootView, ivBack, rlTopBar, tabMonthly, tabWeekly, tabYearly, tvContent, tvContinue, tvMonthPrice, tvPrivacy, tvRestore, tvTerm, tvWeekPrice, tvYearPrice, viewpager);
    }
    // Example: iv_back and rl_top_bar resolve but tab_monthly does not, so id is R.id.tab_monthly
    // here. The message names it as package:id/tab_monthly, and tab_weekly and the views after it
    // are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
