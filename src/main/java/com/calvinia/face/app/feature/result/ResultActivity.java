/*
 * Shows a finished image and lets the user share it, go home, go back or start another one.
 * onCreate builds the layout by looking up each view in turn. It takes the selected item from the
 * HomeCartoonSelection singleton and the image path from the intent, and it finishes at once if no
 * item is selected. ButterKnife binding links each button to an @OnClick method; each method
 * filters repeated taps, then navigates or shares, then reports the action. showRateUsDialog is a
 * static helper that uses stored preferences to decide whether to show a rating prompt.
 */
package com.calvinia.face.app.feature.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import analytics.AnalyticsTracker;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.callbacks.UiTaskRunnable;

import app.click.ClickFilter;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityResultBinding;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.view.AppUITextView;

import app.manager.HomeCartoonSelection;

import app.prefs.PrefsManager;

import dialogs.RatingViewHolder;
import app.report.CompletionReport;
import app.report.ReportContext;

import app.prefs2.PrefsStore;

import app.fenvinia.RandomUtils;
import app.fenvinia.ShareHelper;
import app.fenvinia.ThreadUtils;

public class ResultActivity extends BaseActivity {
    public static final int DEFAULT_TYPE = 0x0000;

    /**
     * Built in onCreate from the looked-up views; the click handlers pass its views to
     * ClickFilter.
     */
    public ActivityResultBinding binding;


    /**
     * The item this result belongs to, taken from HomeCartoonSelection; its type decides the next
     * screen and the analytics events in onClickIvMore.
     */
    public HomeToonItem toonItem;
    /**
     * Path of the result image, read from the "imagePath" intent extra; it is loaded for display
     * and passed to every share call.
     */
    public String imagePath;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent; the root must be a RelativeLayout because it is cast to one
        // below.
        View rootView = getLayoutInflater().inflate(R.layout.activity_result, null, false);


