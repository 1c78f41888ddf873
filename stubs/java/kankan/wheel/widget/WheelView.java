// Stand-in for android-wheel (kankan.wheel.widget.WheelView, not on Maven Central): a vertical
// picker showing the item above, the current item and the item below. Tapping the upper or lower
// row moves the selection by one (change listeners are told); tapping the middle row reports a click.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final TextView prev;
    private final TextView current;
    private final TextView next;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        prev = row(context, Color.GRAY);
        current = row(context, Color.BLACK);
        next = row(context, Color.GRAY);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(currentItem - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(currentItem + 1);
            }
        });
        current.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnWheelClickedListener l : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
                    l.onItemClicked(WheelView.this, currentItem);
                }
            }
        });
    }

    private TextView row(Context context, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(color);
        tv.setPadding(0, 8, 0, 8);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Unlike android-wheel, which leaves the current item unchanged when the adapter is
        // replaced, this stub resets it to 0 when the new adapter is null or has too few items.
        if (adapter == null || currentItem >= adapter.getItemsCount()) {
            currentItem = 0;
        }
        refresh();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range indexes are clamped to the first or last item here, while android-wheel
        // ignores them on a wheel that is not cyclic.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        refresh();
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            l.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void refresh() {
        prev.setText(adapter == null ? null : adapter.getItemText(currentItem - 1));
        current.setText(adapter == null ? null : adapter.getItemText(currentItem));
        next.setText(adapter == null ? null : adapter.getItemText(currentItem + 1));
    }
}
