/*
 * Binds the rows of a phone-book dialog list. Each row shows a display name above the phone
 * number, using the number as the name when the name is empty. A divider line is hidden only under
 * the last row. The row count is cached in strsLength from the list given to the constructor or to
 * setData, so getCount and the last-row test both read that cached value.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;

/**
 * @see 自定义丰富条目的通讯录dialog的Adapter
 */
public class CommonDialogTwoArrayAdapter extends BaseAdapter
{
    /**
     * Cached size of items, written together with items in the constructor and in setData, so
     * getCount and the divider test in getView match the list.
     */
    private int strsLength;
    private LayoutInflater mInflater;
    private List<AddressListPhoneNo> items = null;
    public int checkedItem;

    public CommonDialogTwoArrayAdapter(Context mContext, List<AddressListPhoneNo> items)
    {
        strsLength = items.size();
        mInflater = LayoutInflater.from(mContext);
        this.items = items;
    }

    public int getCount()
    {
        return strsLength;
    }

    /**
     * Replaces the list and its cached size without calling notifyDataSetChanged, so an attached
     * list view shows the new rows only after that is called on this adapter.
     */
    public void setData(List<AddressListPhoneNo> items){
        strsLength = items.size();
        this.items = items;
    }

    /**
     * Returns the position itself as an Integer, not the AddressListPhoneNo entry.
     */
    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vviewHolder;
        // Rows are recycled: a view is inflated and its three child views are cached in a
        // ViewHolder only when no reusable view is passed in.
        if (convertView == null)
        {
            vviewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dialog_tv_item, parent, false);
            vviewHolder.tvSingleItem = (TextView) convertView.findViewById(R.id.tvDialogItem);
            vviewHolder.tvSingleNum = (TextView) convertView.findViewById(R.id.tvDialog_number);
            vviewHolder.viewLine = convertView.findViewById(R.id.viewLine);
            convertView.setTag(vviewHolder);
        } else
        {
            vviewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: a contact whose name is null or "" shows its phone number in both text views.
        String displyaName = items.get(position).getName();
        if (TextUtils.isEmpty(displyaName)){
            displyaName = items.get(position).getPhone_no();
        }
        vviewHolder.tvSingleItem.setText(displyaName);
        vviewHolder.tvSingleNum.setText(items.get(position).getPhone_no());
        // Both branches set visibility because a recycled row keeps its previous state; with 3
        // items, only position 2 hides the line.
        if (position == strsLength - 1){
            vviewHolder.viewLine.setVisibility(View.GONE);
        }else {
            vviewHolder.viewLine.setVisibility(View.VISIBLE);

        }
        return convertView;
    }

    class ViewHolder{
        TextView tvSingleItem;
        TextView tvSingleNum;
        View viewLine;
    }

}
