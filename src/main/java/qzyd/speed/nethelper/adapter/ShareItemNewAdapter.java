/*
 * Feeds a list of share channels to a list view, and each row shows a name and an icon loaded from
 * the server with a fallback drawable chosen by type. When the constructor gets no list, three
 * built-in channels of types 1, 2 and 3 are used. For a type-3 row, getView writes a QR image of
 * the channel's link to a new file under app storage and records its path in filePath. The row's
 * second ImageView then shows that file. getFilePath exposes the most recent path to callers.
 */
package qzyd.speed.nethelper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mining.app.zxing.decoding.QRCodeUtil;

import java.io.File;
import java.util.ArrayList;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.RecomendChannels;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.utils.BaseViewHolder;
import qzyd.speed.nethelper.utils.LogUtils;

/**
 * 分享列表的适配器
 */
public class ShareItemNewAdapter extends BaseAdapter {

    /**
     * Used for inflation and resources, and cast to Activity for type-3 rows, so it must be an
     * Activity whenever such a row is drawn.
     */
    private Context mContext;
    private ArrayList<RecomendChannels> list;

    /**
     * A null list falls back to the three defaults; a non-null list is kept by reference, so later
     * changes to it appear after notifyDataSetChanged.
     */
    public ShareItemNewAdapter(Context context, ArrayList<RecomendChannels> list) {
        this.mContext = context;
        if (list == null) {
            setDefaultValue();
        } else {
            this.list = list;
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_item_new, parent, false);
        }

        // The QR view is hidden first so that a recycled row that last held a type-3 item does not
        // keep showing its code.
        final TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
        final ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
        final ImageView twoCode= BaseViewHolder.get(convertView,R.id.iv_two_code);
        twoCode.setVisibility(View.GONE);
        final int index = position;
        // The type must be a numeric string or parseInt throws NumberFormatException; the parsed
        // number picks the fallback icon.
        setDefaultImage((Integer.parseInt(list.get(position).getType())), index, iv);

        tv.setText(list.get(position).getName());
        if (list.get(position).getType().equals("3")) {
            // Each call names the file by the current millisecond time, as <root>/qr_<millis>.jpg,
            // so every redraw of this row writes a new file and filePath holds the latest one.
            filePath = getFileRoot(mContext) + File.separator
                    + "qr_" + System.currentTimeMillis() + ".jpg";
            //要转换的地址或字符串,可以是中文
            LogUtils.d("=============", list.get(position).getLinkUrl());
            // The encoded text is the link with "/3" appended, so a link ending in /share becomes
            // /share/3. It is drawn at 400 by 400 pixels with the app logo bitmap passed in, and
            // success comes back as a boolean.
            boolean flag = QRCodeUtil.createQRImage(list.get(position).getLinkUrl() + "/3",
                    400, 400, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bmsh_logo), filePath);
            if (flag) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        twoCode.setVisibility(View.VISIBLE);
                        twoCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                    }
                });
            };
        }

        return convertView;
    }

    /**
     * Prefers the app-specific external files directory when external storage is mounted and that
     * directory is available, and otherwise uses internal files storage.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment
                .MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The first parameter is the channel type, not a row position. Types 1 to 3 get a bundled
     * placeholder drawable and any other type loads with none. The URL is BASE_URL joined to the
     * item's icon path.
     */
    private void setDefaultImage(int position, int index, ImageView iv) {
        switch (position) {
            case 1:// 短信
                ImageLoader.loadImage(HttpGetConstast.BASE_URL + list.get(index).getIconUrl(), iv, R.drawable._icon_sms);
                break;
            case 2:// 微信
                ImageLoader.loadImage(HttpGetConstast.BASE_URL + list.get(index).getIconUrl(), iv, R.drawable._icon_chart);
                break;
            case 3:// 面对面扫码
                ImageLoader.loadImage(HttpGetConstast.BASE_URL + list.get(index).getIconUrl(), iv, R.drawable._icon_two_code);
                break;
            default:
                ImageLoader.loadImage(HttpGetConstast.BASE_URL + list.get(index).getIconUrl(), iv);
                break;
        }
    }


    /**
     * Built-in channels are given only a name, a type and a local drawable; no icon URL or link
     * URL is set here.
     */
    private void setDefaultValue() {
        list = new ArrayList<RecomendChannels>();
        // 1.短信息推荐
        RecomendChannels recomendChannel = new RecomendChannels();
        recomendChannel.setName("短信推荐");
        recomendChannel.setType("1");
        recomendChannel.setImg(R.drawable._icon_sms);
        list.add(recomendChannel);
        // 2.微信推荐
        RecomendChannels recomendChannel2 = new RecomendChannels();
        recomendChannel2.setName("微信推荐");
        recomendChannel2.setType("2");
        recomendChannel2.setImg(R.drawable._icon_chart);
        list.add(recomendChannel2);
        // 3.面对面扫码
        RecomendChannels recomendChannel3 = new RecomendChannels();
        recomendChannel3.setName("面对面扫码");
        recomendChannel3.setType("3");
        recomendChannel3.setImg(R.drawable._icon_two_code);
        list.add(recomendChannel3);
    }

    /**
     * Path of the last QR file written by getView, shared by all rows; setFilePath lets callers
     * replace it.
     */
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


}
