package qzyd.speed.nethelper.businessInterface;

import android.view.View;

/**
 * 
 * <p>Title:GridViewOnItemClickListener </p>
 * <p>Description:监听gridview item的点击 自定义的 </p>
 */
public interface GridViewOnItemClickListener
{
    /**
     * Called with the clicked item's view and its position in the grid.
     */
    public void onItemClick(View view, int position);
}
