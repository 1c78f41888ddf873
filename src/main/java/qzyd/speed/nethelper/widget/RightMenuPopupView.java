/*
 * Builds a focusable PopupWindow that lists RightPopMenu items, either 30% of the screen width or
 * full width, and routes item taps by each item's type. Type 1 opens the activity whose class name
 * is in targetAndroid, and types 2 to 4 go to the GetClickListener with the type and position.
 * Every tap first dismisses the popup. The context must be an Activity, because the dimming and
 * width code cast it.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.MainRightMenuAdapter;
import qzyd.speed.nethelper.beans.RightPopMenu;

public class RightMenuPopupView {
	private Context context;
	private PopupWindow popupWindow;
	private ListView lv_list;
	private MainRightMenuAdapter adapter ;
	private Intent intent ;
	private  GetClickListener getClickListener ; 
	/**
	 * loction must be RIGHTPOP or BOTTOM, because popupWindow and lv_list are only created in
	 * those branches and are used right after them.
	 */
	public RightMenuPopupView(final Context context, final ArrayList<RightPopMenu> showTypes, MenuLoction loction) {
		this.context = context;
		if (loction == MenuLoction.RIGHTPOP) {
			View view = LayoutInflater.from(context).inflate(R.layout.right_menu, null);
			lv_list = (ListView) view.findViewById(R.id.lv_list);
			adapter = new MainRightMenuAdapter(context , showTypes);
			lv_list.setAdapter(adapter);
			popupWindow = new PopupWindow(view, getWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The drop-down variant dims the activity window as soon as it is built, not when it
			// is shown; the dismiss listener restores full opacity.
			backgroundAlpha(0.75f);
		}else if (loction == MenuLoction.BOTTOM) {
			View view = LayoutInflater.from(context).inflate(R.layout.bottom_menu, null);
			lv_list = (ListView) view.findViewById(R.id.lv_list);
			adapter = new MainRightMenuAdapter(context , showTypes);
			// Only the bottom variant recolors its items, and it never dims the window, although
			// dismissing it still sets alpha to 1.
			adapter.setShowColor(R.color.t_blue_light);
			lv_list.setAdapter(adapter);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		popupWindow.setFocusable(true);//获取焦点
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);//背景不透明
            }
        });
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Dismissing first means every branch runs with the popup closed and the window
				// alpha reset.
				popupWindow.dismiss();
				switch (showTypes.get(position).type) {
				case 1:
					if (!TextUtils.isEmpty(showTypes.get(position).targetAndroid)) {
						try {
							// A missing class is only printed, so no activity starts.
							Class onwClass = Class.forName(showTypes.get(position).targetAndroid);
							Intent it = new Intent(context, onwClass);
						
							context.startActivity(it);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					break;
				case 2:
					// Types 2 to 4 are forwarded with the list position; any other type is
					// ignored, and these are ignored too when no listener is set.
					if (getClickListener != null) {
						getClickListener.getClickIndex(2 , position);
					}
					break;
				case 3:
					if (getClickListener != null) {
						getClickListener.getClickIndex(3 , position);
					}
					break;
				case 4:
					if (getClickListener != null) {
						getClickListener.getClickIndex(4 , position);
					}
					break;
				}
			}
		});
	}
	
	/**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha){
        // Casts context to Activity, so any other Context throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
	
    /**
     * Returns 30% of the screen width in pixels using integer arithmetic, such as 324 for 1080.
     */
    private int getWidth(Context context){
    	DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth * 3 /10;
    }
	
	public void showPop(View v){
		
		
		// Shows the popup under v, shifted 10 px left and 50 px down.
		popupWindow.showAsDropDown(v ,-10, 50);
		
	}
	
	public void showLoction(View v){
		// Anchors the popup to the bottom center of the window that v belongs to.
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
	}
	
	public GetClickListener getGetClickListener() {
		return getClickListener;
	}


	public void setGetClickListener(GetClickListener getClickListener) {
		this.getClickListener = getClickListener;
	}


	/**
	 * Receives the tapped item's type (2, 3 or 4) and its list position.
	 */
	public interface GetClickListener{
		public void getClickIndex(int type , int index);
	}
	
	public enum MenuLoction{
		RIGHTPOP , BOTTOM
	}
}
