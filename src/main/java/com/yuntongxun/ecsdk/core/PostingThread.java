/*
 * Per-thread posting state: a queue of pending events plus posting and main-thread flags.
 */
package com.yuntongxun.ecsdk.core;

import java.util.ArrayList;
import java.util.List;

class PostingThread {
    /* 事件队列 */
    List<Object> mEventQueue = new ArrayList<Object>();
    /* 是否正在分发事件 */
    boolean isPosting;
    /* 是否主线程 */
    boolean isMainThread;

}
