/*
 * Shows a user's level as a row of identical star images added to this layout. setStartLevel,
 * given an int or a numeric string, picks a drawable and an image count for the level and then
 * rebuilds the row. getStarDrawableNew and ordinaryStart share that choice through intDrable and
 * starCount, so the drawable has to be chosen before the row is built.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import qzyd.speed.nethelper.R;

/**
 * 描述：用户等级样式调整
 */
public class UserStartView extends LinearLayout {

	private ImageView imageView;
	private int intDrable;
	private int starCount;
	private Context context;

	public UserStartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public UserStartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public UserStartView(Context context) {
		super(context);
		this.context = context;
	}

	public void setStartLevel(int level) {
		// A level of 0 or less leaves the current row as it is.
		if (level > 0) {
			getStarDrawableNew(level);
			ordinaryStart(starCount);
		}
	}

	public void setStartLevel(String levelStr) {
		// A null or non-integer string throws inside Integer.valueOf. The exception is caught and
		// printed, and the row is left unchanged.
		try {
			int level = Integer.valueOf(levelStr);
			setStartLevel(level);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据等级选择星级图标和数量
	 * 
	 * @param level
	 */
	private void getStarDrawableNew(int level) {
		// Levels 1 to 8 map to a drawable and a count from 1 to 5, e.g. level 4 gives three
		// "start" images. Any level above 8 falls to the default of one "start" image.
		switch (level) {
		case 1:
			intDrable = R.drawable.sights;
			starCount = 1;
			break;
		case 2:
			intDrable = R.drawable.start;
			starCount = 1;
			break;
		case 3:
			intDrable = R.drawable.start;
			starCount = 2;
			break;
		case 4:
			intDrable = R.drawable.start;
			starCount = 3;
			break;
		case 5:
			intDrable = R.drawable.start;
			starCount = 4;
			break;
		case 6:
			intDrable = R.drawable.silver;
			starCount = 5;
			break;
		case 7:
			intDrable = R.drawable.kim_star;
			starCount = 5;
			break;
		case 8:
			intDrable = R.drawable.diamonds;
			starCount = 5;
			break;
		default:
			intDrable = R.drawable.start;
			starCount = 1;
			break;
		}

	}

	public void ordinaryStart(int startNumber) {
		// Old images are removed first, so each call replaces the row rather than extending it.
		// Called directly, it uses the last chosen drawable, which is 0 before any level was set.
		removeAllViews();
		for (int i = 0; i < startNumber; i++) {
			imageView = new ImageView(context);
			imageView.setBackgroundResource(intDrable);
			addView(imageView);
		}
	}

}
