package com.talvivex.android.libtc.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DaemonThreadFactory implements ThreadFactory {
    private AtomicInteger threadCount = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable r) {
        // Names count from 1, e.g. TalvivexWebContainerThread-1; daemon threads never block process
        // exit.
        Thread t = new Thread(r, "TalvivexWebContainerThread-" + threadCount.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
