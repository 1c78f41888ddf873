package cn.galtatix.dispatch;

import cn.galtatix.lib_open.ui.callback.TaskRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the screens' server calls one after another off the main thread.
 */
public class EventDispatcher implements TaskRunner {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
