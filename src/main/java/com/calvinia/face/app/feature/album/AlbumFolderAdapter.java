/*
 * RecyclerView adapter for the folder list in the album popup. Each row shows a folder's first
 * image as a thumbnail, its name, its count and a check mark when it is the adapter's selected
 * item. Rows are built by checking each required child view by hand and building the binding only
 * when all of them exist.
 */
package com.calvinia.face.app.feature.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.LocalAlbumFolder;
import com.calvinia.face.app.databinding.ItemAlbumFolderBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;

import app.listener.GlitchClickListener;

import java.util.ArrayList;

public class AlbumFolderAdapter extends BaseAdapter {

    /**
     * Starts empty; folders are supplied later through the base adapter.
     */
    public AlbumFolderAdapter() {
        super(new ArrayList<>());
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.item_album_folder, parent, false);
        // id of the first required child view that is missing
        int missingId = R.id.cv_thumbnail;
        // missingId is moved to the next id before each lookup, so the exception names the first
        // child that is absent. The card view is only checked and is not kept in the binding.
        if ((CardView) ViewBindings.findChildViewById(view, R.id.cv_thumbnail) != null) {
            missingId = R.id.iv_select_tag;
            ImageView ivSelectTag = ViewBindings.findChildViewById(view, R.id.iv_select_tag);
            if (ivSelectTag != null) {
                missingId = R.id.iv_thumbnail;
                ImageView ivThumbnail = ViewBindings.findChildViewById(view, R.id.iv_thumbnail);
                if (ivThumbnail != null) {
                    missingId = R.id.tv_folder_name;
                    TextView tvFolderName = ViewBindings.findChildViewById(view, R.id.tv_folder_name);
                    if (tvFolderName != null) {
                        missingId = R.id.tv_folder_num;
                        TextView tvFolderNum = ViewBindings.findChildViewById(view, R.id.tv_folder_num);
                        if (tvFolderNum != null) {
                            RelativeLayout root = (RelativeLayout) view;
                            ItemAlbumFolderBinding binding = new ItemAlbumFolderBinding(root, ivSelectTag,
                                    ivThumbnail, tvFolderName, tvFolderNum);
                            return new FolderViewHolder(root, binding);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Items are assumed to be LocalAlbumFolder entries; any other type fails the cast.
        LocalAlbumFolder album = (LocalAlbumFolder) items.get(position);
        ((BaseViewHolder)holder).bind(position, album);
    }
    public final class FolderViewHolder extends BaseAdapter<LocalAlbumFolder>.BaseViewHolder {

        public final ItemAlbumFolderBinding binding;
        /**
         * Reference to the owning adapter, kept on each holder.
         */
        public final AlbumFolderAdapter adapter = AlbumFolderAdapter.this;

        public FolderViewHolder(RelativeLayout view, ItemAlbumFolderBinding binding) {
            super(view);
            this.binding = binding;
        }

        @Override
        public final void bind(int position, Object item) {
            LocalAlbumFolder album = (LocalAlbumFolder) item;
            // 加载条目的第一张图片当作缩略图
            if (album.getFirstFileItem() != null) {
                Glide.with(itemView)
                        .load(album.getFirstFileItem().getFilePath())
                        .centerCrop()
                        .into(binding.ivThumbnail);
            } else {
                // Holders are recycled, so the pending load and the old image are cleared to stop
                // the previous folder's thumbnail from showing.
                Glide.with(itemView).clear(binding.ivThumbnail);
                binding.ivThumbnail.setImageDrawable(null);
            }
            binding.tvFolderName.setText(album.getName());
            binding.tvFolderNum.setText(String.valueOf(album.getImageNum()));
            // Selection is compared by reference, so an equal but different folder object is not
            // marked.
            binding.ivSelectTag.setVisibility(selectedItem == album ? View.VISIBLE : View.INVISIBLE);
            // A new listener is attached on every bind so that it carries the current folder and
            // position.
            itemView.setOnClickListener(new GlitchClickListener(this, album, position));
        }
    }
}
