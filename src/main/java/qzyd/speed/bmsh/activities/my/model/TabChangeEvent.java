package qzyd.speed.bmsh.activities.my.model;

/**
 * Posted on the EventBus when the main screen changes tab (-1) or the web tabs must reload (-2).
 */
public class TabChangeEvent {

    private int position;

    public TabChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
