/*
 * Wraps a full-screen Dialog that lists contacts (name and phone) and offers a name field, two
 * hint texts and close and confirm buttons. The constructor inflates the layout and wires the
 * close button to dismiss(). Callers then fill the list with setListView, set the hints, attach
 * the confirm handler through setLeftBtn and call show(). getEditTextName reads whatever the user
 * typed. Dismissing hides the soft keyboard first, using the name field's window token.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.TextViewHolder;

public class DialogRedpacketSure {
	private Context mContext;
	private View view;
	private Dialog dialog;
    private ListView lv_Items;
    private EditText etName;
    private TextView tvHint;
    private TextView tvNameHint;
    private Button btnClose,btnSure;
	public DialogRedpacketSure(Context context) {
		mContext = context;
		// Inflated without a parent; sizing is applied later through setLayout in show().
		view = LayoutInflater.from(context).inflate(R.layout.dialog_addresslist_sure, null);
		dialog = new Dialog(context, R.style.zzCustomDialog);
        lv_Items = (ListView) view.findViewById(R.id.lv_addressList);
        tvNameHint = (TextView) view.findViewById(R.id.tv_name_hint);
        tvHint = (TextView) view.findViewById(R.id.tv_addressList_sure_hint);
        etName = (EditText) view.findViewById(R.id.et_name);
		btnClose = (Button) view.findViewById(R.id.btn_close);
		btnSure = (Button) view.findViewById(R.id.btn_sure);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

	}
	public void show() {
        // The name field takes focus before showing, while the soft-input mode below keeps the
        // keyboard hidden until the user taps it.
        etName.requestFocus();
		dialog.getWindow().setContentView(view);
		// -1 is MATCH_PARENT, so the dialog fills the window in both directions.
		dialog.getWindow().setLayout(-1, -1);
		// The keyboard starts hidden, and when it opens the window pans instead of resizing.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN  | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN  );
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
		    // The keyboard is hidden while the field's window token is still attached, before the
		    // dialog goes away.
		    setDisappear();
            dialog.dismiss();
        }
	}

	public boolean isShowing() {
        // Reports false when no dialog exists.
        return dialog != null ? dialog.isShowing() : false;
	}

	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}
	public void setCancelableOnTouchOutside(boolean flag) {
		dialog.setCanceledOnTouchOutside(flag);
	}

	/**
	 * Despite the name, the listener goes to btnSure, the confirm button; btnClose keeps its own
	 * dismiss handler.
	 */
	public void setLeftBtn(View.OnClickListener onClickListener) {
		btnSure.setOnClickListener(onClickListener);
	}

    public void setListView(List<AddressListPhoneNo> item) {
        // Each call builds a new adapter over the given list and replaces any previous one.
        arrayAdapter = new RedListAdapter(item);
        lv_Items.setAdapter(arrayAdapter);
        if(arrayAdapter != null) {
            arrayAdapter.setData(item);
            arrayAdapter.notifyDataSetChanged();
        }
    }
    public void setTextViewHint(String content) {
        tvHint.setText(content);
    }
    public void setTextNameHint(String content) {
        tvNameHint.setText(content);
    }
    public String getEditTextName(){
        return etName.getText().toString();
    }

    private RedListAdapter arrayAdapter;

    /**
     * Adapter over the contact list: the count is the list size, getItem returns the position
     * rather than the element, and each row shows name and phone number.
     */
    class RedListAdapter extends BaseAdapter {
        List<AddressListPhoneNo> item;
        public RedListAdapter(List<AddressListPhoneNo> item) {
            this.item = item;
        }


        public void setData(List<AddressListPhoneNo> item){
            this.item = item;
        }
        @Override
        public int getCount() {
            return item.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewHolder viewHolder = null;
            // A new row is inflated and its views are cached in a holder tag; recycled rows reuse
            // the holder, skipping findViewById.
            if(convertView == null) {
                viewHolder = new TextViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_redpacket_tv, parent, false);
                viewHolder.tvName =  (TextView) convertView.findViewById(R.id.tv_add_name);
                viewHolder.tvSingleNum =  (TextView) convertView.findViewById(R.id.tv_add_number);
                viewHolder.viewLine =  convertView.findViewById(R.id.viewLine);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (TextViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(item.get(position).getName());
            viewHolder.tvSingleNum.setText(item.get(position).getPhone_no());
            return convertView;
        }
    }
    public void setDisappear() {
        // Flag 0 hides the keyboard unconditionally for the name field's window.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);

    }
}
