/*
 * Maps AppBarLayout offset changes to four states and calls onStateChanged only when the new state
 * differs from the one kept. Offset 0 means fully expanded, and an offset whose magnitude reaches
 * the total scroll range means fully collapsed. Any offset between those is classed by its
 * direction against the previous in-between offset.
 */
package com.chinamobile.mcloud.common.widget.albumAutoBackup;

import android.support.design.widget.AppBarLayout;
import android.util.Log;

/**
 *
 * AppBarLayout 状态变化监听器
 */

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,//展开状态
        COLLAPSED,//折叠状态
        IDLE,//中间状态
        PULL//下拉
    }

    private State mCurrentState = State.IDLE;
    /**
     * Last in-between offset seen, starting at 0. It is updated only in the in-between branch, so
     * reaching either end leaves it unchanged.
     */
    private int i;


    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0)//当标题栏等于0，为完全展开
        {
            if (mCurrentState != State.EXPANDED&&mCurrentState != State.PULL) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange())//当标题栏大于原高度，为完全折叠
        {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            // Offsets are 0 or negative, so moving from -200 to -100 gives -100 here and means
            // PULL, while moving from -100 to -200 gives 100 and means IDLE; an equal offset
            // changes nothing.
            if(this.i-i<0){
                Log.e("ABCL=", "onOffsetChanged: 下拉offset = "+this.i+"i = "+i);
                if (mCurrentState != State.PULL) {
                    onStateChanged(appBarLayout, State.PULL);
                }
                mCurrentState = State.PULL;
            } else if (this.i - i > 0) {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
            this.i = i;
        }
    }

    /**
     * 回调改变状态的响应方法
     * @param appBarLayout
     * @param state
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
