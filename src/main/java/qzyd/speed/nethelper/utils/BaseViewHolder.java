/*
 * Caches the child views of a list row in a SparseArray stored as the row's tag, so repeated
 * lookups by id skip findViewById.
 */
package qzyd.speed.nethelper.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项中子控件的缓存（保存在 convertView 的 tag 中）
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The tag must be null or a SparseArray set here. Any other tag makes this cast throw
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // Only the first lookup of each id searches the view tree; later lookups come from the
        // cache.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
