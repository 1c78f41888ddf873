// Stand-in for android-wheel (kankan.wheel.widget, not on Maven Central).
package kankan.wheel.widget;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