        // id always holds the last ID looked up, so if any view is missing, control falls through
        // to the error at the end, which names exactly that ID.
        int id;
        id = R.id.cl_bottom_1;
        LinearLayout clBottom = ViewBindings.findChildViewById(rootView, id);
        if (clBottom != null) {
            id = R.id.cl_bottom_2;
            LinearLayout clBottom2 = ViewBindings.findChildViewById(rootView, id);
            if (clBottom2 != null) {
                id = R.id.iv_back;
                ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
                if (ivBack != null) {
                    id = R.id.iv_facebook;
                    ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
                    if (ivFacebook != null) {
                        id = R.id.iv_home;
                        ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
                        if (ivHome != null) {
                            id = R.id.iv_ins;
                            ImageView ivIns = ViewBindings.findChildViewById(rootView, id);
                            if (ivIns != null) {
                                id = R.id.iv_more;
                                ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
                                if (ivMore != null) {
                                    id = R.id.iv_share;
                                    ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
                                    if (ivShare != null) {
                                        id = R.id.iv_show;
                                        ImageView ivShow = ViewBindings.findChildViewById(rootView, id);
                                        if (ivShow != null) {
                                            id = R.id.rl_facebook;
                                            RelativeLayout rlFacebook = ViewBindings.findChildViewById(rootView, id);
                                            if (rlFacebook != null) {
                                                id = R.id.rl_ins;
                                                RelativeLayout rlIns = ViewBindings.findChildViewById(rootView, id);
                                                if (rlIns != null) {
                                                    id = R.id.rl_more;
                                                    RelativeLayout rlMore = ViewBindings.findChildViewById(rootView, id);
                                                    if (rlMore != null) {
                                                        id = R.id.rl_share;
                                                        RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
                                                        if (rlShare != null) {
                                                            id = R.id.rl_top_bar;
                                                            RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
                                                            if (rlTopBar != null) {
                                                                id = R.id.tv_facebook;
                                                                AppUITextView tvFacebook = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvFacebook != null) {
                                                                    id = R.id.tv_ins;
                                                                    AppUITextView tvIns = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvIns != null) {
                                                                        id = R.id.tv_more;
                                                                        AppUITextView tvMore = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvMore != null) {
                                                                            id = R.id.tv_share;
                                                                            AppUITextView tvShare = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvShare != null) {
                                                                                id = R.id.tv_title;
                                                                                AppUITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvTitle != null) {
                                                                                    // Reached only when every required view was found.
                                                                                    RelativeLayout rl = (RelativeLayout) rootView;

                                                                                    binding = new ActivityResultBinding(
                                                                                            rl,
                                                                                            (ImageView) ivHome,
                                                                                            (ImageView) ivShow,
                                                                                            (RelativeLayout) rlFacebook,
                                                                                            (RelativeLayout) rlIns,
                                                                                            (RelativeLayout) rlMore,
                                                                                            (RelativeLayout) rlShare,
                                                                                            (RelativeLayout) rlTopBar
                                                                                    );

                                                                                    setContentView(rl);
                                                                                    // ButterKnife.bind attaches the @OnClick handlers
                                                                                    // through ResultActivity_ViewBinding; it comes after
                                                                                    // setContentView so the views are already in the
                                                                                    // window.
                                                                                    ButterKnife.bind(this);
                                                                                    toonItem = HomeCartoonSelection.instance.homeToon;
                                                                                    // Without a selected item there is nothing to show
                                                                                    // or report, so the screen closes before it reads
                                                                                    // the intent or loads the image.
                                                                                    if (toonItem == null) {

                                                                                        finish();
                                                                                        return;
                                                                                    }
                                                                                    startBillingFlow(binding.footerLayout);

                                                                                    Intent intent = getIntent();
                                                                                    // getStringExtra returns null when the caller sent
                                                                                    // no such extra; the value is used as-is by the
                                                                                    // loader and by the share calls.
                                                                                    imagePath = intent.getStringExtra("imagePath");
                                                                                    ThreadUtils.runBackground(new UiTaskRunnable(this, 19));
                                                                                    Glide.with(this)
                                                                                            .load(imagePath)
                                                                                            .into(binding.shareIcon);
                                                                                    setStatusBarDark(false);
                                                                                    // Reports the screen entry only after setup has
                                                                                    // finished.
                                                                                    CompletionReport.reportEnter(toonItem);

                                                                                    return;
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null: the message is "Missing required view with ID:
        // " followed by the resource name of that ID, thrown as a NullPointerException.
        String missingId = "Missing required view with ID: ";
        missingId = missingId.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }

    /**
     * Uses three stored integers, luckyNum, rateUsRate and rateUsTimes, to decide whether to show
     * the rating prompt. Nothing is shown unless luckyNum is at most rateUsRate, and even then
     * only on the 1st, 3rd and 7th eligible call.
     */
    public static void showRateUsDialog(BaseActivity activity) {
        PrefsManager prefsManager = PrefsManager.getInstance();
        int luckyNum = ((PrefsStore) prefsManager.store).getInt("luckyNum", -1);
        // When the stored value is missing (read as -1) or not positive, a number from 1 to 100 is
        // drawn and saved, so later calls reuse the same number.
        if (luckyNum <= 0) {
            luckyNum = RandomUtils.random.nextInt(100) + 1;
            ((PrefsStore) prefsManager.store).putInt("luckyNum", luckyNum);
        }
        // rateUsRate works as a percentage cutoff: with a rate of 30, only users whose luckyNum is
        // 1 to 30 continue; with the default 0, every luckyNum is above it and the method returns.
        int limit = ((PrefsStore) PrefsManager.getInstance().store).getInt("rateUsRate", 0);
        if (luckyNum > limit) return;

        int times = ((PrefsStore) PrefsManager.getInstance().store).getInt("rateUsTimes", 0);
        // A stored -1 stops all further prompts; this method never writes that value itself.
        if (times == -1) {
            return;
        }
        // The counter is increased and saved on every eligible call, even when no dialog follows:
        // a stored 2 becomes 3, which shows the dialog, while a stored 3 becomes 4, which returns.
        times++;
        ((PrefsStore) PrefsManager.getInstance().store).putInt("rateUsTimes", times);
        if (times != 1 && times != 3 && times != 7) {
            return;
        }

        RatingViewHolder dialog = new RatingViewHolder(activity);
        // The first prompt uses the not_now label for the negative button; the 3rd and 7th use
        // i_don_t_like.
        if (times == 1) {
            dialog.negativeText = activity.getString(R.string.not_now);
        } else {
            dialog.negativeText = activity.getString(R.string.i_don_t_like);
        }
        // The callback receives the activity and the call count (1, 3 or 7) of this prompt.
        dialog.callback = new ReportContext(activity, times);
        dialog.show();

        AnalyticsTracker.track("完成页_非激励性评星弹窗", "1.0");

    }

    @OnClick({R.id.iv_back})
    public void onClickIvBack() {
        finish();
        CompletionReport.reportReturn(toonItem);
    }


    @Override
    public final void onBackPressed() {
        onClickIvBack();
    }

    @OnClick({R.id.iv_home})
    public void onClickIvHome() {
        // If ClickFilter treats this tap as a repeat, nothing happens.
        if (ClickFilter.isRepeatedClick(binding.resultImage)) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings back an existing MainActivity in the task and
        // removes the activities above it, instead of starting a new home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        AnalyticsTracker.track("完成页_home", "1.0");
    }

    @OnClick({R.id.rl_facebook})
    public void onClickIvFacebook() {
        if (ClickFilter.isRepeatedClick(binding.topLayout)) {
            return;
        }
        // Shares the image file to one specific app package and passes along the app_not_installed
        // message; the share is reported after the call returns.
        new ShareHelper(this).shareFile(imagePath, false, "com.facebook.katana", getString(R.string.app_not_installed), null);
        CompletionReport.reportFacebookShare(toonItem);


    }

    @OnClick({R.id.rl_ins})
    public void onClickIvIns() {
        if (ClickFilter.isRepeatedClick(binding.contentLayout)) {
            return;
        }
        new ShareHelper(this).shareFile(imagePath, false, "com.instagram.android", getString(R.string.app_not_installed), null);
        CompletionReport.reportInsShare(toonItem);
    }

    @OnClick({R.id.rl_share})
    public void onClickIvShare() {
        if (ClickFilter.isRepeatedClick(binding.adLayout)) {
            return;
        }
        // Same share call with no target package.
        new ShareHelper(this).shareFile(imagePath, false, null, getString(R.string.app_not_installed), null);
        CompletionReport.reportSystemShare(toonItem);
    }

    @OnClick({R.id.rl_more})
    public void onClickIvMore() {
        if (ClickFilter.isRepeatedClick(binding.bottomLayout)) {
            return;
        }
        Intent intent;
        // An item of type -1 leads to AlbumAddActivity and any other type leads to AlbumActivity;
        // the same flags bring back an existing instance instead of adding a new one.
        if (toonItem.type == -1) {
            intent = new Intent(this, AlbumAddActivity.class);
        } else {
            intent = new Intent(this, AlbumActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);


        HomeToonItem homeToonItem = toonItem;
        if (homeToonItem != null) {
            // The general event is sent for every item. Types 0, 1, 2, 3 and 5 also send their own
            // event, type 5 with version 1.1; other types send nothing more.
            AnalyticsTracker.track("完成页_再来一张", "1.0");
            if (homeToonItem.type == 0) {
                AnalyticsTracker.track("性转功能完成页_再来一张", "1.0");
            } else if (homeToonItem.type == 1) {
                AnalyticsTracker.track("变老功能完成页_再来一张", "1.0");
            } else if (homeToonItem.type == 2) {
                AnalyticsTracker.track("变年轻功能完成页_再来一张", "1.0");
            } else if (homeToonItem.type == 3) {
                AnalyticsTracker.track("美颜功能完成页_再来一张", "1.0");
            } else if (homeToonItem.type == 5) {
                AnalyticsTracker.track("换发型功能完成页_再来一张", "1.1");
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }


}
