// Stand-in for android-wheel (kankan.wheel.widget.adapters, not on Maven Central): the items a
// WheelView shows, from an array.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;
    private int itemResource;
    private int itemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        return null;
    }

    /**
     * Only stored here, whereas android-wheel inflates each item's view from this layout resource.
     */
    public void setItemResource(int itemResourceId) {
        this.itemResource = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResource = itemTextResourceId;
    }
}
