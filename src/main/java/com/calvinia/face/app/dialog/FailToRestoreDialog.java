/*
 * Shows a dialog of seven question-and-answer pages in a horizontal pager, with a row of dots in
 * which the current page's dot is drawn wider. onCreate inflates the layout, creates one dot per
 * adapter item and registers a page callback. That callback records the page, toggles the title's
 * selected state and redraws the dots. The inner adapter binds fixed string resources by position,
 * and the last answer gets a copy icon and an EmailCopySpan over its final six characters.
 * updateIndicators reads the dot list built in onCreate, so it cannot run before onCreate.
 */
package com.calvinia.face.app.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.ActionClickListener;
import app.fenvinia.CopyIconSpan;
import app.fenvinia.ScreenUtils;

import base.BaseDialog;

import app.core.AppHolder;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import java.util.ArrayList;

import listener.BackKeyListener;
import listener.MultiActionClickListener;
import app.ui.listener.TertiaryActionClickListener;

public final class FailToRestoreDialog extends BaseDialog<FailToRestoreDialog> {
    /**
     * The page shown on open, and also the threshold for the title: only pages after it mark the
     * title selected.
     */
    public static final int START_PAGE = 0;

    /**
     * Set on every page selection from the pager callback.
     */
    public int currentPage;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public ViewPager2 viewPager;

    /**
     * Holds one dot per adapter item in page order, so index i in updateIndicators is page i.
     */
    public ArrayList<ImageView> indicators;
    public LinearLayout indicatorContainer;

