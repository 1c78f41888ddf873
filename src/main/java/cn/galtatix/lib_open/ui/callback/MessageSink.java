/*
 * Single-method contract for anything that can display a message to the user.
 */
package cn.galtatix.lib_open.ui.callback;

public interface MessageSink {

    void showMessage(CharSequence msg);
}
