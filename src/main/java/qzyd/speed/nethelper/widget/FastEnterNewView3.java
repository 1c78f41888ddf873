/*
 * Shows a titled three-column grid of SettingItem cells and passes cell clicks on to whoever
 * registered a ClickListener on this view. initView inflates the layout once and attaches
 * AppManagerAdapter2 over a list that starts empty. setData then sets the header title, hands the
 * row's items to the adapter and links the adapter's click callback to this view's listener. The
 * listener is read only when a cell is clicked, so setClickListener may be called before or after
 * setData.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.adapters.AppManagerAdapter2;
import qzyd.speed.bmsh.adapters.viewholder.MyItemDecoration;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingRow;

public class FastEnterNewView3 extends LinearLayout {
    private Context context;
    private List<SettingItem> items = new ArrayList<>();
    private RecyclerView vertical_recyclerview;
    private GridLayoutManager manager;
    private AppManagerAdapter2 managerAdapter2;
    private TextView head_name;
    MyItemDecoration decoration;

    public FastEnterNewView3(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fast_enter_new3, this);
        head_name = findViewById(R.id.head_name);
        vertical_recyclerview = findViewById(R.id.vertical_recyclerview);
        decoration = new MyItemDecoration(context);
        // Three columns, with scrolling turned off in both directions, so this grid never scrolls
        // by itself and drags on it do not move the list.
        manager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        vertical_recyclerview.setLayoutManager(manager);
        vertical_recyclerview.addItemDecoration(decoration);
        vertical_recyclerview.setAnimation(null);
        // The adapter starts on the empty items list. Content arrives later through
        // managerAdapter2.setData, not by filling this field.
        managerAdapter2 = new AppManagerAdapter2(context, items);
        vertical_recyclerview.setAdapter(managerAdapter2);
    }

    public void setData(SettingRow item) {
        // A null or empty title leaves the header showing whatever text it already had: the
        // layout's default or an earlier title.
        if (!TextUtils.isEmpty(item.title)) {
            head_name.setText(item.title);
        }

        managerAdapter2.setData(item.rows);
        // A new bridge is registered on every setData call. It looks up listener at click time
        // rather than capturing it now.
        managerAdapter2.setClickListener(new AppManagerAdapter2.ClickListener() {
            @Override
            public void setItem(SettingItem item) {
                listener.setItem(item);
            }
        });
    }

    public interface ClickListener {
        public void setItem(SettingItem item);
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    ClickListener listener;

}
