package cn.miletro.teeidentify_lib.ui.callback;

/**
 * The title bar of the activity that hosts a TEE screen.
 */
public interface ActivityCallback {

    void showToolbar();

    void resetTitle();

    void setTitle(String title);
}
