package qzyd.speed.bmsh.baserv;

import android.view.View;

/**
 * 基础 Recyclerview Item 监听
 */
public interface RvListener {
    /**
     * 点击事件监听，视图与索引位置
     * @param v
     * @param position
     */
    void onItemClick(View v, int position,int eventCode);

}
