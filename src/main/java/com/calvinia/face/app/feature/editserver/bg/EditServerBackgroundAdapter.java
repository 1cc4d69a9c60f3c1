/*
 * Shows background choices for the edit screen, one row per BgResItem. Image types 0–3 load a
 * thumbnail through Glide, and colour items (bgType 4) fill a card instead. Each row also shows
 * 30% opacity while the adapter is disabled, a premium badge, a selection mark and a download
 * indicator. A full bind draws all of these and attaches a click listener. A bind with any payload
 * redraws only opacity, the selection mark and the download indicator, reading enabled,
 * selectedItem and each item's cached downloadState.
 */
package com.calvinia.face.app.feature.editserver.bg;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ItemBgResListBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;

import app.download.DownloadState;

import app.effects.BgResManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.bgres.BgResItem;

import app.listener.FilterClickListener;

import app.billing.BillingManager;

import app.fenvinia.AssetUtils;

public class EditServerBackgroundAdapter extends BaseAdapter<BgResItem> {
    public int selectedIndex;
    /**
     * When false, every thumbnail and colour card is drawn at 0.3 alpha. The flag is read only at
     * bind time, so a change shows once rows are rebound.
     */
    public boolean enabled;

    /**
     * Starts with an empty list; the rows come from a later setItems call.
     */
    public EditServerBackgroundAdapter() {
        super(new ArrayList<>());
    }