    /**
     * The AppHolder argument is not kept. Touches outside the dialog do not dismiss it, and key
     * events go to a BackKeyListener.
     */
    public FailToRestoreDialog(PurchaseActivity purchaseActivity, AppHolder appHolder) {
        super(purchaseActivity);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new BackKeyListener());
    }

    /**
     * Builds the pager of answers and one indicator dot per page. The title steps back a page once
     * past the first, the subtitle steps forward (closing on the last page), close dismisses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(context).inflate(R.layout.fail_to_restore_diaglog, null, false);
        setContentView(root);
        iconView = root.findViewById(R.id.iv_icon);
        titleView = root.findViewById(R.id.tv_title);
        subtitleView = root.findViewById(R.id.tv_subtitle);
        viewPager = root.findViewById(R.id.view_pager);
        indicatorContainer = root.findViewById(R.id.ll_indicator);
        TextViewPagerAdapter adapter = new TextViewPagerAdapter();
        indicators = new ArrayList<>();
        // The number of dots comes from getItemCount, so changing the page count there keeps dots
        // and pages in step.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(R.drawable.dialog_indicator_dot);
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            indicatorContainer.addView(dot);
            indicators.add(dot);
        }
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // For example, position 0 clears the title's selected state, while positions 1 to
                // 6 set it.
                titleView.setSelected(position > START_PAGE);
                updateIndicators(position);
            }
        });
        titleView.setOnClickListener(new TertiaryActionClickListener(this, 3));
        subtitleView.setOnClickListener(new MultiActionClickListener(this, 2));
        root.findViewById(R.id.tv_close).setOnClickListener(new ActionClickListener(this, 4));
        // Jumps to the page without animation. The explicit updateIndicators call that follows
        // makes sure the first dot is widened even if no page callback arrives for the starting
        // page.
        viewPager.setCurrentItem(START_PAGE, false);
        updateIndicators(START_PAGE);
    }

    /**
     * Widens the dot at the given position and narrows the rest. For example, position 2 makes dot
     * 2 35×8 dp and dots 0, 1 and 3 to 6 8×8 dp, each with 5 dp margins on both sides, so
     * neighbouring dots sit 10 dp apart. A position outside 0 to size−1 leaves every dot narrow
     * and unselected.
     */
    public final void updateIndicators(int position) {
        int selectedWidth = 35;
        int defaultWidth = 8;

        // This one params object is shared by every narrow dot. That works because it is not
        // changed after being set, and fresh objects are built on each call.
        LinearLayout.LayoutParams unselectedParam = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(defaultWidth),
                ScreenUtils.dpToPx(8f));
        unselectedParam.leftMargin = ScreenUtils.dpToPx(5f);
        unselectedParam.rightMargin = ScreenUtils.dpToPx(5f);

        LinearLayout.LayoutParams selectedParam = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(selectedWidth),
                ScreenUtils.dpToPx(8f));
        selectedParam.leftMargin = ScreenUtils.dpToPx(5f);
        selectedParam.rightMargin = ScreenUtils.dpToPx(5f);

        for (int i = 0; i < indicators.size(); i++) {
            if (i == position) {
                indicators.get(i).setSelected(true);
                indicators.get(i).setLayoutParams(selectedParam);
            } else {
                indicators.get(i).setSelected(false);
                indicators.get(i).setLayoutParams(unselectedParam);
            }
        }
    }

    /**
     * Supplies the seven pages. It is an inner class so that it can use the dialog's context,
     * which EmailCopySpan reaches through outer.
     */
    public final class TextViewPagerAdapter extends RecyclerView.Adapter<TextViewPagerAdapter.ViewHolder> {

        /**
         * Exposed so that spans created here can get at the dialog and its context.
         */
        public final FailToRestoreDialog outer = FailToRestoreDialog.this;

        @Override
        public final int getItemCount() {
            // A fixed count that must match the cases in onBindViewHolder; it also sets the number
            // of indicator dots.
            return 7;
        }

        @NonNull
        @Override
        public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached. ViewPager2 requires each page to fill
            // the pager, so the item layout must provide full width and height.
            View view = LayoutInflater.from(context).inflate(R.layout.item_fail_to_restore_content, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Every case sets the extra view's visibility because holders are recycled. A holder
            // first bound to page 0 shows the extra text and would keep showing it on another page
            // without this.
            switch (position) {
                case 0:
                    holder.questionView.setText(R.string.failed_to_restore_question_1);
                    holder.answerView.setText(R.string.failed_to_restore_answer_1);
                    holder.extraView.setText(R.string.failed_to_restore_extra);
                    holder.extraView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.questionView.setText(R.string.failed_to_restore_question_2);
                    holder.answerView.setText(R.string.failed_to_restore_answer_2);
                    holder.extraView.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.questionView.setText(R.string.failed_to_restore_question_3);
                    holder.answerView.setText(R.string.failed_to_restore_answer_3);
                    holder.extraView.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.questionView.setText(R.string.failed_to_restore_question_4);
                    holder.answerView.setText(R.string.failed_to_restore_answer_4);
                    holder.extraView.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.questionView.setText(R.string.failed_to_restore_question_5);
                    holder.answerView.setText(R.string.failed_to_restore_answer_5);
                    holder.extraView.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.questionView.setText(R.string.failed_to_restore_question_6);
                    holder.answerView.setText(R.string.failed_to_restore_answer_6);
                    holder.extraView.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.questionView.setText(R.string.failed_to_restore_question_7);
                    // The string must have at least six characters; otherwise the span start index
                    // below becomes negative and setSpan throws.
                    String str = context.getString(R.string.failed_to_restore_answer_7);
                    SpannableString spanStr = new SpannableString(str);
                    Drawable copyIcon = context.getResources().getDrawable(R.drawable.btn_copy);
                    copyIcon.setBounds(0, 0, ScreenUtils.dpToPx(21f), ScreenUtils.dpToPx(21f));
                    // The copy icon and the click handler both cover the last six characters
                    spanStr.setSpan(new CopyIconSpan(context),
                            spanStr.length() - 6, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A new EmailCopySpan is made on each bind, so its canCopy flag starts true
                    // every time this page is bound. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted
                    // at the span's start would join it.
                    spanStr.setSpan(new EmailCopySpan(this),
                            spanStr.length() - 6, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.answerView.setText(spanStr);
                    // Without LinkMovementMethod, taps on the text would never reach
                    // ClickableSpan.onClick.
                    holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.extraView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Caches the three text views of one page so that rebinding needs no further lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView questionView, answerView, extraView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                questionView = itemView.findViewById(R.id.tv_question);
                answerView = itemView.findViewById(R.id.tv_answer);
                extraView = itemView.findViewById(R.id.tv_extra);
            }
        }
    }

}
