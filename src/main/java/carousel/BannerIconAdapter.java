/*
 * Gives a strip one plain white mark per list item, all of the same size, shape and look. It keeps
 * no per-item state. Moving or scaling the marks is left to the layout manager.
 */
package carousel;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.util.List;

/**
 * The bottom strip of the home carousel: one rounded mark per toon item, itemWidth by
 * itemHeight pixels; the layout manager scales up the current one.
 */
public class BannerIconAdapter extends BaseAdapter<HomeToonItem> {
    public final int itemWidth;
    public final int itemHeight;

    /**
     * The sizes are in pixels and go straight into each mark's layout params. The list is handed
     * unchanged to BaseAdapter.
     */
    public BannerIconAdapter(int itemWidth, int itemHeight, @NonNull List list) {
        super(list);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public final class MarkViewHolder extends BaseViewHolder {
        public MarkViewHolder(View view) {
            super(view);
        }

        /**
         * A mark has no per-item content, so binding leaves the view as it was created.
         */
        @Override
        public final void bind(int position, Object item) {
        }
    }

    /**
     * The cast works because onCreateViewHolder returns only MarkViewHolder, a BaseViewHolder.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseViewHolder) viewHolder).bind(i, this.items.get(i));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mark = new View(viewGroup.getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        // A radius of half the height rounds both ends fully. For example, an 8 px tall mark gets
        // a 4 px radius.
        shape.setCornerRadius(itemHeight / 2f);
        // Each mark gets its own drawable, so no two views share a background.
        mark.setBackground(shape);
        mark.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        return new MarkViewHolder(mark);
    }
}
