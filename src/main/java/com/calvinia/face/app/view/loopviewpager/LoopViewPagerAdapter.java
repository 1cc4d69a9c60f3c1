/*
 * Supplies LoopViewPager with banner pages, each showing one url from the list through Glide.
 * Pages wrap around by taking the position modulo the list size. For example, with three urls page
 * 7 shows urls[1].
 */
package com.calvinia.face.app.view.loopviewpager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.databinding.ItemPurchaseBannerBinding;

import java.util.ArrayList;

import app.listener.MixedClickListener;

/**
 * Pages of banner images that loop: the page count is Integer.MAX_VALUE and page p shows
 * urls[p % size]. A tap goes to MixedClickListener (mode 2).
 */
public class LoopViewPagerAdapter extends PagerAdapter {

    /**
     * Must not be empty, because instantiateItem takes the position modulo its size.
     */
    public final ArrayList<String> urls;

    public LoopViewPagerAdapter(ArrayList<String> urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its own root view, which destroyItem casts back in order to
        // remove it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ItemPurchaseBannerBinding binding = ItemPurchaseBannerBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
        View root = binding.getRoot();
        Glide.with(binding.ivBanner).load(urls.get(position % urls.size())).into(binding.ivBanner);
        // The listener receives the adapter, the absolute page position and the page's root view.
        root.setOnClickListener(new MixedClickListener(this, position, 2, root));
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
