/*
 * Lists contacts with an invite button per row, grouped under headers taken from each contact's
 * getFristSpell. A row shows its header only when it is the first row with that value, found by a
 * linear scan from the start. For this reason the list needs to be sorted by that value for each
 * header to appear exactly once. Button presses are forwarded, with the row's contact, to the
 * InVateClick given at construction.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.R;

public class InvateFriendAdapter extends BaseAdapter {
    private Context mCtx;
    private List<ContactNameAndNumber> models;
    private InVateClick mClick;

    public InvateFriendAdapter(Context mCtx, List<ContactNameAndNumber> models, InVateClick inVateClick) {
        this.mCtx = mCtx;
        this.models = models;
        mClick = inVateClick;
    }

    /**
     * Swaps the list reference and rebinds; headers are recomputed from the new order.
     */
    public void updateListView(List<ContactNameAndNumber> list) {
        models = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContactNameAndNumber manager = models.get(position);
        ViewHolder mViewHolder;
        // Only a fresh row inflates the layout and caches its three views in a ViewHolder;
        // recycled rows take the holder back from their tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mCtx, R.layout.item_invate_friend, null);
            mViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
            mViewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
            mViewHolder.btn = (Button) convertView.findViewById(R.id.btn);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: for values A, A, B, the rows at positions 0 and 2 show headers and position 1
        // hides its header.
        int section = getPositionForSection(models.get(position).getFristSpell());
        if (position == section) {
            mViewHolder.tvTitle.setVisibility(View.VISIBLE);
            mViewHolder.tvTitle.setText(models.get(position).getFristSpell());
        } else {
            mViewHolder.tvTitle.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so that a recycled button reports the contact it now
        // shows rather than an earlier one.
        mViewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.setClick(manager);
            }
        });
        mViewHolder.tvLetter.setText(manager.getName());
        return convertView;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        Button btn;
    }

    /**
     * Returns the first index whose first spelling equals section, or -1. Each call scans from the
     * start, so every stored value before the match must be non-null.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = models.get(i).getFristSpell();
            if (sortStr.equals(section)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Receives the contact whose invite button was pressed.
     */
    public interface InVateClick {
        void setClick(ContactNameAndNumber manager);
    }
}
