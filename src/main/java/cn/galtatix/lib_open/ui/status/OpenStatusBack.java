/*
 * Callback that receives an int code when a preset's button action runs.
 */
package cn.galtatix.lib_open.ui.status;

/**
 * 状态页回调
 */
public interface OpenStatusBack {
    void openStatus(int code);
}
