/*
 * Declares a click callback that receives the view, an int type and string data.
 */
package qzyd.speed.nethelper.widget;

import android.view.View;

public class RecyclerExtras {
    public interface OnItemClickListener {
        public void onItemClick(View view, int type, String data);
    }
}
