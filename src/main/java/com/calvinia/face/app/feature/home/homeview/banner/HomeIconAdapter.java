/*
 * Supplies the strip of small icons, one fixed-size cell per item. Every cell created gets the
 * width and height passed to the constructor. Its image is loaded at 1.25 times that size and
 * center-cropped. Each bind gives the cell an IconTouchListener, which reports taps through the
 * adapter's itemClickListener.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.core.AppHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.HomeBannerIconItemBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.view.MyImageView;

import java.util.List;

public class HomeIconAdapter extends BaseAdapter<HomeToonItem> {
    /**
     * Cell size in pixels, fixed for the adapter's lifetime and applied to every created cell.
     */
    public final int itemWidth;
    public final int itemHeight;

    public final class IconViewHolder extends BaseViewHolder {
        public final HomeBannerIconItemBinding binding;
        // Enclosing adapter, read by IconTouchListener.
        final HomeIconAdapter adapter = HomeIconAdapter.this;

        public IconViewHolder(HomeBannerIconItemBinding homeBannerIconItemBinding) {
            super(homeBannerIconItemBinding.rootView);
            this.binding = homeBannerIconItemBinding;
        }

        @Override
        public final void bind(int position, Object obj) {
            HomeToonItem homeToonItem = (HomeToonItem) obj;
            Context context = this.itemView.getContext();
            // When AppHolder.isAvailable is false the cell is left untouched, keeping any earlier
            // image and listener.
            if (AppHolder.isAvailable(context)) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(homeToonItem.getIconMainPath());
                // The image is decoded at 1.25 times the cell size and then center-cropped into
                // the icon. For example, a 200 × 240 cell loads at 250 × 300.
                HomeIconAdapter homeIconAdapter = HomeIconAdapter.this;
                ((RequestBuilder) ((RequestBuilder) requestBuilder.override((int) (homeIconAdapter.itemWidth * 1.25f),
                        (int) (homeIconAdapter.itemHeight * 1.25f))).centerCrop()).into(binding.iconImage);
                // A new listener is set on each bind, so taps report the position and item this
                // cell now shows.
                this.itemView.setOnTouchListener(new IconTouchListener(this, position, homeToonItem));
            }
        }
    }

    public HomeIconAdapter(int itemWidth, int itemHeight, @NonNull List list) {
        super(list);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseViewHolder) viewHolder).bind(i, (HomeToonItem) this.items.get(i));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = androidx.concurrent.futures.a_2.inflate(viewGroup, R.layout.home_banner_icon_item, viewGroup, false);
        // Children are checked in order, with missingId naming the first one absent; tv_name is
        // required but not kept in the binding.
        int missingId = R.id.iv_icon;
        MyImageView iconImage = (MyImageView) ViewBindings.findChildViewById(view, R.id.iv_icon);
        if (iconImage != null) {
            missingId = R.id.tv_name;
            if (ViewBindings.findChildViewById(view, R.id.tv_name) != null) {
                FrameLayout layout = (FrameLayout) view;
                HomeBannerIconItemBinding homeBannerIconItemBinding = new HomeBannerIconItemBinding(layout, iconImage);
                // These params fix every cell to itemWidth × itemHeight whatever sizes the layout
                // file gives.
                layout.setLayoutParams(new RecyclerView.LayoutParams(this.itemWidth, this.itemHeight));
                return new IconViewHolder(homeBannerIconItemBinding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
