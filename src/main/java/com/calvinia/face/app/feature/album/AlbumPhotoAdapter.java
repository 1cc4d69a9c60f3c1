/*
 * RecyclerView adapter for the photo grid. loadItems rebuilds the list with the selected cartoon's
 * demo pictures first, followed by the given files. Each cell shows a thumbnail, a demo tag for
 * demo entries and a magnifier button. Taps on the cell and on the magnifier go to separate
 * listeners.
 */
package com.calvinia.face.app.feature.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.bean.PictureDemoItem;
import com.calvinia.face.app.databinding.ItemAlbumPhotoBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.view.SquareRelativeLayout;

import album.controls.PhotoClickListener;

import app.listener.MixedClickListener;

import app.manager.HomeCartoonSelection;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoAdapter extends BaseAdapter {

    public final Context context;

    public AlbumPhotoAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
    }

    /**
     * The list may only be replaced through loadItems; this override throws.
     */
    @Override
    public final void setItems(List items) {
        throw new NullPointerException();
    }

    /**
     * Builds a fresh list rather than changing the old one. With addDemo and a cartoon that has
     * two demos, the demos get indices 0 and 1 and sit at positions 0 and 1, ahead of the files.
     * With 10 files that makes 12 items. A null fixedItems leaves only the demos.
     */
    public final void loadItems(List<FileItem> fixedItems, boolean addDemo) {
        items = new ArrayList<>();
        if (addDemo) {
            HomeToonItem homeToon = HomeCartoonSelection.instance.homeToon;
            if (homeToon != null && homeToon.demoList != null) {
                for (int i = 0; i < homeToon.demoList.size(); i++) {
                    items.add(new PictureDemoItem(
                            i,
                            homeToon.getDemoThumbUrl(i),
                            homeToon.getDemoUrl(i),
                            homeToon.getDemoLocalPath(i)
                    ));
                }
            }
        }
        if (fixedItems != null) {
            items.addAll(fixedItems);
        }
    }

    @Override
    public final int getItemCount(){
        return super.getItemCount();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.item_album_photo, parent, false);
        // id of the first required child view that is missing
        int missingId = R.id.iv_demo_tag;
        ImageView ivDemoTag = ViewBindings.findChildViewById(view, R.id.iv_demo_tag);
        if (ivDemoTag != null) {
            missingId = R.id.iv_magnifier;
            ImageView ivMagnifier = ViewBindings.findChildViewById(view, R.id.iv_magnifier);
            if (ivMagnifier != null) {
                missingId = R.id.iv_thumbnail;
                ImageView ivThumbnail = ViewBindings.findChildViewById(view, R.id.iv_thumbnail);
                if (ivThumbnail != null) {
                    SquareRelativeLayout root = (SquareRelativeLayout) view;
                    ItemAlbumPhotoBinding binding = new ItemAlbumPhotoBinding(root, ivDemoTag, ivMagnifier,
                            ivThumbnail);
                    return new PhotoViewHolder(root, binding);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Demo entries are FileItem subtypes, so one cast covers both kinds.
        FileItem item = (FileItem) items.get(position);
        ((BaseViewHolder)holder).bind(position, item);
    }

    public final class PhotoViewHolder extends BaseAdapter<FileItem>.BaseViewHolder {
        public static final int TYPE_PHOTO = 0;

        public final ItemAlbumPhotoBinding binding;
        public final AlbumPhotoAdapter adapter = AlbumPhotoAdapter.this;

        public PhotoViewHolder(SquareRelativeLayout view, ItemAlbumPhotoBinding binding) {
            super(view);
            this.binding = binding;
        }

        @Override
        public final void bind(int position, Object object) {
            FileItem item = (FileItem) object;
            // Both overlays are reset first because recycled holders keep the visibility from
            // their previous item.
            binding.ivMagnifier.setVisibility(View.GONE);
            binding.ivDemoTag.setVisibility(View.GONE);

            // Demo entries load their thumbnail URL and show the demo tag; other entries load the
            // local file path.
            if (item.getType() == FileItem.MediaType.PICTURE_DEMO) {
                binding.ivDemoTag.setVisibility(View.VISIBLE);
                PictureDemoItem demo = (PictureDemoItem) item;
                Glide.with(itemView)
                        .load(demo.getDemoThumbnail())
                        .centerCrop()
                        .into(binding.ivThumbnail);
                binding.ivMagnifier.setVisibility(View.VISIBLE);
            } else {
                binding.ivMagnifier.setVisibility(View.VISIBLE);
                Glide.with(itemView)
                        .load(item.getFilePath())
                        .centerCrop()
                        .into(binding.ivThumbnail);
            }

            itemView.setOnClickListener(new MixedClickListener(this, position, 1, item));
            // Applied after the branch above, so CELEBS entries end with the magnifier hidden
            // whichever branch ran.
            if (item.getType() == FileItem.MediaType.CELEBS) {
                binding.ivMagnifier.setVisibility(View.GONE);
            }

            binding.ivMagnifier.setOnClickListener(new PhotoClickListener(this, item));
        }
    }
}