    @NonNull
    @Override
    public final BaseAdapter<BgResItem>.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.item_bg_res_list, parent, false);
        return new BgResViewHolder(ItemBgResListBinding.bind(view));
    }

    /**
     * Full bind: every holder made by onCreateViewHolder is a BgResViewHolder, and it gets the
     * item at this position through bind.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position, items.get(position));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Any payload at all, whatever its content,
        // takes the partial path, which leaves the image, badge and click listener as last drawn.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            BgResViewHolder viewHolder = (BgResViewHolder) holder;
            BgResItem item = items.get(position);
            // A null item is skipped, so the row keeps whatever it showed before.
            if (item == null) {
                return;
            }
            if (enabled) {
                viewHolder.binding.ivShow.setAlpha(1f);
                viewHolder.binding.ivColorShow.setAlpha(1f);
            } else {
                viewHolder.binding.ivShow.setAlpha(0.3f);
                viewHolder.binding.ivColorShow.setAlpha(0.3f);
            }

            viewHolder.binding.ivSelect.setVisibility(View.INVISIBLE);
            // With nothing selected, row 0 is marked. Otherwise a row is marked when it is the
            // selected object itself, or when a non-colour item's name equals the selected name,
            // or when a colour item's color equals the selected color. For example, two colour
            // items with the same color value are both marked.
            if (selectedItem == null) {
                if (position == 0) {
                    viewHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                }
            } else {
                if (selectedItem == item) {
                    viewHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                } else if (item.bgType != 4 && selectedItem.name != null && selectedItem.name.equals(item.name)) {
                    viewHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                } else if (item.bgType == 4 && selectedItem.color == item.color) {
                    viewHolder.binding.ivSelect.setVisibility(View.VISIBLE);
                }
            }
            viewHolder.updateDownloadState(item);
        }
    }

    /**
     * Holds one row's binding. bind draws the whole row and sets the click listener, and
     * updateDownloadState is also called by the adapter's partial payload bind.
     */
    public final class BgResViewHolder extends BaseAdapter<BgResItem>.BaseViewHolder {
        // Enclosing adapter, read by FilterClickListener.
        public final EditServerBackgroundAdapter adapter = EditServerBackgroundAdapter.this;
        /**
         * The last item passed to bind; it is set before any drawing starts.
         */
        public BgResItem currentItem;
        public final ItemBgResListBinding binding;
        public BgResViewHolder(ItemBgResListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public final void bind(int position, Object obj) {
            BgResItem item = (BgResItem) obj;
            if (item == null) {
                return;
            }
            currentItem = item;
            // Stays empty for a bgType outside 0–3 and for a type 0 item without a name. For
            // non-colour items an empty value shows edit_icon_none instead of a thumbnail.
            String thumbUrl = "";
            switch (item.bgType) {
                case 0:
                    if (TextUtils.isEmpty(item.name)) {
                        break;
                    }
                    // The asset check uses the false form of the path, while Glide loads the true
                    // form. When no bundled asset exists, getBackgroundThumbUrl supplies the
                    // source.
                    String thumbAssetPath = CartoonGroup.getBackgroundThumbAssetPath(item.name, false);
                    if (AssetUtils.assetExists(thumbAssetPath)) {
                        thumbUrl = CartoonGroup.getBackgroundThumbAssetPath(item.name, true);
                    } else {
                        thumbUrl = CartoonGroup.getBackgroundThumbUrl(item.name);
                    }
                    break;
                case 1:
                    thumbUrl = "file:///android_asset/aicutout/thumb/gradient/" + item.name;
                    break;
                case 2:
                    thumbUrl = "file:///android_asset/aicutout/thumb/pattern/" + item.name;
                    break;
                case 3:
                    thumbUrl = "file:///android_asset/aicutout/thumb/texture/" + item.name;
                    break;
            }
            // bgType 4 is a plain color shown in the card
            if (item.bgType != 4) {
                binding.ivColorShow.setVisibility(View.INVISIBLE);
                binding.ivShow.setVisibility(View.VISIBLE);
                // A fully transparent background clears any colour left over from a recycled row.
                binding.ivShow.setBackgroundColor(0x00FFFFFF);
                if (TextUtils.isEmpty(thumbUrl)) {
                    Glide.with(binding.ivShow).load(R.drawable.edit_icon_none).into(binding.ivShow);
                } else {
                    Glide.with(binding.ivShow).load(thumbUrl).into(binding.ivShow);
                }
            } else {
                binding.ivShow.setVisibility(View.INVISIBLE);
                binding.ivColorShow.setVisibility(View.VISIBLE);
                // The hidden image view is emptied so a recycled thumbnail does not linger behind
                // the colour card.
                binding.ivShow.setImageBitmap(null);
                binding.ivColorShow.setCardBackgroundColor(item.color);
            }

            if (enabled) {
                binding.ivShow.setAlpha(1f);
                binding.ivColorShow.setAlpha(1f);
            } else {
                binding.ivShow.setAlpha(0.3f);
                binding.ivColorShow.setAlpha(0.3f);
            }
            // The badge needs item.pro == 1 and a user who is not premium, and one position never
            // shows it: position 1 for items with an empty name, position 0 for named items. A
            // named pro item at position 0 shows no badge; the same item at position 2 shows it
            // unless BillingManager.isPremium() is true.
            if (TextUtils.isEmpty(item.name)) {
                boolean showPro = position != 1 && item.pro == 1 && !BillingManager.isPremium();
                binding.ivPro.setVisibility(showPro ? View.VISIBLE : View.INVISIBLE);
            } else {
                boolean showPro = position != 0 && item.pro == 1 && !BillingManager.isPremium();
                binding.ivPro.setVisibility(showPro ? View.VISIBLE : View.INVISIBLE);
            }

            // Same selection rules as the partial bind in the adapter.
            binding.ivSelect.setVisibility(View.INVISIBLE);
            if (selectedItem == null) {
                if (position == 0) {
                    binding.ivSelect.setVisibility(View.VISIBLE);
                }
            } else {
                if (selectedItem == item) {
                    binding.ivSelect.setVisibility(View.VISIBLE);
                } else if (item.bgType != 4 && selectedItem.name != null && selectedItem.name.equals(item.name)) {
                    binding.ivSelect.setVisibility(View.VISIBLE);
                } else if (item.bgType == 4 && selectedItem.color == item.color) {
                    binding.ivSelect.setVisibility(View.VISIBLE);
                }
            }
            updateDownloadState(item);
            // The listener gets this holder, the item and the position, and the holder exposes its
            // adapter through the adapter field.
            FilterClickListener l = new FilterClickListener(this, item, position);
            binding.getRoot().setOnClickListener(l);
        }

        /**
         * Colour items are always ready. Other items are checked only while their state is
         * UNKNOWN. After that, SUCCESS or FAIL is cached on the item, and this method does not
         * look at the disk again unless the state goes back to UNKNOWN.
         */
        public final void updateDownloadState(BgResItem item) {
            if (item.bgType == 4) {
                item.downloadState = DownloadState.SUCCESS;
                binding.progressContainer.setVisibility(View.GONE);
                return;
            }
            if (item.downloadState == DownloadState.UNKNOWN) {
                boolean fileExists = false;
                // A bgType outside 0–3 leaves fileExists false, so the item becomes FAIL.
                switch (item.bgType) {
                    case 0:
                        // A type 0 item with an empty name counts as present. Otherwise a bundled
                        // asset or a file at getBackgroundLocalPath counts.
                        if (TextUtils.isEmpty(item.name)
                                || AssetUtils.assetExists(CartoonGroup.getBackgroundAssetPath(item.name, false))) {
                            fileExists = true;
                        } else {
                            fileExists = new File(CartoonGroup.getBackgroundLocalPath(item.name)).exists();
                        }
                        break;
                    case 1:
                        if (AssetUtils.assetExistsIn(item.name, "aicutout/gradient")) {
                            fileExists = true;
                        } else {
                            String gradientPath = BgResManager.gradientPath(item);
                            if (new File(gradientPath).exists()) {
                                // A downloaded file counts only if its header decodes.
                                // inJustDecodeBounds reads the size without allocating pixels, and
                                // outWidth stays at or below 0 when the file is not a readable
                                // image, such as an empty file.
                                BitmapFactory.Options imageOptions = new BitmapFactory.Options();
                                imageOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(gradientPath, imageOptions);
                                if (imageOptions.outWidth > 0) {
                                    fileExists = true;
                                }
                            }
                        }
                        break;
                    case 3:
                        if (AssetUtils.assetExistsIn(item.name, "aicutout/texture")) {
                            fileExists = true;
                        } else {
                            String texturePath = BgResManager.texturePath(item);
                            if (new File(texturePath).exists()) {
                                BitmapFactory.Options imageOptions = new BitmapFactory.Options();
                                imageOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(texturePath, imageOptions);
                                if (imageOptions.outWidth > 0) {
                                    fileExists = true;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (AssetUtils.assetExistsIn(item.name, "aicutout/pattern")) {
                            fileExists = true;
                        } else {
                            String patternPath = BgResManager.patternPath(item);
                            if (new File(patternPath).exists()) {
                                BitmapFactory.Options imageOptions = new BitmapFactory.Options();
                                imageOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(patternPath, imageOptions);
                                if (imageOptions.outWidth > 0) {
                                    fileExists = true;
                                }
                            }
                        }
                        break;
                }
                if (fileExists) {
                    item.downloadState = DownloadState.SUCCESS;
                } else {
                    item.downloadState = DownloadState.FAIL;
                }
            }
            // SUCCESS hides the progress container. FAIL shows it unselected, and ING shows it
            // selected, so setSelected is what tells those two apart. Any other state leaves the
            // container as it was.
            if (item.downloadState == DownloadState.SUCCESS) {
                binding.progressContainer.setVisibility(View.GONE);
            } else if (item.downloadState == DownloadState.FAIL) {
                binding.progressContainer.setVisibility(View.VISIBLE);
                binding.progressState.setSelected(false);
            } else if (item.downloadState == DownloadState.ING) {
                binding.progressContainer.setVisibility(View.VISIBLE);
                binding.progressState.setSelected(true);
            }
        }
    }
}
