/*
 * Immutable event that records which switch changed and whether it is now on. isSmsCheckChange
 * compares the stored name with the single CheckSmsOpen constant.
 */
package qzyd.speed.nethelper.event;

public class CheckChangeEvent {
    private String buttonName;//判断是哪个button的点击事件调用了
    private boolean isOpen;//是否开启开关

    public CheckChangeEvent(String buttonName,boolean isOpen){
        this.isOpen = isOpen;
        this.buttonName = buttonName;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getButtonName() {
        return buttonName;
    }

    @Override
    public String toString() {
        return "CheckChangeEvent{" +
                "buttonName='" + buttonName + '\'' +
                ", isOpen=" + isOpen +
                '}';
    }

    public boolean isSmsCheckChange(){
        // equals is called on buttonName, so an event built with a null name throws a
        // NullPointerException here.
        return buttonName.equals(CheckButtonName.CheckSmsOpen);
    }

    public static class CheckButtonName{
        public static final String CheckSmsOpen = "CheckSmsOpen";
    }
}
