/*
 * A ScrollView capped at half the screen height: onMeasure replaces the parent's height spec with
 * AT_MOST heightPixels/2 before the normal measure pass, and width is left as given.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

import qzyd.speed.nethelper.app.App;

public class VNetScrollView extends ScrollView {

    public VNetScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VNetScrollView(Context context) {
        super(context);
    }

    public VNetScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // App.context is cast to Activity to reach the window manager. If the cast or lookup
        // throws, the trace is printed and the incoming height spec is used unchanged. Example: a
        // 1280 px tall display gives AT_MOST 640.
        try {
            Display display = ((Activity) App.context).getWindowManager().getDefaultDisplay();
            DisplayMetrics d = new DisplayMetrics();
            display.getMetrics(d);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(d.heightPixels / 2, MeasureSpec.AT_MOST);
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
