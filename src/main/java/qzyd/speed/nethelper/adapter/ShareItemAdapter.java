/*
 * Lists share channels for a chooser. When the supplied list is null, a default set of six
 * channels is built, and a copy-link entry is then appended to whichever list is used. Each row
 * shows the channel name. Its icon comes from ImageLoader, using the channel's image address
 * together with the fallback drawable that channelType indexes in mShareIcon. channelType
 * therefore acts both as the channel's identity and as an index into that table.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ShareChanels;
import qzyd.speed.nethelper.utils.BaseViewHolder;

/**
 * 分享渠道
 *
 */
public class ShareItemAdapter extends BaseAdapter {


    private ArrayList<ShareChanels> list;
    private Context mContext;

    public ShareItemAdapter(Context context, ArrayList<ShareChanels> shareChanels) {
        mContext = context;
        // A non-null list is used by reference, so the copy-link entry appended below also appears
        // in the caller's list. Passing the same list twice appends it twice.
        if (shareChanels == null) {
            setDefaultValue();
        } else {
            list = shareChanels;
        }
        // The copy-link entry always uses type 0, which is index 0 of the icon table, and always
        // goes last.
        ShareChanels s = new ShareChanels();
        s.channelName = "复制链接";
        s.channelType = 0;
        s.img = mShareIcon[s.channelType];
        list.add(s);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; the child views are fetched through
        // BaseViewHolder on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_channel, parent, false);
        }
        TextView tv_share_name = (TextView) BaseViewHolder.get(convertView, R.id.tv_share_name);
        ImageView iv_share_icon = (ImageView) BaseViewHolder.get(convertView, R.id.iv_share_icon);
        // The icon is chosen by channelType, and the img field set at build time is not read here.
        setDefaultImage(list.get(position).channelType, position, iv_share_icon);

        tv_share_name.setText(list.get(position).channelName);
        return convertView;
    }

    /**
     * Indexed by channelType 0 to 9, with ten entries, so a type outside 0 to 9 has no matching
     * drawable.
     */
    private static final int[] mShareIcon = new int[]{
            R.drawable.share_copy, R.drawable.share_pengyou,
            R.drawable.share_weixin, R.drawable.share_qzone,
            R.drawable.share_weibo, R.drawable.umeng_socialize_gmail_on,
            R.drawable.share_sms, R.drawable.umeng_socialize_tx_on,
            R.drawable.umeng_socialize_renren_on, R.drawable.share_qq
    };

    private void setDefaultImage(int channelType, int position, ImageView iv) {
        // Types above 9 skip loading, so a recycled view keeps its previous image. A negative type
        // would index out of bounds.
        if (channelType <= 9) {
            ImageLoader.loadImage(
                    list.get(position).channelImg, iv, mShareIcon[channelType]);
        }
    }

    /**
     * 传入的列表为null时，设置默认的分享列表
     */
    private void setDefaultValue() {
        // Default display order follows insertion order, here types 1, 2, 4, 9, 3 and 6, not type
        // order.
        list = new ArrayList<ShareChanels>();
        ShareChanels s = new ShareChanels();

        s.channelName = "微信朋友圈";
        s.channelType = 1;
        s.img = mShareIcon[s.channelType];
        list.add(s);

        ShareChanels s1 = new ShareChanels();
        s1.channelName = "微信好友";
        s1.channelType = 2;
        s1.img = mShareIcon[s1.channelType];
        list.add(s1);

        ShareChanels s2 = new ShareChanels();
        s2.channelName = "新浪微博";
        s2.channelType = 4;
        s2.img = mShareIcon[s2.channelType];
        list.add(s2);

        ShareChanels s3 = new ShareChanels();
        s3.channelName = "QQ好友";
        s3.channelType = 9;
        s3.img = mShareIcon[s3.channelType];
        list.add(s3);

        ShareChanels s4 = new ShareChanels();
        s4.channelName = "QQ空间";
        s4.channelType = 3;
        s4.img = mShareIcon[s4.channelType];
        list.add(s4);

        ShareChanels s5 = new ShareChanels();
        s5.channelName = "短信";
        s5.channelType = 6;
        s5.img = mShareIcon[s5.channelType];
        list.add(s5);


    }

}
