/*
 * Binds the family-circle member list. Each row shows a member's truncated name, phone number and
 * short id. Whether a row also offers nickname editing, removal or short-id actions depends on
 * family_type, can_manage and had_short_sid, and on whether myPhone matches the logged-in number
 * from PhoneInfoUtils. Remove and short-id clicks are passed out through OnDeleteListener and
 * OnSetListener with the row position, or -1 for the open action. A nickname click opens a
 * DialogVNickName directly. When myPhone is unset, the login-number comparison cannot match, so no
 * row gets remove or short-id set actions.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogVNickName;
import qzyd.speed.nethelper.https.response.FamilyInfo;
import qzyd.speed.nethelper.https.response.FamilyMembers;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * @see 家庭圈成员列表适配器
 */
public class FamilyMemberAdapter extends BaseAdapter
{
    private OnDeleteListener onDeleteListener;
    private OnSetListener onSetListener;
    /**
     * The manager controls (tvContral, the underlined name and the nickname click) are shown only
     * when this is 1 and can_manage is also 1.
     */
    private int family_type;
    /**
     * When this is 1, rows get the set-short-id click. Any other value puts the open action on the
     * first row only and blanks tvShortsid on the others.
     */
    private int had_short_sid;
    private String myPhone;
    /**
     * Public and read by index both in getView and inside the click listeners, so the listeners
     * see the list as it is at click time.
     */
    public ArrayList<FamilyMembers> members;
    private FamilyInfo familyInfo;
    private Context mContext;
    //是否有家庭圈设置权限
    private int can_manage = 1;

    public FamilyMemberAdapter(Context mContext, ArrayList<FamilyMembers> members, int family_type, int had_short_sid, FamilyInfo familyInfo)
    {
        this.mContext = mContext;
        this.members = members;
        this.family_type = family_type;
        this.had_short_sid = had_short_sid;
        this.familyInfo = familyInfo;
    }

    public void setMyPhone(String myPhone)
    {
        this.myPhone = myPhone;
    }

    public void setCanManage(int can_manage)
    {
        this.can_manage = can_manage;
    }

    @Override
    public int getCount()
    {
        return members.size();
    }

