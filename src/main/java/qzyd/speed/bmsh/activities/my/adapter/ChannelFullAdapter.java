/*
 * Supplies rows for a full-screen channel list. Each row shows only the channel name in white,
 * with a selection background on the row whose URL equals mVideoSource and a transparent
 * background on all others. notifyDataSetChanged(String) updates that source and redraws the rows.
 */
package qzyd.speed.bmsh.activities.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.activities.my.model.ChannelsBean;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;

public class ChannelFullAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<ChannelsBean> list;
    private String mVideoSource;

    public ChannelFullAdapter(Context context, List<ChannelsBean> list, String mVideoSource) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        this.mVideoSource = mVideoSource;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since it is dereferenced directly, and mVideoSource must be
        // non-null for getView.
        return list.size();
    }

    @Override
    public ChannelsBean getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_video_chanel_full, null);

            viewHolder.tvName = (TextView) view
                    .findViewById(R.id.tvName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tvName.setText(list.get(position).getChannelName());
        viewHolder.tvName.setTextColor(App.getInstance().getResources().getColor(R.color.white));

        // Both branches set the background, so a recycled row never keeps an old highlight.
        if (mVideoSource.equals(list.get(position).getChannelUrl())) {
            viewHolder.tvName.setBackgroundResource(R.drawable.icon_chanel_select_bg);
        } else {
            viewHolder.tvName.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
        }
        return view;
    }

    /**
     * Replaces the URL to highlight and redraws every row against it.
     */
    public void notifyDataSetChanged(String mVideoSource) {
        this.mVideoSource = mVideoSource;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvName;
    }
}
