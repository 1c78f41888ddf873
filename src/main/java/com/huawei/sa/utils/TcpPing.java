/*
 * Measures TCP connect times with non-blocking sockets driven by one selector thread. A caller
 * starts a ConnectorThread and hands it HostTargets through startConnect, which records the start
 * time and queues channels that are still connecting. The thread registers queued channels, waits
 * for connect readiness and stamps endTime when a connect completes. After a fixed wait the caller
 * calls shutdown and join, then reads each target's result string; connects still pending at
 * shutdown are closed and report "Timed out".
 */
package com.huawei.sa.utils;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class TcpPing {

    private TcpPing() {
    }
    
    private static class ConnectorThread extends Thread {
        /**
         * Filled by startConnect on the caller's thread and drained by registerPending on the
         * connector thread, so every access locks the list.
         */
        private final LinkedList<HostTarget> pending = new LinkedList<HostTarget>();
        /**
         * Every target passed to startConnect, in call order, including those that failed or
         * connected at once; it is read in collectResults only after join.
         */
        private List<HostTarget> probed = new LinkedList<HostTarget>();
        private volatile boolean stopped = false;
        private Selector selector;
        ConnectorThread() throws IOException {
            selector = Selector.open();
            setName("Connector");
        }
        /**
         * The channel is not registered here; it is queued, and wakeup breaks the blocking select
         * so the connector thread registers it on its next pass.
         */
        void startConnect(HostTarget t) {
            probed.add(t);
            SocketChannel sc = null;
            try {
                sc = SocketChannel.open();
                sc.configureBlocking(false);
                boolean connected = sc.connect(t.address);
                t.channel = sc;
                t.startTime = System.currentTimeMillis();
                if (connected) {
                    // An immediate connect, as can happen on loopback, reports "0ms".
                    t.endTime = t.startTime;
                    sc.close();
                } else {
                    synchronized (pending) {
                        pending.add(t);
                    }
                    selector.wakeup();
                }
            } catch (IOException x) {
                if (sc != null) {
                    try {
                        sc.close();
                    } catch (IOException xx) {
                        AppLogger.logException(xx);
                    }
                }
                // endTime stays 0, so the result string shows this exception.
                t.error = x;
                AppLogger.logException(x);
            }
        }
        /**
         * Each queued channel is registered for OP_CONNECT with its target attached, which lets
         * handleSelected recover the target from the key. If registration throws, only that target
         * is closed and marked failed; later queued targets stay in the list until the next pass.
         */
        void registerPending() throws IOException {
            HostTarget t = null;
            try {
                synchronized (pending) {
                    while (pending.size() > 0) {
                        t = pending.removeFirst();
                        if (t != null) {
                            t.channel.register(selector, SelectionKey.OP_CONNECT, t);
                        }
                    }
                }
            } catch (IOException x) {
                t.channel.close();
                t.error = x;
                AppLogger.logException(x);
            }
        }
        void handleSelected() throws IOException {
            HostTarget t = null;
            SocketChannel sc = null;
            Iterator<SelectionKey> i1 = selector.selectedKeys().iterator();
            while (i1.hasNext()) {
                try {
                    SelectionKey sk = i1.next();
                    // The selector never clears its selected set, so without this removal the same
                    // key would be handled again after the next select.
                    i1.remove();
                    t = (HostTarget) sk.attachment();
                    sc = (SocketChannel) sk.channel();
                    // finishConnect throws for a refused or failed connect, which lands in the
                    // catch below and records the error on that target.
                    if (sc.finishConnect()) {
                        sk.cancel();
                        t.endTime = System.currentTimeMillis();
                        sc.close();
                    }
                } catch (IOException x) {
                    sc.close();
                    t.error = x;
                    AppLogger.logException(x);
                }
            }
        }
        /**
         * stopped is volatile so the connector thread sees it, and wakeup makes a blocked select
         * return so the loop reaches the stopped check.
         */
        void shutdown() {
            stopped = true;
            selector.wakeup();
        }
        @Override
        public void run() {
            try {
                while (true) {
                    if (selector.select() > 0) {
                        handleSelected();
                    }
                    // Runs after every select, so targets queued just before shutdown are still
                    // registered before the stopped check closes them.
                    registerPending();
                    if (stopped) {
                        // Closing every still-registered channel leaves its target with neither
                        // endTime nor error, hence "Timed out".
                        for (SelectionKey k : selector.keys()) {
                            k.channel().close();
                        }
                        selector.close();
                        return;
                    }
                }
            } catch (IOException x) {
                AppLogger.logException(x);
            }
        }
        /**
         * Returns the result strings in probe order; it must be called only after join, so that
         * the timing and error fields are final.
         */
        List<String> collectResults() {
        List<String> list = new ArrayList<String>(20);
            if (!probed.isEmpty()) {
                for (HostTarget target : probed) {
                    list.add(target.toResultString());
                }
            }         
            return list;
        }
    } 

    /**
     * Gives one connect a 500 ms budget, e.g. a connect that completes in 42 ms returns "42ms"; if
     * thread setup or the wait fails, the default "Timed out" is returned.
     */
    public static String probeTcp(String host, int port) {
        String result = "Timed out";
        ConnectorThread connector = null;
        HostTarget target = null;
        try {
            connector = new ConnectorThread();
            connector.start();
            target = new HostTarget(host, port);
            connector.startConnect(target);
            Thread.sleep(500);
            connector.shutdown();
            connector.join();
            result = target.toResultString();
        } catch (IOException x) {
            AppLogger.logException(x);
        } catch (InterruptedException x) {
            AppLogger.logException(x);
        }
        return result;
    }


    /**
     * Targets start 50 ms apart and the wait is 500 ms after the last, so each target gets at
     * least 550 ms; with three targets the first gets about 650 ms. If setup or the wait fails, an
     * empty list is returned.
     */
    public static List<String> probeAll(List<HostTarget> targets) {
        ConnectorThread connector = null;
        List<String> list = new ArrayList<String>(20);
        try {
            connector = new ConnectorThread();
            connector.start();
            for (HostTarget target : targets) {
                connector.startConnect(target);
                Thread.sleep(50);
            }
            Thread.sleep(500);
            connector.shutdown();
            connector.join();
            list = connector.collectResults();
        } catch (IOException x) {
            AppLogger.logException(x);
        } catch (InterruptedException x) {
            AppLogger.logException(x);
        }
        return list;
    }
}
