/*
 * Lists bill categories, each item an Object[] holding an icon address at 0, a title at 1 and a
 * type id at 2. getView draws the title and either loads the remote icon or falls back to a
 * bundled drawable chosen from the type id. getBossQueryId and getTitle give callers the id and
 * title of a row by position.
 */
package qzyd.speed.nethelper.billlAllList;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;

/**
 * 返回所有账单类型的Adapter
 */
public class UserAllBillItemAdapter extends BaseAdapter {

    private List<Object[]> queryType;
    private LayoutInflater mInflater;

    public UserAllBillItemAdapter(Context context, List<Object[]> queryType) {
        this.queryType = queryType;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return queryType.size();
    }

    @Override
    public Object[] getItem(int position) {
        return queryType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getBossQueryId(int position) {
        return String.valueOf(getItem(position)[2]);
    }

    public String getTitle(int position) {
        return String.valueOf(getItem(position)[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the divider's
        // visibility always starts from the layout default.
        convertView = mInflater.inflate(R.layout.item_user_bill_list_item, parent, false);
        TextView itemName = (TextView) convertView.findViewById(R.id.itemName);
        ImageView itemIcon = (ImageView) convertView.findViewById(R.id.itemIcon);
        View itemSplit = convertView.findViewById(R.id.itemSplit);
        // Every row except the last shows the divider.
        if(position < queryType.size()-1){ itemSplit.setVisibility(View.VISIBLE); }
        itemName.setText("" + getItem(position)[1]);
        // Concatenation turns a null entry into the text "null", which is not empty, so only an
        // actual empty string selects the bundled drawable.
        if(TextUtils.isEmpty("" + getItem(position)[0])){
            itemIcon.setImageResource(getImageViewByType("" + getItem(position)[2]));
        }else{
            ImageLoader.loadImage("" + getItem(position)[0],itemIcon);
        }

        return convertView;
    }

    /**
     * Maps the type ids "1", "2", "4", "8", "16", "32", "64" and "128" to drawables; any other id
     * gets billlist_01.
     */
    public int getImageViewByType(String s){
        int ret =  R.drawable.billlist_01;
        switch (s){
            case "1": ret = R.drawable.billlist_01; break;
            case "2": ret = R.drawable.billlist_02; break;
            case "4": ret = R.drawable.billlist_03; break;
            case "8": ret = R.drawable.billlist_04; break;
            case "16": ret = R.drawable.billlist_05; break;
            case "32": ret = R.drawable.billlist_06; break;
            case "64": ret = R.drawable.billlist_07; break;
            case "128": ret = R.drawable.billlist_tv; break;
            default:break;
        }
        return ret;
    }
}
