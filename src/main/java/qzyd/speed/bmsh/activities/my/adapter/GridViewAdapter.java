/*
 * Exposes one page of a shared Model list to a grid, where page curIndex covers at most pageSize
 * items starting at index curIndex * pageSize. Position, item and id all translate a position on
 * the page into an index in the full list. Views are inflated once and reuse a cached holder.
 */
package qzyd.speed.bmsh.activities.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import qzyd.speed.bmsh.activities.my.model.Model;
import qzyd.speed.nethelper.R;

public class GridViewAdapter extends BaseAdapter{
    private List<Model> mDatas;
    private int curIndex;//页卡索引
    private int pageSize;//每页条目数
    private LayoutInflater inflater;
    private Context mCtx;

    public GridViewAdapter(Context mCtx, List<Model> mDatas, int curIndex, int pageSize) {
        this.mCtx = mCtx;
        this.mDatas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.inflater = LayoutInflater.from(mCtx);
    }

    @Override
    public int getCount() {
        // Example with 23 items and pageSize 10: pages 0 and 1 return 10, and on page 2 the test
        // 23 > 30 fails, so it returns 23 - 20 = 3. A curIndex past the last page gives zero or a
        // negative count.
        return mDatas.size() > (curIndex + 1) * pageSize ?
                pageSize : (mDatas.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // Adds the page offset. Example: with pageSize 10, position 2 on page 1 maps to
        // mDatas.get(12).
        return mDatas.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's absolute index in the full list, so ids stay distinct across pages.
        return curIndex * pageSize + position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // The layout is inflated against the parent without attaching, and its children are cached
        // in a holder stored as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_family_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.circle_imageview);
            viewHolder.grid_layout = (RelativeLayout) convertView.findViewById(R.id.grid_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        int i = position + curIndex * pageSize;
        return convertView;
    }


    class ViewHolder {
        public TextView name;
        public CircleImageView circleImageView;
        public RelativeLayout grid_layout;
    }
}
