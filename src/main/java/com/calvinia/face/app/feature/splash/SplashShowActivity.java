/*
 * Builds an intro pager from activity_splash_show. Up to five toons from HomeToonConfig fill the
 * pages, and one white dot per page shows which page is current. The skip text jumps to the last
 * page. The config is loaded on the calling thread before the list is read, and the cached list is
 * used instead of homeToonList when present. Every page shares one tap listener.
 */
package com.calvinia.face.app.feature.splash;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.home.HomeToonConfig;
import app.ui.listener.TertiaryActionClickListener;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivitySplashShowBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Five pages showing the toon functions; a tap moves on, and on the last page opens the purchase
 * screen (TertiaryActionClickListener's default branch).
 */
public class SplashShowActivity extends BaseActivity {
    public static final int PAGE_COUNT = 5;
    public ActivitySplashShowBinding binding;
    /**
     * Shared by every page. It must be set before the adapter binds a page, which onCreate does.
     */
    public View.OnClickListener positiveListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        View root = getLayoutInflater().inflate(R.layout.activity_splash_show, null);
        binding = new ActivitySplashShowBinding((RelativeLayout) root, root.findViewById(R.id.skip_text),
                root.findViewById(R.id.indicator_layout), root.findViewById(R.id.view_pager));
        setContentView(binding.getRoot());
        setStatusBarDark(false);
        startBillingFlow(binding.skipText);
        positiveListener = new TertiaryActionClickListener(this, 11);

        HomeToonConfig config = HomeToonConfig.INSTANCE;
        config.loadConfig();
        List<HomeToonItem> pages = new ArrayList<>();
        // A null cachedList falls back to homeToonList. If both are null, the loop below adds
        // nothing.
        List<HomeToonItem> toons = config.cachedList != null ? config.cachedList : config.homeToonList;
        // Copies at most PAGE_COUNT toons, in list order.
        for (int i = 0; toons != null && i < toons.size() && pages.size() < PAGE_COUNT; i++) {
            pages.add(toons.get(i));
        }
        // Pads with nulls so there are always exactly PAGE_COUNT pages. With 3 toons the pages are
        // t0, t1, t2, null, null.
        while (pages.size() < PAGE_COUNT) {
            pages.add(null);
        }
        binding.viewPager.setAdapter(new ShowAdapter(pages));

        // Dot diameter of 8 dp in pixels. At density 2.5 this is 20 px, with 10 px margins on each
        // side, so the dots sit 20 px apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PAGE_COUNT; i++) {
            View dot = new View(this);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            binding.indicatorLayout.addView(dot, params);
        }
        // Keeps the dots in step with both swipes and programmatic page changes.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Jumps to the last page rather than leaving the screen.
        binding.skipText.setOnClickListener(v -> binding.viewPager.setCurrentItem(PAGE_COUNT - 1));
        // Marks the first dot right away instead of waiting for a page callback.
        selectTab(0);
    }

    /** Marks the indicator of the shown page. */
    public final void selectTab(int position) {
        // Walks the dots actually added, so an out-of-range position leaves every dot dimmed at
        // 0.4.
        for (int i = 0; i < binding.indicatorLayout.getChildCount(); i++) {
            binding.indicatorLayout.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    /** One page per toon: its preview picture and name (item_splash_show). */
    public final class ShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<HomeToonItem> pages;

        public ShowAdapter(List<HomeToonItem> pages) {
            this.pages = pages;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splash_show, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Padding pages are null; they get an empty title and no image load.
            HomeToonItem item = pages.get(position);
            ImageView image = holder.itemView.findViewById(R.id.iv_show);
            TextView title = holder.itemView.findViewById(R.id.tv_title);
            title.setText(item == null ? "" : item.getShowName());
            if (item != null && item.getPreviewMainPath() != null) {
                Glide.with(image).load(item.getPreviewMainPath()).into(image);
            }
            holder.itemView.setOnClickListener(positiveListener);
        }

        @Override
        public int getItemCount() {
            // Always PAGE_COUNT, given the padding done in onCreate.
            return pages.size();
        }
    }
}
