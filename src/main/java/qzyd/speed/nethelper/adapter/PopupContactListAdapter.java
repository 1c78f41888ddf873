/*
 * Lists past recharge contacts in a pop-up, with each row showing a name and a phone number spaced
 * for reading. Clicks are reported with the row position through an optional ICallBackListener.
 * setData swaps a null list for an empty one, and getItem returns null for a position at or past
 * the end.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.request.HelpRechargePayRecordData;

public class PopupContactListAdapter extends BaseAdapter {
    private ICallBackListener callBackListener;
    private LayoutInflater mInflater;
    private ArrayList<HelpRechargePayRecordData> getDates;

    public PopupContactListAdapter(Context context, ArrayList<HelpRechargePayRecordData> getDates) {
        setData(getDates);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getDates.size();
    }

    public void setData(ArrayList<HelpRechargePayRecordData> getDates) {
        this.getDates = getDates == null ? new ArrayList<HelpRechargePayRecordData>() : getDates;
    }

    @Override
    public HelpRechargePayRecordData getItem(int position) {
        return getDates.size() > position ? getDates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.popup_listview_item, parent, false);
            viewHolder.contactName = (TextView) convertView.findViewById(R.id.contactName);
            viewHolder.contactNumber = (TextView) convertView.findViewById(R.id.contactNumber);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        convertView.setFocusable(false);
        convertView.setClickable(false);
        HelpRechargePayRecordData item = getItem(position);
        if (item != null) {
            viewHolder.contactName.setText(item.phoneName);
            String phoneSpitNum = "";
            // An 11-character number is split 3-4-4, so 13800138000 becomes "138 0013 8000". A
            // number of any other length, an empty one or null is shown as stored.
            if (!TextUtils.isEmpty(item.phoneNo) && item.phoneNo.length() == 11) {
                phoneSpitNum = item.phoneNo.substring(0, 3) + " " + item.phoneNo.substring(3, 7) + " " + item.phoneNo.substring(7, 11);
            } else {
                phoneSpitNum = item.phoneNo;
            }
            viewHolder.contactNumber.setText(phoneSpitNum);
        }
        // A fresh listener on each bind captures this call's position, so a recycled row reports
        // the row it now shows. The data argument is null, leaving the caller to look the item up
        // by position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackListener != null) {
                    callBackListener.doWork(position, null);
                }
            }
        });
        return convertView;
    }

    /**
     * Can be set or replaced after the adapter is attached, because the field is read only when a
     * click happens; while it is null, clicks do nothing.
     */
    public void setCallBackListener(ICallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    class ViewHolder {
        TextView contactName;
        TextView contactNumber;
    }
}
