/*
 * Binds bill detail rows, each a List of column values, to one shared row layout, choosing which
 * columns go where by the queryType code given at construction. getView has a branch for each of
 * the codes 1, 2, 4, 8, 16, 32, 64 and 128 that shows or hides sections and fills the text views;
 * any other code returns the row without filling it. Amounts go through dealWithMoney and
 * durations through dealWithTime. For type 2 the number column is normalized by getNumerToPhone
 * and replaced by a contact name when setContacts has supplied a match.
 */
package qzyd.speed.nethelper.billlAllList;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import qzyd.speed.nethelper.R;

/**
 * 用户账单列表
 */
public class UserBillByTypeItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<List> data;
    private List<String> iconList;
    /**
     * Set once for each adapter, so every row, recycled or new, takes the same getView branch and
     * repeats the same visibility changes.
     */
    private int queryType;
    /**
     * Entries are looked up by the normalized number, so a key only matches when it is stored
     * without a leading "+86", "86" or "+".
     */
    private HashMap<String, String> contacts;

    public UserBillByTypeItemAdapter(Context context, int type, List<List> data, List<String> iconList) {
        this.data = data;
        this.iconList = iconList;
        this.queryType = type;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Trims the input, then strips in order a leading "+86", a leading "86" and a leading "+". For
     * example, " +8686123 " becomes "+8686123", then "86123", then "123". A null input returns
     * null.
     */
    public static String getNumerToPhone(String dest) {
        String phoneNumber = null;
        try {
            if (dest != null) {
                phoneNumber = dest.trim();
                if (phoneNumber.startsWith("+86")) {
                    phoneNumber = phoneNumber.replaceFirst("\\+86", "");
                }
                if (phoneNumber.startsWith("86")) {
                    phoneNumber = phoneNumber.replaceFirst("86", "");
                }
                if (phoneNumber.startsWith("+")) {
                    phoneNumber = phoneNumber.replaceFirst("\\+", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * Takes effect on the next bind, which is why the activity calls notifyDataSetChanged right
     * after setting it.
     */
    public void setContacts(HashMap contacts){ this.contacts = contacts; }

    /**
     * Returns the contact name for the normalized number. When there is no map, no entry or an
     * empty name, it returns the normalized number itself.
     */
    public String dealWithContactName(String num){
        String num1 = getNumerToPhone(num);
        if(contacts!=null){
            String tmp = contacts.get(num1);
            if(!TextUtils.isEmpty(tmp)){
                return  tmp;
            }
        }
        return num1;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public List getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void showIcon(ImageView imageView, String index, int defaultImage){
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The ViewHolder stored in the tag keeps the child lookups, so a recycled row skips
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_user_bill_by_type_item, parent, false);
            viewHolder.itemDetail = (TextView) convertView.findViewById(R.id.itemDetail);
            viewHolder.itemTime = (TextView) convertView.findViewById(R.id.itemTime);
            viewHolder.itemType = (TextView) convertView.findViewById(R.id.itemType);
            viewHolder.itemToWho = (TextView) convertView.findViewById(R.id.itemToWho);
            viewHolder.itemBizType = (TextView) convertView.findViewById(R.id.itemBizType);
            viewHolder.itemBizDesc = (TextView) convertView.findViewById(R.id.itemBizDesc);
            viewHolder.itemDesc = (TextView) convertView.findViewById(R.id.itemDesc);
            viewHolder.itemPrice = (TextView) convertView.findViewById(R.id.itemPrice);

            viewHolder.itemIcon1 = (ImageView)convertView.findViewById(R.id.itemIcon1);
            viewHolder.itemIcon2 = (ImageView)convertView.findViewById(R.id.itemIcon2);
            viewHolder.itemIcon3 = (ImageView)convertView.findViewById(R.id.itemIcon3);
            viewHolder.itemIcon4 = (ImageView)convertView.findViewById(R.id.itemIcon4);

            viewHolder.ll_1 = convertView.findViewById(R.id.ll_1);
            viewHolder.ll_2 = convertView.findViewById(R.id.ll_2);
            viewHolder.ll_3 = convertView.findViewById(R.id.ll_3);
            viewHolder.ll_right = convertView.findViewById(R.id.ll_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        switch (queryType) {
            // Type 32 puts columns 0 to 6 into the text fields in layout order and column 7 into
            // the price, with all three sections shown.
            case 32: {
                viewHolder.ll_2.setVisibility(View.VISIBLE);
                viewHolder.ll_3.setVisibility(View.VISIBLE);

                viewHolder.itemDetail.setText("" + getItem(position).get(0));
                viewHolder.itemTime.setText("" + getItem(position).get(1));
                viewHolder.itemType.setText("" + getItem(position).get(2));
                viewHolder.itemToWho.setText("" + getItem(position).get(3));
                viewHolder.itemBizType.setText("" + getItem(position).get(4));
                viewHolder.itemBizDesc.setText("" + getItem(position).get(5));
                viewHolder.itemDesc.setText("" + getItem(position).get(6));
                viewHolder.itemPrice.setText(dealWithMoney("" + getItem(position).get(7)));
                viewHolder.itemType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                viewHolder.itemBizType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }break;
            // Type 16 uses five columns: column 3 is the description and column 4 the amount.
            case 16:{
                viewHolder.ll_2.setVisibility(View.VISIBLE);
                viewHolder.ll_3.setVisibility(View.GONE);

                viewHolder.itemToWho.setVisibility(View.GONE);
                viewHolder.itemBizDesc.setVisibility(View.GONE);

                viewHolder.itemDetail.setText("" + getItem(position).get(0));
                viewHolder.itemTime.setText("" + getItem(position).get(1));
                viewHolder.itemType.setText("" + getItem(position).get(2));
                viewHolder.itemToWho.setText("");
                viewHolder.itemDesc.setText("" + getItem(position).get(3));
                viewHolder.itemPrice.setText(dealWithMoney("" + getItem(position).get(4)));
            }break;
            // Type 8 shows column 4 with a KB suffix followed by column 5 formatted as a duration,
            // joins columns 6 and 7 on the second line and uses column 10 as the amount.
            case 8: {
                viewHolder.ll_2.setVisibility(View.VISIBLE);
                viewHolder.ll_3.setVisibility(View.GONE);
                viewHolder.itemBizDesc.setVisibility(View.GONE);

                showIcon(viewHolder.itemIcon1, "" + getItem(position).get(0), R.drawable.detail_wap);

                viewHolder.itemDetail.setText("" + getItem(position).get(1));
                viewHolder.itemTime.setText("" + getItem(position).get(2));

                showIcon(viewHolder.itemIcon2, "" + getItem(position).get(3), R.drawable.detail_clock);

                viewHolder.itemType.setText(getItem(position).get(4) + "KB  " + dealWithTime("" + getItem(position).get(5)));
                viewHolder.itemToWho.setText(getItem(position).get(6)+" "+getItem(position).get(7));

                showIcon(viewHolder.itemIcon4, "" + getItem(position).get(8), R.drawable.detail_location_name);

                viewHolder.itemDesc.setText(TextUtils.isEmpty("" + getItem(position).get(9)) ? "" : "" + getItem(position).get(9));
                viewHolder.itemPrice.setText(dealWithMoney("" + getItem(position).get(10)));
            }break;
            // Type 64 reads the time from column 0 and the title from column 1, the reverse of the
            // other branches, and shows only the first section.
            case 64: {
                viewHolder.ll_2.setVisibility(View.GONE);
                viewHolder.ll_3.setVisibility(View.GONE);

                viewHolder.itemToWho.setVisibility(View.GONE);
                viewHolder.itemBizDesc.setVisibility(View.GONE);
                viewHolder.itemDesc.setVisibility(View.GONE);

                viewHolder.itemDetail.setText("" + getItem(position).get(1));
                viewHolder.itemTime.setText("" + getItem(position).get(0));
                viewHolder.itemDesc.setText("");
                viewHolder.itemPrice.setText(dealWithMoney("" + getItem(position).get(2)));
            }break;
            case 128: {
                viewHolder.ll_2.setVisibility(View.VISIBLE);
                viewHolder.ll_3.setVisibility(View.GONE);

                viewHolder.itemToWho.setVisibility(View.VISIBLE);
                viewHolder.itemBizDesc.setVisibility(View.GONE);

                viewHolder.itemDetail.setText("" + getItem(position).get(0));
                viewHolder.itemTime.setText("" + getItem(position).get(1));
                viewHolder.itemType.setText("" + getItem(position).get(2));

                // The top margin is in pixels and is set again each time a row is bound in this
                // branch.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.itemToWho.getLayoutParams();
                lp.topMargin = 10;
                viewHolder.itemToWho.setLayoutParams(lp);

                viewHolder.itemToWho.setText(""+getItem(position).get(3));
                viewHolder.itemDesc.setText("" + getItem(position).get(4));
                viewHolder.itemPrice.setText(dealWithMoney("" + getItem(position).get(5)));
            }break;
            // Type 1 uses four columns and puts a fixed label in front of the charge time from
            // column 1.
            case 1: {
                viewHolder.ll_2.setVisibility(View.GONE);
                viewHolder.ll_3.setVisibility(View.GONE);

                viewHolder.itemToWho.setVisibility(View.GONE);
                viewHolder.itemBizDesc.setVisibility(View.GONE);

                viewHolder.itemDetail.setText("" + getItem(position).get(0));
                viewHolder.itemTime.setText("扣费时间 : " + getItem(position).get(1));
                viewHolder.itemDesc.setText("" + getItem(position).get(2));
                viewHolder.itemPrice.setText(dealWithMoney("" + getItem(position).get(3)));
            }break;
            // Type 4 pairs columns 1 and 2 in the title and columns 5 and 6 in the type line, with
            // column 8 as the amount.
            case 4: {
                viewHolder.ll_2.setVisibility(View.VISIBLE);
                viewHolder.ll_3.setVisibility(View.GONE);

                viewHolder.itemToWho.setVisibility(View.GONE);
                viewHolder.itemBizDesc.setVisibility(View.GONE);

                showIcon(viewHolder.itemIcon1, "" + getItem(position).get(0), R.drawable.detail_msg);

                viewHolder.itemDetail.setText(getItem(position).get(1) + "  " + getItem(position).get(2));
                viewHolder.itemTime.setText("" + getItem(position).get(3));

                showIcon(viewHolder.itemIcon2, "" + getItem(position).get(4), R.drawable.detail_location);

                viewHolder.itemType.setText(getItem(position).get(5) + "  " + getItem(position).get(6));
                viewHolder.itemToWho.setText("");
                viewHolder.itemDesc.setText("" + getItem(position).get(7));
                viewHolder.itemPrice.setText(dealWithMoney("" + getItem(position).get(8)));
            }break;
            // Type 2 is the layout the activity uses for call details. Column 1 is the call kind,
            // 2 the number, 3 the time, 5 the duration in seconds, 6 the other-party line, 8 and 9
            // the type line and 10 the amount, and the activity's filters read the same columns 2
            // and 3.
            case 2: {
                viewHolder.ll_2.setVisibility(View.VISIBLE);
                viewHolder.ll_3.setVisibility(View.GONE);

                viewHolder.itemBizDesc.setVisibility(View.VISIBLE);
                viewHolder.itemDesc.setVisibility(View.VISIBLE);
                viewHolder.itemPrice.setVisibility(View.VISIBLE);

                if(("" + getItem(position).get(1)).contains("主叫")){
                    showIcon(viewHolder.itemIcon1,""+getItem(position).get(0), R.drawable.detail_phone_out);
                }else{
                    showIcon(viewHolder.itemIcon1,""+getItem(position).get(0), R.drawable.detail_phone_in);
                }

                viewHolder.itemDetail.setText(getItem(position).get(1) + "  " + dealWithContactName(""+getItem(position).get(2)));
                viewHolder.itemTime.setText("" + getItem(position).get(3));

                showIcon(viewHolder.itemIcon2, "" + getItem(position).get(4), R.drawable.detail_clock);

                showIcon(viewHolder.itemIcon4, "" + getItem(position).get(7), R.drawable.detail_location);

                viewHolder.itemPrice.setText(dealWithMoney("" + getItem(position).get(10)));
                viewHolder.itemToWho.setText("" + getItem(position).get(6));
                viewHolder.itemType.setText(getItem(position).get(8) + " " + getItem(position).get(9));
                viewHolder.itemDesc.setText("" + dealWithTime(""+getItem(position).get(5)));
            }break;
            default:
                break;
        }

        return convertView;
    }

    private String getIconAddress(Object indexObj){
        String ret ="";
        String index = "" + indexObj;
        if(TextUtils.isEmpty(index)){ return "";}
        try {
            Integer _index = Integer.valueOf(index);
            if (iconList.size() > _index){ ret = iconList.get(_index); }
        }catch (Exception e){}
        return ret;
    }

    /**
     * Divides the raw amount by 1000 and shows two decimals with a ¥ prefix, so "12340" gives "¥
     * 12.34". setScale(2) has no rounding mode, so a value that needs a third decimal, such as
     * "12345", throws and the raw string is shown instead. Non-numeric text is likewise returned
     * as given, and an empty string gives "".
     */
    private String dealWithMoney(String money){
        String ret = "" ;
        if(!TextUtils.isEmpty(money)){
            try {
                BigDecimal bm = new BigDecimal(money);
                BigDecimal bm1 = new BigDecimal("1000");
                BigDecimal bm2 = bm.divide(bm1).setScale(2);
                ret = "¥ " + bm2.toString();
            }catch (Exception e){
                ret = money;
            }
        }
        return ret;
    }

    /**
     * Below an hour, formats seconds as minutes and seconds: 125 gives "2分5秒". From an hour up it
     * adds hours: 3725 gives 62 minutes, so h=1, m=2 and 3725-3600-120=5 seconds, which is
     * "1时2分5秒". Zero or a negative count gives "0秒", and empty or non-numeric text gives "".
     */
    private String dealWithTime(String seconds){
        String ret ="";
        if(!TextUtils.isEmpty(seconds)){
            long _seconds;
            try {
                _seconds = Long.valueOf(seconds);
            } catch (NumberFormatException e) {
                return ret;
            }
            if(_seconds <= 0){
                ret = "0秒";
            }else{
                long _min = _seconds/60;
                if(_min<60){
                    long remainder = _seconds%60;
                    ret = _min + "分" + remainder + "秒";
                }else{
                    long h = _min/60;
                    long m = _min%60;
                    long remainder = _seconds - h*60*60 - m*60;
                    ret = h+"时"+m+"分"+remainder+"秒";
                }
            }
        }
        return ret;
    }

    /**
     * Child views of one row, found once when the row is inflated and kept in its tag.
     */
    class ViewHolder {
        TextView itemTime;
        TextView itemType;
        TextView itemToWho;
        TextView itemDesc;
        TextView itemPrice;
        TextView itemDetail;
        TextView itemBizType;
        TextView itemBizDesc;

        View ll_1,ll_2,ll_3,ll_right;
        ImageView itemIcon1,itemIcon2,itemIcon3,itemIcon4;
    }
}
