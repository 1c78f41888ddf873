/*
 * Single-method contract for something that runs a Runnable on a thread of its choosing.
 */
package cn.galtatix.lib_open.ui.callback;

public interface TaskRunner {

    void execute(Runnable task);
}
