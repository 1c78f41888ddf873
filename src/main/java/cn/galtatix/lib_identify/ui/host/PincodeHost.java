package cn.galtatix.lib_identify.ui.host;

/**
 * Activity that hosts the PIN page and adapts its own chrome to it.
 */
public interface PincodeHost {
    void showPincode();

    void bindPincode();
}
