package com.yy.common.recyle;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose subclasses make a row's view (onCreateView) and fill it
 * (onBindView); the row's holder finds its child views by id once and keeps them. T is the type
 * of the rows' items.
 */
public abstract class RecycleViewAdapterCompat<T> extends RecyclerView.Adapter<RecycleViewAdapterCompat.ViewHolder> {

    /** Told of a tap on a row's view. */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    private OnRecyclerViewItemClickListener itemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public abstract View onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(onCreateView(parent, viewType));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindView(holder, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /** The row's child view with this id; null if the row has none. */
        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        /** getView, as the view's own type. */
        @SuppressWarnings("unchecked")
        public <V extends View> V get(int id) {
            return (V) getView(id);
        }
    }
}
