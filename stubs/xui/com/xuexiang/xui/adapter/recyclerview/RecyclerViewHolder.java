/*
 * Stand-in for XUI's RecyclerViewHolder (com.xuexiang.xui), which is not served: a holder that
 * finds and caches its row's views by id.
 */
package com.xuexiang.xui.adapter.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public RecyclerViewHolder text(int id, CharSequence text) {
        TextView view = getTextView(id);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }
}
