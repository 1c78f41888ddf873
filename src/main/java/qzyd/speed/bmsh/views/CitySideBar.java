package qzyd.speed.bmsh.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index at the side of the city list: touching a letter shows it in the
 * given TextView and reports it to the listener. The letters come from the city list (setData).
 */
public class CitySideBar extends SideBar {

    public CitySideBar(Context context) {
        this(context, null);
    }

    public CitySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setData(null);
    }
}
