/*
 * Adapts a list of city groups to an expandable list, with one header row per group, headed by
 * getFirst, and one row per city entry. Rows are reused when a convertView is passed; otherwise
 * they are inflated from the parent or child layout. getHeight gives the pixel height of the first
 * i groups with all their children, and getGroupPostion finds a group's index by its heading.
 */
package qzyd.speed.bmsh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joker.api.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import qzyd.speed.bmsh.fragment.views.CityBeanList;
import qzyd.speed.bmsh.fragment.views.CityEntity;

public class CityHeaderExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Read by every getter; getGroupCount treats null as empty, but the other methods index into
     * it directly.
     */
    List<CityBeanList> groups;//分组集合
    private Context context;
    private LayoutInflater inflater;//布局填充器

    public CityHeaderExpandableAdapter(List<CityBeanList> groups, Context context) {
        this.groups = groups;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 更新的方法
     *
     * @param groups
     */
    public void updateList(List<CityBeanList> groups) {
        // Replaces the reference rather than copying it, so the caller's list becomes the
        // adapter's data.
        this.groups = groups;
        CityHeaderExpandableAdapter.this.notifyDataSetChanged();
    }

    public CityEntity getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCityBeanLists().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list view does not treat
        // them as stable.
        return childPosition;
    }

    /**
     * 获得高度的方法
     *
     * @param i
     * @return
     */
    public int getHeight(int i) {
        // Sums, for groups 0 to i-1, a 40dp header plus a 0.5dp divider and 50dp plus 0.5dp per
        // child, with each dp value rounded separately. At density 2 a group with 3 children gives
        // 80 + 1 + 3 × (100 + 1) = 384 px; an i of 0 or less returns 0.
        int number = 0;

        for (int count = 0; count < groups.size(); count++) {//循环判断
            // Stops once count reaches i, so only groups before index i are added.
            if (i - 1 < count) {//选择显示的高度
                break;
            }
            int groupItemHeight = CityHeaderExpandableAdapter.dip2px(context,40) +
                    CityHeaderExpandableAdapter.dip2px(context,0.5f);//获得组Item显示的高度

            int childItemHeight = 0;//要显示的子元素
            for (int c = 0; c < groups.get(count).getCityBeanLists().size(); c++) {
                childItemHeight += CityHeaderExpandableAdapter.dip2px(context,50);//一个child 50高度
                childItemHeight += CityHeaderExpandableAdapter.dip2px(context,0.5f);//一个分割线的高度
            }
            number += groupItemHeight + childItemHeight;
        }
        return number;
    }

    /**
     * 实现子列表
     * @param groupPosition    父列表位置
     * @param childPosition     子列表
     * @param isLastChild       是否列表中最后一条数据
     * @param convertView
     * @param parent
     * @return
     */
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;

        if (convertView != null) {
            view = convertView;

        } else {
            view = createChildrenView();

        }

        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.image);

        TextView name = (TextView) view.findViewById(qzyd.speed.nethelper.R.id.city_name);
        TextView step = (TextView) view.findViewById(qzyd.speed.nethelper.R.id.step);
        TextView phone = (TextView) view.findViewById(qzyd.speed.nethelper.R.id.phone);

        // Binds the name of this group's city at childPosition.
        name.setText(groups.get(groupPosition).getCityBeanLists().get(childPosition).getName());
        return view;
    }

    public int getChildrenCount(int groupPosition) {
        // An empty group list yields 0 without indexing into it.
        if (groups.size() == 0) {
            return 0;
        } else {
            return groups.get(groupPosition).getCityBeanLists().size();
        }
    }

    public CityBeanList getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public int getGroupPostion(String initial) {
        for (int i = 0; i < getGroupCount(); i++) {
            String sortStr = groups.get(i).getFirst();
            // The match ignores case, so "b" finds a group whose heading is "B"; -1 means no group
            // matched.
            if (sortStr.toLowerCase().equals(initial.toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null) {
            view = convertView;

        } else {
            view = createGroupView();
        }
        LinearLayout layout = (LinearLayout) view.findViewById(qzyd.speed.nethelper.R.id.linear_layout);
        TextView groupTextView = (TextView) view.findViewById(qzyd.speed.nethelper.R.id.groupTypeName);
        groupTextView.setText(groups.get(groupPosition).getFirst());
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 初始化父列表
     *
     * @return
     */
    private View createGroupView() {
        return inflater.inflate(qzyd.speed.nethelper.R.layout.item_city_parent, null);
    }

    /**
     * 初始化子列表
     *
     * @return
     */
    private View createChildrenView() {
        return inflater.inflate(qzyd.speed.nethelper.R.layout.item_city_child, null);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 0.5dp at
        // density 3 gives 1.5 + 0.5 = 2 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
