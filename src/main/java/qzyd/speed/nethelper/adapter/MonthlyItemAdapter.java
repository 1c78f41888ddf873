/*
 * Lists last month's deal items, one row each with a name, formatted traffic and a horizontal bar.
 * The bar's width is the item's flow_percent share of the screen width minus 40dp. Past 70
 * percent, the traffic text moves from tvFlow to line_text.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.Noclear_dealitem_lastmonth;
import qzyd.speed.nethelper.utils.DensityUtil;
import qzyd.speed.nethelper.utils.FlowUtils;

public class MonthlyItemAdapter extends BaseAdapter {


    private LayoutInflater inflater;

    private Context context;

    private ArrayList<Noclear_dealitem_lastmonth> noclear_dealitem_lastmonths;

    public MonthlyItemAdapter(Context context, ArrayList<Noclear_dealitem_lastmonth> noclear_dealitem_lastmonths) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.noclear_dealitem_lastmonths = noclear_dealitem_lastmonths;
    }


    @Override
    public int getCount() {
        // A null list shows as zero rows instead of throwing.
        return noclear_dealitem_lastmonths == null ? 0 : noclear_dealitem_lastmonths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.share_flow_list_item_last_month, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_user_flow_name);
            holder.pb = (LinearLayout) convertView.findViewById(R.id.pb_flow);
            holder.tvFlow = (TextView) convertView.findViewById(R.id.tv_title_flow);
            holder.lastLine = convertView.findViewById(R.id.last_line);
            holder.line_text = (TextView) convertView.findViewById(R.id.line_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(noclear_dealitem_lastmonths.get(position).noclear_deal_name);

        // flow_percent is read as a fraction and truncated to a whole percent: 0.755 becomes 75.
        int temp_s = (int) (noclear_dealitem_lastmonths.get(position).flow_percent * 100);
        
        String str = FlowUtils.getFormatFlow(noclear_dealitem_lastmonths.get(position).noclear_deal_gprs_value);

        holder.tvFlow.setText(str);

        // Both branches set both views' visibility because rows are recycled and may carry the
        // other state from an earlier item.
        if (temp_s > 70)
        {
            holder.line_text.setVisibility(View.VISIBLE);
            holder.line_text.setText(str);
            holder.tvFlow.setVisibility(View.GONE);
        }
        else
        {
            holder.line_text.setVisibility(View.GONE);
            holder.tvFlow.setVisibility(View.VISIBLE);
        }
        
        // Example: a 1080px-wide screen at density 3 loses 120px for the 40dp margin, leaving 960.
        // A flow_percent of 0.5 then gives a 480px bar.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int empty = DensityUtil.dip2px(context, 40);
        int total = screenWidth - empty;
        int width = (int) (noclear_dealitem_lastmonths.get(position).flow_percent * total);
        int height = DensityUtil.dip2px(context, 25);
        
        // A zero share still gets a 1px bar.
        if (width == 0)
        {
            width = 1;                
        }
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        holder.pb.setLayoutParams(lp);

        // The last row's divider is INVISIBLE rather than GONE, so the row keeps its height.
        if (position == noclear_dealitem_lastmonths.size() - 1)
        {
            holder.lastLine.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.lastLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvFlow;
        TextView tvName;
        LinearLayout pb;
        View lastLine;
        TextView line_text;
    }


}
