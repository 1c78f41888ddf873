/*
 * Turns a list of per-app traffic ranking entries into rows of one shared layout, and only the
 * first row also shows a title header. Each normal row shows the entry's label, its display text,
 * a circular-cropped icon and a progress bar. The bar value comes from FlowTool.getFlowPCT, using
 * the entry's byte count and the day total flowdaySum. An entry whose uid is -2 shows an
 * empty-state layout instead of the normal row. The list is held by reference, so remove and any
 * outside change reach the screen only after the adapter is notified, and setters take effect on
 * the next bind.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.SetLockScreenActivity;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.widget.CircleDrawable;

public class RankDayListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UidBytesRank> list;
	private Context context;
	private String flowTitle;
	/**
	 * Denominator for every row's progress bar; it is read on each bind, so a new value from
	 * setFlowdaySum applies to rows bound afterwards.
	 */
	private long   flowdaySum;
	
	public RankDayListViewAdapter(Context context, List<UidBytesRank> list, String flowTitle,long flowdaySum) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.flowTitle = flowTitle;
		this.flowdaySum=flowdaySum;
	}
	

	public String getFlowTitle() {
		return flowTitle;
	}

	public void setFlowTitle(String flowTitle) {
		this.flowTitle = flowTitle;
	}

	
	public long getFlowdaySum() {
		return flowdaySum;
	}

	public void setFlowdaySum(long flowdaySum) {
		this.flowdaySum = flowdaySum;
	}

	@Override
	public int getCount() {
		// The list must be non-null here, unlike in getItemViewType, which checks for null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift for every later row after remove.
		return position;
	}
	
	public void remove(int i)
	{
		// Mutates the shared list without notifying, so the ListView keeps showing stale rows
		// until notifyDataSetChanged is called.
		list.remove(i);
	}
	
	
	/**
	 * 第一项的类型为0，其余为1
	 */
	@Override
	public int getItemViewType(int position) {
		// Row 0 gets type 0 and all other rows type 1, so the recycler never hands the header
		// row's view to another row. A position past the end falls back to BaseAdapter's default
		// type.
		if (list != null && position < list.size()) {
			return position == 0 ? 0 : 1;
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values returned by getItemViewType, because the ListView recycler keeps
		// one pool per type.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated and its holder attached only on first use; recycled views reuse the
		// holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rank_app_list_top_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new click listener is attached on every bind of row 0. Other rows only hide the
		// header, and they do so explicitly because a recycled view could still have it shown.
		if (position==0) {//list第一个显示标题
			holder.layoutTetle.setVisibility(View.VISIBLE);
			holder.tv_sub_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, SetLockScreenActivity.class));
				}
			});
		} else {
			holder.layoutTetle.setVisibility(View.GONE);
		}
		// setTitle hides the icon for a "锁屏" title and shows it again for any other title.
		holder.setTitle(flowTitle, context);
		UidBytesRank uidBytRank = list.get(position);
		LogUtils.e("list", ""+list.size());
		// The uid value -2 marks an empty placeholder entry. Both branches set both layouts,
		// because a recycled view may still be in the other state.
		if (uidBytRank.getUid()==-2) {
			holder.layoutItem.setVisibility(View.GONE);
			holder.layoutEmpty.setVisibility(View.VISIBLE);
		} else {
			holder.layoutEmpty.setVisibility(View.GONE);
			holder.layoutItem.setVisibility(View.VISIBLE);
			holder.tvName.setText(uidBytRank.getLable());
			holder.tvFlow.setText(uidBytRank.getMxsShow());
			// If the icon is not a BitmapDrawable (ClassCastException) or is null, the catch shows
			// the icon uncropped instead of failing the row.
			try {
				BitmapDrawable bitmapDraw = (BitmapDrawable) uidBytRank.getIcon();
				Bitmap bitmap = bitmapDraw.getBitmap();
				holder.ivIcon.setImageDrawable(new CircleDrawable(context.getResources(), bitmap));

			} catch (Exception e) {
				e.printStackTrace();
				holder.ivIcon.setImageDrawable(uidBytRank.getIcon());
			}
			
			LogUtils.e("ZCP", uidBytRank.getMxs()+"");
			LogUtils.e("ZCP", flowdaySum+"");
			// Whatever scale FlowTool returns is applied unchanged to the bar, and a flowdaySum of
			// zero is passed through as is.
			int progress=FlowTool.getFlowPCT(uidBytRank.getMxs(), flowdaySum);
			holder.progbarPlanBlue.setProgress(progress);
			if(uidBytRank.isAvailable())
			{
			}
		}
		return convertView;
	}
	/**
	 * Holds the row's child views, which are looked up once per inflated view and then reused on
	 * each bind.
	 */
	private static class ViewHolder {
        
		ImageView tv_sub_name,ivIcon;
		TextView tv_flow_title, tvName, tvFlow;
        View layoutTetle,layoutItem,layoutEmpty;
        ProgressBar progbarPlanBlue;
        public ViewHolder(View convertView) {
        	layoutTetle=convertView.findViewById(R.id.layoutTetle);
        	layoutItem=convertView.findViewById(R.id.layoutItem);
        	layoutEmpty=convertView.findViewById(R.id.layoutEmpty);
        	tv_sub_name=(ImageView) convertView.findViewById(R.id.tv_sub_name);
			tv_flow_title = (TextView) convertView.findViewById(R.id.tv_flow_title);
            tvName = (TextView) convertView.findViewById(R.id.tv_rank_name);
            tvFlow = (TextView) convertView.findViewById(R.id.tv_rank_flow);
            ivIcon = (ImageView) convertView.findViewById(R.id.iv_rank_icon);
            progbarPlanBlue=(ProgressBar)convertView.findViewById(R.id.progbarPlanBlue);
		}

        private SpannableString setTextStytles(Context context, String value) {

            int num = -1;
            if (value.contains("月")) {
                num = value.split("月")[0].length();
            }else if(value.contains("日")){
                num = value.split("日")[0].length();
            }
            SpannableString ss = new SpannableString(value);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_text)), 0, num + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark_gray)), num + 1, value.indexOf("（") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(13, true), value.indexOf("（"), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

		/**
		 * Hides the sub-name icon when the title contains "锁屏", and shows it otherwise.
		 */
		public void setTitle(String title, Context cxt) {
            tv_flow_title.setText(title);
            // Runs on every bind, so both the title text and the icon visibility are reset for
            // recycled rows; the title must be non-null for contains to work.
            if (title.contains("锁屏")) {
                tv_sub_name.setVisibility(View.GONE);
            } else {
                tv_sub_name.setVisibility(View.VISIBLE);
            }
        }
    }
}
