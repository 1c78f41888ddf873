/*
 * Supplies rows for a list of TV channels. Each row shows the channel name, an icon loaded from
 * ApiClient.BASE_URL joined to the channel's icon path, and "正在直播：" followed by the name of the
 * channel's first EPG program. The row whose channel URL equals mVideoSource gets a highlight
 * color and a current-item icon. notifyDataSetChanged(String) swaps that source and redraws, so
 * the highlight follows the playing channel. The adapter keeps the caller's list by reference
 * rather than copying it.
 */
package qzyd.speed.bmsh.activities.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.activities.my.model.ChannelsBean;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 电视页面的渠道列表
 */
public class ChannelAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<ChannelsBean> list;
    private Context context;
    /**
     * Must be non-null, because getView calls equals on it for every row.
     */
    private String mVideoSource;
    private String programName;

    public ChannelAdapter(Context context, List<ChannelsBean> list, String mVideoSource) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        this.mVideoSource = mVideoSource;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public ChannelsBean getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every item reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = new ViewHolder();
        // Views are inflated and their children looked up once, and the holder is cached in the
        // tag. Recycled views take their holder from the tag.
        if (view == null) {
            view = layoutInflater.inflate(qzyd.speed.nethelper.R.layout.item_video_chanel, null);
            viewHolder.tvName = (TextView) view.findViewById(qzyd.speed.nethelper.R.id.tvName);
            viewHolder.tvIcon = (ImageView) view.findViewById(qzyd.speed.nethelper.R.id.tvIcon);
            viewHolder.player_current_icon = (ImageView) view.findViewById(qzyd.speed.nethelper.R.id.player_current_icon);
            viewHolder.menu_live = (LinearLayout) view.findViewById(qzyd.speed.nethelper.R.id.menu_live);
            viewHolder.live_tv = (TextView) view.findViewById(qzyd.speed.nethelper.R.id.live_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //正在直播
        programName = "";
        if (list.get(position).getEpgPrograms() != null && list.get(position).getEpgPrograms().size() > 0) {
            programName = list.get(position).getEpgPrograms().get(0).getProgramName();
        }

        // A program entry whose name is null also shows the label alone.
        if (programName != null) {
            viewHolder.live_tv.setText("正在直播：" + programName);
        } else {
            viewHolder.live_tv.setText("正在直播：");
        }

        String tvNameStr = list.get(position).getChannelName();
        viewHolder.tvName.setText(tvNameStr);
        // The icon address is plain concatenation with no separator added, so the icon path must
        // supply any separator BASE_URL lacks.
        String iconUrl = ApiClient.BASE_URL + list.get(position).getChannelIcon();
        ImageLoader.loadImage(iconUrl, viewHolder.tvIcon);
        viewHolder.menu_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list.get(position).getEpgPrograms() != null && list.get(position).getEpgPrograms().size() > 0) {
                    programName = list.get(position).getEpgPrograms().get(0).getProgramName();
                } else {
                    // Tapping the live area of a channel that has no programs shows the "无法获取节目表"
                    // toast.
                    ToastUtils.showToastShort("无法获取节目表");
                }
            }
        });

        getItem(position).getChannelUrl();

        // Both branches set the color and icon visibility, because a recycled row keeps whatever
        // state its previous channel left.
        if (mVideoSource.equals(list.get(position).getChannelUrl())) {
            viewHolder.tvName.setTextColor(App.getInstance().getResources().getColor(R.color.text_B4A8FF));
            viewHolder.player_current_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvName.setTextColor(App.getInstance().getResources().getColor(R.color.label_text_color));
            viewHolder.player_current_icon.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Call this when the playing channel changes so the highlight moves to the row with the new
     * URL.
     */
    public void notifyDataSetChanged(String mVideoSource) {
        this.mVideoSource = mVideoSource;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvName, live_tv;
        ImageView tvIcon, player_current_icon;
        LinearLayout menu_live;
    }

}
