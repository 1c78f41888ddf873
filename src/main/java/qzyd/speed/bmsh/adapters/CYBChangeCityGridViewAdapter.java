/*
 * Backs the quick-pick city grid with a list of FJAreaBean. getView reuses a recycled cell when
 * one is given, shows the city name and sets a click handler. That handler reports the tapped item
 * to the listener set through setGridListener.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.fragment.views.FJAreaBean;
import qzyd.speed.nethelper.R;

/**
 * The grid of cities to pick quickly on the city page; a tap reports the city to the GridListener.
 */
public class CYBChangeCityGridViewAdapter extends BaseAdapter {

    public interface GridListener {
        void gridClick(FJAreaBean fjAreaBean);
    }

    private final Context mContext;
    private final List<FJAreaBean> mList;
    private GridListener mGridListener;

    public CYBChangeCityGridViewAdapter(Context context, List<FJAreaBean> list) {
        mContext = context;
        mList = list;
    }

    public void setGridListener(GridListener gridListener) {
        mGridListener = gridListener;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public FJAreaBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cyb_city_grid, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_city_name);
        name.setText(getItem(position).getName());
        // The handler is rebound on every getView, so a recycled cell reports the city it
        // currently shows and not the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the grid is shown;
                // with none set, taps do nothing.
                if (mGridListener != null) {
                    mGridListener.gridClick(getItem(position));
                }
            }
        });
        return convertView;
    }
}
