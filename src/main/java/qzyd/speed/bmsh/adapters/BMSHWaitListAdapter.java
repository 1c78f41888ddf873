/*
 * Binds a list of contacts into rows built from the wait-list layout. Each row shows the contact
 * name and, when the contact carries a BMSH user, that user's nickname, level and head picture.
 * The rows come from SearchContactNumbers, which the constructor fills with the given list and
 * updateListView later replaces. allContactNumbers is a separate field that is read and written
 * only through its getter and setter and is not what the rows show. Each row's button hands the
 * row's BMSH user to the InVateClick passed to the constructor.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import qzyd.speed.nethelper.beans.BMSHUser;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;

public class BMSHWaitListAdapter extends BaseAdapter {

    private  List<ContactNameAndNumber> allContactNumbers;
    private  ICallBackListener callBackListener;
    int temp;
    private boolean isBefore=false;
    private Context mContext;
    private List<ContactNameAndNumber> SearchContactNumbers;
    private InVateClick mClick;
    /**
     * The given list becomes the displayed list directly, without a copy; allContactNumbers stays
     * null until setAllContactNumbers is called.
     */
    public BMSHWaitListAdapter(Context mContext, List<ContactNameAndNumber> allContactNumbers, InVateClick mClick) {
        this.mContext = mContext;
        this.SearchContactNumbers = allContactNumbers;
        this.mClick=mClick;
    }

    public List<ContactNameAndNumber> getAllContactNumbers() {
        return allContactNumbers;
    }

    public void setAllContactNumbers(List<ContactNameAndNumber> allContactNumbers) {
        this.allContactNumbers = allContactNumbers;
    }

    public void setICustomCallBack(ICallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Swaps the displayed list, for example for a filtered search result, and redraws; passing
     * null gives zero rows because getCount treats null as empty.
     */
    public void updateListView(List<ContactNameAndNumber> filterDateList) {
        this.SearchContactNumbers = filterDateList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return SearchContactNumbers == null ? 0 : SearchContactNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this expects a non-null list and a position within its range.
        return SearchContactNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolders holder;
        final BMSHUser bmsh;
        ContactNameAndNumber cAndNumber = SearchContactNumbers.get(position);

        // Rows are recycled: the holder built for a new row is stored as its tag, so later binds
        // reuse the looked-up children instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolders();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.addresslist_item_bmsh_wait, null);
            holder.catalog= (TextView) convertView.findViewById(R.id.catalog);
            holder.name = (TextView) convertView.findViewById(R.id.tv_addresslist_name);
            holder.tv_level=(TextView)convertView.findViewById(R.id.tv_level);
            holder.vLine = convertView.findViewById(R.id.vLine);
            holder.tv_nickname=(TextView)convertView.findViewById(R.id.tv_nickname);
            holder.headPic=(CircleImageView) convertView.findViewById(R.id.headPic);
            holder.mAddress=(Button) convertView.findViewById(R.id.btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolders) convertView.getTag();
        }
        // Only the first row shows the catalog header and hides vLine. Both branches set both
        // views because a recycled row may still carry the other state.
        if (position == 0) {
            holder.vLine.setVisibility(View.GONE);
            holder.catalog.setVisibility(View.VISIBLE);
        }else {
            holder.vLine.setVisibility(View.VISIBLE);
            holder.catalog.setVisibility(View.GONE);
        }

        holder.name.setText(cAndNumber.getName());
         bmsh=cAndNumber.getBmshUser();
        // Nickname, level and head picture come from the BMSH user; without one they are cleared.
        if(bmsh!=null){
            holder.tv_nickname.setText(bmsh.getNickName());
            // The level is shown with a prefix, so level 3 becomes " LV:3".
            holder.tv_level.setText(" LV:"+bmsh.level);
            System.out.println(bmsh.headPic);

            // A non-empty picture name is loaded through FriendPhoneUtils with the user's base
            // URL; otherwise the bundled default head image is shown.
            if(!TextUtils.isEmpty(bmsh.headPic)){
                FriendPhoneUtils.getImageResouce(mContext,holder.headPic,bmsh.getHeadPortraitBaseUrl(),bmsh.headPic);
            }else {
                GlideApp.with(mContext).load(R.drawable.head).into(holder.headPic);
            }

        }else {
            holder.tv_nickname.setText("");
            holder.tv_level.setText("");
            GlideApp.with(mContext).load(R.drawable.head).into(holder.headPic);
        }
            // A new listener is set on every bind so the button reports this row's user rather
            // than the user of an earlier row; when the contact has no BMSH user, setClick
            // receives null.
            holder.mAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   if(mClick!=null){
                       mClick.setClick(bmsh);
                   }

                }
            });

        return convertView;
    }

    public boolean isBefore() {
        return isBefore;
    }

    public void setBefore(boolean before) {
        isBefore = before;
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one row and is attached to it through setTag.
     */
    public static class ViewHolders {
        TextView catalog;
        TextView name;
        TextView tv_level;
        TextView tv_nickname;
        View vLine;
        CircleImageView headPic;
        Button mAddress;

    }
    public interface InVateClick{
       void setClick(BMSHUser u);
    }
}
