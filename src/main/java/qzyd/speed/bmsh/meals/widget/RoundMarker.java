/*
 * Chart marker whose whole content is the fixed layout item_chart_round; it adds no behavior of
 * its own.
 */
package qzyd.speed.bmsh.meals.widget;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

import qzyd.speed.nethelper.R;

public class RoundMarker extends MarkerView {

    public RoundMarker(Context context) {
        super(context, R.layout.item_chart_round);
    }


}
