/*
 * Immutable event holding one flag, isFullScreen, which is fixed in the constructor and can only
 * be read afterwards.
 */
package qzyd.speed.bmsh.activities.my.model;

public class VideoChangeEvent {
    private boolean isFullScreen;

    public VideoChangeEvent(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }
}
