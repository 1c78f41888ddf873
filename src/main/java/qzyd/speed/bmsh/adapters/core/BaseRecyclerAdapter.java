package qzyd.speed.bmsh.adapters.core;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are item views (usually AndroidAnnotations view groups):
 * subclasses create the view and bind one item to it; clicks on a child view (by id) of a row go
 * to the listener registered for that id, with the row's item.
 */
public abstract class BaseRecyclerAdapter<T, V extends View> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewWrapper<V>> {

    protected List<T> items = new ArrayList<>();

    private final SparseArray<OnViewClickListener<T>> viewClickListeners = new SparseArray<>();

    public interface OnViewClickListener<T> {
        void onItemClick(View v, T object, int position);
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

    protected abstract void onBindView(V itemView, T item, int position);

    /**
     * Shows these items instead of the current ones (the list itself is kept, not copied).
     */
    public void replaceWith(List<T> list) {
        items = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getItems() {
        return items;
    }

    public void addOnViewClickListener(int viewId, OnViewClickListener<T> listener) {
        viewClickListeners.put(viewId, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final ViewWrapper<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        V view = onCreateItemView(parent, viewType);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new ViewWrapper<>(view);
    }

    @Override
    public final void onBindViewHolder(final ViewWrapper<V> holder, int position) {
        final T item = items.get(position);
        onBindView(holder.getView(), item, position);
        for (int i = 0; i < viewClickListeners.size(); i++) {
            final OnViewClickListener<T> listener = viewClickListeners.valueAt(i);
            View child = holder.getView().findViewById(viewClickListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            listener.onItemClick(v, items.get(pos), pos);
                        }
                    }
                });
            }
        }
    }

    public static class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {
        private final V view;

        public ViewWrapper(V itemView) {
            super(itemView);
            view = itemView;
        }

        public V getView() {
            return view;
        }
    }
}
