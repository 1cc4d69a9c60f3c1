/*
 * Generic RecyclerView adapter base holding a replaceable item list, a selected item and a click
 * listener. getItemCount treats a null list as empty, and setItems swaps the list reference and
 * redraws every row. Subclasses supply view holders whose bind gets the position and item.
 */
package com.calvinia.face.app.feature.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items;
    public T selectedItem;
    public ItemClickListener<T> itemClickListener;

    public BaseAdapter(List<T> items) {
        this.items = items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder{

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, Object item);
    }
}
