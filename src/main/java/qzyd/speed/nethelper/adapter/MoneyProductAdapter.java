/*
 * Grid adapter for recharge amount choices (BillRechargeListSelectData), where one item may be a
 * custom amount typed into a MyKeyboard field. getView binds the name, the discount label and the
 * selection state taken from each item's clientDefault. setViewSelect, setViewNoSelect and
 * setDiscountValue later update an already bound row view in place. Typed text is held in the
 * single customPrice field shared by all rows. setCustomShowText clamps that value to the item's
 * minPrice/maxPrice range, stores it in item.price in the same ×1000 units, and notifies the
 * registered ICallBackListener.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BillRechargeListSelectData;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.MyKeyboard;

public class MoneyProductAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    /**
     * Never null after setData, because a null list is replaced with an empty one; the caller's
     * list is stored itself rather than copied.
     */
    private ArrayList<BillRechargeListSelectData> getDates;
    /**
     * Holds whole units as typed, with 0 meaning nothing entered. There is one value for the whole
     * adapter, written by every row's text watcher.
     */
    private int customPrice;// 自定义金额
    private Context context;


    public MoneyProductAdapter(Context mContext, ArrayList<BillRechargeListSelectData> lists) {
        setData(lists);
        context = mContext;
        mInflater = LayoutInflater.from(mContext);

    }


    @Override
    public int getCount() {
        return getDates.size();
    }


    /**
     * Only swaps the list; it does not refresh the view.
     */
    public void setData(ArrayList<BillRechargeListSelectData> lists) {
        if (lists == null) {
            lists = new ArrayList<BillRechargeListSelectData>();
        }
        getDates = lists;
    }

    @Override
    public BillRechargeListSelectData getItem(int arg0) {
        BillRechargeListSelectData data = null;
        // Positions at or past the end return null instead of throwing.
        if (getDates.size() > arg0) {
            data = getDates.get(arg0);
        }
        return data;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.net_money_grid_view_item, parent, false);
            holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
            holder.cbDiscount = (TextView) convertView.findViewById(R.id.cbDiscount);
            holder.selectBox = (ImageView) convertView.findViewById(R.id.selectBox);
            holder.etInputPrice = (MyKeyboard) convertView.findViewById(R.id.etInputPrice);
            holder.solidLayout = convertView.findViewById(R.id.solidLayout);
            holder.discountLayout = convertView.findViewById(R.id.discountLayout);
            // The watcher is added only when a row is first inflated, so a recycled row keeps its
            // single watcher; it writes the shared customPrice and nothing on the item.
            holder.etInputPrice.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text resets the value to 0. Text that does not parse as an int, such
                    // as digits beyond the int range, leaves the previous customPrice unchanged.
                    if (TextUtils.isEmpty(s)) {
                        customPrice = 0;
                    } else {
                        try {
                            customPrice = Integer.valueOf(s.toString());
                        } catch (Exception e) {

                        }
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BillRechargeListSelectData item = getItem(position);
        if (item != null) {
            // The hint is built on every bind, from that position's item.
            // minPrice and maxPrice are ×1000, so 10000 and 500000 show as "10~500".
            SpannableString ss = new SpannableString((item.minPrice / 1000) + "~" + (item.maxPrice / 1000) + "的整数");
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(11, true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.etInputPrice.setHint(new SpannedString(ss));
            holder.tvProductPrice.setText(item.goodsName);
            if (item.showDiscount()) {
                holder.cbDiscount.setText(item.getSalePrice());
                holder.cbDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.cbDiscount.setVisibility(View.GONE);
            }
            // clientDefault == 1 marks the preselected item; any other value binds the row as
            // unselected.
            if (item.clientDefault == 1) {
                setViewSelect(convertView, position);
            } else {
                setViewNoSelect(convertView, position);
            }
        }
        return convertView;
    }


    /**
     * Hides the check mark with INVISIBLE so its space is kept, and swaps the input field back for
     * the discount area. getItem(position) is used without a null check, so position must be
     * within the list.
     */
    public void setViewNoSelect(View convertView, int position) {
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.selectBox.setVisibility(View.INVISIBLE);
            holder.etInputPrice.setVisibility(View.GONE);
            holder.discountLayout.setVisibility(View.VISIBLE);
            if (getItem(position).showDiscount()) {
                holder.cbDiscount.setText(getItem(position).getSalePrice());
                holder.cbDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.cbDiscount.setVisibility(View.GONE);
            }
        }

    }

    /**
     * An empty value or an isShowDiscountIcon of 0 hides the label; otherwise value replaces the
     * label text.
     */
    public void setDiscountValue(View convertView, int position, String value) {
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (TextUtils.isEmpty(value) || getItem(position).isShowDiscountIcon == 0) {
                holder.cbDiscount.setVisibility(View.GONE);
            } else {
                holder.cbDiscount.setText(value);
                holder.cbDiscount.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * For the custom item, the field is shown, refilled with customPrice when it is positive,
     * focused and given the keyboard. For any other item, the field is hidden and the soft
     * keyboard is closed through the field's window token.
     */
    public void setViewSelect(View convertView, int position) {
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.selectBox.setVisibility(View.VISIBLE);
            BillRechargeListSelectData item = getItem(position);
            if (item != null && item.isCustom()) {
                holder.etInputPrice.setVisibility(View.VISIBLE);
                if (customPrice > 0) {
                    holder.etInputPrice.setText(customPrice + "");
                    // Places the cursor after the last digit, so customPrice 50 gives the text
                    // "50" with the cursor at index 2.
                    holder.etInputPrice.setSelection((customPrice + "").length());
                }
                holder.etInputPrice.requestFocus();
                holder.etInputPrice.showKeyboard();
                holder.discountLayout.setVisibility(View.GONE);
            } else {
                holder.etInputPrice.setVisibility(View.GONE);
                holder.discountLayout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holder.etInputPrice.getWindowToken(), 0);
            }
        }
    }


    /**
     * Ends editing of the custom amount: it hides the field, shows the discount area again, and
     * writes the outcome into the item and the row title.
     */
    public void setCustomShowText(View convertView, int position) {
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.etInputPrice.setVisibility(View.GONE);
            holder.discountLayout.setVisibility(View.VISIBLE);
            BillRechargeListSelectData item = getItem(position);
            // With no amount entered, the item's price is zeroed, the listener is told, and the
            // row shows goodsName again; callBackListener must be set before this runs.
            if (customPrice == 0) {
                customPrice = 0;
                getItem(position).price = 0;
                callBackListener.doWork(0, null);
                holder.tvProductPrice.setText(item.goodsName);
            } else {
                int inputPrice = customPrice;
                try {
                    // The long cast keeps inputPrice * 1000 from overflowing int. Example with
                    // minPrice 10000 and maxPrice 500000: input 800 becomes 500 with a toast, 5
                    // becomes 10 with a toast, and 50 stays 50, giving item.price 50000.
                    if ((long) inputPrice * 1000 > item.maxPrice) {
                        customPrice = (int) (item.maxPrice / 1000);
                        ToastUtils.showToastShort(context, "输入自定义金额不能大于" + customPrice + "元");
                    } else if ((long) inputPrice * 1000 < item.minPrice) {
                        customPrice = (int) (item.minPrice / 1000);
                        ToastUtils.showToastShort(context, "输入自定义金额不能小于" + customPrice + "元");
                    } else {
                        customPrice = inputPrice;
                    }
                    item.price = customPrice * 1000;
                    callBackListener.doWork(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After clamping, the amount is 0 only when the bound it was clamped to divides
                // down to 0; in that case goodsName is shown instead.
                if (customPrice > 0) {
                    holder.tvProductPrice.setText(customPrice + "元");
                } else {
                    holder.tvProductPrice.setText(item.goodsName);
                }
            }

        }
    }


    class ViewHolder {
        TextView tvProductFlow;
        TextView tvProductPrice;
        TextView cbDiscount;
        TextView tvProductUnit;
        ImageView selectBox;
        View solidLayout;
        View discountLayout;
        MyKeyboard etInputPrice;
    }

    /**
     * Set through setCallBackListener; setCustomShowText calls doWork(0, null) on it each time it
     * updates item.price.
     */
    private ICallBackListener callBackListener;

    public void setCallBackListener(ICallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

}
