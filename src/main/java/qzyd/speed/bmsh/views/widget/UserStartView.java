/*
 * Draws a row of star images for a user level. A level is mapped to one drawable and a star count,
 * kept in shared fields, and then the row is rebuilt with that many image views. The mapping must
 * run before the rebuild because ordinaryStart reads the fields the mapping sets.
 */
package qzyd.speed.bmsh.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import qzyd.speed.nethelper.R;

public class UserStartView extends LinearLayout {

    private ImageView imageView;
    private Context context;
    /**
     * The drawable resource the next ordinaryStart applies. It is 0 until a level is mapped, and
     * setBackgroundResource(0) clears the background.
     */
    private int intDrable;
    private  int starCount;

    public UserStartView(Context context) {
        super(context);
        this.context = context;
    }

    public UserStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public UserStartView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
    }

    //等级大于0时才显示
    public void setStartLevel(int level) {

        // A level of zero or less changes nothing, so a star row already shown stays as it was.
        if (level > 0) {
             getStarDrawableNew(level);
             ordinaryStart(starCount);
        }
    }

    public void setStartLevel(String levelStr) {
        try {
            // Text that is not an integer is caught, its stack trace is printed, and the row stays
            // as it was.
            int level = Integer.valueOf(levelStr);
            setStartLevel(level);
        }
        catch ( Exception e){
            e.printStackTrace();
        }
    }

    //根据等级设置星星图片和个数
    private void getStarDrawableNew(int level) {
        // For example, level 4 maps to three images of R.drawable.start. Levels above 8 fall to
        // the default of one star.
        switch (level) {
            case 1:
                intDrable = R.drawable.sights;
                starCount =1;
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

    //普通星星
    public void ordinaryStart(int startNumber) {
        // Clears earlier stars first, so repeated calls replace the row rather than extend it.
        removeAllViews();
        for (int i = 0; i < startNumber; i++) {
            imageView = new ImageView(context);
            imageView.setBackgroundResource(intDrable);
            addView(imageView);
        }
    }
}
