/*
 * Binds a list of AppSpeedItem to grid cells and opens an app's download page when a cell is
 * tapped. Each cell shows the app name and an icon: a circular remote logo when CAID is set,
 * otherwise an add or gray placeholder chosen by STATUS. An animated badge marks the item whose
 * package matches the one last recorded by HWSpeedUpActivity. One instance serves as both adapter
 * and item-click listener, so taps resolve against the same list the grid shows.
 */
package qzyd.speed.nethelper.accelerate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.HWSpeedUpActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AppSpeedItem;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.utils.JumpClassUtil;

public class AppItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

	// item当前应用包名
	String lastAccPgk = "";
	private Context mContext;
	private List<AppSpeedItem> mSpeedList;

	public AppItemAdapter(Context context,List<AppSpeedItem> speed_list)
	{
		mContext = context;
		mSpeedList = speed_list;
		// The package is read once per adapter. AccelerateSoftActivity creates new adapters on
		// each grid rebuild, so the badge follows changes at that pace.
		lastAccPgk = HWSpeedUpActivity.lastpackageName;		// 当前加速的包名(第一次没有)
	}
	@Override
	public int getCount() {
		return mSpeedList.size();
	}
	@Override
	public Object getItem(int position) {
		return mSpeedList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Recycled cells reuse their ViewHolder, so only a new cell inflates the layout and looks
		// up its views.
		if(convertView==null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_accelerate, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.acc_bg = (ImageView) convertView.findViewById(R.id.acc_bg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		AppSpeedItem speed = mSpeedList.get(position);
		
		//--------软件名称---------------------------------------
		holder.tv_name.setText(speed.APPNAME);
		//--------软件图标---------------------------------------
		if(TextUtils.isEmpty(speed.CAID))
		{
			// Without CAID, STATUS "1" gets the blue add icon, and any other or empty STATUS gets
			// the gray icon and gray text.
			if(!TextUtils.isEmpty(speed.STATUS) && speed.STATUS.equals("1"))
			{
				holder.iv_icon.setImageResource(R.drawable.accelerate_add);
				holder.tv_name.setTextColor(Color.rgb(48, 114, 246));
			}
			else
			{
				holder.iv_icon.setImageResource(R.drawable.accelerate_gray);
				holder.tv_name.setTextColor(Color.rgb(157, 157, 157));
			}
		}
		else
		{
			ImageLoader.loadImageCircle(mContext, speed.LARGELOGO,holder.iv_icon);
			holder.tv_name.setTextColor(Color.BLACK);
		}
		//--------加速状态---------------------------------------
		holder.acc_bg.setVisibility(View.GONE);
		// The badge is hidden first because a recycled cell may still show it for another app.
		if(!TextUtils.isEmpty(speed.BAONAME) && speed.BAONAME.equals(lastAccPgk))
		{
			holder.acc_bg.setVisibility(View.VISIBLE);
			// If the badge drawable is not an AnimationDrawable, the cast fails, the exception is
			// swallowed and the badge shows without animating.
			try {
				AnimationDrawable animationDrawable = (AnimationDrawable) holder.acc_bg.getDrawable();
				animationDrawable.start();
			}
			catch (Exception e){}
		}
		
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		AppSpeedItem speed = mSpeedList.get(position);
		ElementConf element = new ElementConf();
		element.openType = 8;
		// Items from AccelerateSoftActivity.getSpeedList always carry download_page. The
		// CAID-based address is used only for items without one.
		if(!TextUtils.isEmpty(speed.download_page))
		{
			element.openUrl = speed.download_page;
		}
		else
		{
			element.openUrl = String.format("http://pcweb.mmarket.com/MobileAss/acti/app.html?caid=%s&bc=fjbmsh&t=1", speed.CAID);
		}
		element.iconName = speed.APPNAME;
		JumpClassUtil jump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK,element);
		jump.gotoJump();
	}

	public final class ViewHolder{
		public ImageView iv_icon;
		public ImageView acc_bg;
		public TextView tv_name;
	}
}
