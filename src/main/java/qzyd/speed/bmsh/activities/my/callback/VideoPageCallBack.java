/*
 * Callback that lets the video page ask its caller about menu visibility and full screen.
 */
package qzyd.speed.bmsh.activities.my.callback;

/**
 * 用于视频播放界面 告知 调用者页面发生的变化
 */
public interface VideoPageCallBack {
    boolean checkMenuVisiable(boolean visibility);

    /**
     * 通知调用者当前视频是否为全屏
     */
    boolean checkFullScreen();
}