    @Override
    public FamilyMembers getItem(int position)
    {
        return members.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolders holder;
        if (convertView == null)
        {
            holder = new ViewHolders();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.family_manage_item_new, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            holder.tvShortsid = (TextView) convertView.findViewById(R.id.tvShortsid);
            holder.tvContral = (TextView) convertView.findViewById(R.id.tvContral);
            holder.v_nick_name_iv = (ImageView) convertView.findViewById(R.id.v_nick_name_iv);
            holder.tvName_ll = (LinearLayout) convertView.findViewById(R.id.tvName_ll);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolders) convertView.getTag();
        }
        // v_nick_name_iv is GONE for managers but INVISIBLE otherwise, so it keeps its space only
        // in the non-manager row.
        if (family_type == 1 && can_manage == 1)
        {
            holder.tvContral.setVisibility(View.VISIBLE);
            holder.v_nick_name_iv.setVisibility(View.GONE);
            holder.tvName_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // members.get(position) is evaluated at click time, so the dialog receives
                    // whichever member sits at that index when the row is tapped.
                    showDialogVNickName(familyInfo,members.get(position));
                }
            });
        } else
        {
            holder.tvContral.setVisibility(View.GONE);
            holder.v_nick_name_iv.setVisibility(View.INVISIBLE);
        }
        // setMethod runs before setFamilyInfo, which changes only text, colour and underline, so
        // the listener set here is kept. The block after setFamilyInfo then overrides tvShortsid's
        // text and listener when had_short_sid is not 1.
        if (had_short_sid == 1)
        {
            setMethod(holder, position);
        }
        deleteMethod(holder, position);
        setFamilyInfo(holder, position);
        // Without short ids, row 0 shows the "开通" label and reports -1. Other rows get empty text,
        // which replaces the short_sid that setFamilyInfo just wrote.
        if (had_short_sid != 1)
        {
            if (position == 0)
            {
                holder.tvShortsid.setText("开通");
                holder.tvShortsid.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (onSetListener != null)
                        {
                            // -1 tells the listener this is the open action rather than a member
                            // position, since member positions start at 0.
                            onSetListener.onSetClick(-1);
                        }
                    }
                });
            } else
            {
                LogUtils.d("是不是走到这里了");
                holder.tvShortsid.setText("");
                holder.tvShortsid.setOnClickListener(null);
            }
        }
        return convertView;
    }

    private void showDialogVNickName(FamilyInfo familyInfo, FamilyMembers familyMembers) {
        DialogVNickName dialogVNickName = new DialogVNickName(mContext,familyInfo,familyMembers);
        dialogVNickName.setWheelTitle("请输入成员名称");
        dialogVNickName.show();
    }

    private void setFamilyInfo(ViewHolders holder, final int position)
    {
        holder.tvName.setText(dealLongText(members.get(position).name));
        holder.tvPhone.setText(members.get(position).msisdn);
        LogUtils.d(members.get(position).short_sid);
        // For a manager, the logged-in user's own short id is drawn grey with no underline, and
        // other members' short ids are drawn in the short_id colour with an underline. The colour
        // calls run only on API 21 and up, while the underline flag is changed on every level.
        if ((family_type == 1 && can_manage == 1))//是管理员进来显示
        {
            boolean isMe =getItem(position).msisdn.equals(PhoneInfoUtils.getLoginPhoneNum(mContext));
            if (isMe)
            {
                //置灰操作
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    holder.tvShortsid.setTextColor(ContextCompat.getColor(mContext, R.color.t_gray));
                }
                // Clearing only the underline bit with & ~ leaves the other paint flags unchanged.
                holder.tvShortsid.getPaint().setFlags(holder.tvShortsid.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            } else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    holder.tvShortsid.setTextColor(ContextCompat.getColor(mContext, R.color.short_id));
                }
                holder.tvShortsid.getPaint().setFlags(holder.tvShortsid.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            holder.tvName.getPaint().setFlags(holder.tvName.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }
        LogUtils.d(members.get(position).short_sid);
        // Written for every row. When had_short_sid is not 1, getView overwrites it right after
        // this method returns.
        holder.tvShortsid.setText(members.get(position).short_sid);
    }

    /**
     * Returns "无" for null or empty text, the first 5 characters plus "..." when the text is
     * longer than 5, and the text as is otherwise. Example: a 7-character name becomes its first 5
     * characters followed by "...".
     */
    private String dealLongText(String text)
    {
        return TextUtils.isEmpty(text) ? "无" : text.length() > 5 ? text.substring(0, 5) + "..." : text;
    }

    /**
     * Shows the "移除" label only when the row is not myPhone, can_manage is 1 and myPhone is the
     * logged-in number. Otherwise the text and listener are cleared, so a recycled row loses them.
     */
    private void deleteMethod(ViewHolders holder, final int position)
    {
        if (!members.get(position).msisdn.equals(myPhone) && can_manage == 1 && PhoneInfoUtils.getLoginPhoneNum(mContext).equals(myPhone))
        {
            holder.tvContral.setText("移除");
            holder.tvContral.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onDeleteListener != null)
                    {
                        onDeleteListener.onDeleteClick(position);
                    }
                }
            });
        } else
        {
            holder.tvContral.setText("");
            holder.tvContral.setOnClickListener(null);
        }
    }

    /**
     * 设置删除点击
     *
     * @param onDeleteListener
     */
    public void setOnDeleteListener(OnDeleteListener onDeleteListener)
    {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Uses the same three-part test as deleteMethod, but sets only the tvShortsid click. The text
     * comes from setFamilyInfo.
     */
    private void setMethod(ViewHolders holder, final int position)
    {
        if (!members.get(position).msisdn.equals(myPhone) && can_manage == 1 && PhoneInfoUtils.getLoginPhoneNum(mContext).equals(myPhone))
        {
            holder.tvShortsid.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onSetListener != null)
                    {
                        onSetListener.onSetClick(position);
                    }
                }
            });
        } else
        {
            holder.tvShortsid.setOnClickListener(null);
        }
    }

    public void setOnSetListener(OnSetListener onSetListener)
    {
        this.onSetListener = onSetListener;
    }

    /**
     * Receives the position of the row whose remove label was tapped.
     */
    public interface OnDeleteListener
    {
        void onDeleteClick(int position);
    }

    /**
     * Receives a row position, or -1 for the open action on row 0.
     */
    public interface OnSetListener
    {
        void onSetClick(int position);
    }

    class ViewHolders
    {
        TextView tvName;
        TextView tvDate;
        TextView tvShortsid;//或者开通
        TextView tvPhone;
        TextView tvContral;//可能编辑或者置灰、移除
        ImageView v_nick_name_iv;
        LinearLayout tvName_ll;
    }
}
