/*
 * Callback reporting a position's new checked state to a listener.
 */
package qzyd.speed.bmsh.baserv;

/**
 * 基础 选中监听器
 */

public interface CheckListener {
    void check(int position,boolean isCheck);
}
